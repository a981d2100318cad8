/*
 * Implements ViewBinding through getRoot alone, holding no view fields and taking no constructor
 * arguments.
 */
package com.talrobex.motion.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SignInCalenderViewBinding implements ViewBinding {
    @Override
    @NonNull
    public View getRoot() {
        return null;
    }

}
