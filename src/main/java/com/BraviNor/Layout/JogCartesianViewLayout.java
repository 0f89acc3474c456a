/*
 * Builds a jog panel for Cartesian motion as a vertical stack of equal-height rows inside LL. The
 * first three rows hold arrow buttons: a centred up button, a left/right pair pinned to the edges,
 * and a centred down button. A Z item row follows, then either one C row or RX, RY and C rows,
 * depending on SettingPagViewController.isVA. init runs the builders in a fixed order, and each
 * builder appends to LL, so the call order is the on-screen row order. The getters hand the
 * created buttons and item views to outside code; this class attaches no listeners itself.
 */
package com.BraviNor.Layout;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.BraviNor.Activity.R;
import com.BraviNor.Controller.SettingPagViewController;
import com.BraviNor.Module.MainParentLayout;
import com.BraviNor.View.JogItemView;

public class JogCartesianViewLayout extends MainParentLayout {
    private LinearLayout LL;
    private Button LeftBtn,RightBtn,TopBtn,BottomBtn;
    private JogItemView ZBtn,RXBtn,RYBtn,CBtn;
    /**
     * Labels read from R.array.CartesianValue, of which only indices 2 to 5 are used here. The
     * array therefore needs at least four entries, or six when isVA is true, or construction
     * throws ArrayIndexOutOfBoundsException.
     */
    private String CartesianValue[];

    public JogCartesianViewLayout(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Must run before setZC and setRXRY, which index into this array.
        CartesianValue = context.getResources().getStringArray(R.array.CartesianValue);
        setParents();
        // LL has to exist before setXY, setZC and setRXRY, since each of them adds its rows to it.
        setLL();
        setXY();
        setZC();
        setRXRY();

    }

    private void setParents() {
        setBackground(getBorder(false,0,1,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK));
        // Zero padding on every side lets LL fill the whole bordered area.
        setPadding(WH.getW(0.0),WH.getW(0.0),WH.getW(0.0),WH.getW(0.0));
    }

    private void setLL() {
        LL = new LinearLayout(context);
        LL.setId(getRandomId());
        // MATCH_PARENT in both directions makes LL the full size of this layout, and its children
        // then divide the height by weight.
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
        LL.setLayoutParams(llParams);
        LL.setOrientation(LinearLayout.VERTICAL);
        addView(LL);
    }

    private void setXY() {
        RelativeLayout rl1 = new RelativeLayout(context);
        rl1.setId(getRandomId());
        // Height 0 with weight 1 gives every row in LL an equal share. With isVA true there are
        // seven rows (three arrow rows, Z, RX, RY, C), each one seventh of the height; otherwise
        // there are five rows, each one fifth.
        LinearLayout.LayoutParams rl1Params = new LinearLayout.LayoutParams(MATCH_PARENT,0);
        rl1Params.weight=1;
        rl1.setLayoutParams(rl1Params);
        LL.addView(rl1);
        TopBtn = new Button(context);
        TopBtn.setId(getRandomId());
        // The up button is horizontally centred in the first row and spans its full height.
        RelativeLayout.LayoutParams TopBtnParams = new RelativeLayout.LayoutParams(WH.getW(8.4),MATCH_PARENT);
        TopBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        TopBtn.setLayoutParams(TopBtnParams);
        TopBtn.setBackground(getBorder(true,R.drawable.cartesian_up_unclick,1,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK));
        rl1.addView(TopBtn);


        RelativeLayout rl2 = new RelativeLayout(context);
        rl2.setId(getRandomId());
        LinearLayout.LayoutParams rl2Params = new LinearLayout.LayoutParams(MATCH_PARENT,0);
        rl2Params.weight=1;
        rl2.setLayoutParams(rl2Params);
        LL.addView(rl2);
        LeftBtn = new Button(context);
        LeftBtn.setId(getRandomId());
        // The left and right buttons share the second row, pinned to opposite edges, with the
        // middle of the row left empty.
        RelativeLayout.LayoutParams LeftBtnParams = new RelativeLayout.LayoutParams(WH.getW(8.3),MATCH_PARENT);
        LeftBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        LeftBtn.setLayoutParams(LeftBtnParams);
        LeftBtn.setBackground(getBorder(true,R.drawable.cartesian_left_unclick,1,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK));
        rl2.addView(LeftBtn);

        RightBtn = new Button(context);
        RightBtn.setId(getRandomId());
        RelativeLayout.LayoutParams RightBtnParams = new RelativeLayout.LayoutParams(WH.getW(8.3),MATCH_PARENT);
        RightBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RightBtn.setLayoutParams(RightBtnParams);
        RightBtn.setBackground(getBorder(true,R.drawable.cartesian_right_unclick,1,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK));
        rl2.addView(RightBtn);

        RelativeLayout rl3 = new RelativeLayout(context);
        rl3.setId(getRandomId());
        LinearLayout.LayoutParams rl3Params = new LinearLayout.LayoutParams(MATCH_PARENT,0);
        rl3Params.weight=1;
        rl3.setLayoutParams(rl3Params);
        LL.addView(rl3);
        BottomBtn = new Button(context);
        BottomBtn.setId(getRandomId());
        // The down button mirrors the up button: centred in the third row at the same width.
        RelativeLayout.LayoutParams BottomBtnParams = new RelativeLayout.LayoutParams(WH.getW(8.4),MATCH_PARENT);
        BottomBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        BottomBtn.setLayoutParams(BottomBtnParams);
        BottomBtn.setBackground(getBorder(true,R.drawable.cartesian_down_unclick,1,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK));
        rl3.addView(BottomBtn);


    }

