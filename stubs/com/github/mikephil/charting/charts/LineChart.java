/* Stand-in for MPAndroidChart (not served): only the members that m4.BodeChartView calls, and what a test reads back. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Draws the first data set as a polyline inside a frame, with grid lines and labelled ticks on the
 * x axis and the left axis. A tap selects the entry nearest to it in x.
 */
public class LineChart extends View {
    final XAxis xAxis = new XAxis();
    final YAxis axisLeft = new YAxis();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    LineData data;
    OnChartValueSelectedListener listener;
    Entry selected;
    float left, top, right, bottom, xMin, xMax, yMin, yMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        selected = null;
    }

    public LineData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    List<Entry> values() {
        // Only the first data set is used, for drawing and for taps; MPAndroidChart draws and
        // highlights every set in the data.
        return data == null ? null : data.getDataSetByIndex(0).getValues();
    }

    /** Tick step of about five ticks over span: 1, 2 or 5 times a power of ten. */
    static float step(float span) {
        double raw = span / 5.0, mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / mag;
        return (float) (mag * (n < 1.5 ? 1 : n < 3.5 ? 2 : n < 7.5 ? 5 : 10));
    }

    void computeRanges(List<Entry> values) {
        float x0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y0 = Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
        for (Entry e : values) {
            x0 = Math.min(x0, e.getX());
            x1 = Math.max(x1, e.getX());
            if (Float.isInfinite(e.getY()) || Float.isNaN(e.getY())) continue;
            y0 = Math.min(y0, e.getY());
            y1 = Math.max(y1, e.getY());
        }
        xMin = Float.isNaN(xAxis.getAxisMinimum()) ? x0 : xAxis.getAxisMinimum();
        xMax = Float.isNaN(xAxis.getAxisMaximum()) ? x1 : xAxis.getAxisMaximum();
        if (xMax <= xMin) xMax = xMin + 1;
        if (y0 > y1) { y0 = -1; y1 = 1; }
        if (y1 - y0 < 1e-3f) { y0 -= 1; y1 += 1; }
        // The left axis's fixed minimum and maximum are never read, so y always follows the data;
        // MPAndroidChart honours limits set on either axis.
        float s = step(y1 - y0);
        yMin = (float) Math.floor(y0 / s) * s;
        yMax = (float) Math.ceil(y1 / s) * s;
    }

    float px(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    float py(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    void ticks(Canvas canvas, AxisBase axis, float min, float max, boolean isX) {
        float s = step(max - min);
        for (float v = (float) Math.ceil(min / s) * s; v <= max + s * 1e-3f; v += s) {
            String label = axis.getValueFormatter().getFormattedValue(Math.abs(v) < s * 1e-3f ? 0 : v);
            paint.setColor(Color.LTGRAY);
            if (isX) canvas.drawLine(px(v), top, px(v), bottom, paint);
            else canvas.drawLine(left, py(v), right, py(v), paint);
            paint.setColor(Color.GRAY);
            if (isX) {
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, px(v), bottom + paint.getTextSize() * 1.2f, paint);
            } else {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label, left - 4, py(v) + paint.getTextSize() / 3, paint);
            }
        }
    }

    /** The plot area inside the view and the value ranges shown. */
    void frame(List<Entry> values) {
        float d = getResources().getDisplayMetrics().density;
        left = 56 * d;
        top = 8 * d;
        right = getWidth() - 24 * d;
        bottom = getHeight() - 18 * d;
        computeRanges(values);
    }

    /**
     * Draws no legend, description or right axis, all of which MPAndroidChart shows by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        List<Entry> values = values();
        if (values == null || values.isEmpty()) return;
        float d = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * d);
        paint.setStrokeWidth(d);
        paint.setStyle(Paint.Style.FILL);
        frame(values);
        ticks(canvas, xAxis, xMin, xMax, true);
        ticks(canvas, axisLeft, yMin, yMax, false);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawRect(left, top, right, bottom, paint);
        LineDataSet set = data.getDataSetByIndex(0);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(2 * d);
        Path path = new Path();
        boolean started = false;
        for (Entry e : values) {
            if (Float.isInfinite(e.getY()) || Float.isNaN(e.getY())) { started = false; continue; }
            if (started) path.lineTo(px(e.getX()), py(e.getY()));
            else path.moveTo(px(e.getX()), py(e.getY()));
            started = true;
        }
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        canvas.drawPath(path, paint);
        if (selected != null) canvas.drawCircle(px(selected.getX()), py(selected.getY()), 4 * d, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<Entry> values = values();
        if (listener == null || values == null || values.isEmpty()) return false;
        // Every gesture that ends is taken as a tap: there is no dragging or zooming, which
        // MPAndroidChart enables by default.
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        frame(values);
        float x = xMin + (event.getX() - left) / (right - left) * (xMax - xMin);
        selected = values.get(0);
        for (Entry e : values) if (Math.abs(e.getX() - x) < Math.abs(selected.getX() - x)) selected = e;
        listener.onValueSelected(selected, new Highlight(selected.getX(), selected.getY(), 0));
        invalidate();
        return true;
    }
}
