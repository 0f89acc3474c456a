/*
 * Builds a list dialog as a full-screen translucent gray overlay with a centered black panel
 * holding a title bar and a fixed-height ListView. init() runs setBg(), setChildParents(),
 * setTitle() and setLuaLanguage() in that order, since the title goes into the panel and the list
 * is placed below the title's id. The overlay and the panel both call onClick(), which dismisses
 * the dialog. show() and dismiss() attach and detach it on the host Activity's root view, and
 * callers fill the list and change the title through the getters.
 */
package com.BraviNor.Dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Module.DialogRelativeLayout;

public class DirectoryDialogView extends DialogRelativeLayout implements View.OnClickListener{

	private boolean isShow;
	private RelativeLayout childRL;
	private TextView title;
    private ListView LuaLanguage;

	
	
	public DirectoryDialogView(Context context) {
		super(context);
		isShow = false;
	}
	
	//////////////////////////////////////
	// ☆ 建構式內所需實作 Method 區 ☆ //
	/////////////////////////////////////
	
	/**
	 * 初始化所提供的變數
	 */
	@Override
	protected void init() {
        setBg();
		setChildParents();
        setTitle();
        setLuaLanguage();
	}

	private void setBg() {
		LayoutParams rp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Light gray at alpha 153 of 255 (60% opaque) covering the screen.
		this.setBackgroundColor(Color.argb(153, 220, 220, 220));
		this.setLayoutParams(rp);
		// Taps on the dimmed area close the dialog through onClick().
		this.setOnClickListener(this);

	}
	private void setChildParents() {
		childRL = new RelativeLayout(context);
        childRL.setPadding(WH.getW(.1), WH.getW(.1), WH.getW(.1),WH.getW(.1));
		childRL.setId(getRandomId());
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(WH.getW(50),
				LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_VERTICAL);
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		childRL.setBackgroundColor(0xff000000);
		// The panel shares the listener, so taps on it outside its children close the dialog too.
		childRL.setOnClickListener(this);
		childRL.setLayoutParams(rp);
		addView(childRL);
	}

	private void setTitle() {
        title = new TextView(context);
        title.setId(getRandomId());
        LayoutParams rp = new LayoutParams(LayoutParams.MATCH_PARENT,WH.getH(7));
        // bottomMargin leaves a small gap between the title bar and the list placed below it.
        rp.bottomMargin = WH.getW(.1);
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(rp);
        title.setGravity(Gravity.CENTER);
        title.setText(context.getString(R.string.CreateProject));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, WH.getTextSize(18));
        title.setTextColor(Color.rgb(89, 87, 88));
        title.setBackgroundResource(R.drawable.cmd_dialog_bar);
        childRL.addView(title);
    }

    private void setLuaLanguage() {
        LuaLanguage = new ListView(context);
        LuaLanguage.setId(getRandomId());
        // Fixed height from WH.getH(50), so longer content scrolls inside the list.
        LayoutParams rp = new LayoutParams(LayoutParams.MATCH_PARENT, WH.getH(50));
        rp.addRule(RelativeLayout.BELOW, title.getId());
        LuaLanguage.setLayoutParams(rp);
        LuaLanguage.setBackgroundColor(0xff000000);
        LuaLanguage.setDivider(null);
        childRL.addView(LuaLanguage);

    }
	
	/////////////////////////////////////////////
	// ☆ 下方為對外所提供的建構式 Method 區☆ //
	/////////////////////////////////////////////

	/**
	 * 判斷Dialog是否目前顯示中
	 */
	public boolean isShowing() {
		return isShow;
	}

	/**
	 * Dialog 顯示方法
	 */
	public void show() {
		((ViewGroup) ((Activity) context).getWindow().getDecorView()
				.getRootView()).addView(this);
		// Set after addView returns. A second show() without dismiss() makes addView throw
		// IllegalStateException, and the cast requires an Activity context.
		isShow = true;
	}

	/**
	 * Dialog 關閉方法
	 */
	public void dismiss() {
		((ViewGroup) ((Activity) context).getWindow().getDecorView()
				.getRootView()).removeView(this);
		// removeView ignores a view that is not attached, so a repeated dismiss() only clears the
		// flag again.
		isShow = false;
	}

	@Override
	public void onClick(View arg0) {
		this.dismiss();
	}
////////////////////OUT put////////////////

    public TextView getTitle() {return title;	}
	/**
	 * No adapter is attached in this class; callers supply the rows and item handling through this
	 * ListView.
	 */
	public ListView getLuaLanguage() {return LuaLanguage;	}
}
