/*
 * Builds a bordered panel with a full-width ScrollView, WH.getH(60.0) tall and without a vertical
 * scrollbar, that wraps a TabButtonView holding one "Setting" tab, plus a SafeLockView centred
 * horizontally below it. init must create the ScrollView before the lock view, because the lock's
 * placement rule reads the ScrollView's id. Callers reach both children through the two getters.
 */
package com.BraviNor.Layout;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.BraviNor.Activity.R;
import com.BraviNor.Module.MainParentLayout;
import com.BraviNor.View.SafeLockView;
import com.BraviNor.View.TabButtonView;

public class TabViewLayout extends MainParentLayout
{

	private TabButtonView TBV;
	private SafeLockView SLV;
	private ScrollView SV;

	public TabViewLayout(Context context)
	{
		super(context);

	}

	@Override
	protected void init()
	{
		setParents();
		setTabButtonView();
		setSLV();
	}

	private void setParents()
	{
		setBackground(getBorder(
				false, 0,
				1.0F,
				Color.BLACK,
				Color.rgb(200, 201, 202),
				Color.BLACK,
				Color.BLACK));
	}

	private void setTabButtonView()
	{
		SV = new ScrollView(context);
		// The id must be set before the lock view is placed, since the lock's BELOW rule points at
		// it.
		SV.setId(getRandomId());
		LayoutParams SV_LP = new LayoutParams(LayoutParams.FILL_PARENT, WH.getH(60.0));
		SV.setLayoutParams(SV_LP);
		SV.setVerticalScrollBarEnabled(false);
		addView(SV);

		TBV = new TabButtonView(context);
		TBV.setId(getRandomId());
		LayoutParams TBV_LP = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
		TBV.setLayoutParams(TBV_LP);
		TBV.addImage(R.drawable.tag_click, R.drawable.tag_unclick, MATCH_PARENT, MATCH_PARENT, 1, R.drawable.setting_icon, "Setting");
		TBV.setfirstpage(0);
		SV.addView(TBV);
	}

	private void setSLV()
	{
		SLV = new SafeLockView(context, WH.getW(30.0), WH.getH(40.0), WH.getW(10.0), WH.getW(10.0))
		{

			// Places the lock under the scroll view; TabViewLayout.this.SV is read when this runs,
			// so SV has to be assigned first.
			@Override
			public void setParentsLayoutParams(RelativeLayout.LayoutParams paramLayoutParams)
			{
				paramLayoutParams.addRule(CENTER_HORIZONTAL);
				paramLayoutParams.addRule(BELOW, TabViewLayout.this.SV.getId());
			}

		};
		SLV.setId(getRandomId());
		addView(SLV);
	}

	public TabButtonView getTabButtonView()
	{
		return TBV;
	}

	public SafeLockView getSafeLockView()
	{
		return SLV;
	}

}
