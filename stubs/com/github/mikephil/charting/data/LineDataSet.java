// Stand-in for MPAndroidChart 2.2.4, which no package registry here serves (JitPack only).
// Defaults are those of 2.2.4.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> yVals;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private float lineWidth = 2.5f;
    private int highLightColor = Color.rgb(255, 187, 115);
    private float highlightLineWidth = 0.5f;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals == null ? new ArrayList<Entry>() : yVals;
        this.label = label;
    }

    @Override public String getLabel() { return label; }
    @Override public int getEntryCount() { return yVals.size(); }
    @Override public Entry getEntryForIndex(int index) { return yVals.get(index); }

    @Override
    public List<Entry> getEntriesForXIndex(int xIndex) {
        List<Entry> found = new ArrayList<>();
        for (Entry e : yVals)
            if (e.getXIndex() == xIndex)
                found.add(e);
        return found;
    }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : yVals)
            min = Math.min(min, e.getVal());
        return min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : yVals)
            max = Math.max(max, e.getVal());
        return max;
    }

    public void setColor(int color) { this.color = color; }
    @Override public int getColor() { return color; }
    public void setFillColor(int color) {}
    public void setLineWidth(float width) { lineWidth = width; }
    @Override public float getLineWidth() { return lineWidth; }
    public void setHighLightColor(int color) { highLightColor = color; }
    @Override public int getHighLightColor() { return highLightColor; }
    public void setHighlightLineWidth(float width) { highlightLineWidth = width; }
    @Override public float getHighlightLineWidth() { return highlightLineWidth; }
    /**
     * Both indicator switches are ignored; this stub's chart draws only a vertical highlight line,
     * while MPAndroidChart draws vertical and horizontal lines unless they are switched off.
     */
    public void setDrawVerticalHighlightIndicator(boolean enabled) {}
    public void setDrawHorizontalHighlightIndicator(boolean enabled) {}
    /**
     * Filling and value labels are ignored here, as is the fill colour above; MPAndroidChart fills
     * under the line when enabled and draws values by default.
     */
    @Override public void setDrawFilled(boolean enabled) {}
    @Override public void setDrawValues(boolean enabled) {}
    @Override public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }
    @Override public YAxis.AxisDependency getAxisDependency() { return axisDependency; }
}
