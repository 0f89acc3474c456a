/*
 * Runs a jog screen for joints. init wires each joint's left and right buttons to write one
 * register and registers a receiver that shows joint positions sent back by broadcast. It also
 * starts a 500 ms loop that requests those positions. Button presses only write while the tab
 * layout's safe-lock view reports a started state. onDestroyController undoes the receiver and the
 * loop.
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

import com.BraviNor.Activity.R;
import com.BraviNor.Layout.JogJointViewLayout;
import com.BraviNor.Layout.TabViewLayout;
import com.BraviNor.Modbus.Broadcast.BroadcastReceiverCenter;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.Share;
import com.BraviNor.Module.WH;
import com.BraviNor.View.JogItemView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Joint items are addressed by index in JJVL.getJIVAL(). Indexes 0 to 3 are always wired and
 * polled; 4 and 5 only when SettingPagViewController.isVA is true.
 */
public class JogJointViewController extends MainController {
    private JogJointViewLayout JJVL;
    /**
     * The tab view layout whose safe-lock view gates every jog write; it is read on each touch,
     * not cached as a flag.
     */
    private TabViewLayout TVL;
    private WH displaySizer;
    private BroadcastReceiverCenter mBroadcastReceiverCenter;

    private Handler mHandler;
    private Runnable run;
    /**
     * Supplies the move mode on each touch. Mode 0 sends a single step value on press; any other
     * mode sends a continuous value on press and 0 on release.
     */
    private Share mShare;

