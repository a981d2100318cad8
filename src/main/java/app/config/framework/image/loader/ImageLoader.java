package app.config.framework.image.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Loads an image url into an ImageView through Glide. A resource id of 0 means none; scaleType is
 * an ImageView.ScaleType ordinal, and -1 keeps the view's own.
 */
public class ImageLoader {
    public final Context context;
    public String url;
    public int placeholderResId;
    public int errorResId;
    public int scaleType = -1;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void into(ImageView view) {
        if (scaleType >= 0) {
            view.setScaleType(ImageView.ScaleType.values()[scaleType]);
        }
        RequestBuilder<?> request = Glide.with(context).load(url);
        // The drawables are loaded here: Glide's own resource loading needs appcompat, which
        // this app does not have.
        if (placeholderResId != 0) {
            request = request.placeholder(ContextCompat.getDrawable(context, placeholderResId));
        }
        if (errorResId != 0) {
            request = request.error(ContextCompat.getDrawable(context, errorResId));
        }
        request.into(view);
    }

    public static class Builder extends ImageLoader {
        public Builder(Context context) {
            super(context);
        }
    }
}
