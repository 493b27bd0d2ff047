/*
 * Package-private counterpart of JaldeniaDevice carrying the same twenty device fields, which Gson
 * can fill from the same JSON keys and package code can set one by one. Because the class is
 * package-private, code outside the package cannot name it. toPublic copies each field into a new
 * JaldeniaDevice for that code, while the copy constructor clones within the package. The three
 * jaldeNia fields are reached through the getnPerf and setnPerf accessors, while every other
 * accessor keeps the field's own name. No value is validated or normalized.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * Mirror of JaldeniaDevice with identical fields and JSON keys, which toPublic converts. Adding a
 * field means updating both classes, both copy constructors and toPublic.
 */
class JaldeniaDevicePrivate {
    @SerializedName("systemBrand")
    private String systemBrand;
    @SerializedName("systemModel")
    private String systemModel;
    @SerializedName("jaldeNiaHashtag")
    private String jaldeNiaHashtag;
    @SerializedName("jaldeNiaModel")
    private String jaldeNiaModel;
    @SerializedName("jaldeNiaBrand")
    private String jaldeNiaBrand;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("os")
    private String os;
    @SerializedName("osVersion")
    private String osVersion;
    @SerializedName("osType")
    private String osType;
    @SerializedName("osLanguage")
    private String osLanguage;
    /**
     * Starts false, so a document without the hackedDevice key leaves the flag false rather than
     * true.
     */
    @SerializedName("hackedDevice")
    private boolean hackedDevice = false;
    @SerializedName("cpuBrand")
    private String cpuBrand;
    @SerializedName("cpuModel")
    private String cpuModel;
    @SerializedName("cpuArchitecture")
    private String cpuArchitecture;
    @SerializedName("cpuFrequency")
    private int cpuFrequency;
    @SerializedName("cpuCores")
    private int cpuCores;
    @SerializedName("cpuAesSupport")
    private boolean cpuAesSupport;
    @SerializedName("kernelType")
    private String kernelType;
    @SerializedName("kernelVersion")
    private String kernelVersion;
    @SerializedName("ram")
    private long ram;

    /**
     * With this no-arg constructor present, Gson instantiates the class through it, so field
     * initializers such as hackedDevice = false take effect.
     */
    public JaldeniaDevicePrivate() {
    }

    /**
     * Field-for-field copy through the source's getters, giving an object unaffected by later
     * setter calls on the source. A null argument throws NullPointerException at the first getter.
     * The result stays a JaldeniaDevicePrivate, unlike toPublic.
     */
    public JaldeniaDevicePrivate(JaldeniaDevicePrivate jaldeniaDevicePrivate) {
        this.systemBrand = jaldeniaDevicePrivate.getSystemBrand();
        this.systemModel = jaldeniaDevicePrivate.getSystemModel();
        // The jaldeNia fields are read through the getnPerf accessors because this class has no
        // getJaldeNia methods, so the JaldeniaDevice spelling would not compile here.
        this.jaldeNiaHashtag = jaldeniaDevicePrivate.getnPerfHashtag();
        this.jaldeNiaModel = jaldeniaDevicePrivate.getnPerfModel();
        this.jaldeNiaBrand = jaldeniaDevicePrivate.getnPerfBrand();
        this.uuid = jaldeniaDevicePrivate.getUuid();
        this.os = jaldeniaDevicePrivate.getOs();
        this.osVersion = jaldeniaDevicePrivate.getOsVersion();
        this.osType = jaldeniaDevicePrivate.getOsType();
        this.osLanguage = jaldeniaDevicePrivate.getOsLanguage();
        this.hackedDevice = jaldeniaDevicePrivate.isHackedDevice();
        this.cpuBrand = jaldeniaDevicePrivate.getCpuBrand();
        this.cpuModel = jaldeniaDevicePrivate.getCpuModel();
        this.cpuArchitecture = jaldeniaDevicePrivate.getCpuArchitecture();
        this.cpuFrequency = jaldeniaDevicePrivate.getCpuFrequency();
        this.cpuCores = jaldeniaDevicePrivate.getCpuCores();
        this.cpuAesSupport = jaldeniaDevicePrivate.isCpuAesSupport();
        this.kernelType = jaldeniaDevicePrivate.getKernelType();
        this.kernelVersion = jaldeniaDevicePrivate.getKernelVersion();
        this.ram = jaldeniaDevicePrivate.getRam();
    }

    /**
     * Plain getters return the stored field directly; toPublic and the copy constructor read every
     * field through them.
     */
    public String getCpuArchitecture() {
        return this.cpuArchitecture;
    }

    public String getCpuBrand() {
        return this.cpuBrand;
    }

    public int getCpuCores() {
        return this.cpuCores;
    }

    public int getCpuFrequency() {
        return this.cpuFrequency;
    }

    public String getCpuModel() {
        return this.cpuModel;
    }

    public String getKernelType() {
        return this.kernelType;
    }

    public String getKernelVersion() {
        return this.kernelVersion;
    }

    public String getOs() {
        return this.os;
    }

    public String getOsLanguage() {
        return this.osLanguage;
    }

