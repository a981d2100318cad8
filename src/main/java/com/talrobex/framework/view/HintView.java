/*
 * A centered image and text that stand over a list to show loading, empty or error states, or hide
 * themselves for HINDDEN. setStatus does all the work, and showState forwards to it. The view's
 * own click listener reacts only in the ERROR state, handing the tap to the listener from
 * setErrorListener.
 */
package com.talrobex.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;

/**
 * Covers a list while it loads, when it is empty, or when loading failed; a tap on the error
 * state calls the error listener.
 */
public class HintView extends LinearLayout {
    public final ImageView imageView;
    public final TextView textView;
    public View.OnClickListener errorListener;
    public int errorImageResId;
    /**
     * Last state given to setStatus; null until the first call, so taps before then do nothing.
     */
    public State state;

    public enum State {
        LOADING, NO_DATA, ERROR, HINDDEN
    }

    public HintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_hint, this, true);
        imageView = findViewById(R.id.hint_image);
        textView = findViewById(R.id.hint_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == State.ERROR && errorListener != null) {
                    errorListener.onClick(v);
                }
            }
        });
    }

    public void setErrorListener(View.OnClickListener listener) {
        errorListener = listener;
    }

    public void setErrorImageResourceId(int resId) {
        errorImageResId = resId;
    }

    /**
     * Shows the state. An empty title or message keeps the state's own text.
     */
    public void setStatus(State state, String title, String message) {
        this.state = state;
        if (state == State.HINDDEN) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int textRes = state == State.LOADING ? R.string.hint_loading
                : state == State.NO_DATA ? R.string.hint_no_data : R.string.hint_error;
        // title wins over message: a null title with a non-empty message shows the message, and
        // when both are null or empty the state's own resource string is shown.
        String text = title != null && !title.isEmpty() ? title : message;
        if (text != null && !text.isEmpty()) {
            textView.setText(text);
        } else {
            textView.setText(textRes);
        }
        // The error image is also used for NO_DATA and only once a non-zero id was set; LOADING
        // always hides the image.
        if (state != State.LOADING && errorImageResId != 0) {
            imageView.setImageResource(errorImageResId);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    public void showState(State state, String title, String message) {
        setStatus(state, title, message);
    }
}
