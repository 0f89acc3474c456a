/*
 * Page layout whose init adds no children or styling of its own.
 */
package com.BraviNor.Layout;

import android.content.Context;

import com.BraviNor.Module.MainParentLayout;

public class UserCoordinatePageLayout extends MainParentLayout
{

	public UserCoordinatePageLayout(Context context)
	{
		super(context);

	}

	@Override
	protected void init()
	{

	}

}
