/*
 * Builds a project-creation dialog as a full-screen translucent gray overlay with a centered black
 * panel. The panel holds a title bar, a fixed-height ListView whose rows the caller supplies, and
 * a bottom row with a name field and a Save button. init() runs its steps in order: the typeface
 * is read before the name field uses it, and each row is placed below the id of the one above. The
 * overlay, the panel and the Save button all share onClick(), which dismisses the dialog. show()
 * and dismiss() attach the dialog to and detach it from the host Activity's root view.
 */
package com.BraviNor.Dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.DialogRelativeLayout;
import com.BraviNor.Module.LeftImageRightText;

public class CreateDialogView extends DialogRelativeLayout implements View.OnClickListener{

	private boolean isShow;
	private RelativeLayout childRL,bottomRL;
	private EditText DirectoryName;
	private View line1, line2,line3,line4,line5, line6;
	private Typeface typefaces;
	private TextView title;
	private RelativeLayout rel1;
	private RelativeLayout rel2;
	private RelativeLayout rel3;
    private RelativeLayout background;
	private LeftImageRightText CreateDirectory;
	private View v;
    private ListView LuaLanguage;
	
	
	public CreateDialogView(Context context) {
		super(context);
		isShow = false;
	}
	
	private void setTypeFace() {
		// Requires the application object to be an AppVarState, otherwise the cast throws
		// ClassCastException. It must run before setCreateDirectory(), which applies typefaces to
		// the name field.
		typefaces = ((AppVarState)(context.getApplicationContext())).getTypeface();
	}
	
	//////////////////////////////////////
	// ☆ 建構式內所需實作 Method 區 ☆ //
	/////////////////////////////////////
	
	/**
	 * 初始化所提供的變數
	 */
	@Override
	protected void init() {
        setTypeFace();
        setBg();
		setChildParents();
        setTitle();
        // Must follow setTitle() and precede setCreateDirectory(): the list anchors below title,
        // and bottomRL anchors below the list.
        setLuaLanguage();
		setCreateDirectory();
	}

    private void setBg() {
        LayoutParams rp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Light gray at alpha 153 of 255 (60% opaque) covering the whole screen, since both layout
        // dimensions are MATCH_PARENT.
        this.setBackgroundColor(Color.argb(153, 220, 220, 220));
        this.setLayoutParams(rp);
        // Tapping the dimmed area closes the dialog through onClick().
        this.setOnClickListener(this);

    }
	private void setChildParents() {
		childRL = new RelativeLayout(context);
        childRL.setPadding(WH.getW(.1), WH.getW(.1), WH.getW(.1),WH.getW(.1));
		childRL.setId(getRandomId());
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(WH.getW(50),
				LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_VERTICAL);
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		childRL.setBackgroundColor(0xff000000);
        // The panel shares the same listener, so a tap on it outside its clickable children also
        // closes the dialog.
        childRL.setOnClickListener(this);
		childRL.setLayoutParams(rp);
		addView(childRL);
	}

