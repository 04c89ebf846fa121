// Stand-in for uCrop: the request builder starts UCropActivity, which crops the source image
// (centre crop to the aspect ratio, scaled to the max size) into the destination file and returns
// its Uri as the result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    public static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) { return new UCrop(source, destination); }

    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_ASPECT_RATIO_X, x);
        extras.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        extras.putInt(EXTRA_MAX_SIZE_X, width);
        extras.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    public Intent getIntent(Activity activity) {
        return new Intent(activity, UCropActivity.class).putExtras(extras);
    }

    public void start(Activity activity) { activity.startActivityForResult(getIntent(activity), REQUEST_CROP); }

    public static Uri getOutput(Intent result) { return result.getParcelableExtra(EXTRA_OUTPUT_URI); }

    public static Throwable getError(Intent result) { return (Throwable) result.getSerializableExtra(EXTRA_ERROR); }

    public static class Options {
        public static final String EXTRA_COMPRESSION_QUALITY = "com.yalantis.ucrop.CompressionQuality";
        public static final String EXTRA_CIRCLE_DIMMED_LAYER = "com.yalantis.ucrop.CircleDimmedLayer";
        public static final String EXTRA_STATUS_BAR_COLOR = "com.yalantis.ucrop.StatusBarColor";
        final Bundle bundle = new Bundle();

        public void setCompressionQuality(int quality) { bundle.putInt(EXTRA_COMPRESSION_QUALITY, quality); }

        /**
         * The circle layer and status bar colour are only stored in the bundle; the crop activity
         * here never reads them, unlike the library's crop screen, which applies them.
         */
        public void setCircleDimmedLayer(boolean circle) { bundle.putBoolean(EXTRA_CIRCLE_DIMMED_LAYER, circle); }

        public void setStatusBarColor(int color) { bundle.putInt(EXTRA_STATUS_BAR_COLOR, color); }
    }
}
