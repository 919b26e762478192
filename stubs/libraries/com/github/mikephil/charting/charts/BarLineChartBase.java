/*
 * Part of a stand-in for the bar chart of the charting library (com.github.mikephil.charting),
 * which no registry here serves. Written for this app from its callers, with only what they use.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Draws one bar per entry, its height on the left axis, which starts at the axis minimum and
 * leaves the space-top headroom; the x labels come from the x axis' formatter and the y labels
 * from the left axis' formatter.
 */
public abstract class BarLineChartBase<T extends BarData> extends View {

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private T data;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The span of x values shown, from the first bar's left edge to the last bar's right edge.
     */
    public float getVisibleXRange() {
        return data == null ? 0f : data.getXMax() - data.getXMin() + data.getBarWidth();
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        float textHeight = paint.getFontSpacing();

        // the left axis, from its minimum up to the highest bar and the space on top
        float min = axisLeft.getAxisMinimum();
        float max = min + (data.getYMax() - min) * (1 + axisLeft.getSpaceTop() / 100f);
        float step = axisLeft.getGranularity();
        if (max > min) {
            step = Math.max(step, (float) Math.ceil((max - min) / (axisLeft.getLabelCount() - 1) / step) * step);
        }
        max = Math.max(max, min + step * (axisLeft.getLabelCount() - 1));
        float labelWidth = 0f;
        for (float value = min; value <= max; value += step) {
            labelWidth = Math.max(labelWidth, paint.measureText(axisLeft.getFormattedLabel(value)));
        }

        float left = getPaddingLeft() + labelWidth + textHeight / 2;
        float right = getWidth() - getPaddingRight() - textHeight / 2;
        float top = getPaddingTop() + textHeight;
        float bottom = getHeight() - getPaddingBottom() - textHeight * 1.5f;
        float slot = (right - left) / (data.getXMax() - data.getXMin() + 1);

        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (float value = min; value <= max; value += step) {
            float y = bottom - (value - min) / (max - min) * (bottom - top);
            canvas.drawText(axisLeft.getFormattedLabel(value), left - textHeight / 4, y + textHeight / 3, paint);
        }
        canvas.drawLine(left, bottom, right, bottom, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        for (float x = data.getXMin(); x <= data.getXMax(); x += xAxis.getGranularity()) {
            float center = left + (x - data.getXMin() + 0.5f) * slot;
            canvas.drawText(xAxis.getFormattedLabel(x), center, bottom + textHeight, paint);
        }

        for (int set = 0; set < data.getDataSetCount(); set++) {
            IBarDataSet dataSet = data.getDataSetByIndex(set);
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                BarEntry entry = dataSet.getEntryForIndex(i);
                float center = left + (entry.getX() - data.getXMin() + 0.5f) * slot;
                float halfWidth = data.getBarWidth() * slot / 2;
                float height = (Math.max(entry.getY(), min) - min) / (max - min) * (bottom - top);
                paint.setColor(dataSet.getColor(i));
                canvas.drawRect(center - halfWidth, bottom - height, center + halfWidth, bottom, paint);
            }
        }
    }
}
