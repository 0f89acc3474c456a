/*
 * Builds a black-background RelativeLayout screen. It holds a tab strip of four labelled tabs at
 * the top left, a column of six image-and-text buttons down the right edge, a horizontally
 * scrolling command strip along the bottom, and a data view filling the space between them. init
 * creates the children in a fixed order because each later child's RelativeLayout rules refer to
 * the ids of children already built, so the sequence of setter calls is what holds the layout
 * together. Public getters hand the built children to other code.
 */
package com.BraviNor.Layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.BraviNor.Activity.R;
import com.BraviNor.Module.MainParentLayout;
import com.BraviNor.Module.BraviNorTag;
import com.BraviNor.Module.TopImageDownText;
import com.BraviNor.View.CMDView;
import com.BraviNor.View.RLDataView;
import com.BraviNor.View.TabButtonView;

/**
 * Child fields are assigned only inside init and its helpers, so every one of them is null until
 * init has run.
 */
public class RLPagViewLayout extends MainParentLayout {

    private TabButtonView titleTabButtonView;
    private CMDView cMDTabButtonView;
    private RLDataView dataView;
    private HorizontalScrollView cMDScrollView;
    private TopImageDownText
            Create,
            OpenF,
            SaveF,
            Run,
            Stop,
            Pause;
    private View logicView,ioView,divider;


    public RLPagViewLayout(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setParents();
        setTitle();
        setCMD();
        setCMDTabButtonView();
        setRobotLanguage();
    }

    private void setParents(){
        this.setBackgroundColor(Color.BLACK);
    }

    private void setTitle(){
        titleTabButtonView=new TabButtonView(context);
        titleTabButtonView.setId(getRandomId());
        LayoutParams params=new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        titleTabButtonView.setLayoutParams(params);

        // The four tabs share one pair of drawables and one size; only the position value, running
        // 0 to 3, and the label differ between them.
        titleTabButtonView.addImage(R.drawable.label_01,R.drawable.label_r01,WH.getW(10.0),
                WH.getH(12.0),0,1,"Motion");
        titleTabButtonView.addImage(R.drawable.label_01,R.drawable.label_r01,WH.getW(10.0),
                WH.getH(12.0),1,1,"I/O");
        titleTabButtonView.addImage(R.drawable.label_01,R.drawable.label_r01,WH.getW(10.0),
                WH.getH(12.0),2,1,"Variable");
       titleTabButtonView.addImage(R.drawable.label_01,R.drawable.label_r01,WH.getW(10.0),
                WH.getH(12.0),3,1,"Logic");
        titleTabButtonView.setfirstpage(0);
        // Sibling rules in setCreate and setRobotLanguage read this view's id through getId after
        // this line, so this is the value they anchor to.
        titleTabButtonView.setId(getRandomId());
        titleTabButtonView.setTabOrientation(0);

        this.addView(titleTabButtonView);
    }

    private void setCMD(){
        setCreate();
        setOpenF();
        setSaveF();
        setRun();
        setStop();
        setPause();
    }

    /**
     * Create heads the right-hand button column; each later button built in setCMD stacks below
     * the one before it.
     */
    private void setCreate(){
        Create=new TopImageDownText(context);
        Create.setBackgroudn(R.drawable.createfile_select);
        Create.setImage(R.drawable.rl_create_icon,WH.getW(1.9),WH.getW(1.9));
        Create.setText("Create",18);
        Create.setId(getRandomId());

        LayoutParams params=new LayoutParams(WH.getH(12.0),WH.getH(12.0));
        params.bottomMargin=WH.getW(0.1);
        params.rightMargin=WH.getW(0.1);
        
        // ALIGN_PARENT_RIGHT is a yes-or-no rule in RelativeLayout, so the id passed here only
        // acts as a nonzero true and pins Create to the parent's right edge.
        params.addRule(ALIGN_PARENT_RIGHT,titleTabButtonView.getId());
        Create.setLayoutParams(params);
        this.addView(Create);

        // The divider has no vertical rule, so it sits on the top row, and its MATCH_PARENT width
        // is bounded by the LEFT_OF and RIGHT_OF rules below to the gap between the tab strip and
        // Create.
        LayoutParams params1=new LayoutParams(LayoutParams.MATCH_PARENT,WH.getH(12.0));
        params1.rightMargin=WH.getW(0.1);
        params1.leftMargin=WH.getW(0.1);
        params1.topMargin=WH.getW(0.1);
        params1.bottomMargin=WH.getW(0.1);
        
        params1.addRule(LEFT_OF,Create.getId());
        params1.addRule(RIGHT_OF,titleTabButtonView.getId());
        
        divider=new View(context);
        divider.setId(getRandomId());
        divider.setLayoutParams(params1);
        divider.setBackgroundColor(Color.WHITE);
        this.addView(divider);
    }

