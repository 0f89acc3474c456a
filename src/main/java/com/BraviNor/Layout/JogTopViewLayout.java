/*
 * Builds the top control panel for jogging: a black-framed area holding two grey blocks, one above
 * the other, each followed by a divider line. The upper block has Speed and Move labels on the
 * left, each with a spinner aligned to it on the right. The lower block has a centred title and a
 * centred jog-mode spinner. Each spinner is filled by an anonymous MyAdapter that reads a string
 * array resource and builds a CurrentRobotItemView per row, then starts at a position derived from
 * values read through a Share instance. init must create share and the typeface first, and
 * setCurrentRobot must run before setCurrentJogMode because the lower block is placed below
 * CurrentRobotLine.
 */
package com.BraviNor.Layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Adapter.MyAdapter;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.MainParentLayout;
import com.BraviNor.Module.Share;
import com.BraviNor.View.CurrentRobotItemView;

public class JogTopViewLayout extends MainParentLayout {

    private RelativeLayout CurrentJogMode,CurrentRobotRL;
    private Typeface type;
    private TextView SpeedTV,CJMTV,MoveTV;
    private View CurrentJogModeLine,CurrentRobotLine;
    private Spinner MTV,SpeedBtn,MoveBtn;
    /**
     * Created in init before any builder, since all three spinner start positions are read from
     * it.
     */
    private Share share;

    public JogTopViewLayout(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        share=new Share(context);
        setType();
        setParents();
        setCurrentRobot();
        setCurrentJogMode();
    }
    private void setType() {
        // The cast requires the app's Application class to be AppVarState; any other class would
        // throw ClassCastException here.
        type=((AppVarState)context.getApplicationContext()).getTypeface();
    }

