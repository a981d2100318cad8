/*
 * Stand-in for the obfuscated name j.e.a.r.j.g_2 of Glide 4's PreloadTarget: loads a resource into the
 * cache only, and clears the request once it is ready.
 */
package j.e.a.r.j;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import j.e.a.i_2;

public class g_2<Z> extends CustomTarget<Z> {
    public final i_2 requestManager;

    public g_2(i_2 requestManager, int width, int height) {
        super(width, height);
        this.requestManager = requestManager;
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        // Glide does not allow clearing a target from inside its own callback.
        new Handler(Looper.getMainLooper()).post(() -> requestManager.requestManager.clear(this));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
