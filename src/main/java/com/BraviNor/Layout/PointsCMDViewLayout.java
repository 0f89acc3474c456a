/*
 * Builds a vertical column of six PointsButtonView command buttons, each given an icon from the
 * Picture table and a caption from a string array at the same index. The buttons are kept in ALPBV
 * in creation order so other code can reach them by position, and the fifth one is hidden after
 * creation.
 */
package com.BraviNor.Layout;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.BraviNor.Activity.R;
import com.BraviNor.Module.MainParentLayout;
import com.BraviNor.View.PointsButtonView;

import java.util.ArrayList;

public class PointsCMDViewLayout extends MainParentLayout
{
    private Button Teach, SaveFile;
    private Button add, GO_L, GO_P;
    private LinearLayout PointsButtonLayout;
    private ArrayList<PointsButtonView> ALPBV;
    /**
     * Icon drawables by button index; its six entries must line up with the caption array and the
     * loop count.
     */
    private int[] Picture;

    public PointsCMDViewLayout(Context context)
    {
        super(context);
    }

    @Override
    protected void init()
    {
        Picture = new int[] { R.drawable.points_savefile_icon,
                               R.drawable.points_teach_icon,
                               R.drawable.points_go_icon,
                               R.drawable.points_go_icon,
                               R.drawable.points_go_icon,
                               R.drawable.point_reload_icon};
        ALPBV=new ArrayList<>();
        // The column must exist before the loop adds buttons to it.
        setPointsButtonLayout();
        setPointsButton();
    }

    private void setPointsButtonLayout()
    {
        PointsButtonLayout = new LinearLayout(context);
        PointsButtonLayout.setId(getRandomId());
        LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        PointsButtonLayout.setOrientation(LinearLayout.VERTICAL);
        PointsButtonLayout.setLayoutParams(params);
        addView(PointsButtonLayout);
    }

    private void setPointsButton()
    {
        // Index i selects both Picture[i] and the i-th caption, so the caption array needs at
        // least six entries or the lookup throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 6; i++)
        {
            PointsButtonView PBV = new PointsButtonView(context, R.drawable.points_button_background_click, R.drawable.points_button_background);
            PBV.getPointsButtonIcon().setBackgroundResource(Picture[i]);
            PBV.getPointsButtonText().setTextSize(PX, WH.getTextSize(20));
            PBV.getPointsButtonText().setText(getResources().getStringArray(R.array.PointsCMDViewLayoutIconText)[i]);
            ALPBV.add(PBV);
            PointsButtonLayout.addView(PBV);
        }
        // GONE removes index 4 from the column's layout but keeps it in ALPBV, so indices 0 to 5
        // still match their icons and captions and index 5 sits directly under index 3.
        ALPBV.get(4).setVisibility(View.GONE);
    }

    public ArrayList<PointsButtonView> getALPBV()
    {
        return ALPBV;
    }
}
