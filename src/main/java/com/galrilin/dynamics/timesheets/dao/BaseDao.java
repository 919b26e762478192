/*
 * Base for data access objects. It keeps a set of DataListener objects and fans each kind of event
 * out to all of them. For errors, a subclass first stores either errorObject or throwableObj and
 * then calls notifyErrorListener. That method shows an error dialog built from the stored state,
 * clears it, and only then calls each listener's notifyError. The context from CommonContext must
 * be set before any error is shown, because resources, the connectivity check and the dialog all
 * read it.
 */
package com.galrilin.dynamics.timesheets.dao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

import com.galrilin.dynamics.timesheets.R;
import com.galrilin.dynamics.timesheets.activities.DashboardActivity;
import com.galrilin.dynamics.timesheets.activities.LoginActivity;
import com.galrilin.dynamics.timesheets.beans.LoginResponseBean;
import com.galrilin.dynamics.timesheets.utilities.Utilities;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDao extends CommonContext implements DaoInterface<DataListener> {

    /**
     * A copy-on-write list lets listeners add or remove themselves inside a callback without
     * breaking the running loop; each notify pass iterates a snapshot.
     */
    public CopyOnWriteArrayList<DataListener> listeners = new CopyOnWriteArrayList<DataListener>();
    protected JSONObject errorObject;
    Throwable throwableObj;

    protected BaseDao() {

    }

    public void addListner(DataListener l) {
        // Duplicates are ignored, so a listener is notified at most once per event.
        if (!listeners.contains(l))
            listeners.add(l);
    }

    public void removeListner(DataListener l) {
        if (!listeners.isEmpty())
            listeners.remove(l);
    }

    public void notifyErrorListener() {

        // The dialog is built before listeners run, and showError clears errorObject and
        // throwableObj, so listeners cannot read the error afterwards.
        showError();

        for (final DataListener l : listeners) {
            l.notifyError();
        }
    }

    public void notifyDataListeners() {
        for (final DataListener l : listeners) {
            l.notifyDataSetUpdated();
        }
    }

    public void notifyDataDetailListners() {
        for (final DataListener l : listeners) {
            l.notifyDetailDataSetUpdated();
        }
    }

    public void notifyDataUpdateListener() {
        for (final DataListener l : listeners) {
            l.notifyDataEdited();
        }
    }

    public void notifyDataAddListener() {
        for (final DataListener l : listeners) {
            l.notifyDataAdded();
        }
    }

    /**
     * If the exception message is null, JSONObject.put drops the ErrorMessage key, so showError
     * later fails to read it and shows no dialog.
     */
    public void setErrorObject(Exception e) {

        try {
            errorObject = new JSONObject();
            errorObject.put("ErrorCode", context.getResources().getString(R.string.error));
            errorObject.put("ErrorMessage", e.getMessage());
        } catch (Exception e1) {

        }
    }

    public void setErrorObject(int code, String message) {

        try {
            errorObject = new JSONObject();
            errorObject.put("ErrorCode", code);
            errorObject.put("ErrorMessage", message);
        } catch (Exception e1) {

        }
    }

    /**
     * Picks the message in a fixed order: no network gives the no-internet text regardless of
     * stored state; otherwise errorObject wins over throwableObj. Square brackets are stripped, so
     * code 401 with "[Invalid user]" shows "Status 401: Invalid user". A throwable without a
     * message gets the generic reconnect text. Any exception is swallowed, and both fields are
     * reset in every case.
     */
    public void showError() {

        try {

            if (isNetworkAvailable()) {

                if (errorObject != null) {

                    try {

                        String errorMessage = errorObject.getString("ErrorMessage");
                        errorMessage = errorMessage.replace("[", "").replace("]", "");
                        showError("Status " + errorObject.get("ErrorCode") + ": " + errorMessage);

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                } else if (throwableObj != null) {
                    if (throwableObj.getMessage() != null) {
                        showError("Status 504: " + throwableObj.getMessage());
                    } else {
                        showError("Unable to connect with server. Please send request again.");
                    }
                }

            } else {

                showError(context.getString(R.string.no_internet_found));
            }

        } catch (Exception e) {

        }

        errorObject = null;
        throwableObj = null;
    }

    /**
     * AlertDialog.getButton returns null until the dialog is shown, so the button colour is set
     * after show().
     */
    protected void showError(String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.error))
                .setMessage(message);

        final AlertDialog alert = alertDialog.create();

        DialogInterface.OnClickListener btnClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        alert.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.ok), btnClickListener);
        alert.show();

        Button btn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setTextColor(context.getResources().getColor(R.color.dialogColor));
    }

    /**
     * Empty default; subclasses that load lists override it.
     */
    @Override
    public void getData(int start, int maxLength) {

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Clears stored preferences and the login data, opens the login screen, and finishes the
     * current screen; the cast means context must be a DashboardActivity here.
     */
    private void onUnAthorizedError() {

        clearPreference();
        LoginDao.getInstance().userInfoBean = new LoginResponseBean();

        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);

        ((DashboardActivity) context).finish();
    }

    private void clearPreference() {

        Utilities.clearPreference(context);
    }

    @Override
    public void getDetailData(String id) {

    }
}
