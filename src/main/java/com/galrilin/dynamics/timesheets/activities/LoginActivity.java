/*
 * Login screen. On create it reads the "TimesheetPreferences" store, and if both a saved auth
 * token and a server URL are present it copies the token into TimesheetRestApiConstants and opens
 * the dashboard without showing the form. Otherwise the login button validates the four fields,
 * builds a LoginBean, asks LoginDao for a token and shows the shared progress dialog. On success
 * LoginDao calls notifyDataSetUpdated, which saves preferences including the token, publishes the
 * token statically and opens the dashboard. onResume reloads saved fields and the base URL, and
 * onPause saves username, company and domain. The password is never stored.
 */
package com.galrilin.dynamics.timesheets.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrilin.dynamics.timesheets.BuildConfig;
import com.galrilin.dynamics.timesheets.R;
import com.galrilin.dynamics.timesheets.beans.LoginBean;
import com.galrilin.dynamics.timesheets.constants.TimesheetPreferenceConstants;
import com.galrilin.dynamics.timesheets.constants.TimesheetRestApiConstants;
import com.galrilin.dynamics.timesheets.dao.LoginDao;
import com.galrilin.dynamics.timesheets.utilities.DialogsUtility;

public class LoginActivity extends BaseActivity
{
private EditText login_username,login_pass,login_company,login_domain;

private TextView androidversion_tv;
//--------------------------------------------------------------------------------------------------
  @Override
  protected void onDestroy() {
      super.onDestroy();
LoginDao.getInstance().removeListner(this);
  }
//--------------------------------------------------------------------------------------------------
@Override
protected void onPause() {
super.onPause();
// Saves on every pause, so typed username, company and domain survive leaving the screen even
// without a login.
savePreferences();
}
  //--------------------------------------------------------------------------------------------------
  @Override
  protected void onResume() {
      super.onResume();
      LoginDao.getInstance().setContext(this);
      // Reloading on resume also refreshes the static base URL, so a URL saved on the server
      // settings screen takes effect once the user comes back here.
      loadPreferences();
  }
//--------------------------------------------------------------------------------------------------
@Override
protected void onCreate(Bundle savedInstanceState)
{
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_login);
  DialogsUtility.setupUI(findViewById(R.id.parentPanel), this);
  initViews();

}
//--------------------------------------------------------------------------------------------------
private void initViews()
{
LoginDao.getInstance().addListner(this);
LoginDao.getInstance().setContext(this);

    Button btnServerSetting = (Button) findViewById(R.id.btnServerSetting);

    login_username= (EditText) findViewById(R.id.login_username);
    login_pass= (EditText) findViewById(R.id.login_pass);
    login_company= (EditText) findViewById(R.id.login_company);
    login_domain= (EditText) findViewById(R.id.login_domain);

    // Seeds the fallback URL before checkLoggedInBefore and loadPreferences read it; both use it
    // when no "TimesheetMiddleware" value has been saved.
    TimesheetPreferenceConstants.defmiddlewareServerURLVal= BuildConfig.ServerUrl;

    findViewById(R.id.btnServerSetting).setVisibility(View.GONE);

    findViewById(R.id.login_warning_txt).setVisibility(View.GONE);

    if(!checkLoggedInBefore()) {
        Button btnLogin = (Button) findViewById(R.id.login_btn);
        androidversion_tv = (TextView) findViewById(R.id.buildversion);
        // The version name is appended to the label's layout text, for example "Version " becomes
        // "Version 1.0.6"; if the lookup fails the label keeps its layout text.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            androidversion_tv.setText(androidversion_tv.getText() + version);
        } catch (Exception ae) {

        }

        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (authenticateFields()) {

                    LoginBean loginBean = new LoginBean();
                    loginBean.setUsername(login_username.getText().toString());
                    loginBean.setPassword(login_pass.getText().toString());
                    loginBean.setCompany(login_company.getText().toString());
                    loginBean.setDomain(login_domain.getText().toString());

                    LoginDao.getInstance().getAuthToken(loginBean);

                    // Stored in the shared static field so the inherited callbacks can dismiss it
                    // when LoginDao reports success or error.
                    progDialog = DialogsUtility.showProgressDialog(LoginActivity.this, getString(R.string.loging_in), getString(R.string.pleaseWait));
                    progDialog.show();
                }
            }
        });

        btnServerSetting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent inte = new Intent(LoginActivity.this, ServerSettingActivity.class);
                LoginActivity.this.startActivity(inte);
            }
        });
    }
    else
    {
        // Already logged in: go straight to the dashboard
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }
  }
