/*
 * Builds a white panel of six equal-height joint jog rows stacked vertically, one JogItemView per
 * joint, labelled from the JointValue string array. The rows are kept in JIVAL in top-to-bottom
 * order, so outside code can reach each one by joint index through getJIVAL. The left and right
 * buttons of the last two rows are enabled only when SettingPagViewController.isVA is true at
 * construction.
 */
package com.BraviNor.Layout;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.BraviNor.Activity.R;
import com.BraviNor.Controller.SettingPagViewController;
import com.BraviNor.Module.MainParentLayout;
import com.BraviNor.View.JogItemView;

import java.util.ArrayList;

public class JogJointViewLayout extends MainParentLayout {
    private LinearLayout LL;
    private ArrayList<JogItemView> JIVAL;

    public JogJointViewLayout(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Created before setJogItemView, which appends each row to it.
        JIVAL = new ArrayList<>();
        setParents();
        setLL();
        setJogItemView();
    }

    private void setParents() {
        setBackgroundColor(Color.WHITE);
        setPadding(WH.getW(0.0),WH.getW(0.0),WH.getW(0.0),WH.getW(0.0));
    }


    private void setLL() {
        LL = new LinearLayout(context);
        LL.setId(getRandomId());
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
        LL.setLayoutParams(llParams);
        LL.setOrientation(LinearLayout.VERTICAL);
        addView(LL);
    }

    private void setJogItemView() {

        String JointValue[] = context.getResources().getStringArray(R.array.JointValue);

        // The count is fixed at six, so JointValue needs at least six entries. JIVAL then always
        // holds exactly six items, which keeps the get(0) to get(5) calls below in range.
        for (int i = 0; i < 6; i++) {
            JogItemView jif = new JogItemView(context,JointValue[i]);
            LinearLayout.LayoutParams jifParams = new LinearLayout.LayoutParams(MATCH_PARENT,0);
            // Weight 1 on a height of 0 gives each of the six rows one sixth of LL's height.
            jifParams.weight=1;
            jif.setLayoutParams(jifParams);
            JIVAL.add(jif);
            LL.addView(jif);
        }

        JIVAL.get(0).getLeftBtn().setEnabled(true);
        JIVAL.get(1).getLeftBtn().setEnabled(true);
        JIVAL.get(2).getLeftBtn().setEnabled(true);
        JIVAL.get(3).getLeftBtn().setEnabled(true);
        // Rows 4 and 5, the fifth and sixth joints, are enabled only when isVA is true; otherwise
        // their buttons are set disabled.
        JIVAL.get(4).getLeftBtn().setEnabled(SettingPagViewController.isVA?true:false);
        JIVAL.get(5).getLeftBtn().setEnabled(SettingPagViewController.isVA?true:false);

        JIVAL.get(0).getRightBtn().setEnabled(true);
        JIVAL.get(1).getRightBtn().setEnabled(true);
        JIVAL.get(2).getRightBtn().setEnabled(true);
        JIVAL.get(3).getRightBtn().setEnabled(true);
        JIVAL.get(4).getRightBtn().setEnabled(SettingPagViewController.isVA?true:false);
        JIVAL.get(5).getRightBtn().setEnabled(SettingPagViewController.isVA?true:false);

    }

    public ArrayList<JogItemView> getJIVAL() {
        return JIVAL;
    }
}
