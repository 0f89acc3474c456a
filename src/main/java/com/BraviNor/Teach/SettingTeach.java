/*
 * Runs a two-step guide on one dimmed full-screen overlay. Step one shows the connect hand and its
 * labels, and step two shows the servo-on hand and its labels. Construction adds all six children,
 * but the servo hand and both servo labels start GONE. show() attaches the overlay to the root of
 * the Activity window and animates connectHand. The first tap hides the connect views, reveals the
 * servo views and animates servoHand. The second tap calls dismiss(). clicknum records which step
 * is on screen, and isShow stops whichever animation chain is running once the overlay is
 * dismissed.
 */
package com.BraviNor.Teach;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.WH;

public class SettingTeach extends RelativeLayout implements View.OnClickListener {

    //常用數值
    protected int MATCH_PARENT = FrameLayout.LayoutParams.MATCH_PARENT;
    protected int WRAP_CONTENT = FrameLayout.LayoutParams.WRAP_CONTENT;
    protected int PX = TypedValue.COMPLEX_UNIT_PX;

    //上下文、螢幕解析度設定等等
    protected Context context;
    protected WH WH;

    //字型
    private Typeface typeface;

    //麻煩的資材
    private View connectHand;
    private TextView connectText;
    private TextView disConnectText;
    private TextView servoText;
    private TextView servoOFFText;

    private View servoHand;

    /**
     * Overwritten by each Animation() call, so it holds only the latest chain's handler; it is
     * created on the calling thread, which needs a Looper.
     */
    private Handler mHandlerTime;
    /**
     * Both hands play these same twelve frames, 50 ms apart, once per Animation() call.
     */
    private int[] img = new int[] {
            R.drawable.click0001, R.drawable.click0002, R.drawable.click0003, R.drawable.click0004, R.drawable.click0005, R.drawable.click0006,
            R.drawable.click0007, R.drawable.click0008, R.drawable.click0009, R.drawable.click0010, R.drawable.click0011, R.drawable.click0012
    };

    /**
     * 0 while the connect step is on screen, 1 after the first tap. Neither show() nor dismiss()
     * resets it, so a reused instance stays on the servo step and one tap closes it.
     */
    private int clicknum=0;
    /**
     * True between show() and dismiss(); every animation chain checks it before each frame.
     */
    private boolean isShow;

    public SettingTeach(Context context){
        super(context);
        isShow = false;
        this.context = context;
        WH = new WH(context);
        init();
    }

    // 開始進行設置
    private void init(){
        setType();
        setParents();
        setconnectHand();       //與Robot進行連線
        setdisConnectText();
        // The servo views are built after the connect views and start GONE, so only the connect
        // step is visible at first.
        setServoHand();
        setServoOFFText();
    }

    // 設置字型
    private void setType() {
        typeface = ((AppVarState) context.getApplicationContext()).getTypeface();
    }

    // 基本設置函式
    protected void setParents() {
        /*
        *   圖層設置
        */
        LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        this.setLayoutParams(params);
        //身分證
        this.setId(getRandomId());
        //點擊
        this.setOnClickListener(this);
        // Alpha 0x7F over black dims everything behind the overlay to about half.
        this.setBackgroundColor(0x7F000000);
    }

    // 設置連線引導圖
    private void setconnectHand() {
        /*
        *   引導物件
        */
        connectHand = new View(context);
        //圖層設置
        LayoutParams params = new LayoutParams(WH.getW(20), WH.getW(10));
        // ALIGN_PARENT_BOTTOM makes bottomMargin count up from the bottom edge; leftMargin counts
        // from the left since no horizontal rule is set.
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = WH.getH(10);
        params.leftMargin = WH.getW(30);
        connectHand.setLayoutParams(params);
        //加入容器
        addView(connectHand);

        /*
        *   文字物件
        */
        connectText = new TextView(context);
        //圖層設置
        params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = WH.getH(6);
        params.leftMargin = WH.getW(40);
        connectText.setLayoutParams(params);
        //文字
        connectText.setTypeface(typeface);
        connectText.setText("與Robot\nController\n進行連線");
        //框框設置
        connectText.setPadding(WH.getW(2), WH.getW(1), WH.getW(1), WH.getW(1));
        connectText.setTextSize(PX, WH.getTextSize(35));
        connectText.setGravity(Gravity.CENTER);
        //顏色
        connectText.setTextColor(Color.WHITE);//前景
        connectText.setBackgroundColor(Color.rgb(255, 153, 51));//背景
        connectText.setAlpha(0.8f);
        //加入容器
        addView(connectText);
    }

    // 設置未連線提示
    private void setdisConnectText() {
        /*
        *   文字物件
        */
        disConnectText = new TextView(context);
        //圖層設置
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // Anchored right, so rightMargin is measured in from the right edge and topMargin down
        // from the top.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = WH.getH(3);
        params.rightMargin = WH.getW(10);
        disConnectText.setLayoutParams(params);
        //文字
        disConnectText.setTypeface(typeface);
        disConnectText.setText("未連線狀態");
        //框框設置
        disConnectText.setPadding(WH.getW(2), WH.getW(1), WH.getW(1), WH.getW(1));
        disConnectText.setTextSize(PX, WH.getTextSize(35));
        disConnectText.setGravity(Gravity.CENTER);
        //顏色
        disConnectText.setTextColor(Color.WHITE);//前景
        disConnectText.setBackgroundColor(Color.rgb(255, 153, 51));//背景
        disConnectText.setAlpha(0.8f);
        //加入容器
        addView(disConnectText);
    }

