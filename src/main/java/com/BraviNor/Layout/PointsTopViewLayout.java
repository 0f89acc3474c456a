/*
 * Builds the Points page's top bar, a horizontal LinearLayout with a white, black-bordered
 * background holding, left to right, a Global button, a Local button, a caption and a single-line
 * search field. Children appear in the order they are added, so init's call order sets the
 * on-screen order. setType must run before the caption and the field because both read the
 * typeface it loads. Backgrounds come from the overridden getBorder, which either fills a new
 * bitmap with a color or copies a bitmap resource, then draws up to four border strips on it.
 */
package com.BraviNor.Layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.MainParentLayout;
import com.BraviNor.View.TabButtonView;

public class PointsTopViewLayout extends MainParentLayout
{
    /*
        搜索點位號碼

    */
    private LinearLayout pointsTopLL;
    private Button Local, Global;
    /**
     * Shared font taken from the application object, used by the caption and the search field.
     */
    private Typeface typeface;
    private EditText SelectNumber;
    private TabButtonView tabButtonView;

    public PointsTopViewLayout(Context context)
    {
        super(context);
    }

    @Override
    protected void init()
    {
        setType();
        setPointsTopLL();
        setGlobalButton();
        setLocalButton();
        setSelectText();
        setSelectNumber();
    }

    private void setType()
    {
        // The cast requires the application class to be AppVarState; any other application type
        // throws ClassCastException here.
        typeface = ((AppVarState)context.getApplicationContext()).getTypeface();
    }

    private void setPointsTopLL()
    {
        pointsTopLL = new LinearLayout(context);
        pointsTopLL.setId(getRandomId());
        LayoutParams params = new LayoutParams(WH.getW(52), MATCH_PARENT);
        pointsTopLL.setLayoutParams(params);
        pointsTopLL.setOrientation(LinearLayout.HORIZONTAL);
        // With false the white value is used as a fill color, not a resource id, giving a white
        // bitmap with 3-pixel black strips on all four sides.
        pointsTopLL.setBackground(getBorder(false,Color.WHITE,3, Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK));
        addView(pointsTopLL);
    }

    private void setGlobalButton()
    {
        Global = new Button(context);
        Global.setId(getRandomId());
        LayoutParams params = new LayoutParams(WH.getW(11), MATCH_PARENT);
        Global.setLayoutParams(params);
        // With true, getBorder treats the second argument as a drawable resource id and draws a
        // 1-pixel black border over that image.
        Global.setBackground(getBorder(true, R.drawable.points_global_background_click, 1, Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK));
        Global.setText(R.string.Global);
        Global.setTextColor(Color.WHITE);
        Global.setTextSize(PX, WH.getTextSize(25));
        pointsTopLL.addView(Global);
    }

    private void setLocalButton()
    {
        Local = new Button(context);
        Local.setId(getRandomId());
        LayoutParams params = new LayoutParams(WH.getW(11), MATCH_PARENT);
        Local.setLayoutParams(params);
        // Uses a different background resource from Global, so the two buttons look different when
        // the bar is first shown.
        Local.setBackground(getBorder(true, R.drawable.points_global_backgroind, 1, Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK));
        Local.setText(R.string.Local);
        Local.setTextColor(Color.WHITE);
        Local.setTextSize(PX, WH.getTextSize(25));
        params.addRule(RIGHT_OF, Global.getId());
        // Local ends up to the right of Global because the LinearLayout is horizontal and Local is
        // added after Global.
        pointsTopLL.addView(Local);
    }

