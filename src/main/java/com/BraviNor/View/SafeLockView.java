/*
 * Hosts a single knob view, centred in a transparent container, that follows the finger while it
 * is dragged. The touch listener clamps the knob inside the container and sets StartState when the
 * knob reaches any edge, showing a highlight background; releasing, cancelling or moving outside
 * the view clears the state and recentres the knob. onLayout applies the normal relative-layout
 * rules only on the first pass and afterwards keeps the knob where the touch handler put it.
 * Subclasses supply setParentsLayoutParams, and callers poll getStartState.
 */
package com.BraviNor.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.BraviNor.Activity.R;
import com.BraviNor.Layout.JogCartesianViewLayout;
import com.BraviNor.Layout.JogJointViewLayout;
import com.BraviNor.Module.WH;

public abstract class SafeLockView extends RelativeLayout {

    // area parameter
    private int ViewPW = -1;    // ParentsWidth
    /**
     * With the one-argument constructor all four stay -1, which equals LayoutParams.MATCH_PARENT,
     * so both this view and the knob fill their parent.
     */
    private int ViewPH = -1;    // ParentsHeight
    private int ViewCW = -1;    // ChildWidth
    private int ViewCH = -1;    // ChildHeight

    /**
     * The knob view; the touch handler sets its bounds directly, and onLayout keeps those bounds
     * after the first pass.
     */
    private View ChildView;

    // global
    private WH screenScaler;
    private Context context;

    private JogJointViewLayout jogJointLayout;
    private JogCartesianViewLayout jogCartesianLayout;

    // child position
    private int temp[] = {0, 0};

    // true while the child is pushed to an edge
    private boolean StartState = false;

    public SafeLockView(Context context) {
        super(context);
        this.context = context;
        init();
    }


    public SafeLockView(Context context, int ParentsWidth, int ParentsHeight, int ChildWidth, int ChildHeight){
        super(context);
        this.context = context;
        ViewPW = ParentsWidth;
        ViewPH = ParentsHeight;
        ViewCW = ChildWidth;
        ViewCH = ChildHeight;
        init();
    }

    private void init(){
        // The scaler is created first, and setParents then calls the abstract hook while the
        // constructor is still running, so a subclass's own field initializers have not yet run
        // when the hook executes.
        screenScaler = new WH(context);
        setParents();
        setChild();
        setMoveListener();
    }

    @Override
    protected void onDraw(Canvas onDraw) {
        super.onDraw(onDraw);

    }

    private void setParents(){
        setBackgroundColor(Color.TRANSPARENT);

        // The subclass receives these parent-size params through the hook before they are applied
        // to this view.
        LayoutParams parameter = new LayoutParams(ViewPW,ViewPH);

        setParentsLayoutParams(parameter);

        this.setLayoutParams(parameter);
    }

    private void setChild(){
        ChildView = new View(context);
        ChildView.setId(getRandomId());
        ChildView.setBackgroundResource(R.drawable.switch_button);

        // Centred on both axes so the knob starts in the middle on the first layout pass.
        LayoutParams parameter = new LayoutParams(ViewCW,ViewCH);
        parameter.addRule(CENTER_HORIZONTAL);
        parameter.addRule(CENTER_VERTICAL);
        ChildView.setLayoutParams(parameter);

        this.addView(ChildView);
    }

