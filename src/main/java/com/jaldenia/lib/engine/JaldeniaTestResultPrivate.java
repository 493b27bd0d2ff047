package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private, Gson-mapped form of a test result, turned into the public JaldeniaTestResult by
 * toPublic. Every nested part starts as a fresh default instance and both stats lists start empty.
 * A result built with the no-arg constructor, or parsed by Gson from JSON that lacks a key,
 * therefore has non-null parts. The exceptions are the three String fields, which start null.
 */
class JaldeniaTestResultPrivate {

    @SerializedName("app")
    private JaldeniaInfoAppPrivate app = new JaldeniaInfoAppPrivate();
    @SerializedName("dateEnd")
    private long dateEnd = 0;
    @SerializedName("globalTimeElapsed")
    private long globalTimeElapsed = 0;
    @SerializedName("resultId")
    private long resultId = 0;

    @SerializedName("interrupted")
    private boolean interrupted = false;
    @SerializedName("interruptEvent")
    private int interruptEvent = 20000;
    @SerializedName("interruptStep")
    private int interruptStep = 20000;
    @SerializedName("globalStatus")
    private int globalStatus = 1000;
    @SerializedName("globalBytesTransferred")
    private long globalBytesTransferred= 0;
    @SerializedName("score")
    private int score = 0;
    @SerializedName("dateStart")
    private long dateStart= 0;
    @SerializedName("device")
    private JaldeniaDevicePrivate device = new JaldeniaDevicePrivate();
    @SerializedName("environmentStart")
    private JaldeniaEnvironmentPrivate environmentStart = new JaldeniaEnvironmentPrivate();
    @SerializedName("environmentEnd")
    private JaldeniaEnvironmentPrivate environmentEnd = new JaldeniaEnvironmentPrivate();
    @SerializedName("networkStart")
    private JaldeniaNetworkPrivate networkStart = new JaldeniaNetworkPrivate();
    @SerializedName("networkEnd")
    private JaldeniaNetworkPrivate networkEnd = new JaldeniaNetworkPrivate();
    @SerializedName("networkBest")
    private JaldeniaNetworkPrivate networkBest = new JaldeniaNetworkPrivate();
    @SerializedName("locationStart")
    private JaldeniaLocationPrivate locationStart = new JaldeniaLocationPrivate();
    @SerializedName("locationUser")
    private JaldeniaLocation locationUser = new JaldeniaLocation();
    /**
     * The JSON key is "locationStartGeocoding" while the field is locationGeocoding. Renaming the
     * field leaves the wire format unchanged, but editing the annotation changes it.
     */
    @SerializedName("locationStartGeocoding")
    private JaldeniaLocationGeocodingPrivate locationGeocoding = new JaldeniaLocationGeocodingPrivate();
    @SerializedName("locationEnd")
    private JaldeniaLocationPrivate locationEnd = new JaldeniaLocationPrivate();
    @SerializedName("speed")
    private JaldeniaTestSpeedPrivate speed = new JaldeniaTestSpeedPrivate();
    @SerializedName("browse")
    private JaldeniaTestBrowsePrivate browse = new JaldeniaTestBrowsePrivate();
    @SerializedName("stream")
    private JaldeniaTestStreamPrivate stream = new JaldeniaTestStreamPrivate();
    @SerializedName("share")
    private JaldeniaTestResultSharePrivate share = new JaldeniaTestResultSharePrivate();
    /**
     * The copy constructor appends into this initial empty list, so it must stay initialized here.
     * setCountryStats can still replace it with null.
     */
    @SerializedName("countryStats")
    private List<JaldeniaTestResultStatPrivate> countryStats = new ArrayList<>();
    @SerializedName("countryRecord")
    private JaldeniaTestResultRecordPrivate countryRecord = new JaldeniaTestResultRecordPrivate();
    @SerializedName("localStats")
    private List<JaldeniaTestResultStatPrivate> localStats = new ArrayList<>();
    @SerializedName("localRecord")
    private JaldeniaTestResultRecordPrivate localRecord = new JaldeniaTestResultRecordPrivate();
    @SerializedName("config")
    private JaldeniaTestConfigPrivate config = new JaldeniaTestConfigPrivate();
    @SerializedName("ispApi")
    private JaldeniaTestIspApiPrivate ispApi = new JaldeniaTestIspApiPrivate();
    /**
     * resultKey, scenarioMetadata and scenarioRunId have no initializer and stay null until set.
     * The copy constructor and toPublic pass null through unchanged.
     */
    @SerializedName("resultKey")
    private String resultKey;
    @SerializedName("scenarioMetadata")
    private String scenarioMetadata;
    @SerializedName("scenarioRunId")
    private String scenarioRunId;

