/*
 * Drives a jog screen for Cartesian moves: each direction button writes a step or continuous value
 * to register 768 with ID 2 while it is pressed, and a polling loop reads four register pairs
 * every 500 ms. Read replies come back as broadcasts, which are scaled down by 1000 and shown with
 * three decimals in the Z, C, RX and RY number fields. The safe-lock view of the tab screen gates
 * every press, and the move mode read from Share picks between one step value per press and a hold
 * value followed by a zero on release. init fills the layout, handler and Share fields that
 * touches and broadcasts use, and onDestroyController stops the poll loop and the receiver.
 */
package com.BraviNor.Controller;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.BraviNor.Activity.R;
import com.BraviNor.Layout.JogCartesianViewLayout;
import com.BraviNor.Layout.TabViewLayout;
import com.BraviNor.Modbus.Broadcast.BroadcastReceiverCenter;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.Share;
import com.BraviNor.Module.WH;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 卡氏移动的处理单元
 */
public class JogCartesianViewController extends MainController {

    /**
     * 扩展类
     */
    private WH wh;
    /**
     * Supplies the compass value, read once in setBtn, and the move mode, read again on every
     * touch so a mode change applies to the next press without rewiring buttons.
     */
    private Share mShare;
    /**
     * Tab screen layout; its safe-lock view's start state must be true before any jog button sends
     * a move value.
     */
    private TabViewLayout TVL;
    private JogCartesianViewLayout JCVL;
    /**
     * 广播
     */
    private BroadcastReceiverCenter mBroadcastReceiverCenter;
    /**
     * 查看信息
     */
    private Handler mHandler;
    /**
     * Kept in a field so onDestroyController can remove this same self-reposting instance.
     */
    private Runnable run;

    public JogCartesianViewController(Fragment mainFragment) {
        super(mainFragment);
    }

    @Override
    protected void init() {
        // The fragment's root view must be a JogCartesianViewLayout, and a fragment tagged
        // "TAB_VIEW" must already have a view, or these casts and lookups throw.
        JCVL = (JogCartesianViewLayout) frag.getView();
        TVL = (TabViewLayout) (frag.getFragmentManager().findFragmentByTag("TAB_VIEW").getView());
        mShare = new Share(context);
        wh = new WH(context);
        mHandler = new Handler();
        // Buttons are wired first, then the receiver is registered, and only then polling starts,
        // so the first replies already have a receiver.
        setBtn();
        setBroadcasr();
        getData();
    }
    /**
     * 定时读取数据并刷新
     */
    private void getData() {
        run = new Runnable() {
            @Override
            public void run() {
                getInfo();
                // Reposting after each read keeps a 500 ms gap; the loop runs until
                // removeCallbacks(run) in onDestroyController.
                mHandler.postDelayed(this, 500);
            }
        };
        // The first poll happens 500 ms after init, not at once.
        mHandler.postDelayed(run, 500);
    }

