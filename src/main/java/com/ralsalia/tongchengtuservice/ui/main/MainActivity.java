/*
 * Shows eight list pages in a swipeable ViewPager, with a row of eight tab labels above it kept in
 * step with the pages. initView builds the fragments, hands them to the adapter, and then links
 * tabs to pages by index. A tab click moves the pager, and every page change, from a click or a
 * swipe, recolors the tabs through selectTab. The order of TAB_IDS must match the order the
 * fragments are added, since tab i always opens page i.
 */
package com.ralsalia.tongchengtuservice.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.adapter.ViewPageAdapter;
import com.ralsalia.tongchengtuservice.base.BaseActivity;
import com.ralsalia.tongchengtuservice.base.BaseFragment;

import java.util.ArrayList;

/**
 * 主页：每个列表一页（ViewPager），顶部一排页名点击切换。
 */
public class MainActivity extends BaseActivity {

    /** 页名，顺序与页面相同 */
    private static final int[] TAB_IDS = {
            R.id.main_tab_nearorder, R.id.main_tab_myorder, R.id.main_tab_comment, R.id.main_tab_msg,
            R.id.main_tab_note, R.id.main_tab_profit, R.id.main_tab_goodfriend, R.id.main_tab_wallet};

    private ViewPager mMainViewpager;
    /**
     * Sized from TAB_IDS and filled in initView; selectTab reads every element, so it cannot run
     * before initView has found all the tab views.
     */
    private TextView[] tabs = new TextView[TAB_IDS.length];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs after setContentView because initView looks up the pager and tabs in that layout.
        initView();
    }

    @Override
    public void initView() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new ListPages.NearOrderPage());
        fragments.add(new ListPages.MyOrderPage());
        fragments.add(new ListPages.CommentPage());
        fragments.add(new ListPages.MsgPage());
        fragments.add(new ListPages.NotePage());
        fragments.add(new ListPages.ProfitPage());
        fragments.add(new ListPages.GoodFriendPage());
        fragments.add(new ListPages.WalletPage());

        mMainViewpager = findViewById(R.id.main_viewpager);
        mMainViewpager.setAdapter(new ViewPageAdapter(fragments, getSupportFragmentManager()));
        mMainViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // For example, clicking the third tab (index 2) calls setCurrentItem(2), which shows
        // CommentPage; the page listener then colors only that tab as selected.
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            tabs[i] = findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMainViewpager.setCurrentItem(index);
                }
            });
        }
        // The page listener is not called for the page shown at start, so the first tab is colored
        // here directly.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(this,
                    i == position ? R.color.screens_tab_selected : R.color.screens_tab_normal));
        }
    }
}
