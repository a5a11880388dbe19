package com.zaldeto.arccustomerapp.network;

import android.os.Handler;
import android.os.Looper;

import com.zaldeto.arccustomerapp.application.AppApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {
    private static Retrofit retrofit = null;

    /**
     * Builds lazily and rebuilds whenever AppApplication.baseUrl differs from the cached base URL.
     * Retrofit needs a base URL with a path to end in "/".
     */
    public static Retrofit getRetrofit() {
        // Compares against the normalized HttpUrl string. A baseUrl written differently, such as
        // an uppercase host, never matches and forces a rebuild on every call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(AppApplication.baseUrl)) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppApplication.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    // Callbacks run on the main thread, as on Retrofit's Android platform, also
                    // where the host is not detected as Android (Robolectric on a JVM).
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
