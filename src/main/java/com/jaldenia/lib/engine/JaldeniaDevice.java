/*
 * Holds one device description (hardware brand and model, identifiers, operating system, CPU,
 * kernel and RAM) as plain mutable fields that Gson reads from, or writes to, the JSON keys given
 * in each @SerializedName. Instances come from Gson, from the setters
 * (JaldeniaDevicePrivate.toPublic sets every field one by one), or from the copy constructor. No
 * method validates or normalizes a value. Every getter returns exactly what was last stored, so
 * unset strings stay null, unset numbers stay zero and hackedDevice stays false.
 */
package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON keys match JaldeniaDevicePrivate one for one, so the same document can fill either type.
 */
public class JaldeniaDevice {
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
     * Starts false, so when Gson parses a document without the hackedDevice key, the flag reads
     * back as false.
     */
    @SerializedName("hackedDevice")
    private boolean hackedDevice = false;
    @SerializedName("cpuBrand")
    private String cpuBrand;
    @SerializedName("cpuModel")
    private String cpuModel;
    @SerializedName("cpuArchitecture")
    private String cpuArchitecture;
    /**
     * The numeric fields have no separate "unknown" marker: a missing key and a real zero both
     * read back as 0, so callers cannot tell them apart.
     */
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
    /**
     * Stored as a long, so values above Integer.MAX_VALUE (2147483647) fit without overflow.
     */
    @SerializedName("ram")
    private long ram;

    /**
     * Because this no-arg constructor exists, Gson creates instances through it, which also
     * applies field initializers such as hackedDevice = false.
     */
    public JaldeniaDevice() {
    }

    /**
     * Copies all twenty fields through the source's getters, so later setter calls on either
     * object do not affect the other. String fields share the same String objects, which cannot
     * change in place because Java strings are immutable. A null argument throws
     * NullPointerException at the first getter call.
     */
    public JaldeniaDevice(JaldeniaDevice jaldeniaDevice) {
        this.systemBrand = jaldeniaDevice.getSystemBrand();
        this.systemModel = jaldeniaDevice.getSystemModel();
        this.jaldeNiaHashtag = jaldeniaDevice.getJaldeNiaHashtag();
        this.jaldeNiaModel = jaldeniaDevice.getJaldeNiaModel();
        this.jaldeNiaBrand = jaldeniaDevice.getJaldeNiaBrand();
        this.uuid = jaldeniaDevice.getUuid();
        this.os = jaldeniaDevice.getOs();
        this.osVersion = jaldeniaDevice.getOsVersion();
        this.osType = jaldeniaDevice.getOsType();
        this.osLanguage = jaldeniaDevice.getOsLanguage();
        this.hackedDevice = jaldeniaDevice.isHackedDevice();
        this.cpuBrand = jaldeniaDevice.getCpuBrand();
        this.cpuModel = jaldeniaDevice.getCpuModel();
        this.cpuArchitecture = jaldeniaDevice.getCpuArchitecture();
        this.cpuFrequency = jaldeniaDevice.getCpuFrequency();
        this.cpuCores = jaldeniaDevice.getCpuCores();
        this.cpuAesSupport = jaldeniaDevice.isCpuAesSupport();
        this.kernelType = jaldeniaDevice.getKernelType();
        this.kernelVersion = jaldeniaDevice.getKernelVersion();
        this.ram = jaldeniaDevice.getRam();
    }

    /**
     * Each getter returns the stored field directly, with no copy and no default substituted for
     * null.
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

    /**
     * These accessors spell JaldeNia with a capital N, while JaldeniaDevicePrivate uses jaldeNia. Code that
     * maps between the two types must use each class's own spelling.
     */
    public String getJaldeNiaBrand() {
        return this.jaldeNiaBrand;
    }

    public String getJaldeNiaHashtag() {
        return this.jaldeNiaHashtag;
    }

    public String getJaldeNiaModel() {
        return this.jaldeNiaModel;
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

    public boolean isCpuAesSupport() {
        return this.cpuAesSupport;
    }

    public boolean isHackedDevice() {
        return this.hackedDevice;
    }

    /**
     * The setters store their argument without checks, so null strings, zero and negative numbers
     * are kept exactly as given.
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

    public void setJaldeNiaBrand(String jaldeNiaBrand) {
        this.jaldeNiaBrand = jaldeNiaBrand;
    }

    public void setJaldeNiaHashtag(String jaldeNiaHashtag) {
        this.jaldeNiaHashtag = jaldeNiaHashtag;
    }

    public void setJaldeNiaModel(String jaldeNiaModel) {
        this.jaldeNiaModel = jaldeNiaModel;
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

    /**
     * Any long is accepted here, including negative values, since nothing checks the range.
     */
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
}
