// Stand-in for MPAndroidChart 2.2.4, which no package registry here serves (JitPack only).
// A plain view that keeps its data, axes, legend and highlight; it draws the lines, the x labels,
// the legend and the highlight line simply. Only the members the app calls, and their getters.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private Highlight[] highlighted;
    private String noDataTextDescription;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The description is ignored in this stub, unlike MPAndroidChart, which draws the description
     * text on the chart.
     */
    public void setDescription(String desc) {}

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    /**
     * Nothing is scaled in this stub, whatever is passed; the real chart zooms the axes with touch
     * gestures when scaling is enabled.
     */
    public void setScaleXEnabled(boolean enabled) {}

    public void setScaleYEnabled(boolean enabled) {}

    /**
     * No grid background is ever drawn here, unlike the real chart, which fills one when this is
     * enabled.
     */
    public void setDrawGridBackground(boolean enabled) {}

    public void setHighlightPerDragEnabled(boolean enabled) {}

    /**
     * Tap and drag highlighting do nothing here, so highlights come only from highlightValue; the
     * real chart also highlights on touch when enabled.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {}

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    /** As 2.2.4: null is ignored; the legend gets each non-empty set's label and colour. */
    public void setData(LineData data) {
        if (data == null)
            return;
        this.data = data;
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (ILineDataSet set : data.getDataSets())
            if (set.getEntryCount() > 0) {
                labels.add(set.getLabel());
                colors.add(set.getColor());
            }
        legend.setComputedLabels(labels);
        legend.setComputedColors(colors);
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** As 2.2.4: null or a highlight without an entry clears it; needs data when not null. */
    public void highlightValue(Highlight high) {
        highlighted = high == null || data.getEntryForHighlight(high) == null ? null : new Highlight[] { high };
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    /**
     * No y-axis labels or grid lines are drawn, unlike MPAndroidChart.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), dp = getResources().getDisplayMetrics().density, text = 12 * dp;
        paint.setTextSize(text);
        paint.setStyle(Paint.Style.FILL);
        if (data == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", w / 2, h / 2, paint);
            if (noDataTextDescription != null)
                canvas.drawText(noDataTextDescription, w / 2, h / 2 + 1.5f * text, paint);
            return;
        }
        // The plot sits above one line of x labels and one line of legend.
        float bottom = h - 3 * text, step = w / Math.max(1, data.getXValCount() - 1);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(Color.DKGRAY);
        for (int i = 0; i < data.getXValCount(); i += xAxis.mAxisLabelModulus)
            canvas.drawText(data.getXVals().get(i), i * step, bottom + 1.2f * text, paint);
        float legendX = 0;
        for (int i = 0; i < legend.getLabels().length; i++) {
            paint.setColor(legend.getColors()[i]);
            canvas.drawText(legend.getLabels()[i], legendX, h - 0.3f * text, paint);
            legendX += paint.measureText(legend.getLabels()[i]) + text;
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.save();
        canvas.clipRect(0, 0, w, bottom);
        for (ILineDataSet set : data.getDataSets()) {
            YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
            float min = Float.isNaN(axis.getAxisMinValue()) ? set.getYMin() : axis.getAxisMinValue();
            float max = Float.isNaN(axis.getAxisMaxValue()) ? set.getYMax() : axis.getAxisMaxValue();
            float scale = max > min ? bottom / (max - min) : 0;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0)
                    path.moveTo(e.getXIndex() * step, bottom - (e.getVal() - min) * scale);
                else
                    path.lineTo(e.getXIndex() * step, bottom - (e.getVal() - min) * scale);
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * dp);
            canvas.drawPath(path, paint);
        }
        if (highlighted != null)
            for (Highlight high : highlighted) {
                ILineDataSet set = data.getDataSetByIndex(high.getDataSetIndex());
                paint.setColor(set.getHighLightColor());
                paint.setStrokeWidth(set.getHighlightLineWidth() * dp);
                canvas.drawLine(high.getXIndex() * step, 0, high.getXIndex() * step, bottom, paint);
            }
        canvas.restore();
    }
}
