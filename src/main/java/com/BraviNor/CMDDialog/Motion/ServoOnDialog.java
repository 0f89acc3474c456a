/*
 * Shows a modal confirmation overlay for the servo-on command and, while it exists, fills the
 * newest recorded point from register broadcasts. The constructor builds the view tree in a fixed
 * order and registers a receiver for POINTS_DIALOG_KEY. Show attaches the overlay to the
 * activity's root view, and Dismiss detaches it and unregisters the receiver. Confirming hands the
 * fixed command string to the registered ROBOTSERVOONDialogClick listener once and then closes;
 * cancelling just closes. Each expected register address in a broadcast decodes a hex value into
 * the last PointData of the activity's list and marks one of five flags, and the overlay closes
 * itself once all five are marked.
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
 * Extends RelativeLayout so the whole overlay is one view that can be added to and removed from
 * the window; it handles clicks from its own buttons and from its panel.
 */
public class ServoOnDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick,View.OnClickListener{

    /**
     * Receives the command text produced when the user confirms, exactly as getCmdAPI returns it,
     * trailing newline included.
     */
    public interface ROBOTSERVOONDialogClick{
        public void onClick(String cmd_api);
    }

    protected ViewGroup viewGroup;
    protected Context context;
    protected WH sizer;
    /**
     * These mirror ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT. PX is 0, the value of
     * TypedValue.COMPLEX_UNIT_PX, so text sizes passed with it are raw pixels.
     */
    protected int MATCH_PARENT = -1;
    protected int WRAP_CONTENT = -2 ;
    protected int PX = 0;
    private RelativeLayout background , rel1, rel2,  rel3 ;
    private TextView  title  , commandType , introductionDown , item_A_Introduction , item_A_Value  , cMD  ,  introductionUp  ;
    private View line1 ,  line2 , line3 , line4 , line5 , line6;
    private Typeface type1;
    private Typeface type2;
    private Typeface type3;
    private LeftImageRightText   cancel  ,  define ;
    /**
     * Set by Show and cleared by Dismiss; it tracks only those calls, not whether the view is
     * really attached.
     */
    private boolean isShow =  false;
    /**
     * Snapshot of the activity's point list taken at construction; setName searches it, while the
     * broadcast receiver re-reads the list from the activity on every message.
     */
    private ArrayList<PointData> localArrayList;


    private BroadcastReceiverCenter PointsBroadcast;

    private ROBOTSERVOONDialogClick dialogonClick;
    private PointsSelectDialogView dialogView;

    /**
     * Becomes true once the command has been handed to the listener, so later confirm clicks do
     * not send it again and only close the overlay.
     */
    private  boolean PointsTag = false;


    /**
     * Completion flags for the five register reads, by index: X, Y, Z, RZ and Hand; checkDismiss
     * closes the overlay only when every entry is true.
     */
    private boolean[] checkData = { false , false , false , false , false};

    /**
     * The context must be a MainActivity, because it is cast to read the point list; Show and
     * Dismiss also cast it to Activity. Any other context throws ClassCastException.
     */
    public ServoOnDialog( Context context) {
        super(context);

        this.context = context;
        this.sizer = new WH(context);
        localArrayList = ((MainActivity)context).getLocalArray();
        init();
    }

