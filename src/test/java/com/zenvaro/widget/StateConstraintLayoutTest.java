/*
 * Builds a StateConstraintLayout with no attributes and checks three things: showError picks a
 * drawable by error code, the refresh control calls the retry listener, and showLoading hides the
 * error view.
 */
package com.zenvaro.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaro.http.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class StateConstraintLayoutTest {

    /**
     * Reads back the resource id the state image's drawable was created from, through
     * Robolectric's drawable shadow.
     */
    private static int imageOf(View state) {
        return shadowOf(((ImageView) state.findViewById(ViewIds.stateImage)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void errorCodesPickTheirImageAndRetryReachesTheListener() {
        StateConstraintLayout layout = new StateConstraintLayout(RuntimeEnvironment.getApplication(), null);
        // A one-element array lets the lambda count calls, since a Java lambda cannot assign a
        // captured local.
        int[] retries = {0};
        layout.setRetryListener(() -> retries[0]++);

        View error = layout.showError(new ApiException(1003, "服务器开小差了"));
        // Code 1003 maps to error1002, so codes and drawable ids are not matched by equal numbers.
        assertEquals(DrawableIds.error1002, imageOf(error));
        assertEquals("服务器开小差了", ((TextView) error.findViewById(ViewIds.stateText)).getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());

        // Code 1004 maps to error1001.
        assertEquals(DrawableIds.error1001, imageOf(layout.showError(new ApiException(1004, "网络不可用"))));
        assertEquals(DrawableIds.errorDefault, imageOf(layout.showDefaultError()));

        layout.getRefreshTv().performClick();
        assertEquals(1, retries[0]);

        layout.showLoading();
        // showLoading hides the error view that showError returned earlier.
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(layout.getChildCount() >= 2);
    }
}
