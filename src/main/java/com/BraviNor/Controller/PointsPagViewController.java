/*
 * Builds the points page by adding three child fragments into the top, command and data containers
 * of its layout, each under a tag. The other controllers find those fragments by these tags. On
 * destroy it removes whichever tagged fragments exist, including the local view that a tab switch
 * may have put in the data container.
 */
package com.BraviNor.Controller;

import android.app.Activity;
import android.app.Fragment;

import com.BraviNor.Fragment.PointsCMDViewFragment;
import com.BraviNor.Fragment.PointsGlobalViewFragment;
import com.BraviNor.Fragment.PointsTopViewFragment;
import com.BraviNor.Layout.PointsPagViewLayout;
import com.BraviNor.Module.MainController;

public class PointsPagViewController extends MainController{
    private PointsPagViewLayout layoutPag;

    public PointsPagViewController(android.app.Fragment frag) {
        super(frag);
    }

    @Override
    protected void init() {
        // Each add is a separate committed transaction. Commits run asynchronously, so the
        // children are attached after init returns, not during it.
        layoutPag = (PointsPagViewLayout) frag.getView();

        ((Activity)context).getFragmentManager().beginTransaction().
                add(layoutPag.getTopView().getId(),new PointsTopViewFragment(), "POINTS_TOP_VIEW").commit();

        ((Activity)context).getFragmentManager().beginTransaction().
                add(layoutPag.getCommandView().getId(),new PointsCMDViewFragment(),"POINTS_CMD_VIEW").commit();

        ((Activity)context).getFragmentManager().beginTransaction().
                add(layoutPag.getDataView().getId(),new PointsGlobalViewFragment(),"POINTS_GLOBAL_VIEW").commit();

    }

    @Override
    public void onDestroyController() {
        // Lookups go through frag's manager and removals through the activity's manager. Any
        // exception is swallowed so that super.onDestroyController still runs.
        try {
            Fragment top = frag.getFragmentManager().findFragmentByTag("POINTS_TOP_VIEW");
            Fragment cmd = frag.getFragmentManager().findFragmentByTag("POINTS_CMD_VIEW");
            Fragment global = frag.getFragmentManager().findFragmentByTag("POINTS_GLOBAL_VIEW");
            // Only one of the global and local views normally occupies the data container, so one
            // of these two lookups is usually null.
            Fragment local = frag.getFragmentManager().findFragmentByTag("POINTS_LOCAL_VIEW");
            if (top != null) frag.getActivity().getFragmentManager().beginTransaction().remove(top).commit();
            if (cmd != null) frag.getActivity().getFragmentManager().beginTransaction().remove(cmd).commit();
            if (global != null) frag.getActivity().getFragmentManager().beginTransaction().remove(global).commit();
            if (local != null) frag.getActivity().getFragmentManager().beginTransaction().remove(local).commit();
        }catch (Exception e){
        }

        super.onDestroyController();
    }
}
