/*
 * Host activity that shows one fragment, chosen by the "page" extra: new entry, edit entry, or one
 * of the customer, project, activity, category and line-property lists. The choice is made only on
 * first creation, since after recreation the fragment manager restores the fragment already shown.
 * openFragment clears the fragment back stack and replaces the container content, so the activity
 * holds one fragment at a time.
 */
package com.galrilin.dynamics.timesheets.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galrilin.dynamics.timesheets.R;
import com.galrilin.dynamics.timesheets.dao.LoginDao;
import com.galrilin.dynamics.timesheets.fragments.ActivityListFragment;
import com.galrilin.dynamics.timesheets.fragments.AddNewEntryFragment;
import com.galrilin.dynamics.timesheets.fragments.CategoryListFragment;
import com.galrilin.dynamics.timesheets.fragments.CustomerListFragment;
import com.galrilin.dynamics.timesheets.fragments.EditEntryFragment;
import com.galrilin.dynamics.timesheets.fragments.LinePropertyListFragment;
import com.galrilin.dynamics.timesheets.fragments.ProjectListFragment;

public class SubActivity extends BaseActivity
{
String page = "";
ImageView logoutBtn;
//--------------------------------------------------------------------------------------------------
@Override
protected void onDestroy() {
super.onDestroy();
LoginDao.getInstance().removeListner(this);
}

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.sub_main_layout);
getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
// On recreation the fragment manager restores the earlier fragment, so opening one again here
// would stack a duplicate.
if (savedInstanceState == null) {
Bundle extras = getIntent().getExtras();
if(extras != null) {
page = extras.getString("page");
// Callers that pass extras must set "page", since its value is dereferenced here.
if(page.equals("addNewEntry")) {
    openFragment(new AddNewEntryFragment());
}
    else if(page.equals("editEntry"))
    {
        EditEntryFragment lv=new EditEntryFragment();
        // Bundle.getInt returns 0 for a missing key, so a caller that omits these indices selects
        // the first day and the first detail.
        lv.setLineIdIndex(extras.getInt("dayIndex"),extras.getInt("detailIndex"));
        openFragment(lv);
    }
    else if(page.equals("lvCustomer"))
{
openFragment(new CustomerListFragment());
}
    else if(page.equals("lvCustomer"))
{
    ProjectListFragment lv=new ProjectListFragment();
    // Each list fragment gets the tag of the list it follows: projects use the customer tag,
    // activities and categories the project tag, and line properties an empty id.
    lv.setId(CustomerListFragment.CustomerTag);
    openFragment(lv);
}
    else if(page.equals("lvProject"))
    {
        ProjectListFragment lv=new ProjectListFragment();
        lv.setId(CustomerListFragment.CustomerTag);
        openFragment(lv);
    }
    else if(page.equals("lvActivity"))
{
ActivityListFragment lv=new ActivityListFragment();
lv.setId(ProjectListFragment.ProjectTag);
openFragment(lv);
}
    else if(page.equals("lvCategory"))
    {
        CategoryListFragment lv=new CategoryListFragment();
        lv.setId(ProjectListFragment.ProjectTag);
        openFragment(lv);
    }
    else if(page.equals("lvProperty"))
    {
        LinePropertyListFragment lv=new LinePropertyListFragment();
        lv.setId("");
        openFragment(lv);
    }
}
}
}
//--------------------------------------------------------------------------------------------------
private void openFragment(Fragment fragment)
{
FragmentManager fragmentManager = getSupportFragmentManager();
// Popping with a null name and INCLUSIVE removes every back-stack entry. Replace is committed
// without addToBackStack, so Back closes the activity rather than stepping through fragments.
fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
FragmentTransaction fTransaction = fragmentManager.beginTransaction();
    fTransaction.replace(R.id.temp_container, fragment).commit();
    }

}