    /**
     * 设置按钮
     */
    private void setBtn() {
        // Compass values 1 to 4 rotate which of the pairs 201/601 to 204/604 each arrow sends and
        // swap the C pairs 211/611 and 212/612; any other value leaves the arrows and C buttons
        // without a touch listener, unless isVA rebinds the C buttons below.
        switch (mShare.getCompass()) {
            case 1:
                // Each pair is a step value, written once per press in step mode, and a continuous
                // value, written on press in continuous mode with 0 on release; for compass 1 the
                // right arrow sends 203 or 603.
                setDrawBottomBtnClick(JCVL.getRightBtn(), 2, 768, 203, 603, R.drawable.cartesian_right_unclick, R.drawable.cartesian_right_click);
                setDrawBottomBtnClick(JCVL.getLeftBtn(), 2, 768, 204, 604, R.drawable.cartesian_left_unclick, R.drawable.cartesian_left_click);
                setDrawBottomBtnClick(JCVL.getBottomBtn(), 2, 768, 201, 601, R.drawable.cartesian_down_unclick, R.drawable.cartesian_down_click);
                setDrawBottomBtnClick(JCVL.getTopBtn(), 2, 768, 202, 602, R.drawable.cartesian_up_unclick, R.drawable.cartesian_up_click);
                setNoDrawBottomBtnClick(JCVL.getCBtn().getLeftBtn(), 2, 768, 212, 612, R.drawable.joint_left_unclick, R.drawable.joint_left_click);
                setNoDrawBottomBtnClick(JCVL.getCBtn().getRightBtn(), 2, 768, 211,611, R.drawable.joint_right_unclick, R.drawable.joint_right_click);
                break;
            case 2:
                setDrawBottomBtnClick(JCVL.getRightBtn(), 2, 768, 204, 604, R.drawable.cartesian_right_unclick, R.drawable.cartesian_right_click);
                setDrawBottomBtnClick(JCVL.getLeftBtn(), 2, 768, 203, 603, R.drawable.cartesian_left_unclick, R.drawable.cartesian_left_click);
                setDrawBottomBtnClick(JCVL.getBottomBtn(), 2, 768, 202, 602, R.drawable.cartesian_down_unclick, R.drawable.cartesian_down_click);
                setDrawBottomBtnClick(JCVL.getTopBtn(), 2, 768, 201, 601, R.drawable.cartesian_up_unclick, R.drawable.cartesian_up_click);
                setNoDrawBottomBtnClick(JCVL.getCBtn().getLeftBtn(), 2, 768, 211, 611, R.drawable.joint_left_unclick, R.drawable.joint_left_click);
                setNoDrawBottomBtnClick(JCVL.getCBtn().getRightBtn(), 2, 768, 212,612, R.drawable.joint_right_unclick, R.drawable.joint_right_click);
                break;
            case 3:
                setDrawBottomBtnClick(JCVL.getRightBtn(), 2, 768, 201, 601, R.drawable.cartesian_right_unclick, R.drawable.cartesian_right_click);
                setDrawBottomBtnClick(JCVL.getLeftBtn(), 2, 768, 202, 602, R.drawable.cartesian_left_unclick, R.drawable.cartesian_left_click);
                setDrawBottomBtnClick(JCVL.getBottomBtn(), 2, 768, 204, 604, R.drawable.cartesian_down_unclick, R.drawable.cartesian_down_click);
                setDrawBottomBtnClick(JCVL.getTopBtn(), 2, 768, 203, 603, R.drawable.cartesian_up_unclick, R.drawable.cartesian_up_click);
                setNoDrawBottomBtnClick(JCVL.getCBtn().getLeftBtn(), 2, 768, 212, 612, R.drawable.joint_left_unclick, R.drawable.joint_left_click);
                setNoDrawBottomBtnClick(JCVL.getCBtn().getRightBtn(),2,  768, 211,611, R.drawable.joint_right_unclick, R.drawable.joint_right_click);
                break;
            case 4:
                setDrawBottomBtnClick(JCVL.getRightBtn(), 2, 768, 202, 602, R.drawable.cartesian_right_unclick, R.drawable.cartesian_right_click);
                setDrawBottomBtnClick(JCVL.getLeftBtn(), 2, 768, 201, 601, R.drawable.cartesian_left_unclick, R.drawable.cartesian_left_click);
                setDrawBottomBtnClick(JCVL.getBottomBtn(), 2, 768, 203, 603, R.drawable.cartesian_down_unclick, R.drawable.cartesian_down_click);
                setDrawBottomBtnClick(JCVL.getTopBtn(), 2, 768, 204, 604, R.drawable.cartesian_up_unclick, R.drawable.cartesian_up_click);
                setNoDrawBottomBtnClick(JCVL.getCBtn().getLeftBtn(), 2, 768, 211, 611, R.drawable.joint_left_unclick, R.drawable.joint_left_click);
                setNoDrawBottomBtnClick(JCVL.getCBtn().getRightBtn(), 2, 768, 212,612, R.drawable.joint_right_unclick, R.drawable.joint_right_click);
                break;
        }
        // The Z buttons get the same pairs whatever the compass value.
        setNoDrawBottomBtnClick(JCVL.getZBtn().getLeftBtn(), 2, 768, 205, 605, R.drawable.joint_left_unclick, R.drawable.joint_left_click);
        setNoDrawBottomBtnClick(JCVL.getZBtn().getRightBtn(), 2, 768, 206,606, R.drawable.joint_right_unclick, R.drawable.joint_right_click);
        // A view holds one touch listener, so these calls replace the C listeners set in the
        // switch; RX and RY share the step values 205 and 206 with Z and differ only in their
        // continuous values.
        if (SettingPagViewController.isVA) {
            setNoDrawBottomBtnClick(JCVL.getCBtn().getLeftBtn(), 2, 768, 211, 612, R.drawable.joint_left_unclick, R.drawable.joint_left_click);
            setNoDrawBottomBtnClick(JCVL.getCBtn().getRightBtn(), 2, 768, 212,611, R.drawable.joint_right_unclick, R.drawable.joint_right_click);
            setNoDrawBottomBtnClick(JCVL.getRXBtn().getLeftBtn(), 2, 768, 205, 608, R.drawable.joint_left_unclick, R.drawable.joint_left_click);
            setNoDrawBottomBtnClick(JCVL.getRXBtn().getRightBtn(), 2, 768, 206,607, R.drawable.joint_right_unclick, R.drawable.joint_right_click);
            setNoDrawBottomBtnClick(JCVL.getRYBtn().getLeftBtn(), 2, 768, 205, 610, R.drawable.joint_left_unclick, R.drawable.joint_left_click);
            setNoDrawBottomBtnClick(JCVL.getRYBtn().getRightBtn(), 2, 768, 206,609, R.drawable.joint_right_unclick, R.drawable.joint_right_click);
        }
    }

