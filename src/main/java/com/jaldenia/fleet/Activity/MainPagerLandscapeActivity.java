/*
 * Same pager activity, but its settings screen is the landscape settings activity.
 */
package com.jaldenia.fleet.Activity;

public class MainPagerLandscapeActivity extends MainPagerActivity {

    public MainPagerLandscapeActivity() {
        super();
        // Replaces the settings activity class chosen by the superclass constructor, which has
        // already run.
        mSettingsActivity = SettingsLandscapeActivity.class;
    }
}
