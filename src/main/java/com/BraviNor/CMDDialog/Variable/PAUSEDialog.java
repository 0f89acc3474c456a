/*
 * Builds an overlay in code that offers confirm and cancel buttons for a PAUSE() command. The
 * constructor runs init, whose steps must keep their order. Later steps attach views to
 * containers, or anchor layout rules to ids, that earlier steps created: title before rel1, v
 * before rel2, line1 before cMD, and rel3 before the buttons. Show attaches the overlay to the
 * host activity's decor root view, Dismiss removes it, and isShow records which of the two ran
 * last. A confirm click hands "PAUSE()\n" to the registered PAUSEOnDialogClick and then closes the
 * overlay, while cancel only closes it.
 */
package com.BraviNor.CMDDialog.Variable;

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
 * Acts as the click listener for both buttons and the inner panel, and tells them apart in onClick
 * by view id.
 */
public class PAUSEDialog extends RelativeLayout implements FeedBackButton.OnFeedBackButtonClick, View.OnClickListener {
    protected ViewGroup viewGroup;
    protected Context context;
    protected int MATCH_PARENT = LayoutParams.MATCH_PARENT;
    protected int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Every setTextSize call here passes this unit, so the displaySizer text sizes are taken as
     * raw pixels rather than scaled sp.
     */
    protected int PX = TypedValue.COMPLEX_UNIT_PX;
    /**
     * Set by Show and cleared by Dismiss; read through isShowing.
     */
    private boolean isShow = false;
    /**
     * Becomes true on the first confirm click made while a listener is set, and nothing here
     * resets it. After that, confirm clicks dismiss even if the listener has since been set to
     * null.
     */
    private boolean PointsTag = false;
    private TextView title, introductionUp, cMD, introductionDown, commandType, item_A_Introduction, item_A_Unit;
    private TextView item_A_Value;
    private LeftImageRightText define, cancel;
    private RelativeLayout background, rel1, rel2, rel3;
    private View line1, line2, line3, line4, line5, line6;
    /**
     * White left column inside rel1; rel2 uses its id in a RIGHT_OF rule.
     */
    View v;
    protected WH displaySizer;
    private Typeface type1, type2, type3;
    /**
     * May be null. A confirm click then sends nothing and leaves the overlay open, unless
     * PointsTag is already true.
     */
    private PAUSEOnDialogClick dialogonClick;
    private PointsSelectDialogView dialogView;
    private boolean[] checkData = {false, false, false, false, false};
    private BroadcastReceiverCenter PointsBroadcast;
    private ArrayList<PointData> localArrayList;

    /**
     * The context must be a MainActivity, as cast here, and its application an AppVarState, as
     * cast in setType; otherwise construction throws ClassCastException. Show and Dismiss also
     * cast the context to Activity.
     */
    public PAUSEDialog(Context context) {
        super(context);
        this.context = context;
        this.displaySizer = new WH(context);
        this.localArrayList = ((MainActivity) context).getLocalArray();
        init();
    }


    private void init() {
        setBg();
        setType();
        setParents();
        setTitle();
        // Creates v, which setRel2 needs for its RIGHT_OF rule, and rel1, which setRel3 anchors
        // below, so it must run before both.
        setRel1();
        setRel2();
        setIntroductionUp();
        setCMD();
        setRel3();
        setBtn();
    }

    private void setBg() {
        LayoutParams params = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // Alpha 153 of 255 gives a light-gray scrim over the activity that is about 60% opaque.
        setBackgroundColor(Color.argb(153, 220, 220, 220));
        setLayoutParams(params);
        // Android's setOnClickListener marks the view clickable even when the listener is null.
        // Taps on the scrim are therefore consumed here instead of reaching the views underneath,
        // and nothing acts on them.
        setOnClickListener(null);
    }

    private void setType() {
        this.type1 = ((AppVarState) context.getApplicationContext()).getTypeface();
        this.type2 = displaySizer.getTypeface(WH.Typefaces.Type2);
        this.type3 = ((AppVarState) context.getApplicationContext()).getTypeface();
    }

    protected void setParents() {
        LayoutParams p = new LayoutParams(
                displaySizer.getW(55.0),
                displaySizer.getH(65.0)
        );
        // The small padding on all sides leaves the black background visible around the children
        // as a thin border.
        background = new RelativeLayout(context);
        background.setPadding(
                displaySizer.getW(0.1),
                displaySizer.getW(0.1),
                displaySizer.getW(0.1),
                displaySizer.getW(0.1)
        );
        p.leftMargin = displaySizer.getW(17.0);
        p.topMargin = displaySizer.getH(23.2);
        background.setLayoutParams(p);
        background.setId(getRandomId());
        // Makes the panel consume its own taps. In onClick its id matches neither button, so those
        // taps change nothing.
        background.setOnClickListener(this);
        background.setBackgroundColor(Color.BLACK);
        addView(background);
    }

