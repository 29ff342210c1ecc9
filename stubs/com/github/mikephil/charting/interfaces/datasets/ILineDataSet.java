// Stand-in for MPAndroidChart 2.2.4, which no package registry here serves (JitPack only).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    List<Entry> getEntriesForXIndex(int xIndex);

    float getYMin();

    float getYMax();

    int getColor();

    float getLineWidth();

    int getHighLightColor();

    float getHighlightLineWidth();

    void setDrawFilled(boolean enabled);

    void setDrawValues(boolean enabled);

    void setAxisDependency(YAxis.AxisDependency dependency);

    YAxis.AxisDependency getAxisDependency();
}
