// Stand-in for MPAndroidChart 2.2.4, which no package registry here serves (JitPack only).
// The chart fills the computed labels and colours from its data sets, as 2.2.4 does.
package com.github.mikephil.charting.components;

import java.util.List;

public class Legend {
    public enum LegendPosition { BELOW_CHART_LEFT, BELOW_CHART_CENTER }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private String[] labels = new String[0];
    private int[] colors = new int[0];

    /**
     * LineChart here ignores this and always draws the legend bottom left.
     */
    public void setPosition(LegendPosition newValue) {
        position = newValue;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setComputedLabels(List<String> labels) {
        this.labels = labels.toArray(new String[0]);
    }

    public void setComputedColors(List<Integer> colors) {
        this.colors = new int[colors.size()];
        for (int i = 0; i < this.colors.length; i++)
            this.colors[i] = colors.get(i);
    }

    public String[] getLabels() {
        return labels;
    }

    public int[] getColors() {
        return colors;
    }
}