    private void setTitle() {
        title = new TextView(context);
        title.setId(getRandomId());
        LayoutParams tp = new LayoutParams(
                MATCH_PARENT,
                displaySizer.getH(7.0)
        );
        tp.addRule(CENTER_HORIZONTAL);
        title.setLayoutParams(tp);
        title.setGravity(Gravity.CENTER);
        title.setText(context.getString(R.string.PAUSEDialog_title));
        title.setTextSize(PX, displaySizer.getTextSize(18));
        title.setTextColor(Color.rgb(89, 87, 88));
        title.setBackgroundResource(R.drawable.cmd_dialog_bar);
        background.addView(title);
    }

    private void setRel1() {
        LayoutParams rp = new LayoutParams(
                MATCH_PARENT,
                displaySizer.getH(50.0)
        );
        // Anchored to the title's id, so setTitle must run first.
        rp.addRule(BELOW, title.getId());
        rel1 = new RelativeLayout(context);
        rel1.setId(getRandomId());
        rel1.setLayoutParams(rp);
        background.addView(rel1);

        LayoutParams sp = new LayoutParams(
                displaySizer.getW(20.0),
                MATCH_PARENT
        );
        sp.topMargin = displaySizer.getW(0.1);
        v = new View(context);
        v.setId(getRandomId());
        v.setBackgroundColor(Color.WHITE);
        v.setLayoutParams(sp);
        rel1.addView(v);
    }

    private void setRel2() {
        LayoutParams pp = new LayoutParams(
                MATCH_PARENT,
                MATCH_PARENT
        );
        pp.leftMargin = displaySizer.getW(0.1);
        pp.topMargin = displaySizer.getW(0.1);
        // RIGHT_OF works here because v and rel2 share rel1 as their parent; setRel1 must already
        // have created v.
        pp.addRule(RIGHT_OF, v.getId());
        pp.addRule(BELOW, title.getId());
        rel2 = new RelativeLayout(context);
        rel2.setBackgroundColor(Color.WHITE);
        rel2.setLayoutParams(pp);
        rel1.addView(rel2);
    }

    private void setIntroductionUp() {
        introductionUp = new TextView(context);
        introductionUp.setId(getRandomId());
        LayoutParams p = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        p.leftMargin = displaySizer.getH(3.0);
        p.topMargin = displaySizer.getH(1.2);
        introductionUp.setLayoutParams(p);
        introductionUp.setTypeface(type3);
        introductionUp.setText(context.getString(R.string.PAUSEDialog_introduction));
        introductionUp.setTextSize(PX, displaySizer.getTextSize(22));
        introductionUp.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(introductionUp);

        LayoutParams lp = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        lp.topMargin = displaySizer.getH(1.2);
        // line1 is the anchor that setCMD places cMD below.
        lp.addRule(BELOW, introductionUp.getId());
        line1 = new View(context);
        line1.setBackgroundColor(Color.GRAY);
        line1.setId(getRandomId());
        line1.setLayoutParams(lp);
        rel2.addView(line1);
    }

    private void setCMD() {
        cMD = new TextView(context);
        cMD.setId(getRandomId());
        LayoutParams p = new LayoutParams(
                WRAP_CONTENT,
                WRAP_CONTENT
        );
        p.leftMargin = displaySizer.getH(3.0);
        // line1 comes from setIntroductionUp, so that call must come first; with line1 still null
        // this line would throw NullPointerException.
        p.addRule(BELOW, line1.getId());
        p.topMargin = displaySizer.getH(1.2);
        cMD.setLayoutParams(p);
        cMD.setTypeface(type3);
        cMD.setText(context.getString(R.string.PAUSEDialog_CMD));
        cMD.setTextSize(PX, displaySizer.getTextSize(25));
        cMD.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(cMD);

        LayoutParams lp = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        lp.topMargin = displaySizer.getH(1.2);
        lp.addRule(BELOW, cMD.getId());
        line2 = new View(context);
        line2.setBackgroundColor(Color.GRAY);
        line2.setId(getRandomId());
        line2.setLayoutParams(lp);
        rel2.addView(line2);
    }

    private void setRel3() {
        LayoutParams rp = new LayoutParams(
                MATCH_PARENT,
                MATCH_PARENT
        );
        // rel3 takes the space below rel1 and holds the button bar.
        rp.addRule(BELOW, rel1.getId());
        rel3 = new RelativeLayout(context);
        rel3.setId(getRandomId());
        rel3.setLayoutParams(rp);
        background.addView(rel3);
    }

