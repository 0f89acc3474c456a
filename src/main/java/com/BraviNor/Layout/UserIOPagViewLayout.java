/*
 * Builds a user I/O page: a DI section with 24 indicator views in a 12-column grid, labelled 1–12
 * over the first row and 13–24 over the second, and a DO section with 12 numbered labels, a row of
 * 12 lamp views and a 12-column grid of 12 tagged button views. The grid cells are prebuilt and
 * held in DIAL and DOAL, the lamps in LightAL; the getters hand out those same lists so callers
 * can change the views in place. init runs setDI, setDO and setLinearLayout in that order because
 * later views are placed BELOW the ids of titles and grids made earlier.
 */
package com.BraviNor.Layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Adapter.MyAdapter;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.MainParentLayout;
import com.BraviNor.View.UserIOStateView;

import java.util.ArrayList;

public class UserIOPagViewLayout extends MainParentLayout
{

	private TextView DITitle, DOTitle;
	private GridView DIGV, DOGV;
	private LinearLayout DILLTop, DILLBot, DOLL, LightLL;
	private ArrayList<View> DIAL, DOAL, LightAL;
	private Typeface typeface;
	private AppVarState mAppVarState;

	public UserIOPagViewLayout(Context context)
	{
		super(context);

	}

	@Override
	protected void init()
	{
		// The lists must exist before setDI and setDO fill them.
		DIAL = new ArrayList<View>();
		DOAL = new ArrayList<View>();
		LightAL = new ArrayList<View>();
		mAppVarState = (AppVarState) context.getApplicationContext();
		setType();
		setParents();
		setDI();
		setDO();
		setLinearLayout();
	}

	private void setType()
	{
		typeface = mAppVarState.getTypeface();
	}

	private void setLinearLayout()
	{
		DILLTop = new LinearLayout(context);
		DILLTop.setId(getRandomId());
		DILLTop.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams DI = new LayoutParams(MATCH_PARENT, WH.getH(5.0));
		DI.addRule(BELOW, DITitle.getId());
		DI.setMargins(0, WH.getH(1.8), 0, 0);
		DILLTop.setLayoutParams(DI);
		addView(DILLTop);

		DILLBot = new LinearLayout(context);
		DILLBot.setId(getRandomId());
		DILLBot.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams DIB = new LayoutParams(MATCH_PARENT, WH.getH(5.0));
		// DILLBot has no BELOW rule; only its top margin, measured from the padded top, places it,
		// so it does not move with DITitle.
		DIB.setMargins(0, WH.getH(20.0), 0, 0);
		DILLBot.setLayoutParams(DIB);
		addView(DILLBot);

		for (int i = 0; i < 24; i++)
		{
			TextView tv = new TextView(context);
			LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(WH.getW(3.0), WH.getH(5.0));
			// Indexes 0 and 12 start a row and get no left margin; the rest sit WH.getW(1.5)
			// apart, the same spacing as the lamp row.
			if (i % 12 != 0)
				tv_lp.leftMargin = WH.getW(1.5);
			tv.setGravity(Gravity.CENTER);
			tv.setLayoutParams(tv_lp);
			tv.setText("" + (i + 1));
			tv.setTextSize(PX, WH.getTextSize(10));
			if (i < 12)
				DILLTop.addView(tv);
			else
				DILLBot.addView(tv);

		}

		DOLL = new LinearLayout(context);
		DOLL.setId(getRandomId());
		DOLL.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams DO = new LayoutParams(MATCH_PARENT, WH.getH(5.0));
		DO.setMargins(0, WH.getH(1.0), 0, 0);
		DO.addRule(BELOW, DOTitle.getId());
		DOLL.setLayoutParams(DO);
		addView(DOLL);

		for (int i = 0; i < 12; i++)
		{
			TextView tv = new TextView(context);
			LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(WH.getW(3.0), WH.getH(5.0));
			if (i != 0)
				tv_lp.leftMargin = WH.getW(1.5);
			tv.setGravity(Gravity.CENTER);
			tv.setLayoutParams(tv_lp);
			tv.setText("" + (i + 1));
			tv.setTextSize(PX, WH.getTextSize(10));
			DOLL.addView(tv);
		}

	}

	private void setParents()
	{
		// The padding shifts inward every child placed here by rules or margins.
		setPadding(WH.getW(3.0), WH.getH(4.5), WH.getW(3.0), WH.getH(6.0));
	}

