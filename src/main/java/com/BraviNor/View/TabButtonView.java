/*
 * Builds a LinearLayout of tab items and keeps a parallel list with one map per item, holding its
 * kind, the view whose background changes, and its normal and selected resource or color. Each add
 * method appends one child and its map. A click on an item goes through onClick to change, which
 * restyles every item and then calls the OnTabItemClickListener with the matched tag. getBorder
 * draws the bitmap backgrounds that image and radio items use. clearView empties the children and
 * the list together, which is how addMultipleImage rebuilds the tab set before marking the first
 * item with setfirstpage.
 */
package com.BraviNor.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Module.WH;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A row or column of tab items. Each add method appends one child and one tabItems entry, and
 * change gives the item with one tag its selected look.
 */
public class TabButtonView extends LinearLayout implements View.OnClickListener {


	/**
	 * Map keys: VIEW_TAG holds the view whose background is restyled, VIEW_START holds the normal
	 * resource or color, and VIEW_END holds the selected one.
	 */
	private final String VIEW_TAG = "VIEW_TAG";
	private final String VIEW_START = "VIEW_START";
	// Item kind: 0 image tab, 1 bordered radio button, 2 plain radio button, 3 colored text tab
	private final String STATE = "STATE";
	private final String VIEW_END = "VIEW_END";
	/**
	 * Stays null until setOnTabItemClickListener is called, and change checks it before notifying.
	 */
	private OnTabItemClickListener tabClickListener;
	/**
	 * Entries are appended in the same order as this layout's children, so list position i
	 * describes child i.
	 */
	private ArrayList<HashMap<String, Object>> tabItems = new ArrayList<HashMap<String, Object>>();
	private Context context;
	/**
	 * Counts add calls and serves as the click tag for radio and text items. clearView resets it
	 * to 0.
	 */
	private int index = 0;
	/**
	 * Unit used by addImage labels. The value 0 equals TypedValue.COMPLEX_UNIT_PX, so the size
	 * from sizeHelper.getTextSize(18) is read as pixels.
	 */
	private int textSizeUnit = 0;
	private WH sizeHelper;

	public TabButtonView(Context context) {
		super(context);
		this.context = context;
		// sizeHelper must exist before any add method or getBorder runs, because both read sizes
		// from it.
		sizeHelper = new WH(context);
		init();
	}

	private void init() {
		// Items stack vertically until setTabOrientation passes LinearLayout.HORIZONTAL.
		this.setOrientation(VERTICAL);
	}

	public void setOnTabItemClickListener(OnTabItemClickListener onTabItemClickListener) {
		this.tabClickListener = onTabItemClickListener;
	}

	public void setTabOrientation(int value) {
		this.setOrientation(value);
	}

	/**
	 * Adds a kind 0 tab: a W by H RelativeLayout whose whole background is restyled. Res 0 or a
	 * null RL leaves it without a label. Res 1 gives centered text only. Any other Res puts that
	 * icon at the left with the text to its right. Its click tag is the Tag argument, not index.
	 */
	public void addImage(int normalRes, int hoverRes, int W, int H, int Tag, int Res, String RL) {
		HashMap<String, Object> item = new HashMap<String, Object>();

		RelativeLayout traveler = new RelativeLayout(this.context);
		traveler.setOnClickListener(this);
		traveler.setId(getRandomId());
		// Tag is what onClick hands to change and the listener, so change matches it against each
		// item's own tag, not against its position.
		traveler.setTag(Tag);
		// The initial look has black strokes on the left and bottom edges, because leftColor and
		// bottomColor are black and the top and right colors are 0.
		traveler.setBackground(getBorder(true, normalRes,1, Color.BLACK, 0, 0, Color.BLACK));
		traveler.setLayoutParams(new LayoutParams(W, H));

		if (Res != 0 && RL != null) {
			// The value 1 is treated as a text-only label, not as a drawable, so no ImageView is
			// created.
			if (Res == 1) {
				TextView exTextView = new TextView(context);
				RelativeLayout.LayoutParams exTextViewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				exTextView.setGravity(Gravity.CENTER);
				exTextView.setTextSize(textSizeUnit, sizeHelper.getTextSize(18));
				exTextView.setTextColor(Color.WHITE);
	            exTextView.setText(RL);
	            exTextView.setLayoutParams(exTextViewLp);
	            traveler.addView(exTextView);
			} else {
				ImageView exIv = new ImageView(context);
				RelativeLayout.LayoutParams exLL = new RelativeLayout.LayoutParams(sizeHelper.getW(3.5), sizeHelper.getH(6.0));
				exLL.addRule(RelativeLayout.CENTER_VERTICAL);
				exLL.setMargins(sizeHelper.getW(1.5), 0, 0, 0);
				// The icon needs an id so the label's RIGHT_OF rule can refer to it.
				exIv.setId(getRandomId());
				exIv.setBackgroundResource(Res);
				exIv.setLayoutParams(exLL);
				traveler.addView(exIv);

				TextView exTextView = new TextView(context);
				RelativeLayout.LayoutParams exTextViewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				exTextViewLp.addRule(RelativeLayout.RIGHT_OF, exIv.getId());
				exTextView.setGravity(Gravity.CENTER);
				exTextView.setTextSize(textSizeUnit, sizeHelper.getTextSize(18));
				exTextView.setTextColor(Color.WHITE);
	            exTextView.setText(RL);
	            exTextView.setLayoutParams(exTextViewLp);
	            traveler.addView(exTextView);
			}
		}

		this.addView(traveler);
		item.put(STATE, 0);
		item.put(VIEW_TAG, traveler);
		item.put(VIEW_START, normalRes);
		item.put(VIEW_END, hoverRes);
		tabItems.add(item);
		index++;
	}


