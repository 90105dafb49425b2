/*
 * Supplies one setup page per title, pairing each title with the frequency and pattern at the same
 * index and with the model and device shared by every page.
 */
package com.drabelix.bpltvremote.remotecontrol;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class RemotePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<String> titles;
    private ArrayList<String> frequencies;
    private ArrayList<String> patterns;
    private String model;
    private String device;

    /**
     * titles sets the page count, so frequencies and patterns need at least as many entries or
     * getItem throws.
     */
    RemotePagerAdapter(
            FragmentManager fm,
            ArrayList<String> titles,
            ArrayList<String> frequencies,
            ArrayList<String> patterns,
            String model,String device){
        super(fm);
        this.titles=titles;
        this.frequencies=frequencies;
        this.patterns=patterns;
        this.model=model;
        this.device=device;
    }

    @Override
    public Fragment getItem(int i) {
        // Index i selects from all three lists; titles.size() goes in as the total page count.
        return RemoteSetupFragment.newInstance(
                i,
                titles.get(i),
                frequencies.get(i),
                patterns.get(i),
                model,device,titles.size());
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
