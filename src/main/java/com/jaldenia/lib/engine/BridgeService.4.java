package com.jaldenia.lib.engine;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.bridge.EventIntents;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Bound service that exposes IBridgeService. Almost every call returns at once and does its work
 * on getDecodeThreadPool. Results and events go back through getAidlActivity2 when it is non-null.
 */
public class BridgeService extends EngineService  {

    /**
     * Set on each onBind to the application context.
     */
    private Context ctx = null;

    @Override
    public IBinder onBind(Intent intent) {
        ctx = getApplicationContext();
        // Each bind starts from a reset singleton, so engine state from an earlier binding is not
        // carried over. The reset has to come before the context and info are set, so that they
        // are set on the state used from here on.
        EngineSingleton.resetSingleton();
        EngineSingleton.getInstance().setAppContext(ctx);
        EngineSingleton.getInstance().setInfo(new JaldeniaInfoPrivate());


        return new IBridgeService.Stub() {
            @Override
            public void register(IBridgeActivity activity) {
                getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                    @Override
                    public void run() {
                        // The activity is set before the receiver is created, in this order.
                        invokeSetAidlActivity(BridgeService.this, activity);
                        invokeCreateReceiver(BridgeService.this);
                    }
                });
            }

            @Override
            public void cancelSequence() {
                getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                    @Override
                    public void run() {
                        // Cancel state is written before the services are unbound. The current
                        // test index becomes -1.
                        EngineSingleton.getInstance().setCanceled(10);
                        EngineSingleton.getInstance().getInfo().setTestCurrentIndex(-1);
                        EngineSingleton.getInstance().getTest().setInterruptEvent(21100);


                        // The streaming event is broadcast only while a test service connection
                        // exists.
                        if(getTestServiceConnection(BridgeService.this) != null) {
                            Intent streamingEventIntent = EventIntents.createEventIntent("test_event_service", "EVENT", 100000, "SUB_EVENT", 80005);
                            broadcastIntent(BridgeService.this, streamingEventIntent);
                        }


                        //### Browsing
                        if(getBrowsingService(BridgeService.this) == 2){
                                // The flag is reset to 0 before unbinding, so a second cancel will
                                // not try to unbind the same connection again. Exceptions from
                                // unbindService are swallowed so that the streaming check below
                                // still runs.
                                setBrowsingService(BridgeService.this, 0);
                                try {
                                    getCtx(BridgeService.this).unbindService(getBrowsingServiceConnection(BridgeService.this));
                                }catch(Exception ex){}
                                }


                            if(getStreamingService(BridgeService.this) == 2){
                                setStreamingService(BridgeService.this, 0);
                                try {
                                    getCtx(BridgeService.this).unbindService(getStreamingServiceConnection(BridgeService.this));
                                }catch(Exception ex){}
                                }
                    }
                });
            }

            @Override
            public void startTests(final String scenario, final String metadata, final boolean dontSaveResult, final String tag) {
                // These two values are set on the binder thread before the task is queued, so they
                // are updated even when the queued task then declines to start a test.
                EngineSingleton.getInstance().setDontSendResult(dontSaveResult);
                EngineSingleton.getInstance().setRunId(tag);
                getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                    @Override
                    public void run() {
                        // A missing "Settings.INVALID_LICENSE" key defaults to true and counts as
                        // an invalid licence, so no test starts until that key has been written as
                        // false. A test also does not start while getTestServiceThread is
                        // non-null, and the request is then dropped without any event.
                        if (getTestServiceThread(BridgeService.this) == null && !Prefs.getBoolean(getCtx(BridgeService.this), "Settings.INVALID_LICENSE", true)) {
                            EngineSingleton.getInstance().setMetadata(metadata);
                            invokeConnectToTest(BridgeService.this, scenario);
                        }
                    }
                });
            }

            @Override
            public boolean isAlive() {
                // Answered on the binder thread with no engine work. A reply is itself the
                // liveness signal.
                return true;
            }

            @Override
            public void stopEngine() {
                // Runs directly on the calling binder thread rather than through the decode pool,
                // so it does not wait behind queued tasks.
                invokeHardStop(BridgeService.this);
            }

            @Override
            public void startService(final String licenceID, final String package_name, final String decrypt, final String xXx) {

                getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                    @Override
                    public void run() {

                        EngineSingleton.getInstance().setxXx(xXx);

                        String app_version = "";
                        try {
                            // If the package is not found, app_version stays "" and both app
                            // version fields are set to it.
                            app_version = getCtx(BridgeService.this).getPackageManager()
                                    .getPackageInfo(getCtx(BridgeService.this).getPackageName(), 0).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                        }

                        EngineSingleton.getInstance().getInfo().getApp().setAppPlatform("android");
                        EngineSingleton.getInstance().getInfo().getApp().setEngineVersion("3.15.2");
                        EngineSingleton.getInstance().getInfo().getApp().setEngineVersionShort("3.15.2");
                        EngineSingleton.getInstance().getInfo().getApp().setAppVersionShort(app_version);
                        EngineSingleton.getInstance().getInfo().getApp().setAppVersion(app_version);

                        EngineSingleton.getInstance().setPackName(package_name);

                        // The app info is serialized after all of its fields above are set. It is
                        // sent to the activity before the licence id is stored and auth starts.
                        String strEngineInfos = new Gson().toJson(EngineSingleton.getInstance().getInfo().getApp());

                        try {
                            if (getAidlActivity2(BridgeService.this) != null) {
                                getAidlActivity2(BridgeService.this).getEngineInfo(strEngineInfos);
                            }
                        } catch (RemoteException err) {
                        }

                        // The licence id is stored just before connecting to auth.
                        EngineSingleton.getInstance().setLicenceId(licenceID);
                        invokeConnectToAuth(BridgeService.this);

                    }
                });
            }

            @Override
            public void getAllSaveResult() {
                // Result-store calls act only when an authentication response exists and its
                // licence id equals "11". Otherwise the call returns with no event and no reply.
                if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID().equals("11")) {
                    getDecodeThreadPool(BridgeService.this).execute(new Runnable() {

                        @Override
                        public void run() {


                            try {
                                if (getAidlActivity2(BridgeService.this) != null) {
                                    getAidlActivity2(BridgeService.this).getEvent(22350);
                                }
                            } catch (RemoteException ex) {
                            }

                            GsonResultTable gsonResultTable = new GsonResultTable(getCtx(BridgeService.this));
                            List<GsonResultModel> models = gsonResultTable.getAllResults();

                            // The table is closed before parsing, so the parse loop works only on
                            // the rows already read.
                            gsonResultTable.close();

                            List<JaldeniaTestResultPublic> results = null;

                            // When models is null, results stays null and Gson serializes it as
                            // the JSON text "null".
                            if(models != null){
                                results = new ArrayList<>();

                                for (int i = 0; i < models.size(); i++) {
                                    JaldeniaTestResultPrivate result = null;
                                    try {
                                        result = new Gson().fromJson(models.get(i).getGson(), JaldeniaTestResultPrivate.class);
                                    }catch (Exception ex) {
                                        // A single stored row that fails to parse ends the whole
                                        // task. Event 22350 has already been sent, but
                                        // saveResultFromDb is never called, so the caller gets no
                                        // result list at all.
                                        return;
                                    }catch (IncompatibleClassChangeError ex) {
                                        return;
                                    }

                                    results.add(result.toPublic());
                                }
                                }


                            Gson gson = new Gson();
                            try {
                                if (getAidlActivity2(BridgeService.this) != null) {
                                    jsonIPC jsonAIDL = new jsonIPC();
                                    jsonAIDL.setCtx(getCtx(BridgeService.this));
                                    if (getAidlActivity2(BridgeService.this) != null) {
                                        // The list is passed through jsonIPC.toJson before
                                        // sending, as in exportResults. getSaveResultWithId sends
                                        // plain Gson JSON instead.
                                        getAidlActivity2(BridgeService.this).saveResultFromDb(22360, jsonAIDL.toJson(gson.toJson(results)));
                                    }
                                }
                            } catch (RemoteException ex) {
                            } catch (IncompatibleClassChangeError ex) {
                                invokeEngineNotSupport(BridgeService.this);
                            }
                        }
                    });
                }
            }

            @Override
            public void sendSaveResultQ() {
                getDecodeThreadPool(BridgeService.this).execute(new Runnable() {

                    @Override
                    public void run() {

                        invokeSendQueuedResults(BridgeService.this);
                    }
                });
            }

            @Override
            public void enableLocalHistory() {
                EngineSingleton.getInstance().setLocalHistoryEnabled(true);
            }

            @Override
            public void importResults(final String value) {
                if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID().equals("11")) {
                    getDecodeThreadPool(BridgeService.this).execute(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (getAidlActivity2(BridgeService.this) != null) {
                                    getAidlActivity2(BridgeService.this).getEvent(22600);
                                }
                            } catch (RemoteException ex) {
                            }

                            Gson gson = new Gson();

                            Type jsonStyleType = new TypeToken<List<JaldeniaTestResultPrivate>>() {
                            }.getType();

                            List<JaldeniaTestResultPrivate> jsonStyleArray;

                            try {
                                jsonIPC jsonAIDL = new jsonIPC();
                                jsonAIDL.setCtx(getCtx(BridgeService.this));
                                jsonStyleArray = gson.fromJson(jsonAIDL.fromJson(value), jsonStyleType);
                            }catch (IncompatibleClassChangeError ex) {
                                invokeEngineNotSupport(BridgeService.this);
                                return;
                            }

                                // If parsing yields null, nothing is inserted, but event 22620 is
                                // still sent.
                                if (jsonStyleArray != null) {
                                    // Rows are inserted one at a time, and progress is reported
                                    // after each one.
                                    GsonResultTable gsonResultTable = new GsonResultTable(getCtx(BridgeService.this));
                                    for (int i = 0; i < jsonStyleArray.size(); i++) {
                                        gsonResultTable.insertResult(jsonStyleArray.get(i));

                                        // Import progress in percent
                                        try {
                                            if (getAidlActivity2(BridgeService.this) != null) {
                                                // Progress is taken after inserting row i but uses i
                                                // rather than i + 1, so it never reaches 100. For 4
                                                // rows it reports 0, 25, 50 and 75, and event 22620
                                                // below marks the end.
                                                getAidlActivity2(BridgeService.this).insertResultTimer(22610, (int) (((double) i / (double) jsonStyleArray.size()) * 100f));
                                            }
                                        } catch (RemoteException ex) {
                                        }
                                    }
                                    gsonResultTable.close();
                                }
                            
                            try {
                                if (getAidlActivity2(BridgeService.this) != null) {
                                    getAidlActivity2(BridgeService.this).getEvent(22620);
                                }
                            } catch (RemoteException ex) {
                            }
                        }
                    });
                }
            }

            @Override
            public void saveResultCount() {
                if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID().equals("11")) {
                    getDecodeThreadPool(BridgeService.this).execute(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (getAidlActivity2(BridgeService.this) != null) {
                                    getAidlActivity2(BridgeService.this).getEvent(22200);
                                }
                            } catch (RemoteException ex) {
                            }

                            GsonResultTable gsonResultTable = new GsonResultTable(getCtx(BridgeService.this));
                            // The count is read and the table closed before reporting, so the
                            // value is a snapshot taken at that moment.
                            long count = gsonResultTable.getCount();
                            gsonResultTable.close();
                            try {
                                if (getAidlActivity2(BridgeService.this) != null) {
                                    getAidlActivity2(BridgeService.this).saveResultCount(22210, count);
                                }
                            } catch (RemoteException ex) {
                            } catch (IncompatibleClassChangeError ex) {
                                invokeEngineNotSupport(BridgeService.this);
                            }
                        }
                    });
                }
            }

            @Override
            public void getSaveResultWithId(final long id) {
                if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID().equals("11")) {
                    getDecodeThreadPool(BridgeService.this).execute(new Runnable() {

                        @Override
                        public void run() {

                            try {
                                if (getAidlActivity2(BridgeService.this) != null) {
                                    getAidlActivity2(BridgeService.this).getEvent(22300);
                                }
                            } catch (RemoteException ex) {
                            }

                            GsonResultTable gsonResultTable = new GsonResultTable(getCtx(BridgeService.this));
                            List<GsonResultModel> models = gsonResultTable.getResultsById(id);
                            gsonResultTable.close();

                            List<JaldeniaTestResultPublic> results = null;

                            if(models != null){
                                results = new ArrayList<>();

                                for (int i = 0; i < models.size(); i++) {
                                    JaldeniaTestResultPrivate result = null;
                                    try {
                                        result = new Gson().fromJson(models.get(i).getGson(), JaldeniaTestResultPrivate.class);
                                    }catch (Exception ex) {
                                        return;
                                    }catch (IncompatibleClassChangeError ex) {
                                        return;
                                    }

                                    results.add(result.toPublic());
                                }
                                }


                            Gson gson = new Gson();
                            try {
                                if (getAidlActivity2(BridgeService.this) != null) {
                                    // Sent without jsonIPC wrapping, unlike the other result
                                    // lists.
                                    getAidlActivity2(BridgeService.this).saveResultFromDbById(22310, gson.toJson(results));
                                }
                            } catch (RemoteException ex) {
                            } catch (IncompatibleClassChangeError ex) {
                                invokeEngineNotSupport(BridgeService.this);
                            }
                        }
                    });
                }
            }

            @Override
            public void exportResults(final int type, final int[] conTypes, final int amount) {
                if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID().equals("11")) {
                    getDecodeThreadPool(BridgeService.this).execute(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // Only types 7 and 4 produce events. Any other type still reads
                                // and parses the table but sends nothing back.
                                if (type == 7) {
                                    if (getAidlActivity2(BridgeService.this) != null) {
                                        getAidlActivity2(BridgeService.this).getEvent(22400);
                                    }
                                } else if (type == 4) {
                                    if (getAidlActivity2(BridgeService.this) != null) {
                                        getAidlActivity2(BridgeService.this).getEvent(22450);
                                    }
                                }
                            } catch (RemoteException ex) {
                            }

                            // An amount of zero or less means no limit. For example, amount 0
                            // gives Integer.MAX_VALUE and amount 20 gives 20.
                            int limit = amount > 0 ? amount :Integer.MAX_VALUE;

                            // The int[] is boxed into an ArrayList<Integer> of the same length for
                            // getLastResults.
                            ArrayList<Integer> conTypes_fin = new ArrayList<>(conTypes.length);
                            for (int con : conTypes) {
                                conTypes_fin.add(con);
                            }

                            GsonResultTable gsonResultTable = new GsonResultTable(getCtx(BridgeService.this));
                            List<GsonResultModel> models = gsonResultTable.getLastResults(type, conTypes_fin, limit);
                            gsonResultTable.close();

                            Gson gson = new Gson();
                            List<JaldeniaTestResultPublic> results = null;

                            if(models != null){
                                results = new ArrayList<>();
                                for (int i = 0; i < models.size(); i++) {
                                    try {
                                        results.add(new Gson().fromJson(models.get(i).getGson(), JaldeniaTestResultPrivate.class).toPublic());
                                    }catch (Exception ex) {
                                        try {
                                            // Fallback parse: rows whose "provider" is the string
                                            // "youtube" are retried with "4502" in its place. Rows
                                            // that fail both attempts are skipped, so here one bad
                                            // row drops only itself and the rest are still
                                            // exported.
                                            results.add(new Gson().fromJson(models.get(i).getGson().replaceAll("\"provider\":\"youtube\"", "\"provider\":\"4502\""), JaldeniaTestResultPrivate.class).toPublic());
                                        }catch (Exception sex) {
                                        }
                                    }catch (IncompatibleClassChangeError ex) {
                                    }
                                }
                            }else{
                                results = null;
                            }

                            try {
                                if (type == 7) {
                                    if (getAidlActivity2(BridgeService.this) != null) {
                                        jsonIPC jsonAIDL = new jsonIPC();
                                        jsonAIDL.setCtx(getCtx(BridgeService.this));
                                        if (getAidlActivity2(BridgeService.this) != null) {
                                            getAidlActivity2(BridgeService.this).saveResultFromDb(22410, jsonAIDL.toJson(gson.toJson(results)));
                                        }
                                    }
                                } else if (type == 4) {
                                    if (getAidlActivity2(BridgeService.this) != null) {
                                        jsonIPC jsonAIDL = new jsonIPC();
                                        jsonAIDL.setCtx(getCtx(BridgeService.this));
                                        if (getAidlActivity2(BridgeService.this) != null) {
                                            getAidlActivity2(BridgeService.this).saveResultFromDb(22460, jsonAIDL.toJson(gson.toJson(results)));
                                        }
                                    }
                                }
                            } catch (RemoteException ex) {
                            } catch (IncompatibleClassChangeError ex) {
                                invokeEngineNotSupport(BridgeService.this);
                            }
                        }
                    });
                }
            }

            @Override
            public void deleteResultWithId(final long[] id) {
                if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID().equals("11")) {
                    getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                        @Override
                        public void run() {
                                // A null id array deletes nothing but still sends 22100, the same
                                // event as a successful delete.
                                if(id == null) {
                                    try {
                                        if (getAidlActivity2(BridgeService.this) != null) {
                                            getAidlActivity2(BridgeService.this).getEvent(22100);
                                        }
                                    } catch (RemoteException ex) {
                                    } catch (IncompatibleClassChangeError ex) {
                                        invokeEngineNotSupport(BridgeService.this);
                                    }

                                }else{

                                    GsonResultTable gsonResultTable = new GsonResultTable(getCtx(BridgeService.this));
                                    // Each id is removed separately. A long[] with duplicates
                                    // calls remove once per entry.
                                    for (long id_delete : id) {
                                        gsonResultTable.remove(id_delete);
                                    }
                                    gsonResultTable.close();
                                    try {
                                        if (getAidlActivity2(BridgeService.this) != null) {
                                            getAidlActivity2(BridgeService.this).getEvent(22100);
                                        }
                                    } catch (RemoteException ex) {
                                    } catch (IncompatibleClassChangeError ex) {
                                        invokeEngineNotSupport(BridgeService.this);
                                    }
                                }
                        }
                    });
                }
            }

            @Override
            public void deleteAllResult() {
                if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID().equals("11")) {
                    getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                        @Override
                        public void run() {
                            GsonResultTable gsonResultTable = new GsonResultTable(getCtx(BridgeService.this));
                            // Every stored result is cleared before 22110 is sent.
                            gsonResultTable.removeAll();
                            gsonResultTable.close();
                            try {
                                if (getAidlActivity2(BridgeService.this) != null) {
                                    getAidlActivity2(BridgeService.this).getEvent(22110);
                                }
                            } catch (RemoteException ex) {
                            } catch (IncompatibleClassChangeError ex) {
                                invokeEngineNotSupport(BridgeService.this);
                            }
                        }
                    });
                }
            }

            @Override
            public void getAllSaveResultID() {
                if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID().equals("11")) {
                    getDecodeThreadPool(BridgeService.this).execute(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (getAidlActivity2(BridgeService.this) != null) {
                                    getAidlActivity2(BridgeService.this).getEvent(22250);
                                }
                            } catch (RemoteException ex) {
                            }

                            GsonResultTable gsonResultTable = new GsonResultTable(getCtx(BridgeService.this));
                            // The id list is read and the table closed before serializing it with
                            // Gson.
                            List<Long> ids = gsonResultTable.getIds();
                            gsonResultTable.close();

                            Gson gson = new Gson();
                            try {
                                if (getAidlActivity2(BridgeService.this) != null) {
                                    getAidlActivity2(BridgeService.this).saveResultIDFromDb(22260, gson.toJson(ids));
                                }
                            } catch (RemoteException ex) {
                            } catch (IncompatibleClassChangeError ex) {
                                invokeEngineNotSupport(BridgeService.this);
                            }
                        }
                    });
                }
            }

            @Override
            public void ChangeUser(final String pwd, final String username) {
                getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                    @Override
                    public void run() {
                        // Both values are stored exactly as given, with no checks.
                        EngineSingleton.getInstance().setUserPassword(pwd);
                        EngineSingleton.getInstance().setUserName(username);
                    }
                });
            }

            @Override
            public void sendEnvironmentMetadata(final String metadata) {
                getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                    @Override
                    public void run() {
                        // The metadata is handed on unchanged on the pool thread.
                        invokeSetEnvironmentMetadata(BridgeService.this, metadata);
                    }
                });
            }


            @Override
            public void exportDataConso(final long day) {
                if(EngineSingleton.getInstance().getAuthenticationModelResponse() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID() != null && EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID().equals("11")) {
                    getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                        @Override
                        public void run() {
                            // Events go out in this order: 22700, 22800 and 22850 before the read,
                            // then 22710 with the sums, then 22810 and 22860.
                            try {
                                if (getAidlActivity2(BridgeService.this) != null) {
                                    getAidlActivity2(BridgeService.this).getEvent(22700);
                                }
                            } catch (RemoteException ex) {
                            }

                            try {
                                if (getAidlActivity2(BridgeService.this) != null) {
                                    getAidlActivity2(BridgeService.this).getEvent(22800);
                                }
                            } catch (RemoteException ex) {
                            }

                            try {
                                if (getAidlActivity2(BridgeService.this) != null) {
                                    getAidlActivity2(BridgeService.this).getEvent(22850);
                                }
                            } catch (RemoteException ex) {
                            }

                            DataTable dataTable = new DataTable(getCtx(BridgeService.this));

                            ArrayList<DataModel> models = dataTable.getLastData(day);

                            long mobile_value = 0;
                            long wifi_value = 0;
                            long total_value = 0;

                            // With no rows, all three sums stay 0 and are still sent through
                            // getNewDataConso.
                            if (models != null && models.size() > 0) {
                                for (int i = 0; i < models.size(); i++) {
                                    // Type 1 adds to mobile and type 0 adds to wifi, while every
                                    // row adds to total. Rows of other types therefore make total
                                    // exceed mobile plus wifi. Rows (1,100), (0,50) and (2,30)
                                    // give mobile 100, wifi 50 and total 180.
                                    if(models.get(i).getmType() == 1) {
                                        mobile_value += models.get(i).getmBytes();
                                    }else if(models.get(i).getmType() == 0){
                                        wifi_value += models.get(i).getmBytes();
                                    }

                                    total_value += models.get(i).getmBytes();
                                }


                            }


                            try {
                                if (getAidlActivity2(BridgeService.this) != null) {
                                    getAidlActivity2(BridgeService.this).getNewDataConso(22710, wifi_value, mobile_value, total_value);
                                }
                            } catch (RemoteException ex) {
                            }


                            try {
                                if (getAidlActivity2(BridgeService.this) != null) {
                                    getAidlActivity2(BridgeService.this).getEvent(22810);
                                }
                            } catch (RemoteException ex) {
                            }

                            try {
                                if (getAidlActivity2(BridgeService.this) != null) {
                                    getAidlActivity2(BridgeService.this).getEvent(22860);
                                }
                            } catch (RemoteException ex) {
                            }

                        }
                    });
                }
            }

           @Override
            public void getPoolList() {
               getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                   @Override
                   public void run() {
                       // Uses the latitude and longitude currently held in the singleton's
                       // location when the task runs.
                       new WSGetPoolListFactory(getCtx(BridgeService.this), EngineSingleton.getInstance().getLocationP().getLatitude(), EngineSingleton.getInstance().getLocationP().getLongitude()).sendTask();
                   }
               });
               }

               @Override
            public void getBrowsingConfig() {
               getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                   @Override
                   public void run() {
                       // Always requests the "browse" configuration.
                       new WSGetBrowseConfigFactory(getCtx(BridgeService.this), "browse").sendTask();
                   }
               });

               }

               @Override
            public void gpsActive(int active) {
               getDecodeThreadPool(BridgeService.this).execute(new Runnable() {
                   @Override
                   public void run() {
                       // With no network service thread, nothing happens, and the GPS flag in info
                       // is not updated either.
                       if(getNetworkServiceThread(BridgeService.this) != null) {
                           Intent networkEventIntent = new Intent("network_event_service");
                           // Only 1 counts as active. Any other value is treated as inactive.
                           if (active == 1) {
                               EngineSingleton.getInstance().getInfo().setGpsActive(true);
                               networkEventIntent.putExtra("EVENT", 125560);
                           } else {
                               EngineSingleton.getInstance().getInfo().setGpsActive(false);
                               networkEventIntent.putExtra("EVENT", 125559);
                           }
                           // LocalBroadcastManager delivers only to receivers in this process.
                           LocalBroadcastManager.getInstance(getCtx(BridgeService.this)).sendBroadcast(networkEventIntent);
                       }
                   }
               });
               }
        };

    }


}
