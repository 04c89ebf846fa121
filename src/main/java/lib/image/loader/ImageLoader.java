package lib.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.zenvaro.imageloader.glide.GlideImageLoader;

/**
 * The app's image loading entry: a loader takes a finished {@link ImageRequestBuilder} and shows
 * its image in the target view. The static methods start a request
 * ({@code ImageLoader.create().load(url).placeholder(res).into(view)}); requests go to the
 * Glide-backed {@link GlideImageLoader}.
 */
public interface ImageLoader {

    void loadImage(ImageRequestBuilder imageRequestBuilder);

    /**
     * Keeps the application context, used for requests whose target gives none.
     */
    static void init(Context context) {
        Holder.appContext = context.getApplicationContext();
    }

    static ImageRequestBuilder create() {
        return new ImageRequestBuilder();
    }

    static ImageRequestBuilder request() {
        return create();
    }

    static ImageRequestBuilder newRequest() {
        return create();
    }

    static ImageRequestBuilder builder() {
        return create();
    }

    static ImageRequestBuilder with() {
        return create();
    }

    /** Loads url into view with a placeholder and an error image. */
    static void load(ImageView view, String url, int placeholder, int error) {
        create().load(url).placeholder(placeholder).error(error).into(view);
    }

    final class Holder {
        static Context appContext;
        static ImageLoader loader;

        private Holder() {
        }

        static synchronized ImageLoader loader() {
            if (loader == null) {
                loader = new GlideImageLoader();
            }
            return loader;
        }
    }
}
