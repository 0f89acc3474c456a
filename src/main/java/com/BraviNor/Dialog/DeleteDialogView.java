/*
 * Builds a confirmation panel on a dark background: a title, a divider, a row holding one text
 * label, a second divider and a row of two equal buttons. init() creates these in order, because
 * each row is placed below the previous view's id. The class has no show(), dismiss() or click
 * handling of its own. Whoever holds it must attach it to a parent and wire the two buttons
 * obtained from the getters.
 */
package com.BraviNor.Dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Module.DialogRelativeLayout;
import com.BraviNor.View.DialogSpecView;
import com.BraviNor.View.LineView;

public class DeleteDialogView extends DialogRelativeLayout {

    private LineView LV_Title;
    private LinearLayout LL_Img;
    private LineView LV_Context;
    private TextView Txt_Img;
    private TextView Title;
    private DialogSpecView DetermineButton;
    private DialogSpecView CancelButton;

    public DeleteDialogView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Order matters: setImg() anchors below LV_Title, setBottomLine() below LL_Img and
        // setButton() below LV_Context. Calling one before its anchor exists fails with a
        // NullPointerException on getId().
        parents();
        setTitle();
        setImg();
        setBottomLine();
        setButton();
    }

    private void parents() {
        // Opaque dark gray on the view itself; the widgets are added straight to this layout, with
        // no dimmed overlay or inner panel.
        setBackgroundColor(0xff333333);
    }

    private void setTitle() {

        Title = new TextView(context);
        Title.setId(getRandomId());
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                WH.getH(8));
        // No position rule, so the title is the top row and the anchor for LV_Title.
        Title.setLayoutParams(rp);
        Title.setPadding(WH.getW(2),0,0,0);
        Title.setText(context.getString(R.string.CDVTitle));
        Title.setGravity(Gravity.CENTER_VERTICAL);
        // COMPLEX_UNIT_PX uses the value from WH.getTextSize(40) as raw pixels.
        Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, WH.getTextSize(40));
        Title.setTextColor(0xFF55A8FF);

        addView(Title);


        LV_Title = new LineView(context);
        LV_Title.setId(getRandomId());
        RelativeLayout.LayoutParams RP_LV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                WH.getH(0.4));
        RP_LV.addRule(RelativeLayout.BELOW,Title.getId());
        LV_Title.setLayoutParams(RP_LV);

        addView(LV_Title);
    }

    private void setImg() {


        // The row gets an id so that LV_Context can be placed below it; it currently holds only
        // the label.
        LL_Img = new LinearLayout(context);
        LL_Img.setId(getRandomId());
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.BELOW,LV_Title.getId());
        LL_Img.setLayoutParams(rp);
        LL_Img.setOrientation(LinearLayout.HORIZONTAL);

        addView(LL_Img);


        // The label needs no id because no relative rule refers to it.
        Txt_Img = new TextView(context);

        LinearLayout.LayoutParams LL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LL.gravity = Gravity.CENTER_VERTICAL;
        Txt_Img.setLayoutParams(LL);
        Txt_Img.setText(context.getString(R.string.CDVTxt_IP));
        Txt_Img.setTextSize(TypedValue.COMPLEX_UNIT_PX, WH.getTextSize(40));
        Txt_Img.setTextColor(0xFFAAAAAA);

        LL_Img.addView(Txt_Img);
    }

    private void setBottomLine() {

        LV_Context = new LineView(context);
        LV_Context.setId(getRandomId());
        RelativeLayout.LayoutParams RP_LV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                WH.getH(0.3));
        RP_LV.addRule(RelativeLayout.BELOW,LL_Img.getId());
        LV_Context.setLayoutParams(RP_LV);
        // Light gray line separating the content from the button row.
        LV_Context.setLineColor(0xFFAAAAAA);

        addView(LV_Context);
    }

    private void setButton() {
        LinearLayout LL = new LinearLayout(context);
        LL.setId(getRandomId());
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.BELOW,LV_Context.getId());
        LL.setLayoutParams(rp);
        LL.setOrientation(LinearLayout.HORIZONTAL);
        addView(LL);

        DetermineButton = new DialogSpecView(context);
        DetermineButton.setId(getRandomId());
        LinearLayout.LayoutParams LL_C = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                WH.getH(9));
        // Equal weights split the row width evenly between the two buttons.
        LL_C.weight = 1;
        DetermineButton.setLayoutParams(LL_C);
        DetermineButton.setText(context.getString(R.string.CDVConnectButton));
        DetermineButton.setTextSize(30);
        LL.addView(DetermineButton);

        CancelButton = new DialogSpecView(context);
        CancelButton.setId(getRandomId());
        LinearLayout.LayoutParams LL_C2 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                WH.getH(9));
        LL_C2.weight = 1;
        CancelButton.setLayoutParams(LL_C2);
        CancelButton.setText(context.getString(R.string.CDVCancelButton));
        CancelButton.setTextSize(30);
        LL.addView(CancelButton);
    }


    /**
     * Neither button gets a listener in this class; callers must add one through these getters
     * before the buttons do anything.
     */
    public DialogSpecView getDetermineButton() { return DetermineButton; }

    public DialogSpecView getCancelButton() { return CancelButton; }

}
