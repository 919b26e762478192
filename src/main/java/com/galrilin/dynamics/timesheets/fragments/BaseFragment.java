/*
 * Base for screens that listen for DAO callbacks: each callback dismisses the shared progress
 * dialog if one is showing. progDialog is static, so a subclass assigns it when it starts a
 * request, and whichever fragment is notified closes it. Subclasses that override a callback call
 * super to keep that dismissal.
 */
package com.galrilin.dynamics.timesheets.fragments;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.galrilin.dynamics.timesheets.dao.DataListener;
import com.galrilin.dynamics.timesheets.utilities.DialogsUtility;

public class BaseFragment extends Fragment implements DataListener {

    /**
     * One field for all subclasses, so a dialog shown by one fragment replaces the reference held
     * by another.
     */
    public static ProgressDialog progDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogsUtility.hideSoftKeyboard(getActivity());
        // Dismissed and let go here so the dialog does not outlive the screen that showed it.
        if ((progDialog != null) && progDialog.isShowing()) {
            progDialog.dismiss();
        }
        // Nulled so later callbacks skip dismissal instead of touching a dialog that is already
        // gone.
        progDialog = null;
    }

    @Override
    public void notifyDataSetUpdated() {
        if ((progDialog != null) && progDialog.isShowing()) {
            progDialog.dismiss();
        }
    }

    @Override
    public void notifyError() {
        if ((progDialog != null) && progDialog.isShowing()) {
            progDialog.dismiss();
        }
    }

    @Override
    public void notifyDetailDataSetUpdated() {
        if ((progDialog != null) && progDialog.isShowing()) {
            progDialog.dismiss();
        }
    }

    @Override
    public void notifyDataEdited() {
        if ((progDialog != null) && progDialog.isShowing()) {
            progDialog.dismiss();
        }
    }

    @Override
    public void notifyDataAdded() {
        if ((progDialog != null) && progDialog.isShowing()) {
            progDialog.dismiss();
        }
    }
}
