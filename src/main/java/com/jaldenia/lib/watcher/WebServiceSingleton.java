/*
 * Builds the single Retrofit client used for the web service and hands out its ServiceInterface.
 * The base host is chosen once, when the instance is first created, from a licence preference read
 * through WatcherSingleton's app context.
 */
package com.jaldenia.lib.watcher;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

class WebServiceSingleton {

    private static volatile WebServiceSingleton mInstance = null;

    private final ServiceInterface apiService;
    /**
     * Default base URL, replaced in the constructor when a licence value is stored.
     */
    String HostKeyed = "https://ws.netmeter.example/tifaV2/";

    private WebServiceSingleton() {
        String licences = Prefs.getString(WatcherSingleton.getInstance().getAppContext(), "SETTINGS.LICENCES", "");
        // Requires more than one character, so an empty or one-character value keeps the default
        // host; otherwise the value followed by "-ws" becomes the start of the host name.
        if (licences.length() > 1) {
            this.HostKeyed = "https://" + licences + "-ws.netmeter.example/tifaV2/";
        }

        // Each call gets 30 s limits for connect, write and read, inside the 60 s limit sendTask
        // sets on the whole call.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HostKeyed)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Created once, so changing the licence preference after the first getInstance call does
        // not change the host used.
        apiService = retrofit.create(ServiceInterface.class);
    }

    public static WebServiceSingleton getInstance() {
        if (mInstance == null) {
            synchronized (WebServiceSingleton.class) {
                if (mInstance == null) {
                    mInstance = new WebServiceSingleton();
                }
            }
        }
        return mInstance;
    }

    public ServiceInterface getServiceInterface() {
        return apiService;
    }

}
