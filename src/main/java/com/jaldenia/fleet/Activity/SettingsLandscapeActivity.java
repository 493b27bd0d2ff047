/*
 * Landscape variant with no overrides; behaves exactly like SettingsActivity.
 */
package com.jaldenia.fleet.Activity;

public class SettingsLandscapeActivity extends SettingsActivity {
}
