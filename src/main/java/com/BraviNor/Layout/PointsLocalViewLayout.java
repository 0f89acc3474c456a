/*
 * Fills itself with one full-size white point data view picked by SettingPagViewController.isVA at
 * init: PointVADataView when true, PointDataView otherwise, with the other field left null. Unlike
 * PointsGlobalViewLayout, the created view is given selected index 1001 before it is added.
 */
package com.BraviNor.Layout;

import android.content.Context;
import android.graphics.Color;

import com.BraviNor.Controller.SettingPagViewController;
import com.BraviNor.Module.MainParentLayout;
import com.BraviNor.View.PointDataBaseView;
import com.BraviNor.View.PointDataView;
import com.BraviNor.View.PointVADataView;

public class PointsLocalViewLayout extends MainParentLayout
{
    /*
     *  依isVA決定使用哪個itemView
     * */
    private PointDataView PIV;
    private PointVADataView PVAIV;

    public PointsLocalViewLayout(Context context)
    {
        super(context);
    }

    @Override
    protected void init()
    {
        setPointItemView();
    }

    private void setPointItemView()
    {
        if(SettingPagViewController.isVA)
        {
            PVAIV = new PointVADataView(context);
            PVAIV.setId(getRandomId());
            PVAIV.setBackgroundColor(Color.WHITE);
            LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
            PVAIV.setLayoutParams(params);
            PVAIV.setSelectedIndex(1001);
            addView(PVAIV);
        }
        else
        {
            PIV = new PointDataView(context);
            PIV.setId(getRandomId());
            PIV.setBackgroundColor(Color.WHITE);
            LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
            PIV.setLayoutParams(params);
            PIV.setSelectedIndex(1001);
            addView(PIV);
        }
    }

    /**
     * Both view types come back through PointDataBaseView; isVA is read again here, so a change to
     * the flag after init makes this return the field that was never created, which is null.
     */
    public PointDataBaseView getPointDataView()
    {
        return SettingPagViewController.isVA?PVAIV:PIV;
    }
}
