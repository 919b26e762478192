/*
 * Fetches five metadata lists (customers, projects, activities, line properties and categories)
 * from the remote service and caches each one in this singleton so screens can read it back later.
 * Each fetch builds a token-carrying Retrofit service, enqueues the call and returns at once. On a
 * 2xx reply the callback replaces one list field and notifies data listeners. On any other outcome
 * it fills the inherited error state and notifies error listeners. Because the calls are
 * asynchronous, a getter read right after a fetch method returns still sees the old list. The
 * project, activity, line-property and category fetches take a customer id; the customer fetch
 * takes none.
 */
package com.galrilin.dynamics.timesheets.dao;

import com.galrilin.dynamics.timesheets.beans.ErrorBean;
import com.galrilin.dynamics.timesheets.beans.MetadataCustomerBean;
import com.galrilin.dynamics.timesheets.network.ServiceGenerator;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MetadataDao extends BaseDao {
    /**
     * Created lazily by getInstance, and the private constructor leaves that method as the only
     * way to get an instance, so all callers share the same five lists and the same inherited
     * listeners.
     */
    private static MetadataDao instance;

    /**
     * All five lists hold MetadataCustomerBean elements whatever kind of metadata they carry. Each
     * starts empty and, within this class, is only ever replaced whole by its fetch or clear
     * method, never appended to.
     */
    public ArrayList<MetadataCustomerBean> metadataCustomerBean = new ArrayList<>();
    public ArrayList<MetadataCustomerBean> metadataProjectBean = new ArrayList<>();

    public ArrayList<MetadataCustomerBean> metadataActivityBean = new ArrayList<>();
    public ArrayList<MetadataCustomerBean> metadataCategoryBean = new ArrayList<>();
    public ArrayList<MetadataCustomerBean> metadataLineBean = new ArrayList<>();

    public ErrorBean errorObj = new ErrorBean();


    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static MetadataDao getInstance() {

        if (instance == null) {
            instance = new MetadataDao();
        }

        return instance;
    }

    private MetadataDao() {
    }


    /**
     * Takes no filter, unlike the other fetches; the outcome arrives later through the callback,
     * not as a return value.
     */
    public void getCustomersList() {
        Call<ArrayList<MetadataCustomerBean>> call = ServiceGenerator.createServiceWithToken().getCustomerMetadata();

        // The call is only queued here; Retrofit runs it off the calling thread and reports back
        // through exactly one of onResponse or onFailure.
        call.enqueue(new Callback<ArrayList<MetadataCustomerBean>>() {
            @Override
            public void onResponse(Call<ArrayList<MetadataCustomerBean>> call, Response<ArrayList<MetadataCustomerBean>> response) {
                try {

                    // isSuccessful is true only for HTTP codes 200 to 299, so a 401 or a 500, for
                    // example, goes to the else branch.
                    if (response.isSuccessful()) {
                        // Assigns the parsed body instead of merging, so a second fetch drops
                        // every customer from the first, while a reference taken earlier through
                        // the getter keeps the old list.
                        metadataCustomerBean = response.body();
                        // Listeners run after the assignment, so they can read the new list
                        // through getMetadataCustomerBean. notifyDataListeners takes no argument,
                        // so this class sends the same notification for all five lists.
                        notifyDataListeners();
                    } else {
                        try {

                            // The error body is parsed as a JSON ErrorBean, and its code and
                            // message are copied into the inherited errorObject under the keys
                            // ErrorCode and ErrorMessage.
                            Gson gson = new Gson();
                            // string() consumes the error body, so it can be read only once. An
                            // empty, missing or non-JSON body throws here or on the next use of
                            // error, which sends control to the raw-status fallback.
                            ErrorBean error = gson.fromJson(response.errorBody().string(), ErrorBean.class);
                            errorObject = new JSONObject();
                            errorObject.put("ErrorCode", error.getErrorCode());
                            error.getErrorMessage().remove("[");
                            error.getErrorMessage().remove("]");
                            errorObject.put("ErrorMessage", error.getErrorMessage());
                        } catch (Exception e) {
                            try {
                                errorObject = new JSONObject();
                                // The fallback uses the HTTP status line, for example code 404
                                // with message Not Found, when the body cannot be turned into an
                                // ErrorBean.
                                errorObject.put("ErrorCode", response.raw().code());
                                errorObject.put("ErrorMessage", response.raw().message());

                            } catch (Exception e1) {
                            }


                        }
                        // Runs whichever of the body parse or the status fallback filled
                        // errorObject.
                        notifyErrorListener();
                    }
                } catch (Exception e) {
                    // Any exception escaping the branches above, including one thrown from a data
                    // listener, is passed to setErrorObject. In that case error listeners can be
                    // notified after data listeners have already run.
                    setErrorObject(e);
                    notifyErrorListener();

                }
            }

            @Override
            public void onFailure(Call<ArrayList<MetadataCustomerBean>> call, Throwable throwableObj) {
                // Transport failures such as no connection, a timeout or a success body that
                // cannot be converted land here. The throwable goes into the inherited
                // throwableObj, and errorObject is left as it was.
                MetadataDao.this.throwableObj = throwableObj;
                notifyErrorListener();

            }
        });
    }

    /**
     * Fetches the projects for one customer id. The result replaces metadataProjectBean, and
     * success and error handling match getCustomersList.
     */
    public void getProjectList(String customerId) {
        Call<ArrayList<MetadataCustomerBean>> call = ServiceGenerator.createServiceWithToken().getProjectMetadata(customerId);

        call.enqueue(new Callback<ArrayList<MetadataCustomerBean>>() {
            @Override
            public void onResponse(Call<ArrayList<MetadataCustomerBean>> call, Response<ArrayList<MetadataCustomerBean>> response) {
                try {

                    if (response.isSuccessful()) {
                        metadataProjectBean = response.body();
                        notifyDataListeners();

                    } else {
                        try {

                            Gson gson = new Gson();
                            ErrorBean error = gson.fromJson(response.errorBody().string(), ErrorBean.class);
                            errorObject = new JSONObject();
                            errorObject.put("ErrorCode", error.getErrorCode());
                            error.getErrorMessage().remove("[");
                            error.getErrorMessage().remove("]");
                            errorObject.put("ErrorMessage", error.getErrorMessage());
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
            public void onFailure(Call<ArrayList<MetadataCustomerBean>> call, Throwable throwableObj) {
                MetadataDao.this.throwableObj = throwableObj;
                notifyErrorListener();
            }
        });
    }

    /**
     * Fetches the activities for one customer id into metadataActivityBean, with the same success,
     * error-body fallback and failure handling as the other fetches.
     */
    public void getActivitiesList(String customerId) {
        Call<ArrayList<MetadataCustomerBean>> call = ServiceGenerator.createServiceWithToken().getActivityMetadata(customerId);

        call.enqueue(new Callback<ArrayList<MetadataCustomerBean>>() {
            @Override
            public void onResponse(Call<ArrayList<MetadataCustomerBean>> call, Response<ArrayList<MetadataCustomerBean>> response) {
                try {

                    if (response.isSuccessful()) {
                        metadataActivityBean = response.body();
                        notifyDataListeners();

                    } else {
                        try {

                            Gson gson = new Gson();
                            ErrorBean error = gson.fromJson(response.errorBody().string(), ErrorBean.class);
                            errorObject = new JSONObject();
                            errorObject.put("ErrorCode", error.getErrorCode());
                            error.getErrorMessage().remove("[");
                            error.getErrorMessage().remove("]");
                            errorObject.put("ErrorMessage", error.getErrorMessage());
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
            public void onFailure(Call<ArrayList<MetadataCustomerBean>> call, Throwable throwableObj) {
                MetadataDao.this.throwableObj = throwableObj;
                notifyErrorListener();
            }
        });
    }

    /**
     * Fetches the line properties for one customer id. The result lands in metadataLineBean, the
     * field that getMetadataLineBean and clearMetadataLinePropertyBean use.
     */
    public void getLinePropertyList(String customerId) {
        Call<ArrayList<MetadataCustomerBean>> call = ServiceGenerator.createServiceWithToken().getLinepropertyMetadata(customerId);

        call.enqueue(new Callback<ArrayList<MetadataCustomerBean>>() {
            @Override
            public void onResponse(Call<ArrayList<MetadataCustomerBean>> call, Response<ArrayList<MetadataCustomerBean>> response) {
                try {

                    if (response.isSuccessful()) {
                        metadataLineBean = response.body();
                        notifyDataListeners();

                    } else {
                        try {

                            Gson gson = new Gson();
                            ErrorBean error = gson.fromJson(response.errorBody().string(), ErrorBean.class);
                            errorObject = new JSONObject();
                            errorObject.put("ErrorCode", error.getErrorCode());
                            error.getErrorMessage().remove("[");
                            error.getErrorMessage().remove("]");
                            errorObject.put("ErrorMessage", error.getErrorMessage());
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
            public void onFailure(Call<ArrayList<MetadataCustomerBean>> call, Throwable throwableObj) {
                MetadataDao.this.throwableObj = throwableObj;
                notifyErrorListener();
            }
        });
    }

    /**
     * Same flow as getCustomersList. The result replaces metadataCategoryBean.
     */
    public void getCategoryList(String customerId) {
        // customerId is passed straight to the service, and no null or empty check is made here.
        Call<ArrayList<MetadataCustomerBean>> call = ServiceGenerator.createServiceWithToken().getCategoryMetadata(customerId);

        call.enqueue(new Callback<ArrayList<MetadataCustomerBean>>() {
            @Override
            public void onResponse(Call<ArrayList<MetadataCustomerBean>> call, Response<ArrayList<MetadataCustomerBean>> response) {
                try {

                    if (response.isSuccessful()) {
                        metadataCategoryBean = response.body();
                        notifyDataListeners();

                    } else {
                        try {

                            Gson gson = new Gson();
                            ErrorBean error = gson.fromJson(response.errorBody().string(), ErrorBean.class);
                            errorObject = new JSONObject();
                            errorObject.put("ErrorCode", error.getErrorCode());
                            error.getErrorMessage().remove("[");
                            error.getErrorMessage().remove("]");
                            errorObject.put("ErrorMessage", error.getErrorMessage());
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
            public void onFailure(Call<ArrayList<MetadataCustomerBean>> call, Throwable throwableObj) {
                MetadataDao.this.throwableObj = throwableObj;
                notifyErrorListener();
            }
        });
    }


    /**
     * Assigns a fresh empty list instead of calling clear(), so a list a caller already holds from
     * a getter keeps its items.
     */
    public void clearMetadataCustomerBean(){
        metadataCustomerBean = new ArrayList<MetadataCustomerBean>();
    }

    public void clearMetadataProjectBean(){
        metadataProjectBean = new ArrayList<MetadataCustomerBean>();
    }

    public void clearMetadataActivityBean(){
        metadataActivityBean = new ArrayList<MetadataCustomerBean>();
    }

    public void clearMetadataCategoryBean(){
        metadataCategoryBean = new ArrayList<MetadataCustomerBean>();
    }

    /**
     * Resets metadataLineBean, the field that getLinePropertyList fills.
     */
    public void clearMetadataLinePropertyBean(){
        metadataLineBean = new ArrayList<MetadataCustomerBean>();
    }

    /**
     * Getters return the live field, not a copy. Changes a caller makes to the returned list show
     * up in the DAO until the next fetch or clear replaces the field.
     */
    public ArrayList<MetadataCustomerBean> getMetadataCustomerBean(){
        return metadataCustomerBean;
    }

    public ArrayList<MetadataCustomerBean> getMetadataProjectBean(){
        return metadataProjectBean;
    }

    public ArrayList<MetadataCustomerBean> getMetadataActivityBean(){
        return metadataActivityBean;
    }

    public ArrayList<MetadataCustomerBean> getMetadataCategoryBean(){
        return metadataCategoryBean;
    }

    public ArrayList<MetadataCustomerBean> getMetadataLineBean(){
        return metadataLineBean;
    }


}
