/*
 * Defines static hooks that the base activities call from each lifecycle callback, passing the
 * activity and, where the callback has one, its Bundle or Intent. Every hook body is empty, so
 * calling them currently has no effect.
 */
package com.jaldenia.fleet.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomActivityTool {
    public CustomActivityTool() {
    }

    public static void onCreate(@NonNull Activity activity, @Nullable Bundle state) {

    }

    public static void onDestroy(@NonNull Activity activity) {

    }

    public static void onNewIntent(@NonNull Activity activity, @Nullable Intent data) {

    }

    public static void onPause(@NonNull Activity activity) {

    }

    public static void onRestart(@NonNull Activity activity) {

    }

    public static void onResume(@NonNull Activity activity) {

    }

    public static void onStart(@NonNull Activity activity) {

    }

    public static void onStop(@NonNull Activity activity) {

    }
}