    private void setParents() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // A rectangle with a 2-pixel black stroke and no fill colour set, serving as the outer
        // frame.
        shape.setStroke(2, Color.BLACK);
        setBackgroundDrawable(shape);
        setPadding(WH.getW(0.2),WH.getW(0.2),WH.getW(0.2),WH.getW(0.2));
    }

    private void setCurrentRobot() {

        CurrentRobotRL = new RelativeLayout(context);
        CurrentRobotRL.setId(getRandomId());
        // The block has a fixed height of WH.getH(16.0), and the labels and spinners inside are
        // placed by margins within that height.
        RelativeLayout.LayoutParams CurrentRobotRLParams = new RelativeLayout.LayoutParams(MATCH_PARENT,WH.getH(16.0));
        CurrentRobotRL.setLayoutParams(CurrentRobotRLParams);
        CurrentRobotRL.setBackgroundColor(Color.rgb(200,201,202));
        addView(CurrentRobotRL);

        SpeedTV = new TextView(context);
        SpeedTV.setId(getRandomId());
        RelativeLayout.LayoutParams SpeedTVParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        // The Speed label sits near the top of the block and the Move label lower down
        // (WH.getH(1.8) versus WH.getH(10.0)). Both use the same left margin, so they line up.
        SpeedTVParams.topMargin=WH.getH(1.8);
        SpeedTVParams.leftMargin=WH.getW(1.7);
        SpeedTV.setLayoutParams(SpeedTVParams);
        SpeedTV.setGravity(Gravity.CENTER);
        SpeedTV.setTextSize(PX, WH.getTextSize(23));
        SpeedTV.setTextColor(Color.WHITE);
        SpeedTV.setTypeface(type);
        SpeedTV.setText(context.getString(R.string.Speed));
        CurrentRobotRL.addView(SpeedTV);


        MoveTV = new TextView(context);
        MoveTV.setId(getRandomId());
        RelativeLayout.LayoutParams MoveTVParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        MoveTVParams.topMargin=WH.getH(10.0);
        MoveTVParams.leftMargin=WH.getW(1.7);
        MoveTV.setLayoutParams(MoveTVParams);
        MoveTV.setGravity(Gravity.CENTER);
        MoveTV.setTextSize(PX, WH.getTextSize(23));
        MoveTV.setTextColor(Color.WHITE);
        MoveTV.setTypeface(type);
        MoveTV.setText(context.getString(R.string.Move));
        CurrentRobotRL.addView(MoveTV);

        // A divider drawn below the Speed label separates the Speed and Move rows. It has no id
        // because no other view is positioned relative to it.
        View SpeedLine = new View(context);
        RelativeLayout.LayoutParams SpeedLineParams = new RelativeLayout.LayoutParams(WH.getW(21.0),WH.getH(0.2));
        SpeedLineParams.addRule(RelativeLayout.BELOW,SpeedTV.getId());
        SpeedLineParams.setMargins(WH.getW(2.0),WH.getH(2.68),0,0);
        SpeedLine.setBackgroundColor(Color.BLACK);
        SpeedLine.setLayoutParams(SpeedLineParams);
        CurrentRobotRL.addView(SpeedLine);


        SpeedBtn = new Spinner(context);
        SpeedBtn.setId(getRandomId());
        RelativeLayout.LayoutParams SpeedBtnParams = new RelativeLayout.LayoutParams(WH.getW(14.7),WH.getH(3.8));
        // ALIGN_TOP ties the spinner's top edge to SpeedTV, and ALIGN_PARENT_RIGHT pins it to the
        // right edge, so label and spinner share a row. This only works because SpeedTV's id was
        // set first.
        SpeedBtnParams.addRule(RelativeLayout.ALIGN_TOP,SpeedTV.getId());
        SpeedBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        SpeedBtnParams.rightMargin=WH.getW(3.8);
        SpeedBtn.setPadding(0,0,WH.getW(3.0),0);
        SpeedBtn.setLayoutParams(SpeedBtnParams);
        SpeedBtn.setBackgroundResource(R.drawable.spinner_background);
        CurrentRobotRL.addView(SpeedBtn);

        // Both the count and the item text re-read SpeedModeArray on every call, so they always
        // agree. Each row is a new CurrentRobotItemView, and convertView is never reused.
        MyAdapter SpeedBtnAdapter = new MyAdapter() {
            @Override
            public int getCountAbs() {
                return context.getResources().getStringArray(R.array.SpeedModeArray).length;
            }

            @Override
            public View getViewAbs(int position, View convertView, ViewGroup parent) {
                CurrentRobotItemView rrp = new CurrentRobotItemView(context,context.getResources().getStringArray(R.array.SpeedModeArray)[position]);
                rrp.setLayoutParams(new AbsListView.LayoutParams(WH.getW(11.7),WH.getH(5.0)));
                return rrp;
            }
        };
        SpeedBtn.setAdapter(SpeedBtnAdapter);

        // The stored speed maps to a position: 20 shows position 0, 50 shows position 1, 80 shows
        // position 2, and any other value, such as 30, falls back to position 1. SpeedModeArray
        // therefore needs at least three entries.
        switch (share.getSpeed()){
            case 20:
                SpeedBtn.setSelection(0);
                break;

            case 50:
                SpeedBtn.setSelection(1);
                break;

            case 80:
                SpeedBtn.setSelection(2);
                break;

            default:
                SpeedBtn.setSelection(1);
        }

        MoveBtn = new Spinner(context);
        MoveBtn.setId(getRandomId());
        RelativeLayout.LayoutParams MoveBtnParams = new RelativeLayout.LayoutParams(WH.getW(14.7),WH.getH(3.8));
        // Same arrangement as the speed spinner, aligned to the top of MoveTV instead.
        MoveBtnParams.addRule(RelativeLayout.ALIGN_TOP,MoveTV.getId());
        MoveBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        MoveBtnParams.rightMargin=WH.getW(3.8);
        MoveBtn.setPadding(0,0,WH.getW(3.0),0);
        MoveBtn.setLayoutParams(MoveBtnParams);
        MoveBtn.setBackgroundResource(R.drawable.spinner_background);
        CurrentRobotRL.addView(MoveBtn);

        // Built the same way as the speed adapter, but from MoveModeArray.
        MyAdapter MoveBtnAdapter = new MyAdapter() {
            @Override
            public int getCountAbs() {
                return context.getResources().getStringArray(R.array.MoveModeArray).length;
            }

            @Override
            public View getViewAbs(int position, View convertView, ViewGroup parent) {
                CurrentRobotItemView rrp = new CurrentRobotItemView(context,context.getResources().getStringArray(R.array.MoveModeArray)[position]);
                rrp.setLayoutParams(new AbsListView.LayoutParams(WH.getW(11.7),WH.getH(5.0)));
                return rrp;
            }
        };
        MoveBtn.setAdapter(MoveBtnAdapter);

        // Stored move mode 0 (step) shows position 1 (Mid), 1 (continuous) position 3
        // (Continuous), anything else position 0. MoveModeArray needs at least four entries.
        switch (share.getMoveMode()){
            case 0:
                MoveBtn.setSelection(1);
                break;
            case 1:
                MoveBtn.setSelection(3);
                break;
            default:
                MoveBtn.setSelection(0);
        }


        // A full-width divider under the upper block. Its id is needed because setCurrentJogMode
        // places the lower block below it.
        CurrentRobotLine = new View(context);
        CurrentRobotLine.setId(getRandomId());
        RelativeLayout.LayoutParams CurrentRobotLineParams = new RelativeLayout.LayoutParams(MATCH_PARENT,WH.getH(0.2));
        CurrentRobotLineParams.addRule(RelativeLayout.BELOW,CurrentRobotRL.getId());
        CurrentRobotLine.setLayoutParams(CurrentRobotLineParams);
        CurrentRobotLine.setBackgroundColor(Color.BLACK);
        addView(CurrentRobotLine);

    }

    private void setCurrentJogMode() {

        CurrentJogMode = new RelativeLayout(context);
        CurrentJogMode.setId(getRandomId());
        RelativeLayout.LayoutParams CurrentJogModeParams = new RelativeLayout.LayoutParams(MATCH_PARENT,WH.getH(16.0));
        // Depends on CurrentRobotLine already existing; running setCurrentJogMode first would
        // throw NullPointerException on getId.
        CurrentJogModeParams.addRule(RelativeLayout.BELOW,CurrentRobotLine.getId());
        CurrentJogMode.setLayoutParams(CurrentJogModeParams);
        CurrentJogMode.setBackgroundColor(Color.rgb(200,201,202));
        addView(CurrentJogMode);

        CJMTV = new TextView(context);
        CJMTV.setId(getRandomId());
        RelativeLayout.LayoutParams CJMTVParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        CJMTVParams.topMargin=WH.getH(1.5);
        // The title is centred horizontally near the top of the block, and the spinner below is
        // also centred, so both share a vertical axis.
        CJMTVParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        CJMTV.setLayoutParams(CJMTVParams);
        CJMTV.setTextSize(PX, WH.getTextSize(20));
        CJMTV.setTextColor(Color.WHITE);
        CJMTV.setTypeface(type);
        CJMTV.setText(context.getString(R.string.CurrentJogMode));
        CurrentJogMode.addView(CJMTV);

        // A local divider under the title, sized and offset the same way as SpeedLine in the upper
        // block.
        View CurrentJogModeLine2 = new View(context);
        RelativeLayout.LayoutParams CurrentJogModeLine2Params = new RelativeLayout.LayoutParams(WH.getW(21.0),WH.getH(0.2));
        CurrentJogModeLine2Params.addRule(RelativeLayout.BELOW,CJMTV.getId());
        CurrentJogModeLine2Params.setMargins(WH.getW(2.0),WH.getH(2.68),0,0);
        CurrentJogModeLine2.setBackgroundColor(Color.BLACK);
        CurrentJogModeLine2.setLayoutParams(CurrentJogModeLine2Params);
        CurrentJogMode.addView(CurrentJogModeLine2);

        MTV = new Spinner(context);
        MTV.setId(getRandomId());
        RelativeLayout.LayoutParams MTVParams = new RelativeLayout.LayoutParams(WH.getW(14.7),WH.getH(3.8));
        // The spinner is positioned by a plain top margin, not aligned to another view, which puts
        // it below the title's divider.
        MTVParams.topMargin=WH.getH(10.2);
        MTVParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        MTV.setLayoutParams(MTVParams);
        MTV.setPadding(0,0,WH.getW(3.0),0);
        MTV.setBackgroundResource(R.drawable.spinner_background);
        CurrentJogMode.addView(MTV);

        // Same pattern as the other two adapters, reading the JogMode array.
        MyAdapter MTVAdapter = new MyAdapter() {
            @Override
            public int getCountAbs() {
                return context.getResources().getStringArray(R.array.JogMode).length;
            }

            @Override
            public View getViewAbs(int position, View convertView, ViewGroup parent) {
                CurrentRobotItemView rrp = new CurrentRobotItemView(context,context.getResources().getStringArray(R.array.JogMode)[position]);
                rrp.setLayoutParams(new AbsListView.LayoutParams(WH.getW(11.7),WH.getH(5.0)));
                return rrp;
            }
        };
        MTV.setAdapter(MTVAdapter);
        // The stored jog mode is used directly as the position, with no mapping as there is for
        // speed and move, so it must lie within the range of the JogMode array.
        MTV.setSelection(share.getJogMode());


        CurrentJogModeLine = new View(context);
        CurrentJogModeLine.setId(getRandomId());
        RelativeLayout.LayoutParams CurrentJogModeLineParams = new RelativeLayout.LayoutParams(MATCH_PARENT,WH.getH(0.2));
        CurrentJogModeLineParams.addRule(RelativeLayout.BELOW,CurrentJogMode.getId());
        CurrentJogModeLine.setLayoutParams(CurrentJogModeLineParams);
        // The final divider uses a drawable resource, unlike the solid black of CurrentRobotLine.
        CurrentJogModeLine.setBackgroundResource(R.drawable.rightbuttondividers);
        addView(CurrentJogModeLine);


    }

    /**
     * These getters expose the three spinners. This class sets only their starting positions and
     * attaches no selection listeners.
     */
    public Spinner getMTV() {
        return MTV;
    }

    public Spinner getSpeedBtn() {
        return SpeedBtn;
    }

    public Spinner getMoveBtn() {
        return MoveBtn;
    }
}