    private void setMoveListener(){
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true for DOWN and MOVE consumes the gesture, so later MOVE and UP
                // events keep reaching this listener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:

                        int mx = (int) event.getX();
                        int my = (int) event.getY();

                        // outside the view: recentre the child
                        if(mx<0||mx>view.getWidth()||my<0||my>view.getHeight()){
                            StartState=false;

                            // Centre offset: a view 300 wide with a knob 100 wide gives left 100
                            // and right 200.
                            int dx = view.getWidth()/2-ChildView.getWidth()/2;
                            int dy = view.getHeight()/2-ChildView.getHeight()/2;
                            int ex = dx+ChildView.getWidth();
                            int ey = dy+ChildView.getHeight();
                            ChildView.layout(dx,dy,ex,ey);
                            SafeLockView.this.setBackgroundColor(Color.TRANSPARENT);
                            return true;
                        }

                        // The knob's left edge is clamped so its centre follows the finger without
                        // leaving the view: with view width 300 and knob width 100, x=20 gives 0,
                        // x=150 gives 100 and x=280 gives 200.
                        if(mx-ChildView.getWidth()/2<0)
                            temp[0]=0;
                        else if (mx+ChildView.getWidth()/2>view.getWidth())
                            temp[0]=view.getWidth()-ChildView.getWidth();
                        else
                            temp[0]=mx-ChildView.getWidth()/2;


                        if(my-ChildView.getHeight()/2<0)
                            temp[1]=0;
                        else if (my+ChildView.getHeight()/2>view.getHeight())
                            temp[1]=view.getHeight()-ChildView.getHeight();
                        else
                            temp[1]=my-ChildView.getHeight()/2;


                        // A clamped coordinate at 0 or at the far limit means the knob touches an
                        // edge; only then is the lock armed and the highlight shown.
                        if (temp[0]==0||temp[0]==view.getWidth()-ChildView.getWidth()||temp[1]==0||temp[1]==view.getHeight()-ChildView.getHeight()){
                            StartState=true;
                            SafeLockView.this.setBackgroundResource(R.drawable.tag_unclick);
                        }
                        else {
                            StartState=false;
                            SafeLockView.this.setBackgroundColor(Color.TRANSPARENT);
                        }


                        int m_x = temp[0];
                        int m_y = temp[1];
                        int m_ex = m_x+ChildView.getWidth();
                        int m_ey = m_y+ChildView.getHeight();
                        // Places the knob directly; a later layout pass keeps these bounds because
                        // onLayout re-applies the child's current edges.
                        ChildView.layout(m_x,m_y,m_ex,m_ey);


                        return true;

                    case MotionEvent.ACTION_DOWN:

                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        // Uses the same clamping as MOVE, so a press makes the knob jump under the
                        // finger.
                        if(x-ChildView.getWidth()/2<0)
                            temp[0]=0;
                        else if (x+ChildView.getWidth()/2>view.getWidth())
                            temp[0]=view.getWidth()-ChildView.getWidth();
                        else
                            temp[0]=x-ChildView.getWidth()/2;


                        if(y-ChildView.getHeight()/2<0)
                            temp[1]=0;
                        else if (y+ChildView.getHeight()/2>view.getHeight())
                            temp[1]=view.getHeight()-ChildView.getHeight();
                        else
                            temp[1]=y-ChildView.getHeight()/2;


                        // Unlike MOVE, a press updates StartState but leaves the background
                        // unchanged, so the highlight first appears on the next move.
                        if (temp[0]==0||temp[0]==view.getWidth()-ChildView.getWidth()||temp[1]==0||temp[1]==view.getHeight()-ChildView.getHeight())
                            StartState=true;
                        else
                            StartState=false;


                        int down_x = temp[0];
                        int down_y = temp[1];
                        int down_ex = down_x+ChildView.getWidth();
                        int down_ey = down_y+ChildView.getHeight();
                        ChildView.layout(down_x,down_y,down_ex,down_ey);


                        return true;


                    // Release or a cancelled gesture always disarms and recentres. Falling through
                    // to return false lets the view's own onTouchEvent still run.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:

                        SafeLockView.this.setBackgroundColor(Color.TRANSPARENT);
                        StartState=false;

                        int udx = view.getWidth()/2-ChildView.getWidth()/2;
                        int udy = view.getHeight()/2-ChildView.getHeight()/2;
                        int udex = udx+ChildView.getWidth();
                        int udey = udy+ChildView.getHeight();
                        ChildView.layout(udx,udy,udex,udey);

                        break;
                }

                // Also reached by any action not listed above, such as a second pointer going down
                // or up, so those events are not consumed.
                return false;
            }
        });

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first pass with a visible child runs RelativeLayout's rules, which centre the
        // knob; each later pass re-lays each child at its current left, top, right and bottom, so
        // a dragged position is not snapped back to centre.
        int childrenCount = getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {

                // If no child is visible on a pass, first stays true and the normal layout waits
                // for a later pass.
                if (first) {
                    first = false;
                    super.onLayout(changed, l, t, r, b);
                } else {
                    final int childLeft = child.getLeft();
                    final int childTop = child.getTop();
                    final int childWidth = child.getRight();
                    final int childHeight = child.getBottom();

                    child.layout(childLeft, childTop, childWidth, childHeight);
                }
            }
        }
    }

    // ignore first layout
    private boolean first = true;


    /**
     * Returns a value from 0 to 999999 for use as a view id.
     */
    protected int getRandomId() {
        return (int) (Math.random() * 1000000);
    }

    /**
     * Called once from the constructor with the params that are then set on this view.
     */
    public abstract void setParentsLayoutParams(LayoutParams params);

    /**
     * True only while the knob is held at an edge; release, cancel or leaving the view resets it
     * to false.
     */
    public boolean getStartState(){
        return StartState;
    }

}