    //設置Servoon引導圖
    private void setServoHand() {
        /*
        *   引導物件
        */
        servoHand = new View(context);
        //圖層設置
        LayoutParams params = new LayoutParams(WH.getW(20), WH.getW(10));
        // With no rule set, the servo hand is placed from the top left by its margins, unlike the
        // bottom-anchored connect hand.
        params.topMargin = WH.getH(10);
        params.leftMargin = WH.getW(30);
        servoHand.setLayoutParams(params);
        //先隱藏，加入容器
        servoHand.setVisibility(View.GONE);
        addView(servoHand);

        /*
        *   文字物件
        */
        servoText = new TextView(context);
        //圖層設置
        params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.topMargin = WH.getH(13);
        params.leftMargin = WH.getW(40);
        servoText.setLayoutParams(params);
        //文字
        servoText.setTypeface(typeface);
        servoText.setText("將Robot\nServo ON");
        //框框設置
        servoText.setPadding(WH.getW(2), WH.getW(1), WH.getW(1), WH.getW(1));
        servoText.setTextSize(PX, WH.getTextSize(35));
        servoText.setGravity(Gravity.CENTER);
        //顏色
        servoText.setTextColor(Color.WHITE);//前景
        servoText.setBackgroundColor(Color.rgb(255, 153, 51));//背景
        servoText.setAlpha(0.8f);
        //先隱藏，加入容器
        servoText.setVisibility(View.GONE);
        addView(servoText);
    }

    // 設置　ServoON提示
    private void setServoOFFText() {
        /*
        *   文字物件
        */
        servoOFFText = new TextView(context);
        //圖層設置
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = WH.getH(3);
        // This label sits further in from the right than the disconnected label, which uses
        // WH.getW(10); both are right-anchored at the same top margin.
        params.rightMargin = WH.getW(16.5);
        servoOFFText.setLayoutParams(params);
        //文字
        servoOFFText.setTypeface(typeface);
        servoOFFText.setText("未ServoON狀態");
        //框框設置
        servoOFFText.setPadding(WH.getW(2), WH.getW(1), WH.getW(1), WH.getW(1));
        servoOFFText.setTextSize(PX, WH.getTextSize(35));
        servoOFFText.setGravity(Gravity.CENTER);
        //顏色
        servoOFFText.setTextColor(Color.WHITE);//前景
        servoOFFText.setBackgroundColor(Color.rgb(255, 153, 51));//背景
        servoOFFText.setAlpha(0.8f);
        //先隱藏，加入容器
        servoOFFText.setVisibility(View.GONE);
        addView(servoOFFText);
    }
    public boolean isShowing(){
        return isShow;
    }
    // UI顯示
    public void show(){
        // The Context must be an Activity for this cast, and adding this view while it already has
        // a parent throws, so check isShowing() before calling.
        ViewGroup view = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        view = (ViewGroup) view.getRootView();
        view.addView(this);
        // Only the first step is animated here; the servo hand's animation starts from onClick.
        Animation(connectHand);//開始動畫
        isShow = true;
    }

    public void dismiss(){
        isShow = false;
        ViewGroup view = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        view = (ViewGroup) view.getRootView();
        view.removeView(this);
    }

    //產生動畫的函式
    private void Animation(final View hand){
        mHandlerTime= new Handler();
        mHandlerTime.postDelayed(new Runnable() {
            int num = 0;
            @Override
            public void run() {
                // Trace: num 0 to 11 draws click0001 to click0012 and reposts 50 ms later. At num
                // 12, or after dismiss(), nothing is reposted and the chain ends on the last
                // frame.
                if(num >= img.length || !isShow){
                    mHandlerTime.removeCallbacks(this);
                }else{
                    hand.setBackgroundResource(img[num]);
                    // Runnable declares no postDelayed, so this is the enclosing View's method and
                    // the next tick goes through this view's queue.
                    postDelayed( this, 50 );
                }
                num++;
            }
        },50);
    }

    @Override
    public void onClick(View view) {
        // Trace: the first tap sees 0, swaps the connect views for the servo views, starts the
        // servo animation and sets clicknum to 1. The second tap sees 1 and dismisses. clicknum
        // never exceeds 1, so every later tap also dismisses.
        switch(clicknum){
            case 0:
                //連線引導收起來
                connectHand.setVisibility(View.GONE);
                connectText.setVisibility(View.GONE);
                disConnectText.setVisibility(View.GONE);
                //Servo ON引導show出來
                servoHand.setVisibility(View.VISIBLE);
                servoText.setVisibility(View.VISIBLE);
                servoOFFText.setVisibility(View.VISIBLE);
                // This starts a new chain with its own num at 0. A tap within 600 ms of show()
                // leaves the first chain running on the now-hidden connectHand until its own count
                // reaches 12.
                Animation(servoHand);
                clicknum++;
                break;
            case 1:
                dismiss();
        }
    }

    //產生身分證
    protected int getRandomId(){
        // Math.random() is below 1, so the truncated result runs from 0 to 999999; for example,
        // 0.5 gives 500000.
        return (int)(Math.random()*1000000);
    }
}
