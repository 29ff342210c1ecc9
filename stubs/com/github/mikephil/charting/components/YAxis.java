// Stand-in for MPAndroidChart 2.2.4, which no package registry here serves (JitPack only).
package com.github.mikephil.charting.components;

public class YAxis {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency axisDependency;
    private float axisMinValue = Float.NaN;
    private float axisMaxValue = Float.NaN;

    public YAxis(AxisDependency position) {
        axisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    /** NaN until set, as in 2.2.4. */
    public float getAxisMinValue() {
        return axisMinValue;
    }

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }
}
