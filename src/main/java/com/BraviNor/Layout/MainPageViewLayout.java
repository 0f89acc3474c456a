package com.BraviNor.Layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Module.MainParentLayout;

public class MainPageViewLayout extends MainParentLayout
{

    private ImageView title, roborImage;
    private TextView versionName, versionValue, releaseDate, releaseDateValue, copyRight;
    /**
     * Base size passed through WH.getTextSize for every text view; the result is applied in SP
     * units.
     */
    private int textSize;

    public MainPageViewLayout(Context context)
    {
        super(context);
    }

    @Override
    protected void init()
    {
        // Set before the builders run because each one reads it; without this line it would keep
        // its default of 0.
        textSize = 40;
        setParentLayout();
        setTitle();
        setRobotImage();
        setVersion();
        setReleaseDate();
        setCopyRight();
    }

    private void setParentLayout()
    {
        setBackgroundColor(Color.WHITE);
    }

    private void setTitle()
    {
        title = new ImageView(context);
        title.setId(getRandomId());
        // Built with plain new LayoutParams and no rule, so it sits at the parent's top left,
        // offset only by its margins.
        LayoutParams params = new LayoutParams(WH.getW(50), WH.getH(23));
        params.setMargins(WH.getW(5), WH.getH(3), 0, 0);
        title.setBackgroundResource(R.drawable.main_title);
        title.setLayoutParams(params);
        addView(title);
    }

    private void setRobotImage()
    {
        roborImage = new ImageView(context);
        roborImage.setId(getRandomId());
        LayoutParams params = new LayoutParams(WH.getW(20), WH.getH(40));
        // Placed below the title and against the right edge, so it shares vertical space with the
        // text rows on the left.
        params.addRule(BELOW, title.getId());
        params.addRule(ALIGN_PARENT_RIGHT);
        params.setMargins(0, WH.getH(10), WH.getW(5), 0);
        roborImage.setLayoutParams(params);
        roborImage.setBackgroundResource(R.drawable.main_mark);
        addView(roborImage);
    }

    private void setVersion()
    {
        versionName = new TextView(context);
        versionName.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.addRule(BELOW, title.getId());
        params.addRule(ALIGN_PARENT_LEFT);
        params.setMargins(WH.getW(5), WH.getH(6), 0, 0);
        versionName.setLayoutParams(params);
        versionName.setTextSize(TypedValue.COMPLEX_UNIT_SP, WH.getTextSize(textSize));
        versionName.setText(R.string.Version);
        addView(versionName);

        // The value is not placed RIGHT_OF its label: it shares the label's top through ALIGN_TOP
        // and gets its horizontal place from a larger left margin measured from the parent's left
        // edge.
        versionValue = new TextView(context);
        versionValue.setId(getRandomId());
        params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(ALIGN_TOP, versionName.getId());
        params.setMargins(WH.getW(15), 0, 0, 0);
        versionValue.setLayoutParams(params);
        versionValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, WH.getTextSize(textSize));
        versionValue.setText(R.string.VersionValue);
        addView(versionValue);
    }


    private void setReleaseDate()
    {
        releaseDate = new TextView(context);
        releaseDate.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // Chained BELOW the version label, so setVersion must run first; the value view below is
        // aligned to this label the same way as in the version row.
        params.addRule(BELOW, versionName.getId());
        params.addRule(ALIGN_PARENT_LEFT);
        params.setMargins(WH.getW(5), WH.getH(6), 0, 0);
        releaseDate.setLayoutParams(params);
        releaseDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, WH.getTextSize(textSize));
        releaseDate.setText(R.string.MainPagRelesaseDate);
        addView(releaseDate);

        releaseDateValue = new TextView(context);
        releaseDateValue.setId(getRandomId());
        params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(ALIGN_TOP, releaseDate.getId());
        params.setMargins(WH.getW(16), 0, 0, 0);
        releaseDateValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, WH.getTextSize(textSize));
        releaseDateValue.setLayoutParams(params);
        releaseDateValue.setText(R.string.MainPagRelesaseDateValue);
        addView(releaseDateValue);
    }

    private void setCopyRight()
    {
        copyRight = new TextView(context);
        copyRight.setId(getRandomId());
        LayoutParams params = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // Anchored below the release-date label, which makes this the last row and requires
        // setReleaseDate to have run.
        params.addRule(BELOW, releaseDate.getId());
        params.addRule(ALIGN_PARENT_LEFT);
        params.setMargins(WH.getW(5), WH.getH(8), 0, 0);
        copyRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, WH.getTextSize(textSize));
        copyRight.setLayoutParams(params);
        copyRight.setText(R.string.CopyRight);
        addView(copyRight);
    }
}
