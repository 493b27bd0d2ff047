/*
 * Declares the Retrofit endpoints the library posts to: authentication, coverage configuration
 * fetch and signal strength reporting. Each call is a form-encoded POST whose path carries the
 * build id and key id and whose body carries keyId, iv and data; the last two calls also send app
 * version and platform. Responses are converted into RequestWrapper and delivered through an
 * RxJava Observable, so the request runs only when that Observable is subscribed.
 */
package com.jaldenia.lib.watcher;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

interface ServiceInterface {
    /**
     * The timeout values go out as ordinary request headers named CONNECT_TIMEOUT, READ_TIMEOUT
     * and WRITE_TIMEOUT. encoded = true inserts the path values without URL-escaping, so the key
     * id string must already be valid in a URL path.
     */
    @FormUrlEncoded
    @Headers({ // used for Retrofit
            "CONNECT_TIMEOUT:20000",
            "READ_TIMEOUT:10000",
            "WRITE_TIMEOUT:10000"
    })
    @POST("authentication/b/{build_id}/i/{key_id}")
    Observable<RequestWrapper> authentication(@Path(value = "build_id", encoded = true) int buildID,
                                              @Path(value = "key_id", encoded = true) String keyID,
                                              @Field("keyId") int keyId,
                                              @Field("iv") String iv,
                                              @Field("data") String data);

    /**
     * Takes the same path and body as authentication, plus the appversion and appplatform form
     * fields.
     */
    @FormUrlEncoded
    @Headers({ // used for Retrofit
            "CONNECT_TIMEOUT:20000",
            "READ_TIMEOUT:10000",
            "WRITE_TIMEOUT:10000"
    })
    @POST("getCoverageConfig/b/{build_id}/i/{key_id}")
    Observable<RequestWrapper> getCoverageConfig(@Path(value = "build_id", encoded = true) int buildID,
                                                 @Path(value = "key_id", encoded = true) String keyID,
                                                 @Field("keyId") int keyId,
                                                 @Field("iv") String iv,
                                                 @Field("data") String data,
                                                 @Field("appversion") String appVersion,
                                                 @Field("appplatform") String appPlatform);

    /**
     * Mirrors getCoverageConfig's path parameters and form fields; only the endpoint name differs.
     */
    @FormUrlEncoded
    @Headers({ // used for Retrofit
            "CONNECT_TIMEOUT:20000",
            "READ_TIMEOUT:10000",
            "WRITE_TIMEOUT:10000"
    })
    @POST("reportSignalStrength/b/{build_id}/i/{key_id}")
    Observable<RequestWrapper> reportSignalStrength(@Path(value = "build_id", encoded = true) int buildID,
                                                    @Path(value = "key_id", encoded = true) String keyID,
                                                    @Field("keyId") int keyId,
                                                    @Field("iv") String iv,
                                                    @Field("data") String data,
                                                    @Field("appversion") String appVersion,
                                                    @Field("appplatform") String appPlatform);
}
