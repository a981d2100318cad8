/*
 * Inflates a calendar layout with previous and next arrows, a title and a RecyclerView, and
 * attaches a SignInCalenderAdapter created here to that list. showDay reads one SignInDay from
 * days, hands its offset and items to the adapter, sets the arrow visibility for the ends of the
 * list and sets the title. onClick moves currentIndex by one within bounds and calls showDay.
 * showDay never writes currentIndex, so a caller that calls showDay directly must keep
 * currentIndex in step itself.
 */
package com.talrobex.motion.business.main.m.makemoney.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.health.jbym2oju2gh.R;
import com.talrobex.motion.business.main.m.makemoney.adapter.SignInCalenderAdapter;

import app.config.motion.business.main.makemoney.model.signin.SignInDay;

import java.util.List;

/**
 * Pager over sign-in month pages: showDay puts a page's days in the grid. days must be set before
 * showDay or any arrow tap, since both read it without a null check.
 */
public class SignInCalenderView extends ConstraintLayout implements View.OnClickListener {

    public SignInCalenderAdapter adapter;
    public ImageView preButton;
    public ImageView nextButton;
    public TextView titleView;
    /**
     * Index into days of the page reached by arrow taps; starts at 0 and changes only in onClick.
     */
    public int currentIndex;
    public List<SignInDay> days;

    public SignInCalenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.sign_in_calender_view, this, true);
        preButton = findViewById(R.id.iv_pre);
        nextButton = findViewById(R.id.iv_next);
        titleView = findViewById(R.id.tv_title);
        RecyclerView dayList = findViewById(R.id.day_list);
        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        adapter = new SignInCalenderAdapter();
        adapter.attachTo(dayList);

    }

    public final void showDay(int index) {
        SignInDay day = days.get(index);
        // startOffset is assigned before setNewData, so it is already set when the adapter
        // receives the new items.
        adapter.startOffset = day.offset;
        adapter.setNewData(day.items);
        // INVISIBLE rather than GONE keeps the arrow's space in the layout; with a single page
        // both arrows are hidden.
        if (index <= 0) {
            preButton.setVisibility(INVISIBLE);
        } else {
            preButton.setVisibility(VISIBLE);
        }

        // With three pages, index 2 hides the next arrow, and index 0 hides the previous one
        // through the check above.
        if (index >= days.size() - 1) {
            nextButton.setVisibility(INVISIBLE);
        } else {
            nextButton.setVisibility(VISIBLE);
        }

        titleView.setText(day.title);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pre:
                // The bound check keeps currentIndex inside 0..days.size()-1 whatever the arrow
                // visibility is; the pre-decrement and pre-increment update the field before
                // showDay reads it.
                if (currentIndex > 0) {
                    showDay(--currentIndex);
                }
                break;
            case R.id.iv_next:
                if (currentIndex < days.size() - 1) {
                    showDay(++currentIndex);
                }
                break;
        }

    }
}
