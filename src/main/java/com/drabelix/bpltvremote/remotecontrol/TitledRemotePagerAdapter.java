/*
 * Supplies a ViewPager with one RemotePageFragmentTitled per title. titles, frequencies, patterns
 * and devices are read as parallel lists indexed by page position, so each page can target a
 * different device while all share one model. The title count sets the page count and is handed to
 * every fragment as its total. The other three lists must hold at least that many entries, or
 * getItem throws IndexOutOfBoundsException.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TitledRemotePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<String> titles;
    private ArrayList<String> frequencies;
    private ArrayList<String> patterns;
    private ArrayList<String> devices;
    private String model;

    TitledRemotePagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<String> frequencies, ArrayList<String> patterns, String model, ArrayList<String> devices) {
        super(fm);
        this.titles = titles;
        this.frequencies = frequencies;
        this.patterns = patterns;
        this.model = model;
        this.devices = devices;
    }

    @Override
    public Fragment getItem(int position) {
        return RemotePageFragmentTitled.newInstance(position, titles.get(position), frequencies.get(position), patterns.get(position), model, devices.get(position), titles.size());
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
