/*
 * Probes a fixed set of ports on a remote test host over HTTP and HTTPS and reports which ones
 * answered successfully. The constructor picks the IPv4 or IPv6 host and calls setPorts, which
 * loads the port lists from Constants and marks every port false. getListOpenedPorts then fires
 * one asynchronous request per port. Each callback marks its port and calls pushCounter. When the
 * callback count reaches the number of distinct ports, pushCounter hands the successful ports to
 * the matching network object of EngineSingleton.
 */
package com.jaldenia.lib.engine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Service class that execute In background the opened Ports verification on distant Server
 */

public class OpenPortsChecker extends LogClass
{
    /**
     * Defaults to ipV4 but the constructor always overwrites it, and pushCounter reads it to
     * choose the IPv6 or IPv4 network object.
     */
    String mProtocol = "ipV4";

    private String mUrlIPV4 = "test-ipv4.portcheck.example";
    private String mUrlIPV6 = "test-ipv6.portcheck.example";
    /**
     * The host chosen in the constructor, without scheme or port.
     */
    String mUrl;

    private ArrayList<Integer> listToCheck = new ArrayList<>();
    private ArrayList<Integer> listToCheckS = new ArrayList<>();
    /**
     * Maps each distinct port from both lists to whether a request to it succeeded.
     */
    private HashMap<Integer, Boolean> mlistPort = new HashMap<>();

    /**
     * Number of finished callbacks, whether they succeeded or failed; only pushCounter changes it
     * after setPorts.
     */
    private int counter = 0;

    /**
     * Constructor that prepares the OpenedPort verification with given protocol
     * @param protocol ipV4 or ipV6
     */
    public OpenPortsChecker(String protocol)
    {
        logDebug("*************************************************************************************");
        logDebug("Check opened ports for " + protocol);
        logDebug("*************************************************************************************");

        this.mProtocol = protocol;
        // The match is exact and case-sensitive, so any value other than "ipV6" probes the IPv4
        // host.
        this.mUrl = protocol.equals("ipV6") ? this.mUrlIPV6 : this.mUrlIPV4;
        setPorts();
    }

    /**
     * Method that execute the opened port verification by checking the associated list of port with given parameters
     */
    public void getListOpenedPorts() {
        for (final Integer keyPort : this.listToCheck) {


            // A new client is built per port; connect, write and read each time out after 5
            // seconds, so a silent port ends in onFailure.
            final OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .build();
            String url = "http://" + this.mUrl + ":" + keyPort;
            Request request = new Request.Builder().url(url).build();
            Call response = client.newCall(request);
            // enqueue returns at once, so this method finishes before any result exists, and
            // results appear only through pushCounter.
            response.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    logDebug(mProtocol + " port " + keyPort + " onFailure");
                    pushCounter();

                }

                @Override
                public void onResponse(Call call, final Response response) {
                    // isSuccessful covers status codes 200 to 299; any other status leaves the
                    // port false but still counts toward completion.
                    if (response.isSuccessful()) {
                        logDebug(mProtocol + " port " + keyPort + " isSuccessful");
                        mlistPort.put(keyPort, true);
                    }
                    // Closing the response releases its connection back to the client.
                    response.close();
                    pushCounter();
                }
            });
        }

        for (final Integer portToCheckS : this.listToCheckS) {

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .build();
            String url = "https://" + this.mUrl + ":" + portToCheckS;
            Request request = new Request.Builder().url(url).build();
            Call response = client.newCall(request);
            response.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    logDebug(mProtocol + " port " + portToCheckS + " onFailure");
                    pushCounter();

                }

                @Override
                public void onResponse(Call call, final Response response) {
                    if (response.isSuccessful()) {
                        logDebug(mProtocol + " port " + portToCheckS + " isSuccessful");
                        mlistPort.put(portToCheckS, true);
                    }
                    response.close();
                    pushCounter();
                }
            });

        }
    }

    /**
     * Synchronized method that do some verification for calculating opened port to request
     * The traitement is done when the full list of port is checked
     */
    public synchronized void pushCounter()
    {
        this.counter++;
        // For example, 3 HTTP and 2 HTTPS distinct ports give a map size of 5, so the fifth
        // callback publishes; with no ports, nothing is published.
        if (this.counter == this.mlistPort.size())
        {
            ArrayList<Integer> results = new ArrayList<Integer>();

            for(Integer entry : this.mlistPort.keySet())
            {
                // Only ports whose value is true are published.
                if(this.mlistPort.get(entry) != null) {
                    if(this.mlistPort.get(entry)) {
                        results.add(entry);
                    }
                }
            }

            (this.mProtocol.equals("ipV6") ? EngineSingleton.getInstance().getNetwork().getIpV6() : EngineSingleton.getInstance().getNetwork().getIpV4()).setOpenedPorts(results);
        }
    }

    /**
     * Method that initialize the HashMap of port to check
     */
    public void setPorts()
    {

        // addAll copies the constant entries into a fresh list for this checker.
        this.listToCheck = new ArrayList<Integer>()
        {{
            addAll(Constants.NETWORK_PORT_TO_CHECK_HTTP);
        }};
        this.listToCheckS = new ArrayList<Integer>()
        {{
            addAll(Constants.NETWORK_PORT_TO_CHECK_HTTPS);
        }};

        // A port listed for both HTTP and HTTPS becomes a single key here.
        this.mlistPort = new HashMap<>();
        for(Integer i : this.listToCheck)
        {
            this.mlistPort.put(i, false);
        }

        for(Integer i : this.listToCheckS)
        {
            this.mlistPort.put(i, false);
        }

        // Resetting the counter lets a new round of callbacks reach the map size again.
        this.counter = 0;
    }
}
