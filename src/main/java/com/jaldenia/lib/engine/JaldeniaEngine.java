/*
 * Gives the app a single engine object. getInstance creates it lazily, and each method forwards to
 * the JaldeniaEnginePrivate held in a final field, so all state lives there. No argument or
 * call-order check is made here; the private engine handles both.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * The engine's public entry point: one instance that hands every call on to JaldeniaEnginePrivate.
 */
public class JaldeniaEngine {
    /**
     * Static, so the one instance and its private engine last for the life of the process.
     */
    private static JaldeniaEngine instance;
    private final JaldeniaEnginePrivate engine = new JaldeniaEnginePrivate();

    /**
     * Private, so getInstance is the only way in.
     */
    private JaldeniaEngine() {
    }

    /**
     * Synchronized, so two threads calling at once get the same instance.
     */
    public static synchronized JaldeniaEngine getInstance() {
        if (instance == null) {
            instance = new JaldeniaEngine();
        }
        return instance;
    }

    public void startEngine(Context ctx, String licence) {
        engine.startEnginePrivate(ctx, licence);
    }

    public void stopEngine() {
        engine.stopEnginePrivate();
    }

    public boolean isActive() {
        return engine.isActivePrivate();
    }

    public void setListener(JaldeniaEngineEventListener listener) {
        engine.setListenerPrivate(listener);
    }

    /**
     * The boxed Boolean is passed on as is, null included.
     */
    public void startTests(List<JaldeniaTestConfig> configs, String pool, Boolean dontSendResult) {
        engine.startTestsPrivate(configs, pool, dontSendResult);
    }

    public void stopTests() {
        engine.stopTestsPrivate();
    }

    public void startGps() {
        engine.startGpsPrivate();
    }

    public void stopGps() {
        engine.stopGpsPrivate();
    }

    public void exportAppDataUsage(long dataLimit) {
        engine.exportAppDataUsagePrivate(dataLimit);
    }

    public JaldeniaTest getTest() {
        return engine.getTestPrivate();
    }

    public JaldeniaNetwork getNetwork() {
        return engine.getNetworkPrivate();
    }

    public JaldeniaInfo getInfo() {
        return engine.getInfoPrivate();
    }

    public JaldeniaDevice getDevice() {
        return engine.getDevicePrivate();
    }

    public JaldeniaLocation getLocation() {
        return engine.getLocationPrivate();
    }

    public JaldeniaTestResult getLastResult() {
        return engine.getLastResultPrivate();
    }

    public JaldeniaExports getExports() {
        return engine.getExportsPrivate();
    }

    public int getErrorCode() {
        return engine.getErrorCodePrivate();
    }

    /**
     * Turns an event code received by JaldeniaEngineEventListener into its text through the
     * private engine.
     */
    public String eventName(int event) {
        return engine.eventName(event);
    }

    public ViewGroup getBrowseViewContainer() {
        return engine.getBrowseViewContainer();
    }

    public void setBrowseViewContainer(ViewGroup container) {
        engine.setBrowseViewContainerPrivate(container);
    }

    public ViewGroup getStreamViewContainer() {
        return engine.getStreamViewContainer();
    }

    public void setStreamViewContainer(ViewGroup container) {
        engine.setStreamViewContainerPrivate(container);
    }
}
