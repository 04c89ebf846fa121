package lib.image.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/**
 * One image request: its source, placeholder and error images, shape, and target. into() sends it
 * to the loader.
 */
public class ImageRequestBuilder {
    public Context context;
    public String url;
    public Uri uri;
    public String filePath;
    public String fallbackUrl;
    public int placeholderRes;
    public Drawable placeholderDrawable;
    public int errorRes;
    public Drawable errorDrawable;
    public int cornerRadius;
    public boolean circleCrop;
    public boolean fadeIn;
    public ImageView target;

    public ImageRequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    public ImageRequestBuilder url(String url) {
        return load(url);
    }

    public ImageRequestBuilder load(Uri uri) {
        this.uri = uri;
        return this;
    }

    /** A local file path, used when no url is given. */
    public ImageRequestBuilder loadPath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /** Any source: a String url, a Uri or a File. */
    public ImageRequestBuilder data(Object data) {
        if (data instanceof Uri) {
            return load((Uri) data);
        }
        if (data instanceof File) {
            return loadPath(((File) data).getPath());
        }
        return load(data == null ? null : data.toString());
    }

    /** The url tried when neither url nor file path is given. */
    public ImageRequestBuilder fallback(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
        return this;
    }

    public ImageRequestBuilder placeholder(int resId) {
        this.placeholderRes = resId;
        return this;
    }

    public ImageRequestBuilder placeHolder(int resId) {
        return placeholder(resId);
    }

    public ImageRequestBuilder placeholder(Drawable drawable) {
        this.placeholderDrawable = drawable;
        return this;
    }

    public ImageRequestBuilder error(int resId) {
        this.errorRes = resId;
        return this;
    }

    public ImageRequestBuilder error(Drawable drawable) {
        this.errorDrawable = drawable;
        return this;
    }

    public ImageRequestBuilder circleCrop() {
        this.circleCrop = true;
        return this;
    }

    public ImageRequestBuilder roundedCorners(int radius) {
        this.cornerRadius = radius;
        return this;
    }

    public ImageRequestBuilder fadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
        return this;
    }

    /**
     * Shows the image in view: the request takes the view's context unless one was set.
     */
    public void into(ImageView view) {
        this.target = view;
        if (context == null) {
            context = view != null ? view.getContext() : ImageLoader.Holder.appContext;
        }
        ImageLoader.Holder.loader().loadImage(this);
    }
}
