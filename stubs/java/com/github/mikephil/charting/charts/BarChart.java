package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Stand-in for MPAndroidChart 2.x's BarChart (not served here). It keeps the data it is given and
 * draws plain bars, scaled to 100, with their x labels under them. Styling calls are accepted and ignored.
 */
public class BarChart extends View {

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String description = "";

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These styling setters are empty here, unlike MPAndroidChart, where they change the drawing.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Only redraws here; the library animates the bars.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getXVals().length == 0) return;
        String[] labels = data.getXVals();
        float labelSpace = 40 * getResources().getDisplayMetrics().density;
        float slot = getWidth() / (float) labels.length;
        float chartHeight = getHeight() - labelSpace;
        paint.setTextSize(labelSpace / 4);
        paint.setTypeface(xAxis.getTypeface());
        for (BarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (BarEntry entry : set.getYVals()) {
                float left = entry.getXIndex() * slot + slot / 4;
                // Uses a fixed 0 to 100 scale clamped at 100, where the library fits the y axis to
                // the data.
                float top = chartHeight * (1 - Math.min(entry.getVal(), 100f) / 100f);
                canvas.drawRect(left, top, left + slot / 2, chartHeight, paint);
            }
        }
        paint.setColor(Color.BLACK);
        for (int i = 0; i < labels.length; i++) {
            canvas.drawText(labels[i], i * slot + slot / 8, getHeight() - labelSpace / 2, paint);
        }
    }
}