    private void setOpenF(){
        OpenF=new TopImageDownText(context);
        OpenF.setBackgroudn(R.drawable.createfile_select);
        OpenF.setImage(R.drawable.rl_openfile_icon,WH.getW(1.9),WH.getW(1.9));
        OpenF.setText("Open File",18);
        OpenF.setId(getRandomId());

        LayoutParams params=new LayoutParams(WH.getH(12.0),WH.getH(12.0));
        params.bottomMargin=WH.getW(0.1);
        params.rightMargin=WH.getW(0.1);
        // Aligning with Create's left edge and sitting below it continues the column; SaveF, Run,
        // Stop and Pause repeat this pattern, each aligned with OpenF and placed below the button
        // above it.
        params.addRule(ALIGN_LEFT,Create.getId());
        params.addRule(BELOW,Create.getId());
        OpenF.setLayoutParams(params);
        OpenF.setBackgroundResource(R.drawable.createfile_select);
        this.addView(OpenF);
    }

    private void setSaveF(){
        SaveF=new TopImageDownText(context);
        SaveF.setBackgroudn(R.drawable.createfile_select);
        SaveF.setImage(R.drawable.rl_savefile_icon,WH.getW(1.9),WH.getW(1.9));
        SaveF.setText("Save File",18);
        SaveF.setId(getRandomId());

        LayoutParams params=new LayoutParams(WH.getH(12.0),WH.getH(12.0));
        params.bottomMargin=WH.getW(0.1);
        params.rightMargin=WH.getW(0.1);
        params.addRule(ALIGN_LEFT,OpenF.getId());
        params.addRule(BELOW,OpenF.getId());
        SaveF.setLayoutParams(params);
        SaveF.setBackgroundResource(R.drawable.createfile_select);
        this.addView(SaveF);
    }

    private void setRun(){
        Run=new TopImageDownText(context);
        Run.setBackgroudn(R.drawable.createfile_select);
        Run.setImage(R.drawable.rl_run_icon,WH.getW(1.9),WH.getW(1.9));
        Run.setText("Run",18);
        Run.setId(getRandomId());

        LayoutParams params=new LayoutParams(WH.getH(12.0),WH.getH(12.0));
        params.bottomMargin=WH.getW(0.1);
        params.rightMargin=WH.getW(0.1);
        params.addRule(ALIGN_LEFT,OpenF.getId());
        params.addRule(BELOW,SaveF.getId());
        Run.setLayoutParams(params);
        Run.setBackgroundResource(R.drawable.createfile_select);
        this.addView(Run);
    }

    private void setStop(){
        Stop=new TopImageDownText(context);
        Stop.setBackgroudn(R.drawable.createfile_select);
        Stop.setImage(R.drawable.rl_stop_icon,WH.getW(1.9),WH.getW(1.9));
        Stop.setText("Stop",18);
        Stop.setId(getRandomId());

        LayoutParams params=new LayoutParams(WH.getH(12.0),WH.getH(12.0));
        params.bottomMargin=WH.getW(0.1);
        params.rightMargin=WH.getW(0.1);
        params.addRule(ALIGN_LEFT,OpenF.getId());
        params.addRule(BELOW,Run.getId());
        Stop.setLayoutParams(params);
        Stop.setBackgroundResource(R.drawable.createfile_select);
        this.addView(Stop);
    }

