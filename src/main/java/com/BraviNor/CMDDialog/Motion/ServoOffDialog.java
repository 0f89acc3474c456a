/*
 * Shows a modal overlay asking the user to confirm a servo-off command, with every size taken from
 * WH, and attaches it to the activity's root view when shown. Confirm passes a fixed command
 * string to the registered callback at most once and then closes the overlay; cancel only closes
 * it. A broadcast receiver registered at construction takes point-register replies keyed by
 * address, decodes their hex words into a number, and stores it in the last PointData of the
 * activity's list. Each reply also sets one of five flags, and the overlay closes itself once all
 * five are set. Dismiss unregisters the receiver, and the hosting Context must be a MainActivity.
 */
package com.BraviNor.CMDDialog.Motion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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

/**
 * Full-screen view used as a dialog: callers construct it, optionally set the callback, then call
 * Show.
 */
public class ServoOffDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick,
        View.OnClickListener{

    //父容器
    protected Context context;
    protected ViewGroup viewGroup;
    /**
     * PX is 0, which is TypedValue.COMPLEX_UNIT_PX, so every setTextSize call here takes raw
     * pixels.
     */
    protected int MATCH_PARENT = LayoutParams.MATCH_PARENT;
    protected int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
    protected int PX = 0;
    /**
     * Supplies the pixel widths, heights, text sizes and one typeface used by every layout step.
     */
    protected WH sizer;

    //對話框的部件
    private RelativeLayout background;
    private RelativeLayout bodyRow,infoPanel,buttonRow; //(中間)
    private TextView title,commandType; //(上)
    private TextView introductionUp,introductionDown; //(上)-介紹
    private LeftImageRightText define,cancel; //(下)

    private TextView cmdLabel,item_A_Introduction,item_A_Value;
    private View line1,line2,line3,line4,line5,line6; //中間
    /**
     * White strip on the left of bodyRow; setRel2 and setBtn place views RIGHT_OF its id, so
     * setRel1 must run before them.
     */
    View v;

    //模式使用
    private boolean isShow = false;
    /**
     * Becomes true after the first confirm that reaches the callback, so the command is sent at
     * most once.
     */
    private boolean PointsTag = false;
    /**
     * One flag per reply address, in the order 240, 242, 244, 250, 154; flags are never reset, so
     * a repeated address counts once.
     */
    private boolean [] checkData = {false,false,false,false,false};
    private PointsSelectDialogView dialogView;
    private BroadcastReceiverCenter PointsBroadcast;
    private SERVOOFFDialog dialogonClick;
    /**
     * Read once in the constructor and used only by setName.
     */
    private ArrayList<PointData> localArrayList;

    //字體
    private Typeface type1,type2,type3;

    public ServoOffDialog(Context context) {
        super(context);

        this.context = context;
        sizer = new WH(context);
        // The cast needs the context to be a MainActivity; any other Context throws
        // ClassCastException here.
        localArrayList = ((MainActivity)context).getLocalArray();
        init();
    }

    //設置物件配置
    private void init(){
        //new的順序會影響顯示 (這次無物件重疊)
        setBg();
        // The order is required: type3 must exist before text views use it, background before
        // anything is added to it, title and bodyRow before rules reference their ids, and v
        // before setRel2 and setBtn.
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

    //首層背景
    private void setBg(){
        RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
        // Alpha 153 of 255 gives a translucent light gray that dims the screen behind the panel.
        setBackgroundColor(Color.argb(153,220,220,220));

        setLayoutParams(tempParams);
        // Setting even a null click listener makes the view clickable, so the overlay consumes
        // touches meant for views underneath.
        setOnClickListener(null);
    }

    //字體
    private void setType(){
        type1 =  ((AppVarState) context.getApplicationContext()).getTypeface();
        type2 =  sizer.getTypeface(WH.Typefaces.Type2);
        type3 =  ((AppVarState) context.getApplicationContext()).getTypeface();
    }

    //第二層容器
    protected void setParents(){
        background = new RelativeLayout(context);
        RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(sizer.getW(55), sizer.getH(65));
        background.setPadding(sizer.getW(0.1), sizer.getW(0.1), sizer.getW(0.1), sizer.getW(0.1));

        tempParams.leftMargin =sizer.getW(17);
        tempParams.topMargin =sizer.getH(23.2);

        background.setLayoutParams(tempParams);
        // RelativeLayout rules refer to siblings by id, so each view that is referenced gets an id
        // before it is added.
        background.setId(getRandomId());
        // Clicks on the panel reach onClick, match neither button, and are ignored, so they do not
        // fall through to the overlay.
        background.setOnClickListener((OnClickListener) this);
        background.setBackgroundColor(Color.BLACK);
        addView(background);
    }

    //標題
    private void setTitle(){
        title = new TextView(context);
        title.setId(getRandomId());
        RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(MATCH_PARENT,sizer.getH(7));
        tempParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(tempParams);
        title.setGravity(Gravity.CENTER);
        title.setText(context.getString(R.string.ROBOTSERVOOFFDialog_title));
        title.setTextSize(PX, sizer.getTextSize(18));
        title.setTextColor(Color.rgb(89,87,88));
        title.setBackgroundResource(R.drawable.cmd_dialog_bar);

        background.addView(title);
    }

    //容器*1
    private void setRel1(){
        // Body area under the title, holding the left strip and the info panel.
        RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(50));
        tempParams.addRule(RelativeLayout.BELOW, title.getId());
        bodyRow = new RelativeLayout(context);
        bodyRow.setId(getRandomId());
        bodyRow.setLayoutParams(tempParams);
        background.addView(bodyRow);

        //左方條
        tempParams = new RelativeLayout.LayoutParams(sizer.getW(20),MATCH_PARENT);
        tempParams.topMargin = sizer.getW(0.1);
        v = new View(context);
        v.setId(getRandomId());
        v.setBackgroundColor(Color.WHITE);
        v.setLayoutParams(tempParams);
        bodyRow.addView(v);
    }

    private void setRel2(){
        RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        tempParams.leftMargin =sizer.getW(0.1);
        tempParams.topMargin =sizer.getW(0.1);
        // Places the white info panel to the right of the strip v.
        tempParams.addRule(RelativeLayout.RIGHT_OF, v.getId());
        tempParams.addRule(RelativeLayout.BELOW, title.getId());
        infoPanel = new RelativeLayout(context);
        infoPanel.setBackgroundColor(Color.WHITE);
        infoPanel.setLayoutParams(tempParams);
        bodyRow.addView(infoPanel);
    }

    /**
     * Adds the first text line and a thin gray rule under it; setCMD anchors below line1, so this
     * must run first.
     */
    private void setIntroductionUp(){
        introductionUp = new TextView(context);
        introductionUp.setId(getRandomId());
        RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        tempParams.leftMargin =sizer.getH(3);
        tempParams.topMargin =sizer.getH(1.2);
        introductionUp.setLayoutParams(tempParams);
        introductionUp.setTypeface(type3);
        introductionUp.setText(context.getString(R.string.ROBOTSERVOOFFDialog_introduction_down));
        introductionUp.setTextSize(PX, sizer.getTextSize(22));
        introductionUp.setTextColor(Color.rgb(89,87,88));
        infoPanel.addView(introductionUp);

        //line
        tempParams = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        tempParams.topMargin = sizer.getH(1.2);
        tempParams.addRule(RelativeLayout.BELOW, introductionUp.getId());
        line1 = new View(context);
        line1.setBackgroundColor(Color.GRAY);
        line1.setId(getRandomId());
        line1.setLayoutParams(tempParams);
        infoPanel.addView(line1);
    }

    /**
     * Shows the command label under line1 and a second gray rule under the label.
     */
    private void setCMD(){
        cmdLabel = new TextView(context);
        cmdLabel.setId(getRandomId());
        RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        tempParams.leftMargin =sizer.getH(3);
        tempParams.addRule(RelativeLayout.BELOW, line1.getId());
        tempParams.topMargin =sizer.getH(1.2);
        cmdLabel.setLayoutParams(tempParams);
        cmdLabel.setTypeface(type3);
        cmdLabel.setText(context.getString(R.string.ROBOTSERVOOFFDialog_CMD));
        cmdLabel.setTextSize(PX, sizer.getTextSize(25));
        cmdLabel.setTextColor(Color.rgb(89,87,88));
        infoPanel.addView(cmdLabel);
        //line
        tempParams = new RelativeLayout.LayoutParams(MATCH_PARENT, sizer.getH(0.3));
        tempParams.topMargin = sizer.getH(1.2);
        tempParams.addRule(RelativeLayout.BELOW, cmdLabel.getId());
        line2 = new View(context);
        line2.setBackgroundColor(Color.GRAY);
        line2.setId(getRandomId());
        line2.setLayoutParams(tempParams);
        infoPanel.addView(line2);
    }

    private void setRel3(){
        RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // Button row takes the remaining height below bodyRow.
        tempParams.addRule(RelativeLayout.BELOW, bodyRow.getId());
        buttonRow = new RelativeLayout(context);
        buttonRow.setId(getRandomId());
        buttonRow.setLayoutParams(tempParams);
        background.addView(buttonRow);
    }

    /**
     * Confirm is pinned right; the filler bar between cancel and confirm stretches using both
     * their ids, so both buttons must get ids first.
     */
    private void setBtn(){
        //確認
        RelativeLayout.LayoutParams tempParams;
        define = new LeftImageRightText(context);
        define.setId(getRandomId());
        tempParams = new RelativeLayout.LayoutParams(sizer.getW(15),MATCH_PARENT);
        tempParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tempParams.topMargin = sizer.getW(0.1);
        define.setLayoutParams(tempParams);
        define.setImage(R.drawable.cmd_icon_yes, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        define.setBackgroudn(R.drawable.create_dialog_savefile_select);
        define.setText(context.getString(R.string.CDVConnectButton),sizer.getW(1),18);
        define.setOnClickListener(this);
        buttonRow.addView(define);
        //取消
        cancel = new LeftImageRightText(context);
        cancel.setId(getRandomId());
        tempParams = new RelativeLayout.LayoutParams(sizer.getW(15),MATCH_PARENT);
        tempParams.addRule(RelativeLayout.RIGHT_OF, v.getId());
        tempParams.topMargin = sizer.getW(0.1);
        cancel.setLayoutParams(tempParams);
        cancel.setImage(R.drawable.cmd_icon_no, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
        cancel.setText(context.getString(R.string.CDVCancelButton),sizer.getW(1),18);
        cancel.setOnClickListener(this);
        buttonRow.addView(cancel);
        //line
        tempParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        tempParams.topMargin = sizer.getW(0.1);
        tempParams.leftMargin = sizer.getW(0.1);
        tempParams.rightMargin = sizer.getW(0.1);
        tempParams.addRule(RelativeLayout.LEFT_OF, define.getId());
        tempParams.addRule(RelativeLayout.RIGHT_OF, cancel.getId());
        View line = new View(context);
        line.setLayoutParams(tempParams);
        line.setBackgroundResource(R.drawable.cmd_dialog_bar);
        buttonRow.addView(line);
    }

    //設置預設Name
    private void setName(){
        int count = 1;

        //檢查設定的是否有存在
        boolean tag = true;
        while(tag){
            tag = false;
            for(int i = 0 ; i < localArrayList.size() ; i++)
            {
                if(localArrayList.get(i).Name.equals("RZ"+count))
                {
                    tag = true;
                    count++;
                    break;
                }
            }
        }

        item_A_Value.setText("RZ"+count);
    }


    /**
     * Returns a value from 0 to 999999 used as a view id.
     */
    protected int getRandomId(){
        return (int)(Math.random() * 1000000);
    }

    @Override
    public void onClick(View view) {

        // Sends only when a callback is set, the command is non-empty and nothing was sent yet;
        // without a callback PointsTag stays false and confirm leaves the dialog open.
        if(view.getId() == define.getId()){
            if(dialogonClick!=null&& (!getCmdAPI().equals("")) && !PointsTag){
                PointsTag = true;
                dialogonClick.onClick(getCmdAPI());
            }

            if(PointsTag){
                Dismiss();
            }
        }else if(view.getId() == cancel.getId()){
            Dismiss();
        }
    }

    //回調函式
    public interface SERVOOFFDialog{
        void onClick(String cmd);
    }

    public void setDialogonClick(SERVOOFFDialog dialogonClick) {
        this.dialogonClick = dialogonClick;
    }

    //reciver

    private void setBroadcasr()
    {
        // Handles replies under the action "POINTS_DIALOG_KEY"; the address extra selects which
        // field of the last stored point is written.
        PointsBroadcast = new BroadcastReceiverCenter(context, "POINTS_DIALOG_KEY") {
            @Override
            public void runReceive(Intent intent) {
                if(intent.getAction().equals("POINTS_DIALOG_KEY"))
                {
                    Bundle bundle = intent.getExtras();
                    int address = bundle.getInt("POINTS_DIALOG_ADDRESS_BUNDLE");

                    switch (address){
                       // Any exception (empty list, missing extras, malformed hex) is swallowed,
                       // but the flag is still set and checkDismiss still runs.
                       case 240:
                            checkData[0] = true;
                            ArrayList<PointData> localArray = ((MainActivity)ServoOffDialog.this.context).getLocalArray();
                            try{
                                localArray.get(localArray.size()-1).X = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            }catch (Exception e){}
                            checkDismiss();
                            break;
                        case 242:
                            checkData[1] = true;
                            localArray = ((MainActivity)ServoOffDialog.this.context).getLocalArray();
                            try{
                                localArray.get(localArray.size()-1).Y = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            }catch (Exception e){}
                            checkDismiss();
                            break;
                        case 244:
                            checkData[2] = true;
                            localArray = ((MainActivity)ServoOffDialog.this.context).getLocalArray();
                            try{
                                localArray.get(localArray.size()-1).Z = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            }catch (Exception e){}
                            checkDismiss();
                            break;
                        case 250:
                            checkData[3] = true;
                            localArray = ((MainActivity)ServoOffDialog.this.context).getLocalArray();
                            try{
                                localArray.get(localArray.size()-1).RZ = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            }catch (Exception e){}
                            checkDismiss();
                            break;
                        // Only the sign is kept: a non-negative reply stores 0 and a negative one
                        // stores 1.
                        case 154: //(hand)
                            checkData[4] = true;
                            localArray = ((MainActivity)ServoOffDialog.this.context).getLocalArray();
                            try{
                                PointData point = localArray.get(localArray.size()-1);
                                Long hand = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                                if( (hand ) >=0){
                                    localArray.get(localArray.size()-1).Hand = 0L;
                                }else{
                                    localArray.get(localArray.size()-1).Hand = 1L;
                                }
                            }catch (Exception e){}
                            checkDismiss();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        // Registered during construction, before Show, and stays active until Dismiss.
        PointsBroadcast.onRegister();
    }

    //等5個都收到才關閉
    private void checkDismiss(){
        boolean finish = true;
        for(int i = 0 ; i < checkData.length ; i++){
            if(!checkData[i]){
                finish = false;
                break;
            }
        }


        if(finish){
            Dismiss();
        }
    }

    //顯示
    public boolean isShowing(){
        return isShow;
    }

    /**
     * Adds this view to the decor root; calling it while already attached throws, since a view can
     * have only one parent.
     */
    public ServoOffDialog Show(){
        ((ViewGroup) ((Activity)context).getWindow().getDecorView().getRootView()).addView(this);
        isShow = true;
        return this;
    }

    /**
     * The null check makes repeated calls unregister only once; Show does not register again, so a
     * reshown dialog receives no replies.
     */
    public void Dismiss(){
        if(PointsBroadcast != null)
        {
            PointsBroadcast.unRegister();
            PointsBroadcast = null;
        }

        ((ViewGroup) ((Activity)context).getWindow().getDecorView().getRootView()).removeView(this);
        isShow = false;

        System.gc();
    }

    /**
     * Joins each pair of strings and prepends it, so later pairs become more significant:
     * {"00","01","00","02"} yields "0001", then "00020001", which is 131073.
     */
    public Long getResponseCMD(String[] data){
        int len = data.length / 2;
        String response = "";

        for(int i = 0 ; i < len ; i++){
            response = data[i*2]+data[i*2+1] + response;
        }
        // Parses as hex; an empty or odd-sized input leaves an unpaired last element ignored, and
        // an empty array gives an empty string, which throws NumberFormatException.
        BigInteger temp = new BigInteger(response,16);
        // intValue keeps the low 32 bits with sign, so "FFFFFFFF" becomes -1; this sign is what
        // the hand case tests.
        Long value = (long)temp.intValue();

        return value;
    }

    //讀取位址
    public void SendReadMultipleRegisters(int ID,int address,int count){
        Intent intent = new Intent();
        intent.setAction("READ_CMD_KEY");
        Bundle bundle = new Bundle();
        bundle.putInt("ReadCMDBundleKey_ID",ID);
        bundle.putInt("ReadCMDBundleKey_ADDRESS",address);
        bundle.putInt("ReadCMDBundleKey_COUNT",count);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * Constant command text, never empty, so the emptiness check in onClick always passes.
     */
    private String getCmdAPI(){
        return "RobotServoOFF()\n";
    }

}