    /**
     * Constructeur.
     */
    public JaldeniaTestResultPrivate() {

    }

    /**
     * Constructeur par copie.
     * @param ntrp Objet à copier
     */
    public JaldeniaTestResultPrivate(JaldeniaTestResultPrivate ntrp) {

        // Application info
        this.app = new JaldeniaInfoAppPrivate(ntrp.getApp());

        // Id & global numbers
        this.resultId = ntrp.getResultId();
        // Primitive fields are copied by value and String fields by reference. Strings are
        // immutable, so sharing them does not let either object change the other's text.
        this.globalTimeElapsed = ntrp.getGlobalTimeElapsed();
        this.dateEnd = ntrp.getDateEnd();
        this.dateStart = ntrp.getDateStart();
        this.resultKey = ntrp.getResultKey();
        this.interrupted = ntrp.isInterrupted();
        this.interruptEvent = ntrp.getInterruptEvent();
        this.interruptStep = ntrp.getInterruptStep();
        this.globalStatus = ntrp.getGlobalStatus();
        this.globalBytesTransferred = ntrp.getGlobalBytesTransferred();
        this.score = ntrp.getScore();
        this.scenarioMetadata = ntrp.getScenarioMetadata();

        // Result
        this.device = new JaldeniaDevicePrivate(ntrp.getDevice());
        // Each nested part gets a new instance built from the source's part by that type's copy
        // constructor. Later setX calls on either object then replace only that object's part,
        // never the other's.
        this.environmentStart = new JaldeniaEnvironmentPrivate(ntrp.getEnvironmentStart());
        this.environmentEnd = new JaldeniaEnvironmentPrivate(ntrp.getEnvironmentEnd());
        this.networkStart = new JaldeniaNetworkPrivate(ntrp.getNetworkStart());
        this.networkEnd = new JaldeniaNetworkPrivate(ntrp.getNetworkEnd());
        this.networkBest = new JaldeniaNetworkPrivate(ntrp.getNetworkBest());
        this.locationStart = new JaldeniaLocationPrivate(ntrp.getLocationStart());
        this.locationUser = new JaldeniaLocation(ntrp.locationUser);
        this.locationGeocoding = new JaldeniaLocationGeocodingPrivate(ntrp.getLocationGeocoding());
        this.locationEnd = new JaldeniaLocationPrivate(ntrp.getLocationEnd());
        this.speed = new JaldeniaTestSpeedPrivate(ntrp.getSpeed());
        this.browse = new JaldeniaTestBrowsePrivate(ntrp.getBrowse());
        this.stream = new JaldeniaTestStreamPrivate(ntrp.getStream());
        this.share = new JaldeniaTestResultSharePrivate(ntrp.getShare());
        // A null list in the source stays null in the copy. Otherwise each entry is copied, in
        // order, into this object's initial empty list. An empty source list gives an empty copy,
        // not null.
        if  (ntrp.getCountryStats() != null) {
            for (int i = 0; i < ntrp.getCountryStats().size(); i++) {
                this.countryStats.add(new JaldeniaTestResultStatPrivate(ntrp.getCountryStats().get(i)));
            }
        } else {
            this.countryStats = null;
        }
        this.countryRecord = new JaldeniaTestResultRecordPrivate(ntrp.getCountryRecord());
        // Same rule as countryStats: null stays null, and entries are copied one by one in order.
        if (ntrp.getLocalStats() != null) {
            for (int i = 0; i < ntrp.getLocalStats().size(); i++) {
                this.localStats.add(new JaldeniaTestResultStatPrivate(ntrp.getLocalStats().get(i)));
            }
        } else {
            this.localStats = null;
        }
        this.localRecord = new JaldeniaTestResultRecordPrivate(ntrp.getLocalRecord());
        this.config = new JaldeniaTestConfigPrivate(ntrp.getConfig());
        this.ispApi = new JaldeniaTestIspApiPrivate(ntrp.getIspApi());
        this.scenarioRunId = ntrp.getScenarioRunId();
    }