    private void setPause(){
        Pause=new TopImageDownText(context);
        Pause.setBackgroudn(R.drawable.createfile_select);
        Pause.setImage(R.drawable.rl_pause_icon,WH.getW(1.9),WH.getW(1.9));
        Pause.setText("Pause",18);
        Pause.setId(getRandomId());

        LayoutParams params=new LayoutParams(WH.getH(12.0),WH.getH(12.0));
        params.bottomMargin=WH.getW(0.1);
        params.rightMargin=WH.getW(0.1);
        params.addRule(ALIGN_LEFT,OpenF.getId());
        params.addRule(BELOW,Stop.getId());
        Pause.setLayoutParams(params);
        Pause.setBackgroundResource(R.drawable.createfile_select);
        this.addView(Pause);
    }

    /**
     * The scroll view holds the command strip on the bottom edge; its id is what the data view's
     * ABOVE rule anchors to, so it must exist before setRobotLanguage runs.
     */
    private void setCMDTabButtonView(){
        cMDScrollView=new HorizontalScrollView(context);
        cMDScrollView.setId(getRandomId());
        LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,WH.getH(12.0));
        params.addRule(ALIGN_PARENT_BOTTOM);
        cMDScrollView.setLayoutParams(params);
        cMDScrollView.setHorizontalScrollBarEnabled(false);
        this.addView(cMDScrollView);

        cMDTabButtonView=new CMDView(context);
        cMDTabButtonView.setId(getRandomId());
        LayoutParams params1=new LayoutParams(LayoutParams.MATCH_PARENT,WH.getH(12.0));
        params1.addRule(CENTER_HORIZONTAL);
        cMDTabButtonView.setLayoutParams(params1);
        // Fills the strip with the command images for MOTION_TAG, so the bottom strip starts out
        // showing that set.
        cMDTabButtonView.addMultipleImage(WH.getW(10.0),-1, BraviNorTag.MOTION_TAG);
        cMDScrollView.addView(cMDTabButtonView);
    }

    /**
     * The data view takes the remaining area: below the tab strip, left of the button column and
     * above the command strip, with MATCH_PARENT stretched only inside those three bounds and
     * inset by a small margin on each side.
     */
    private void setRobotLanguage(){
        dataView=new RLDataView(context);
        dataView.setId(getRandomId());
        LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        params.bottomMargin=WH.getW(0.1);
        params.topMargin=WH.getW(0.1);
        params.leftMargin=WH.getW(0.1);
        params.rightMargin=WH.getW(0.1);
        params.addRule(BELOW,titleTabButtonView.getId());
        params.addRule(LEFT_OF,Create.getId());
        params.addRule(ABOVE,cMDScrollView.getId());
        dataView.setLayoutParams(params);
        this.addView(dataView);
    }

    /**
     * The getters return the live child views, not copies; each returns null if called before init
     * has built it.
     */
    public TabButtonView getTitleTabButtonView(){
        return titleTabButtonView;
    }

    public CMDView getCMDTabButtonView() {
        return cMDTabButtonView;
    }

    public TopImageDownText getCreate(){
        return Create;
    }

    public TopImageDownText getOpenF(){
        return OpenF;
    }

    public TopImageDownText getSaveF(){
        return SaveF;
    }

    public TopImageDownText getRun(){
        return Run;
    }

    public TopImageDownText getStop(){
        return Stop;
    }

    public TopImageDownText getPause(){
        return Pause;
    }

    public RLDataView getDataView(){
        return dataView;
    }

    /**
     * Returns the scrolling container around the command strip, not the CMDView inside it;
     * getCMDTabButtonView returns that.
     */
    public HorizontalScrollView getScrollView(){
        return cMDScrollView;
    }
}