//--------------------------------------------------------------------------------------------------
  private void loadPreferences()
  {
    // Keys here must match those in savePreferences and ServerSettingActivity. There is no
    // password key, so the password field is always left as typed.
    SharedPreferences preferences = getSharedPreferences("TimesheetPreferences", MODE_PRIVATE);
    login_username.setText(preferences.getString("TimesheetUsername",TimesheetPreferenceConstants.defusernameVal));
    login_domain.setText(preferences.getString("Timesheetdomain",TimesheetPreferenceConstants.defdomainVal));
    login_company.setText(preferences.getString("Timesheetcompany",TimesheetPreferenceConstants.defcompanyVal));
    TimesheetRestApiConstants.baseServerURL= preferences.getString("TimesheetMiddleware", TimesheetPreferenceConstants.defmiddlewareServerURLVal);
  }
//--------------------------------------------------------------------------------------------------
private boolean authenticateFields()
{
// Fields are checked in the order username, password, domain, company, and only the first empty
// one is reported. For example, username "a" with an empty password shows "Password must not be
// empty" and returns false. isEmpty counts spaces as content, so "  " passes.
if(login_username.getText().toString().isEmpty())
{
showValidFieldError("Username must not be empty");
return false;
}

if(login_pass.getText().toString().isEmpty())
{
showValidFieldError("Password must not be empty");
return false;
}
    if(login_domain.getText().toString().isEmpty())
    {
        showValidFieldError("Domain must not be empty");
        return false;
    }
    if(login_company.getText().toString().isEmpty())
    {
        showValidFieldError("Company name must not be empty");
        return false;
    }
return true;
}
//--------------------------------------------------------------------------------------------------
private void savePreferences()
{
SharedPreferences preferences = getSharedPreferences("TimesheetPreferences", MODE_PRIVATE);
SharedPreferences.Editor editor = preferences.edit();
editor.putString("TimesheetUsername", login_username.getText().toString());
editor.putString("Timesheetcompany", login_company.getText().toString());
editor.putString("Timesheetdomain", login_domain.getText().toString());

// The token is written only when one is present, so pausing before a successful login leaves any
// previously stored token in place rather than blanking it.
if(LoginDao.getInstance().getData().getAuthToken()!=null && !LoginDao.getInstance().getData().getAuthToken().isEmpty())
{
editor.putString("TimesheetAuthToken", LoginDao.getInstance().getData().getAuthToken());
}
// commit writes synchronously, so the values are on disk before notifyDataSetUpdated starts the
// next screen.
editor.commit();
}
//--------------------------------------------------------------------------------------------------
private boolean checkLoggedInBefore()
{
    // Returns true only when both the stored token and the base URL are non-empty. The static base
    // URL is updated whether or not that holds. Any exception shows an error dialog and falls
    // through to false.
    SharedPreferences preferences = getSharedPreferences("TimesheetPreferences", MODE_PRIVATE);
    try
    {
        String authToken = preferences.getString("TimesheetAuthToken", "");
        TimesheetRestApiConstants.baseServerURL= preferences.getString("TimesheetMiddleware", TimesheetPreferenceConstants.defmiddlewareServerURLVal);

        if(!authToken.isEmpty() && !TimesheetRestApiConstants.baseServerURL.isEmpty())
        {
            TimesheetRestApiConstants.authToken = authToken;
            return true;
        }
    }
     catch(Exception ae)
    {
        DialogsUtility.showExceptionError(this, ae.getMessage());
    }
    return false;
}
//--------------------------------------------------------------------------------------------------
@Override
public void notifyDataSetUpdated()
{
// Order matters: super dismisses the progress dialog, savePreferences persists the new token, and
// finish removes this screen so Back from the dashboard does not return to the form.
super.notifyDataSetUpdated();
savePreferences();
TimesheetRestApiConstants.authToken = LoginDao.getInstance().getData().getAuthToken();
Intent intent = new Intent(this, DashboardActivity.class);
startActivity(intent);
finish();
}
//--------------------------------------------------------------------------------------------------
}