    /**
     * Générateur
     * @return Informations de l'application
     */
    public JaldeniaInfoAppPrivate getApp() {
        // Returns the held instance itself, so changes made through it show up in this result and
        // in later toPublic output.
        return this.app;
    }

    /**
     * Générateur
     * @return Informations de test browse
     */
    public JaldeniaTestBrowsePrivate getBrowse() {
        return this.browse;
    }

    /**
     * Générateur
     * @return Configuration du test
     */
    public JaldeniaTestConfigPrivate getConfig() {
        return this.config;
    }

    /**
     * Générateur
     * @return Information sur le record de débit du pays
     */
    public JaldeniaTestResultRecordPrivate getCountryRecord() {
        return this.countryRecord;
    }

    /**
     * Générateur
     * @return Information sur l'historique des débits du pays
     */
    public List<JaldeniaTestResultStatPrivate> getCountryStats() {
        // Returns the live list, not a copy, so adding or removing entries changes this result. It
        // can be null after setCountryStats(null) or after copying a result whose list was null.
        return this.countryStats;
    }

    /**
     * Générateur
     * @return Date de fin du test
     */
    public long getDateEnd() {
        return this.dateEnd;
    }

    /**
     * Générateur
     * @return Date de début du test
     */
    public long getDateStart() {
        return this.dateStart;
    }

    /**
     * Générateur
     * @return Informations du device
     */
    public JaldeniaDevicePrivate getDevice() {
        return this.device;
    }

    /**
     * Générateur
     * @return Informations sur l'environnement de fin du test
     */
    public JaldeniaEnvironmentPrivate getEnvironmentEnd() {
        return this.environmentEnd;
    }

    /**
     * Générateur
     * @return Informations sur l'environnement de début du test
     */
    public JaldeniaEnvironmentPrivate getEnvironmentStart() {
        return this.environmentStart;
    }

    /**
     * Générateur
     * @return Octets transférés sur l'intégralité du test
     */
    public long getGlobalBytesTransferred() {
        return this.globalBytesTransferred;
    }

    /**
     * Générateur
     * @return Statut global de test
     */
    public int getGlobalStatus() {
        return this.globalStatus;
    }

    /**
     * Générateur
     * @return Durée du test
     */
    public long getGlobalTimeElapsed() {
        return this.globalTimeElapsed;
    }

    /**
     * Générateur
     * @return Evénement d'interruption
     */
    public int getInterruptEvent() {
        return this.interruptEvent;
    }

    /**
     * Générateur
     * @return Numéro de l'étape d'interruption
     */
    public int getInterruptStep() {
        return this.interruptStep;
    }

    /**
     * Générateur
     * @return API de l'ISP
     */
    public JaldeniaTestIspApiPrivate getIspApi() {
        return this.ispApi;
    }

    /**
     * Générateur
     * @return Informations sur le record de débit local
     */
    public JaldeniaTestResultRecordPrivate getLocalRecord() {
        return this.localRecord;
    }

    /**
     * Générateur
     * @return Historique des débits locaux
     */
    public List<JaldeniaTestResultStatPrivate> getLocalStats() {
        // Returns the live list, not a copy. It can be null after setLocalStats(null) or after
        // copying a result whose list was null.
        return this.localStats;
    }

    /**
     * Générateur
     * @return Informations sur la localisation de fin du test
     */
    public JaldeniaLocationPrivate getLocationEnd() {
        return this.locationEnd;
    }

    /**
     * Générateur
     * @return Informations sur le géocodage
     */
    public JaldeniaLocationGeocodingPrivate getLocationGeocoding() {
        return this.locationGeocoding;
    }

    /**
     * Générateur
     * @return Informations sur la localisation de début du test
     */
    public JaldeniaLocationPrivate getLocationStart() {
        return this.locationStart;
    }

    /**
     * Générateur
     * @return Informations sur le meilleur réseau atteint
     */
    public JaldeniaNetworkPrivate getNetworkBest() {
        return this.networkBest;
    }

