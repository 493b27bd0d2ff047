/*
 * Abstract base for fragment-hosting activities that forwards its create, destroy, start, restart,
 * resume, pause and stop callbacks to CustomActivityTool. Unlike NPActivity, it applies no locale
 * or StrictMode change and does not forward onNewIntent.
 */
package com.jaldenia.fleet.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class NPFragmentActivity extends AppCompatActivity {
    protected String TAG = this.getClass().getSimpleName();

    public NPFragmentActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        CustomActivityTool.onCreate(this, state);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CustomActivityTool.onDestroy(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        CustomActivityTool.onPause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        CustomActivityTool.onRestart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomActivityTool.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        CustomActivityTool.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        CustomActivityTool.onStop(this);
    }

    public void log(String msg) {
    }

}
