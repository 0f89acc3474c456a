/*
 * Builds a full-screen overlay form that collects a point name and three numbers, checks them, and
 * hands a Lift(...) command string to a registered LIFTDialogClick listener. init lays out the
 * widgets in a fixed order, and each later row anchors to the ids of views made before it; setName
 * then pre-fills an unused RZ<n> name. If the name was not picked from PointsSelectDialogView,
 * confirming also appends a new PointData to MainActivity's local list and broadcasts five
 * register reads. The receiver registered at construction writes each reply into that last point,
 * and checkDismiss closes the dialog once all five replies have arrived. Show and Dismiss attach
 * the overlay to the activity's decor view and detach it again, and Dismiss also unregisters the
 * receiver.
 */
package com.BraviNor.CMDDialog.Motion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BraviNor.Activity.MainActivity;
import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Dialog.PointsSelectDialogView;
import com.BraviNor.Modbus.Broadcast.BroadcastReceiverCenter;
import com.BraviNor.Module.LeftImageRightText;
import com.BraviNor.Module.PointData;
import com.BraviNor.Module.WH;
import com.BraviNor.View.FeedBackButton;

import java.math.BigInteger;
import java.util.ArrayList;

public class LIFTDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick, View.OnClickListener {

    /**
     * White strip at the left of rel1; rel2 is laid out to its right by id.
     */
    View v;
    private RelativeLayout background;
    private TextView title;
    private TextView introductionDown;
    private TextView cMD, commandType;
    private TextView introductionUp;
    private TextView item_A_Introduction, item_A_Value;
    private TextView item_B_Introduction, item_B_Unit;
    private EditText item_B_Value;
    private TextView item_C_Introduction, item_C_Unit;
    private EditText item_C_Value;
    private TextView item_D_Introduction, item_D_Unit;
    private EditText item_D_Value;
    private TextView item_E_Introduction, item_E_Unit;
    private EditText item_E_Value;

    private View line1, line2, line3, line4, line5, line6;
    private RelativeLayout rel1, rel2, rel3;
    private Typeface type1;
    private Typeface type2;
    private Typeface type3;
    /**
     * define is the confirm button and cancel the close button; onClick tells them apart by view
     * id.
     */
    private LeftImageRightText define, cancel;
    /**
     * Taken once at construction and read only by setName to find a free RZ name; the receiver and
     * onClick fetch the list again each time.
     */
    private ArrayList<PointData> localArrayList;
    private boolean isShow = false;
    /**
     * PointsTag becomes true when a point is picked from the selector or once confirm has created
     * a new point, and it stops confirm from creating another. checkData holds one flag per
     * register reply: indexes 0 to 4 stand for addresses 240, 242, 244, 250 and 154.
     */
    private boolean PointsTag = false, checkData[] = {false, false, false, false, false};
    /**
     * Set when confirm sends the five reads and never cleared in this class. The confirm press
     * that creates a point therefore does not close the dialog; the last reply does, through
     * checkDismiss.
     */
    private boolean readPending = false;
    /**
     * Registered once by setBroadcasr during construction and nulled by Dismiss, so a dismissed
     * instance gets no more replies if shown again.
     */
    private BroadcastReceiverCenter PointsBroadcast;
    private LIFTDialogClick dialogonClick;
    protected Context context;
    protected WH sizer;
    /**
     * Shorthands for layout sizes and for the pixel unit, so text sizes from sizer are applied to
     * setTextSize as raw pixels.
     */
    protected int MATCH_PARENT = LayoutParams.MATCH_PARENT, WRAP_CONTENT = LayoutParams.WRAP_CONTENT, PX = TypedValue.COMPLEX_UNIT_PX;
    protected ViewGroup viewGroup;
    private PointsSelectDialogView dialogView;

    public LIFTDialog(Context context) {

        super(context);
        this.context = context;
        sizer = new WH(context);
        // The context must be the MainActivity hosting the dialog: it is cast here for the point
        // list and later to Activity in Show and Dismiss, and any other context throws
        // ClassCastException.
        localArrayList = ((MainActivity) context).getLocalArray();
        init();

    }