	private void setDI()
	{
		for (int i = 0; i < 24; i++)
		{
			UserIOStateView DI = new UserIOStateView(context);
			DI.setId(getRandomId());
			// Views shown by the GridView carry AbsListView.LayoutParams, the type its cells use.
			AbsListView.LayoutParams DI_LP = new AbsListView.LayoutParams(WH.getW(3.0), WH.getW(3.0));
			DI.setNuber("");
			DI.setLayoutParams(DI_LP);
			DI.setBackgroundResource(R.drawable.user_pagelightball);

			DIAL.add(DI);
		}

		DITitle = new TextView(context);
		DITitle.setId(getRandomId());
		LayoutParams DT = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		DITitle.setLayoutParams(DT);
		DITitle.setGravity(Gravity.CENTER);
		DITitle.setTextSize(PX, WH.getTextSize(10));
		DITitle.setTextColor(Color.rgb(0, 123, 186));
		DITitle.setTypeface(typeface);
		DITitle.setText(context.getString(R.string.DITitle));
		addView(DITitle);

		DIGV = new GridView(context);
		DIGV.setId(getRandomId());
		LayoutParams DIG = new LayoutParams(MATCH_PARENT, WH.getH(22.5));
		DIG.addRule(BELOW, DITitle.getId());
		DIG.topMargin = WH.getH(7.0);
		DIGV.setLayoutParams(DIG);
		// With 12 columns the 24 views fill two rows: DIAL indexes 0–11 on the first and 12–23 on
		// the second.
		DIGV.setNumColumns(12);
		DIGV.setVerticalSpacing(WH.getH(7.0));
		addView(DIGV);

		DIGV.setAdapter(new MyAdapter()
		{

			// Hands back the prebuilt view for this position and ignores convertView, so each cell
			// keeps the same view object and any state set on a DIAL entry shows in the grid.
			@Override
			public View getViewAbs(int position, View convertView, ViewGroup parent)
			{
				return DIAL.get(position);
			}

			@Override
			public int getCountAbs()
			{
				return DIAL.size();
			}
		});

	}

	private void setDO()
	{

		for (int i = 0; i < 12; i++)
		{
			View DO = new View(context);
			DO.setId(getRandomId());
			AbsListView.LayoutParams DO_LP = new AbsListView.LayoutParams(WH.getW(3.0), WH.getW(3.0));
			DO.setLayoutParams(DO_LP);
			DO.setBackgroundResource(R.drawable.userio_button);
			// The tag holds the index 0–11 as an Integer, so code holding only the view can
			// recover its position.
			DO.setTag(i);
			DOAL.add(DO);
		}

		DOTitle = new TextView(context);
		DOTitle.setId(getRandomId());
		RelativeLayout.LayoutParams DT = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		// DIGV must already exist here, which is why setDO runs after setDI.
		DT.addRule(BELOW, DIGV.getId());
		DT.topMargin = WH.getH(1.0);
		DOTitle.setLayoutParams(DT);
		DOTitle.setGravity(Gravity.CENTER);
		DOTitle.setTextSize(PX, WH.getTextSize(10));
		DOTitle.setTextColor(Color.rgb(0, 123, 186));
		DOTitle.setTypeface(typeface);
		DOTitle.setText(context.getString(R.string.DOTitle));
		addView(DOTitle);

		LightLL = new LinearLayout(context);
		LightLL.setId(getRandomId());
		LayoutParams LL = new LayoutParams(MATCH_PARENT, WH.getW(3.0));
		LL.addRule(BELOW, DOTitle.getId());
		// LightLL, DOLL and DOGV all sit BELOW DOTitle and are stacked only by their top margins:
		// labels at WH.getH(1.0), lamps at 7.5, buttons at 14.0.
		LL.topMargin = WH.getH(7.5);
		LightLL.setLayoutParams(LL);
		addView(LightLL);
		for (int i = 0; i < 12; i++)
		{
			View LLV = new View(context);
			LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(WH.getW(3.0), WH.getH(5.0));
			if (i != 0)
				LayoutParams.leftMargin = WH.getW(1.5);
			LLV.setLayoutParams(LayoutParams);
			LLV.setBackgroundResource(R.drawable.user_pagelightball);
			LightLL.addView(LLV);
			// LightAL index i is the lamp in column i, above the button at DOAL index i.
			LightAL.add(LLV);
		}

		DOGV = new GridView(context);
		DOGV.setId(getRandomId());
		LayoutParams DOG = new LayoutParams(MATCH_PARENT, WH.getH(30.0));
		DOG.addRule(BELOW, DOTitle.getId());
		DOG.topMargin = WH.getH(14.0);
		DOGV.setLayoutParams(DOG);
		DOGV.setNumColumns(12);
		DOGV.setVerticalSpacing(WH.getH(2.0));
		addView(DOGV);

		DOGV.setAdapter(new MyAdapter()
		{

			@Override
			public View getViewAbs(int position, View convertView, ViewGroup parent)
			{
				return DOAL.get(position);
			}

			@Override
			public int getCountAbs()
			{
				return DOAL.size();
			}
		});

	}

	public GridView getDOGV()
	{
		return DOGV;
	}

	/**
	 * Returns the live list, not a copy; the DI grid's adapter reads this same list.
	 */
	public ArrayList<View> getDIAL()
	{
		return DIAL;
	}

	public ArrayList<View> getDOAL()
	{
		return DOAL;
	}

	public ArrayList<View> getLightAL()
	{
		return LightAL;
	}

}