    /**
     * Générateur
     * @return Informations sur le réseau de fin du test
     */
    public JaldeniaNetworkPrivate getNetworkEnd() {
        return this.networkEnd;
    }

    /**
     * Générateur
     * @return Informations sur le réseau de début du test
     */
    public JaldeniaNetworkPrivate getNetworkStart() {
        return this.networkStart;
    }

    /**
     * Générateur
     * @return ID du résultat
     */
    public long getResultId() {
        return this.resultId;
    }

    /**
     * Générateur
     * @return Clé du résultat
     */
    public String getResultKey() {
        return this.resultKey;
    }

    /**
     * Générateur
     * @return Métadonnées du scénario
     */
    public String getScenarioMetadata() {
        return this.scenarioMetadata;
    }

    /**
     * Générateur
     * @return Identifiant de test lié au scénario
     */
    public String getScenarioRunId() {
        return this.scenarioRunId;
    }

    /**
     * Générateur
     * @return Score
     */
    public int getScore() {
        return this.score;
    }

    /**
     * Générateur
     * @return Informations de partage du test
     */
    public JaldeniaTestResultSharePrivate getShare() {
        return this.share;
    }

    /**
     * Générateur
     * @return Informations sur la vitesse
     */
    public JaldeniaTestSpeedPrivate getSpeed() {
        return this.speed;
    }

    /**
     * Générateur
     * @return Informations de test stream
     */
    public JaldeniaTestStreamPrivate getStream() {
        return this.stream;
    }

    /**
     * isInterrupted
     * @return Indicateur d'interruption du test
     */
    public boolean isInterrupted() {
        return this.interrupted;
    }

    /**
     * Modifie les informations de l'application
     * @param app Informations sur l'application
     */
    public void setApp(JaldeniaInfoAppPrivate app) {
        // Stores the given instance itself. toPublic calls toPublic on this part without a null
        // check, so it must be non-null by then.
        this.app = app;
    }

    /**
     * Modifie les informations du test browse
     * @param browse Informations du test browse
     */
    public void setBrowse(JaldeniaTestBrowsePrivate browse) {
        this.browse = browse;
    }

    /**
     * Modifie la configuration du test
     * @param config Configuration du test
     */
    public void setConfig(JaldeniaTestConfigPrivate config) {
        this.config = config;
    }

    /**
     * Modifie les informations du record de vitesse du pays
     * @param countryRecord Informations du record de vitesse du pays
     */
    public void setCountryRecord(JaldeniaTestResultRecordPrivate countryRecord) {
        this.countryRecord = countryRecord;
    }

    /**
     * Modifie l'historique de vitesse du pays
     * @param countryStats Historique de la vitesse du pays
     */
    public void setCountryStats(List<JaldeniaTestResultStatPrivate> countryStats) {
        // Stores the given list itself, and null is accepted. With null, toPublic exports an empty
        // list while the copy constructor keeps null.
        this.countryStats = countryStats;
    }

    /**
     * Modifie la date de fin du test
     * @param dateEnd Date de fin du test
     */
    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    /**
     * Modifie la date de début du test
     * @param dateStart Date de début du test
     */
    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    /**
     * Modifie les informations sur le device
     * @param device Informations sur le device
     */
    public void setDevice(JaldeniaDevicePrivate device) {
        this.device = device;
    }

    /**
     * Modifie les informations sur l'environnement de fin de test
     * @param environmentEnd Informations sur l'environnement de fin de test
     */
    public void setEnvironmentEnd(JaldeniaEnvironmentPrivate environmentEnd) {
        this.environmentEnd = environmentEnd;
    }

    /**
     * Modifie les informations sur l'environnement de début de test
     * @param environmentStart Informations sur l'environnement de début de test
     */
    public void setEnvironmentStart(JaldeniaEnvironmentPrivate environmentStart) {
        this.environmentStart = environmentStart;
    }

    /**
     * Modifie le nombre d'octets transférés sur l'intégralité du test
     * @param globalBytesTransferred Nombre d'octets
     */
    public void setGlobalBytesTransferred(long globalBytesTransferred) {
        this.globalBytesTransferred = globalBytesTransferred;
    }

