/*
 * Each event goes to every registered listener in order, and nothing happens while the list is
 * empty. The list is copy-on-write, so each loop walks a snapshot. A listener added or removed
 * during a callback takes effect only from the next event.
 */
package app.ad.cache.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.cache.listener.OnFullScreenAdListener;

/**
 * A full-screen ad (the reward video), shown over activity. Several listeners hear it: the
 * loader's bridge and the page that plays it.
 */
public class FullScreenAd extends CachedAd {
    public final List<OnFullScreenAdListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void notifyLoaded() {
        for (OnFullScreenAdListener l : listeners) {
            l.onAdLoaded(this);
        }
    }

    public void shown() {
        for (OnFullScreenAdListener l : listeners) {
            l.onAdShown(this);
        }
    }

    public void clicked() {
        for (OnFullScreenAdListener l : listeners) {
            l.onAdClicked(this);
        }
    }

    /**
     * AdSdkUtils calls this from the networks' reward callbacks and never from video completion,
     * so this is where a page grants the reward.
     */
    public void rewarded() {
        for (OnFullScreenAdListener l : listeners) {
            l.onAdRewarded(this);
        }
    }

    public void closed() {
        for (OnFullScreenAdListener l : listeners) {
            l.onAdClosed(this);
        }
    }

    /**
     * Used both for a video error (code -1) and for a network error after loading.
     */
    public void failed(int code, String message) {
        for (OnFullScreenAdListener l : listeners) {
            l.onAdFailed(this, code, message);
        }
    }
}
