/*
 * Fills its parent layout with one centered, indeterminate spinner drawn with the progress
 * drawable, giving a loading screen. The spinner is WH.getW(10) on both sides.
 */
package com.BraviNor.View;

import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.BraviNor.Activity.R;
import com.BraviNor.Module.MainParentLayout;

public class LayoutProgressView extends MainParentLayout{

    public LayoutProgressView(Context context) {
        super(context);
    }

    @Override
    protected void init() {

        // Gravity CENTER on this layout places the spinner in the middle.
        setGravity(Gravity.CENTER);
        setProgress();
    }

    private void setProgress(){
        ProgressBar progress=new ProgressBar(context);
        progress.setId(getRandomId());
        progress.setLayoutParams(new RelativeLayout.LayoutParams(WH.getW(10),WH.getW(10)));
        progress.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress));
        addView(progress);
    }
}
