/*
 * Builds a modal overlay, entirely in code, that asks the user to confirm a servo-on command and
 * then collects point readings that arrive by broadcast. The constructor builds the views in a
 * fixed order and registers a receiver at once. Show adds the overlay over the activity window,
 * and Dismiss removes it and unregisters the receiver. Pressing confirm passes the command text to
 * the registered ROBOTSERVOONDialogClick. Each broadcast carrying one of five register addresses
 * stores a decoded value into the last PointData of MainActivity's list, and once all five have
 * arrived the overlay dismisses itself.
 */
package com.BraviNor.CMDDialog.Variable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class ServoOnDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick, OnClickListener {
    private RelativeLayout background;
    private TextView title;
    private RelativeLayout rel1;
    private RelativeLayout rel2;
    private RelativeLayout rel3;
    private TextView item_A_Introduction;
    private TextView item_A_Value;
    private TextView introductionUp;
    private TextView introductionDown;
    private TextView cMD;
    private TextView commandType;
    View spacer;
    private View line1;
    private View line2;
    private View line3;
    private View line4;
    private View line5;
    private View line6;
    protected int MATCH_PARENT = LayoutParams.MATCH_PARENT;
    protected int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
    /**
     * Unit passed to setTextSize, so the values from sizer.getTextSize are taken as raw pixels.
     */
    protected int PX = TypedValue.COMPLEX_UNIT_PX;
    protected WH sizer;
    protected Context context;
    private Typeface type1;
    private Typeface type2;
    private Typeface type3;
    private LeftImageRightText define;
    private LeftImageRightText cancel;
    protected ViewGroup viewGroup;
    private BroadcastReceiverCenter PointsBroadcast;
    private PointsSelectDialogView dialogView;
    private ArrayList<PointData> localArrayList;

    private boolean isShow = false;
    /**
     * Set the first time confirm sends the command, so the listener fires at most once per dialog.
     */
    private boolean PointsTag = false;
    /**
     * One flag per awaited reading, in the order X, Y, Z, RZ, Hand (addresses 240, 242, 244, 250,
     * 154). Flags are never cleared, so a dialog instance completes at most once.
     */
    private boolean[] checkData = new boolean[]{false, false, false, false, false};

    public ServoOnDialog(Context context) {
        super(context);
        this.context = context;
        this.sizer = new WH(context);
        // The context must be a MainActivity or this cast throws; setName scans the list kept here
        // for names already taken.
        localArrayList = ((MainActivity) context).getLocalArray();
        init();
    }

    /**
     * The order matters: each step places its views with RelativeLayout rules that use the ids of
     * views made by earlier steps (title, spacer, line1, rel1), and calling getId on a view not
     * yet created would throw a NullPointerException. The receiver is registered here, so readings
     * are collected from construction on, even before Show.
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
        setRel3();
        setBtn();
        setBroadcasr();
    }

    private void setBg() {
        RelativeLayout.LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // Alpha 153 of 255 gives a translucent gray that dims the screen behind the dialog.
        setBackgroundColor(Color.argb(153, 220, 220, 220));
        setLayoutParams(params);
        // setOnClickListener makes the view clickable even with a null listener, so taps on the
        // dimmed area are consumed instead of reaching the views underneath.
        setOnClickListener(null);
    }

    private void setType() {
        // type1 and type3 are the same application-wide typeface; type3 is the one applied to the
        // text views.
        this.type1 = ((AppVarState) (context.getApplicationContext())).getTypeface();
        this.type2 = sizer.getTypeface(WH.Typefaces.Type2);
        this.type3 = ((AppVarState) (context.getApplicationContext())).getTypeface();
    }

    protected void setParents() {
        // WH turns each number into pixels for the box size and its left and top offsets; the 0.1
        // padding over a black background leaves a thin black frame around the white content.
        RelativeLayout.LayoutParams params = new LayoutParams(sizer.getW(55.0), sizer.getH(65.0));
        background = new RelativeLayout(context);
        background.setPadding(sizer.getW(0.1), sizer.getW(0.1), sizer.getW(0.1), sizer.getW(0.1));
        params.leftMargin = sizer.getW(17.0);
        params.topMargin = sizer.getH(23.2);
        background.setLayoutParams(params);
        background.setId(getRandomId());
        // Clicks on the box reach onClick but match neither button id, so they are taken here and
        // cause no action.
        background.setOnClickListener(this);
        background.setBackgroundColor(Color.BLACK);
        addView(background);
    }

    private void setTitle() {
        title = new TextView(context);
        title.setId(getRandomId());
        LayoutParams params = new LayoutParams(MATCH_PARENT, sizer.getH(7.0));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(params);
        title.setGravity(Gravity.CENTER);
        title.setText(context.getString(R.string.ROBOTSERVOONDialog_title));
        title.setTextSize(PX, sizer.getTextSize(18));
        title.setTextColor(Color.rgb(89, 87, 88));
        title.setBackgroundResource(R.drawable.cmd_dialog_bar);
        background.addView(title);
    }

    private void setRel1() {
        LayoutParams params = new LayoutParams(MATCH_PARENT, sizer.getH(50.0));
        params.addRule(RelativeLayout.BELOW, title.getId());
        rel1 = new RelativeLayout(context);
        rel1.setId(getRandomId());
        rel1.setLayoutParams(params);
        background.addView(rel1);

        // A white column on the left of rel1; rel2 and the cancel button are placed to its right.
        LayoutParams paramsSpacer = new LayoutParams(sizer.getW(20.0), MATCH_PARENT);
        paramsSpacer.topMargin = sizer.getW(0.1);
        spacer = new View(context);
        spacer.setId(getRandomId());
        spacer.setBackgroundColor(Color.WHITE);
        spacer.setLayoutParams(paramsSpacer);
        rel1.addView(spacer);
    }

    private void setRel2() {
        LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.leftMargin = sizer.getW(0.1);
        params.topMargin = sizer.getW(0.1);
        params.addRule(RelativeLayout.RIGHT_OF, spacer.getId());
        params.addRule(RelativeLayout.BELOW, title.getId());
        rel2 = new RelativeLayout(context);
        rel2.setBackgroundColor(Color.WHITE);
        rel2.setLayoutParams(params);
        rel1.addView(rel2);
    }

    private void setIntroductionUp() {
        introductionUp = new TextView(context);
        introductionUp.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = sizer.getH(3.0);
        params.topMargin = sizer.getH(1.2);
        introductionUp.setLayoutParams(params);
        introductionUp.setTypeface(type3);
        introductionUp.setText(
                context.getString(R.string.ROBOTSERVOONDialog_introduction_down));
        introductionUp.setTextSize(PX, sizer.getTextSize(22));
        introductionUp.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(introductionUp);

        // Divider lines are 0.3 high and are stacked under the text above them, which in turn
        // places the next text view.
        LayoutParams lineparams = new LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        lineparams.topMargin = sizer.getH(1.2);
        lineparams.addRule(RelativeLayout.BELOW, introductionUp.getId());
        line1 = new View(context);
        line1.setBackgroundColor(Color.GRAY);
        line1.setId(getRandomId());
        line1.setLayoutParams(lineparams);
        rel2.addView(line1);
    }

    private void setCMD() {
        cMD = new TextView(context);
        cMD.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = sizer.getH(3.0);
        params.addRule(RelativeLayout.BELOW, line1.getId());
        params.topMargin = sizer.getH(1.2);
        cMD.setLayoutParams(params);
        cMD.setTypeface(type3);
        cMD.setText(context.getString(R.string.ROBOTSERVOONDialog_CMD));
        cMD.setTextSize(PX, sizer.getTextSize(25));
        cMD.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(cMD);

        LayoutParams lineParams = new LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        lineParams.topMargin = sizer.getH(1.2);
        lineParams.addRule(RelativeLayout.BELOW, cMD.getId());
        line2 = new View(context);
        line2.setBackgroundColor(Color.GRAY);
        line2.setId(getRandomId());
        line2.setLayoutParams(lineParams);
        rel2.addView(line2);
    }

    private void setRel3() {
        RelativeLayout.LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // rel3 fills the rest of the box under rel1 and holds the buttons.
        params.addRule(RelativeLayout.BELOW, rel1.getId());
        rel3 = new RelativeLayout(context);
        rel3.setId(getRandomId());
        rel3.setLayoutParams(params);
        background.addView(rel3);
    }

    /**
     * Confirm sits at the right edge of rel3 and cancel to the right of the spacer column. The
     * save view fills the gap between them with the title bar's drawable.
     */
    private void setBtn() {
        define = new LeftImageRightText(context);
        define.setId(getRandomId());
        RelativeLayout.LayoutParams defineParams = new LayoutParams(sizer.getW(15.0), MATCH_PARENT);
        defineParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        defineParams.topMargin = sizer.getW(0.1);
        define.setLayoutParams(defineParams);
        define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
        define.setBackgroudn(R.drawable.create_dialog_savefile_select);
        define.setText(context.getString(R.string.CDVConnectButton), sizer.getW(1.0), 18);
        define.setOnClickListener(this);
        rel3.addView(define);

        cancel = new LeftImageRightText(context);
        cancel.setId(getRandomId());
        LayoutParams cancelParams = new LayoutParams(sizer.getW(15.0), MATCH_PARENT);
        cancelParams.addRule(RelativeLayout.RIGHT_OF, spacer.getId());
        cancelParams.topMargin = sizer.getW(0.1);
        cancel.setLayoutParams(cancelParams);
        cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
        cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
        cancel.setText(context.getString(R.string.CDVCancelButton), sizer.getW(1.0), 18);
        cancel.setOnClickListener(this);
        rel3.addView(cancel);

        LayoutParams saveParams = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        saveParams.topMargin = sizer.getW(0.1);
        saveParams.leftMargin = sizer.getW(0.1);
        saveParams.rightMargin = sizer.getW(0.1);
        saveParams.addRule(RelativeLayout.LEFT_OF, define.getId());
        saveParams.addRule(RelativeLayout.RIGHT_OF, cancel.getId());
        View save = new View(context);
        save.setLayoutParams(saveParams);
        save.setBackgroundResource(R.drawable.cmd_dialog_bar);
        rel3.addView(save);
    }

    /**
     * Picks the lowest name RZn, starting at RZ1, that no point in localArrayList uses. Each match
     * raises the number and restarts the scan, because a point with the new name may come earlier
     * in the list. For names RZ2, RZ1 the first pass moves to 2 at index 1, the second pass finds
     * RZ2 at index 0 and moves to 3, and the third finds nothing, giving RZ3.
     */
    private void setName() {
        boolean flag = true;
        int number = 1;
        while (flag) {
            flag = false;
            for (int i = 0; i < localArrayList.size(); i++) {
                if (localArrayList.get(i).Name.equals("RZ" + number)) {
                    number++;
                    flag = true;
                    break;
                }
            }
        }
        item_A_Value.setText("RZ" + number);
    }

    private ROBOTSERVOONDialogClick dialogonClick;

    public void setDialogonClick(ROBOTSERVOONDialogClick dialogonClick) {
        this.dialogonClick = dialogonClick;
    }

    /**
     * Receives the command text when the user confirms.
     */
    public static interface ROBOTSERVOONDialogClick {
        public void onClick(String code);
    }

    private void setBroadcasr() {
        // Only intents with action POINTS_DIALOG_KEY are handled; the address extra selects which
        // field of the newest point the value fills.
        PointsBroadcast = new BroadcastReceiverCenter(context, "POINTS_DIALOG_KEY") {
            @Override
            public void runReceive(Intent intent) {
                if (intent.getAction().equals("POINTS_DIALOG_KEY")) {
                    Bundle bundle = intent.getExtras();
                    // The newest point is fetched again from MainActivity on every broadcast and
                    // is the last entry of its list. Each case sets its flag before decoding, and
                    // the try swallows any failure, such as an empty list or a missing or empty
                    // value array. A failed reading therefore still counts toward checkDismiss and
                    // leaves the field unchanged.
                    switch (bundle.getInt("POINTS_DIALOG_ADDRESS_BUNDLE")) {
                        case 154:
                            checkData[4] = true;
                            ArrayList<PointData> pointData = ((MainActivity) context).getLocalArray();
                            try {
                                // Hand stores 0 when the decoded value is zero or positive and 1
                                // when it is negative; for example it stores 1 for the pairs 00 0A
                                // FF FF, which decode to -65526.
                                pointData.get(pointData.size() - 1).Hand
                                        = (getResponseCMD(
                                        bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"))
                                        >= 0L) ? 0L : 1L;
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                        case 240:
                            checkData[0] = true;
                            pointData = ((MainActivity) context).getLocalArray();
                            try {
                                pointData.get(pointData.size() - 1).X
                                        = getResponseCMD(
                                        bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                        case 242:
                            checkData[1] = true;
                            pointData = ((MainActivity) context).getLocalArray();
                            try {
                                pointData.get(pointData.size() - 1).Y
                                        = getResponseCMD(
                                        bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                        case 244:
                            checkData[2] = true;
                            pointData = ((MainActivity) context).getLocalArray();
                            try {
                                pointData.get(pointData.size() - 1).Z
                                        = getResponseCMD(
                                        bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                        case 250:
                            checkData[3] = true;
                            pointData = ((MainActivity) context).getLocalArray();
                            try {
                                pointData.get(pointData.size() - 1).RZ
                                        = getResponseCMD(
                                        bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                    }
                }
            }
        };
        // Registers once per dialog; Dismiss unregisters and nulls the field, so later Dismiss
        // calls skip this step.
        PointsBroadcast.onRegister();
    }

    /**
     * Returns at the first reading still missing; it calls Dismiss only after all five addresses
     * have been received.
     */
    private void checkDismiss() {
        for (int i = 0; i < checkData.length; i++) {
            if (!checkData[i]) return;
        }
        Dismiss();
    }

    public boolean isShowing() {
        return isShow;
    }

    public ServoOnDialog Show() {
        ((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).addView(this);
        isShow = true;
        return this;
    }

    public void Dismiss() {
        if (PointsBroadcast != null) {
            PointsBroadcast.unRegister();
            PointsBroadcast = null;
        }
        ((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).removeView(this);
        isShow = false;
        System.gc();
    }

    /**
     * Draws a view id from 0 to 999999 at random; ids are used for RelativeLayout rules and for
     * telling the buttons apart in onClick.
     */
    protected int getRandomId() {
        return (int) (Math.random() * 1000000);
    }

    @Override
    public void onClick(View view) {
        // Confirm sends the command only when a listener is set, the command text is not empty and
        // nothing has been sent yet; the dialog then dismisses. With no listener PointsTag stays
        // false, so confirm leaves the dialog open.
        if (view.getId() == define.getId()) {
            if (dialogonClick != null && !getCmdAPI().equals("")) {
                if (!PointsTag) {
                    PointsTag = true;
                    dialogonClick.onClick(getCmdAPI());
                }
            }
            if (PointsTag) {
                Dismiss();
            }
        } else if (view.getId() == cancel.getId()) {
            Dismiss();
        }
    }

    /**
     * Joins the strings in pairs and puts each new pair in front, so the last pair becomes the
     * most significant part of the hex number. An odd trailing string is ignored. For
     * {"00","0A","FF","FF"} the text is FFFF000A, and its low 32 bits read as a signed int give
     * -65526, which is widened to Long. An empty array leaves an empty string, which BigInteger
     * rejects with NumberFormatException.
     */
    public Long getResponseCMD(String[] str) {
        String hexX = "";
        for (int i = 0; i < str.length / 2; i++) {
            hexX = str[2 * i] + "" + str[2 * i + 1] + hexX;
        }
        return (long) new BigInteger(hexX, 16).intValue();
    }

    /**
     * Puts the device id, start address and count into a READ_CMD_KEY broadcast; this method does
     * not wait for or match any reply.
     */
    public void SendReadMultipleRegisters(int ID, int Address, int Number) {
        Intent intent = new Intent();
        intent.setAction("READ_CMD_KEY");
        Bundle bundle = new Bundle();
        bundle.putInt("ReadCMDBundleKey_ID", ID);
        bundle.putInt("ReadCMDBundleKey_ADDRESS", Address);
        bundle.putInt("ReadCMDBundleKey_COUNT", Number);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * The fixed command text handed to the listener; onClick checks that it is not empty before
     * sending it.
     */
    private String getCmdAPI() {
        return "RobotServoON()";
    }

}
