/*
 * Splits a screen area into two empty containers: TopLayout, with a fixed height of WH.getH(32.0),
 * at the top, and ButtonLayout below it, filling the rest. The getters hand both containers out so
 * content can be added from outside.
 */
package com.BraviNor.Layout;

import android.content.Context;
import android.widget.RelativeLayout;

import com.BraviNor.Module.MainParentLayout;

public class JogViewLayout extends MainParentLayout {


    private RelativeLayout TopLayout,ButtonLayout;

    public JogViewLayout(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setTopLayout();
        // Must follow setTopLayout, because ButtonLayout is placed BELOW TopLayout's id, which has
        // to exist first.
        setButtonLayout();
    }



    private void setTopLayout() {
        TopLayout = new RelativeLayout(context);
        TopLayout.setId(getRandomId());
        RelativeLayout.LayoutParams TopLayoutParams = getLayoutParams(MATCH_PARENT,WH.getH(32.0));
        TopLayout.setLayoutParams(TopLayoutParams);
        addView(TopLayout);
    }

    private void setButtonLayout() {
        ButtonLayout = new RelativeLayout(context);
        ButtonLayout.setId(getRandomId());
        RelativeLayout.LayoutParams ButtonLayoutParams = getLayoutParams(MATCH_PARENT,MATCH_PARENT);
        ButtonLayoutParams.addRule(RelativeLayout.BELOW,TopLayout.getId());
        ButtonLayout.setLayoutParams(ButtonLayoutParams);
        addView(ButtonLayout);
    }


    public RelativeLayout getTopLayout() {
        return TopLayout;
    }

    public RelativeLayout getButtonLayout() {
        return ButtonLayout;
    }
}
