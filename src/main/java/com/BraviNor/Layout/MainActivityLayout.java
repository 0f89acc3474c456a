/*
 * Builds the main screen as four child RelativeLayouts inside this layout: a full-width title
 * strip across the top, a tab column on the left and a jog column on the right below it, and a
 * page area in the gap between those two columns. init creates them in a fixed order because later
 * containers anchor to the ids of earlier ones. The getters hand out the empty containers so other
 * code can fill them.
 */
package com.BraviNor.Layout;

import android.content.Context;
import android.widget.RelativeLayout;

import com.BraviNor.Module.MainParentLayout;

public class MainActivityLayout extends MainParentLayout
{
    /*
    *  這個類繼承主Layout的父類別即相對
    *  佈置器原始佈置為相對布置器
    *  Main畫面共分為四塊 分別如下
    *  1.上方標題欄
    *  2.左側分頁欄
    *  3.右側Jog
    *  4.中間頁面
    *
    * */
    private RelativeLayout TitleLayout, TabLayout, JogLayout, PagLayout;

    public MainActivityLayout(Context context)
    {
        super(context);
    }

    @Override
    protected void init()
    {
        // Title must come first, and tab and jog before page, because the BELOW, RIGHT_OF and
        // LEFT_OF rules read getId() of views that must already exist; reordering would throw a
        // NullPointerException on a null field.
        setTitleLayout();
        setTabLayout();
        setJogLayout();
        setPagLayout();
    }

    private void setTitleLayout()
    {
        TitleLayout = new RelativeLayout(context);
        // A distinct id is needed because the sibling rules below refer to this view only by its
        // id.
        TitleLayout.setId(getRandomId());
        LayoutParams params = getLayoutParams(MATCH_PARENT, WH.getH(10));
        TitleLayout.setLayoutParams(params);
        addView(TitleLayout);
    }

    private void setTabLayout()
    {
        TabLayout = new RelativeLayout(context);
        TabLayout.setId(getRandomId());
        LayoutParams params = getLayoutParams(WH.getW(15), MATCH_PARENT);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(BELOW, TitleLayout.getId());
        TabLayout.setLayoutParams(params);
        addView(TabLayout);
    }

    private void setJogLayout()
    {
        JogLayout = new RelativeLayout(context);
        JogLayout.setId(getRandomId());
        LayoutParams params = getLayoutParams(WH.getW(25), MATCH_PARENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(BELOW, TitleLayout.getId());
        JogLayout.setLayoutParams(params);
        addView(JogLayout);
    }

    private void setPagLayout()
    {
        PagLayout = new RelativeLayout(context);
        PagLayout.setId(getRandomId());
        LayoutParams params = getLayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // Anchored on both sides and below the title, so its place comes from the other three
        // containers rather than from its own content.
        params.addRule(RIGHT_OF, TabLayout.getId());
        params.addRule(LEFT_OF, JogLayout.getId());
        params.addRule(BELOW, TitleLayout.getId());
        PagLayout.setLayoutParams(params);
        addView(PagLayout);
    }

    /**
     * Each getter returns the container built in init, or null if called before init has run.
     */
    public RelativeLayout getTitleLayout()
    {
        return TitleLayout;
    }

    public RelativeLayout getTabLayout()
    {
        return TabLayout;
    }

    public RelativeLayout getJogLayout()
    {
        return JogLayout;
    }

    public RelativeLayout getPagLayout()
    {
        return PagLayout;
    }
}
