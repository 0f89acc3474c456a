/*
 * Builds a black-bordered title bar: a logo at the left, a title string centred near the 45.0
 * width mark, a project label starting at 52.0, and three small status icons packed against the
 * right edge. The icons form a chain from right to left: ConnectState is anchored to the parent,
 * Servo to ConnectState and Error to Servo, so they must be created in that order. The project
 * text and the icons' visibility are left for callers to change through the getters.
 */
package com.BraviNor.Layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.MainParentLayout;

public class TitleViewLayout extends MainParentLayout
{
	private TextView Title, Project;
	private View ConnectState, Servo, Error;
	private Typeface typeface;
	private AppVarState mAppVarState;

	public TitleViewLayout(Context context)
	{
		super(context);

	}

	@Override
	protected void init()
	{
		// Casts the application context, so the app's Application class must be an AppVarState or
		// this throws ClassCastException.
		mAppVarState = (AppVarState) context.getApplicationContext();
		setType();
		setParents();
		setTitle();
		setTitleIcon();
		setProject();
		setConnectState();
		// These three calls must stay in this order, because each later icon's rules read the id
		// of an icon made by an earlier call.
		setServo();
		setError();

	}

	private void setType()
	{
		typeface = ((AppVarState) context.getApplicationContext()).getTypeface();
	}

	private void setParents()
	{
		setBackground(getBorder(false, 0,
				1.0F,
				Color.BLACK,
				Color.BLACK,
				Color.BLACK,
				Color.BLACK));

	}

	private void setTitleIcon()
	{
		View logo = new View(context);
		LayoutParams logo_LP = new LayoutParams(WH.getW(15.0), MATCH_PARENT);
		logo.setLayoutParams(logo_LP);
		logo.setBackground(getBorder(true, R.drawable.logo, 1.0F, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK));
		addView(logo);
	}

	private void setTitle()
	{
		Title = new TextView(context)
		{

			// Runs on each layout of the title, so the centring follows changes in the view's
			// width.
			@Override
			protected void onLayout(boolean changed, int left, int top, int right, int bottom)
			{
				super.onLayout(changed, left, top, right, bottom);
				// keep the title centred around 45% of the width
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
				// Sets the left margin so the text's centre lands on the 45.0 width mark: if
				// WH.getW(45.0) is 450 px and the view is 100 px wide, leftMargin becomes 450 - 50
				// = 400. The parent reads the new margin on a later layout pass, not the one
				// already running.
				lp.leftMargin = TitleViewLayout.this.WH.getW(45.0) - getWidth() / 2;
			}

		};
		Title.setId(getRandomId());
		LayoutParams Title_LP = new LayoutParams(WH.getW(10.0), WRAP_CONTENT);
		Title_LP.addRule(CENTER_VERTICAL);
		Title.setLayoutParams(Title_LP);
		Title.setGravity(Gravity.CENTER);
		Title.setTextSize(PX, WH.getTextSize(10));
		Title.setTextColor(Color.rgb(89, 87, 88));
		Title.setTypeface(typeface);
		Title.setText(context.getResources().getString(R.string.Main));
		addView(Title);

	}

	private void setProject()
	{
		Project = new TextView(context);
		Project.setId(getRandomId());
		LayoutParams Project_LP = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		Project_LP.addRule(CENTER_VERTICAL);
		// No text is set here; callers fill it in through getProject.
		Project_LP.leftMargin = WH.getW(52.0);
		Project.setLayoutParams(Project_LP);
		Project.setGravity(Gravity.CENTER);
		Project.setTextSize(PX, WH.getTextSize(30));
		Project.setTextColor(Color.WHITE);
		Project.setTypeface(typeface);
		addView(Project);

	}

	private void setConnectState()
	{
		ConnectState = new View(context);
		ConnectState.setId(getRandomId());
		LayoutParams ConnectState_LP = new LayoutParams(WH.getW(4.0), WH.getW(4.0));
		// ConnectState anchors the right-hand icon row; Servo and Error chain leftwards from its
		// id.
		ConnectState_LP.addRule(ALIGN_PARENT_RIGHT);
		ConnectState_LP.rightMargin = WH.getW(2.0);
		ConnectState_LP.addRule(CENTER_VERTICAL);
		ConnectState.setLayoutParams(ConnectState_LP);
		ConnectState.setBackgroundResource(R.drawable.connection);
		addView(ConnectState);
	}

	private void setServo()
	{
		Servo = new View(context);
		Servo.setId(getRandomId());
		LayoutParams Servo_LP = new LayoutParams(WH.getW(4.0), WH.getW(4.0));
		Servo_LP.addRule(ALIGN_TOP, ConnectState.getId());
		Servo_LP.addRule(LEFT_OF, ConnectState.getId());
		Servo_LP.rightMargin = WH.getW(1.0);
		Servo.setLayoutParams(Servo_LP);
		Servo.setBackgroundColor(Color.TRANSPARENT);
		// INVISIBLE rather than GONE keeps Servo's slot, so Error stays one icon further left
		// whether or not Servo is shown.
		Servo.setVisibility(View.INVISIBLE);
		addView(Servo);
	}

	private void setError()
	{
		Error = new View(context);
		Error.setId(getRandomId());
		LayoutParams Error_LP = new LayoutParams(WH.getW(4.0), WH.getW(4.0));
		Error_LP.addRule(ALIGN_TOP, ConnectState.getId());
		Error_LP.addRule(LEFT_OF, Servo.getId());
		Error_LP.rightMargin = WH.getW(1.0);
		Error.setLayoutParams(Error_LP);
		Error.setBackgroundResource(R.drawable.warn);
		Error.setVisibility(View.INVISIBLE);
		addView(Error);
	}

	public TextView getTitle()
	{
		return Title;
	}

	public TextView getProject()
	{
		return Project;
	}

	public View getConnectState()
	{
		return ConnectState;
	}

	public View getServo()
	{
		return Servo;
	}

	public View getError()
	{
		return Error;
	}

}
