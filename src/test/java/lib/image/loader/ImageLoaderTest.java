/*
 * Checks under Robolectric, with a plain Application, that Glide hands out the app's GlideRequests
 * and that a whole ImageLoader chain can be built and started.
 */
package lib.image.loader;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ImageView;

import com.zenvaro.imageloader.glide.GlideRequests;
import com.zenvaro.imageloader.glide.GlideRequestsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

    /** The ImageLoader chain rests on Glide.with(...) giving the app's GlideRequests. */
    @Test
    public void glideHandsOutTheAppsRequestManager() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(GlideRequestsProvider.getGlideRequests(app) instanceof GlideRequests);
        ImageLoader.init(app);
        // No assertion follows, so this part passes as long as init and this request, aimed at a
        // path under the cache dir, throw nothing.
        ImageLoader.create().loadPath(app.getCacheDir() + "/none.png").placeholder(android.R.drawable.ic_menu_gallery).circleCrop().into(new ImageView(app));
    }
}
