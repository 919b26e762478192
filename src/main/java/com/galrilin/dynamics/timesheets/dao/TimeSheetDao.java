/*
 * Sends timesheet requests to the remote service (add an entry, load a week, update, delete,
 * submit) and tells registered listeners how each one ended. Every method enqueues an asynchronous
 * Retrofit call through a token-carrying service and handles the reply in a callback. Success
 * triggers one of the inherited notifiers. A non-2xx reply fills errorObject from the error body,
 * falling back to the HTTP status, before notifying error listeners. Only getTimesheets keeps a
 * result, a TimesheetDataBean that callers read through getTimesheetBean after the data
 * notification. The class is a lazily created singleton, so all screens share the cached timesheet
 * and the listeners.
 */
package com.galrilin.dynamics.timesheets.dao;

import com.galrilin.dynamics.timesheets.beans.AddEntryBeans.AddEntryBean;
import com.galrilin.dynamics.timesheets.beans.AddEntryResponse;
import com.galrilin.dynamics.timesheets.beans.DeleteEntryResponse;
import com.galrilin.dynamics.timesheets.beans.EditEntryBeans.EditEntryBaseBean;
import com.galrilin.dynamics.timesheets.beans.ErrorBean;
import com.galrilin.dynamics.timesheets.beans.MetadataCustomerBean;
import com.galrilin.dynamics.timesheets.beans.SubmitTimesheetBean;
import com.galrilin.dynamics.timesheets.beans.getTimeSheetBeans.TimesheetDataBean;
import com.galrilin.dynamics.timesheets.network.ServiceGenerator;
import com.google.gson.Gson;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeSheetDao extends BaseDao {
    /**
     * Set on the first getInstance call and returned on every later one; the private constructor
     * leaves getInstance as the only way to obtain the object.
     */
    private static TimeSheetDao instance;
    /**
     * Starts as an empty bean and is reset to one at the start of every getTimesheets reply, so
     * after any HTTP reply it never holds the previous week.
     */
    private TimesheetDataBean timesheetBean = new TimesheetDataBean();
    public MetadataCustomerBean metadataCustomerBean = new MetadataCustomerBean();

    public ErrorBean errorObj = new ErrorBean();



    public static TimeSheetDao getInstance() {

        if (instance == null) {
            instance = new TimeSheetDao();
        }

        return instance;
    }

    private TimeSheetDao() {
    }

    /**
     * Posts one new entry. A 2xx reply alone is not enough: the body's status flag must also be
     * true before add listeners are told.
     */
    public void addNewEntry(AddEntryBean obj) {
        Call<AddEntryResponse> call = ServiceGenerator.createServiceWithToken().addNewEntry(obj);

        call.enqueue(new Callback<AddEntryResponse>() {
            @Override
            public void onResponse(Call<AddEntryResponse> call, Response<AddEntryResponse> response) {
                try {

                    if (response.isSuccessful()) {
                        // A true status calls notifyDataAddListener. False is reported as an error
                        // carrying the HTTP code, for example 200, and a fixed message. A null
                        // body throws here and is caught below, where it reaches setErrorObject.
                        if(response.body().getStatus())
                            notifyDataAddListener();
                        else{
                            errorObject = new JSONObject();
                            errorObject.put("ErrorCode", response.raw().code());
                            errorObject.put("ErrorMessage", "Unable to Add Entry.");
                            notifyErrorListener();
                        }
                    } else {
                        try {

                            Gson gson = new Gson();
                            // A missing, empty or non-JSON error body throws and falls back to the
                            // status code and reason phrase of the raw response.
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
                    // Catches anything thrown above, including from a listener, and routes it
                    // through setErrorObject to the error listeners.
                    setErrorObject(e);
                    notifyErrorListener();

                }
            }

            @Override
            public void onFailure(Call<AddEntryResponse> call, Throwable throwableObj) {
                // Network and conversion failures store the throwable in the inherited
                // throwableObj and leave errorObject unchanged.
                TimeSheetDao.this.throwableObj = throwableObj;
                notifyErrorListener();

            }
        });
    }

    /**
     * The service takes the year first, then the week, the opposite order of this method's
     * parameters.
     */
    public void getTimesheets(String week, String year) {
        // The week and year strings are forwarded without parsing, and nothing here checks their
        // format.
        Call<TimesheetDataBean> call = ServiceGenerator.createServiceWithToken().getTimesheets(year,week);

        call.enqueue(new Callback<TimesheetDataBean>() {
            @Override
            public void onResponse(Call<TimesheetDataBean> call, Response<TimesheetDataBean> response) {
                try {
                    // The reset runs before the status check, so after an error reply
                    // timesheetBean is an empty TimesheetDataBean rather than the previous week's
                    // data.
                    clearTimesheetBean();
                    if (response.isSuccessful()) {
                        // A 2xx reply replaces the bean with the parsed body.
                        timesheetBean = response.body();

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
                    // This sits outside the if, so it runs on success and also after the error
                    // notification. On an error reply, data listeners therefore see the empty bean
                    // set above.
                    notifyDataListeners();
                } catch (Exception e) {
                    setErrorObject(e);
                    notifyErrorListener();
                }
            }

            @Override
            public void onFailure(Call<TimesheetDataBean> call, Throwable throwableObj) {
                TimeSheetDao.this.throwableObj = throwableObj;
                notifyErrorListener();

            }
        });
    }

    /**
     * Sends edited entries. Success is reported through notifyDataAddListener, the same notifier
     * addNewEntry uses, and the reply body is not inspected.
     */
    public void updateTimesheet(EditEntryBaseBean obj) {
        Call<Object> call = ServiceGenerator.createServiceWithToken().updateTimesheet(obj);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {

                    if (response.isSuccessful()) {
                        notifyDataAddListener();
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
            public void onFailure(Call<Object> call, Throwable throwableObj) {
                TimeSheetDao.this.throwableObj = throwableObj;
                notifyErrorListener();
            }
        });
    }

    /**
     * Deletes the entries described by obj. A 2xx reply calls notifyDataUpdateListener without
     * reading the DeleteEntryResponse body, so its contents do not affect the outcome.
     */
    public void deleteTimesheet(EditEntryBaseBean obj) {
        Call<DeleteEntryResponse> call = ServiceGenerator.createServiceWithToken().deleteTimesheet(obj);

        call.enqueue(new Callback<DeleteEntryResponse>() {
            @Override
            public void onResponse(Call<DeleteEntryResponse> call, Response<DeleteEntryResponse> response) {
                try {

                    if (response.isSuccessful()) {
                        notifyDataUpdateListener();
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
            public void onFailure(Call<DeleteEntryResponse> call, Throwable throwableObj) {
                TimeSheetDao.this.throwableObj = throwableObj;
                notifyErrorListener();
            }
        });
    }

    /**
     * Submits the timesheet described by obj. As in deleteTimesheet, success is reported through
     * notifyDataUpdateListener and the body is ignored.
     */
    public void submitTimesheet(SubmitTimesheetBean obj) {
        Call<Object> call = ServiceGenerator.createServiceWithToken().submitTimesheet(obj);

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {

                    if (response.isSuccessful()) {
                        notifyDataUpdateListener();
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
            public void onFailure(Call<Object> call, Throwable throwableObj) {
                // Stores the transport failure in throwableObj for the error listeners.
                TimeSheetDao.this.throwableObj = throwableObj;
                notifyErrorListener();

            }
        });
    }

    /**
     * Assigns a new empty bean, so a bean a caller already got from getTimesheetBean keeps its
     * data.
     */
    public void clearTimesheetBean(){
        timesheetBean = new TimesheetDataBean();
    }

    /**
     * Returns the live bean, not a copy; it is replaced on every getTimesheets reply and on each
     * clearTimesheetBean call.
     */
    public TimesheetDataBean getTimesheetBean(){
        return timesheetBean;
    }


}