    /**
     * Modifie le statut global du test
     * @param globalStatus Statut global du test
     */
    public void setGlobalStatus(int globalStatus) {
        this.globalStatus = globalStatus;
    }

    /**
     * Modifie la durée du test
     * @param globalTimeElapsed Durée du test
     */
    public void setGlobalTimeElapsed(long globalTimeElapsed) {
        this.globalTimeElapsed = globalTimeElapsed;
    }

    /**
     * Modifie l'événement qui provoque un interruption
     * @param interruptEvent Code de l'événement
     */
    public void setInterruptEvent(int interruptEvent) {
        this.interruptEvent = interruptEvent;
    }

    /**
     * Modifie l'étape qui provoque un interruption
     * @param interruptStep Code de l'étape
     */
    public void setInterruptStep(int interruptStep) {
        this.interruptStep = interruptStep;
    }

    /**
     * Modifie l'indicateur d'interruption
     * @param interrupted Indicateur d'interruption
     */
    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    /**
     * Modifie les informations de l'API Isp
     * @param ispApi Informations de l'API Isp
     */
    public void setIspApi(JaldeniaTestIspApiPrivate ispApi) {
        // Unlike the other nested parts, a null ispApi is tolerated by toPublic, which then skips
        // it.
        this.ispApi = ispApi;
    }

    /**
     * Modifie les informations de record de vitesse locale
     * @param localRecord Informations de record de vitesse locale
     */
    public void setLocalRecord(JaldeniaTestResultRecordPrivate localRecord) {
        this.localRecord = localRecord;
    }

    /**
     * Modifie l'historique des vitesses locales
     * @param localStats Historique des vitesses locales.
     */
    public void setLocalStats(List<JaldeniaTestResultStatPrivate> localStats) {
        // Stores the given list itself, and null is accepted. With null, toPublic exports an empty
        // list while the copy constructor keeps null.
        this.localStats = localStats;
    }

    /**
     * Modifie les informations sur la géolocalisation de fin du test
     * @param locationEnd Informations sur la géolocalisation de fin du test
     */
    public void setLocationEnd(JaldeniaLocationPrivate locationEnd) {
        this.locationEnd = locationEnd;
    }

    /**
     * Modifie les informations sur le géocodage
     * @param locationGeocoding Informations sur le géocodage
     */
    public void setLocationGeocoding(JaldeniaLocationGeocodingPrivate locationGeocoding) {
        this.locationGeocoding = locationGeocoding;
    }

    /**
     * Modifie les informations sur la géolocalisation de début du test
     * @param locationStart Informations sur la géolocalisation de début du test
     */
    public void setLocationStart(JaldeniaLocationPrivate locationStart) {
        this.locationStart = locationStart;
    }

    /**
     * Modifie les informations sur le meilleur réseau atteint
     * @param networkBest Informations sur le meilleur réseau atteint
     */
    public void setNetworkBest(JaldeniaNetworkPrivate networkBest) {
        this.networkBest = networkBest;
    }

    /**
     * Modifie les informations sur le réseau de fin du test
     * @param networkEnd Informations sur le réseau de fin du test
     */
    public void setNetworkEnd(JaldeniaNetworkPrivate networkEnd) {
        this.networkEnd = networkEnd;
    }

    /**
     * Modifie les informations sur le réseau de début du test
     * @param networkStart Informations sur le réseau de début du test
     */
    public void setNetworkStart(JaldeniaNetworkPrivate networkStart) {
        this.networkStart = networkStart;
    }

    /**
     * Modifie l'ID du résultat
     * @param resultId ID du résultat
     */
    public void setResultId(long resultId) {
        this.resultId = resultId;
    }

    /**
     * Modifie la clé du résultat
     * @param resultKey Clé du résultat
     */
    public void setResultKey(String resultKey) {
        this.resultKey = resultKey;
    }

    /**
     * Modifie les métadonnées de scénario
     * @param scenarioMetadata Métadonnées du scénario
     */
    public void setScenarioMetadata(String scenarioMetadata) {
        this.scenarioMetadata = scenarioMetadata;
    }

    /**
     * Modifie l'identifiant de test lié au scénario
     * @param scenarioRunId Identifiant de test
     */
    public void setScenarioRunId(String scenarioRunId) {
        this.scenarioRunId = scenarioRunId;
    }

