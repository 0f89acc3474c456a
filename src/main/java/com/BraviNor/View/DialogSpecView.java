/*
 * Draws one line of centred bold white text and, while a finger is held on it, a half-transparent
 * blue overlay, so it acts as a tappable item. The touch listener sets MarkFlag and calls
 * invalidate so onDraw repaints the overlay. A release inside the bounds calls the listener stored
 * by setOnClickListener. setText and setTextSize also call invalidate, so the next draw uses the
 * new values.
 */
package com.BraviNor.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.BraviNor.Application.AppVarState;
import com.BraviNor.Module.WH;

public class DialogSpecView extends View {

	//参数
	private Context context;
	private WH screenMetrics;
	private Typeface typeface;
	//状态量
	private String text = "";
	private int TextSize;
	/**
	 * True while a touch is held inside the view; onDraw paints the overlay only then.
	 */
	private boolean MarkFlag = false;
	//Listener
	private OnClickListener OCL;
	
	public DialogSpecView(Context context) {
		super(context);
		this.context = context;
		init();
		setListener();
	}
	private void init(){
		screenMetrics = new WH(context);
		TextSize = 20;
		setType();
	}

	private void setType(){
		typeface = ((AppVarState)context.getApplicationContext()).getTypeface();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The draw filter turns on antialiasing and bitmap filtering for everything drawn on this
		// canvas.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
		
		//draw Text
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(typeface);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(screenMetrics.getTextSize(TextSize));
		paint.setFakeBoldText(true);
		paint.setTextAlign(Paint.Align.CENTER);
		// The y argument adds 50 to |ascent| divided by the height, times 80, halved; with an
		// ascent of -20 and a height of 100 that is 50 + 20/100*80/2 = 58.
		canvas.drawText(text, screenMetrics.getCW(this.getWidth(),50.0), screenMetrics.getCH(this.getHeight(),50+Math.abs(paint.ascent())/this.getHeight()*80/2), paint);
		//draw Mark
		if(MarkFlag){
			Paint paint1 = new Paint();
			paint1.setAntiAlias(true);
			paint1.setARGB(127, 85,168, 255);
			paint1.setStyle(Paint.Style.STROKE);
			// A stroke as thick as the view's height, drawn along its middle line, reaches from
			// top to bottom, so the overlay fills the whole view.
			paint1.setStrokeWidth(this.getHeight());
			canvas.drawLine(0, this.getHeight()/2, this.getWidth(), this.getHeight()/2, paint1);
		}
	}
	
	private void setListener(){
		this.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//mark value
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					MarkFlag = true;
					invalidate();
					// Returning true on ACTION_DOWN keeps the later MOVE and UP events coming to
					// this listener.
					return true;
				}
				else if(event.getAction()==MotionEvent.ACTION_UP){
					// A release outside the bounds fires no click.
					if(event.getX()>v.getWidth()||event.getX()<0||event.getY()>v.getHeight()||event.getY()<0)return false;
					MarkFlag=false;
					invalidate();
					if(OCL!=null)OCL.onClick(v);
					return false;
				}
				else if(event.getAction()==MotionEvent.ACTION_MOVE){
					if(event.getX()>v.getWidth()||event.getX()<0||event.getY()>v.getHeight()||event.getY()<0){
						MarkFlag=false;
						invalidate();
					}
					else{
						MarkFlag=true;
						invalidate();
					}
					return true;
				}
				return false;
			}
		});
	}
	public void setText(String str){
		this.text = str;
		invalidate();
	}
	/**
	 * Stores the listener here instead of passing it to View, so clicks come only from the touch
	 * handling above.
	 */
	@Override
	public void setOnClickListener(OnClickListener ocl){
		this.OCL = ocl;
	}
	public void setTextSize(int size){
		this.TextSize = size;
		invalidate();
	}
}
