package lib.app.ad;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import app.ad.cache.model.NativeAd;

/**
 * Keeps the native ad a page shows, so the page can dress itself to match: the splash takes the
 * ad's background as its own. The view is held weakly, as it belongs to the page.
 */
public class AdViewRenderer {
    public static class Holder {
        public static final AdViewRenderer instance = new AdViewRenderer();
    }

    public NativeAd boundAd;
    public WeakReference<View> boundView = new WeakReference<>(null);

    /** pageRoot is the page's root view; the SDK's ad views take their own clicks. */
    public void bind(NativeAd ad, View adView, View pageRoot) {
        boundAd = ad;
        boundView = new WeakReference<>(adView);
    }

    public void setSplashBackground(ImageView background) {
        View view = boundView.get();
        Drawable drawable = view == null ? null : view.getBackground();
        if (drawable != null && drawable.getConstantState() != null) {
            background.setImageDrawable(drawable.getConstantState().newDrawable());
        }
    }
}