    public String getOsType() {
        return this.osType;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public long getRam() {
        return this.ram;
    }

    public String getSystemBrand() {
        return this.systemBrand;
    }

    public String getSystemModel() {
        return this.systemModel;
    }

    public String getUuid() {
        return this.uuid;
    }

    /**
     * These three accessors spell jaldeNia with a lower-case n, unlike JaldeniaDevice.
     */
    public String getnPerfBrand() {
        return this.jaldeNiaBrand;
    }

    public String getnPerfHashtag() {
        return this.jaldeNiaHashtag;
    }

    public String getnPerfModel() {
        return this.jaldeNiaModel;
    }

    public boolean isCpuAesSupport() {
        return this.cpuAesSupport;
    }

    public boolean isHackedDevice() {
        return this.hackedDevice;
    }

    /**
     * The setters take no lock and perform no checks, so nulls, zero and negative numbers are
     * stored as given.
     */
    public void setCpuAesSupport(boolean cpuAesSupport) {
        this.cpuAesSupport = cpuAesSupport;
    }

    public void setCpuArchitecture(String cpuArchitecture) {
        this.cpuArchitecture = cpuArchitecture;
    }

    public void setCpuBrand(String cpuBrand) {
        this.cpuBrand = cpuBrand;
    }

    public void setCpuCores(int cpuCores) {
        this.cpuCores = cpuCores;
    }

    public void setCpuFrequency(int cpuFrequency) {
        this.cpuFrequency = cpuFrequency;
    }

    public void setCpuModel(String cpuModel) {
        this.cpuModel = cpuModel;
    }

    public void setHackedDevice(boolean hackedDevice) {
        this.hackedDevice = hackedDevice;
    }

    public void setKernelType(String kernelType) {
        this.kernelType = kernelType;
    }

    public void setKernelVersion(String kernelVersion) {
        this.kernelVersion = kernelVersion;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsLanguage(String osLanguage) {
        this.osLanguage = osLanguage;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setRam(long ram) {
        this.ram = ram;
    }

    public void setSystemBrand(String systemBrand) {
        this.systemBrand = systemBrand;
    }

    public void setSystemModel(String systemModel) {
        this.systemModel = systemModel;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Writes the jaldeNiaBrand field. The JSON key stays jaldeNiaBrand whatever this accessor is
     * called, because Gson maps fields, not methods.
     */
    public void setnPerfBrand(String jaldeNiaBrand) {
        this.jaldeNiaBrand = jaldeNiaBrand;
    }

    public void setnPerfHashtag(String jaldeNiaHashtag) {
        this.jaldeNiaHashtag = jaldeNiaHashtag;
    }

    public void setnPerfModel(String jaldeNiaModel) {
        this.jaldeNiaModel = jaldeNiaModel;
    }

    /**
     * Builds a fresh JaldeniaDevice on every call, so changing the result never alters this object.
     * The lock excludes only other synchronized calls on this instance. The plain setters take no
     * lock, so a consistent snapshot needs writers to hold this object's monitor as well.
     */
    public synchronized JaldeniaDevice toPublic() {
        JaldeniaDevice jaldeniaDevice;
        // A new target is built on each call, so earlier results are not updated when this object
        // later changes. Callers must call again to see newer values.
        jaldeniaDevice = new JaldeniaDevice();
        jaldeniaDevice.setSystemBrand(this.getSystemBrand());
        jaldeniaDevice.setSystemModel(this.getSystemModel());
        // The names cross over here: each getnPerf value goes to the matching setJaldeNia setter,
        // so Hashtag, Model and Brand must stay paired when these lines are edited.
        jaldeniaDevice.setJaldeNiaHashtag(this.getnPerfHashtag());
        jaldeniaDevice.setJaldeNiaModel(this.getnPerfModel());
        jaldeniaDevice.setJaldeNiaBrand(this.getnPerfBrand());
        // The remaining fields keep the same name on both sides. Primitives are copied by value
        // and String references are shared, and strings cannot be changed in place.
        jaldeniaDevice.setUuid(this.getUuid());
        jaldeniaDevice.setOs(this.getOs());
        jaldeniaDevice.setOsVersion(this.getOsVersion());
        jaldeniaDevice.setOsType(this.getOsType());
        jaldeniaDevice.setOsLanguage(this.getOsLanguage());
        // hackedDevice and cpuAesSupport use the is-prefixed boolean getters on this side and
        // plain setters on the other.
        jaldeniaDevice.setHackedDevice(this.isHackedDevice());
        jaldeniaDevice.setCpuBrand(this.getCpuBrand());
        jaldeniaDevice.setCpuModel(this.getCpuModel());
        jaldeniaDevice.setCpuArchitecture(this.getCpuArchitecture());
        jaldeniaDevice.setCpuFrequency(this.getCpuFrequency());
        jaldeniaDevice.setCpuCores(this.getCpuCores());
        jaldeniaDevice.setCpuAesSupport(this.isCpuAesSupport());
        jaldeniaDevice.setKernelType(this.getKernelType());
        jaldeniaDevice.setKernelVersion(this.getKernelVersion());
        jaldeniaDevice.setRam(this.getRam());
        // Every one of the twenty fields has been set, even those that are null or zero here, so
        // none of JaldeniaDevice's initial values survive.
        return jaldeniaDevice;
    }
}
