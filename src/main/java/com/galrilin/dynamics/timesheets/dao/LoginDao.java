/*
 * Login data access as a single shared instance. Each request is an asynchronous Retrofit call
 * whose callback stores the result in a public field and then notifies listeners. getAuthToken and
 * getCustomerMetadata both signal success through notifyDataListeners, so a listener must track
 * which request it started. checkConnection signals success through notifyDataDetailListners
 * instead. All three share one error path: parse the error body into an ErrorBean, fall back to
 * the raw HTTP status, then call notifyErrorListener, which shows the dialog and clears the stored
 * error.
 */
package com.galrilin.dynamics.timesheets.dao;

import com.galrilin.dynamics.timesheets.beans.ErrorBean;
import com.galrilin.dynamics.timesheets.beans.LoginBean;
import com.galrilin.dynamics.timesheets.beans.LoginResponseBean;
import com.galrilin.dynamics.timesheets.beans.MetadataCustomerBean;
import com.galrilin.dynamics.timesheets.network.ServiceGenerator;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginDao extends BaseDao {

    private static LoginDao instance;

    /**
     * Starts as an empty bean, so getData returns an object even before any login.
     */
    public LoginResponseBean userInfoBean = new LoginResponseBean();
    public ArrayList<MetadataCustomerBean> metadataCustomerBean = new ArrayList<>();
    public ErrorBean errorObj = new ErrorBean();

    private LoginDao() {

    }

    /**
     * Created on first call and reused afterwards, so listeners, context and loaded data persist
     * across screens until replaced.
     */
    public static LoginDao getInstance() {
        if (instance == null) {
            instance = new LoginDao();
        }
        return instance;
    }

    public void getAuthToken(LoginBean obj) {

        Call<LoginResponseBean> call = ServiceGenerator.createServiceWithoutToken().getCustAuthToken(obj);
        // enqueue runs the request off the calling thread; the callbacks below deliver the result
        // later, after this method has returned.
        call.enqueue(new Callback<LoginResponseBean>() {
            @Override
            public void onResponse(Call<LoginResponseBean> call, Response<LoginResponseBean> response) {

                try {

                    // Retrofit treats only 2xx status codes as successful; everything else takes
                    // the error branch.
                    if (response.isSuccessful()) {

                        userInfoBean = response.body();

                        notifyDataListeners();
                    } else {

                        try {

                            Gson gson = new Gson();
                            // The error body can be read once, and any failure here (unparsable
                            // JSON, missing fields) drops to the fallback below, which uses the
                            // raw status code and reason phrase, such as 500 and "Internal Server
                            // Error".
                            ErrorBean errorbean = gson.fromJson(response.errorBody().string(), ErrorBean.class);
                            errorObject = new JSONObject();
                            errorObject.put("ErrorCode", errorbean.getErrorCode());
                            errorbean.getErrorMessage().remove("[");
                            errorbean.getErrorMessage().remove("]");
                            errorObject.put("ErrorMessage", errorbean.getErrorMessage());

                        } catch (Exception e) {

                            try {
                                errorObject = new JSONObject();
                                errorObject.put("ErrorCode", response.raw().code());
                                errorObject.put("ErrorMessage", response.raw().message());
                            } catch (Exception e1) {
                            }
                        }

                        notifyErrorListener();
                    }

                } catch (Exception e) {

                    // Also reached when a listener throws during notifyDataListeners, so a
                    // listener failure is reported as an error dialog.
                    setErrorObject(e);
                    notifyErrorListener();
                }
            }

            @Override
            public void onFailure(Call<LoginResponseBean> call, Throwable t) {

                // onFailure covers requests that never produced a response; showError reports them
                // as "Status 504" with the throwable's message, or as the generic reconnect text.
                throwableObj = t;
                notifyErrorListener();
            }
        });
    }

    public void getCustomerMetadata() {

        // Uses the token-carrying service, unlike the login call.
        Call<ArrayList<MetadataCustomerBean>> call = ServiceGenerator.createServiceWithToken().getCustomerMetadata();
        call.enqueue(new Callback<ArrayList<MetadataCustomerBean>>() {
            @Override
            public void onResponse(Call<ArrayList<MetadataCustomerBean>> call, Response<ArrayList<MetadataCustomerBean>> response) {

                try {

                    if (response.isSuccessful()) {

                        // Replaces the list reference, so callers holding the previous list from
                        // getCustomerMetadataData do not see the new data.
                        metadataCustomerBean = response.body();
                        notifyDataListeners();

                    } else {

                        try {

                            Gson gson = new Gson();
                            ErrorBean errorbean = gson.fromJson(response.errorBody().string(), ErrorBean.class);
                            errorObject = new JSONObject();
                            errorObject.put("ErrorCode", errorbean.getErrorCode());
                            errorbean.getErrorMessage().remove("[");
                            errorbean.getErrorMessage().remove("]");
                            errorObject.put("ErrorMessage", errorbean.getErrorMessage());

                        } catch (Exception e) {

                            try {
                                errorObject = new JSONObject();
                                errorObject.put("ErrorCode", response.raw().code());
                                errorObject.put("ErrorMessage", response.raw().message());
                            } catch (Exception e1) {
                            }
                        }

                        notifyErrorListener();
                    }
                } catch (Exception e) {

                    setErrorObject(e);
                    notifyErrorListener();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MetadataCustomerBean>> call, Throwable t) {

                throwableObj = t;
                notifyErrorListener();
            }
        });
    }

    public void checkConnection(String url) {

        // Builds a service for the given URL; on success the response body is ignored and only the
        // detail notification fires, which sets this result apart from the login and metadata
        // results.
        Call<String> call = ServiceGenerator.createService(url).checkConnection();

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {

                    if (response.isSuccessful()) {

                        notifyDataDetailListners();
                    } else {

                        try {

                            Gson gson = new Gson();
                            ErrorBean errorbean = gson.fromJson(response.errorBody().string(), ErrorBean.class);
                            errorObject = new JSONObject();
                            errorObject.put("ErrorCode", errorbean.getErrorCode());
                            errorbean.getErrorMessage().remove("[");
                            errorbean.getErrorMessage().remove("]");
                            errorObject.put("ErrorMessage", errorbean.getErrorMessage());

                        } catch (Exception e) {

                            try {
                                errorObject = new JSONObject();
                                errorObject.put("ErrorCode", response.raw().code());
                                errorObject.put("ErrorMessage", response.raw().message());
                            } catch (Exception e1) {
                            }
                        }

                        notifyErrorListener();
                    }
                } catch (Exception e) {

                    setErrorObject(e);
                    notifyErrorListener();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                throwableObj = t;
                notifyErrorListener();
            }
        });
    }

    /**
     * Returns the shared bean itself, so changes a caller makes to it are visible to all users of
     * the singleton.
     */
    public LoginResponseBean getData() {
        return userInfoBean;
    }


    /**
     * Resets only the login data; the customer metadata list is kept.
     */
    public void clearData() {
        userInfoBean = new LoginResponseBean();
    }

    public ArrayList<MetadataCustomerBean> getCustomerMetadataData() {
        return metadataCustomerBean;
    }
}
