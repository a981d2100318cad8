package core.app.common.helper.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.TextView;

import org.json.JSONObject;

import core.kit.ToastUtils;

/**
 * The home page's view helpers: the common reply errors, and the balance number.
 */
public class ViewHelper {

    /**
     * Tells the user about a reply that never came or names an unknown user, and returns true
     * then: the caller has nothing more to do.
     */
    public static boolean handleError(Context context, JSONObject json) {
        if (json == null) {
            ToastUtils.showToast(context, "网络错误，请稍后重试", android.widget.Toast.LENGTH_SHORT);
            return true;
        }
        if (json.optInt("errno", -1) == 401) {
            ToastUtils.showToast(context, json.optString("msg"), android.widget.Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    /** Counts the number up from one value to the other. */
    public static void animateNumber(final TextView view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }

    /** The whole number, as animateNumber writes it, so the next update can count up from it. */
    public static CharSequence formatCoin(double value) {
        return String.valueOf((long) value);
    }
}
