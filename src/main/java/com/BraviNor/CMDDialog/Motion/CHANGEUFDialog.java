/*
 * Builds a full-screen overlay holding a panel for a ChangeUF command: a title bar, an
 * introduction line, a command label, one numeric field and confirm/cancel buttons. init creates
 * the views in a fixed order because later views anchor their RelativeLayout rules to the ids of
 * earlier ones. On confirm, the field must hold a value from 0 to 5, which is sent to the
 * registered CHANGEUFDialogClick as "ChangeUF(n)\n" before the overlay closes. A broadcast
 * receiver, registered during construction, listens for "POINTS_DIALOG_KEY" replies and writes
 * decoded register values into the last PointData of the activity's list. Once all five expected
 * addresses have answered, the receiver closes the overlay.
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

/**
 * 建立ChangeUF指令Dialog
 */
public class CHANGEUFDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick, View.OnClickListener {
    //=======================================UI===============================================
    private RelativeLayout background;
    /**
     * rel1 holds the white left strip and the content column rel2, and rel3 is the button row
     * placed below rel1.
     */
    private RelativeLayout rel1, rel2, rel3;
    View leftBar;
    private TextView title;
    private Typeface type1, type2, type3;//Typeface
    //控制類型
    private TextView introductionUp, introductionDown, commandLabel, commandType, item_A_Introduction;
    //命令參數
    private EditText item_A_Value;
    //按鈕式和下拉式在這裡宣告XD
    private LeftImageRightText define, cancel;
    //分隔線
    private View line1, line2, line3, line4, line5,line6;
    /**
     * Shorthands for the layout constants. PX makes setTextSize treat the sizes passed to it as
     * raw pixels rather than scaled units.
     */
    protected int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    protected int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int PX = TypedValue.COMPLEX_UNIT_PX;
    protected ViewGroup viewGroup;
    protected Context context;
    protected WH sizer;
    //=======================================Structure===============================================
    private boolean isShow = false;
    /**
     * Filled once at construction. The receiver fetches getLocalArray again on every broadcast
     * rather than reading this field.
     */
    private ArrayList<PointData> localArrayList;
    private PointsSelectDialogView dialogView;
    //=======================================Data===============================================
    private CHANGEUFDialogClick dialogonClick;
    /**
     * Becomes true once a valid command has been passed to the listener. It blocks a second send
     * and lets the define branch dismiss the overlay.
     */
    private boolean PointsTag = false;
    //=======================================Broadcast===============================================
    private BroadcastReceiverCenter PointsBroadcast;
    /**
     * One flag per expected register reply: indexes 0 to 3 for addresses 240, 242, 244 and 250,
     * and index 4 for address 154. checkDismiss closes the overlay only when all five are true.
     */
    private boolean checkData[] ={false,false,false,false,false};

    /**
     * The context is cast to MainActivity here and to Activity in Show and Dismiss, so it must be
     * a MainActivity or the casts throw ClassCastException.
     */
    public CHANGEUFDialog(Context context) {
        super(context);
        this.context = context;
        sizer = new WH(context);
        localArrayList = ((MainActivity) context).getLocalArray();
        init();
    }

