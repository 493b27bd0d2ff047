/*
 * Declares the backend's HTTP calls as Retrofit methods, and Retrofit builds the implementation at
 * runtime. All calls except getLocalisation share one shape. The path is the endpoint name plus
 * "/b/{build_id}/i/{key_id}", resolved against the base URL of the Retrofit instance. The
 * form-encoded body holds keyId, iv, data and compression, and the reply is parsed into
 * RequestWrapper and delivered through an RxJava Observable. With the usual RxJava 2 call adapter,
 * nothing is sent until the Observable is subscribed, and each subscription sends its own request.
 */
package com.jaldenia.lib.engine;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Interface to use retrofit2 library
 */
interface ServiceInterface {

    /**
     * Both path values use encoded = true, so Retrofit does not percent-escape them. pathKeyId
     * must therefore already be URL-safe, and a slash inside it would add a path segment. The path
     * key id is a String while the form keyId is an int, and nothing here ties the two together,
     * so callers must pass both.
     */
    @FormUrlEncoded
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:10000", "WRITE_TIMEOUT:10000"})
    @POST("authentication/b/{build_id}/i/{key_id}")
    Observable<RequestWrapper> authentication(@Path(value = "build_id", encoded = true) int buildId,
                                              @Path(value = "key_id", encoded = true) String pathKeyId,
                                              @Field("keyId") int keyId,
                                              @Field("iv") String iv,
                                              @Field("data") String data,
                                              @Field("compression") String compression);

    /**
     * CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT go out as ordinary request headers; Retrofit
     * itself gives them no meaning, so they act only through code in the HTTP client that reads
     * them.
     */
    @FormUrlEncoded
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:10000", "WRITE_TIMEOUT:10000"})
    @POST("getBrowseConfig/b/{build_id}/i/{key_id}")
    Observable<RequestWrapper> getBrowseConfig(@Path(value = "build_id", encoded = true) int buildId,
                                               @Path(value = "key_id", encoded = true) String pathKeyId,
                                               @Field("keyId") int keyId,
                                               @Field("iv") String iv,
                                               @Field("data") String data,
                                               @Field("compression") String compression);

    /**
     * The header values here are 2000 for all three, which is a tenth of the 20000 connect value
     * and a fifth of the 10000 read and write values used by most other endpoints.
     */
    @FormUrlEncoded
    @Headers({"CONNECT_TIMEOUT:2000", "READ_TIMEOUT:2000", "WRITE_TIMEOUT:2000"})
    @POST("getHniList/b/{build_id}/i/{key_id}")
    Observable<RequestWrapper> getHniList(@Path(value = "build_id", encoded = true) int buildId,
                                          @Path(value = "key_id", encoded = true) String pathKeyId,
                                          @Field("keyId") int keyId,
                                          @Field("iv") String iv,
                                          @Field("data") String data,
                                          @Field("compression") String compression);

    /**
     * This endpoint gives an absolute URL, which Retrofit uses in place of the base URL. It takes
     * no parameters and no form body, so the POST is sent with an empty body. Its reply is still
     * declared as RequestWrapper.
     */
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:10000", "WRITE_TIMEOUT:10000"})
    @POST("http://maps.googleapis.com/maps/api/geocode/json")
    Observable<RequestWrapper> getLocalisation();

    @FormUrlEncoded
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:10000", "WRITE_TIMEOUT:10000"})
    @POST("getPoolList/b/{build_id}/i/{key_id}")
    Observable<RequestWrapper> getPoolList(@Path(value = "build_id", encoded = true) int buildId,
                                           @Path(value = "key_id", encoded = true) String pathKeyId,
                                           @Field("keyId") int keyId,
                                           @Field("iv") String iv,
                                           @Field("data") String data,
                                           @Field("compression") String compression);

    @FormUrlEncoded
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:10000", "WRITE_TIMEOUT:10000"})
    @POST("getServers/b/{build_id}/i/{key_id}")
    Observable<RequestWrapper> getServers(@Path(value = "build_id", encoded = true) int buildId,
                                          @Path(value = "key_id", encoded = true) String pathKeyId,
                                          @Field("keyId") int keyId,
                                          @Field("iv") String iv,
                                          @Field("data") String data,
                                          @Field("compression") String compression);

