/*
 * Holds a fixed, ordered list of main pager entries, each pairing a title string, the fragment
 * class to create and an icon string resource. The static block fills the list once when the class
 * loads, and insertion order gives each entry's index.
 */
package com.jaldenia.fleet.Fragments;

import com.jaldenia.fleet.R;

import java.util.Vector;

public class MainPagerConfig {
    public final static Vector<FragmentInformation> fragmentsInfo = new Vector<>();

    static {
        fragmentsInfo.add(new FragmentInformation(R.string.npf_scenarios, TestFragment.class, R.string.npicn_play));
        fragmentsInfo.add(new FragmentInformation(R.string.action_active_mapping, SignalFragment.class, R.string.npicn_active_mapping));
        fragmentsInfo.add(new FragmentInformation(R.string.action_coverage_log, CoverageLogFragment.class, R.string.npicn_map_coverage));
        fragmentsInfo.add(new FragmentInformation(R.string.action_map, MapFragment.class, R.string.npicn_map));
    }
}
