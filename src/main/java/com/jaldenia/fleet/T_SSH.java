/*
 * Runs one batch of modem query commands on a router over SSH and hands the captured output to a
 * listener. execute stores the run's parameters and calls onSshPreExecute. It then runs
 * doInBackground on a new single-thread executor and posts onSshPostExecute to the main looper
 * with those parameters, extraScript and the output. The static TIsOk flag is false while a run is
 * in progress and is shared by every instance. The listener is held through a WeakReference.
 */
package com.jaldenia.fleet;

import android.os.Handler;
import android.os.Looper;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jaldenia.fleet.Data.CustomForm;
import com.jaldenia.fleet.Db.ScenarioModel;
import com.jaldenia.lib.engine.JaldeniaTestConfig;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class T_SSH {
    /**
     * Cleared by execute and doInBackground, and set again when doInBackground ends and after the
     * post-execute callback.
     */
    public static boolean TIsOk = true;
    /** The router that the session reaches; a run's settings may point it elsewhere. */
    private static final String ROUTER_HOST = System.getProperty("fleet.router.host", "192.168.1.1");
    /**
     * Integer.getInteger falls back to 22 when the property is missing or not a number.
     */
    private static final int ROUTER_PORT = Integer.getInteger("fleet.router.port", 22);
    /**
     * Passed unchanged as the e argument of onSshPostExecute.
     */
    private String extraScript = "neptulink";
    private final WeakReference<Listeners> callback;

    public interface Listeners {
        void onSshPostExecute(List<JaldeniaTestConfig> configList, ScenarioModel scenario, CustomForm customForm, int schedulingId, String schedulingName, String e, String returnTxt);

        void onSshPreExecute();

        void doSshInBackground();
    }

    public T_SSH(Listeners callback) {
        this.callback = new WeakReference<>(callback);
    }

    /** enreg  */
    List<JaldeniaTestConfig> config;
    /**
     * Stored by execute; doInBackground does not read them.
     */
    ScenarioModel scenario;
    CustomForm customForm;
    int schedulingId;
    String schedulingName;

    /**
     * Written on the executor thread and read on the main thread only after doInBackground
     * returns, through the handler post.
     */
    private String returnTxt;

    public void doInBackground() {
        JSch jsch = null;
        Session session = null;
        ChannelExec channel = null;
        String response = "";

        TIsOk = false;
        callback.get().doSshInBackground();

        try {
            jsch = new JSch();

            session = jsch.getSession("admin", ROUTER_HOST, ROUTER_PORT);
            Properties config = new Properties();
            // Host key checking is turned off, so the connection does not fail on a host missing
            // from known hosts.
            config.put("StrictHostKeyChecking", "no");
            session.setConfig(config);
            session.setPassword("admin");
            // Connect timeout of 10000 ms.
            session.connect(10000);

            channel = (ChannelExec) session.openChannel("exec");
            // The same five queries run against two device paths; each is separated by ";" with
            // stderr discarded, so a missing device does not stop the rest.
            channel.setCommand("qmicli -d /dev/cdc-wdm0 -p --nas-get-system-info 2>/dev/null;" +
                    "qmicli -d /dev/cdc-wdm0 -p --nas-get-serving-system 2>/dev/null;" +
                    "qmicli -d /dev/cdc-wdm0 -p --nas-get-signal-strength 2>/dev/null;" +
                    "qmicli -d /dev/cdc-wdm0 -p --nas-get-signal-info 2>/dev/null;" +
                    "qmicli -d /dev/cdc-wdm0 -p --nas-get-cell-location-info 2>/dev/null;" +
                    "qmicli -d /dev/wwan0qmi0 -p --nas-get-system-info 2>/dev/null;" +
                    "qmicli -d /dev/wwan0qmi0 -p --nas-get-serving-system 2>/dev/null;" +
                    "qmicli -d /dev/wwan0qmi0 -p --nas-get-signal-strength 2>/dev/null;" +
                    "qmicli -d /dev/wwan0qmi0 -p --nas-get-signal-info 2>/dev/null;" +
                    "qmicli -d /dev/wwan0qmi0 -p --nas-get-cell-location-info 2>/dev/null"
            );

            channel.setInputStream(null);
            InputStream in       = channel.getInputStream();
            ((ChannelExec) channel).setErrStream(null);
            InputStream eIn       = ((ChannelExec) channel).getErrStream();

            channel.connect();
            StringBuilder outputBuffer = new StringBuilder();
            // Standard output is read in 32-byte chunks until read returns -1.
            byte[] tmp = new byte[32];
            while (true) {
                int i = in.read(tmp);
                if (i == -1) {
                    break;
                }
                outputBuffer.append(new String(tmp, 0, i));
            }
            in.close();

            // Drained so the channel can finish; the text is discarded.
            tmp = new byte[32];
            while (true) {
                int i = eIn.read(tmp);
                if (i == -1) {
                    break;
                }
                String err = new String(tmp, 0, i);
            }
            eIn.close();

            channel.disconnect();
            session.disconnect();

            // Set only on success; on any JSch or IO failure response stays empty.
            response = outputBuffer.toString();
        }
        catch (JSchException | IOException e) {
            final String err = e.getMessage();
            final String errLocal = err;
            try {
                // Disconnects whatever was opened, ignoring any error from the disconnect itself.
                if (channel != null)
                    channel.disconnect();
                if (session != null)
                    session.disconnect();
            }
            catch (Exception ignored) {
            }
        }

        // Cleared again when the post-execute callback runs.
        TIsOk = true;
        returnTxt = response;
    }

    public void execute(List<JaldeniaTestConfig> configList, ScenarioModel scenario, CustomForm customForm, int schedulingId, String schedulingName) {
        config = configList;
        this.scenario = scenario;
        this.customForm = customForm;
        this.schedulingId = schedulingId;
        this.schedulingName = schedulingName;

        callback.get().onSshPreExecute();

        TIsOk = false;
        // Each call makes its own executor.
        Executor executor = Executors.newSingleThreadExecutor();
        // Bound to the main looper, so onSshPostExecute runs on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            doInBackground();

            //when background task finished
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Passes the arguments captured by the lambda, not the fields.
                    callback.get().onSshPostExecute(configList, scenario, customForm, schedulingId, schedulingName, extraScript, returnTxt);
                    TIsOk = true;
                }
            });
        });
    }
}