    private void setItemA() {
        item_A_Introduction = new TextView(context);
        item_A_Introduction.setId(getRandomId());
        LayoutParams p = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        p.leftMargin = displaySizer.getH(3.0);
        p.addRule(BELOW, line2.getId());
        p.topMargin = displaySizer.getH(1.2);
        item_A_Introduction.setLayoutParams(p);
        item_A_Introduction.setTypeface(type3);
        item_A_Introduction.setText(context.getString(R.string.PAUSEDialog_introduction));
        item_A_Introduction.setTextSize(PX, displaySizer.getTextSize(25));
        item_A_Introduction.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_A_Introduction);

        item_A_Value = new EditText(context);
        item_A_Value.setId(getRandomId());
        LayoutParams ep = new LayoutParams(
                displaySizer.getW(7.0),
                WRAP_CONTENT
        );
        ep.addRule(ALIGN_TOP, item_A_Introduction.getId());
        ep.addRule(ALIGN_BOTTOM, item_A_Introduction.getId());
        ep.addRule(RIGHT_OF, item_A_Introduction.getId());
        ep.leftMargin = displaySizer.getW(1.0);
        item_A_Value.setLayoutParams(ep);
        item_A_Value.setTypeface(type3);
        item_A_Value.setPadding(0, 0, 0, 0);
        item_A_Value.setTextSize(PX, displaySizer.getTextSize(25));
        item_A_Value.setTextColor(Color.rgb(0, 123, 186));
        item_A_Value.setInputType(InputType.TYPE_CLASS_NUMBER);
        item_A_Value.setBackgroundResource(R.drawable.cmd_dialog_editbg);
        item_A_Value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        item_A_Value.setSingleLine(true);
        item_A_Value.setGravity(Gravity.CENTER);
        rel2.addView(item_A_Value);

        item_A_Unit = new TextView(context);
        item_A_Unit.setId(getRandomId());
        LayoutParams up = new LayoutParams(
                WRAP_CONTENT,
                WRAP_CONTENT
        );
        up.addRule(ALIGN_TOP, item_A_Introduction.getId());
        up.addRule(ALIGN_BOTTOM, item_A_Introduction.getId());
        up.addRule(RIGHT_OF, item_A_Value.getId());
        up.leftMargin = displaySizer.getW(1.0);
        item_A_Unit.setLayoutParams(up);
        item_A_Unit.setTypeface(type3);
        item_A_Unit.setTextSize(PX, displaySizer.getTextSize(25));
        item_A_Unit.setTextColor(Color.rgb(89, 87, 88));
        rel2.addView(item_A_Unit);

