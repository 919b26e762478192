package com.galrilin.dynamics.timesheets.network;

import com.galrilin.dynamics.timesheets.constants.TimesheetRestApiConstants;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit service the DAOs call. The base URL ends in "/" and each call is a path
 * relative to it.
 */
public class ServiceGenerator {

    /**
     * The header that carries the auth token on every call but the login and the connection
     * check.
     */
    public static final String AUTH_TOKEN_HEADER = "AuthToken";

    /**
     * For the login, at the saved server URL.
     */
    public static TimesheetService createServiceWithoutToken() {
        return createService(TimesheetRestApiConstants.baseServerURL);
    }

    /**
     * At the saved server URL; each request carries the token of the logged in user.
     */
    public static TimesheetService createServiceWithToken() {
        final String authToken = TimesheetRestApiConstants.authToken;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .header(AUTH_TOKEN_HEADER, authToken)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        return createService(TimesheetRestApiConstants.baseServerURL, client);
    }

    /**
     * At the given URL, without a token: the server settings screen checks its URL with it.
     */
    public static TimesheetService createService(String url) {
        return createService(url, new OkHttpClient());
    }

    private static TimesheetService createService(String url, OkHttpClient client) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(TimesheetService.class);
    }
}
