/*
 * Shows each banner page's JSON object as an image, loading its "icon" URL through ImageLoader
 * into the page's image view and attaching a BannerClickListener built from this adapter, the page
 * position and that same JSON object.
 */
package com.talrobex.motion.business.main.home;

import android.content.Context;

import app.config.framework.image.loader.ImageLoader;
import com.app.sport.business.main.home.BannerClickListener;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import org.json.JSONObject;

public class HomeBannerAdapter extends BannerImageAdapter<JSONObject> {

    public final Context context;

    public HomeBannerAdapter(Context context, List<JSONObject> data) {
        super(data);
        this.context = context;
    }

    @Override
    public void onBindView(BannerImageHolder holder, JSONObject data, int position, int size) {
        bindBanner(holder, data, position);
    }

    public void bindBanner(BannerImageHolder holder, JSONObject data, int position) {
        ImageLoader.Builder builder = new ImageLoader.Builder(holder.itemView.getContext());
        // optString does not throw when the key is absent, so a page without an icon still binds
        // and still gets its click listener.
        builder.url = data.optString("icon");
        builder.into(holder.imageView);
        holder.itemView.setOnClickListener(new BannerClickListener(this, position, data));
    }
}
