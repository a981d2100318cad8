package com.talrobex.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.health.jbym2oju2gh.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter: rows of one layout bound in i(...) or convert(...), an item-click listener, and a
 * load-more row at the end that asks for the next page when it is bound.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseQuickAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int LOADING_VIEW = 0x00000222;

    public final int layoutResId;
    /** the data */
    public List h;
    /** the context, set when the list is attached */
    public Context g;
    /** the item-click listener */
    public OnItemClickListener k;
    /** the load-more listener */
    public c e_6;
    /** next page enabled */
    public boolean a_4;
    /** load more enabled */
    public boolean b;
    /** a page is loading */
    public boolean c;
    public RecyclerView t;
    public final LoadMoreView d = new LoadMoreView();

    public BaseQuickAdapter(int layoutResId, List data) {
        this.layoutResId = layoutResId;
        this.h = data == null ? new ArrayList() : data;
    }

    /** Asks for the next page. */
    public interface c {
        void s();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** The load-more row's status a: 1 idle, 2 loading, 3 failed. */
    public static class LoadMoreView {
        public int a = 1;
    }

    /** Attaches the adapter to the list. */
    public void h(RecyclerView recyclerView) {
        t = recyclerView;
        recyclerView.setAdapter(this);
    }

    public void attachTo(RecyclerView recyclerView) {
        h(recyclerView);
    }

    /** Replaces the data. */
    public void w(List data) {
        h = data == null ? new ArrayList() : data;
        if (e_6 != null) {
            a_4 = true;
            b = true;
            c = false;
            d.a = 1;
        }
        notifyDataSetChanged();
    }

    /** Adds data at the end. */
    public void a(Collection newData) {
        h.addAll(newData);
        notifyItemRangeInserted(h.size() - newData.size(), newData.size());
    }

    /** The page asked for has come. */
    public void r() {
        if (o() == 0) {
            return;
        }
        c = false;
        a_4 = true;
        d.a = 1;
        notifyItemChanged(p());
    }

    /** Turns load more on or off, adding or removing its row. */
    public void s(boolean enable) {
        int oldCount = o();
        b = enable;
        int newCount = o();
        if (oldCount == 1) {
            if (newCount == 0) {
                notifyItemRemoved(p());
            }
        } else if (newCount == 1) {
            d.a = 1;
            notifyItemInserted(p());
        }
    }

    /** The page asked for failed; its row offers a retry. */
    public void t() {
        if (o() == 0) {
            return;
        }
        c = false;
        d.a = 3;
        notifyItemChanged(p());
    }

    /** The number of load-more rows, 0 or 1. */
    public int o() {
        if (e_6 == null || !b || !a_4 || h.isEmpty()) {
            return 0;
        }
        return 1;
    }

    /** The position of the load-more row. */
    public int p() {
        return h.size();
    }

    /** Binds a row; subclasses override this or convert. */
    public void i(BaseViewHolder helper, Object item, int position) {
        convert(helper, item, position);
    }

    public void convert(BaseViewHolder helper, Object item, int position) {
    }

    public int getDefItemViewType(int position) {
        return 0;
    }

    public int getLayoutId(int viewType) {
        return layoutResId;
    }

    @Override
    public int getItemCount() {
        return h.size() + o();
    }

    @Override
    public int getItemViewType(int position) {
        return position < h.size() ? getDefItemViewType(position) : LOADING_VIEW;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        g = parent.getContext();
        if (viewType == LOADING_VIEW) {
            View view = LayoutInflater.from(g).inflate(R.layout.adapter_load_more, parent, false);
            return new BaseViewHolder(view);
        }
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(g).inflate(getLayoutId(viewType), parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (k != null && position != RecyclerView.NO_POSITION) {
                    k.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() != LOADING_VIEW) {
            i(holder, h.get(position), position);
            return;
        }
        TextView text = (TextView) holder.itemView;
        if (d.a == 3) {
            text.setText(R.string.load_more_failed);
            // A tap on the failed row asks again.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.a = 1;
                    notifyItemChanged(p());
                }
            });
            return;
        }
        text.setText(R.string.load_more_loading);
        text.setOnClickListener(null);
        if (d.a == 1) {
            d.a = 2;
            if (!c) {
                c = true;
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        e_6.s();
                    }
                });
            }
        }
    }
}
