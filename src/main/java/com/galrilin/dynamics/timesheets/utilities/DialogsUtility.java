package com.galrilin.dynamics.timesheets.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galrilin.dynamics.timesheets.R;

/**
 * The keyboard and dialog helpers every screen uses.
 */
public class DialogsUtility {

    /**
     * Hides the keyboard from the focused view, if any.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Touching any view under the given one that is not a text field hides the keyboard.
     */
    public static void setupUI(View view, final Activity activity) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(activity);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }

    /**
     * The caller shows the dialog and dismisses it when the reply arrives.
     */
    public static ProgressDialog showProgressDialog(Context context, String title, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        return progressDialog;
    }

    /**
     * An alert whose one OK button runs the listener.
     */
    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        alert(context, title, message, listener).show();
    }

    /**
     * The same alert, which only its OK button closes.
     */
    public static void showPermanantDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        alert(context, title, message, listener).setCancelable(false).show();
    }

    /**
     * OK runs the listener, Cancel only closes.
     */
    public static void showCancelablePermanantDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        alert(context, title, message, listener).setCancelable(false)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void showExceptionError(Context context, String message) {
        alert(context, context.getString(R.string.error), message, null).show();
    }

    private static AlertDialog.Builder alert(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, listener);
    }
}
