/*
 * Builds a full-width, button-like panel whose height comes from WH.getH(12.0), with an icon
 * centred near the top and a white text label centred below it. The background comes from the
 * overridden getBorder: a drawable resource copied into a mutable bitmap, with a 1-pixel black
 * line drawn along each edge. init creates the background first, then the icon, then the text. The
 * icon and text start empty, and callers fill them through the two getters.
 */
package com.BraviNor.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BraviNor.Activity.R;
import com.BraviNor.Module.MainParentLayout;

public class PointsGoButtonView extends MainParentLayout {

	private ImageView PointsButtonIcon;
	private TextView  PointsButtonText;
	
	public boolean buttonIsDown = false;
	
	public PointsGoButtonView(Context Ctx) {
		super(Ctx);
		setFocusable(true);
	}
	/**
	 * The icon must be created before the text, because the text's layout rule places it BELOW the
	 * icon's id.
	 */
	@Override
	protected void init() {
		setParent();
		setPointsButtonIcon();
		setPointsButtonText();
	}
	private void setParent() {
		this.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, WH.getH(12.0)));
		this.setBackground(getBorder(true,R.drawable.points_global_backgroind, 1, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK));
	} private void setPointsButtonIcon() {
		this.PointsButtonIcon = new ImageView(context);
		PointsButtonIcon.setId(getRandomId());
		RelativeLayout.LayoutParams RLP = new RelativeLayout.LayoutParams
			( WH.getW(2.5)
			, WH.getW(2.5));
		RLP.topMargin = WH.getW(2.0);
		RLP.bottomMargin = WH.getW(1.0);
		RLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		PointsButtonIcon.setLayoutParams(RLP);
		this.addView(PointsButtonIcon);
	} private void setPointsButtonText() {
		this.PointsButtonText = new TextView(context);
		RelativeLayout.LayoutParams RLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RLP.addRule(RelativeLayout.BELOW, PointsButtonIcon.getId());
		RLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		PointsButtonText.setTextSize(PX,WH.getTextSize(18));
		PointsButtonText.setTextColor(Color.WHITE);
		PointsButtonText.setLayoutParams(RLP);
		this.addView(PointsButtonText);
	}
	
	public ImageView getPointsButtonIcon (){return PointsButtonIcon;}
	public TextView getPointsButtonText (){return PointsButtonText;}
	
	/**
	 * When Set_Background is true, the int named Color is used as a drawable resource id rather
	 * than a colour. When it is false, a WH.getW(20) by WH.getH(20) bitmap is filled with that
	 * colour. Then up to four edge strips of width stoke are drawn over it.
	 */
	@Override
	public BitmapDrawable getBorder(boolean Set_Background,int Color,float stoke,int LeftColor,int TopColor,int RightColor,int BottomColor){
		Paint Border_paint = new Paint();
		Border_paint.setStrokeWidth(stoke);
		
		Bitmap  bitmap=null;
		Canvas Border_Canvas = null;
		
		if(Set_Background){
			// The decoded resource is copied as mutable ARGB_8888, because a Canvas can only draw
			// into a mutable bitmap. If decoding returns null, the copy call throws.
			bitmap = BitmapFactory.decodeResource(context.getResources(), Color).copy( Bitmap.Config.ARGB_8888 , true);
			Border_Canvas = new Canvas(bitmap);
		}else{
			bitmap = Bitmap.createBitmap( WH.getW(20)
												    ,WH.getH(20)
												    ,Bitmap.Config.ARGB_8888);
			Border_Canvas = new Canvas(bitmap);
			Border_paint.setColor(Color);
			Border_Canvas.drawRect(0,0,bitmap.getWidth(),bitmap.getHeight(),Border_paint);
		}
		
		int  i=0 ;
		while(i<4){
			// The post-increment lets each of the four passes run exactly one case: top, left,
			// bottom, right. An edge whose colour is 0 is skipped. For example, with stoke 1 on a
			// 100x40 bitmap, the bottom strip covers y 39 to 40.
			switch(i++){
				case 0://TopColor
					if(TopColor==0)
						break;
					Border_paint.setColor(TopColor);
					Border_Canvas.drawRect(0,0,bitmap.getWidth(),stoke,Border_paint); 
				break;
				case 1://LeftColor
					if(LeftColor==0)
						break;
					Border_paint.setColor(LeftColor);
					Border_Canvas.drawRect(0,0,stoke,bitmap.getHeight(),Border_paint);
				break;
				case 2://BottomColor
					if(BottomColor==0)
						break;
					Border_paint.setColor(BottomColor);
					Border_Canvas.drawRect(0,bitmap.getHeight()-stoke,bitmap.getWidth(),bitmap.getHeight(),Border_paint);
				break;
				case 3://RightColor
					if(RightColor==0)
						break;
					Border_paint.setColor(RightColor);
					Border_Canvas.drawRect(bitmap.getWidth()-stoke,0,bitmap.getWidth(),bitmap.getHeight(),Border_paint); 
				break;
			}
		}
		return (BitmapDrawable)new BitmapDrawable(context.getResources(),bitmap);
	}
}
