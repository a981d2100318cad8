package com.talrobex.motion.business.main.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;
import com.talrobex.framework.base.BaseFragment;
import com.talrobex.motion.business.main.MainActivity;

import core.lib.business.module.main.money.task.item.MakeMoneyItem;
import makemoney.taskflow.CoinStore;

/**
 * MainActivity's video tab. The short-video feed can't be had here, so each tap on the player
 * area counts as one video watched; the "small_video" task's reward is then claimed through its
 * reward video, and the claim reports how many videos were watched.
 */
public class VideoFragment extends BaseFragment {
    public TextView countView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countView = view.findViewById(R.id.video_count);
        showCount();
        view.findViewById(R.id.video_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoCountHelper.videoCount++;
                showCount();
            }
        });
        view.findViewById(R.id.video_claim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MakeMoneyItem task = CoinStore.instance.tasks.get("small_video");
                ((MainActivity) requireActivity()).taskEventHandler
                        .startCoinVideo("small_video", task == null ? null : task.getAdSlot(), 9999);
            }
        });
    }

    public void showCount() {
        countView.setText(getString(R.string.video_count, VideoCountHelper.videoCount));
    }
}
