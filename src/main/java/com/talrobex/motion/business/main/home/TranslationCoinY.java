/*
 * Holds one translationY value and applies each new value to every listed view that is visible at
 * that moment, so hidden views keep their previous offset.
 */
package com.talrobex.motion.business.main.home;

import android.view.View;

import androidx.annotation.Keep;

import java.util.List;

public class TranslationCoinY {
    public List<View> views;
    @Keep
    private float translationY;

    public TranslationCoinY(List<View> views) {
        this.views = views;
    }

    @Keep
    public float getTranslationY() {
        return translationY;
    }

    @Keep
    public void setTranslationY(float translationY) {
        this.translationY = translationY;
        for (View view : views) {
            if (view.getVisibility() == View.VISIBLE) {
                view.setTranslationY(translationY);
            }
        }
    }
}
