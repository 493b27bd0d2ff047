package com.jaldenia.fleet;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The system's part that Robolectric leaves out, as a shadow of ContextImpl (add it with
 * {@code @Config(shadows = AndroidSystem.class)}): when the app binds one of its services, the
 * real service class is built and its binder handed to the app's connection; when the app starts
 * one, it is built and its onStartCommand runs on the main looper. Services are never destroyed:
 * BridgeService and WatcherService end their process there.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class AndroidSystem extends ShadowContextImpl {

    private static Context app;
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** Connections bound off the main thread whose bind has not reached the main looper yet. */
    private static final java.util.List<ServiceConnection> pendingBinds = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    /** The app's service named by the intent, built and created on first use. */
    public static synchronized ServiceController<? extends Service> service(Intent intent) {
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            services.clear();
        }
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) return null;
        ServiceController<? extends Service> controller = services.get(component.getClassName());
        if (controller == null) {
            try {
                @SuppressWarnings("unchecked") Class<? extends Service> cls =
                        (Class<? extends Service>) Class.forName(component.getClassName());
                controller = Robolectric.buildService(cls, intent).create();
            } catch (ClassNotFoundException e) {
                return null;
            }
            services.put(component.getClassName(), controller);
            Shadows.shadowOf(RuntimeEnvironment.getApplication())
                    .setComponentNameAndServiceForBindService(component, controller.get().onBind(intent));
        }
        return controller;
    }

    /**
     * An installed app always carries its signing certificate, which Robolectric leaves out: the
     * package gets the stand-ins' certificate (stubs/tls) as its signature.
     */
    public static void signPackage() throws Exception {
        java.security.KeyStore trust = java.security.KeyStore.getInstance("JKS");
        try (java.io.InputStream in = new java.io.FileInputStream(System.getProperty("stubs.dir", "stubs") + "/tls/trust.jks")) {
            trust.load(in, "changeit".toCharArray());
        }
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature(trust.getCertificate("stub").getEncoded())};
    }

    /**
     * The pager starts the engine, which the licence server refuses: on a device its service is then
     * unbound and destroyed, and its onDestroy ends the process. The test host keeps it, so the
     * pager's later GPS calls reach its shut-down pool on worker threads, where App Center's crash
     * handler would end the JVM. They are printed instead.
     */
    public static void printWorkerExceptions() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.out.println("[worker] " + thread.getName() + ": " + e));
    }

    /** Idles the main looper in steps of 100 ms, for real time, until the condition holds or the time is up. */
    public static boolean runUntil(java.util.function.BooleanSupplier condition, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    /** Services are created on the main thread, as the system does, whatever thread binds them. */
    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            service(intent);
            return super.bindService(intent, connection, flags);
        }
        pendingBinds.add(connection);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!pendingBinds.remove(connection)) return; // unbound meanwhile: it never connects
            service(intent);
            super.bindService(intent, connection, flags);
        });
        return true;
    }

    /**
     * As on a device: an unbind calls no onServiceDisconnected (the system calls it only when the
     * service's process dies), a connection unbound before it is made is never made, and
     * unbinding a connection that is not bound throws.
     */
    @Implementation
    protected void unbindService(ServiceConnection connection) {
        boolean pending = pendingBinds.removeIf(c -> c == connection);
        org.robolectric.shadows.ShadowApplication application = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        if (!application.getBoundServiceConnections().contains(connection)) {
            if (pending) return;
            throw new IllegalArgumentException("Service not registered: " + connection);
        }
        application.setUnbindServiceCallsOnServiceDisconnected(false);
        super.unbindService(connection);
    }

    @Implementation
    protected ComponentName startService(Intent intent) {
        start(intent);
        return super.startService(intent);
    }

    @Implementation
    protected ComponentName startForegroundService(Intent intent) {
        start(intent);
        return super.startForegroundService(intent);
    }

    private static void start(Intent intent) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ServiceController<? extends Service> controller = service(intent);
            if (controller != null) controller.withIntent(intent).startCommand(0, 1);
        });
    }

    /**
     * What a device reports for each process's memory, which Robolectric leaves out: the heap that
     * this JVM uses, in kB (add with {@code @Config(shadows = AndroidSystem.ProcessMemory.class)}).
     */
    @Implements(android.app.ActivityManager.class)
    public static class ProcessMemory extends org.robolectric.shadows.ShadowActivityManager {
        @Implementation
        protected android.os.Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            android.os.Debug.MemoryInfo[] infos = new android.os.Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new android.os.Debug.MemoryInfo();
                infos[i].dalvikPrivateDirty = (int) ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024);
            }
            return infos;
        }
    }

    /**
     * A device's telephony answers every cell-info request with the cells that it sees (none
     * here), which Robolectric does only when told what to answer (add with
     * {@code @Config(shadows = AndroidSystem.Telephony.class)}).
     */
    @Implements(android.telephony.TelephonyManager.class)
    public static class Telephony extends org.robolectric.shadows.ShadowTelephonyManager {
        @Implementation(minSdk = android.os.Build.VERSION_CODES.Q)
        protected void requestCellInfoUpdate(java.util.concurrent.Executor executor,
                @org.robolectric.annotation.ClassName("android.telephony.TelephonyManager$CellInfoCallback") Object callback) {
            setCallbackCellInfos(getAllCellInfo());
            super.requestCellInfoUpdate(executor, callback);
        }
    }
}
