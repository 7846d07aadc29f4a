/*
 * Draws only the first data set's points, lines and label. The touch, drag, scale, pinch, grid,
 * description, legend, x-axis and right-axis settings are stored but change nothing, unlike the
 * chart library, which acts on them.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Stand-in for the chart library's line chart: keeps its data and draws the line between the
 * left axis' range, one step per x label, with the label under the chart.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "";
    private boolean drawGridBackground = true;
    private boolean touchEnabled, dragEnabled, scaleEnabled, pinchZoom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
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

    public Legend getLegend() {
        return legend;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getXVals().isEmpty()) {
            return;
        }
        LineDataSet set = data.getDataSet();
        float w = getWidth(), h = getHeight() - 40f;
        // With a single x label the step is 0, so every point is drawn at x 0.
        float step = data.getXVals().size() > 1 ? w / (data.getXVals().size() - 1) : 0f;
        float range = axisLeft.max - axisLeft.min;
        List<Entry> entries = set.getEntries();
        paint.setStrokeWidth(set.lineWidth);
        float px = 0, py = 0;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = e.getXIndex() * step;
            float y = h - (e.getVal() - axisLeft.min) / range * h;
            paint.setColor(set.color);
            if (i > 0) {
                canvas.drawLine(px, py, x, y, paint);
            }
            paint.setColor(set.circleColor);
            canvas.drawCircle(x, y, set.circleSize, paint);
            px = x;
            py = y;
        }
        paint.setColor(set.color);
        canvas.drawText(set.getLabel(), 0, getHeight() - 10f, paint);
    }
}