    /**
     * 设置广播
     */
    private void setBroadcasr() {
        mBroadcastReceiverCenter = new BroadcastReceiverCenter(context, "JOGCARTESIANVIEW_EDITTEXT_KEY") {
            @Override
            public void runReceive(Intent intent) {
                if (intent.getAction().equals("JOGCARTESIANVIEW_EDITTEXT_KEY")) {
                    NumberFormat format = NumberFormat.getInstance();
                    format.setMaximumFractionDigits(3);
                    Bundle bundle = intent.getExtras();
                    float value = 0;
                    // The field is chosen by the start address in the bundle; addresses other than
                    // 244, 246, 248 and 250 leave every field unchanged.
                    switch (bundle.getInt("JOGCARTESIANVIEW_ADDRESS_BUNDLE")) {
                        case 244:
                            // getResponseCMD turns the reply array into text that is parsed as a
                            // float and divided by 1000, so a reply reading 12345 shows as
                            // "12.345"; text that is not a number makes Float.valueOf throw
                            // NumberFormatException.
                            value = Float.valueOf(getResponseCMD(bundle.getStringArray("JOGCARTESIANVIEW_VALUE_BUNDLE")).toString()) / 1000.0f;
                            // String.format uses the default locale, so the decimal separator may
                            // be a comma.
                            JCVL.getZBtn().getNumber().setText(String.format("%.3f", value));
                            break;
                        case 246:
                            // Without isVA the polled RX reply is dropped here.
                            if (SettingPagViewController.isVA) {
                                value = Float.valueOf(getResponseCMD(bundle.getStringArray("JOGCARTESIANVIEW_VALUE_BUNDLE")).toString()) / 1000.0f;
                                JCVL.getRXBtn().getNumber().setText(String.format("%.3f", value));
                            }
                            break;
                        case 248:
                            if (SettingPagViewController.isVA) {
                                value = Float.valueOf(getResponseCMD(bundle.getStringArray("JOGCARTESIANVIEW_VALUE_BUNDLE")).toString()) / 1000.0f;
                                JCVL.getRYBtn().getNumber().setText(String.format("%.3f", value));
                            }
                            break;
                        case 250:
                            value = Float.valueOf(getResponseCMD(bundle.getStringArray("JOGCARTESIANVIEW_VALUE_BUNDLE")).toString()) / 1000.0f;
                            JCVL.getCBtn().getNumber().setText(String.format("%.3f", value));
                            break;
                    }
                }
            }
        };
        // Paired with unRegister in onDestroyController.
        mBroadcastReceiverCenter.onRegister();
    }

