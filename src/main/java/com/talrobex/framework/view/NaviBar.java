/*
 * A title bar made of three text views: left, title and right. The constructor takes the title and
 * right-hand texts from the view's XML attributes and forwards clicks on the left and right views
 * to one Listener, which may be set or replaced later.
 */
package com.talrobex.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;

/**
 * The title bar: a back button on the left, the title in the middle and an optional action on
 * the right, with their texts from the naviTitle and naviRight attributes.
 */
public class NaviBar extends RelativeLayout {
    public final TextView leftView;
    public final TextView titleView;
    public final TextView rightView;
    public Listener listener;

    public interface Listener {
        void onLeftClick();

        void onRightClick();
    }

    public NaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_navi_bar, this, true);
        leftView = findViewById(R.id.navi_left);
        titleView = findViewById(R.id.navi_title);
        rightView = findViewById(R.id.navi_right);
        // The TypedArray is recycled as soon as both texts are read and must not be used after
        // that.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NaviBar);
        titleView.setText(a.getText(R.styleable.NaviBar_naviTitle));
        CharSequence right = a.getText(R.styleable.NaviBar_naviRight);
        a.recycle();
        rightView.setText(right);
        // Without a naviRight attribute the right view is gone, so it can't be clicked.
        rightView.setVisibility(right == null ? GONE : VISIBLE);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that come before setListener are dropped.
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
