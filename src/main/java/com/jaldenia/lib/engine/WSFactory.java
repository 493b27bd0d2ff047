/*
 * Builds and reads the encrypted web service messages and reports their failures. encodeRequest
 * serializes a parameter object with Gson, optionally gzips it and encrypts it into a
 * RequestWrapper, and decodeResponse undoes this under the same Constants.WS_DATA_GZIPPED switch
 * before mapping the JSON to a given class. Failures become numeric event codes broadcast through
 * LocalBroadcastManager, and the shared mForceCanceled flag silences most of them once a task is
 * cancelled. The two-argument constructor can start an 11 second watchdog that shuts down both
 * schedulers and sends a WSReportError. Connectivity probes and populateTestResult, which copies a
 * save response into a test result, sit alongside.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.content.Intent;
import android.bridge.EventIntentFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Inherits logDebug from LogClass, used here to log decrypted responses and the length of each
 * serialized request.
 */
class WSFactory extends LogClass {

    /**
     * Timeout global des appels WS (en millisecondes)
     */
    final int GLOBAL_TIMEOUT = 10000;

    /**
     * Nombre de retry
     */
    final int RETRY = 0;

    /**
     * Timer de 11 secondes, qui se lance et qui attend le retour de toutes les taches asynchrones.
     * Apres 11 secondes, les taches asynchrones sont cloturees et une erreur est remontee via WSReportError.
     */
    CustomTimer mainTimeoutTimer;

    /**
     * Activation du timer
     */
    Boolean activateTimer = false;

    /**
     * URL used for the infrastructure checks
     */
    final String URL_INFRA_CHECK = "https://www.infra-check.example/check.json";

    /**
     * Contexte Android, necessaire a shared preferences etc.
     */
    private final Context mCtx;

    /**
     * Chiffrement / déchiffre
     */
    private final SimpleStringCypher mCypher;

    /**
     * Indique si la tache a ete interrompue
     */
    private boolean mForceCanceled = false;

    /**
     * Suscribe Threads
     */
    protected Scheduler schedulersSuscribe = Schedulers.newThread();

    /**
     * Observe Threads
     */
    protected Scheduler schedulersObserve = Schedulers.newThread();

    /**
     * Send the main event to the bridge
     */
    public void sendEventToBridge(int e) {
        // Built by hand with action "controller_event_service" and the code under "EVENT";
        // LocalBroadcastManager delivers it only to receivers registered in this process.
        Intent evt = new Intent();
        evt.setAction("controller_event_service");
        evt.putExtra("EVENT", e);
        LocalBroadcastManager.getInstance(this.mCtx).sendBroadcast(evt);
    }

    /**
     * Send an event with its error code to the bridge
     */
    public void sendErrorToBridge(int e, int e2) {
        // Pairs the event code with an error code under the "ERROR_CODE" key, using the same
        // controller action string as sendEventToBridge.
        Intent evt = EventIntentFactory.create("controller_event_service", "EVENT", e, "ERROR_CODE", e2);
        LocalBroadcastManager.getInstance(this.mCtx).sendBroadcast(evt);
    }

    /**
     * Send the event to auth
     */
    public void sendEventToAuth(int e) {
        // Same shape as sendEventToBridge but on the "auth_event_service" action, so it reaches
        // receivers of that action instead of the controller ones.
        Intent evt = new Intent();
        evt.setAction("auth_event_service");
        evt.putExtra("EVENT", e);
        LocalBroadcastManager.getInstance(this.mCtx).sendBroadcast(evt);
    }

    /**
     * Send a sub event to the test controller
     */
    public void sendEventToTestController(int e) {
        // Each test-controller event goes out as the fixed event 80004 on the controller action,
        // with the specific code under "SUB_EVENT"; the codes 26000, 26005, 26620, 26630, 26640
        // and 26650 in this class all travel this way.
        Intent evt = EventIntentFactory.create("controller_event_service", "EVENT", 80004, "SUB_EVENT", e);
        LocalBroadcastManager.getInstance(this.mCtx).sendBroadcast(evt);
    }

    public void setForceCanceled(boolean forceCanceled) {
        // Read by encodeRequest and decodeResponse: while true, their failure events other than
        // 20110 are not broadcast.
        this.mForceCanceled = forceCanceled;
    }

