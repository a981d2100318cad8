package com.talrobex.framework.adapter;

import android.util.SparseIntArray;

import java.util.List;

/**
 * An adapter with one layout per item type. An item gives its type through MultiItemEntity, and
 * any other item is type 0.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseMultiItemQuickAdapter extends BaseQuickAdapter {
    public final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List data) {
        super(0, data);
    }

    public interface MultiItemEntity {
        int getItemType();
    }

    /** Registers the layout of a type. */
    public void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    public int getDefItemViewType(int position) {
        Object item = data.get(position);
        return item instanceof MultiItemEntity ? ((MultiItemEntity) item).getItemType() : 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
