package com.talrobex.framework.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder with per-id view lookups. The one-letter names and the long names are the same
 * calls.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T a(int viewId) {
        return (T) itemView.findViewById(viewId);
    }

    public <T extends View> T getView(int viewId) {
        return a(viewId);
    }

    /** setImageResource */
    public BaseViewHolder b(int viewId, int imageResId) {
        ImageView view = a(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        return b(viewId, imageResId);
    }

    /** setOnClickListener */
    public BaseViewHolder c(int viewId, View.OnClickListener listener) {
        a(viewId).setOnClickListener(listener);
        return this;
    }

    /** setText from a string resource */
    public BaseViewHolder d(int viewId, int strId) {
        TextView view = a(viewId);
        view.setText(strId);
        return this;
    }

    /** setText */
    public BaseViewHolder e(int viewId, CharSequence value) {
        TextView view = a(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setText(int viewId, String value) {
        return e(viewId, value);
    }

    /** setTextColor */
    public BaseViewHolder f(int viewId, int textColor) {
        TextView view = a(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /** visible when true, else gone */
    public BaseViewHolder g(int viewId, boolean visible) {
        a(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