	private void setTitle() {
        title = new TextView(context);
        title.setId(getRandomId());
        LayoutParams rp = new LayoutParams(LayoutParams.MATCH_PARENT,WH.getH(7));
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(rp);
        title.setGravity(Gravity.CENTER);
        title.setText(context.getString(R.string.CreateProject));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, WH.getTextSize(18));
        title.setTextColor(Color.rgb(89, 87, 88));
        title.setBackgroundResource(R.drawable.cmd_dialog_bar);
        childRL.addView(title);
    }

    private void setLuaLanguage() {
        LuaLanguage = new ListView(context);
        LuaLanguage.setId(getRandomId());
        // Fixed height from WH.getH(50), so a long list scrolls inside it; no adapter is set here,
        // and callers fill it through getLuaLanguage().
        LayoutParams rp = new LayoutParams(LayoutParams.MATCH_PARENT, WH.getH(50));
        rp.addRule(RelativeLayout.BELOW, title.getId());
        LuaLanguage.setLayoutParams(rp);
        LuaLanguage.setBackgroundColor(0xff000000);
        LuaLanguage.setPadding(WH.getW(.1), WH.getW(.1), WH.getW(.1), WH.getW(.1));
        // A null divider draws no separator line between rows.
        LuaLanguage.setDivider(null);
        childRL.addView(LuaLanguage);

    }

    private void setCreateDirectory() {
		bottomRL = new RelativeLayout(context);
		bottomRL.setId(getRandomId());
		RelativeLayout.LayoutParams rp = new  RelativeLayout.LayoutParams(	LayoutParams.MATCH_PARENT,
																			WH.getH(10));
		rp.addRule(RelativeLayout.BELOW,LuaLanguage.getId());
		bottomRL.setLayoutParams(rp);
        bottomRL.setPadding(WH.getW(.1), WH.getW(.1), WH.getW(.1), WH.getW(.1));
		bottomRL.setBackgroundColor(Color.BLACK);
		childRL.addView(bottomRL);

        CreateDirectory = new LeftImageRightText(context);
        // Save is pinned to the row's right edge, with width from WH.getW(15) and the full row
        // height.
        LayoutParams rp2 = new LayoutParams(WH.getW(15), LayoutParams.MATCH_PARENT);
        rp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        CreateDirectory.setLayoutParams(rp2);
        CreateDirectory.setId(getRandomId());
        CreateDirectory.setImage(R.drawable.create_file_icon, WH.getW(2), WH.getW(2));
        CreateDirectory.setBackgroudn(R.drawable.create_dialog_savefile_select);
        CreateDirectory.setText("Save", WH.getW(1), 18);
        // Save shares onClick() and so closes the dialog. A caller who sets its own listener
        // through getCreateDirectory() replaces this one, because a view keeps a single click
        // listener.
        CreateDirectory.setOnClickListener(this);
        bottomRL.addView(CreateDirectory);


        DirectoryName = new EditText(context);
        DirectoryName.setId(getRandomId());
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // CreateDirectory must already have its id here. MATCH_PARENT with LEFT_OF stretches the
        // field from the left edge up to the button, and rightMargin leaves a small gap between
        // them.
        params1.addRule(RelativeLayout.LEFT_OF, CreateDirectory.getId());
        params1.addRule(RelativeLayout.ALIGN_TOP, CreateDirectory.getId());
        params1.rightMargin = WH.getW(0.1);
        DirectoryName.setLayoutParams(params1);
        DirectoryName.setPadding(WH.getW(2), 0, WH.getW(2), 0);
        DirectoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, WH.getTextSize(28));
        DirectoryName.setInputType(InputType.TYPE_CLASS_TEXT);
        // Typed names are capped at 20 characters; nothing here rejects empty text.
        DirectoryName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        DirectoryName.setTextColor(Color.WHITE);
        DirectoryName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        DirectoryName.setTypeface(typefaces);
        DirectoryName.setBackgroundResource(R.drawable.cmd_dialog_bar);
        DirectoryName.setHint(R.string.DirectoryNameHint);
        bottomRL.addView(DirectoryName);

	}
	
	/////////////////////////////////////////////
	// ☆ 下方為對外所提供的建構式 Method 區☆ //
	/////////////////////////////////////////////

	/**
	 * 判斷Dialog是否目前顯示中
	 */
	public boolean isShowing() {
		return isShow;
	}

	/**
	 * Dialog 顯示方法
	 */
	public void show() {
        ((ViewGroup) ((Activity) context).getWindow().getDecorView()
                .getRootView()).addView(this);
        // Set only after addView returns. addView throws IllegalStateException if the overlay is
        // already attached, and the cast requires context to be an Activity.
        isShow = true;
    }

	/**
	 * Dialog 關閉方法
	 */
	public void dismiss() {
        ((ViewGroup) ((Activity) context).getWindow().getDecorView()
                .getRootView()).removeView(this);
        // Removing a view that is not attached does nothing, so calling dismiss() twice is
        // harmless and just leaves isShow false.
        isShow = false;
    }

    @Override
    public void onClick(View arg0) {
        dismiss();
    }
////////////////////OUT put////////////////

    public ListView getLuaLanguage() {return LuaLanguage;	}
    /**
     * Callers read the typed name from this field, usually together with a listener on the Save
     * button.
     */
    public EditText getDirectoryName() {return DirectoryName;	}
    public LeftImageRightText getCreateDirectory() {return CreateDirectory;	}
}
