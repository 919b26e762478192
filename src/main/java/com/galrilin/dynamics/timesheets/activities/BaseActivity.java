/*
 * Base for the app's screens: it implements DataListener so the data layer can report back, and
 * every callback does the same thing, dismissing the shared progress dialog if it is showing. The
 * fields are static, so one progDialog is shared by every subclass instance. A subclass assigns it
 * just before starting a request, and whichever activity receives the callback closes it. The two
 * error helpers also dismiss that dialog first, then show an error dialog whose button only closes
 * it.
 */
package com.galrilin.dynamics.timesheets.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galrilin.dynamics.timesheets.R;
import com.galrilin.dynamics.timesheets.dao.DataListener;
import com.galrilin.dynamics.timesheets.utilities.DialogsUtility;

public abstract class BaseActivity extends AppCompatActivity implements DataListener
{
/**
 * Static, so these references are shared across all activities, not held per screen.
 */
public static ProgressBar progressBar;
public static LinearLayout currCartHeader;
public static ProgressDialog progDialog;

protected void onDestroy()
{
    super.onDestroy();
    DialogsUtility.hideSoftKeyboard(this);
    if(progDialog!=null && progDialog.isShowing())
    {
        progDialog.dismiss();
    }
    // Because the field is static, this clears the reference for every activity, not only this
    // one.
    progDialog = null;
}

/**
 * Subclasses override these callbacks to add work and call super first, so the progress dialog is
 * gone before any follow-up dialog or screen change.
 */
@Override
public void notifyDataSetUpdated() {
    if( progDialog!=null && progDialog.isShowing() ){
        progDialog.dismiss();
    }
}

@Override
public void notifyError() {
if( progDialog!=null && progDialog.isShowing() ){
progDialog.dismiss();
}
}

  @Override
  public void notifyDetailDataSetUpdated() {
      if( progDialog!=null && progDialog.isShowing() ){
          progDialog.dismiss();
      }
  }

  @Override
  public void notifyDataEdited() {

      if( progDialog!=null && progDialog.isShowing() ){
          progDialog.dismiss();
      }
  }
  @Override
  public void notifyDataAdded() {
      if( progDialog!=null && progDialog.isShowing() ){
          progDialog.dismiss();
      }
  }
 protected void showValidFieldError(String msg)
 {
     if(progDialog!=null && progDialog.isShowing())
     {
         progDialog.dismiss();
     }
     DialogInterface.OnClickListener POBOnClick = new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int whichButton) {dialog.dismiss();}};
     DialogsUtility.showDialog(this, getString(R.string.error) ,msg ,POBOnClick);
}
    protected void showAuthFieldError()
    {
        if(progDialog!=null && progDialog.isShowing())
        {
            progDialog.dismiss();
        }
        DialogInterface.OnClickListener POBOnClick = new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int whichButton) {dialog.dismiss();}};
        DialogsUtility.showDialog(this, getString(R.string.error) ,getString(R.string.fieldError)  ,POBOnClick);
    }

}
