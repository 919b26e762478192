/*
 * Edits the base URL of the middleware server. The stored "TimesheetMiddleware" value, or the
 * default that LoginActivity sets from BuildConfig.ServerUrl, is loaded into the field. The check
 * button passes the typed URL to LoginDao.checkConnection behind the shared progress dialog, and
 * success arrives through notifyDetailDataSetUpdated. Save writes the URL both to
 * TimesheetRestApiConstants.baseServerURL and to preferences, then closes. Both buttons reject an
 * empty field.
 */
package com.galrilin.dynamics.timesheets.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galrilin.dynamics.timesheets.R;
import com.galrilin.dynamics.timesheets.constants.TimesheetPreferenceConstants;
import com.galrilin.dynamics.timesheets.constants.TimesheetRestApiConstants;
import com.galrilin.dynamics.timesheets.dao.LoginDao;
import com.galrilin.dynamics.timesheets.utilities.DialogsUtility;

public class ServerSettingActivity extends BaseActivity
{
ImageView saveBtn,backBtn,sendCrashReportBtn;
EditText etUrl;
Button checkConnBtn;
//--------------------------------------------------------------------------------------------------
@Override
protected void onDestroy()
{
super.onDestroy();
LoginDao.getInstance().removeListner(this);
}
//--------------------------------------------------------------------------------------------------
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_serversetting);
DialogsUtility.setupUI(findViewById(R.id.parentPanel), this);
getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
initViews();
// Runs after initViews because it writes into etUrl, which initViews looks up.
loadPreferences();
}
//--------------------------------------------------------------------------------------------------
private void initViews()
{
LoginDao.getInstance().addListner(this);
LoginDao.getInstance().setContext(this);
etUrl= (EditText) findViewById(R.id.etUrl);
saveBtn = (ImageView) findViewById(R.id.saveBtn);
backBtn = (ImageView) findViewById(R.id.backbtn);
    sendCrashReportBtn=(ImageView) findViewById(R.id.sendCrashReport);
    checkConnBtn=(Button) findViewById(R.id.btnCheckConn);

    checkConnBtn.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {

               // Testing does not call savePreferences, so the stored URL changes only through the
               // save button.
               if(!etUrl.getText().toString().isEmpty())
               {LoginDao.getInstance().checkConnection(etUrl.getText().toString());
               progDialog = DialogsUtility.showProgressDialog(ServerSettingActivity.this, getString(R.string.checking_conn), getString(R.string.pleaseWait));
               progDialog.show();}
               else
               {showValidFieldError("Please enter Base URL");}
    }});

saveBtn.setOnClickListener(new View.OnClickListener() {
    public void onClick(View v) {
        if(!etUrl.getText().toString().isEmpty())
        {savePreferences();finish();}
        else
        {showValidFieldError("Please enter Base URL");}

}
});

backBtn.setOnClickListener(new View.OnClickListener() {
    public void onClick(View v) {
        onBackPressed();
    }
});
}
//--------------------------------------------------------------------------------------------------
private void savePreferences()
{
// The static value is set alongside the preference so later requests in this process use the new
// URL at once. LoginActivity also rereads the preference on resume.
TimesheetRestApiConstants.baseServerURL = etUrl.getText().toString();
SharedPreferences preferences = getSharedPreferences("TimesheetPreferences", MODE_PRIVATE);
SharedPreferences.Editor editor = preferences.edit();
editor.putString("TimesheetMiddleware", etUrl.getText().toString());
editor.commit();
}
//--------------------------------------------------------------------------------------------------
private void loadPreferences()
{
SharedPreferences preferences = getSharedPreferences("TimesheetPreferences", MODE_PRIVATE);
etUrl.setText(preferences.getString("TimesheetMiddleware", TimesheetPreferenceConstants.defmiddlewareServerURLVal));
}
    //--------------------------------------------------------------------------------------------------
    @Override
    public void notifyDetailDataSetUpdated()
    {
        // Only success is handled here; a failure reaches the inherited notifyError, which just
        // dismisses the progress dialog.
        super.notifyDetailDataSetUpdated();
        DialogInterface.OnClickListener POBOnClick = new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int whichButton) {dialog.dismiss();}};
        DialogsUtility.showDialog(this, "Success" ,"Test Successful!", POBOnClick);
    }
    //--------------------------------------------------------------------------------------------------
}
