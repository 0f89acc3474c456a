/*
 * Abstract base for full-screen RelativeLayouts: the constructor stores the context, builds a WH
 * helper, sets match-parent window layout params and then calls the subclass's init.
 */
package com.BraviNor.Module;

import android.content.Context;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public abstract class DialogRelativeLayout extends RelativeLayout {

	protected int MATCH_PARENT = LayoutParams.MATCH_PARENT;
	protected int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
	protected int PX = 0, SP = 2;
	protected Context context;
	protected WH WH;

	public DialogRelativeLayout(Context context) {
		super(context);
		this.context = context;
		WH = new WH(context);
		setMath_Wrap();
		// init runs inside this constructor, so subclass field initializers have not run yet when
		// it executes.
		init();
	}

	abstract protected void init();

	protected void setMath_Wrap() {
		WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		setLayoutParams(mLayoutParams);
	}

	protected int getRandomId() {
		return (int) (Math.random() * 1000000);
	}
}
