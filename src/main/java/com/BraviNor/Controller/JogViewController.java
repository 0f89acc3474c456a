/*
 * Builds the jog screen from two fragments. init adds the top bar fragment into the layout's top
 * container under the tag JOG_TOP_VIEW. It then adds the lower panel into the button container,
 * chosen by the jog mode stored in Share. JogTopViewController later replaces fragments in that
 * container under the same tags.
 */
package com.BraviNor.Controller;

import android.app.Fragment;

import com.BraviNor.Fragment.JogCartesianViewFragment;
import com.BraviNor.Fragment.JogJointViewFragment;
import com.BraviNor.Fragment.JogTopViewFragment;
import com.BraviNor.Layout.JogViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.Module.Share;

public class JogViewController extends MainController {
	
	private JogViewLayout JVL;
	private Share share;	

	public JogViewController(Fragment frag) {
		super(frag);
	}

	@Override
	protected void init() {
		JVL = (JogViewLayout)frag.getView();
		share = new Share(context);
		// Each fragment is added and committed in its own transaction.
		frag.getFragmentManager().beginTransaction().add(JVL.getTopLayout().getId(), new JogTopViewFragment(),"JOG_TOP_VIEW").commit();
		// Mode 0 adds the joint panel and modes 1 to 5 the Cartesian panel. Any other stored mode
		// leaves the button container empty until the mode spinner picks one.
		switch (share.getJogMode()) {
        case 0:
        	frag.getFragmentManager().beginTransaction().add(JVL.getButtonLayout().getId(), new JogJointViewFragment(),"JOG_JOINT_VIEW").commit();
        	break;
        case 1:
        	frag.getFragmentManager().beginTransaction().add(JVL.getButtonLayout().getId(), new JogCartesianViewFragment(),"JOG_CARTESIAN_VIEW").commit();
        	break;
        case 2:
        	frag.getFragmentManager().beginTransaction().add(JVL.getButtonLayout().getId(), new JogCartesianViewFragment(),"JOG_CARTESIAN_VIEW").commit();
        	break;
        case 3:
        	frag.getFragmentManager().beginTransaction().add(JVL.getButtonLayout().getId(), new JogCartesianViewFragment(),"JOG_CARTESIAN_VIEW").commit();
        	break;
        case 4:
        	frag.getFragmentManager().beginTransaction().add(JVL.getButtonLayout().getId(), new JogCartesianViewFragment(),"JOG_CARTESIAN_VIEW").commit();
        	break;
        case 5:
        	frag.getFragmentManager().beginTransaction().add(JVL.getButtonLayout().getId(), new JogCartesianViewFragment(),"JOG_CARTESIAN_VIEW").commit();
        	break;
        }
	}
	
	@Override
	public void onDestroyController(){
		share=null;
		super.onDestroyController();
	}

}
