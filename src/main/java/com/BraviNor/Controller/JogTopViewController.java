/*
 * Wires the three spinners in the jog screen's top bar to a Share instance and to
 * SendWriteSingleRegisterRequest calls. init takes this fragment's layout and the layout of the
 * fragment tagged JOG_VIEW, whose button container holds the lower jog panel, then attaches the
 * speed, move and mode listeners. Speed and move choices are stored in Share. They are then either
 * written directly or, when a fragment tagged JOG_PAG_VIEW exists, partly passed to that page's
 * controls. The mode spinner records the jog mode and swaps the lower panel between the joint and
 * Cartesian fragments.
 */
package com.BraviNor.Controller;

import android.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.BraviNor.Activity.MainActivity;
import com.BraviNor.Activity.R;
import com.BraviNor.Fragment.JogCartesianViewFragment;
import com.BraviNor.Fragment.JogJointViewFragment;
import com.BraviNor.Fragment.JogPagViewFragment;
import com.BraviNor.Fragment.JogViewFragment;
import com.BraviNor.Layout.JogPagViewLayout;
import com.BraviNor.Layout.JogTopViewLayout;
import com.BraviNor.Layout.JogViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.Share;

public class JogTopViewController extends MainController{

	private JogViewLayout JVL;
	private JogTopViewLayout JTVL;
	private Share share;
	private String mSpeedMode,mMoveMode;
	/**
	 * Set once the speed spinner's first selection callback has been swallowed.
	 */
	private boolean boolean01 = false;
	/**
	 * Set once the move spinner's first selection callback has been swallowed.
	 */
	private boolean boolean02 = false;
	public JogTopViewController(Fragment frag) {
		super(frag);
	}

	@Override
	protected void init() {
		
		// frag must already have created its view, because that view is cast to the top bar layout
		// here.
		JTVL = (JogTopViewLayout)frag.getView();
		// Requires a JogViewFragment attached under the tag JOG_VIEW; its layout's button
		// container is the target of setreplaceFragment.
		JVL = ((JogViewFragment)frag.getFragmentManager().findFragmentByTag("JOG_VIEW")).getV();
		mSpeedMode = "Mid";
		mMoveMode = "Mid";
		share = new Share(context);
		
		// The listeners are attached only after share exists, because every handler reads it.
		setSpeedSpinner();
		setMoveSpinner();
		setModeSpinner();
	}
	
	private void setSpeedSpinner(){
		
		JTVL.getSpeedBtn().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            	Log.e("setSpeedSpinner","click");
            	// The first callback after the listener is attached only sets the flag and
            	// returns, so the selection the spinner reports on its initial layout writes no
            	// speed.
            	if(!boolean01){
            		boolean01 = true;
            		return;
            	}
            	// Nothing is changed or sent while checkRemind() returns true.
            	if(!checkRemind()){
                    // Indices 0, 1 and 2 store speeds 20, 50 and 80. Any other index keeps the
                    // previous speed, but that speed is still sent or forwarded below.
                    switch (arg2){
                    case 0:
                    	mSpeedMode="Slow";
                    	share.setSpeed(20);
                    	break;
                    case 1:
                    	mSpeedMode="Mid";
                    	share.setSpeed(50);
                    	break;
                    case 2:
                    	mSpeedMode="Fast";
                    	share.setSpeed(80);
                    	break;
                    }
                    // This lookup goes through the activity's getFragmentByTag, unlike the
                    // fragment manager lookups in the other two listeners.
                    JogPagViewFragment JPVF=(JogPagViewFragment)((MainActivity)frag.getActivity()).getFragmentByTag("JOG_PAG_VIEW");
        	    	Log.e("JPVF",""+JPVF);
        	    	// Without the page fragment, the speed goes straight out with arguments 2 and
        	    	// 804. With it, the speed is handed to that page's speed bar through
        	    	// sethandlePos(speed, true), and no write is issued here.
        	    	if(JPVF==null){
        	    		SendWriteSingleRegisterRequest(2, 804, share.getSpeed());
        	    	}else{
        	    		Log.e("share.getSpeed()",""+share.getSpeed());
        	    		JPVF.getV().getSpeedHSB().sethandlePos(share.getSpeed(), true);
        	    	}
                } 
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
	}
	
