/*
 * Uploads one CustomResultModel, turned into JSON with Gson, to a URL chosen by the caller, using
 * a POST request on a single background thread. The row is deleted from CustomResultTable only
 * when the server answers HTTP 200, so a failed send leaves it for a later try. execute hands the
 * work to executeInBackground. That method skips sending while engine tests are active; otherwise
 * doInBackground picks the HTTPS or plain connection path by the URL scheme. The static TIsOk
 * flag, shared by every instance, is set false when an upload starts and true when it ends, so
 * callers can poll it.
 */
package com.jaldenia.fleet.Cid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.jaldenia.fleet.Db.CustomResultModel;
import com.jaldenia.fleet.Db.CustomResultTable;
import com.jaldenia.lib.engine.JaldeniaEngine;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public class SaveResultCustomFactory {
    private URL url = null;
    private Context ctx = null;
    /**
     * Rebuilt on each send and used only when inTheBody is false.
     */
    private HashMap<String, String> params;
    private String myUrl = "", myData = "";
    private CustomResultModel resultModel  = null;
    /**
     * Chooses the body format. When true, the JSON is sent as it is with an application/json type.
     * When false, it is sent form-encoded under keyName.
     */
    private Boolean inTheBody = true;
    private String keyName = "data";

    public SaveResultCustomFactory(Context context, CustomResultModel mResultModel, String inUrl) {
        ctx = context;
        resultModel = mResultModel;

        myData = new Gson().toJson(resultModel,CustomResultModel.class);
        myUrl = inUrl;
    }

    /**
     * Joins the entries as key=value pairs with & between them, in HashMap order, both sides
     * URL-encoded in UTF-8. For example {data={"a":1}} gives data=%7B%22a%22%3A1%7D. A null map
     * gives "".
     */
    private String getQuery(HashMap<String, String> hParam)  throws UnsupportedEncodingException {
        if (hParam == null)
            return "";

        StringBuilder result = new StringBuilder();
        boolean first = true;

        for(Map.Entry<String, String> entry : hParam.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * While tests are active, TIsOk is set true without sending, so anyone waiting moves on and
     * the row stays in the table.
     */
    private void executeInBackground(Handler handler) {
        //tests are running, do not send now
        if (JaldeniaEngine.getInstance().getInfo().isTestsActive())
        {
            TIsOk = true;
            return;
        }
        doInBackground();

        // doInBackground has already set TIsOk true in its finally block. This sets it again later
        // on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // notify here
                TIsOk = true;
            }
        });
    }

    /**
     * Used for both connect and read, so one stalled request can hold the worker for about 60
     * seconds.
     */
    private int mTimeout = 30000;
    private void sendPostRequest() {
        HttpURLConnection conn = null;
        try
        {
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(mTimeout /* milliseconds */);
            conn.setConnectTimeout(mTimeout /* milliseconds */);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",  inTheBody?"application/json":"text/plain; charset=utf-8");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            String data;
            if (inTheBody) {
                data = myData;
            } else {
                params = new HashMap<>();
                params.put(keyName, myData);
                data = getQuery(params);
            }
            writer.write(data);
            writer.flush();
            // Closing the writer also closes os. The body must be fully written before
            // getResponseCode, which sends the request and waits for the reply.
            writer.close();
            os.close();

            int responseCode=conn.getResponseCode();

            // Only an exact 200 removes the row. Other success codes such as 201, any error code
            // or an IOException leave it in the table.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                Thread.currentThread().getStackTrace()[2].getLineNumber();
                //sent, delete it from the table
                CustomResultTable db = new CustomResultTable(ctx);
                db.remove(resultModel.getId());
                db.close();
                Thread.currentThread().getStackTrace()[2].getLineNumber();
                resultModel.getId();
            }
            else {
                //record is kept to be sent later
                Thread.currentThread().getStackTrace()[2].getLineNumber();
            }
        }
        catch (IOException ex) {
        }
        finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * Same steps as sendPostRequest, but casts to HttpsURLConnection. doInBackground only calls it
     * for an https scheme, so the cast matches the opened connection.
     */
    private void sendPostRequestS() {
        Thread.currentThread().getStackTrace()[2].getLineNumber();

        HttpsURLConnection conn = null;
        try
        {
            conn = (HttpsURLConnection) url.openConnection();
            conn.setReadTimeout(mTimeout /* milliseconds */);
            conn.setConnectTimeout(mTimeout /* milliseconds */);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",  inTheBody?"application/json":"text/plain; charset=utf-8");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            String data;
            if (inTheBody) {
                data = myData;
            } else {
                params = new HashMap<>();
                params.put(keyName, myData);
                data = getQuery(params);
            }
            writer.write(data);
            writer.flush();
            writer.close();
            os.close();

            int responseCode=conn.getResponseCode();

            if (responseCode == HttpsURLConnection.HTTP_OK) {
                Thread.currentThread().getStackTrace()[2].getLineNumber();
                //sent, delete it from the table
                CustomResultTable db = new CustomResultTable(ctx);
                db.remove(resultModel.getId());
                db.close();
                Thread.currentThread().getStackTrace()[2].getLineNumber();
                resultModel.getId();
            }
            else {
                //record is kept to be sent later
                Thread.currentThread().getStackTrace()[2].getLineNumber();
            }
            Thread.currentThread().getStackTrace()[2].getLineNumber();
        }
        catch (IOException ex) {
            Thread.currentThread().getStackTrace()[2].getLineNumber();
            ex.getMessage();
        }
        finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * Public and synchronous: called directly, it blocks the caller's thread. A bad URL, a URI
     * error or a send failure is caught here, and TIsOk always ends true.
     */
    public void doInBackground() {
        TIsOk = false;
        try
        {
            url=new URL(myUrl);
            // The scheme is compared without regard to case, so HTTPS or https takes the secure
            // path and any other scheme takes the plain one.
            if(url.toURI().getScheme().equalsIgnoreCase("HTTPS"))
            {
                //secure http
                sendPostRequestS();
            }
            else
            {
                sendPostRequest();
            }


        }
        catch (IOException e)
        {

        }
        catch (Exception ex)
        {
            Thread.currentThread().getStackTrace()[2].getLineNumber();
            ex.getMessage();
        }
        finally
        {
            TIsOk = true;
        }
    }

    public void execute()
    {
        TIsOk = false;
        // Each call creates its own one-thread executor. shutdown lets the queued upload finish
        // and then lets that thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> executeInBackground(handler));
        executor.shutdown();
    }

    /**
     * One flag for all instances, so it shows whichever upload changed it last.
     */
    public static boolean TIsOk = true;

}
