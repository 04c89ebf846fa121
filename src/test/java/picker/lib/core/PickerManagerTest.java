/*
 * Robolectric tests of the image picker. The first checks that PickerManager.start opens
 * ImagePickerActivity, and that with no images to show the picker reveals its empty view and runs
 * the empty callback. The second checks that ImageAdapter drops taps that land after setData but
 * before the list is laid out again. The third checks that obtainResult turns the result intent's
 * ImageInfo list into URIs in the same order.
 */
package picker.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.zenvaro.imagepicker.activity.ImagePickerActivity;
import com.zenvaro.imagepicker.bean.ImageInfo;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import picker.lib.core.adapter.ImageAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerManagerTest {

    @Test
    public void aDeviceWithoutImagesShowsTheEmptyViewAndRunsTheEmptyCallback() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda change a flag that the test reads afterwards; the
        // same trick is used for the click counter below.
        boolean[] emptyCalled = {false};
        PickerManager.getInstance().setMaxCount(1).setEmptyCallback(() -> emptyCalled[0] = true).start(host, 10000);

        // start opens the picker for a result, so the launched intent is read back from the host's
        // shadow rather than from getNextStartedActivity.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), started.getComponent().getClassName());
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, started).setup().get();
        // The empty result does not arrive at once. Each of up to 50 rounds sleeps 20 ms and then
        // runs the tasks posted to the main looper, so the test waits about one second at most and
        // stops early once the callback has run.
        for (int i = 0; i < 50 && !emptyCalled[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(emptyCalled[0]);
        assertEquals(View.VISIBLE, picker.findViewById(IdRes.empty).getVisibility());
    }

    @Test
    public void tapsRightAfterTheImagesChangeAreIgnored() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ImageInfo> selected = new ArrayList<>();
        ImageAdapter adapter = new ImageAdapter(Arrays.asList(new ImageInfo("/sdcard/a.jpg", Uri.parse("content://media/external/images/media/7"))), selected, null);
        int[] opened = {0};
        adapter.setOnItemClickListener((view, position) -> opened[0]++);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        // Idling the main looper lets the RecyclerView lay out, so getChildAt(0) is the cell
        // showing a.jpg.
        shadowOf(Looper.getMainLooper()).idle();
        View cell = list.getChildAt(0);

        // The looper is not idled after setData, so the old cell is still in place when it is
        // tapped. Both asserts then require the adapter to ignore the check-box tap and the cell
        // tap.
        adapter.setData(Arrays.asList(new ImageInfo("/sdcard/b.jpg", Uri.parse("content://media/external/images/media/3"))));
        cell.findViewById(IdRes.check).performClick();
        cell.performClick();
        assertTrue(selected.isEmpty());
        assertEquals(0, opened[0]);
    }

    @Test
    public void theResultListsTheChosenImagesUrisInOrder() {
        // a (id 7) goes in before b (id 3), so the expected [a, b] is the insertion order, not an
        // order sorted by id.
        Uri a = Uri.parse("content://media/external/images/media/7");
        Uri b = Uri.parse("content://media/external/images/media/3");
        Intent data = new Intent().putParcelableArrayListExtra(PickerManager.EXTRA_SELECT_IMAGES,
                new ArrayList<>(Arrays.asList(new ImageInfo("/sdcard/a.jpg", a), new ImageInfo("/sdcard/b.jpg", b))));
        assertEquals(Arrays.asList(a, b), PickerManager.obtainResult(data));
    }
}
