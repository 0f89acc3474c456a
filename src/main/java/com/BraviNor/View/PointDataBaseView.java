/*
 * Contract for views that are given lists of PointData, expose a selected index and single entries
 * by index, and can be reloaded.
 */
package com.BraviNor.View;

import com.BraviNor.Module.PointData;

import java.util.ArrayList;

public interface PointDataBaseView {
    void select(String AreaName,ArrayList<PointData> data);
    void setLastSelection();
    int getSelectedIndex();
    void reloadView();
    void setData(ArrayList<PointData> data);
    void changeLine(PointData data);
    PointData getPointData(int index);
}