        LayoutParams lp = new LayoutParams(MATCH_PARENT, displaySizer.getH(0.3));
        lp.topMargin = displaySizer.getH(1.2);
        lp.addRule(BELOW, item_A_Unit.getId());
        line5 = new View(context);
        line5.setBackgroundColor(Color.GRAY);
        line5.setId(getRandomId());
        line5.setLayoutParams(lp);
        rel2.addView(line5);
    }

    private void setBtn() {
        define = new LeftImageRightText(context);
        define.setId(getRandomId());
        LayoutParams dp = new LayoutParams(
                displaySizer.getW(15.0),
                MATCH_PARENT
        );
        // Pins the confirm button to the right edge of rel3.
        dp.addRule(ALIGN_PARENT_RIGHT);
        dp.topMargin = displaySizer.getW(0.1);
        define.setLayoutParams(dp);
        define.setImage(
                R.drawable.cmd_icon_yes,
                WRAP_CONTENT,
                WRAP_CONTENT
        );
        define.setBackgroudn(R.drawable.create_dialog_savefile_select);
        define.setText(
                context.getString(R.string.CDVConnectButton),
                displaySizer.getW(1.0),
                18
        );
        // Both buttons route to onClick, which compares ids to choose between confirm and cancel.
        define.setOnClickListener(this);
        rel3.addView(define);


        cancel = new LeftImageRightText(context);
        cancel.setId(getRandomId());
        LayoutParams cp = new LayoutParams(
                displaySizer.getW(15.0),
                MATCH_PARENT
        );
        cp.addRule(RIGHT_OF, v.getId());
        cp.topMargin = displaySizer.getW(0.1);
        cancel.setLayoutParams(cp);
        cancel.setImage(
                R.drawable.cmd_icon_no,
                WRAP_CONTENT,
                WRAP_CONTENT
        );
        cancel.setBackgroudn(R.drawable.create_dialog_savefile_select);
        cancel.setText(
                context.getString(R.string.CDVCancelButton),
                displaySizer.getW(1.0),
                18
        );
        cancel.setOnClickListener(this);
        rel3.addView(cancel);

        LayoutParams sp = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        sp.topMargin = displaySizer.getW(0.1);
        sp.leftMargin = displaySizer.getW(0.1);
        sp.rightMargin = displaySizer.getW(0.1);
        // The LEFT_OF define and RIGHT_OF cancel rules stretch this bar across the gap between the
        // two buttons, so both buttons must be created first.
        sp.addRule(LEFT_OF, define.getId());
        sp.addRule(RIGHT_OF, cancel.getId());
        View sideBar2 = new View(context);
        sideBar2.setLayoutParams(sp);
        sideBar2.setBackgroundResource(R.drawable.cmd_dialog_bar);
        rel3.addView(sideBar2);
    }

    // Picks the first "RZ<n>" name not yet used by a local point
    private void setName() {
        boolean tag = true;
        int rd = 1;
        while (tag) {
            tag = false;
            for (int x = 0; x < localArrayList.size(); x++) {
                if (localArrayList.get(x).Name.equals("RZ" + rd)) {
                    rd++;
                    tag = true;
                    break;
                }
            }
        }
        item_A_Value.setText("RZ" + rd);
    }


    /**
     * Passing null stops confirm from sending a command; see PointsTag for when confirm still
     * closes the overlay.
     */
    public void setDialogonClick(PAUSEOnDialogClick dialog) {
        this.dialogonClick = dialog;
    }

    private void checkDismiss() {
        for (int x = 0; x < checkData.length; x++) {
            if (!checkData[x])
                return;
        }
        Dismiss();
    }


    public boolean isShowing() {
        return isShow;
    }

    /**
     * Adding a view that already has a parent throws IllegalStateException, so call this only
     * while isShowing() is false. Returns this so the call can be chained after construction.
     */
    public PAUSEDialog Show() {
        ViewGroup vg = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        vg.addView(this);
        isShow = true;
        return this;
    }

    public void Dismiss() {
        // Unregistering first and then clearing the field lets Dismiss run more than once without
        // unregistering the same receiver twice.
        if (PointsBroadcast != null) {
            PointsBroadcast.unRegister();
            PointsBroadcast = null;
        }

        // Looks up the same root view that Show added to, so the overlay is detached from where it
        // was attached.
        ViewGroup vg = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        vg.removeView(this);
        isShow = false;
        System.gc();
    }

    /**
     * Returns a value from 0 to 999999. Every view id in this class comes from here, and both the
     * layout rules and the onClick comparisons rely on these ids differing.
     */
    protected int getRandomId() {
        return (int) (Math.random() * 1000000);
    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by id rather than by reference, so a clash between random ids
        // would route a click to the wrong branch.
        if (view.getId() == define.getId()) {
            if (dialogonClick != null) {
                PointsTag = true;
                dialogonClick.onClick("PAUSE()\n");
            }
            // Checked separately, so a confirm click with no listener registered leaves the
            // overlay open, unless an earlier confirm already set the flag.
            if (PointsTag) {
                Dismiss();
            }
        } else if (view.getId() == cancel.getId()) {
            Dismiss();
        }
    }

    // Joins hex register pairs with the later pairs placed first, then parses as a hex number
    public Long getResponseCMD(String[] RG) {
        String returnValue = "";
        // For RG = {"00","01","00","02"}, i=0 gives "0001", and i=1 prepends "0002" to give
        // "00020001", which parses as 0x20001 = 131073. With an odd length the last element is
        // skipped. With fewer than two elements the string stays empty and BigInteger throws
        // NumberFormatException.
        for (int i = 0; i < RG.length / 2; i++) {
            returnValue = RG[i * 2] + RG[i * 2 + 1] + returnValue;
        }

        // intValue keeps only the low 32 bits before widening to long, so the result always lies
        // in the int range; for example, "FFFFFFFF" yields -1.
        Long id = (long) new BigInteger(returnValue, 16).intValue();
        return id;
    }

    /**
     * Sends a broadcast with action READ_CMD_KEY whose Bundle carries FD, RG and count under the
     * ReadCMDBundleKey_ID, _ADDRESS and _COUNT keys. Nothing is read back here; the method returns
     * once the broadcast is sent.
     */
    public void SendReadMultipleRegisters(int FD, int RG, int count) {
        Intent intent = new Intent();
        intent.setAction("READ_CMD_KEY");
        Bundle bundle = new Bundle();
        bundle.putInt("ReadCMDBundleKey_ID", FD);
        bundle.putInt("ReadCMDBundleKey_ADDRESS", RG);
        bundle.putInt("ReadCMDBundleKey_COUNT", count);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * Implemented by the owner to receive the command text; confirm passes "PAUSE()\n", including
     * the trailing newline.
     */
    public interface PAUSEOnDialogClick {
        public void onClick(String cmd);
    }

}
