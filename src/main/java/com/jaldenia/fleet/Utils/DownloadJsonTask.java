/*
 * Fetches a JSON object over HTTP on an AsyncTask background thread, configured through the
 * protected fields before execution. A non-empty FAKE_RESPONSE is parsed and returned without any
 * network call. Otherwise a GET is sent, or a POST with POSTDATA as a UTF-8 JSON body, and the
 * status code and message are stored; only a 200 response body is parsed and returned. Every other
 * outcome, including any thrown exception, yields null, and an opened connection is disconnected
 * in every case.
 */
package com.jaldenia.fleet.Utils;

import android.os.AsyncTask;

import com.jaldenia.fleet.ConstantApp.Constants;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class DownloadJsonTask extends AsyncTask<Void, String, JSONObject> {

    /**
     * Set from the server before the 200 check, so a caller can tell a non-200 reply from a
     * failure; it keeps its previous value, 0 on a new task, if the request fails first or
     * FAKE_RESPONSE is used.
     */
    protected int HTTP_RESPONSE_CODE;
    protected String HTTP_RESPONSE_MESSAGE;
    protected String FAKE_RESPONSE;
    protected String URL;
    protected String POSTDATA = null;
    /**
     * Both timeouts are in milliseconds and go to setConnectTimeout and setReadTimeout; when
     * either expires an exception is thrown and caught below, so the task returns null.
     */
    protected int CONNECTION_TIMEOUT = 5000;
    protected int SO_TIMEOUT = 5000;

    @Override
    public JSONObject doInBackground(Void... params) {
            HttpURLConnection connection = null;
        try {
            if(Constants.LogToFile)
                SystemUtils.toFile("DownJTask Let's go", Boolean.TRUE);

            if(FAKE_RESPONSE != null && !FAKE_RESPONSE.isEmpty()){
                return new JSONObject(FAKE_RESPONSE);
            }

            URL url = new URL(this.URL);
            if(Constants.LogToFile)
                SystemUtils.toFile("DownJTask url : "+this.URL, Boolean.TRUE);

            connection = (HttpURLConnection)url.openConnection();
            connection.setConnectTimeout(this.CONNECTION_TIMEOUT);
            connection.setReadTimeout(this.SO_TIMEOUT);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            // A non-null POSTDATA selects POST, even when it is an empty string.
            if(this.POSTDATA != null) {
                connection.setRequestMethod("POST");
            } else {
                connection.setRequestMethod("GET");
            }

            if(this.POSTDATA != null) {
                // The body is declared as UTF-8, so it is sent as UTF-8 bytes
                byte[] body = this.POSTDATA.getBytes(StandardCharsets.UTF_8);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                // Length is the byte count, not the char count: {"a":"é"} is 9 chars but 10 UTF-8
                // bytes.
                connection.setRequestProperty("Content-Length", Integer.toString(body.length));
                connection.setDoOutput(true);

                if(Constants.LogToFile)
                    SystemUtils.toFile("DownJTask : Send the post out POSTDATA : "+this.POSTDATA, Boolean.TRUE);

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());

                wr.write(body);
                wr.flush();
                wr.close();
            }

            this.HTTP_RESPONSE_CODE = connection.getResponseCode();
            this.HTTP_RESPONSE_MESSAGE = connection.getResponseMessage();

            if(connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                InputStreamReader isr = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
                BufferedReader reader = new BufferedReader(isr);

                String contentType = connection.getContentType();
                if(Constants.LogToFile)
                    SystemUtils.toFile("DownJTask : ContentType : "+connection.getContentType(), Boolean.TRUE);


                // Read Server Response
                StringBuilder buffer = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    // Append server response in string
                    buffer.append(line + "\n");
                }

                reader.close();

                String result = buffer.toString();
                int contentLength = result.length();

                if(Constants.LogToFile)
                    SystemUtils.toFile("DownJTask : ContentSize : "+result.length(), Boolean.TRUE);
                if(Constants.LogToFile)
                    SystemUtils.toFile("DownJTask : Body : "+result, Boolean.TRUE);

                // A 200 body that is not a JSON object throws here and ends as a null result.
                JSONObject JsonResult = new JSONObject(result);
                return JsonResult;

            } else {
                int retCode = connection.getResponseCode();
                String retMsg = connection.getResponseMessage();
                if(Constants.LogToFile)
                    SystemUtils.toFile("DownJTask : ResponseCode"+connection.getResponseCode() + " - " + connection.getResponseMessage(), Boolean.TRUE);

                }

        } catch(Exception e) {
            String Errmsg = e.getMessage();
            String retMsg = e.getMessage();
            if(Constants.LogToFile)
                SystemUtils.toFile("DownJTask : Exception : "+e.getMessage(), Boolean.TRUE);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached on a non-200 status or after a caught exception.
        return null;
    }
}
