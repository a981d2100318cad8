/*
 * Draws a half-circle gauge: a faint background arc, a gradient arc whose sweep matches the
 * current progress, 61 tick marks and value labels spread along the upper half. setValues replaces
 * the scale and posts updateRunnable; setCurrentValue maps a value onto the scale's first-to-last
 * range and redraws. onDraw draws nothing while gradient is null, and it reads arcBounds,
 * tickBounds and scaleBounds, so all three must be set by the time gradient is. A size change runs
 * updateRunnable directly.
 */
package com.talrobex.motion.business.main.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import util.DisplayUtils;
import com.app.sport.business.main.home.view.CircleSetupTask;
import com.app.sport.business.main.home.view.CircleUpdateTask;

import java.util.List;

public class CircleProgressView extends View {

    /**
     * The default scale is seven labels from 0 to 6000, which the label loop spaces 30 degrees
     * apart.
     */
    public static final int[] scaleValues = new int[]{0, 1000, 2000, 3000, 4000, 5000, 6000};
    public static final int progressStartColor = Color.parseColor("#FF1300");
    public static final int progressEndColor = Color.parseColor("#FF1300");
    public static final int trackColor = Color.parseColor("#77FFFFFF");
    public static final int activeTrackColor = Color.parseColor("#77FFFFFF");
    public static final int labelColor = Color.parseColor("#77FFFFFF");

    public final Paint arcPaint = new Paint();
    public final Paint trackPaint = new Paint();
    public final Paint labelPaint = new Paint();

    public RectF arcBounds;
    public RectF tickBounds;
    public RectF scaleBounds;

    public LinearGradient gradient;
    public int[] values = scaleValues;
    public final Runnable updateRunnable = new CircleUpdateTask(this);
    public float progress;

    public int lastProgress;
    public Runnable setupRunnable = new CircleSetupTask(this);

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        progress = 0.1F;

        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 12.0F));
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        labelPaint.setAntiAlias(true);
        labelPaint.setStrokeWidth(1.0F);
        labelPaint.setColor(labelColor);
        labelPaint.setStyle(Paint.Style.FILL);
        // Converts 10sp to pixels with rounding; with a scaledDensity of 3 the text size is 30.5.
        labelPaint.setTextSize(getContext().getResources().getDisplayMetrics().scaledDensity * 10.0F + 0.5F);

        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(trackColor);
    }

    /**
     * A null list is ignored, while a null element throws on unboxing; the update is posted only
     * when the length or any value differs, so passing an equal scale again causes no work.
     */
    public void setValues(List<Integer> scale) {
        if (scale == null) {
            return;
        }
        int[] newValues = new int[scale.size()];
        for (int i = 0; i < scale.size(); i++) {
            newValues[i] = scale.get(i);
        }
        boolean notSimilar = newValues.length != values.length;
        if (!notSimilar) {
            for (int i = 0; i < newValues.length; i++) {
                if (newValues[i] != values[i]) {
                    notSimilar = true;
                    break;
                }
            }
        }
        if (notSimilar) {
            values = newValues;
            post(updateRunnable);
        }
    }

    public void setCurrentValue(int value) {
        try {
            // The subtraction is multiplied by 1.0F first, so this is a float division: with the
            // default scale, a value of 1500 gives 1500 / 6000 = 0.25. The catch handles an empty
            // values array, where the index lookup throws.
            progress = (value - values[0]) * 1.0F / (values[values.length - 1] - values[0]);
        } catch (Exception e) {
            progress = 0.0F;
        }
        // Clamps into 0..1, so 7000 on the default scale becomes 1.0 and -500 becomes 0.
        progress = Math.min(Math.max(0.0F, progress), 1.0F);
        invalidate();
    }

    public float getCircleProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient == null) {
            return;
        }
        arcPaint.setColor(activeTrackColor);
        canvas.save();

        arcPaint.setShader(null);
        // Android angles run clockwise from the 3 o'clock position, so starting at 180 and
        // sweeping 180 covers the upper half from left to right. The progress arc then sweeps
        // progress times 180, for example 45 degrees at 0.25.
        canvas.drawArc(arcBounds, 180.0F, 180.0F, false, arcPaint);

        arcPaint.setShader(gradient);
        canvas.drawArc(arcBounds, 180.0F, progress * 180.0F, false, arcPaint);

        canvas.restore();

        // 61 tick marks, 3 degrees apart, covering the half circle
        canvas.save();
        canvas.translate(arcBounds.centerX(), arcBounds.centerY());
        // Rotation starts at 90 and gains 3 degrees for each of the 60 later marks, ending at 270,
        // so the marks span exactly 180 degrees around the arc centre.
        canvas.rotate(90.0F);
        for (int i = 0; i < 61; i++) {
            if (i > 0) {
                canvas.rotate(3.0F);
            }
            // A corner radius of half the width gives each tick mark fully rounded ends.
            float lineRadius = tickBounds.width() / 2.0F;
            canvas.drawRoundRect(tickBounds, lineRadius, lineRadius, trackPaint);
        }
        canvas.restore();

        // Scale labels spread evenly along the upper half circle
        float totalDegree = 180.0F;
        float centerX = scaleBounds.centerX();
        float centerY = scaleBounds.centerY();
        float radius = scaleBounds.width() * 0.5F;
        // The step is 180 divided by the gaps between labels: seven values give 30 degrees,
        // placing labels at 180, 210 and so on through 360. Because screen y points down, the
        // negative sine of these angles puts them above the centre.
        float degree = totalDegree / (values.length - 1);
        float currentDegree = totalDegree;

        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                currentDegree += degree;
            }
            double radian = Math.PI * currentDegree / 180.0D;
            float x = (float) (centerX + radius * Math.cos(radian));
            float y = (float) (centerY + radius * Math.sin(radian));
            String valueString = String.valueOf(values[i]);
            // With an odd count, the middle label (index 3 of 7, at 270 degrees) is centred
            // horizontally and lifted by half its width. Labels on the left end at their point and
            // labels on the right start at it, so the text stays outside the circle.
            if (values.length % 2 == 1 && i == values.length / 2) {
                float valueTextWidth = labelPaint.measureText(valueString);
                canvas.drawText(valueString, x - valueTextWidth / 2.0F, y - valueTextWidth / 2.0F, labelPaint);
            } else if (i < values.length / 2) {
                float valueTextWidth = labelPaint.measureText(valueString);
                canvas.drawText(valueString, x - valueTextWidth, y, labelPaint);
            } else {
                canvas.drawText(valueString, x, y, labelPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the smaller of the two offered sizes so the view is always square.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRunnable.run();
    }
}
