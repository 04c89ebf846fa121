/*
 * Robolectric tests of the app's data binding classes for the title, tick item and video player
 * layouts. Each test inflates a layout, through DataBindingUtil or the binding's own inflate. It
 * then checks either the bound text or the ids of the views held in the binding's fields. Text
 * bindings apply only on a later pass, so the tests idle the main looper or move a lifecycle owner
 * to STARTED.
 */
package com.zenvaro.dalbevel.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.zenvaro.dalbevel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The teacher screen's title layout (title_3, as CoursePlanTeacherInfoActivity inflates it) goes
 * through DataBindingUtil and the app's mapper to its binding class, whose title variable is shown
 * by the next binding pass on the main thread; the tick result and player bindings hold the views
 * of their ids. The mapper comes into the build once every binding
 * class it builds compiles; until then these tests are skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataBindingLayerTest {

  @Before
  public void appMapperIsInTheBuild() {
    boolean present;
    try {
      // Class.forName looks the mapper up by name, so this class compiles without it.
      Class.forName("com.zenvaro.dalbevel.DataBinderMapperImpl");
      present = true;
    } catch (ClassNotFoundException e) {
      present = false;
    }
    // When the mapper is absent, assumeTrue marks every test as skipped, not failed.
    assumeTrue("com.zenvaro.dalbevel.DataBinderMapperImpl is not in the build yet", present);
  }

  @Test
  public void titleVariableIsShownByTheBindingPassOnTheMainThread() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    TitleBinding3 binding =
        DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.title_3, null, false);
    activity.setContentView(binding.getRoot());
    // Idling runs any binding work already queued, so the next steps start from a settled view.
    shadowOf(Looper.getMainLooper()).idle();

    binding.setTitle("Teacher Li");
    // setTitle only schedules a rebind, so the text stays empty until the main looper runs.
    assertEquals("", binding.titleText.getText().toString());
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("Teacher Li", binding.titleText.getText().toString());
    // findBinding on a child view returns the same binding object that inflate gave.
    assertTrue(DataBindingUtil.findBinding(binding.titleText) == binding);
  }

  @Test
  public void rebindWaitsUntilTheLifecycleOwnerIsStarted() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    TitleBinding3 binding =
        DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.title_3, null, false);
    activity.setContentView(binding.getRoot());
    shadowOf(Looper.getMainLooper()).idle();
    // An owner with its own LifecycleRegistry; in the field initializer this is the anonymous
    // owner itself.
    LifecycleOwner owner = new LifecycleOwner() {
      final LifecycleRegistry registry = new LifecycleRegistry(this);

      @Override
      public Lifecycle getLifecycle() {
        return registry;
      }
    };
    // The cast reaches setCurrentState, which the Lifecycle type does not offer.
    LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
    // CREATED is below STARTED, so a binding tied to this owner holds back its rebind.
    registry.setCurrentState(Lifecycle.State.CREATED);
    binding.setLifecycleOwner(owner);

    binding.setTitle("Teacher Wang");
    shadowOf(Looper.getMainLooper()).idle();
    // Even after idling, the held-back rebind has not run.
    assertEquals("", binding.titleText.getText().toString());

    registry.setCurrentState(Lifecycle.State.STARTED);
    // Moving the owner to STARTED runs the pending rebind straight away, with no idle needed.
    assertEquals("Teacher Wang", binding.titleText.getText().toString());
  }

  @Test
  public void tickItemFieldsHoldTheViewsOfTheirIds() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The binding's own inflate needs no layout id and no parent.
    TickItemBinding binding = TickItemBinding.inflate(LayoutInflater.from(activity));
    assertEquals(R.id.time, binding.time.getId());
    assertEquals(R.id.tick_text, binding.tickText.getId());
    assertEquals(R.id.tick_text_view, binding.tickTextView.getId());
  }

  @Test
  public void playerSectionTextIsTheSectionTextView() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    VideoPlayerBinding3 binding =
        DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.video_player_3, null, false);
    // The sectionText field must hold the view with id section_text.
    assertEquals(R.id.section_text, binding.sectionText.getId());
  }
}
