/*
 * Sends HTTP requests through HttpURLConnection and returns each outcome as an HttpResultHandler.
 * makeRequest appends URL-encoded query parameters, writes an optional JSON body for POST, reads
 * the whole response as text and hands it to manageResponse. That method parses the text as JSON
 * and, when it carries data, an IV and a key id, decrypts it with SimpleStringCypher. post first
 * wraps its JSON in an EncryptModel envelope built with a fresh IV. A failure at any I/O step
 * returns a result holding the URL and the sent body, with no code or content set.
 */
package com.jaldenia.lib.engine;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class Transaction {
    private static String K_ACCEPT = "Accept";
    private static final String K_CONTENT_TYPE = "Content-Type";

    private static final String V_APPLICATION_JSON = "application/json";
    private static final int STATUS_ERROR = -1;

    public enum Method {
        POST,
        PUT,
        UPDATE,
        GET,
        DELETE
    }

    public Transaction() {
    }

    /**
     * Builds the query string from the map: null or empty gives "", and {"q":"a b"} gives
     * "?q=a+b". Only values are encoded, keys are not, and parameter order follows HashMap
     * iteration order.
     */
    private static String genParams(HashMap<String, String> p) {
        String params = "";
        if(p != null && p.size() > 0) {
            params += "?";
            for(Map.Entry<String, String> param: p.entrySet()) {
                // After the leading "?" the length is 1, so the first pair gets no separator and
                // each later pair is prefixed with "&".
                if(params.length() > 1) params += "&";

                try {
                    params += param.getKey() + "=" + URLEncoder.encode(param.getValue(), "UTF-8");
                }
                catch (UnsupportedEncodingException ignored) {}
            }
        }
        return params;
    }

    /**
     * Each call generates a new IV for the envelope. If building the JSON fails, an empty object
     * is returned and sent instead.
     */
    private static JSONObject generatePostJSON(String jsonString) {
        JSONObject jo;
        try {
            SimpleStringCypher cipher = new SimpleStringCypher();
            EncryptModel postModel = new EncryptModel(cipher.generateIV(), jsonString);
            jo = postModel.getJSON();
        }
        catch (JSONException j) {
            jo = new JSONObject();
        }
        return jo;
    }

    private static HttpResultHandler manageResponse(int code, String contentReceived, String url, Method method) {
        return manageResponse(code, contentReceived, url, method, null);
    }

    /**
     * A STATUS_ERROR code leaves code, content and JSON unset. For any other code, a body that is
     * not JSON leaves json unset. Only a body holding all three envelope fields is decrypted, and
     * if the decrypted text is not JSON, json stays set and encrypted is not set.
     */
    private static HttpResultHandler manageResponse(int code, String contentReceived, String url, Method method, String contentSended) {
        HttpResultHandler result = new HttpResultHandler();

        result.url = url;
        result.contentSended = contentSended;
        result.method = method;

        if(code != STATUS_ERROR) {
            result.code = code;

            try {
                result.contentReceived = contentReceived;
                JSONObject jo = result.json = new JSONObject(contentReceived);
                EncryptModel em = new EncryptModel(jo);
                if(em.getData()!=null && em.getIv()!=null && em.getKeyId()!=null) {
                    SimpleStringCypher cipher = new SimpleStringCypher();

                    result.dataDecrypted = cipher.decrypt(em.getData(), em.getIv());
                    result.jsonDecrypted = new JSONObject(result.dataDecrypted);
                    result.encrypted = true;
                }
            }
            catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * Output is enabled here for every request, and makeRequest then turns it off for any method
     * other than POST.
     */
    private static synchronized HttpURLConnection getUrlConnection(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        conn.setConnectTimeout(TransactionConfig.CONNECTION_TIMEOUT);
        conn.setReadTimeout(TransactionConfig.SO_TIMEOUT);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestProperty(K_CONTENT_TYPE, V_APPLICATION_JSON);

        return conn;
    }

    public static HttpResultHandler post(String url, HashMap<String, String> params, JSONObject jo) {
        String encoded = null;

        if(jo != null) {
            JSONObject jsonEncoded;

            // A null jo sends no body. Otherwise the body sent is the envelope's JSON text, not jo
            // itself.
            jsonEncoded = generatePostJSON(jo.toString());

            encoded = jsonEncoded.toString();
        }
        return postRaw(url, params, encoded);
    }

    public static HttpResultHandler postRaw(String url, HashMap<String, String> params, String jo) {
        return makeRequest(url, params, jo, Method.POST);
    }

    public static HttpResultHandler get(String url, HashMap<String, String> p) {
        return makeRequest(url, p, null, Method.GET);
    }

    public static HttpResultHandler makeRequest(String p, HashMap<String, String> params, String jsonToPost, Method method) {
        String urlString = p + genParams(params);
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (IOException e) {
            // A malformed URL raises MalformedURLException, an IOException, so it ends here before
            // any connection is opened.
            return manageResponse(STATUS_ERROR, null, urlString, Method.POST, jsonToPost);
        }

        HttpURLConnection urlConnection = null;
        try {
            urlConnection = getUrlConnection(url);
        } catch (IOException e) {
            return manageResponse(STATUS_ERROR, null, urlString, Method.POST, jsonToPost);
        }

        try {
            // Any method other than POST, including PUT and DELETE, is sent as GET.
            urlConnection.setRequestMethod((method == Method.POST)?"POST":"GET");
        } catch (ProtocolException ignored) {}

        urlConnection.setDoOutput(method == Method.POST);

        if(method == Method.POST &&  jsonToPost != null) {
            // The length is the UTF-8 byte count, not the character count: {"a":"é"} is 9
            // characters but 10 bytes.
            urlConnection.setRequestProperty("Content-Length", Integer.toString(jsonToPost.getBytes(Charset.forName("UTF-8")).length));

            try {
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.write(jsonToPost.getBytes(Charset.forName("UTF-8")));
                wr.flush();
                wr.close();
            } catch (IOException e) {
                e.getMessage();
                return manageResponse(STATUS_ERROR, null, urlString, Method.POST, jsonToPost);
            }
        }

        int code;
        try {
            code = urlConnection.getResponseCode();
        } catch (IOException e) {
            e.getMessage();
            return manageResponse(STATUS_ERROR, null, urlString, Method.POST, jsonToPost);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.getMessage();
            return manageResponse(STATUS_ERROR, null, urlString, Method.POST, jsonToPost);
        }

        BufferedReader reader = null;
        String jsonFromServer = null;

        try {
            // For status codes of 400 and above, HttpURLConnection throws from getInputStream, so
            // those responses end as error results without their code. The reader uses the
            // platform default charset.
            reader = new BufferedReader(new InputStreamReader(
                    urlConnection.getInputStream()));

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so every line, including the last, ends with a
                // single "\n".
                sb.append(line + "\n");
            }
            jsonFromServer = sb.toString();
        } catch (IOException e) {
            e.getMessage();
            return manageResponse(STATUS_ERROR, null, urlString, Method.POST, jsonToPost);
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {}
            }
            // Disconnecting in finally releases the connection on both the success and the
            // read-error paths.
            urlConnection.disconnect();
        }

        return manageResponse(code, jsonFromServer, urlString, Method.POST, jsonToPost);
    }
}