    /**
     * Order matters: each builder anchors to ids or parents made by earlier ones (rel2 inside
     * rel1, cMD below line1, each item row below the previous line). setName must follow setItemA
     * because it writes item_A_Value, and setBtn needs rel3 and v.
     */
    private void init() {

        setBg();
        setType();
        setParents();
        setTitle();
        setRel1();
        setRel2();
        setIntroductionUp();
        setCMD();
        setItemA();
        setName();
        setItemB();
        setItemC();
        setItemD();
        setRel3();
        setBtn();
        // The receiver starts listening as soon as the dialog is built, before Show is ever
        // called.
        setBroadcasr();

    }

    private void setBg() {

        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);

        // Translucent grey tint over the whole window behind the panel.
        this.setBackgroundColor(Color.argb(153, 220, 220, 220));
        this.setLayoutParams(Params);
        // In Android, setting a click listener, even null, makes the view clickable. The overlay
        // therefore consumes touches, and views beneath it cannot be tapped while it is shown.
        this.setOnClickListener(null);

    }

    private void setType() {

        type1 = ((AppVarState) context.getApplicationContext()).getTypeface();
        type2 = (sizer.getTypeface(WH.Typefaces.Type2));
        type3 = ((AppVarState) context.getApplicationContext()).getTypeface();

    }

    protected void setParents() {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sizer.getW(55), sizer.getH(65));

        background = new RelativeLayout(context);
        // The children are white, so this padding lets the black background show through as a thin
        // border around the panel.
        background.setPadding(sizer.getW(0.1), sizer.getW(0.1), sizer.getW(0.1), sizer.getW(0.1));
        layoutParams.leftMargin = sizer.getW(17);
        layoutParams.topMargin = sizer.getH(23.2);
        background.setLayoutParams(layoutParams);
        background.setId(getRandomId());
        // Panel taps reach onClick, where they match neither button and do nothing, so they are
        // consumed here.
        background.setOnClickListener(this);
        background.setBackgroundColor(Color.BLACK);
        this.addView(background);

    }

    private void setTitle() {

        title = new TextView(context);
        title.setId(getRandomId());
        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(7));

        Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(Params);

        title.setGravity(Gravity.CENTER);
        title.setText(context.getString(R.string.LIFTDialog_title));
        title.setTextSize(PX, sizer.getTextSize(18));
        title.setTextColor(Color.rgb(89, 87, 88));
        title.setBackgroundResource(R.drawable.cmd_dialog_bar);
        background.addView(title);
    }

    private void setRel1() {

        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(50));

        // Anchored under the title by id; rel1 holds the left strip and the white form area.
        Params.addRule(RelativeLayout.BELOW, title.getId());
        rel1 = new RelativeLayout(context);
        rel1.setId(getRandomId());
        rel1.setLayoutParams(Params);
        background.addView(rel1);


        Params = new RelativeLayout.LayoutParams(sizer.getW(20), MATCH_PARENT);
        Params.topMargin = sizer.getW(0.1);

        v = new View(context);
        v.setId(getRandomId());
        v.setBackgroundColor(Color.WHITE);
        v.setLayoutParams(Params);
        rel1.addView(v);

    }

    private void setRel2() {

        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // The small left and top margins let the black panel show through as divider lines around
        // the form.
        Params.leftMargin = sizer.getW(0.1);
        Params.topMargin = sizer.getW(0.1);
        Params.addRule(RelativeLayout.RIGHT_OF, v.getId());
        Params.addRule(RelativeLayout.BELOW, title.getId());
        rel2 = new RelativeLayout(context);
        rel2.setBackgroundColor(Color.WHITE);
        rel2.setLayoutParams(Params);
        rel1.addView(rel2);

    }

    private void setIntroductionUp() {

        introductionUp = new TextView(context);
        introductionUp.setId(getRandomId());
        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // The left inset uses the height-based measure, as every row label does, so all labels
        // line up.
        Params.leftMargin = sizer.getH(3);
        Params.topMargin = sizer.getH(1.2);
        introductionUp.setLayoutParams(Params);
        introductionUp.setTypeface(type3);
        introductionUp.setText(context.getString(R.string.LIFTDialog_introduction_down));
        introductionUp.setTextSize(PX, sizer.getTextSize(22));
        introductionUp.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(introductionUp);

        // Thin grey separator; the next row anchors below it by id.
        Params = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        Params.topMargin = sizer.getH(1.2);
        Params.addRule(RelativeLayout.BELOW, introductionUp.getId());
        line1 = new View(context);
        line1.setBackgroundColor(Color.GRAY);
        line1.setId(getRandomId());
        line1.setLayoutParams(Params);
        rel2.addView(line1);

    }

    private void setCMD() {

        cMD = new TextView(context);
        cMD.setId(getRandomId());
        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        Params.leftMargin = sizer.getH(3);
        Params.addRule(RelativeLayout.BELOW, line1.getId());
        Params.topMargin = sizer.getH(1.2);
        cMD.setLayoutParams(Params);
        cMD.setTypeface(type3);
        cMD.setText(context.getString(R.string.LIFTDialog_CMD));
        cMD.setTextSize(PX, sizer.getTextSize(25));
        cMD.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(cMD);

        Params = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        Params.topMargin = sizer.getH(1.2);
        Params.addRule(RelativeLayout.BELOW, cMD.getId());
        line2 = new View(context);
        line2.setBackgroundColor(Color.GRAY);
        line2.setId(getRandomId());
        line2.setLayoutParams(Params);
        rel2.addView(line2);

    }

    private void setItemA() {

        item_A_Introduction = new TextView(context);
        item_A_Introduction.setId(getRandomId());
        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        Params.leftMargin = sizer.getH(3);
        Params.addRule(RelativeLayout.BELOW, line2.getId());
        Params.topMargin = sizer.getH(1.2);
        item_A_Introduction.setLayoutParams(Params);
        item_A_Introduction.setTypeface(type3);
        item_A_Introduction.setText(context.getString(R.string.LIFTDialog_item_A));
        item_A_Introduction.setTextSize(PX, sizer.getTextSize(25));
        item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_A_Introduction);


        // Item A is a plain TextView filled by setName or the point selector, not an EditText the
        // user types into.
        item_A_Value = new TextView(context);
        item_A_Value.setId(getRandomId());
        // Value boxes take a fixed width from sizer and align their top and bottom with their
        // label, so each row keeps the label's height.
        Params = new RelativeLayout.LayoutParams(sizer.getW(7), WRAP_CONTENT);
        Params.addRule(RelativeLayout.ALIGN_TOP, item_A_Introduction.getId());
        Params.addRule(RelativeLayout.ALIGN_BOTTOM, item_A_Introduction.getId());
        Params.addRule(RelativeLayout.RIGHT_OF, item_A_Introduction.getId());
        Params.leftMargin = sizer.getW(1);
        item_A_Value.setLayoutParams(Params);
        item_A_Value.setTypeface(type3);
        item_A_Value.setPadding(0, 0, 0, 0);
        item_A_Value.setTextSize(PX, sizer.getTextSize(25));
        item_A_Value.setTextColor(Color.rgb(0, 123, 186));
        item_A_Value.setInputType(InputType.TYPE_CLASS_TEXT);
        item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_A_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_A_Value.setSingleLine(true);
        item_A_Value.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        // Each tap builds a new selector, so no selector state carries over between taps.
        item_A_Value.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView = new PointsSelectDialogView(context);
                dialogView.setPointsSelectDialogListener(new PointsSelectDialogView.PointsSelectDialogListener() {
                            @Override
                            public void onClick(String data) {
                                // Marks the name as an existing point. Confirm then sends the
                                // command and closes at once, without creating a point or waiting
                                // for replies.
                                PointsTag = true;
                                item_A_Value.setText(data);
                                dialogView.dismiss();
                            }
                        }
                );
                dialogView.show();
            }
        });

        rel2.addView(item_A_Value);

        Params = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        Params.topMargin = sizer.getH(1.2);
        Params.addRule(RelativeLayout.BELOW, item_A_Value.getId());
        line3 = new View(context);
        line3.setBackgroundColor(Color.GRAY);
        line3.setId(getRandomId());
        line3.setLayoutParams(Params);
        rel2.addView(line3);

    }


    private void setItemB() {

        item_B_Introduction = new TextView(context);
        item_B_Introduction.setId(getRandomId());
        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        Params.leftMargin = sizer.getH(3);
        Params.addRule(RelativeLayout.BELOW, line3.getId());
        Params.topMargin = sizer.getH(1.2);
        item_B_Introduction.setLayoutParams(Params);
        item_B_Introduction.setTypeface(type3);
        item_B_Introduction.setText(context.getString(R.string.LIFTDialog_item_B));
        item_B_Introduction.setTextSize(PX, sizer.getTextSize(25));
        item_B_Introduction.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_B_Introduction);


        item_B_Value = new EditText(context);
        item_B_Value.setId(getRandomId());
        Params = new RelativeLayout.LayoutParams(sizer.getW(7), WRAP_CONTENT);
        Params.addRule(RelativeLayout.ALIGN_TOP, item_B_Introduction.getId());
        Params.addRule(RelativeLayout.ALIGN_BOTTOM, item_B_Introduction.getId());
        Params.addRule(RelativeLayout.RIGHT_OF, item_B_Introduction.getId());
        Params.leftMargin = sizer.getW(1);
        item_B_Value.setLayoutParams(Params);
        item_B_Value.setTypeface(type3);
        item_B_Value.setPadding(0, 0, 0, 0);
        item_B_Value.setTextSize(PX, sizer.getTextSize(25));
        item_B_Value.setTextColor(Color.rgb(0, 123, 186));
        // Digits only, no sign; onClick further limits B to 0 through 90.
        item_B_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
        item_B_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_B_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_B_Value.setSingleLine(true);
        item_B_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_B_Value);


        item_B_Unit = new TextView(context);
        item_B_Unit.setId(getRandomId());
        Params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        Params.addRule(RelativeLayout.ALIGN_TOP, item_B_Introduction.getId());
        Params.addRule(RelativeLayout.ALIGN_BOTTOM, item_B_Introduction.getId());
        // The unit label sits to the right of the value box, so its position follows the box
        // width.
        Params.addRule(RelativeLayout.RIGHT_OF, item_B_Value.getId());
        Params.leftMargin = sizer.getW(1);
        item_B_Unit.setLayoutParams(Params);
        item_B_Unit.setTypeface(type3);
        item_B_Unit.setText(context.getString(R.string.Unit_degree));
        item_B_Unit.setTextSize(PX, sizer.getTextSize(25));
        item_B_Unit.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_B_Unit);


        Params = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        Params.topMargin = sizer.getH(1.2);
        Params.addRule(RelativeLayout.BELOW, item_B_Value.getId());
        line4 = new View(context);
        line4.setBackgroundColor(Color.GRAY);
        line4.setId(getRandomId());
        line4.setLayoutParams(Params);
        rel2.addView(line4);


    }

    private void setItemC() {

        item_C_Introduction = new TextView(context);
        item_C_Introduction.setId(getRandomId());
        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        Params.leftMargin = sizer.getH(3);
        Params.addRule(RelativeLayout.BELOW, line4.getId());
        Params.topMargin = sizer.getH(1.2);
        item_C_Introduction.setLayoutParams(Params);
        item_C_Introduction.setTypeface(type3);
        item_C_Introduction.setText(context.getString(R.string.LIFTDialog_item_C));
        item_C_Introduction.setTextSize(PX, sizer.getTextSize(25));
        item_C_Introduction.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_C_Introduction);


        item_C_Value = new EditText(context);
        item_C_Value.setId(getRandomId());
        Params = new RelativeLayout.LayoutParams(sizer.getW(7), WRAP_CONTENT);
        Params.addRule(RelativeLayout.ALIGN_TOP, item_C_Introduction.getId());
        Params.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
        Params.addRule(RelativeLayout.RIGHT_OF, item_C_Introduction.getId());
        Params.leftMargin = sizer.getW(1);
        item_C_Value.setLayoutParams(Params);
        item_C_Value.setTypeface(type3);
        item_C_Value.setPadding(0, 0, 0, 0);
        item_C_Value.setTextSize(PX, sizer.getTextSize(25));
        item_C_Value.setTextColor(Color.rgb(0, 123, 186));
        // Signed, so a minus sign can be typed; onClick accepts -360 through 360.
        item_C_Value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        item_C_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_C_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_C_Value.setSingleLine(true);
        item_C_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_C_Value);


        item_C_Unit = new TextView(context);
        item_C_Unit.setId(getRandomId());
        Params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        Params.addRule(RelativeLayout.ALIGN_TOP, item_C_Introduction.getId());
        Params.addRule(RelativeLayout.ALIGN_BOTTOM, item_C_Introduction.getId());
        Params.addRule(RelativeLayout.RIGHT_OF, item_C_Value.getId());
        Params.leftMargin = sizer.getW(1);
        item_C_Unit.setLayoutParams(Params);
        item_C_Unit.setTypeface(type3);
        item_C_Unit.setText(context.getString(R.string.Unit_mm));
        item_C_Unit.setTextSize(PX, sizer.getTextSize(25));
        item_C_Unit.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_C_Unit);


        Params = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        Params.topMargin = sizer.getH(1.2);
        // This separator anchors to the unit label rather than the value box; both share the
        // label's top and bottom alignment.
        Params.addRule(RelativeLayout.BELOW, item_C_Unit.getId());
        line5 = new View(context);
        line5.setBackgroundColor(Color.GRAY);
        line5.setId(getRandomId());
        line5.setLayoutParams(Params);
        rel2.addView(line5);


    }

    private void setItemD() {

        item_D_Introduction = new TextView(context);
        item_D_Introduction.setId(getRandomId());
        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        Params.leftMargin = sizer.getH(3);
        Params.addRule(RelativeLayout.BELOW, line5.getId());
        Params.topMargin = sizer.getH(1.2);
        item_D_Introduction.setLayoutParams(Params);
        item_D_Introduction.setTypeface(type3);
        item_D_Introduction.setText(context.getString(R.string.LIFTDialog_item_D));
        item_D_Introduction.setTextSize(PX, sizer.getTextSize(25));
        item_D_Introduction.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_D_Introduction);


        item_D_Value = new EditText(context);
        item_D_Value.setId(getRandomId());
        Params = new RelativeLayout.LayoutParams(sizer.getW(7), WRAP_CONTENT);
        Params.addRule(RelativeLayout.ALIGN_TOP, item_D_Introduction.getId());
        Params.addRule(RelativeLayout.ALIGN_BOTTOM, item_D_Introduction.getId());
        Params.addRule(RelativeLayout.RIGHT_OF, item_D_Introduction.getId());
        Params.leftMargin = sizer.getW(1);
        item_D_Value.setLayoutParams(Params);
        item_D_Value.setTypeface(type3);
        item_D_Value.setPadding(0, 0, 0, 0);
        item_D_Value.setTextSize(PX, sizer.getTextSize(25));
        item_D_Value.setTextColor(Color.rgb(0, 123, 186));
        item_D_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        // onClick only checks that D is not empty; it applies no range to D.
        item_D_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
        item_D_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_D_Value.setSingleLine(true);
        item_D_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_D_Value);


        item_D_Unit = new TextView(context);
        item_D_Unit.setId(getRandomId());
        Params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        Params.addRule(RelativeLayout.ALIGN_TOP, item_D_Introduction.getId());
        Params.addRule(RelativeLayout.ALIGN_BOTTOM, item_D_Introduction.getId());
        Params.addRule(RelativeLayout.RIGHT_OF, item_D_Value.getId());
        Params.leftMargin = sizer.getW(1);
        item_D_Unit.setLayoutParams(Params);
        item_D_Unit.setTypeface(type3);
        item_D_Unit.setText(context.getString(R.string.Unit_degree));
        item_D_Unit.setTextSize(PX, sizer.getTextSize(25));
        item_D_Unit.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_D_Unit);


        Params = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        Params.topMargin = sizer.getH(1.2);
        Params.addRule(RelativeLayout.BELOW, item_D_Unit.getId());
        line6 = new View(context);
        line6.setBackgroundColor(Color.GRAY);
        line6.setId(getRandomId());
        line6.setLayoutParams(Params);
        rel2.addView(line6);


    }

    private void setRel3() {

        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);

        // The button row sits under rel1 and fills the remaining panel height.
        Params.addRule(RelativeLayout.BELOW, rel1.getId());
        rel3 = new RelativeLayout(context);
        rel3.setId(getRandomId());
        rel3.setLayoutParams(Params);
        background.addView(rel3);

    }

    private void setBtn() {

        define = new LeftImageRightText(context);
        define.setId(getRandomId());
        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(sizer.getW(15), MATCH_PARENT);
        // Confirm is pinned to the right edge of the button row.
        Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        Params.topMargin = sizer.getW(0.1);
        define.setLayoutParams(Params);
        define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
        define.setBackgroudn(R.drawable.create_dialog_savefile_select);
        define.setText(context.getString(R.string.CDVConnectButton), sizer.getW(1), 18);
        define.setOnClickListener(this);
        rel3.addView(define);

        cancel = new LeftImageRightText(context);
        cancel.setId(getRandomId());
        Params = new RelativeLayout.LayoutParams(sizer.getW(15), MATCH_PARENT);
        Params.addRule(RelativeLayout.RIGHT_OF, v.getId());
        Params.topMargin = sizer.getW(0.1);
        cancel.setLayoutParams(Params);
        cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
        cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
        cancel.setText(context.getString(R.string.CDVCancelButton), sizer.getW(1), 18);
        cancel.setOnClickListener(this);
        rel3.addView(cancel);


        Params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        Params.topMargin = sizer.getW(0.1);
        Params.leftMargin = sizer.getW(0.1);
        Params.rightMargin = sizer.getW(0.1);
        // Decorative bar filling the gap between the two buttons; its small margins let the black
        // border show.
        Params.addRule(RelativeLayout.LEFT_OF, define.getId());
        Params.addRule(RelativeLayout.RIGHT_OF, cancel.getId());
        View x = new View(context);
        x.setLayoutParams(Params);

        x.setBackgroundResource(R.drawable.cmd_dialog_bar);
        rel3.addView(x);

    }

    // Picks the first "RZ<n>" name not yet used by a stored point.
    private void setName() {
        boolean set = true;
        int num = 1;

        // The scan restarts after each match, so stored names in any order are skipped. With RZ2
        // and RZ1 stored, pass one finds RZ1 and moves to 2, pass two finds RZ2 and moves to 3,
        // and pass three finds nothing, so RZ3 is used. An empty list gives RZ1.
        while (set) {
            set = false;

            for (int i = 0; i < localArrayList.size(); i++) {

                if (localArrayList.get(i).Name.equals("RZ" + num)) {
                    num++;
                    set = true;
                    break;
                }
            }
        }

        item_A_Value.setText("RZ" + num);
    }

    /**
     * Without a listener, confirm neither checks the fields nor sends anything; it only closes the
     * dialog if a point was picked.
     */
    public void setDialogonClick(LIFTDialogClick onClick) {

        this.dialogonClick = onClick;

    }

    private void setBroadcasr() {

        // Handles POINTS_DIALOG_KEY broadcasts; the address field tells which of the five
        // requested registers the reply answers.
        PointsBroadcast = new BroadcastReceiverCenter(context, "POINTS_DIALOG_KEY") {

            @Override
            public void runReceive(Intent intent) {

                if (intent.getAction().equals("POINTS_DIALOG_KEY")) {

                    Bundle bundle = intent.getExtras();
                    int ADDRESS_BUNDLE;
                    ADDRESS_BUNDLE = bundle.getInt("POINTS_DIALOG_ADDRESS_BUNDLE");
                    ArrayList<PointData> localArr;

                    // Each case sets its flag before parsing. A reply that fails to parse, or
                    // finds the list empty, still counts toward closing the dialog.
                    switch (ADDRESS_BUNDLE) {
                        case 154:
                            checkData[4] = true;
                            // The list is fetched again, and the reply goes to its last element,
                            // which is the point confirm just appended.
                            localArr = ((MainActivity) LIFTDialog.this.context).getLocalArray();

                            try {
                                PointData point = localArr.get(localArr.size() - 1);

                                // Hand becomes 0 for a non-negative reply and 1 for a negative
                                // one; for example FFFFFFFF parses to -1 and gives 1. If parsing
                                // throws, Hand keeps the value set when the point was created.
                                if (getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE")) >= 0) {
                                    localArr.get(localArr.size() - 1).Hand = 0L;
                                } else {
                                    localArr.get(localArr.size() - 1).Hand = 1L;
                                }

                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;

                        case 240:
                            checkData[0] = true;
                            localArr = ((MainActivity) LIFTDialog.this.context).getLocalArray();


                            try {
                                // Any exception here, such as an empty value array or an empty
                                // list, is swallowed, and X keeps its earlier value; the Y, Z and
                                // RZ cases below behave the same way.
                                localArr.get(localArr.size() - 1).X = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();

                            break;

                        case 242:
                            checkData[1] = true;
                            localArr = ((MainActivity) LIFTDialog.this.context).getLocalArray();

                            try {
                                localArr.get(localArr.size() - 1).Y = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;

                        case 244:
                            checkData[2] = true;
                            localArr = ((MainActivity) LIFTDialog.this.context).getLocalArray();

                            try {
                                localArr.get(localArr.size() - 1).Z = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;

                        case 250:
                            checkData[3] = true;
                            localArr = ((MainActivity) LIFTDialog.this.context).getLocalArray();

                            try {
                                localArr.get(localArr.size() - 1).RZ = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                    }
                }
            }
        };
        PointsBroadcast.onRegister();

    }

    private void checkDismiss() {

        // Returns at the first missing reply and closes only when all five flags are set. The
        // flags are never reset, so this closing happens at most once per instance.
        for (int i = 0; i < checkData.length; i++) {

            if (!checkData[i]) {
                return;
            }

        }

        Dismiss();
    }

    public boolean isShowing() {
        return isShow;
    }

    public LIFTDialog Show() {

        // Adds the overlay to the root of the decor view so it covers the whole window. Calling
        // Show while the overlay is still attached makes addView throw, because the view already
        // has a parent.
        Activity activity = (Activity) context;
        ((ViewGroup) activity.getWindow().getDecorView().getRootView()).addView(this);
        isShow = true;
        return this;
    }

    public void Dismiss() {
        Activity activity;

        // The null check lets Dismiss run again without unregistering twice.
        if (PointsBroadcast != null) {
            PointsBroadcast.unRegister();
            PointsBroadcast = null;
        }

        activity = (Activity) context;

        ((ViewGroup) activity.getWindow().getDecorView().getRootView()).removeView(this);
        isShow = false;

        // Only a request to the runtime; it does not guarantee a collection.
        System.gc();

    }

    protected int getRandomId() {
        // Yields an id from 0 to 999999; the RelativeLayout rules above find their anchor views
        // through these ids.
        double randomDouble = Math.random() * 1000000;
        return (int) randomDouble;
    }

    // True when the text is not a whole number from min to max inclusive.
    private boolean outOfRange(String text, int min, int max) {
        try {
            // Text too long for an int, such as 15 digits, throws here and so counts as out of
            // range, as does empty or non-numeric text.
            int value = Integer.parseInt(text);
            return value < min || value > max;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == define.getId()) {
            if (dialogonClick != null) {

                // Checked before any field. The fields are then checked in order A to D, and the
                // first failure shows its toast and stops the press.
                if (!getCmdAPI().equals("")) {

                    if (item_A_Value.getText().toString().equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.Item_A_value_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (item_B_Value.getText().toString().equals("") || outOfRange(item_B_Value.getText().toString(), 0, 90)) {
                        Toast.makeText(context, context.getResources().getString(R.string.Item_B_value_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (item_C_Value.getText().toString().equals("") || outOfRange(item_C_Value.getText().toString(), -360, 360)) {
                        Toast.makeText(context, context.getResources().getString(R.string.Item_C_value_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (item_D_Value.getText().toString().equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.Item_D_value_error), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Only a name not picked from the selector creates a point, and only on the
                    // first press. Since PointsTag is set here, later presses resend the command
                    // without adding points.
                    if (!PointsTag) {
                        PointsTag = true;
                        readPending = true;

                        ArrayList<PointData> localArr;
                        localArr = ((MainActivity) context).getLocalArray();
                        PointData point;
                        point = new PointData();
                        // Computed before the add, so with three stored points the new one gets
                        // 1004.
                        point.Number = localArr.size() + 1 + 1000;
                        point.Name = item_A_Value.getText().toString();
                        // Starts as 0 or 1 at random until the reply for address 154 overwrites
                        // it.
                        point.Hand = (long) (Math.random() * 2);
                        localArr.add(point);

                        // These are the same five addresses the receiver handles; each is read as
                        // two registers with identifier 2.
                        int[] address = {154, 240, 242, 244, 250};

                        for (int i = 0; i < address.length; i++) {
                            SendReadMultipleRegisters(2, address[i], 2);
                        }
                    }
                    // getCmdAPI ends with a comma, which is cut off here. With A=RZ1, B=30, C=-5
                    // and D=10, the listener gets Lift("RZ1",30,-5,10) followed by a newline.
                    dialogonClick.onClick("Lift(" + getCmdAPI().substring(0, getCmdAPI().length() - 1) + ")\n");

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.Item_No_value_error), Toast.LENGTH_SHORT).show();
                }

            }

            // Checked after the command is sent, so a picked point closes the dialog right away. A
            // created point closes it once checkDismiss sees every reply.
            if (PointsTag && !readPending) {
                Dismiss();
            }

        } else if (view.getId() == cancel.getId()) {
            // Cancel closes without sending anything; a point already appended by an earlier
            // confirm stays in the list.
            Dismiss();
        }

    }

    // Joins the register words in reverse order and parses them as a hex int.
    public Long getResponseCMD(String[] EquipmentDataArr) {
        String data = "";

        // Pairs of entries keep their inner order while the pairs themselves are reversed:
        // ["12","34","56","78"] becomes 56781234. An odd last entry is ignored.
        for (int i = 0; i < EquipmentDataArr.length / 2; i++) {
            data = EquipmentDataArr[i * 2] + EquipmentDataArr[i * 2 + 1] + data;
        }

        // An empty array leaves data empty, and BigInteger then throws NumberFormatException.
        // intValue keeps the low 32 bits as a signed value, so FFFFFFFF returns -1.
        BigInteger temp = new BigInteger(data, 16);
        return (long) temp.intValue();
    }

    public void SendReadMultipleRegisters(int identifier, int address, int count) {
        // Requests a register read by broadcasting READ_CMD_KEY with identifier, start address and
        // count; setBroadcasr matches the replies by their address field.
        Intent intent = new Intent();
        intent.setAction("READ_CMD_KEY");
        Bundle bundle = new Bundle();
        bundle.putInt("ReadCMDBundleKey_ID", identifier);
        bundle.putInt("ReadCMDBundleKey_ADDRESS", address);
        bundle.putInt("ReadCMDBundleKey_COUNT", count);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);

    }

    private String getCmdAPI() {
        // The name goes in quotes, followed by B, C and D, comma separated.
        String data = "\"" + item_A_Value.getText().toString() + "\"," +
                item_B_Value.getText() + "," +
                item_C_Value.getText() + "," +
                item_D_Value.getText();

        // split drops trailing empty pieces, and the loop stops at the first empty one, so only
        // the leading run of filled fields is kept. With C empty, "RZ1",30,,10 gives "RZ1",30, and
        // D is dropped; each kept piece carries a trailing comma.
        String[] dataTemp = data.split(",");
        data = "";

        for (int i = 0; i < dataTemp.length; i++) {
            if (!dataTemp[i].equals("")) {
                data = data + dataTemp[i] + ",";
            } else {
                break;
            }
        }


        return data;
    }

    /**
     * Receives the finished command text, Lift(...) plus a newline, each time confirm passes the
     * field checks.
     */
    public interface LIFTDialogClick {

        void onClick(String cmd);

    }

}
