package com.guardsquare.dexguard.rasp.callback;

/**
 * Stand-in for the DexGuard runtime's detection report (a commercial library that no registry
 * serves). Only the members the engine calls; with no runtime checks here, it reports a device
 * that is neither rooted nor an emulator.
 */
public class DetectionReport {
    private boolean deviceRooted;
    private boolean runningInEmulator;

    public boolean isDeviceRooted() {
        return deviceRooted;
    }

    public boolean isRunningInEmulator() {
        return runningInEmulator;
    }
}
