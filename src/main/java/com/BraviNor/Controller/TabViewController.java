/*
 * Switches the main content area when a tab in the tab bar is tapped. Each of the eight tab
 * indices maps to a page fragment and a tag, and the shared title bar text is updated to match.
 * Setup happens in init, not the constructor: init fetches the title bar from the fragment tagged
 * TITLE_VIEW and then registers the tab listener, so the title fragment must be attached first.
 */
package com.BraviNor.Controller;

import android.app.Fragment;

import com.BraviNor.Activity.MainActivity;
import com.BraviNor.Activity.R;
import com.BraviNor.Fragment.InfoPagViewFragment;
import com.BraviNor.Fragment.JogPagViewFragment;
import com.BraviNor.Fragment.MainPageViewFragment;
import com.BraviNor.Fragment.PointsPagViewFragment;
import com.BraviNor.Fragment.RLPagViewFragment;
import com.BraviNor.Fragment.ServicePagViewFragment;
import com.BraviNor.Fragment.SettingPagViewFragment;
import com.BraviNor.Fragment.TabViewFragment;
import com.BraviNor.Fragment.UserIOPagViewFragment;
import com.BraviNor.Layout.JogJointViewLayout;
import com.BraviNor.Layout.TitleViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.View.TabButtonView;

public class TabViewController extends MainController {

    private JogJointViewLayout JJV;
    /**
     * Kept for the controller's lifetime, so the RL tab reuses one fragment and its state across
     * switches, while every other tab builds a new fragment each time.
     */
    private RLPagViewFragment rlPagViewFragment;
    private TitleViewLayout TVL;

    public TabViewController(Fragment frag) {
        super(frag);
    }

    @Override
    protected void init() {
        rlPagViewFragment = new RLPagViewFragment();
        // findFragmentByTag returns null when no TITLE_VIEW fragment is attached, and getView()
        // would then throw here.
        TVL = (TitleViewLayout) frag.getFragmentManager().findFragmentByTag("TITLE_VIEW").getView();
        setTabButtonView();
    }

    /**
     * The tab bar comes from TabViewFragment's layout, so this controller must be created with a
     * TabViewFragment or the cast fails.
     */
    private void setTabButtonView() {
        ((TabViewFragment) frag).getV().getTabButtonView().setOnTabItemClickListener(new TabButtonView.OnTabItemClickListener() {
            @Override
            public void TabClick(TabButtonView view, int index) {
                // Indices outside 0 to 7 match no case and are ignored.
                switch (index) {
                    case 0:     //主頁
                        // A fragment already found under the tag means that tab is current, so
                        // tapping it again neither rebuilds the page nor resets the title. For
                        // example, tapping tab 3 twice calls setreplaceFragment once.
                        if (((MainActivity) frag.getActivity()).getFragmentByTag("MAIN_PAG_VIEW") == null) {
                            setreplaceFragment(new MainPageViewFragment(), "MAIN_PAG_VIEW");
                            TVL.getTitle().setText(context.getResources().getString(R.string.Main));
                        }
                        break;
                    case 1:     //設定
                        if (((MainActivity) frag.getActivity()).getFragmentByTag("SETTING_PAG_VIEW") == null) {
                            setreplaceFragment(new SettingPagViewFragment(), "SETTING_PAG_VIEW");
                            TVL.getTitle().setText(context.getResources().getString(R.string.Setting));
                        }
                        break;
                    case 2:
                        if (((MainActivity) frag.getActivity()).getFragmentByTag("RL_PAG_VIEW") == null) {
                            // The retained instance is passed here, and the tag check above means
                            // it is only handed over when no fragment is found under RL_PAG_VIEW.
                            setreplaceFragment(rlPagViewFragment, "RL_PAG_VIEW");
                            TVL.getTitle().setText(context.getResources().getString(R.string.RL));
                        }
                        break;
                    case 3:     //編點
                        if (((MainActivity) frag.getActivity()).getFragmentByTag("POINTS_PAG_VIEW") == null) {
                            setreplaceFragment(new PointsPagViewFragment(), "POINTS_PAG_VIEW");
                            TVL.getTitle().setText(context.getResources().getString(R.string.Points));
                        }
                        break;
                    case 4:     //點動
                        if (((MainActivity) frag.getActivity()).getFragmentByTag("JOG_PAG_VIEW") == null) {
                            setreplaceFragment(new JogPagViewFragment(), "JOG_PAG_VIEW");
                            TVL.getTitle().setText(context.getResources().getString(R.string.Jog));
                        }
                        break;
                    case 5:     //狀態
                        if (((MainActivity) frag.getActivity()).getFragmentByTag("INFO_PAG_VIEW") == null) {
                            setreplaceFragment(new InfoPagViewFragment(), "INFO_PAG_VIEW");
                            TVL.getTitle().setText(context.getResources().getString(R.string.Info));
                        }
                        break;
                    case 6:     //IO
                        if (((MainActivity) frag.getActivity()).getFragmentByTag("DIDO_PAG_VIEW") == null) {
                            setreplaceFragment(new UserIOPagViewFragment(), "DIDO_PAG_VIEW");
                            TVL.getTitle().setText(context.getResources().getString(R.string.UseIO));
                        }
                        break;
                    case 7: //Service
                        if (((MainActivity) frag.getActivity()).getFragmentByTag("SERVICE_PAG_VIEW") == null) {
                            setreplaceFragment(new ServicePagViewFragment(), "SERVICE_PAG_VIEW");
                            TVL.getTitle().setText(context.getResources().getString(R.string.Service));
                        }
                        break;
                }
            }
        });
    }

    /**
     * Only delegates to the base class; this controller adds no cleanup of its own.
     */
    @Override
    public void onDestroyController() {
        super.onDestroyController();
    }

}
