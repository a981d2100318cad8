/*
 * A Glide listener that holds back the recommend pop until its image is ready, then puts the
 * drawable in the dialog and shows it.
 */
package app.core.motion.business.main.guide.recommend;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Shows the recommend pop once its image has loaded; a failed image shows nothing.
 */
public class RecommendImageListener implements RequestListener<Drawable> {
    public final RecommendDialog dialog;

    public RecommendImageListener(RecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource) {
        // The load can finish after the activity is gone, and showing a dialog on it would fail,
        // so the dialog is not shown then.
        if (!dialog.activity.isFinishing() && !dialog.activity.isDestroyed()) {
            dialog.imageView.setImageDrawable(resource);
            dialog.show();
        }
        // Returning false lets Glide still deliver the resource to its target.
        return false;
    }
}
