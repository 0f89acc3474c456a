/*
 * Drives the top bar of the points page: a search field and two tab buttons. Each edit of the
 * search text filters whichever data fragment is attached. The global view is checked first and is
 * matched with getGrobalArray(); the local view is matched with getLocalArray(). A tab click swaps
 * the data container between global and local, clears the search text, and hides or shows the
 * fifth command button. changeFragment hides the soft keyboard before replacing the fragment.
 */
package com.BraviNor.Controller;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.BraviNor.Activity.R;
import com.BraviNor.Fragment.PointsGlobalViewFragment;
import com.BraviNor.Fragment.PointsLocalViewFragment;
import com.BraviNor.Layout.PointsCMDViewLayout;
import com.BraviNor.Layout.PointsGlobalViewLayout;
import com.BraviNor.Layout.PointsLocalViewLayout;
import com.BraviNor.Layout.PointsPagViewLayout;
import com.BraviNor.Layout.PointsTopViewLayout;
import com.BraviNor.Module.MainController;
import com.BraviNor.View.PointsButtonView;

public class PointsTopViewController extends MainController {

    private PointsTopViewLayout layoutTop;

    public PointsTopViewController(android.app.Fragment frag) {
        super(frag);
    }

    @Override
    protected void init() {
        layoutTop = (PointsTopViewLayout) frag.getView();
        setSelect();
        setTabButtonView();
    }

    private void setSelect(){
        layoutTop.getSelectNumber().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole field text is passed as the filter, so an empty field is passed as an
                // empty string.
                String firstLine = s.toString();
                try {
                    // The global view wins when its tag is found; otherwise the local view is
                    // tried. If neither is attached, nothing is filtered.
                    if(frag.getFragmentManager().findFragmentByTag("POINTS_GLOBAL_VIEW") != null){
                        PointsGlobalViewLayout layout = (PointsGlobalViewLayout)frag.getFragmentManager().findFragmentByTag("POINTS_GLOBAL_VIEW").getView();
                        layout.getPointDataView().select(firstLine,getGrobalArray());
                    }else if(frag.getFragmentManager().findFragmentByTag("POINTS_LOCAL_VIEW") != null){
                        PointsLocalViewLayout layout = (PointsLocalViewLayout)frag.getFragmentManager().findFragmentByTag("POINTS_LOCAL_VIEW").getView();
                        layout.getPointDataView().select(firstLine,getLocalArray());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void setTabButtonView(){
        layoutTop.getGlobal().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((View)v).setBackgroundResource(R.drawable.points_global_background_click);
                // The pressed tab gets the clicked background and the other tab is reset, even
                // when no switch follows.
                layoutTop.getLocal().setBackgroundResource(R.drawable.points_global_backgroind);
                // The switch happens only when the global view is not already attached, so
                // repeated clicks do not rebuild it.
                if (frag.getFragmentManager().findFragmentByTag("POINTS_GLOBAL_VIEW") == null){
                    // setText fires afterTextChanged at once, while the outgoing fragment is still
                    // attached, so that view is filtered with an empty string before it is
                    // replaced.
                    layoutTop.getSelectNumber().setText("");
                    // Showing the global view hides the command button at index 4 of getALPBV();
                    // the local tab shows it again.
                    changeFragment(new PointsGlobalViewFragment(),"POINTS_GLOBAL_VIEW");
                    ((PointsButtonView)((PointsCMDViewLayout)frag.getFragmentManager().findFragmentByTag("POINTS_CMD_VIEW").getView())
                        .getALPBV().get(4)).setVisibility(View.GONE);
                }
            }
        });
        layoutTop.getLocal().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((View)v).setBackgroundResource(R.drawable.points_global_background_click);
                layoutTop.getGlobal().setBackgroundResource(R.drawable.points_global_backgroind);
                // Mirrors the global tab: the local fragment is created only when it is not
                // already attached.
                if(frag.getFragmentManager().findFragmentByTag("POINTS_LOCAL_VIEW") == null) {
                    layoutTop.getSelectNumber().setText("");
                    changeFragment(new PointsLocalViewFragment(), "POINTS_LOCAL_VIEW");
                    ((PointsButtonView)((PointsCMDViewLayout)frag.getFragmentManager().findFragmentByTag("POINTS_CMD_VIEW").getView())
                        .getALPBV().get(4)).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void changeFragment(Fragment fragment, String tag){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a view holds focus, because the focused view's window
        // token is needed.
        if (imm != null && ((Activity)context).getCurrentFocus() != null) {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // The target container comes from the fragment tagged "POINTS_PAG_VIEW". replace removes
        // whatever fragment is in that container, so the previous data view's tag stops resolving
        // once the commit runs.
        frag.getFragmentManager().beginTransaction().replace(((PointsPagViewLayout)frag.getFragmentManager().findFragmentByTag("POINTS_PAG_VIEW").getView()).
                getDataView().getId(),fragment,tag).commit();
    }

}
