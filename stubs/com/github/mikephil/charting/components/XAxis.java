// Stand-in for MPAndroidChart 2.2.4, which no package registry here serves (JitPack only).
package com.github.mikephil.charting.components;

public class XAxis {
    public enum XAxisPosition { TOP, BOTH_SIDED }

    /** As in 2.2.4: every mAxisLabelModulus-th x label is drawn. */
    public int mAxisLabelModulus = 1;
    private XAxisPosition position = XAxisPosition.TOP;

    public void setLabelsToSkip(int count) {
        mAxisLabelModulus = Math.max(count, 0) + 1;
    }

    /**
     * Drawing ignores this: the x labels always sit below the plot.
     */
    public void setPosition(XAxisPosition pos) {
        position = pos;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
