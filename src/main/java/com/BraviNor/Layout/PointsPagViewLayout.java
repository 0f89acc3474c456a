/*
 * Splits the Points page into three empty RelativeLayouts: a top bar, a data area below it with
 * the same width, and a command area to the right of the data area that fills the rest. Creation
 * order matters because each later container anchors to an earlier one's id. The getters hand out
 * the containers for other code to fill.
 */
package com.BraviNor.Layout;

import android.content.Context;
import android.widget.RelativeLayout;

import com.BraviNor.Module.MainParentLayout;

public class PointsPagViewLayout extends MainParentLayout
{
    /*
     *  這個類繼承主Layout的父類別即相對
     *  佈置器原始佈置為相對布置器
     *  Points畫面共分為三塊 分別如下
     *  1.選擇全域點位數據資料或區域點位數據資料的部分
     *  2.點位數據資料列表
     *  3.點位指令
     * */
    private RelativeLayout topView, dataView, commandView;

    public PointsPagViewLayout(Context context)
    {
        super(context);
    }

    @Override
    protected void init()
    {
        setTopView();
        setDataView();
        setCommandView();
    }

    private void setTopView()
    {
        topView = new RelativeLayout(context);
        topView.setId(getRandomId());
        // topView and dataView use the same width, WH.getW(52), so the data area lines up exactly
        // under the top bar.
        LayoutParams params = getLayoutParams(WH.getW(52), WH.getH(12));
        topView.setLayoutParams(params);
        addView(topView);
    }

    private void setDataView()
    {
        dataView = new RelativeLayout(context);
        dataView.setId(getRandomId());
        LayoutParams params = getLayoutParams(WH.getW(52), MATCH_PARENT);
        params.addRule(BELOW, topView.getId());
        dataView.setLayoutParams(params);
        addView(dataView);
    }

    private void setCommandView()
    {
        commandView = new RelativeLayout(context);
        commandView.setId(getRandomId());
        LayoutParams params = getLayoutParams(MATCH_PARENT, MATCH_PARENT);
        // Only RIGHT_OF is set, with no BELOW, so the command area starts at the top edge and runs
        // beside the top bar as well as the data area.
        params.addRule(RIGHT_OF, dataView.getId());
        commandView.setLayoutParams(params);
        addView(commandView);
    }

    public RelativeLayout getTopView()
    {
        return topView;
    }

    public RelativeLayout getDataView()
    {
        return dataView;
    }

    public RelativeLayout getCommandView()
    {
        return commandView;
    }
}
