/*
 * A single shared animator that flies coin images across a ConstraintLayout. Each fly call adds an
 * ImageView, moves it from the center of the source text to the center of the target block over
 * 600 ms, and then removes it. coins and flights track everything in the air, so clear can cancel
 * and remove it all. The listener is told only when the coin with index LAST_COIN finishes a
 * flight that clear did not cancel.
 */
package core.app.sport.module.page.homepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.health.jbym2oju2gh.R;

import java.util.ArrayList;
import java.util.List;

import util.DisplayUtils;

/**
 * Flies coins from the claim button to the balance after a reward. The listener hears the last
 * coin of a flight land.
 */
public class CoinAnimator {
    public static final CoinAnimator INSTANCE = new CoinAnimator();
    /**
     * Only the coin given this index reports the end of its group; if no coin in a group carries
     * it, the listener is never told.
     */
    public static final int LAST_COIN = 4;

    public Animator.AnimatorListener listener;
    public final List<View> coins = new ArrayList<>();
    public final List<Animator> flights = new ArrayList<>();

    /** Stops every flight and takes its coins away; the listener is not told. */
    public void clear(ConstraintLayout container) {
        // flights is emptied before cancelling, because cancel runs onAnimationEnd. Its
        // flights.remove then returns false, so the listener stays silent and the list isn't
        // changed while it is being walked.
        List<Animator> running = new ArrayList<>(flights);
        flights.clear();
        for (Animator flight : running) {
            flight.cancel();
        }
        for (View coin : coins) {
            // With a null container the coin views stay where they are, but the list is still
            // emptied.
            if (container != null) {
                container.removeView(coin);
            }
        }
        coins.clear();
    }

    /** One coin, from the middle of the button to the middle of the balance block. */
    public void fly(TextView from, final ConstraintLayout container, ConstraintLayout to, final int index) {
        int size = DisplayUtils.dp2px(container.getContext(), 24);
        final ImageView coin = new ImageView(container.getContext());
        coin.setImageResource(R.drawable.home_coin);
        container.addView(coin, new ConstraintLayout.LayoutParams(size, size));
        coins.add(coin);
        int[] origin = new int[2];
        int[] start = new int[2];
        int[] end = new int[2];
        container.getLocationInWindow(origin);
        from.getLocationInWindow(start);
        to.getLocationInWindow(end);
        // An unconstrained child sits at the container's top-left, so translation equals the
        // position inside the container. For example, a button at window x 100 in a container at x
        // 0, with a width of 200 and a coin size of 72 px, gives startX = 100 + (200 - 72) / 2 =
        // 164.
        float startX = start[0] - origin[0] + (from.getWidth() - size) / 2f;
        float startY = start[1] - origin[1] + (from.getHeight() - size) / 2f;
        float endX = end[0] - origin[0] + (to.getWidth() - size) / 2f;
        float endY = end[1] - origin[1] + (to.getHeight() - size) / 2f;
        AnimatorSet flight = new AnimatorSet();
        flight.playTogether(ObjectAnimator.ofFloat(coin, "translationX", startX, endX),
                ObjectAnimator.ofFloat(coin, "translationY", startY, endY));
        flight.setDuration(600);
        flight.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(coin);
                coins.remove(coin);
                // remove is true only for a flight that clear did not cancel; cancelled flights
                // still take their coin away but never reach the listener.
                if (flights.remove(animation) && index == LAST_COIN && listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        flights.add(flight);
        flight.start();
    }
}
