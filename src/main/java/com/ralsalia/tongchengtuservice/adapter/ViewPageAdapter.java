/*
 * Pages a fixed list of BaseFragment instances and records which page the pager last made primary.
 * Every page is reported as changed, so a data-set change rebuilds all pages.
 */
package com.ralsalia.tongchengtuservice.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralsalia.tongchengtuservice.base.BaseFragment;

import java.util.ArrayList;

/**
 * 多个fragment横向切换的Adapter
 */

public class ViewPageAdapter extends FragmentStatePagerAdapter {

    FragmentManager fm;
    ArrayList<BaseFragment> fragments;
    /**
     * Null until the pager first calls setPrimaryItem.
     */
    BaseFragment currentFragment;

    public ViewPageAdapter(ArrayList<BaseFragment> fragments, FragmentManager fm) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because getItem only hands out objects from the BaseFragment list.
        currentFragment = (BaseFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so changes to
        // the fragments list take effect.
        return POSITION_NONE;
    }
}
