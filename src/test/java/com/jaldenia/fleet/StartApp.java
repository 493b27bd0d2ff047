/*
 * Runs the app from its launcher screen with no user, printing each screen's visible texts and
 * saving a screenshot of it. After SplashScreenActivity is built, the run waits for the first of
 * four outcomes (error view, fleet-code form, permissions form or a started activity). It stops at
 * the error or at a form with no code given, otherwise types the fleet.code property and taps OK,
 * then builds whatever activity the splash started. visible decides what is on screen; show and
 * collect turn a view tree into text and a PNG.
 */
package com.jaldenia.fleet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldenia.fleet.Activity.SplashScreenActivity;
import com.jaldenia.lib.engine.JaldeniaEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.StandInServers;

/**
 * The README's start command: starts the stand-ins, then the app the way a user does, in its host
 * (MainApplication and the launcher activity under Robolectric, the system's part for services
 * done by AndroidSystem), prints what each screen shows with a screenshot, and follows the app's
 * own flow as far as it goes without a user. -Dfleet.code=CODE is typed into the fleet-code form
 * and OK tapped, if the form is reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AndroidSystem.class, AndroidSystem.Telephony.class}, qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServers.start();
        AndroidSystem.signPackage();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        show(splash, "splash");

        // If only the permissions form shows, neither branch below matches and, with no activity
        // started, the run simply ends.
        AndroidSystem.runUntil(() -> visible(splash, R.id.error_splash) || visible(splash, R.id.llSplashFleetCode)
                || visible(splash, R.id.llSplashPermissions) || shadowOf(splash).peekNextStartedActivity() != null, 60);
        show(splash, "splash-after-start");

        if (visible(splash, R.id.error_splash)) {
            System.out.println("[start] stopped at the splash's error screen: the engine's start ended with error code "
                    + JaldeniaEngine.getInstance().getErrorCode() + " (the licence server refuses the licence); "
                    + "Retry starts the engine again, Close closes the app. Without the engine the app goes no further.");
            return;
        }
        if (visible(splash, R.id.llSplashFleetCode)) {
            String code = System.getProperty("fleet.code");
            if (code == null) {
                System.out.println("[start] stopped at the fleet-code form: give -Dfleet.code=CODE to type a code and tap OK");
                return;
            }
            ((EditText) splash.findViewById(R.id.etFleetCode)).setText(code);
            splash.findViewById(R.id.tvOK).performClick();
            // After OK the form either shows tvErrorMessage or the splash starts the next
            // activity; the wait ends at whichever comes first, or at its limit of 30.
            AndroidSystem.runUntil(() -> visible(splash, R.id.tvErrorMessage) || shadowOf(splash).peekNextStartedActivity() != null, 30);
            show(splash, "splash-fleet-code");
        }
        // The waits above only peek at the started intent; getNextStartedActivity here takes it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next != null) {
            // The intent is passed on so the new activity gets its extras; asSubclass throws if
            // the named class is not an Activity.
            Activity pager = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            AndroidSystem.runUntil(() -> false, 5);
            show(pager, "main-pager");
        }
    }

    private static boolean visible(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown also needs every ancestor visible and the view attached, so a VISIBLE view
        // inside a GONE layout counts as hidden.
        return view != null && view.getVisibility() == View.VISIBLE && view.isShown();
    }

    private static void show(Activity activity, String name) throws Exception {
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        collect(root, texts);
        System.out.println("[screen] " + activity.getClass().getSimpleName() + ": " + texts);
        // Before layout the width is 0, and Bitmap.createBitmap rejects a zero size, so then only
        // the texts are printed.
        if (root.getWidth() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory; a name used twice overwrites the
            // earlier screenshot.
            File file = new File("target/screens/" + name + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[screen] screenshot " + file.getAbsolutePath());
        }
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText and Button extend TextView, so typed text and button labels are collected too;
        // empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
