/*
 * Lazily builds, once per process, three Retrofit clients for ServiceInterface. One uses the
 * automatic host, one the IPv4-only host and one the IPv6-only host, and all are keyed by the
 * engine's licence id. Callers pick a client through getServiceInterface, by stack constant or by
 * default. All three share a single OkHttpClient and a lenient Gson converter.
 */
package com.jaldenia.lib.engine;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 *
 * The class WebServiceSingleton initialize <b>Retrofit-2</b> web service
 */
class WebServiceSingleton
{
    /**
     * Values accepted by getServiceInterface(int) to pick the IPv4 or IPv6 client.
     */
    static final int STACK_AUTO = 0;
    static final int STACK_IPV4 = 4;
    static final int STACK_IPV6 = 6;

    /**
     * These defaults are always replaced in the constructor before any Retrofit instance is built.
     */
    String HostKeyed = "https://ws.speedprobe.example/tifaV2/";
    String HostKeyed_IPV4 = "https://ws-ipv4.speedprobe.example/tifaV2/";
    String HostKeyed_IPV6 = "https://ws-ipv6.speedprobe.example/tifaV2/";

    private static WebServiceSingleton mInstance;
    private final ServiceInterface mApiServiceAuto;
    private final ServiceInterface mApiServiceIpv4;
    private final ServiceInterface mApiServiceIpv6;

    private WebServiceSingleton()
    {
        String licenceId = EngineSingleton.getInstance().getLicenceId();
        HostKeyed = "https://" + licenceId + "-ws.speedprobe.example/tifaV2/";
        HostKeyed_IPV4 = "https://" + licenceId + "-ws-ipv4.speedprobe.example/tifaV2/";
        HostKeyed_IPV6 = "https://" + licenceId + "-ws-ipv6.speedprobe.example/tifaV2/";

        // Lenient parsing lets the converter accept JSON that is not strictly well-formed.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Connect waits up to 20 s, while reads and writes each wait up to 10 s.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        Retrofit retrofitAuto = new Retrofit.Builder()
                .baseUrl(HostKeyed)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        mApiServiceAuto = retrofitAuto.create(ServiceInterface.class);

        Retrofit retrofitIpv4 = new Retrofit.Builder()
                .baseUrl(HostKeyed_IPV4)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        mApiServiceIpv4 = retrofitIpv4.create(ServiceInterface.class);

        Retrofit retrofitIpv6 = new Retrofit.Builder()
                .baseUrl(HostKeyed_IPV6)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        mApiServiceIpv6 = retrofitIpv6.create(ServiceInterface.class);
    }

    public ServiceInterface getServiceInterface()
    {
        return mApiServiceAuto;
    }

    /**
     * Any value other than 4 or 6, including STACK_AUTO, returns the automatic client.
     */
    public ServiceInterface getServiceInterface(int iptype)
    {
        if (iptype == STACK_IPV4)
            return mApiServiceIpv4;

        if (iptype == STACK_IPV6)
            return mApiServiceIpv6;

        return mApiServiceAuto;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The licence id is read
     * once, so later changes to it do not alter the hosts.
     */
    public static synchronized WebServiceSingleton getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new WebServiceSingleton();
        }
        return mInstance;
    }
}