	private void setMoveSpinner(){
		JTVL.getMoveBtn().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            	// As with the speed spinner, the initial selection callback is swallowed so that
            	// nothing is sent on first layout.
            	if(!boolean02){
            		boolean02= true;
            		return;
            	}
            	if(!checkRemind()){
            		JogPagViewFragment JPVF=(JogPagViewFragment)frag.getFragmentManager().findFragmentByTag("JOG_PAG_VIEW");
                	JogPagViewLayout view;
                    // Cases 0 to 2 store 2500, 12500 and 25000 as both the joint and Cartesian
                    // move values and set move mode 0. Case 3 sets move mode 1 and keeps the
                    // previous move values. Every case writes the move mode with 805 at once. If
                    // the page fragment exists, each case also gives the click icon to the step or
                    // the continuous view and the unclick icon to the other.
                    switch (arg2){
                    case 0:
                    	if(JPVF!=null){
                    		view= (JogPagViewLayout)JPVF.getView();
                    		view.getStepDistancesView().setBackgroundResource(R.drawable.setting_click_icon);
                    		view.getCountinuousView().setBackgroundResource(R.drawable.setting_unclick_icon);
                    	}
                    	mMoveMode="Close";
                    	share.setMoveJoint(2500);
                    	share.setMoveCartesian(2500);
                    	share.setMoveMode(0);
                    	SendWriteSingleRegisterRequest(2, 805, share.getMoveMode());
                    	break;
                    case 1:
                    	if(JPVF!=null){
                    		view= (JogPagViewLayout)JPVF.getView();
                    		view.getStepDistancesView().setBackgroundResource(R.drawable.setting_click_icon);
                    		view.getCountinuousView().setBackgroundResource(R.drawable.setting_unclick_icon);
                    	}
                    	mMoveMode="Mid";
                    	share.setMoveJoint(12500);
                    	share.setMoveCartesian(12500);
                    	share.setMoveMode(0);
                    	SendWriteSingleRegisterRequest(2, 805, share.getMoveMode());
                    	break;
                    case 2:
                    	if(JPVF!=null){
                    		view= (JogPagViewLayout)JPVF.getView();
                    		view.getStepDistancesView().setBackgroundResource(R.drawable.setting_click_icon);
                    		view.getCountinuousView().setBackgroundResource(R.drawable.setting_unclick_icon);
                    	}
                    	mMoveMode="Far";
                    	share.setMoveJoint(25000);
                    	share.setMoveCartesian(25000);
                    	share.setMoveMode(0);
                    	SendWriteSingleRegisterRequest(2, 805, share.getMoveMode());
                    	break;
                    case 3:
                    	if(JPVF!=null){
                    		view= (JogPagViewLayout)JPVF.getView();
                    		view.getCountinuousView().setBackgroundResource(R.drawable.setting_click_icon);
                    		view.getStepDistancesView().setBackgroundResource(R.drawable.setting_unclick_icon);
                    	}
                    	share.setMoveMode(1);
                    	SendWriteSingleRegisterRequest(2, 805, share.getMoveMode());
                    	break;
                    }
                    // Without the page fragment, both move values are sent as two 16-bit halves
                    // each: the low half with 802 or 800, the high half with 803 or 801. The high
                    // half masks bits 16 to 31 and divides by 16^4 = 65536, which equals a 16-bit
                    // right shift. For example, 70000 gives low 4464 and high 1, while 25000 gives
                    // low 25000 and high 0.
                    if(JPVF == null){
                    	SendWriteSingleRegisterRequest(2, 802, (int) (share.getMoveJoint() & (long)0xffff));
                		SendWriteSingleRegisterRequest(2, 803, (int) ((share.getMoveJoint() & ((long)0xffff0000)) / Math.pow(16, 4)));
                		SendWriteSingleRegisterRequest(2, 800, (int) (share.getMoveCartesian() & (long)0xffff));
                		SendWriteSingleRegisterRequest(2, 801, (int) ((share.getMoveCartesian() & ((long)0xffff0000)) / Math.pow(16, 4)));
                    }else{
                    	// With the page fragment present, only one value is sent. It is the
                    	// Cartesian value for any nonzero jog mode and the joint value for jog
                    	// mode 0, matching the mode spinner, where index 0 selects the joint
                    	// panel.
                    	if(share.getJogMode()!=0){
                    		SendWriteSingleRegisterRequest(2, 800, (int) (share.getMoveCartesian() & (long)0xffff));
                    		SendWriteSingleRegisterRequest(2, 801, (int) ((share.getMoveCartesian() & ((long)0xffff0000)) / Math.pow(16, 4)));
                    	}else{
                    		SendWriteSingleRegisterRequest(2, 802, (int) (share.getMoveJoint() & (long)0xffff));
                    		SendWriteSingleRegisterRequest(2, 803, (int) ((share.getMoveJoint() & ((long)0xffff0000)) / Math.pow(16, 4)));
                    	}
                    	// The page's move field is then filled with the joint move value.
                    	JPVF.getV().getMoveValueET().setText(String.valueOf(share.getMoveJoint()));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
	}
	
	private void setModeSpinner(){
		JTVL.getMTV().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            	// This listener has no first-call guard, so the spinner's initial selection
            	// already stores the jog mode and replaces the lower panel.
            	share.setJogMode(arg2);
            	JogPagViewFragment JPVF=(JogPagViewFragment)frag.getFragmentManager().findFragmentByTag("JOG_PAG_VIEW");
            	// Keeps the page fragment's own mode spinner on the same index.
            	if(JPVF!=null){
            		((JogPagViewLayout)JPVF.getView()).getCJMSP().spinner.setSelection(share.getJogMode());
            	}
                    // Index 0 shows the joint panel, indices 1 to 5 all show the Cartesian panel
                    // under the same tag, and any other index leaves the panel unchanged.
                    switch (arg2){
                    case 0:
                    	setreplaceFragment(new JogJointViewFragment(),"JOG_JOINT_VIEW");
                    	break;
                    case 1:
                    	setreplaceFragment(new JogCartesianViewFragment(),"JOG_CARTESIAN_VIEW");
                    	break;
                    case 2:
                    	setreplaceFragment(new JogCartesianViewFragment(),"JOG_CARTESIAN_VIEW");
                    	break;
                    case 3:
                    	setreplaceFragment(new JogCartesianViewFragment(),"JOG_CARTESIAN_VIEW");
                    	break;
                    case 4:
                    	setreplaceFragment(new JogCartesianViewFragment(),"JOG_CARTESIAN_VIEW");
                    	break;
                    case 5:
                    	setreplaceFragment(new JogCartesianViewFragment(),"JOG_CARTESIAN_VIEW");
                    	break;
                    }
                }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
	}
	
	@Override
	public void setreplaceFragment(Fragment e_Fragment,String Tag) {
		// Replaces whatever sits in the JOG_VIEW layout's button container, the same container
		// JogViewController fills first, and registers the new panel under Tag for later lookups.
		frag.getFragmentManager().beginTransaction().replace(JVL.getButtonLayout().getId(), e_Fragment,Tag).commit();
	}
	
	@Override
	public void onDestroyController() {
		// Releases the Share reference before the base class teardown runs.
		share=null;
		super.onDestroyController();
	}

}
