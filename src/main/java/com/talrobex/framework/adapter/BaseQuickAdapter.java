/*
 * Feeds a RecyclerView from the data list plus at most one trailing load-more row. Binding that
 * row while it is idle (status 1) moves it to loading (status 2) and posts one onLoadMoreRequested
 * call. The caller then answers through loadMoreComplete, which makes the row idle again, or
 * loadMoreFail, which sets status 3 and shows a tap-to-retry text. setNewData restarts this cycle
 * when a listener is set, and setEnableLoadMore adds or removes the row. Subclasses bind data rows
 * in convert and choose layouts through getDefItemViewType and getLayoutId.
 */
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
 * List adapter: rows of one layout bound in convert(...), an item-click listener, and a
 * load-more row at the end that asks for the next page when it is bound.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseQuickAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    // View type of the load-more row; getItemViewType returns it for the position just past the
    // data, so item types from getDefItemViewType must not equal it.
    public static final int LOADING_VIEW = 0x00000222;

    public final int layoutResId;
    // Never null after the constructor or setNewData, which both swap a null for an empty list;
    // addData and the load-more checks rely on that.
    public List data;
    /** set when the list is attached */
    public Context context;
    public OnItemClickListener onItemClickListener;
    public RequestLoadMoreListener loadMoreListener;
    // The load-more row exists only while this and loadMoreEnable are both true, a listener is set
    // and the data is non-empty; see getLoadMoreViewCount.
    public boolean nextLoadEnable;
    public boolean loadMoreEnable;
    /** a page is loading */
    public boolean loading;
    public RecyclerView recyclerView;
    // Status of the single load-more row; onBindViewHolder reads it to pick the text and to decide
    // whether to request a page.
    public final LoadMoreView loadMoreView = new LoadMoreView();

    public BaseQuickAdapter(int layoutResId, List data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList() : data;
    }

    /** Asks for the next page. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** The load-more row's status: 1 idle, 2 loading, 3 failed. */
    public static class LoadMoreView {
        public int status = 1;
    }

    /** Attaches the adapter to the list. */
    public void attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /** Replaces the data. */
    public void setNewData(List data) {
        this.data = data == null ? new ArrayList() : data;
        // The load-more state is reset only when a listener is set, so a failed or loading state
        // from the old list does not carry over to the new one.
        if (loadMoreListener != null) {
            nextLoadEnable = true;
            loadMoreEnable = true;
            loading = false;
            loadMoreView.status = 1;
        }
        notifyDataSetChanged();
    }

    /** Adds data at the end. */
    public void addData(Collection newData) {
        data.addAll(newData);
        // The inserted range starts at the old size: 20 items plus 10 new notify positions 20 to
        // 29, and the load-more row moves down because its position is data.size().
        notifyItemRangeInserted(data.size() - newData.size(), newData.size());
    }

    /** The page asked for has come. */
    public void loadMoreComplete() {
        // Without a load-more row there is nothing to refresh, and the flags are left as they are.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        nextLoadEnable = true;
        loadMoreView.status = 1;
        // notifyItemChanged rebinds a visible row; in status 1 that bind posts the next request,
        // so a row still on screen keeps asking for pages.
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /** Turns load more on or off, adding or removing its row. */
    public void setEnableLoadMore(boolean enable) {
        // Counts are compared before and after, so the row is removed or inserted only when its
        // presence actually changes; an empty list or a missing listener can keep the count at 0
        // either way.
        int oldCount = getLoadMoreViewCount();
        loadMoreEnable = enable;
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1) {
            if (newCount == 0) {
                notifyItemRemoved(getLoadMoreViewPosition());
            }
        } else if (newCount == 1) {
            // A newly shown row starts idle, so its first bind requests a page.
            loadMoreView.status = 1;
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    /** The page asked for failed; its row offers a retry. */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        // Status 3 makes the next bind show the failure text and a retry click instead of a
        // request.
        loadMoreView.status = 3;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /** The number of load-more rows, 0 or 1. */
    public int getLoadMoreViewCount() {
        // The empty check keeps an empty list from showing a lone load-more row that would ask for
        // a next page.
        if (loadMoreListener == null || !loadMoreEnable || !nextLoadEnable || data.isEmpty()) {
            return 0;
        }
        return 1;
    }

    /** The position of the load-more row. */
    public int getLoadMoreViewPosition() {
        return data.size();
    }

    /** Binds a row. */
    public void convert(BaseViewHolder helper, Object item, int position) {
    }

    // Type of a data row, handed on to getLayoutId; the base returns 0 for every row.
    public int getDefItemViewType(int position) {
        return 0;
    }

    public int getLayoutId(int viewType) {
        return layoutResId;
    }

    @Override
    public int getItemCount() {
        return data.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? getDefItemViewType(position) : LOADING_VIEW;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // context is taken from the parent each time a holder is created, so it stays null until
        // the first row is created.
        context = parent.getContext();
        if (viewType == LOADING_VIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_load_more, parent, false);
            return new BaseViewHolder(view);
        }
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because holders are reused for other rows;
                // NO_POSITION, as during a pending layout change, is ignored.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Data rows go to convert with their item; the rest of this method handles the load-more
        // row, whose root view is used as a TextView.
        if (holder.getItemViewType() != LOADING_VIEW) {
            convert(holder, data.get(position), position);
            return;
        }
        TextView text = (TextView) holder.itemView;
        if (loadMoreView.status == 3) {
            text.setText(R.string.load_more_failed);
            // A tap on the failed row asks again.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMoreView.status = 1;
                    notifyItemChanged(getLoadMoreViewPosition());
                }
            });
            return;
        }
        // Statuses 1 and 2 both show the loading text; the retry listener from a failed bind is
        // cleared, so taps do nothing while loading.
        text.setText(R.string.load_more_loading);
        text.setOnClickListener(null);
        if (loadMoreView.status == 1) {
            loadMoreView.status = 2;
            // loading stays true until loadMoreComplete or loadMoreFail, so repeated binds post at
            // most one request at a time.
            if (!loading) {
                loading = true;
                // Posting runs the listener after the current bind and layout pass, so a listener
                // that changes the data does not notify the adapter while RecyclerView is still
                // laying out.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.onLoadMoreRequested();
                    }
                });
            }
        }
    }
}
