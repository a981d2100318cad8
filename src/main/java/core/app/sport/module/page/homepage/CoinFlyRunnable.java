/*
 * Holds the arguments of one CoinAnimator.fly call and makes that call when run, so the start of a
 * single coin's flight can be scheduled as a Runnable.
 */
package core.app.sport.module.page.homepage;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Starts the flight of one coin, the index-th of its group. */
public class CoinFlyRunnable implements Runnable {
    public final CoinAnimator animator;
    public final TextView from;
    public final ConstraintLayout container;
    public final ConstraintLayout to;
    /**
     * Passed through to fly; only LAST_COIN makes the landing reach the animator's listener.
     */
    public final int index;

    public CoinFlyRunnable(CoinAnimator animator, TextView from, ConstraintLayout container, ConstraintLayout to, int index) {
        this.animator = animator;
        this.from = from;
        this.container = container;
        this.to = to;
        this.index = index;
    }

    @Override
    public void run() {
        animator.fly(from, container, to, index);
    }
}
