package app.ad.cache.view;

import android.view.View;

import app.ad.cache.model.AdViewHolder;

/**
 * A banner ad with the view the SDK rendered, set before rendered() is reported.
 */
public class AdViewWrapper extends AdViewHolder {
    public View adView;
}