    /**
     * Apart from the endpoint name, the request is identical to its neighbours, so the server can
     * tell these calls apart only by the first path segment.
     */
    @FormUrlEncoded
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:10000", "WRITE_TIMEOUT:10000"})
    @POST("getStreamConfig/b/{build_id}/i/{key_id}")
    Observable<RequestWrapper> getStreamConfig(@Path(value = "build_id", encoded = true) int buildId,
                                               @Path(value = "key_id", encoded = true) String pathKeyId,
                                               @Field("keyId") int keyId,
                                               @Field("iv") String iv,
                                               @Field("data") String data,
                                               @Field("compression") String compression);

    /**
     * getStreams and getStreamsMpd are the only endpoints whose read and write header values are
     * raised to 20000, equal to their connect value.
     */
    @FormUrlEncoded
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    @POST("getStreams/b/{build_id}/i/{key_id}")
    Observable<RequestWrapper> getStreams(@Path(value = "build_id", encoded = true) int buildId,
                                          @Path(value = "key_id", encoded = true) String pathKeyId,
                                          @Field("keyId") int keyId,
                                          @Field("iv") String iv,
                                          @Field("data") String data,
                                          @Field("compression") String compression);

    /**
     * Header values and parameters match getStreams exactly; only the first path segment differs.
     */
    @FormUrlEncoded
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:20000", "WRITE_TIMEOUT:20000"})
    @POST("getStreamsMpd/b/{build_id}/i/{key_id}")
    Observable<RequestWrapper> getStreamsMpd(@Path(value = "build_id", encoded = true) int buildId,
                                             @Path(value = "key_id", encoded = true) String pathKeyId,
                                             @Field("keyId") int keyId,
                                             @Field("iv") String iv,
                                             @Field("data") String data,
                                             @Field("compression") String compression);

    /**
     * buildId is an int, so it renders as plain decimal digits, for example 42 gives
     * "hello/b/42/i/" followed by the key id. A negative value keeps its leading minus sign.
     */
    @FormUrlEncoded
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:10000", "WRITE_TIMEOUT:10000"})
    @POST("hello/b/{build_id}/i/{key_id}")
    Observable<RequestWrapper> hello(@Path(value = "build_id", encoded = true) int buildId,
                                     @Path(value = "key_id", encoded = true) String pathKeyId,
                                     @Field("keyId") int keyId,
                                     @Field("iv") String iv,
                                     @Field("data") String data,
                                     @Field("compression") String compression);

    /**
     * With the standard adapter, the Observable emits one RequestWrapper and completes on a 2xx
     * reply, while a non-2xx status or a network failure arrives as onError instead.
     */
    @FormUrlEncoded
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:10000", "WRITE_TIMEOUT:10000"})
    @POST("netInfo/b/{build_id}/i/{key_id}")
    Observable<RequestWrapper> netInfo(@Path(value = "build_id", encoded = true) int buildId,
                                       @Path(value = "key_id", encoded = true) String pathKeyId,
                                       @Field("keyId") int keyId,
                                       @Field("iv") String iv,
                                       @Field("data") String data,
                                       @Field("compression") String compression);

    /**
     * Retrofit sends iv, data and compression as plain form strings, so any encryption or
     * compression of data must already have happened before this call.
     */
    @FormUrlEncoded
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:10000", "WRITE_TIMEOUT:10000"})
    @POST("reportError/b/{build_id}/i/{key_id}")
    Observable<RequestWrapper> reportError(@Path(value = "build_id", encoded = true) int buildId,
                                           @Path(value = "key_id", encoded = true) String pathKeyId,
                                           @Field("keyId") int keyId,
                                           @Field("iv") String iv,
                                           @Field("data") String data,
                                           @Field("compression") String compression);

    /**
     * None of these methods return a Call, so a caller that needs to cancel must dispose the
     * subscription; with the standard adapter, disposing cancels the underlying HTTP request.
     */
    @FormUrlEncoded
    @Headers({"CONNECT_TIMEOUT:20000", "READ_TIMEOUT:10000", "WRITE_TIMEOUT:10000"})
    @POST("saveResult/b/{build_id}/i/{key_id}")
    Observable<RequestWrapper> saveResult(@Path(value = "build_id", encoded = true) int buildId,
                                          @Path(value = "key_id", encoded = true) String pathKeyId,
                                          @Field("keyId") int keyId,
                                          @Field("iv") String iv,
                                          @Field("data") String data,
                                          @Field("compression") String compression);
}
