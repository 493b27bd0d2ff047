package com.jaldenia.fleet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jaldenia.fleet.ConstantApp.Constants;
import com.jaldenia.fleet.ConstantApp.Prefs;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInServers;

/**
 * A joined fleet for the Widget service's BackgroundTestTask, driven by the watcher's data-usage samples. Those sit
 * behind the watcher's licence: the tests hand the Widget each sample as the watcher's dispatch
 * (AppSingleton's watcher listener) does. The app's singletons keep one widget and one schedule:
 * each job has a class (a JVM) of its own.
 */
public abstract class BackgroundTaskSetup {

    StandInServers servers;
    Context app;

    @Before
    public void joinedFleet() throws Exception {
        AndroidSystem.printWorkerExceptions();
        servers = StandInServers.start();
        AndroidSystem.signPackage();
        app = RuntimeEnvironment.getApplication();
        Prefs.setString(app, "FleetCode", "FLEET1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS33);
        servers.devices.put("", "FLEET1");
    }

    Widget startWidget() throws InterruptedException {
        AppSingleton.getInstance().startWidget();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AndroidSystem.runUntil(() -> shadowOf(notifications).getNotification(1000) != null, 10));
        AndroidSystem.runUntil(() -> false, 2); // its start command creates the task
        return (Widget) AndroidSystem.service(new Intent(app, Widget.class)).get();
    }

    long count(String call) {
        return servers.requests.stream().filter(r -> r.endsWith("/cidV1/" + call)).count();
    }
}
