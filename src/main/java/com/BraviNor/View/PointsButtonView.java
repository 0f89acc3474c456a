/*
 * Builds a button-like layout: an icon centred above a text label, over a background bitmap with a
 * one-pixel black border. The background image changes with the touch: clickImage while pressed,
 * unClcikImage on release, cancel, or when a move leaves the bounds. Releasing inside the bounds
 * calls the OnFeedBackButtonClick callback. init sets up the background, icon and label, and the
 * icon must exist before the label because the label is placed by the icon's id.
 */
package com.BraviNor.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Module.MainParentLayout;

public class PointsButtonView extends MainParentLayout implements View.OnTouchListener {

  private ImageView PointsButtonIcon;
  private TextView PointsButtonText;
  public boolean buttonIsDown = false;
  private int clickImage;
  private int unClcikImage;

  public interface OnFeedBackButtonClick {
    void onClick(View view);
  }

  /**
   * Must be set before a tap is released inside the button, because ACTION_UP calls it directly.
   */
  private OnFeedBackButtonClick mFeedBackButtonClick;

  public void setOnFeedBackButtonClick(OnFeedBackButtonClick mClick) {
    this.mFeedBackButtonClick = mClick;
  }

  public PointsButtonView(Context context,int clickImage,int unClcikImage) {
    super(context);

    this.clickImage = clickImage;
    this.unClcikImage = unClcikImage;

    setFocusable(true);

    // The view handles its own touches through onTouch.
    setOnTouchListener(this);
  }

  @Override
  protected void init() {
    setParent();
    setPointsButtonIcon();
    setPointsButtonText();
  }

  /**
   * Full width, with height from WH.getH(15). The starting background is the
   * points_global_backgroind resource, not unClcikImage.
   */
  private void setParent() {
    setLayoutParams(new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        WH.getH(15)
    ));

    setBackground(getBorder(true, R.drawable.points_global_backgroind, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK));
  }

  /**
   * Square icon, WH.getW(2.5) on both sides and centred horizontally. It is given an id so the
   * label can be placed below it.
   */
  private void setPointsButtonIcon() {
    PointsButtonIcon = new ImageView(context);
    PointsButtonIcon.setId(getRandomId());
    RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(WH.getW(2.5), WH.getW(2.5));
    r.topMargin = WH.getW(2);
    r.bottomMargin = WH.getW(1);
    r.addRule(RelativeLayout.CENTER_HORIZONTAL);
    PointsButtonIcon.setLayoutParams(r);
    addView(PointsButtonIcon);
  }

  /**
   * The label starts empty. Callers set its text through getPointsButtonText.
   */
  private void setPointsButtonText() {
    PointsButtonText = new TextView(context);
    RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    r.addRule(RelativeLayout.BELOW, PointsButtonIcon.getId());
    r.addRule(RelativeLayout.CENTER_HORIZONTAL);
    PointsButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WH.getTextSize(18));
    PointsButtonText.setTextColor(Color.WHITE);
    PointsButtonText.setLayoutParams(r);
    addView(PointsButtonText);
  }

  public ImageView getPointsButtonIcon() {
    return PointsButtonIcon;
  }

  public TextView getPointsButtonText() {
    return PointsButtonText;
  }

  /**
   * Returns true for every event, so this view consumes each touch and ordinary click listeners
   * never fire.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        setBackground(getBorder(true, clickImage, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK));
        break;
      }

      case MotionEvent.ACTION_MOVE: {
        float x = event.getX();
        float y = event.getY();
        // Edges count as outside. For a width of 200, x = 200 and x = 0 are out, while x = 199.5
        // is in.
        if (x >= v.getWidth() || x <= 0 || y >= v.getHeight() || y <= 0) {
          setBackground(getBorder(true, unClcikImage, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK));
        }
        break;
      }
      case MotionEvent.ACTION_UP: {
        setBackground(getBorder(true, unClcikImage, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK));
        float x = event.getX();
        float y = event.getY();
        // A release outside the bounds restores the image but does not call the callback.
        if (x >= v.getWidth() || x <= 0 || y >= v.getHeight() || y <= 0) return true;
        setBackground(getBorder(true, unClcikImage, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK));
        mFeedBackButtonClick.onClick(v);
        break;
      }
      case MotionEvent.ACTION_CANCEL: {
        setBackground(getBorder(true, unClcikImage, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK));
        break;
      }
    }
    return true;
  }

  /**
   * Color is an int parameter that hides the Color class. It is a drawable resource id when
   * parentLayout is true and a fill colour otherwise. Border is both the stroke width and the
   * thickness of each edge strip.
   */
  @Override
  public BitmapDrawable getBorder(boolean parentLayout, int Color,
                                  float Border, int Left, int Top, int Right, int Bottom) {
    Bitmap Image;
    Canvas mCanvas;
    Paint mPaint = new Paint();
    mPaint.setStrokeWidth(Border);
    if (parentLayout) {
      // decodeResource gives an immutable bitmap, and a Canvas needs a mutable one, so the bitmap
      // is copied as mutable ARGB_8888.
      Image = BitmapFactory.decodeResource(context.getResources(), Color).copy(Bitmap.Config.ARGB_8888, true);
      mCanvas = new Canvas(Image);
    } else {
      Image = Bitmap.createBitmap(WH.getW(20), WH.getH(20), Bitmap.Config.ARGB_8888);
      mCanvas = new Canvas(Image);
      mPaint.setColor(Color);
      mCanvas.drawRect(0, 0, Image.getWidth(), Image.getHeight(), mPaint);
    }
    // Sides are drawn in the order top, left, bottom, right, so later sides paint over the
    // corners. A side colour of 0 skips that side. For Border 1 on a 200 × 80 bitmap, the top
    // strip spans y 0 to 1 and the bottom strip y 79 to 80.
    for (int i = 0; i < 4; i++) {
      int Position = i;
      switch (Position) {
        case 0:
          if (Top == 0) break;
          mPaint.setColor(Top);
          mCanvas.drawRect(0, 0, Image.getWidth(), Border, mPaint);
          break;
        case 1:
          if (Left == 0) break;
          mPaint.setColor(Left);
          mCanvas.drawRect(0, 0, Border, Image.getHeight(), mPaint);
          break;

        case 2:
          if (Bottom == 0) break;
          mPaint.setColor(Bottom);
          mCanvas.drawRect(0, Image.getHeight() - Border, Image.getWidth(), Image.getHeight(), mPaint);
          break;

        case 3:
          if (Right == 0) break;
          mPaint.setColor(Right);
          mCanvas.drawRect(Image.getWidth() - Border, 0, Image.getWidth(), Image.getHeight(), mPaint);
          break;
      }
    }
    // Passing the resources lets the drawable use the display density.
    return new BitmapDrawable(context.getResources(), Image);
  }
}
