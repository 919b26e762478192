/*
 * Home screen shown after login, offering three actions. Add entry opens SubActivity with the
 * "page" extra set to "addNewEntry", and view timesheets opens TimeSheetActivity. Logout asks for
 * confirmation, clears static data and preferences, then restarts LoginActivity in a fresh task.
 * The screen registers with the LoginDao singleton as a listener in initViews and unregisters in
 * onDestroy.
 */
package com.galrilin.dynamics.timesheets.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrilin.dynamics.timesheets.R;
import com.galrilin.dynamics.timesheets.dao.LoginDao;
import com.galrilin.dynamics.timesheets.utilities.DialogsUtility;
import com.galrilin.dynamics.timesheets.utilities.Utilities;

public class DashboardActivity extends BaseActivity
{
RelativeLayout rlAddEntry;
ImageView logoutBtn;

//--------------------------------------------------------------------------------------------------
@Override
protected void onDestroy()
{
super.onDestroy();
// The singleton keeps its listeners, so removing this one here stops callbacks reaching a
// destroyed activity.
LoginDao.getInstance().removeListner(this);
}
//--------------------------------------------------------------------------------------------------
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_dashboard);
DialogsUtility.setupUI(findViewById(R.id.parentPanel), this);
getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
initViews();
}
//--------------------------------------------------------------------------------------------------
private void initViews()
{
    // Paired with removeListner in onDestroy; setContext points the shared LoginDao at this
    // screen.
    LoginDao.getInstance().addListner(this);
    LoginDao.getInstance().setContext(this);
    logoutBtn= (ImageView) findViewById(R.id.logoutBtn);
    findViewById(R.id.rlAddEntry).setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            Intent mInt = new Intent(DashboardActivity.this, SubActivity.class);
            // SubActivity picks its fragment from this "page" value, so the string must match one
            // of its branches exactly.
            mInt.putExtra("page", "addNewEntry");
            DashboardActivity.this.startActivity(mInt);
        }
    });

    findViewById(R.id.rlViewTimesheets).setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            Intent mInt = new Intent(DashboardActivity.this, TimeSheetActivity.class);
            DashboardActivity.this.startActivity(mInt);
        }
    });

    findViewById(R.id.logoutBtn).setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {

         DialogsUtility.showCancelablePermanantDialog(DashboardActivity.this, "", "Are you sure, you want to logout?" ,  new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int whichButton) {
         // LoginActivity skips straight back to the dashboard while the preferences still hold an
         // auth token, which is why the preferences are cleared before starting it.
         Utilities.clearAllStaticData();
             Utilities.clearPreference(DashboardActivity.this);
         Intent intent = new Intent(DashboardActivity.this, LoginActivity.class);
         // With NEW_TASK, CLEAR_TASK empties the existing task, so Back from the login screen
         // cannot return to this dashboard.
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
         finish();
         startActivity(intent);
         finish();
         }});
            }
    });
}
//--------------------------------------------------------------------------------------------------
}