    /**
     * Order matters: each step anchors its views to ids or parents created by earlier steps
     * (title, v, rel1, rel2, line1), so moving a step earlier would dereference a null field. The
     * receiver is registered here, so point broadcasts are handled from construction on, even
     * before Show.
     */
    private void init(){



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

    private void setBg(){
        LayoutParams params = new LayoutParams(MATCH_PARENT , MATCH_PARENT);
        this.setBackgroundColor(Color.argb(153, 220, 220, 220));
        this.setLayoutParams(params);

        // Setting even a null listener makes the full-screen backdrop clickable, so it consumes
        // touches and keeps them from reaching the views beneath the overlay.
        this.setOnClickListener(null);
    }

    private void setType(){
        type1 = ((AppVarState)context.getApplicationContext()).getTypeface();
        type2 = sizer.getTypeface(WH.Typefaces.Type2);
        // type1 and type3 both come from the application object; only type3 is applied to text in
        // this class.
        type3 = ((AppVarState)context.getApplicationContext()).getTypeface();
    }

    protected void setParents(){
        LayoutParams params = new LayoutParams( sizer.getW(55) , sizer.getH(65) );
        background = new RelativeLayout(context);
        // The tiny padding over the black background leaves a thin black border around the
        // children, and the children's small top and left margins show black separators between
        // sections.
        background.setPadding(sizer.getW(0.1), sizer.getW(0.1), sizer.getW(0.1), sizer.getW(0.1));
        params.leftMargin = sizer.getW(17);
        params.topMargin  = sizer.getH(23.2);
        background.setLayoutParams(params);
        // Ids are needed because sibling views are positioned with RelativeLayout rules that refer
        // to them.
        background.setId(getRandomId());
        background.setOnClickListener(this);
        background.setBackgroundColor(Color.BLACK);
        this.addView(background);
    }

    private void setTitle(){
        title = new TextView(context);
        title.setId(getRandomId());
        LayoutParams params = new LayoutParams(  MATCH_PARENT , sizer.getH(7) );
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(params);
        title.setGravity(Gravity.CENTER);
        title.setText(context.getString(R.string.ROBOTSERVOONDialog_title));
        title.setTextSize(PX,sizer.getTextSize(18));
        title.setTextColor(Color.rgb(89,87,88));

       title.setBackgroundResource(R.drawable.cmd_dialog_bar );
        background.addView(title);
    }

    private void setRel1(){
        LayoutParams params = new LayoutParams( MATCH_PARENT , sizer.getH(50) );
        params.addRule(RelativeLayout.BELOW, title.getId());
        rel1 = new RelativeLayout(context);
        rel1.setId(getRandomId());
        rel1.setLayoutParams(params);
        background.addView(rel1);

        // v is a white strip down the left side of rel1; it is kept in a field so that setRel2 and
        // setBtn can position views to its right.
        LayoutParams  params1  = new LayoutParams( sizer.getW(20) , MATCH_PARENT );
        params1.topMargin =  sizer.getW(0.1);
        v = new View(context);
        v.setId(getRandomId());
        v.setBackgroundColor(Color.WHITE);
        v.setLayoutParams(params1);
        rel1.addView(v);
    }

    View v ;


    private void setRel2(){
        LayoutParams params  = new LayoutParams( MATCH_PARENT , MATCH_PARENT );
        params.leftMargin = sizer.getW(0.1);
        params.topMargin  =  sizer.getW(0.1);
        params.addRule(RelativeLayout.RIGHT_OF, v.getId());
        params.addRule(RelativeLayout.BELOW, title.getId());
        rel2 = new RelativeLayout(context);
        rel2.setBackgroundColor(Color.WHITE);
        rel2.setLayoutParams(params);
        rel1.addView(rel2);
    }

    private void setIntroductionUp(){
        introductionUp = new TextView(context);
        introductionUp.setId(getRandomId());
        LayoutParams params = new LayoutParams( WRAP_CONTENT , WRAP_CONTENT);
        params.leftMargin = sizer.getH(3);
        params.topMargin = sizer.getH(1.2);
        introductionUp.setLayoutParams(params);
        introductionUp.setTypeface(type3);
        introductionUp.setText(context.getString(  R.string.ROBOTSERVOONDialog_introduction_down));
        introductionUp.setTextSize(PX,sizer.getTextSize(22));
        introductionUp.setTextColor(Color.rgb(89,87,88));
        rel2.addView(introductionUp);

        // A gray rule sizer.getH(0.3) high under the introduction text; setCMD places the command
        // text below its id.
        LayoutParams  paramsI  = new LayoutParams( MATCH_PARENT , sizer.getH(0.3) );
        paramsI.topMargin = sizer.getH(1.2);
        paramsI.addRule(RelativeLayout.BELOW,introductionUp.getId());
        line1 =new View(context);
        line1.setBackgroundColor(Color.GRAY);
        line1.setId(getRandomId());
        line1.setLayoutParams(paramsI);
        rel2.addView(line1);
    }

    private void setCMD(){
        cMD = new TextView(context);
        cMD.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT , WRAP_CONTENT);
        params.leftMargin = sizer.getH(3);
        params.addRule(RelativeLayout.BELOW, line1.getId());
        params.topMargin = sizer.getH(1.2);
        cMD.setLayoutParams(params);
        cMD.setTypeface(type3);
        cMD.setText(context.getString(  R.string.ROBOTSERVOONDialog_CMD));
        cMD.setTextSize(PX,sizer.getTextSize(25));
        cMD.setTextColor(Color.rgb(89,87,88));
        rel2.addView(cMD);


        LayoutParams  paramsCMD  = new LayoutParams( MATCH_PARENT , sizer.getH(0.3) );
        paramsCMD.topMargin = sizer.getH(1.2);
        // This second rule closes the command section under the command text.
        paramsCMD.addRule(RelativeLayout.BELOW, cMD.getId());
        line2 =new View(context);
        line2.setBackgroundColor(Color.GRAY);
        line2.setId(getRandomId());
        line2.setLayoutParams(paramsCMD);
        rel2.addView(line2);

    }



