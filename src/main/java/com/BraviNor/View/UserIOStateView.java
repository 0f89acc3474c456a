package com.BraviNor.View;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A digital input lamp: its background shows the state, its text the number.
 */
public class UserIOStateView extends TextView {

	public UserIOStateView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public void setNuber(String number) {
		setText(number);
	}
}