    /**
     * Constructeur de la classe
     *
     * @param ctx le contexte de l'application
     */
    public WSFactory(Context ctx) {
        // The single-argument constructor never starts the watchdog: activateTimer keeps its false
        // default and mainTimeoutTimer stays null.
        this.mCtx = ctx;
        this.mCypher = new SimpleStringCypher();
    }

    /**
     * Constructeur de la classe
     *
     * @param ctx le contexte de l'application
     */
    public WSFactory(Context ctx, Boolean activateTimer) {
        this.mCtx = ctx;
        this.mCypher = new SimpleStringCypher();

        // An instance that is itself a WSReportError never starts the watchdog, so the report sent
        // on timeout cannot time out in turn and create yet another report; activateTimer then
        // stays false.
        if (this instanceof WSReportError) {
            return;
        }

        this.activateTimer = activateTimer;

        if (activateTimer) {
            // Both durations are GLOBAL_TIMEOUT * 1.1 cast to int: 10000 * 1.1 = 11000.0, giving
            // 11000 ms, one second beyond GLOBAL_TIMEOUT. Only onFinish does any work.
            mainTimeoutTimer = new CustomTimer((int) (GLOBAL_TIMEOUT * 1.1), (int) (GLOBAL_TIMEOUT * 1.1), 0, new CustomTimer.TimerTickListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    mainTimeoutFinished();
                }

                @Override
                public void onCancel() {

                }
            });
            // The timer starts as soon as the object is built, so the 11 seconds count from
            // construction, not from the first request.
            mainTimeoutTimer.start();
        }
    }

    /**
     * Check WS si on a bien une connexion
     *
     * @return false si pas de reseau
     */
    public boolean checkAndInterruptIfNoNetwork() {
        // With no connected network, airplane mode adds event 26005 before the generic 26000, so a
        // listener sees both in that order; otherwise only 26000 is sent. Nothing is stopped here,
        // so callers must act on the false result.
        if (!netAvailable()) {
            if (SystemUtils.isAirplaneModeOn(getContext())) {
                sendEventToTestController(26005);
            }
            sendEventToTestController(26000);
            return false;
        }

        return true;
    }

    public boolean checkAnotherUrl() {
        try {
            // A blocking HttpURLConnection request on the calling thread; it fetches the JSON at
            // URL_INFRA_CHECK and passes the parsed result to the engine singleton.
            URL obj = new URL(URL_INFRA_CHECK);
            HttpURLConnection conn = (HttpURLConnection) obj.openConnection();

            conn.setRequestMethod("GET");

            //add request header
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/84.0.4147.135 Safari/537.36");
            conn.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9");

            // Connect and read timeouts are 100000 ms each, ten times GLOBAL_TIMEOUT, so this
            // probe can outlast the 11 second watchdog.
            conn.setConnectTimeout(100000);
            // Redirects are not followed, so a 301 or 302 ends with false like any other non-200
            // status.
            conn.setInstanceFollowRedirects(false);
            conn.setReadTimeout(100000);

            try {
                conn.connect();

                // Only status 200 counts as success; the inner finally disconnects on every path,
                // including other codes and read failures.
                if (conn.getResponseCode() == 200) {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));

                    StringBuilder stringBuilder = new StringBuilder("");
                    String line;

                    try {
                        // readLine drops line terminators, so lines are joined with nothing
                        // between them, which JSON tolerates since its line breaks are whitespace.
                        while ((line = reader.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                    } finally {
                        reader.close();
                    }

                    Gson gson = new Gson();
                    JaldeniaInfoInfraCheckPrivate infraDetail = gson.fromJson(stringBuilder.toString(), JaldeniaInfoInfraCheckPrivate.class);
                    EngineSingleton.getInstance().getInfo().setInfraCheck(infraDetail);
                    return true;
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) { }

        // Any exception, from the URL, the connection, reading or Gson, is swallowed and turns
        // into false with no event sent.
        return false;
    }

    /**
     * Deserialisation de la reponse au format classe
     *
     * @param reponse Reponse du WS
     * @return L'objet deserialise, ou null en cas d'erreur
     */
    public Object decodeResponse(RequestWrapper reponse, Class theClass) {
        Gson gson = new Gson();

        /**
         * Dechiffrement de la reponse
         */
        String json = null;
        // Mirrors encodeRequest: with WS_DATA_GZIPPED the payload goes through decrypt2 and then
        // gunzip, otherwise decrypt alone yields the JSON; both use the IV carried in the wrapper.
        try {
            if (Constants.WS_DATA_GZIPPED) {
                json = Gzip.decompress(getCypher().decrypt2(reponse.getData(), reponse.getIv()));
            } else {
                json = getCypher().decrypt(reponse.getData(), reponse.getIv());
            }

            this.logDebug("Response: " + json);

        } catch (Exception e) {
            /* Pas possible de dechiffrer la reponse. */
            if (!this.isForceCanceled()) {
                // A decrypt failure gives event 26650 and null; when force-canceled no event is
                // sent and execution continues to Gson with json still null.
                sendEventToTestController(26650);
                return null;
            }
        }

        try {
            // theClass is a raw Class, so the caller must cast the returned Object.
            return gson.fromJson(json, theClass);
        } catch (Exception e) {
            if (!this.isForceCanceled()) {
                // Gson runtime failures map to event 26630 unless canceled; null is returned
                // either way.
                sendEventToTestController(26630);
            }
            /* Pas possible de deserialiser la reponse. */
            return null;
        } catch (IncompatibleClassChangeError incompatibleClass) {
            // IncompatibleClassChangeError is an Error, not an Exception, so it needs its own
            // catch; it goes to the bridge as 20110 whatever the cancel flag says.
            sendEventToBridge(20110);
            /* Pas possible de deserialiser la reponse. */
            return null;
        }
    }

    /**
     * Serialisation de la requette au format Json
     *
     * @return Requette au format Json
     */
    public RequestWrapper encodeRequest(Object params) {
        // Defaults are set first so every field holds a value even on paths that leave the try
        // early: empty IV and data, key id 0, compression "none".
        RequestWrapper wrapper = new RequestWrapper();
        wrapper.setIv("");
        wrapper.setData("");
        wrapper.setKeyId(0);
        wrapper.setCompression("none");

        try {
            Gson gson = new Gson();

            /**
             * Chiffrement des données
             */
            /* Generation de l'IV pour le chiffrement */
            wrapper.setIv(getCypher().generateIV());

            /* Serialisation de la requette */
            String json = gson.toJson(params);

            /* Le contenu n'est pas journalise car il peut contenir des identifiants */
            this.logDebug("Request: " + json.length() + " chars");

            /* Chiffrement de la requette */
            try {
                // Compression happens before encryption, the mirror of decodeResponse, which
                // decrypts and then decompresses; the compression field records which branch ran.
                if (Constants.WS_DATA_GZIPPED) {
                    wrapper.setData(getCypher().encrypt(Gzip.compress(json), wrapper.getIv()));
                    wrapper.setCompression("gzip");
                } else {
                    wrapper.setData(getCypher().encrypt(json, wrapper.getIv()));
                    wrapper.setCompression("none");
                }
            } catch (Exception e) {
                if (!this.isForceCanceled()) {
                    // An encryption failure gives event 26620 and null; when canceled, the catch
                    // falls through and key id 11 is still set.
                    sendEventToTestController(26620);
                    return null;
                }
            }

            // Key id 11 is written only after encryption was attempted, so a returned wrapper
            // still holding key id 0 came out of the outer catch.
            wrapper.setKeyId(11);

        } catch (Exception e) {
            // A failure outside the encryption step, such as IV generation or Gson serialization,
            // gives event 26640 and null; a NullPointerException raised while reporting it is
            // ignored and the partly filled wrapper is returned.
            try {
                if (!this.isForceCanceled()) {
                    sendEventToTestController(26640);
                    return null;
                }
            } catch (NullPointerException nullpointerException) {
            }
        } catch (IncompatibleClassChangeError incompatibleClass) {
            // As in decodeResponse, this Error bypasses the Exception catches and is reported to
            // the bridge as 20110 regardless of cancellation.
            sendEventToBridge(20110);
            return null;
        }

        return wrapper;
    }

    /**
     * Callback apres expiration du timeout global
     */
    public void mainTimeoutFinished() {
        // Scheduler shutdown happens only when the watchdog was enabled; the error report below is
        // sent in every case.
        if (this.activateTimer) {
            schedulersObserve.shutdown();
            schedulersSuscribe.shutdown();
        }
        // Uses the one-argument constructor, which never starts a watchdog of its own.
        WSReportError ws = new WSReportError(mCtx);
        ws.sendTask();
    }

    /**
     * Check si le réseau est dispo ou pas
     */
    public Boolean netAvailable() {
        // getActiveNetworkInfo returns null when there is no default network, hence the null check
        // before isConnected; a network still connecting counts as unavailable.
        ConnectivityManager c = (ConnectivityManager) mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = c.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Populate Save result
     */
    public JaldeniaTestResultPrivate populateTestResult(SaveResultModelResponse result, JaldeniaTestResultPrivate response) {
        // Fills the caller's response in place and returns that same object.
        response.setResultId(result.getResultId());
        response.setResultKey(result.getResultKey());

        JaldeniaTestResultSharePrivate responseShare = new JaldeniaTestResultSharePrivate();
        responseShare.setFacebookUrl(result.getfBPictureURL());
        responseShare.setPictureUrl(result.getSharePictureURL());
        responseShare.setResultUrl(result.getResultURL());
        responseShare.setTwitterUrl(result.getTweetURL());
        response.setShare(responseShare);
        // Type 2002 reads the mobile details and 2001 the IPv4 details; start, end and best
        // networks each take the server's ISP name only where their own is null, so a locally
        // known name wins. These network objects and the sub-object matching their type must be
        // non-null.
        if (response.getNetworkStart().getType() == 2002 && response.getNetworkStart().getMobile().getIspName() == null) {
            response.getNetworkStart().getMobile().setIspName(result.getiSP());
        }

        if (response.getNetworkEnd().getType() == 2002 && response.getNetworkEnd().getMobile().getIspName() == null) {
            response.getNetworkEnd().getMobile().setIspName(result.getiSP());
        }

        if (response.getNetworkBest().getType() == 2002 && response.getNetworkBest().getMobile().getIspName() == null) {
            response.getNetworkBest().getMobile().setIspName(result.getiSP());
        }

        if (response.getNetworkStart().getType() == 2001 && response.getNetworkStart().getIpV4().getIspName() == null) {
            response.getNetworkStart().getIpV4().setIspName(result.getiSP());
        }

        if (response.getNetworkEnd().getType() == 2001 && response.getNetworkEnd().getIpV4().getIspName() == null) {
            response.getNetworkEnd().getIpV4().setIspName(result.getiSP());
        }

        if (response.getNetworkBest().getType() == 2001 && response.getNetworkBest().getIpV4().getIspName() == null) {
            response.getNetworkBest().getIpV4().setIspName(result.getiSP());
        }


        // The country record is always set but stays empty when the server sent none, and its
        // lastUpdate is then left unset.
        JaldeniaTestResultRecordPrivate resultCountryRecord = new JaldeniaTestResultRecordPrivate();
        if (result.getRecordCountry() != null) {
            resultCountryRecord.setIsp(result.getRecordCountry().getiSP());
            // Timestamps use the pattern yyyy-MM-dd HH:mm:ss read in UTC with Locale.US; on a
            // ParseException the date stays new Date(), so lastUpdate becomes the current time
            // instead of failing.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = new Date();
            try {
                date = df.parse(result.getRecordCountry().getDate());
            } catch (ParseException e) { }
            resultCountryRecord.setLastUpdate(date.getTime());
            resultCountryRecord.setValue(result.getRecordCountry().getValue());
        }
        response.setCountryRecord(resultCountryRecord);

        // Absent statistics give an empty list, never null; each entry becomes one
        // JaldeniaTestResultStatPrivate in the same order, its date parsed as for the country
        // record.
        ArrayList<JaldeniaTestResultStatPrivate> localStatArray = new ArrayList<JaldeniaTestResultStatPrivate>();
        if (result.getStatsAal1() != null) {
            for (int i = 0; i < result.getStatsAal1().size(); i++) {
                JaldeniaTestResultStatPrivate resultStatAal1 = new JaldeniaTestResultStatPrivate();
                resultStatAal1.setBrowseAverage(result.getStatsAal1().get(i).getBrowsePRAvg());
                resultStatAal1.setDownloadAverage(result.getStatsAal1().get(i).getDownloadAvg());
                resultStatAal1.setIsp(result.getStatsAal1().get(i).getiSP());
                resultStatAal1.setIspColor(result.getStatsAal1().get(i).getiSPColor());
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = new Date();
                try {
                    date = df.parse(result.getStatsAal1().get(i).getUpdateDate());
                } catch (ParseException e) { }
                resultStatAal1.setLastUpdate(date.getTime());
                resultStatAal1.setSamples(result.getStatsAal1().get(i).getSamples());
                resultStatAal1.setScoreAverage(result.getStatsAal1().get(i).getScoreAvg());
                resultStatAal1.setStreamAverage(result.getStatsAal1().get(i).getStreamPRAvg());
                resultStatAal1.setUploadAverage(result.getStatsAal1().get(i).getUploadAvg());

                localStatArray.add(resultStatAal1);
            }
        }
        response.setLocalStats(localStatArray);

        // Same mapping as the Aal1 statistics, fed from the country list into countryStats.
        ArrayList<JaldeniaTestResultStatPrivate> countryStatArray = new ArrayList<JaldeniaTestResultStatPrivate>();
        if (result.getStatsCountry() != null) {
            for (int i = 0; i < result.getStatsCountry().size(); i++) {
                JaldeniaTestResultStatPrivate jaldeniaTestResultStat = new JaldeniaTestResultStatPrivate();
                jaldeniaTestResultStat.setBrowseAverage(result.getStatsCountry().get(i).getBrowsePRAvg());
                jaldeniaTestResultStat.setDownloadAverage(result.getStatsCountry().get(i).getDownloadAvg());
                jaldeniaTestResultStat.setIsp(result.getStatsCountry().get(i).getiSP());
                jaldeniaTestResultStat.setIspColor(result.getStatsCountry().get(i).getiSPColor());
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = new Date();
                try {
                    date = df.parse(result.getStatsCountry().get(i).getUpdateDate());
                } catch (ParseException e) { }
                jaldeniaTestResultStat.setLastUpdate(date.getTime());
                jaldeniaTestResultStat.setSamples(result.getStatsCountry().get(i).getSamples());
                jaldeniaTestResultStat.setScoreAverage(result.getStatsCountry().get(i).getScoreAvg());
                jaldeniaTestResultStat.setStreamAverage(result.getStatsCountry().get(i).getStreamPRAvg());
                jaldeniaTestResultStat.setUploadAverage(result.getStatsCountry().get(i).getUploadAvg());

                countryStatArray.add(jaldeniaTestResultStat);
            }
        }
        response.setCountryStats(countryStatArray);

        response.setScore(result.getScore());

        // Geocoding is always set; with no Nominatim block from the server it is an empty object.
        JaldeniaLocationGeocodingPrivate locationGeocoding = new JaldeniaLocationGeocodingPrivate();
        if (result.getNominatim() != null) {
            locationGeocoding.setAal1(result.getNominatim().getAal1());
            locationGeocoding.setAal2(result.getNominatim().getAal2());
            locationGeocoding.setCountry(result.getNominatim().getCountryIso3166());
            locationGeocoding.setFullAddress(result.getNominatim().getFull());
            locationGeocoding.setLocality(result.getNominatim().getLocality());
        }
        response.setLocationGeocoding(locationGeocoding);

        // Unlike the country record, the local record always gets a lastUpdate: with no Aal1
        // record, or an unparsable date, it is the current time.
        JaldeniaTestResultRecordPrivate resultRecord = new JaldeniaTestResultRecordPrivate();
        if (result.getRecordAal1() != null) {
            resultRecord.setIsp(result.getRecordAal1().getiSP());
        }

        DateFormat localDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        localDf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date localDate = new Date();
        try {
            if (result.getRecordAal1() != null) {
                localDate = localDf.parse(result.getRecordAal1().getDate());
            }
        } catch (ParseException e) { }

        resultRecord.setLastUpdate(localDate.getTime());

        if (result.getRecordAal1() != null) {
            resultRecord.setValue(result.getRecordAal1().getValue());
        }
        response.setLocalRecord(resultRecord);

        return response;
    }

    /**
     * Retourne le contexte de l'application Android
     *
     * @return Contexte de l'application
     */
    public Context getContext() {
        return this.mCtx;
    }

    /**
     * Retourne l'objet de chiffrement
     *
     * @return Objet SimpleStringCypher
     */
    public SimpleStringCypher getCypher() {
        // The cypher is created once per instance in the constructor and shared by encodeRequest
        // and decodeResponse.
        return this.mCypher;
    }

    /**
     * Retourne si la requete a été interrompue
     *
     * @return true si la requete a été interrompue
     */
    public boolean isForceCanceled() {
        return this.mForceCanceled;
    }

}