    /**
     * The order is required: setRel2 anchors to title and leftBar, setCMD to line1, setItemA to
     * line2, and setBtn uses leftBar and the rel3 container. The receiver is registered last, so
     * it is live as soon as the view is built, even before Show.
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
        setRel3();
        setBtn();
        setBroadcasr();
    }

    private void setBg() {
        LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // An alpha of 153 out of 255 gives a translucent grey that dims the screen behind the
        // panel.
        setBackgroundColor(Color.argb(153, 220, 220, 220));
        setLayoutParams(params);
        // setOnClickListener marks the view clickable even when the listener is null, so taps on
        // the dimmed area are consumed here and do not reach the views underneath.
        setOnClickListener(null);
    }

    private void setType() {
        type1 = ((AppVarState) (context.getApplicationContext())).getTypeface();
        type2 = sizer.getTypeface(WH.Typefaces.Type2);
        type3 = ((AppVarState) (context.getApplicationContext())).getTypeface();
    }


    protected void setParents() {
        LayoutParams params = new LayoutParams(sizer.getW(55), sizer.getH(65));
        background = new RelativeLayout(context);
        // The padding lets the black background show as a thin border around the title and the
        // content.
        background.setPadding(sizer.getW(0.1), sizer.getW(0.1), sizer.getW(0.1), sizer.getW(0.1));
        params.leftMargin = sizer.getW(17);
        params.topMargin = sizer.getH(23.2);
        background.setLayoutParams(params);
        // Ids come from getRandomId, and the RelativeLayout rules below locate views through these
        // ids.
        background.setId(getRandomId());
        // Taps on the panel reach onClick, which matches neither button id, so they do nothing
        // beyond being consumed.
        background.setOnClickListener(this);
        background.setBackgroundColor(Color.BLACK);
        this.addView(background);
    }

    private void setTitle() {
        title = new TextView(context);
        title.setId(getRandomId());
        LayoutParams params = new LayoutParams(MATCH_PARENT, sizer.getH(7));
        params.addRule(CENTER_HORIZONTAL);
        title.setLayoutParams(params);
        title.setGravity(Gravity.CENTER);
        title.setText(context.getString(R.string.CHANGEUFDialog_title));
        title.setTextSize(PX, sizer.getTextSize(18));
        title.setTextColor(Color.rgb(89, 87, 88));
        title.setBackgroundResource(R.drawable.cmd_dialog_bar);
        background.addView(title);
    }


    private void setRel1() {
        LayoutParams params = new LayoutParams(MATCH_PARENT, sizer.getH(50));
        params.addRule(BELOW, title.getId());
        rel1 = new RelativeLayout(context);
        rel1.setId(getRandomId());
        rel1.setLayoutParams(params);
        background.addView(rel1);

        // leftBar is a white strip, and rel2 sits to its right. rel2's left and top margins let
        // the black background show as divider lines.
        LayoutParams leftBarParams = new LayoutParams(sizer.getW(20), MATCH_PARENT);
        leftBarParams.topMargin = sizer.getW(0.1);
        leftBar = new View(context);
        leftBar.setId(getRandomId());
        leftBar.setBackgroundColor(Color.WHITE);
        leftBar.setLayoutParams(leftBarParams);
        rel1.addView(leftBar);
    }

    private void setRel2() {
        LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.leftMargin = sizer.getW(0.1);
        params.topMargin = sizer.getW(0.1);
        params.addRule(RIGHT_OF, leftBar.getId());
        params.addRule(BELOW, title.getId());
        rel2 = new RelativeLayout(context);
        rel2.setBackgroundColor(Color.WHITE);
        rel2.setLayoutParams(params);
        rel1.addView(rel2);
    }

    /**
     * 第一行
     */
    private void setIntroductionUp() {
        // The row's text comes from the CHANGEUFDialog_introduction_down resource.
        introductionUp = new TextView(context);
        introductionUp.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = sizer.getH(3);
        params.topMargin = sizer.getH(1.2);
        introductionUp.setLayoutParams(params);
        introductionUp.setTypeface(type3);
        introductionUp.setText(context.getString(R.string.CHANGEUFDialog_introduction_down));
        introductionUp.setTextSize(PX, sizer.getTextSize(22));
        introductionUp.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(introductionUp);
        // A grey separator under the introduction. The command label row anchors below line1
        // through its id.
        LayoutParams lineParams = new LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        lineParams.topMargin = sizer.getH(1.2);
        lineParams.addRule(BELOW, introductionUp.getId());
        line1 = new View(context);
        line1.setBackgroundColor(Color.GRAY);
        line1.setId(getRandomId());
        line1.setLayoutParams(lineParams);
        rel2.addView(line1);
    }

    private void setCMD() {
        commandLabel = new TextView(context);
        commandLabel.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = sizer.getH(3);
        params.addRule(BELOW, line1.getId());
        params.topMargin = sizer.getH(1.2);
        commandLabel.setLayoutParams(params);
        commandLabel.setTypeface(type3);
        commandLabel.setText(context.getString(R.string.CHANGEUFDialog_CMD));
        commandLabel.setTextSize(PX, sizer.getTextSize(25));
        commandLabel.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(commandLabel);
        // line2 is the anchor for the parameter row built in setItemA.
        LayoutParams lineParams = new LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        lineParams.topMargin = sizer.getH(1.2);
        lineParams.addRule(BELOW, commandLabel.getId());
        line2 = new View(context);
        line2.setBackgroundColor(Color.GRAY);
        line2.setId(getRandomId());
        line2.setLayoutParams(lineParams);
        rel2.addView(line2);
    }

