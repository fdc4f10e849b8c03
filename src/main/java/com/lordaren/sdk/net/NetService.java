/*
 * Builds the network access the SDK uses: Retrofit interfaces for the server's settings,
 * hyperpush, newsletter and data calls, an image loader, and a plain file download. A RestApi is
 * built fresh on each request from the base URL plus a section name, so the same interface reaches
 * different parts of the server depending on the name passed. The Retrofit calls take a Callback
 * and run asynchronously. download likewise works on its own thread and reports back on the main
 * looper.
 */
package com.lordaren.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.lordaren.application.SDKBasicApplication;
import com.lordaren.hyperpush.HyperpushResponse;
import com.lordaren.sdk.net.response.NewsLetterFullResponse;
import com.lordaren.sdk.net.response.ServerResponse;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public class NetService {

    /**
     * The server's calls. "direct" serves settings and hyperpush, "cdn" the newsletter settings,
     * "register" the newsletter registrations.
     */
    public interface RestApi {
        /**
         * Each query argument matches the SettingsRequest field of the same name;
         * SDKApp.loadSettings passes them in that order.
         */
        @GET("/settings")
        void getSettings(@Query("type") int type, @Query("tv") String tv, @Query("t") String t, @Query("l") String l,
                         @Query("c") String c, @Query("cr") String cr, @Query("e") String e, @Query("ds") String ds,
                         @Query("dst") String dst, @Query("s") String s, Callback<ServerResponse> cb);

        /**
         * Takes the same device fields as the settings call, except the settings type.
         */
        @GET("/hyperpush")
        void getHyperpush(@Query("tv") String tv, @Query("t") String t, @Query("l") String l, @Query("c") String c,
                          @Query("cr") String cr, @Query("e") String e, @Query("ds") String ds,
                          @Query("dst") String dst, @Query("s") String s, Callback<HyperpushResponse> cb);

        @GET("/newsletter")
        void getNewsLetterSettings(Callback<NewsLetterFullResponse> cb);

        /**
         * The fields travel as a form-encoded POST body, not as query values.
         */
        @FormUrlEncoded
        @POST("/data")
        void getData(@Field("dateToSend") String dateToSend, @Field("gender") String gender,
                     @Field("uniqueId") String uniqueId, @Field("themeId") int themeId, @Field("mail") String mail,
                     @Field("name") String name, @Field("occupation") String occupation,
                     @Field("income") String income, @Field("jobTitle") String jobTitle,
                     @Field("platform") String platform, @Field("geo") int geo, Callback<Object> cb);
    }

    /**
     * The server's address: the system property backend.url, by default the server on this machine.
     */
    public static String getBaseUrl() {
        return System.getProperty("backend.url", "http://127.0.0.1:8765");
    }

    public static RestApi getRestApi(String name) {
        // A new adapter is built on each call. For example, "direct" makes the endpoint the base
        // URL plus "/direct", and the @GET paths are appended to that.
        return new RestAdapter.Builder().setEndpoint(getBaseUrl() + "/" + name).build().create(RestApi.class);
    }

    public static Picasso getPicasso() {
        return Picasso.with(SDKBasicApplication.getContext());
    }

    /**
     * Downloads url into dest off the main thread; cb gets dest's path, or null when the download
     * failed, on the main looper.
     */
    public static void download(final String url, final File dest, final NetDownloadFinishedCallback cb) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                // try-with-resources closes both streams even when the copy throws.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buf = new byte[8192];
                    // Stops on any read result of zero or less; InputStream.read returns -1 at the
                    // end of the stream.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    result = dest.getAbsolutePath();
                } catch (IOException e) {
                    // On an IOException the partial file is deleted and result stays null.
                    dest.delete();
                }
                // Copied into a final local so the posted Runnable can read it.
                final String path = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onReady(path);
                    }
                });
            }
        }).start();
    }
}