    private void setSelectText()
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WH.getW(10),WRAP_CONTENT);
        // CENTER_VERTICAL centers the caption within the bar's height, since its own height is
        // WRAP_CONTENT.
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = WH.getW(2);
        TextView textView = new TextView(context);
        textView.setId(getRandomId());
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(typeface);
        textView.setTextSize(PX, WH.getTextSize(20));
        textView.setTextColor(Color.rgb(0,123,186));
        textView.setText(R.string.SelectIndex);
        pointsTopLL.addView(textView);
    }

    private void setSelectNumber()
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WH.getW(15),WH.getH(4));
        SelectNumber = new EditText(context);
        SelectNumber.setId(getRandomId());
        SelectNumber.setLayoutParams(params);
        SelectNumber.setSingleLine(true);
        SelectNumber.setGravity(19);
        SelectNumber.setTextSize(PX, WH.getTextSize(20));
        SelectNumber.setPadding(WH.getW(4), 0, WH.getW(1), 0);
        SelectNumber.setTypeface(typeface);
        // Together with single-line mode, the keyboard shows a Done action for this field.
        SelectNumber.setImeOptions(EditorInfo.IME_ACTION_DONE);
        SelectNumber.setBackgroundResource(R.drawable.pointssearchbar);
        SelectNumber.setTextColor(Color.WHITE);
        // Caps typed text at 15 characters; setFilters replaces any filters the EditText already
        // had.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(15);
        SelectNumber.setFilters(new InputFilter[]{lengthFilter});
        SelectNumber.setInputType(InputType.TYPE_CLASS_TEXT);
        // Focus is requested as soon as the field is built, before it is added to the bar.
        SelectNumber.requestFocus();
        pointsTopLL.addView(SelectNumber);
    }

    /**
     * Returns a bitmap drawable for use as a view background. When setBG is true, borderColor is
     * read as a drawable resource id, decoded and copied into a mutable ARGB_8888 bitmap, because
     * a Canvas can only draw on a mutable bitmap. When false, a new WH.getW(20) by WH.getH(20)
     * bitmap is filled with borderColor. A side whose color is 0 is skipped, so 0 means no border
     * on that side.
     */
    @Override
    public BitmapDrawable getBorder(boolean setBG, int borderColor, float borderWidth, int leftBorderColor, int TopBorderColor, int RightBorderColor, int BottomBorderColor)
    {
        Paint paint = new Paint();
        paint.setStrokeWidth(borderWidth);
        Bitmap editBG = null;
        Canvas canvas = null;
        if(setBG)
        {
            // decodeResource returns null for a resource it cannot decode as a bitmap, in which
            // case copy throws a NullPointerException.
            editBG = BitmapFactory.decodeResource(context.getResources(),borderColor).copy(Bitmap.Config.ARGB_8888,true);
            canvas = new Canvas(editBG);
        }
        else
        {
            editBG = Bitmap.createBitmap(WH.getW(20),WH.getH(20), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(editBG);
            paint.setColor(borderColor);
            canvas.drawRect(0,0,editBG.getWidth(),editBG.getHeight(),paint);
        }
        // Strips are drawn top, left, bottom, right in that order, so where two meet the later
        // side's color wins; for example the bottom-left corner takes the bottom color.
        for (int i=0;i<4;i++)
        {
            switch (i)
            {
                case 0:
                    if(TopBorderColor!=0)
                    {
                        paint.setColor(TopBorderColor);
                        // Each strip is a filled rectangle borderWidth thick; with borderWidth 3
                        // on a bitmap w pixels wide, the right strip covers x from w-3 to w.
                        canvas.drawRect(0, 0, editBG.getWidth(), borderWidth, paint);
                    }
                    break;
                case 1:
                    if(leftBorderColor!=0)
                    {
                        paint.setColor(leftBorderColor);
                        canvas.drawRect(0,0, borderWidth, editBG.getHeight(), paint);
                    }
                    break;
                case 2:
                    if(BottomBorderColor!=0)
                    {
                        paint.setColor(BottomBorderColor);
                        canvas.drawRect(0, editBG.getHeight() - borderWidth, editBG.getWidth(), editBG.getHeight(), paint);
                    }
                    break;
                case 3:
                    if(RightBorderColor!=0)
                    {
                        paint.setColor(RightBorderColor);
                        canvas.drawRect(editBG.getWidth() - borderWidth, 0, editBG.getWidth(), editBG.getHeight(), paint);
                    }
                    break;
            }
        }
        return new BitmapDrawable(context.getResources(), editBG);
    }

    public EditText getSelectNumber()
    {
        return SelectNumber;
    }

    public Button getGlobal()
    {
        return Global;
    }

    public Button getLocal()
    {
        return Local;
    }
}
