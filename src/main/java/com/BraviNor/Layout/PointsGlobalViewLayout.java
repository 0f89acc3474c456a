/*
 * Fills itself with one full-size white point data view, choosing PointVADataView when
 * SettingPagViewController.isVA is true at init time and PointDataView otherwise. Only the chosen
 * view is created; the other field stays null.
 */
package com.BraviNor.Layout;

import android.content.Context;
import android.graphics.Color;

import com.BraviNor.Controller.SettingPagViewController;
import com.BraviNor.Module.MainParentLayout;
import com.BraviNor.View.PointDataBaseView;
import com.BraviNor.View.PointDataView;
import com.BraviNor.View.PointVADataView;

public class PointsGlobalViewLayout extends MainParentLayout
{
    /*
    *  依isVA決定使用哪個itemView
    * */
    private PointDataView PIV;
    private PointVADataView PVAIV;

    public PointsGlobalViewLayout(Context context)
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
            addView(PVAIV);
        }
        else
        {
            PIV = new PointDataView(context);
            PIV.setId(getRandomId());
            PIV.setBackgroundColor(Color.WHITE);
            LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
            PIV.setLayoutParams(params);
            addView(PIV);
        }
    }

    /**
     * Reads isVA again at call time, so it returns the created view only while the flag still
     * holds the value it had during init; if the flag has changed since, it returns the field that
     * was never set, which is null.
     */
    public PointDataBaseView getPointDataView()
    {
        return SettingPagViewController.isVA?PVAIV:PIV;
    }
}
