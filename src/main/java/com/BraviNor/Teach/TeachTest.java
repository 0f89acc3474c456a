/*
 * Shows an empty, half-transparent red overlay over the whole Activity window. Taps are counted in
 * clicknum, and the overlay detaches itself on the third tap.
 */
package com.BraviNor.Teach;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.BraviNor.Module.WH;

public class TeachTest extends RelativeLayout implements View.OnClickListener {

    //常用數值
    protected int MATCH_PARENT = FrameLayout.LayoutParams.MATCH_PARENT;
    protected int WRAP_CONTENT = FrameLayout.LayoutParams.WRAP_CONTENT;
    protected int PX = TypedValue.COMPLEX_UNIT_PX;

    //上下文、螢幕解析度設定等等
    protected Context context;
    protected WH WH;

    /**
     * Holds 0 or 1 before the closing tap and stays at 2 afterwards, since nothing resets it; a
     * reused instance therefore closes on its first tap.
     */
    private int clicknum=0;
    /**
     * This is set by show() and cleared by dismiss().
     */
    private boolean showing;

    public TeachTest(Context context){
        super(context);
        showing = false;
        this.context = context;
        WH = new WH(context);
        init();
    }

    // 開始進行設置
    private void init(){
        setParents();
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
        // Alpha 0x7F over pure red, so the screen beneath shows through with a red tint.
        this.setBackgroundColor(0x7FFF0000);
    }

    public boolean isShowing(){
        return showing;
    }
    // UI顯示
    public void show(){
        // Requires an Activity context for the cast. A second show() while attached throws because
        // a View can have only one parent.
        ViewGroup view = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        view = (ViewGroup) view.getRootView();
        view.addView(this);
        showing = true;
    }

    public void dismiss(){
        ViewGroup view = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        view = (ViewGroup) view.getRootView();
        view.removeView(this);
        showing = false;
    }

    @Override
    public void onClick(View view) {
        //第三次點擊才關閉
        switch(clicknum){
            case 0:
                clicknum++;
                break;
            case 1:
                clicknum++;
                break;
            case 2:
                dismiss();
                break;
        }
    }

    //產生身分證
    protected int getRandomId(){
        // Scales Math.random() by a million and truncates, giving 0 to 999999.
        return (int)(Math.random()*1000000);
    }
}