    public JogJointViewController(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected void init() {
        // The fragment's root view must be a JogJointViewLayout, and a fragment tagged TAB_VIEW
        // must already be attached, or these lookups fail.
        JJVL = (JogJointViewLayout) frag.getView();
        TVL = (TabViewLayout) frag.getFragmentManager().findFragmentByTag("TAB_VIEW").getView();
        mShare = new Share(context);
        displaySizer = new WH(context);
        mHandler = new Handler();
        // Listeners and the receiver need JJVL and mShare set above, and polling needs mHandler,
        // so this order must hold.
        setJogItemView();
        setBroadcasr();
        getData();
    }

    private void getData() {
        // The runnable re-posts itself after each poll, so polls repeat every 500 ms until its
        // callbacks are removed. The first poll comes 500 ms after init, on the thread whose
        // looper the handler was created on.
        run = new Runnable() {
            @Override
            public void run() {
                getInfo();
                mHandler.postDelayed(this, 500L);
            }
        };
        mHandler.postDelayed(run, 500L);
    }

    @Override
    public void onDestroyController() {
        mShare = null;
        mBroadcastReceiverCenter.unRegister();
        // Callbacks must be removed before mHandler is nulled. A pending run would otherwise call
        // postDelayed on a null handler.
        mHandler.removeCallbacks(run);
        mHandler = null;
        run = null;
        mBroadcastReceiverCenter = null;
        super.onDestroyController();
    }

    private void setBroadcasr() {
        mBroadcastReceiverCenter = new BroadcastReceiverCenter(context, "JOGJOINTVIEW_EDITTEXT_KEY") {
            @Override
            public void runReceive(Intent intent) {
                // The receiver is built with the same action string, but the action is checked
                // again before the extras are read.
                if (intent.getAction().equals("JOGJOINTVIEW_EDITTEXT_KEY")) {
                    NumberFormat f = NumberFormat.getInstance();
                    f.setMaximumFractionDigits(3);
                    Bundle bundle = intent.getExtras();
                    // Register address selects the joint; values arrive in thousandths
                    switch (bundle.getInt("JOGJOINTVIEW_ADDRESS_BUNDLE")) {
                        case 152:
                            // The reply's text is parsed as a float and divided by 1000 before it
                            // is shown with three decimals. For example, "123456" becomes 123.456,
                            // displayed as "123.456". Text that is not a number throws
                            // NumberFormatException.
                            float J1_A = Float.valueOf(getResponseCMD(bundle.getStringArray("JOGJOINTVIEW_VALUE_BUNDLE")).toString()) / 1000;
                            ((JogItemView) JJVL.getJIVAL().get(0)).getNumber().setText(String.format("%.3f", J1_A));
                            break;
                        case 154:
                            float J2_A = Float.valueOf(getResponseCMD(bundle.getStringArray("JOGJOINTVIEW_VALUE_BUNDLE")).toString()) / 1000;
                            ((JogItemView) JJVL.getJIVAL().get(1)).getNumber().setText(String.format("%.3f", J2_A));
                            break;
                        case 156:
                            float J3_A = Float.valueOf(getResponseCMD(bundle.getStringArray("JOGJOINTVIEW_VALUE_BUNDLE")).toString()) / 1000;
                            ((JogItemView) JJVL.getJIVAL().get(2)).getNumber().setText(String.format("%.3f", J3_A));
                            break;
                        case 158:
                            float J4_A = Float.valueOf(getResponseCMD(bundle.getStringArray("JOGJOINTVIEW_VALUE_BUNDLE")).toString()) / 1000;
                            ((JogItemView) JJVL.getJIVAL().get(3)).getNumber().setText(String.format("%.3f", J4_A));
                            break;
                        case 128:
                            float J5_A = Float.valueOf(getResponseCMD(bundle.getStringArray("JOGJOINTVIEW_VALUE_BUNDLE")).toString()) / 1000;
                            ((JogItemView) JJVL.getJIVAL().get(4)).getNumber().setText(String.format("%.3f", J5_A));
                            break;
                        case 130:
                            float J6_A = Float.valueOf(getResponseCMD(bundle.getStringArray("JOGJOINTVIEW_VALUE_BUNDLE")).toString()) / 1000;
                            ((JogItemView) JJVL.getJIVAL().get(5)).getNumber().setText(String.format("%.3f", J6_A));
                            break;
                    }
                }
            }
        };
        mBroadcastReceiverCenter.onRegister();
    }

    private void setJogItemView() {
        // Arguments are item index, ID 2, register 768, step code and continuous code. Each joint
        // uses two codes per mode, such as 26/426 for left and 25/425 for right on item 0. Items 4
        // and 5 use continuous codes 401 to 404.
        setJogItemViewLeftBtn(0, 2, 768, 26, 426);
        setJogItemViewRightBtn(0, 2, 768, 25, 425);
        setJogItemViewLeftBtn(1, 2, 768, 28, 428);
        setJogItemViewRightBtn(1, 2, 768, 27, 427);
        setJogItemViewLeftBtn(2, 2, 768, 30, 430);
        setJogItemViewRightBtn(2, 2, 768, 29, 429);
        setJogItemViewLeftBtn(3, 2, 768, 32, 432);
        setJogItemViewRightBtn(3, 2, 768, 31, 431);
        if (SettingPagViewController.isVA) {
            setJogItemViewLeftBtn(4, 2, 768, 34, 402);
            setJogItemViewRightBtn(4, 2, 768, 33, 401);
            setJogItemViewLeftBtn(5, 2, 768, 36, 404);
            setJogItemViewRightBtn(5, 2, 768, 35, 403);
        }
    }

    /**
     * The same register 768 serves every joint and direction, so the written value alone selects
     * the joint, direction and mode.
     */
    private void setJogItemViewLeftBtn(final int viewNO, final int ID, final int Address, final int StepValue, final int ContinueValue) {
        ((JogItemView) JJVL.getJIVAL().get(viewNO)).getLeftBtn().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // When the lock is not started, any touch event shows the unpressed image and,
                // outside mode 0, writes 0. A jog already running is stopped even if the lock
                // changes mid-press.
                if (TVL.getSafeLockView().getStartState()) {
                    // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL act here; move events fall
                    // through to return false.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.setBackground(getBorder(true, R.drawable.joint_left_click, 1, Color.BLACK, Color.BLACK, Color.BLACK, 0));
                            // In step mode one write is sent on press and false lets the view's
                            // own touch handling run. Continuous mode returns true to consume the
                            // down event.
                            if (mShare.getMoveMode() == 0) {
                                SendWriteSingleRegisterRequest(ID, Address, StepValue);
                                return false;
                            }
                            SendWriteSingleRegisterRequest(ID, Address, ContinueValue);
                            return true;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            view.setBackground(getBorder(true, R.drawable.joint_left_unclick, 1, Color.BLACK, Color.BLACK, Color.BLACK, 0));
                            // Only continuous mode needs an explicit 0 to stop motion, because a
                            // step write is a single move.
                            if (mShare.getMoveMode() != 0) {
                                SendWriteSingleRegisterRequest(ID, Address, 0);
                            }
                            // checkRemind runs after every release or cancel while the lock is
                            // started, in either mode.
                            checkRemind();
                            break;
                    }
                } else {
                    view.setBackground(getBorder(true, R.drawable.joint_left_unclick, 1,
                            Color.BLACK, Color.BLACK, Color.BLACK, 0));
                    if (mShare.getMoveMode() != 0) {
                        SendWriteSingleRegisterRequest(ID, Address, 0);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Mirror of setJogItemViewLeftBtn using the right-arrow images; changes to either listener
     * should be made to both.
     */
    private void setJogItemViewRightBtn(final int viewNO, final int ID, final int Address, final int StepValue, final int ContinueValue) {
        ((JogItemView) JJVL.getJIVAL().get(viewNO)).getRightBtn().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (TVL.getSafeLockView().getStartState()) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.setBackground(getBorder(true, R.drawable.joint_right_click, 1, Color.BLACK, Color.BLACK, Color.BLACK, 0));
                            if (mShare.getMoveMode() == 0) {
                                SendWriteSingleRegisterRequest(ID, Address, StepValue);
                                return false;
                            }
                            SendWriteSingleRegisterRequest(ID, Address, ContinueValue);
                            return true;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            view.setBackground(getBorder(true, R.drawable.joint_right_unclick, 1, Color.BLACK, Color.BLACK, Color.BLACK, 0));
                            if (mShare.getMoveMode() != 0) {
                                SendWriteSingleRegisterRequest(ID, Address, 0);
                            }
                            checkRemind();
                            break;
                    }
                } else {
                    view.setBackground(getBorder(true, R.drawable.joint_right_unclick, 1,
                            Color.BLACK, Color.BLACK, Color.BLACK, 0));
                    if (mShare.getMoveMode() != 0) {
                        SendWriteSingleRegisterRequest(ID, Address, 0);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Inside this method Color is the int parameter, which shadows android.graphics.Color. When
     * backGround is true it is a drawable resource id; when false it is a fill color.
     */
    public BitmapDrawable getBorder(boolean backGround, int Color, float StrokeWidth, int LeftStrokeColor, int TopStrokeColor, int RightStrokeColor, int BottomStrokeColor) {
        Paint paint = new Paint();
        paint.setStrokeWidth(StrokeWidth);
        Bitmap bitmap;
        Canvas canvas;
        if (backGround) {
            // The decoded bitmap is copied as a mutable ARGB_8888 bitmap because a Canvas can only
            // draw on a mutable bitmap.
            bitmap = BitmapFactory.decodeResource(context.getResources(), Color).copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(bitmap);
        } else {
            // Without a resource, a plain square is filled with the color, sized 20 units through
            // the display sizer.
            bitmap = Bitmap.createBitmap(displaySizer.getW(20), displaySizer.getH(20), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            paint.setColor(Color);
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        }
        // Draw each border edge whose color is non-zero: top, left, bottom, right
        for (int count = 0; count < 4; count++) {
            switch (count) {
                case 0:
                    // A zero color skips that edge, since 0 is fully transparent. Callers here
                    // pass black for top, left and right and 0 for bottom, giving a three-sided
                    // border.
                    if (TopStrokeColor != 0) {
                        paint.setColor(TopStrokeColor);
                        // Each edge is a rectangle StrokeWidth thick along that side. For a 100x40
                        // bitmap with width 1, the top edge is (0,0)-(100,1) and the right edge is
                        // (99,0)-(100,40).
                        canvas.drawRect(0, 0, bitmap.getWidth(), StrokeWidth, paint);
                    }
                    break;
                case 1:
                    if (LeftStrokeColor != 0) {
                        paint.setColor(LeftStrokeColor);
                        canvas.drawRect(0, 0, StrokeWidth, bitmap.getHeight(), paint);
                    }
                    break;
                case 2:
                    if (BottomStrokeColor != 0) {
                        paint.setColor(BottomStrokeColor);
                        canvas.drawRect(0, bitmap.getHeight() - StrokeWidth, bitmap.getWidth(), bitmap.getHeight(), paint);
                    }
                    break;
                case 3:
                    if (RightStrokeColor != 0) {
                        paint.setColor(RightStrokeColor);
                        canvas.drawRect(bitmap.getWidth() - StrokeWidth, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
                    }
                    break;
            }
        }
        // A new drawable is built on every touch, because each setBackground call decodes the
        // resource again.
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private void getInfo() {
        // Joint position registers to poll; joints 5 and 6 only exist on VA models
        List<Integer> addrs = new ArrayList<>();
        addrs.add(152);
        addrs.add(154);
        addrs.add(156);
        addrs.add(158);
        if (SettingPagViewController.isVA) {
            addrs.add(128);
            addrs.add(130);
        }
        for (int count = 0; count < addrs.size(); count++) {
            // Each request reads two registers starting at the address, with ID 2, so one tick
            // sends four or six reads. Replies come back through the receiver set up in
            // setBroadcasr.
            SendReadJogMultipleRegisters(2, addrs.get(count), 2);
        }
    }
}