    /**
     * Modifie le score
     * @param score Score
     */
    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Modifie les informations de partage
     * @param share Informations de partage
     */
    public void setShare(JaldeniaTestResultSharePrivate share) {
        this.share = share;
    }

    /**
     * Modifie les informations sur les tests de vitesse
     * @param speed Informations sur les tests de vitesse
     */
    public void setSpeed(JaldeniaTestSpeedPrivate speed) {
        this.speed = speed;
    }

    /**
     * Modifie les informations sur le test de stream
     * @param stream Informations sur le test de stream
     */
    public void setStream(JaldeniaTestStreamPrivate stream) {
        this.stream = stream;
    }

    /**
     * toPublic
     * @return La version public du résultat du test
     */
    public synchronized JaldeniaTestResult toPublic() {
        // Builds a new public result from the current values on each call. Synchronized on this
        // instance, so concurrent toPublic calls on the same result run one at a time.
        JaldeniaTestResult result = new JaldeniaTestResult();

        result.setApp(getApp().toPublic());

        // Id & global numbers
        result.setResultId(this.getResultId());
        result.setGlobalTimeElapsed(this.getGlobalTimeElapsed());
        result.setDateEnd(this.getDateEnd());
        result.setDateStart(this.getDateStart());
        result.setResultKey(this.getResultKey());
        result.setInterrupted(this.isInterrupted());
        result.setInterruptEvent(this.getInterruptEvent());
        result.setInterruptStep(this.getInterruptStep());
        result.setGlobalStatus(this.getGlobalStatus());
        result.setGlobalBytesTransferred(this.getGlobalBytesTransferred());
        result.setScore(this.getScore());
        result.setScenarioMetadata(this.getScenarioMetadata());

        // Result
        result.setDevice(this.getDevice().toPublic());
        // Every nested part except ispApi is dereferenced here without a null check, so each must
        // be non-null when this runs.
        result.setEnvironmentStart(this.getEnvironmentStart().toPublic());
        result.setEnvironmentEnd(this.getEnvironmentEnd().toPublic());
        result.setNetworkStart(this.getNetworkStart().toPublic());
        result.setNetworkEnd(this.getNetworkEnd().toPublic());
        result.setNetworkBest(this.getNetworkBest().toPublic());
        result.setLocationStart(this.getLocationStart().toPublic());
        result.setLocationGeocoding(this.getLocationGeocoding().toPublic());
        result.setLocationEnd(this.getLocationEnd().toPublic());
        result.setSpeed(this.getSpeed().toPublic());
        result.setBrowse(this.getBrowse().toPublic());
        result.setStream(this.getStream().toPublic());
        result.setShare(this.getShare().toPublic());
        result.setLocalRecord(this.getLocalRecord().toPublic());
        result.setCountryRecord(this.getCountryRecord().toPublic());
        result.setConfig(this.getConfig().toPublic());
        // When ispApi is null, setIspApi is not called and the public result keeps its own default
        // for that field.
        if (this.getIspApi() != null){
            result.setIspApi(this.getIspApi().toPublic());
        }

        // Scenario
        result.setScenarioRunId(this.getScenarioRunId());

        // Historique
        List<JaldeniaTestResultStat> dataList;
        // A null stats list becomes an empty list, so the public result always receives a non-null
        // list from here. Each entry goes through its own toPublic, in order.
        if (this.getCountryStats() != null) {
            dataList = new ArrayList<>();
            for (int i = 0; i < this.getCountryStats().size(); i++) {
                dataList.add(this.getCountryStats().get(i).toPublic());
            }
        } else {
            dataList = new ArrayList<>();
        }
        result.setCountryStats(dataList);
        // dataList is reassigned to a fresh list before the local stats are added. The public
        // result's countryStats and localStats are therefore never the same list object.
        if (this.getLocalStats() != null) {
            dataList = new ArrayList<>();
            for (int i = 0; i < this.getLocalStats().size(); i++) {
                dataList.add(this.getLocalStats().get(i).toPublic());
            }
        } else {
            dataList = new ArrayList<>();
        }
        result.setLocalStats(dataList);

        return result;
    }
}
