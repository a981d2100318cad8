/*
 * Pages a tool grid inside a banner, where each page's data is a list of TaskItem and the page
 * layout offers eight fixed icon and title slots. onCreateHolder inflates the page layout once per
 * holder, and onBindView fills the slots from the page's list on every bind. Slot i pairs image0i
 * with title0i and the item at index i. Each visible icon gets a ToolClickListener carrying this
 * adapter, the holder, the slot index and the page's list.
 */
package com.talrobex.motion.business.main.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.health.app.R;
import com.talrobex.motion.business.main.m.makemoney.logic.TaskEventHandler;
import com.youth.banner.adapter.BannerAdapter;

import app.config.framework.image.loader.ImageLoader;
import com.app.sport.business.main.home.ToolClickListener;
import app.core.motion.business.main.tab.makemoney.model.TaskItem;

import java.util.List;

public class HomeToolAdapter extends BannerAdapter<List<TaskItem>, HomeToolAdapter.ViewHolder> {

    public final TaskEventHandler taskEventHandler;

    public HomeToolAdapter(TaskEventHandler taskEventHandler, List<List<TaskItem>> data) {
        super(data);
        this.taskEventHandler = taskEventHandler;
    }

    @Override
    public HomeToolAdapter.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    /**
     * attachToRoot is false because RecyclerView attaches the holder's view itself and rejects a
     * view that is already attached.
     */
    public HomeToolAdapter.ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_money_tools, parent, false)
        );
    }

    @Override
    public void onBindView(HomeToolAdapter.ViewHolder holder, List<TaskItem> data, int position, int size) {
        bindTools(holder, data);
    }

    public void bindTools(HomeToolAdapter.ViewHolder holder, List<TaskItem> data) {
        // The slot views are looked up again on every bind, and the order of both arrays must
        // match the layout ids so that index i refers to the same tool in each.
        ImageView[] iconViews = new ImageView[] {
            holder.itemView.findViewById(R.id.image00),
            holder.itemView.findViewById(R.id.image01),
            holder.itemView.findViewById(R.id.image02),
            holder.itemView.findViewById(R.id.image03),
            holder.itemView.findViewById(R.id.image04),
            holder.itemView.findViewById(R.id.image05),
            holder.itemView.findViewById(R.id.image06),
            holder.itemView.findViewById(R.id.image07)
        };
        TextView[] titleViews = new TextView[] {
            holder.itemView.findViewById(R.id.title00),
            holder.itemView.findViewById(R.id.title01),
            holder.itemView.findViewById(R.id.title02),
            holder.itemView.findViewById(R.id.title03),
            holder.itemView.findViewById(R.id.title04),
            holder.itemView.findViewById(R.id.title05),
            holder.itemView.findViewById(R.id.title06),
            holder.itemView.findViewById(R.id.title07)
        };
        // Slots beyond the page's item count stay in the layout but are hidden
        for (int i = 0; i < iconViews.length; i++) {
            // A page with 5 items shows slots 0 to 4 and hides 5 to 7; items past the eighth are
            // never shown because the loop only covers the eight slots.
            if (i < data.size()) {
                iconViews[i].setVisibility(View.VISIBLE);
                // The listener is given the whole page list plus the index, not the single item,
                // so it reads the tapped item from the list.
                iconViews[i].setOnClickListener(
                        new ToolClickListener(this, holder, i, data)
                );
                titleViews[i].setVisibility(View.VISIBLE);
                ImageLoader.Builder builder = new ImageLoader.Builder(holder.itemView.getContext());
                builder.url = data.get(i).iconUrl;
                builder.into(iconViews[i]);
                titleViews[i].setText(data.get(i).title);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the grid positions
                // of the remaining tools do not shift.
                iconViews[i].setVisibility(View.INVISIBLE);
                // Holders are reused across pages, so this drops a listener left by an earlier
                // page and with it the reference to that page's list.
                iconViews[i].setOnClickListener(null);
                titleViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A plain holder with no cached views; bindTools finds its views by id on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