    /**
     * 设置按钮状态
     */
    private void setDrawBottomBtnClick(Button button, final int ID, final int Address, final int stepValue, final int continuousValue, final int direction, final int direction_r) {
        // Draws all four border edges in black; setNoDrawBottomBtnClick differs only in leaving
        // the bottom edge undrawn.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // While the safe lock is off, every event, a press included, restores the released
                // image and writes 0 in continuous mode, so no motion value is sent; returning
                // false passes the event on to the button's own handling.
                if (!TVL.getSafeLockView().getStartState()) {
                    view.setBackground(getBorder(true, direction, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK));
                    if (mShare.getMoveMode() != 0) {
                        SendWriteSingleRegisterRequest(ID, Address, 0);
                    }
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setBackground(getBorder(true, direction_r, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK));
                        if (mShare.getMoveMode() != 0) {
                            // Returning true consumes the press in continuous mode so the button's
                            // own touch handling does not run for it; in step mode the event falls
                            // through to return false.
                            SendWriteSingleRegisterRequest(ID, Address, continuousValue);
                            return true;
                        } else
                            SendWriteSingleRegisterRequest(ID, Address, stepValue);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // CANCEL is handled like a release, so a press that loses its touch stream
                    // still writes 0 and ends a continuous move.
                    case MotionEvent.ACTION_UP:
                        view.setBackground(getBorder(true, direction, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK));
                        if (mShare.getMoveMode() != 0) {
                            SendWriteSingleRegisterRequest(ID, Address, 0);
                        }
                        // Runs after every release or cancel in either mode.
                        checkRemind();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 设置按钮
     */
    private void setNoDrawBottomBtnClick(Button button, final int ID, final int Address, final int stepValue, final int continuousValue, final int direction, final int direction_r) {
        // Same flow as setDrawBottomBtnClick; passing TRANSPARENT as the bottom colour makes
        // getBorder skip the bottom edge.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (!TVL.getSafeLockView().getStartState()) {
                    view.setBackground(getBorder(true, direction, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.TRANSPARENT));
                    if (mShare.getMoveMode() != 0) {
                        SendWriteSingleRegisterRequest(ID, Address, 0);
                    }
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setBackground(getBorder(true, direction_r, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.TRANSPARENT));
                        if (mShare.getMoveMode() != 0) {
                            SendWriteSingleRegisterRequest(ID, Address, continuousValue);
                            return true;
                        } else
                            SendWriteSingleRegisterRequest(ID, Address, stepValue);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        view.setBackground(getBorder(true, direction, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.TRANSPARENT));
                        if (mShare.getMoveMode() != 0) {
                            SendWriteSingleRegisterRequest(ID, Address, 0);
                        }
                        checkRemind();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 设置按钮颜色的属于
     *
     * @param isPath - 是否存在源数据
     * @param ID     - 资源ID，或无源数据时的填充颜色
     */
    public BitmapDrawable getBorder(boolean isPath, int ID, float mBorderWidth, int leftColor, int topColor, int rightColor, int bottomColor) {
        // A new bitmap is decoded and copied on every call, which here means on each press,
        // release and locked touch.
        Bitmap bitmap;
        Canvas canvas;
        Paint mPaint = new Paint();
        mPaint.setStrokeWidth(mBorderWidth);
        if (isPath) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), ID);
            // Canvas needs a mutable bitmap and decoded resources may be immutable, hence the
            // ARGB_8888 copy; if the resource cannot be decoded, decodeResource returns null and
            // copy throws NullPointerException.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(bitmap);
        } else {
            // Without a resource, ID is taken as an ARGB fill colour instead of a resource id.
            bitmap = Bitmap.createBitmap(wh.getW(20.0), wh.getH(20.0), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            mPaint.setColor(ID);
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), mPaint);
        }
        // Edges are painted top, left, bottom, right, each a rectangle mBorderWidth thick along
        // its side, so later edges overwrite the corners of earlier ones; with width 1 on a 100 by
        // 40 bitmap the bottom edge covers y 39 to 40 and the right edge x 99 to 100. A
        // TRANSPARENT colour skips that edge rather than clearing it.
        for (int i = 0; i < 4; i++) {
            switch (i) {
                case 0:
                    if (topColor != Color.TRANSPARENT) {
                        mPaint.setColor(topColor);
                        canvas.drawRect(0, 0, bitmap.getWidth(), mBorderWidth, mPaint);
                    }
                    break;
                case 1:
                    if (leftColor != Color.TRANSPARENT) {
                        mPaint.setColor(leftColor);
                        canvas.drawRect(0, 0, mBorderWidth, bitmap.getHeight(), mPaint);
                    }
                    break;
                case 2:
                    if (bottomColor != Color.TRANSPARENT) {
                        mPaint.setColor(bottomColor);
                        canvas.drawRect(0, bitmap.getHeight() - mBorderWidth, bitmap.getWidth(), bitmap.getHeight(), mPaint);
                    }
                    break;
                case 3:
                    if (rightColor != Color.TRANSPARENT) {
                        mPaint.setColor(rightColor);
                        canvas.drawRect(bitmap.getWidth() - mBorderWidth, 0, bitmap.getWidth(), bitmap.getHeight(), mPaint);
                    }
                    break;
            }
        }
        // Passing the Resources gives the drawable the screen density for scaling.
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private void getInfo() {
        // Each start address is read as two registers with ID 2; the values arrive later through
        // the broadcast receiver, not from this call.
        List<Integer> listInfo = new ArrayList<Integer>();
        listInfo.add(244);
        listInfo.add(250);
        listInfo.add(246);
        listInfo.add(248);
        for (int i = 0; i < listInfo.size(); i++) {
            SendReadJogMultipleRegisters(2, listInfo.get(i), 2);
        }
    }

    @Override
    public void onDestroyController() {
        mShare = null;
        // The receiver is unregistered and run removed before their fields are nulled, since both
        // calls need them; removing run stops the loop that would keep posting reads after the
        // screen is gone.
        mBroadcastReceiverCenter.unRegister();
        mHandler.removeCallbacks(run);
        mHandler = null;
        run = null;
        mBroadcastReceiverCenter = null;
        super.onDestroyController();
    }
}
