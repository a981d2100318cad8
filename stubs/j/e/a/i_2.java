/*
 * Stand-in for the obfuscated name j.e.a.i_2 of Glide 4's RequestManager, handing on to the real one.
 */
package j.e.a;

import com.bumptech.glide.RequestManager;

public class i_2 {
    public final RequestManager requestManager;

    public i_2(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /** asGif */
    public h_2 h() {
        return new h_2(this, requestManager.asGif());
    }

    /** load(String) */
    public h_2 k(String url) {
        return new h_2(this, requestManager.load(url));
    }
}