    private void setRel3(){
        LayoutParams params = new LayoutParams( MATCH_PARENT , MATCH_PARENT );
        // rel3 takes the space left below rel1 and holds the button row.
        params.addRule(RelativeLayout.BELOW, rel1.getId());
        rel3 = new RelativeLayout(context);
        rel3.setId(getRandomId());
        rel3.setLayoutParams(params);
        background.addView(rel3);
    }



    private void setBtn(){
        define = new LeftImageRightText(context);
        define.setId(getRandomId());
        // Confirm is pinned to the right edge and cancel sits after the left strip; the spacer
        // later stretches between them through LEFT_OF and RIGHT_OF on their ids, so both buttons
        // need ids before the spacer's rules are added.
        LayoutParams params = new LayoutParams( sizer.getW(15), MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin  =  sizer.getW(0.1);
        define.setLayoutParams(params);
        define.setImage(R.drawable.cmd_icon_yes, WRAP_CONTENT, WRAP_CONTENT);
        define.setBackgroudn(R.drawable.create_dialog_savefile_select);
        define.setText(context.getString( R.string.CDVConnectButton), sizer.getW(1) , 18);
        define.setOnClickListener(this);
        rel3.addView(define);



        cancel = new LeftImageRightText(context);
        cancel.setId(getRandomId());
        LayoutParams params1 =  new LayoutParams(sizer.getW(15) , MATCH_PARENT);
        params1.addRule(RelativeLayout.RIGHT_OF,v.getId());
        params1.topMargin = sizer.getW(0.1);
        cancel.setLayoutParams(params1);
        cancel.setImage(R.drawable.cmd_icon_no, WRAP_CONTENT, WRAP_CONTENT);
        cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
        cancel.setText( context.getString(R.string.CDVCancelButton), sizer.getW(1) , 18);
        cancel.setOnClickListener(this);
        rel3.addView(cancel);

        LayoutParams  params2 =new LayoutParams( MATCH_PARENT , MATCH_PARENT);
        params2.topMargin = sizer.getW(0.1);
        params2.leftMargin = sizer.getW(0.1);
        params2.rightMargin = sizer.getW(0.1);
        params2.addRule(RelativeLayout.LEFT_OF, define.getId());
        params2.addRule(RelativeLayout.RIGHT_OF, cancel.getId());
        View spacer = new View(context);
        spacer.setLayoutParams(params2);
        spacer.setBackgroundResource(R.drawable.cmd_dialog_bar);
        rel3.addView(spacer);
    }



    /**
     * Finds the lowest name of the form RZn, starting at n = 1, that no point in the snapshot list
     * uses. Each match bumps the counter and restarts the scan: with RZ1, RZ3, RZ2 present, the
     * first pass hits RZ1 (n becomes 2), the next RZ2 (3), the next RZ3 (4), and a clean pass
     * leaves RZ4.
     */
    private void setName(){

        boolean isOK = true;
        int RZCount = 1;
        while ( isOK  ){
            isOK = false;
            for( int i = 0 ; i < localArrayList.size() ; i++ ){
                if( (localArrayList.get(i).Name.equals("RZ"+RZCount) ) ){
                    RZCount++;
                    isOK =true;
                    break;

                }
            }
        }
        item_A_Value.setText("RZ"+RZCount);
    }



    public void setDialogonClick(ROBOTSERVOONDialogClick dialogonClick) {
        this.dialogonClick = dialogonClick;
    }


    /**
     * The receiver is created and registered once, from init; after Dismiss sets it to null
     * nothing registers it again, so a dismissed instance stops updating points.
     */
    private void setBroadcasr(){

        PointsBroadcast = new BroadcastReceiverCenter(context , "POINTS_DIALOG_KEY") {
            @Override
            public void runReceive(Intent intent) {

                // Only the action this receiver was created for is handled; the int address in the
                // extras selects which field of the last point to fill.
                if( intent.getAction().equals("POINTS_DIALOG_KEY")) {
                    Bundle bundle = intent.getExtras();
                    int POINTS_ADDRESS_BUNDLE = bundle.getInt("POINTS_DIALOG_ADDRESS_BUNDLE");
                    switch (POINTS_ADDRESS_BUNDLE){
                        // Hand is set from the sign of the decoded value: 0 when it is zero or
                        // positive, 1 when it is negative.
                        case 154:
                            // Each case marks its flag before decoding, so a read that fails to
                            // decode or meets an empty point list still counts toward completion;
                            // the catch swallows the error, such as the IndexOutOfBoundsException
                            // from get(-1) on an empty list.
                            checkData[4] = true;
                            // Every case re-reads the list from the activity and writes into its
                            // last element, so the target is whichever point was appended most
                            // recently when the broadcast arrives.
                            ArrayList<PointData> localArray = ((MainActivity)context).getLocalArray();
                            try{
                                PointData data = localArray.get(localArray.size() - 1);
                                long RZ = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                                if(  RZ >= 0L ){
                                    localArray.get(localArray.size() - 1).Hand = 0L;
                                }
                                else{
                                    localArray.get(localArray.size() - 1).Hand = 1L;
                                }
                            }
                            catch (Exception e){
                            }
                            // Called after every handled address, so the fifth distinct address to
                            // arrive, in any order, closes the overlay; a repeat of an address
                            // already seen does not advance it.
                            checkDismiss();
                            break;
                        case 240:
                            checkData[0] = true;
                            ArrayList<PointData> localArray1 = ((MainActivity)context).getLocalArray();
                            try{
                                localArray1.get(localArray1.size() - 1).X = getResponseCMD(bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            }
                            catch (Exception e){
                            }
                            checkDismiss();
                            break;
                        case 242:
                            checkData[1] = true;
                            ArrayList<PointData> localArray2 = ((MainActivity)context).getLocalArray();
                            try{
                                localArray2.get(localArray2.size()-1).Y = getResponseCMD( bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            }
                            catch (Exception e){
                            }
                            checkDismiss();
                            break;
                        case 244:
                            checkData[2] = true;
                            ArrayList<PointData> localArray3 = ((MainActivity)context).getLocalArray();
                            try{
                                localArray3.get(localArray3.size()-1).Z = getResponseCMD( bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            }
                            catch (Exception e){
                            }
                            checkDismiss();
                            break;
                        case 250:
                            checkData[3] = true;
                            ArrayList<PointData> localArray4 = ((MainActivity)context).getLocalArray();
                            try{
                                localArray4.get(localArray4.size()-1).RZ = getResponseCMD( bundle.getStringArray("POINTS_DIALOG_VALUE_BUNDLE"));
                            }
                            catch (Exception e){
                            }
                            checkDismiss();
                            break;
                    }
                }
            }
        };
        PointsBroadcast.onRegister();
    }

    private  void checkDismiss(){
        for( int i = 0 ; i < checkData.length ; i++ ){
            if( !checkData[i] ){
                return;
            }
        }
        Dismiss();
    }

    public boolean isShowing(){
        return isShow;
    }
    public ServoOnDialog Show(){
        // The overlay is added to the window's root view, above the activity content. A view can
        // have only one parent, so calling Show while already attached throws; isShowing tells
        // whether Show was called without a later Dismiss.
        ViewGroup rootview = (ViewGroup) ((Activity)context).getWindow().getDecorView().getRootView();
        rootview.addView(this);
        isShow = true;
        return  this;
    }

    public void Dismiss(){
        // The null check makes a second Dismiss, for example after the five reads already closed
        // the overlay, skip unregistering; removing a view that is no longer a child leaves the
        // root unchanged.
        if( PointsBroadcast != null ){
            PointsBroadcast.unRegister();
            PointsBroadcast = null;
        }
        ViewGroup rootview = (ViewGroup) ((Activity)context).getWindow().getDecorView().getRootView();
        rootview.removeView(this);
        isShow = false;
        System.gc();
    }

    protected int getRandomId(){
        // Math.random lies in [0, 1), so the id is an integer from 0 to 999999.
        return (int) (Math.random() * 1000000);
    }
    @Override
    public void onClick(View v) {
        // Clicks on the panel also arrive here but match neither button id and are ignored, so
        // taps inside the panel do nothing and do not reach the backdrop.
        if( v.getId() == define.getId() ){

            // With no listener set, PointsTag stays false and the confirm button does nothing;
            // with one, the command is sent once and the overlay closes on this click and on any
            // later confirm.
            if( dialogonClick != null && ( !getCmdAPI().equals("")  ) && !PointsTag ){
                PointsTag = true;
                dialogonClick.onClick(getCmdAPI());
            }
            if(PointsTag){
                Dismiss();
            }
        }
        else if( v.getId() == cancel.getId()  ){
            Dismiss();
        }
    }


    /**
     * Each pair of strings forms one hex word, and each new pair is prepended, so the last pair
     * becomes the most significant: {"00","05","00","01"} gives "0005", then "00010005", which is
     * 65541. A trailing unpaired string is ignored, and non-hex text throws NumberFormatException.
     */
    public Long getResponseCMD( String [] Response_CMD ){
        String RR_String = "";
        for( int i = 0 ; i < ( Response_CMD.length / 2 ) ; i++  ){
            RR_String = Response_CMD[i*2] + Response_CMD[i*2+1] + RR_String;
        }
        BigInteger a = new BigInteger(RR_String,16);
        // intValue keeps only the low 32 bits as a signed int, so "FFFFFFFF" yields -1 and the
        // sign carries into the long.
        return (long)a.intValue();
    }

    /**
     * Broadcasts a read request with the action READ_CMD_KEY, carrying the unit id, start address
     * and register count as int extras.
     */
    public  void SendReadMultipleRegisters( int ID , int Address  , int Count ){
        Intent intent = new Intent();
        intent.setAction("READ_CMD_KEY");
        Bundle bundle = new Bundle();
        bundle.putInt("ReadCMDBundleKey_ID", ID);
        bundle.putInt("ReadCMDBundleKey_ADDRESS" , Address );
        bundle.putInt("ReadCMDBundleKey_COUNT" , Count );
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * The command is a constant ending in a newline; onClick passes it to the listener unchanged.
     */
    private String getCmdAPI(){
        return  "RobotServoON()\n";
    }
}