    private void setZC() {
        // The Z row is labelled with CartesianValue[2] and lands below the arrow rows because
        // setXY ran first.
        ZBtn = new JogItemView(context,CartesianValue[2]);
        ZBtn.setId(getRandomId());
        LinearLayout.LayoutParams ZBtnParams = new LinearLayout.LayoutParams(MATCH_PARENT,0);
        ZBtnParams.weight=1;
        ZBtn.setLayoutParams(ZBtnParams);
        LL.addView(ZBtn);
    }

    private void setRXRY() {
        // isVA is read only once, here during construction, so changing it later does not add or
        // remove rows.
        if(SettingPagViewController.isVA){
            // The extra rows are added in the order RX, RY, then C, so C is the last row in both
            // branches.
            RXBtn = new JogItemView(context,CartesianValue[4]);
            RXBtn.setId(getRandomId());
            LinearLayout.LayoutParams RXBtnParams = new LinearLayout.LayoutParams(MATCH_PARENT,0);
            RXBtnParams.weight=1;
            RXBtn.setLayoutParams(RXBtnParams);
            LL.addView(RXBtn);

            RYBtn = new JogItemView(context,CartesianValue[5]);
            RYBtn.setId(getRandomId());
            LinearLayout.LayoutParams RYBtnParams = new LinearLayout.LayoutParams(MATCH_PARENT,0);
            RYBtnParams.weight=1;
            RYBtn.setLayoutParams(RYBtnParams);
            LL.addView(RYBtn);

            CBtn = new JogItemView(context,CartesianValue[3]);
            CBtn.setId(getRandomId());
            LinearLayout.LayoutParams RZBtnParams = new LinearLayout.LayoutParams(MATCH_PARENT,0);
            RZBtnParams.weight=1;
            CBtn.setLayoutParams(RZBtnParams);
            LL.addView(CBtn);
        }else{
            // Without isVA only the C row is added, and RXBtn and RYBtn stay null, so getRXBtn and
            // getRYBtn return null in that case.
            CBtn = new JogItemView(context,CartesianValue[3]);
            CBtn.setId(getRandomId());
            LinearLayout.LayoutParams RZBtnParams = new LinearLayout.LayoutParams(MATCH_PARENT,0);
            RZBtnParams.weight=1;
            CBtn.setLayoutParams(RZBtnParams);
            LL.addView(CBtn);
        }
    }


    /**
     * These getters return the views created by the builders and are null if called before those
     * have run.
     */
    public Button getLeftBtn() {
        return LeftBtn;
    }

    public Button getRightBtn() {
        return RightBtn;
    }

    public Button getTopBtn() {
        return TopBtn;
    }

    public Button getBottomBtn() {
        return BottomBtn;
    }

    public JogItemView getZBtn() {
        return ZBtn;
    }

    public JogItemView getRXBtn() {
        return RXBtn;
    }

    public JogItemView getRYBtn() {
        return RYBtn;
    }


    public JogItemView getCBtn() {
        return CBtn;
    }
}
