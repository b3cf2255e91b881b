/*
 * Feeds a fixed list of fragments to a ViewPager. getCount and getItem read straight from the list
 * given to the constructor, and the behavior flag is passed on to FragmentStatePagerAdapter.
 */
package com.renlelio.CMC.activity.home.viewpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class HomeViewPagerAdaption extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;
    //声明一个集合用来存放fragment对象
    private List<Fragment> fragments;
    private FragmentTransaction transaction;

    public Fragment currentFragment;

    public HomeViewPagerAdaption(@NonNull FragmentManager fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instance rather than creating a new fragment.
        return fragments.get(position);
    }

}
