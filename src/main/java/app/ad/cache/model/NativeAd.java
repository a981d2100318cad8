package app.ad.cache.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ad.cache.listener.OnNativeAdListener;
import lib.app.ad.listener.NativeAdInteractionListener;

/**
 * An ad whose view the app places itself (the splash). show puts the SDK's view into the
 * container; the events go to the loader's listener and to the page's interaction listener.
 */
public class NativeAd extends CachedAd {
    public OnNativeAdListener listener;
    public NativeAdInteractionListener interactionListener;
    public View adView;

    public void setInteractionListener(NativeAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void show(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        show();
    }

    @Override
    public void show() {
        if (destroyed || container == null || adView == null) {
            return;
        }
        // A second show (the splash shows again on resume) moves the view rather than adding it twice.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (listener != null) {
            listener.onAdViewReady(this, adView);
        }
    }

    @Override
    public void notifyLoaded() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public void shown() {
        if (listener != null) {
            listener.onAdShown(this);
        }
        if (interactionListener != null) {
            interactionListener.onShown(this, adView);
        }
    }

    public void clicked() {
        if (listener != null) {
            listener.onAdClicked(this);
        }
        if (interactionListener != null) {
            interactionListener.onClicked(this);
        }
    }

    public void skipped() {
        if (interactionListener != null) {
            interactionListener.onSkipped(this);
        }
    }

    public void closed() {
        if (interactionListener != null) {
            interactionListener.onClosed(this);
        }
    }
}