    private void setItemA() {
        item_A_Introduction = new TextView(context);
        item_A_Introduction.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.leftMargin = sizer.getH(3);
        params.addRule(BELOW, line2.getId());
        params.topMargin = sizer.getH(1.2);
        item_A_Introduction.setLayoutParams(params);
        item_A_Introduction.setTypeface(type3);
        item_A_Introduction.setText(context.getString(R.string.CHANGEUFDialog_item_A));
        item_A_Introduction.setTextSize(PX, sizer.getTextSize(25));
        item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_A_Introduction);
        // The only input of the panel. Its text is read by getCmdAPI and range-checked in onClick.
        item_A_Value = new EditText(context);
        item_A_Value.setId(getRandomId());
        LayoutParams paramsEdit = new LayoutParams(sizer.getW(7), WRAP_CONTENT);
        paramsEdit.addRule(ALIGN_LEFT, item_A_Introduction.getId());
        paramsEdit.addRule(BELOW, item_A_Introduction.getId());
        item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_A_Value.setLayoutParams(paramsEdit);
        item_A_Value.setTypeface(type3);
        item_A_Value.setPadding(0, 0, 0, 0);
        item_A_Value.setTextSize(PX, sizer.getTextSize(25));
        item_A_Value.setTextColor(Color.rgb(0, 123, 186));
        // A numeric keyboard and a 15-character cap limit what can be typed, but the value is
        // still checked to lie within 0 to 5 on confirm.
        item_A_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
        item_A_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_A_Value.setSingleLine(true);
        item_A_Value.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        rel2.addView(item_A_Value);
        LayoutParams line3Params = new LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        line3Params.topMargin = sizer.getH(1.2);
        line3Params.addRule(BELOW, item_A_Value.getId());
        line3 = new View(context);
        line3.setBackgroundColor(Color.GRAY);
        line3.setId(getRandomId());
        line3.setLayoutParams(line3Params);
        rel2.addView(line3);
    }

    /**
     * 按鈕
     */
    private void setRel3() {
        // rel3 sits below rel1 and takes the remaining height of the panel for the button row.
        LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.addRule(BELOW, rel1.getId());
        rel3 = new RelativeLayout(context);
        rel3.setId(getRandomId());
        rel3.setLayoutParams(params);
        background.addView(rel3);
    }

    private void setBtn() {
        define = new LeftImageRightText(context);
        define.setId(getRandomId());
        LayoutParams editParams = new LayoutParams(sizer.getW(15), MATCH_PARENT);
        editParams.addRule(ALIGN_PARENT_RIGHT);
        editParams.topMargin = sizer.getW(0.1);
        define.setLayoutParams(editParams);
        define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
        define.setBackgroudn(R.drawable.create_dialog_savefile_select);
        define.setText(context.getString(R.string.CDVConnectButton), sizer.getW(1), 18);
        define.setOnClickListener(this);
        rel3.addView(define);
        cancel = new LeftImageRightText(context);
        cancel.setId(getRandomId());
        LayoutParams cancelParams = new LayoutParams(sizer.getW(15), MATCH_PARENT);
        cancelParams.addRule(RIGHT_OF, leftBar.getId());
        cancelParams.topMargin = sizer.getW(0.1);
        cancel.setLayoutParams(cancelParams);
        cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
        cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
        cancel.setText(context.getString(R.string.CDVCancelButton), sizer.getW(1), 18);
        cancel.setOnClickListener(this);
        rel3.addView(cancel);

        // The bar fills the space between cancel and define, and its margins expose the black
        // border around it.
        LayoutParams bottomBarParams = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        bottomBarParams.topMargin = sizer.getW(0.1);
        bottomBarParams.leftMargin = sizer.getW(0.1);
        bottomBarParams.rightMargin = sizer.getW(0.1);
        bottomBarParams.addRule(LEFT_OF, define.getId());
        bottomBarParams.addRule(RIGHT_OF, cancel.getId());
        View bottomBar = new View(context);
        bottomBar.setLayoutParams(bottomBarParams);
        bottomBar.setBackgroundResource(R.drawable.cmd_dialog_bar);
        rel3.addView(bottomBar);
    }

    /**
     * 接口回傳讓上一層接收
     */
    public void setDialogonClick(CHANGEUFDialogClick dialogonClick) {
        // Until a listener is set, define does nothing: nothing is validated, PointsTag stays
        // false, and the overlay is not dismissed.
        this.dialogonClick = dialogonClick;
    }

    /**
     * 註冊廣播
     */
    private void setBroadcasr() {
        // Each reply carries a register address and an array of value strings. The address selects
        // which field of the last PointData is written and which checkData flag is set.
        PointsBroadcast = new BroadcastReceiverCenter(context, "POINTS_DIALOG_KEY") {
            @Override
            public void runReceive(Intent Intent) {
                if (Intent.getAction().equals("POINTS_DIALOG_KEY")) {
                    Bundle GetBundle = Intent.getExtras();
                    int MODBUS_ADDR = GetBundle.getInt("POINTS_DIALOG_ADDRESS_BUNDLE");
                    switch (MODBUS_ADDR) {
                        // Each flag is set before the try block, so a reply that fails to decode,
                        // or arrives while the list is empty, still counts as answered and cannot
                        // keep the overlay open.
                        case 154:
                            checkData[4] = true;
                            ArrayList<PointData> localArray1 = ((MainActivity) context).getLocalArray();
                            try {
                                PointData pointData = localArray1.get(localArray1.size() - 1);
                                // If the value array is missing or unparseable, the exception
                                // lands in the empty catch.
                                long raw = getResponseCMD(GetBundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                                // Only the sign of the decoded value matters here. For example, a
                                // value of 0 or more sets Hand to 0, and -1 from "FFFFFFFF" sets
                                // Hand to 1.
                                if (raw >= 0) {
                                    localArray1.get(localArray1.size() - 1).Hand = 0L;
                                } else {
                                    localArray1.get(localArray1.size() - 1).Hand = 1L;
                                }
                            } catch (Exception e) {
                            }
                            // Every case calls checkDismiss after updating its flag, so the
                            // overlay closes on whichever of the five replies arrives last.
                            checkDismiss();
                            break;
                        case 240:
                            checkData[0] = true;
                            ArrayList<PointData> localArray234 = ((MainActivity) context).getLocalArray();
                            try {
                                // Register 240 fills X, 242 fills Y, 244 fills Z and 250 fills RZ,
                                // each decoded as a signed 32-bit value.
                                localArray234.get(localArray234.size() - 1).X = getResponseCMD(GetBundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                        case 242:
                            checkData[1] = true;
                            ArrayList<PointData> localArray5 = ((MainActivity) context).getLocalArray();
                            try {
                                localArray5.get(localArray5.size() - 1).Y = getResponseCMD(GetBundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                        case 244:
                            checkData[2] = true;
                            ArrayList<PointData> localArray6 = ((MainActivity) context).getLocalArray();
                            try {
                                localArray6.get(localArray6.size() - 1).Z = getResponseCMD(GetBundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                        case 250:
                            checkData[3] = true;
                            ArrayList<PointData> localArray7 = ((MainActivity) context).getLocalArray();
                            try {
                                localArray7.get(localArray7.size() - 1).RZ = getResponseCMD(GetBundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            } catch (Exception e) {
                            }
                            checkDismiss();
                            break;
                    }
                }
            }
        };
        // The receiver stays registered until Dismiss unregisters it.
        PointsBroadcast.onRegister();
    }

    /**
     * 確認點位是否儲存
     */
    private void checkDismiss() {
        // Returns on the first flag still false, so Dismiss runs only when every expected address
        // has replied.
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

    public CHANGEUFDialog Show() {
        ((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).addView(this);
        // Show adds this view to the decor view's root, so it must not be called again while the
        // view is still attached, because a view that already has a parent cannot be added a
        // second time.
        isShow = true;
        return this;
    }

    public void Dismiss() {
        // The null check and the reset mean a second Dismiss, for example from checkDismiss after
        // define already closed the overlay, does not unregister the receiver twice.
        if(PointsBroadcast!=null){
            PointsBroadcast.unRegister();
            PointsBroadcast = null;
        }
        ((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).removeView(this);
        isShow = false;
        System.gc();
    }

    protected int getRandomId() {
        // Returns a value from 0 to 999999. Nothing checks that the ids it produces are distinct.
        return ((int) Math.floor(Math.random() * 1000000d));
    }

    /**
     * Receives the full command text, including the trailing newline.
     */
    public interface CHANGEUFDialogClick {
        void onClick(String menu);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == define.getId()) {
            //define
            if (dialogonClick != null) {
                // getCmdAPI returns an empty string when the field is empty, which shows
                // Item_No_value_error instead of sending.
                if (!getCmdAPI().equals("")) {
                    if (!PointsTag) {
                        // Rejects an empty field and any value outside 0 to 5. For example, "3"
                        // passes and "7" shows Item_A_value_error.
                        if(item_A_Value.getText().toString().equals("") || Long.valueOf(item_A_Value.getText().toString()) < 0 || Long.valueOf(item_A_Value.getText().toString()) > 5){
                            Toast.makeText(context, context.getResources().getString(R.string.Item_A_value_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The flag is set before the callback, so the dismiss check below sees it
                        // even if the listener calls back into this view.
                        PointsTag = true;
                        // getCmdAPI turns "3" into "3,", and the substring drops the trailing
                        // comma, so the command becomes "ChangeUF(3)\n".
                        String NewCMD = "ChangeUF" +
                                "(" + getCmdAPI().substring(0, getCmdAPI().length() - 1) + ")" + "\n";
                        dialogonClick.onClick(NewCMD);
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.Item_No_value_error), Toast.LENGTH_SHORT).show();
                }
            }
            // This check also covers a repeated tap after a successful send: nothing is sent
            // again, but the overlay is dismissed.
            if (PointsTag) {
                Dismiss();
            }
        } else if (v.getId() == cancel.getId()) {
            Dismiss();
        }
    }

    /**
     * Element pairs (0,1), (2,3) and so on are joined and prepended, so later pairs become the
     * more significant digits. For example, ["00","05","00","00"] gives "0005" and then
     * "00000005", which is 5. An odd last element is ignored, and an empty array leaves an empty
     * string that BigInteger rejects with a NumberFormatException.
     */
    public Long getResponseCMD(String [] StringArray) {
        String value = "";
        for (int i = 0; i < StringArray.length / 2; i++) {
            value = StringArray[(i * 2)] + StringArray[(i * 2) + 1] + value;
        }
        BigInteger b1 = new BigInteger(value, 16);
        // intValue keeps only the low 32 bits as a signed int. "FFFFFFFF" therefore becomes -1
        // rather than 4294967295, and the cast to long preserves the sign.
        int overflow = b1.intValue();
        return (long) overflow;
    }

    /**
     * Packs the station id, start address and register count into a "READ_CMD_KEY" broadcast sent
     * through the context.
     */
    public void SendReadMultipleRegisters(int ID, int ADDR, int COUNT) {
        /** 建立廣播*/
        Intent sendIntent = new Intent();
        /** 廣播Action*/
        sendIntent.setAction("READ_CMD_KEY");
        /** 包裹打包資料*/
        Bundle bundle = new Bundle();
        bundle.putInt("ReadCMDBundleKey_ID", ID);
        bundle.putInt("ReadCMDBundleKey_ADDRESS", ADDR);
        bundle.putInt("ReadCMDBundleKey_COUNT", COUNT);
        sendIntent.putExtras(bundle);
        context.sendBroadcast(sendIntent);
    }

    private String getCmdAPI(){
        // Splits on commas and rebuilds the text with a trailing comma, stopping at the first
        // empty part. "3" gives "3,", "2,,4" gives "2,", and an empty field gives "" because split
        // yields a single empty element.
        String[] data = item_A_Value.getText().toString().split(",");
        String temp = "";
        for (int i = 0; i < data.length; i++) {
            if(data[i].equals("")){
                break;
            }
            temp += data[i] + ",";
        }
        return temp;
    }
}
