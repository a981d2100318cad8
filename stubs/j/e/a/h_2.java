/*
 * Stand-in for the obfuscated name j.e.a.h_2 of Glide 4's RequestBuilder, handing on to the real one.
 */
package j.e.a;

import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

@SuppressWarnings({"unchecked", "rawtypes"})
public class h_2 {
    /** the request manager that made this request */
    public final i_2 C;
    public RequestBuilder builder;

    public h_2(i_2 requestManager, RequestBuilder builder) {
        this.C = requestManager;
        this.builder = builder;
    }

    /** load(Integer) */
    public h_2 M(int resourceId) {
        builder = builder.load(resourceId);
        return this;
    }

    /** into(ImageView) */
    public void K(ImageView view) {
        builder.into(view);
    }

    /** listener(RequestListener) */
    public h_2 L(RequestListener listener) {
        builder = builder.listener(listener);
        return this;
    }

    /** into(Target) */
    public void I(Target target) {
        builder.into(target);
    }
}