	/**
	 * Returns a drawable whose bitmap either decodes resource (hasImage true) or is filled with
	 * resource as a color on a sizeHelper.getW(20.0) by sizeHelper.getH(20.0) bitmap. It then
	 * paints a strokeWidth-thick stripe along each edge whose color is nonzero. Color.TRANSPARENT
	 * is 0, so passing it skips that edge.
	 */
	public BitmapDrawable getBorder(boolean hasImage,int resource,float strokeWidth,int leftColor,int topColor,int rightColor,int bottomColor){
		Paint paint = new Paint();
		paint.setStrokeWidth(strokeWidth);
		Bitmap bitmap;
		Canvas canvas;
		if(hasImage) {
			// Canvas needs a mutable bitmap, so the decoded image is copied with the mutable flag
			// before the strokes are drawn onto it.
			bitmap = BitmapFactory.decodeResource(context.getResources(),resource).copy(Bitmap.Config.ARGB_8888, true);
			canvas = new Canvas(bitmap);
		}else{
			int W = sizeHelper.getW(20.0);
			int H = sizeHelper.getH(20.0);
			bitmap = Bitmap.createBitmap(W,H, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			paint.setColor(resource);
			canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
		}

		// Edges are drawn in the order top, left, bottom, right, so later stripes cover the
		// corners. For example, with strokeWidth 1 on a 100 by 40 bitmap, the bottom stripe spans
		// y 39 to 40 and the right stripe spans x 99 to 100.
		for(int i = 0 ; i < 4; i++){
			switch(i){
				case 0:
					if(topColor != 0){
						paint.setColor(topColor);
						canvas.drawRect(0, 0, bitmap.getWidth(), strokeWidth,paint);
					}
					break;
				case 1:
					if(leftColor != 0){
						paint.setColor(leftColor);
						canvas.drawRect(0, 0, strokeWidth, bitmap.getHeight(),paint);
					}
					break;
				case 2:
					if(bottomColor != 0){
						paint.setColor(bottomColor);
						canvas.drawRect(0,  bitmap.getHeight()-strokeWidth, bitmap.getWidth(), bitmap.getHeight(),paint);
					}
					break;
				case 3:
					if(rightColor != 0){
						paint.setColor(rightColor);
						canvas.drawRect(bitmap.getWidth()-strokeWidth, 0, bitmap.getWidth(), bitmap.getHeight(),paint);
					}
					break;
			}
		}
		return new BitmapDrawable(context.getResources(),bitmap);
	}

	/**
	 * Adds a kind 1 item: a weighted horizontal row holding an image and a pixel-sized white
	 * label. Only the image is restyled on selection, while the row carries the click tag that
	 * change reads through getParent.
	 */
	public void addRadioButton(String radioButtonString, float textSize, Typeface typeface, int margin, int W, int H, int normalRes, int hoverRes) {

		HashMap<String, Object> item = new HashMap<String, Object>();

		LinearLayout linearLayout = new LinearLayout(context);

		linearLayout.setId(getRandomId());
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.weight = 1;

		linearLayout.setLayoutParams(lp);
		// The tag is the number of add calls since the last clearView. For example, the third add
		// call gets tag 2.
		linearLayout.setTag(index);
		linearLayout.setOnClickListener(this);

		this.addView(linearLayout);

		ImageView iv = new ImageView(context);
		iv.setId(getRandomId());

		LinearLayout.LayoutParams ivlp = new LinearLayout.LayoutParams(W, H);
		ivlp.gravity = Gravity.CENTER_VERTICAL;
		ivlp.rightMargin = margin;
		ivlp.leftMargin = margin;
		iv.setLayoutParams(ivlp);
		// Unselected rows start with a black left edge. After change runs, they show a black
		// bottom edge instead.
		iv.setBackground(getBorder(true, normalRes, 1, Color.BLACK, 0, 0, 0));

		linearLayout.addView(iv);

		TextView tv = new TextView(context);
		tv.setId(getRandomId());

		LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvlp.gravity = Gravity.CENTER_VERTICAL;
		tvlp.leftMargin = margin;
		tvlp.rightMargin = margin;
		tv.setLayoutParams(tvlp);

		tv.setTextColor(Color.WHITE);

		tv.setTypeface(typeface);

		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		tv.setText(radioButtonString);

		linearLayout.addView(tv);

		item.put(STATE, 1);
		item.put(VIEW_TAG, iv);
		item.put(VIEW_START, normalRes);
		item.put(VIEW_END, hoverRes);
		tabItems.add(item);
		index++;
	}

	/**
	 * Adds a kind 2 item. It differs from addRadioButton in three ways: the row's height wraps its
	 * content, the image has the margin on all four sides, and the initial background is the plain
	 * normalRes with no stroke.
	 */
	public void addRLRadioButton(String radioButtonString, float textSize, Typeface typeface, int margin, int W, int H, int normalRes, int hoverRes) {

		HashMap<String, Object> item = new HashMap<String, Object>();

		LinearLayout linearLayout = new LinearLayout(context);

		linearLayout.setId(getRandomId());
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.weight = 1;

		linearLayout.setLayoutParams(lp);
		linearLayout.setTag(index);
		linearLayout.setOnClickListener(this);

		this.addView(linearLayout);

		ImageView iv = new ImageView(context);
		iv.setId(getRandomId());

		LinearLayout.LayoutParams ivlp = new LinearLayout.LayoutParams(W, H);
		ivlp.gravity = Gravity.CENTER_VERTICAL;
		ivlp.rightMargin = margin;
		ivlp.leftMargin = margin;
		ivlp.topMargin = margin;
		ivlp.bottomMargin = margin;
		iv.setLayoutParams(ivlp);
		iv.setBackgroundResource(normalRes);

		linearLayout.addView(iv);

		TextView tv = new TextView(context);
		tv.setId(getRandomId());

		LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvlp.gravity = Gravity.CENTER_VERTICAL;
		tvlp.leftMargin = margin;
		tvlp.rightMargin = margin;
		tv.setLayoutParams(tvlp);

		tv.setTextColor(Color.WHITE);

		tv.setTypeface(typeface);

		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		tv.setText(radioButtonString);

		linearLayout.addView(tv);
		item.put(STATE, 2);
		item.put(VIEW_TAG, iv);
		item.put(VIEW_START, normalRes);
		item.put(VIEW_END, hoverRes);
		tabItems.add(item);
		index++;
	}

	/**
	 * Builds exactly the same row as addRLRadioButton and also records it as kind 2.
	 */
	public void addRLRadioButtonEdit(String radioButtonString, float textSize, Typeface typeface, int margin, int W, int H, int normalRes, int hoverRes) {

		HashMap<String, Object> item = new HashMap<String, Object>();

		LinearLayout linearLayout = new LinearLayout(context);

		linearLayout.setId(getRandomId());
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.weight = 1;

		linearLayout.setLayoutParams(lp);
		linearLayout.setTag(index);
		linearLayout.setOnClickListener(this);

		this.addView(linearLayout);

		ImageView iv = new ImageView(context);
		iv.setId(getRandomId());

		LinearLayout.LayoutParams ivlp = new LinearLayout.LayoutParams(W, H);
		ivlp.gravity = Gravity.CENTER_VERTICAL;
		ivlp.rightMargin = margin;
		ivlp.leftMargin = margin;
		ivlp.topMargin = margin;
		ivlp.bottomMargin = margin;
		iv.setLayoutParams(ivlp);
		iv.setBackgroundResource(normalRes);

		linearLayout.addView(iv);

		TextView tv = new TextView(context);
		tv.setId(getRandomId());

		LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvlp.gravity = Gravity.CENTER_VERTICAL;
		tvlp.leftMargin = margin;
		tvlp.rightMargin = margin;
		tv.setLayoutParams(tvlp);

		tv.setTextColor(Color.WHITE);

		tv.setTypeface(typeface);

		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		tv.setText(radioButtonString);

		linearLayout.addView(tv);
		item.put(STATE, 2);
		item.put(VIEW_TAG, iv);
		item.put(VIEW_START, normalRes);
		item.put(VIEW_END, hoverRes);
		tabItems.add(item);
		index++;
	}

	/**
	 * Adds a kind 3 item: a single TextView whose background switches between textColorN and
	 * textColorP. The text color itself is never set. gravity places the text inside the W by H
	 * box.
	 */
	public void addTextColor(String radioButtonString, float textSize, int textColorN, int textColorP, Typeface typeface, int gravity, int W, int H) {

		HashMap<String, Object> item = new HashMap<String, Object>();

		TextView tv = new TextView(context);
		tv.setOnClickListener(this);
		// Draws its id from the same 0 to 999999 range as getRandomId.
		tv.setId((int) (Math.random() * 1000000));
		tv.setTag(index);
		tv.setBackgroundColor(textColorN);
		tv.setLayoutParams(new LinearLayout.LayoutParams(W, H));
		tv.setText(radioButtonString);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tv.setTypeface(typeface);
		tv.setGravity(gravity);
		this.addView(tv);
		item.put(STATE, 3);
		item.put(VIEW_TAG, tv);
		item.put(VIEW_START, textColorN);
		item.put(VIEW_END, textColorP);
		tabItems.add(item);
		index++;
	}

	@Override
	public void onClick(View v) {
		// Every clickable view carries an Integer tag. change compares that tag with each item's
		// own tag.
		int currentClickTviewIndex = (Integer) v.getTag();
		// change notifies the listener even when the clicked item is already selected.
		change(currentClickTviewIndex);
	}

	/**
	 * Index is a list position, not a tag. Only that item gets its VIEW_END look, here without any
	 * border stroke. Other items are left as they are, and the listener is not called. On an empty
	 * list, ArrayList.get throws IndexOutOfBoundsException.
	 */
	public void setfirstpage(int Index) {
		HashMap<String, Object> item = tabItems.get(Index);
		int selState = (Integer) item.get(STATE);
		if (selState == 0) {
			((View) item.get(VIEW_TAG)).setBackgroundResource((Integer) item.get(VIEW_END));
		}else if (selState == 1) {
			((ImageView) item.get(VIEW_TAG)).setBackgroundResource((Integer) item.get(VIEW_END));
		}else if (selState == 2) {
			((ImageView) item.get(VIEW_TAG)).setBackgroundResource((Integer) item.get(VIEW_END));
		}else if (selState == 3) {
			((View) item.get(VIEW_TAG)).setBackgroundColor((Integer) item.get(VIEW_END));
		}
	}

	/**
	 * The argument is matched against tags, not list positions. Each call decodes a fresh bitmap
	 * for every image or radio item.
	 */
	public void change(int currentTagIndex) {
		for (int i = 0; i < tabItems.size(); i++) {
			HashMap<String, Object> tempItem = tabItems.get(i);
			View tmpView = (View) tempItem.get(VIEW_TAG);
			int state = (Integer) tempItem.get(STATE);
			// Radio items keep their tag on the row that holds the restyled image.
			Object itemTag = (state == 1 || state == 2 ? (View) tmpView.getParent() : tmpView).getTag();

			// Every item is redrawn on each call: the matching one with VIEW_END and the rest with
			// VIEW_START. The listener fires once from inside the loop, and not at all when no
			// tag matches.
			if (!Integer.valueOf(currentTagIndex).equals(itemTag)) {
				// The unselected look is the normal resource with only a black bottom edge, since
				// the Color.TRANSPARENT left color is 0 and is skipped.
				if (state == 0) {
					tmpView.setBackground(getBorder(true, (Integer) tempItem.get(VIEW_START), 1, Color.TRANSPARENT, 0, 0, Color.BLACK));
				}else if (state == 1) {
					((ImageView) tempItem.get(VIEW_TAG)).setBackground(getBorder(true, (Integer) tempItem
							.get(VIEW_START), 1, Color.TRANSPARENT, 0, 0, Color.BLACK));
				}else if (state == 2) {
					((ImageView) tempItem.get(VIEW_TAG)).setBackground(getBorder(true, (Integer) tempItem
							.get(VIEW_START), 1, Color.TRANSPARENT, 0, 0, Color.BLACK));
				}else if (state == 3) {
					// Kind 3 items switch whole background colors and draw no border.
					tmpView.setBackgroundColor((Integer) tempItem.get(VIEW_START));
				}
			} else {
				if (state == 0) {
					tmpView.setBackground(getBorder(true, (Integer) tempItem.get(VIEW_END), 1, Color.TRANSPARENT, 0, 0, Color.BLACK));
				}else if (state == 1) {
					((ImageView) tempItem.get(VIEW_TAG)).setBackground(getBorder(true, (Integer) tempItem
							.get(VIEW_END), 1, Color.TRANSPARENT, 0, 0, Color.BLACK));
				}else if (state == 2) {
					((ImageView) tempItem.get(VIEW_TAG)).setBackground(getBorder(true, (Integer) tempItem
							.get(VIEW_END), 1, Color.TRANSPARENT, 0, 0, Color.BLACK));
				}else if (state == 3) {
					tmpView.setBackgroundColor((Integer) tempItem.get(VIEW_END));
				}
				if (tabClickListener != null) {
					// The listener receives the tag, so for image tabs it gets the code passed as
					// Tag rather than the item's position.
					tabClickListener.TabClick(TabButtonView.this, currentTagIndex);
				}
			}
		}
	}


	/**
	 * Removes from the last position down, so index i stays valid in both the child list and
	 * tabItems while each pair is removed. The listener and orientation are kept.
	 */
	public void clearView(){
		int childNum = this.getChildCount();
		for(int i = childNum - 1 ; i >= 0 ;i--){
			this.removeViewAt(i);
			tabItems.remove(i);
		}
		// Restarting the counter makes the next radio or text item's tag 0 again.
		index = 0;
	}

	/**
	 * Each code from 0 to 7 adds one fixed image tab whose tag is the code itself, and any other
	 * code adds nothing. For example, obj {2, 5} yields tags 2 and 5 at positions 0 and 1.
	 */
	public void addMultipleImage(int W, int H, int[] obj){
		clearView();
		for(int i = 0 ; i < obj.length;i++){
			switch(obj[i]){
				case 0:
					this.addImage(R.drawable.tag_unclick, R.drawable.tag_click, W, H, 0, R.drawable.setting_icon, "Main");
					break;
				case 1:
					this.addImage(R.drawable.tag_unclick, R.drawable.tag_click, W, H, 1, R.drawable.setting_icon, "Setting");
					break;
				case 2:
					this.addImage(R.drawable.tag_unclick, R.drawable.tag_click, W, H, 2, R.drawable.rl_icon, "Edit/Run");
					break;
				case 3:
					this.addImage(R.drawable.tag_unclick, R.drawable.tag_click, W, H, 3, R.drawable.point_icon, "Points");
					break;
				case 4:
					this.addImage(R.drawable.tag_unclick, R.drawable.tag_click, W, H, 4, R.drawable.jog_icon, "Jog");
					break;
				case 5:
					this.addImage(R.drawable.tag_unclick, R.drawable.tag_click, W, H, 5, R.drawable.info_icon, "Info");
					break;
				case 6:
					this.addImage(R.drawable.tag_unclick, R.drawable.tag_click, W, H, 6, R.drawable.user_io_icon, "UserIO");
					break;
				case 7:
					this.addImage(R.drawable.tag_unclick, R.drawable.tag_click, W, H, 7, R.drawable.service_icon, "Service");
					break;
			}
		}
		// Marks position 0, the first tab added. An empty obj, or one with only unknown codes,
		// leaves tabItems empty, so this get throws.
		setfirstpage(0);
	}

	/**
	 * position is the matched tag from change, which can differ from the item's place in the
	 * layout.
	 */
	public interface OnTabItemClickListener {
		void TabClick(TabButtonView tabButtonView, int position);
	}

	/**
	 * Returns a value from 0 to 999999, used for setId and for the RIGHT_OF rule in addImage.
	 */
	protected int getRandomId() {
		return (int) (Math.random() * 1000000);
	}

}
