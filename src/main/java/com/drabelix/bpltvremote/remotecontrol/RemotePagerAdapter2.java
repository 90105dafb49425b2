/*
 * Supplies one RemoteControlFragment per title for a ViewPager. titles, frequencies and patterns
 * are read as parallel lists by page position, and every page gets the same model and device. The
 * title count sets the page count and is also passed to each fragment as its total, so frequencies
 * and patterns need at least as many entries as titles.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class RemotePagerAdapter2 extends FragmentPagerAdapter {
    ArrayList<String> titles;
    private ArrayList<String> frequencies;
    private ArrayList<String> patterns;
    private String model;
    private String device;

    RemotePagerAdapter2(FragmentManager fm, ArrayList<String> titles, ArrayList<String> frequencies, ArrayList<String> patterns, String model, String device) {
        super(fm);
        this.titles = titles;
        this.frequencies = frequencies;
        this.patterns = patterns;
        this.model = model;
        this.device = device;
    }

    @Override
    public Fragment getItem(int position) {
        return RemoteControlFragment.newInstance(position, titles.get(position), frequencies.get(position), patterns.get(position), model, device, titles.size());
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
