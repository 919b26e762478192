/*
 * Shows the projects of one customer as a searchable list and records the project the user taps.
 * When the view is built, the fragment registers with the MetadataDao singleton, clears its
 * project list, requests projects for custId and shows a progress dialog. notifyDataSetUpdated
 * then refills the list from the DAO. Typing in the search box swaps in an adapter over a filtered
 * copy, and cancel restores the full list. A tap stores the row's title and tag in the static
 * Project and ProjectTag fields, clears ActivityListFragment's static choice and navigates back.
 */
package com.galrilin.dynamics.timesheets.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrilin.dynamics.timesheets.R;
import com.galrilin.dynamics.timesheets.adapters.SelectListAdapter;
import com.galrilin.dynamics.timesheets.beans.MetadataCustomerBean;
import com.galrilin.dynamics.timesheets.dao.MetadataDao;
import com.galrilin.dynamics.timesheets.utilities.DialogsUtility;

import java.util.ArrayList;

/**
 * <h1>ProjectListFragment</h1> fragment that display Project list
 * <p>
 * This fragment display Project list.
 * Contains SelectListAdapter, MetadataDao and event listeners
 */

public class ProjectListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    
    /**
     *  MetadataCustomerBeans Arraylist
     */
    private ArrayList<MetadataCustomerBean> data; // MetadataCustomerBeans
    
    // search text box used for filtering items in list
    private EditText filterbar;
    
    /**
     * Custom Beans adapter to custom List item
     */
    private SelectListAdapter adapter;
    /**
     * Static, so the chosen title outlives this fragment and other screens can read it; each
     * adapter built here is also given it.
     */
    public static String Project = "";
    /**
     * Read from the tapped row's view tag, so list rows must carry a non-null tag or toString()
     * throws.
     */
    public static String ProjectTag = "";
    /**
     * Used only in onCreateView, so setId must be called before the view is created; left empty,
     * the request is sent with "".
     */
    String custId = "";
  
    public void setId(String customerId)
    {
        //sets the customer id whose projects are fetched
        this.custId=customerId;
    }
    /**
     * initialize object when a fragment is loaded
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * dismiss object and bindings from UI resources
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addListner call in onCreateView so the DAO stops calling back into a
        // fragment whose views are gone.
        MetadataDao.getInstance().removeListner(this);
    }
    
    /**
     * setup Layout of fragment
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return view UI
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MetadataDao.getInstance().addListner(this);
        MetadataDao.getInstance().setContext(getContext());
        // Emptied before the request so rows from a previous customer do not stay on screen while
        // the new list loads.
        MetadataDao.getInstance().clearMetadataProjectBean();
        data = MetadataDao.getInstance().getMetadataProjectBean();
        MetadataDao.getInstance().getProjectList(custId);
        progDialog = DialogsUtility.showProgressDialog(getContext(), getString(R.string.fetchingProject), getString(R.string.pleaseWait));
        progDialog.show();
        // This adapter wraps the same data list that notifyDataSetUpdated refills.
        adapter = new SelectListAdapter(getActivity(), data, Project);

        //access layout elements
        final View rootView = inflater.inflate(R.layout.simple_list_layout, container, false);
        filterbar = (EditText) rootView.findViewById(R.id.Search_EditText);
        final ListView actualListView = (ListView) rootView.findViewById(R.id.simpleListView);
        actualListView.setAdapter(adapter);
        actualListView.setEmptyView(rootView.findViewById(R.id.empty_text_pulltorefresh));
        actualListView.setOnItemClickListener(this);
        final Button cancel = (Button) rootView.findViewById(R.id.searchCancelbtn);
        // Hidden until the search box gains focus.
        cancel.setVisibility(View.GONE);

        //Attach listenters
        rootView.findViewById(R.id.searchCancelbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs first so the box loses focus; clearing the text below then fires
                // onTextChanged with "", which also matches every item.
                hideKeyboard(rootView);
                SelectListAdapter temp = new SelectListAdapter(getActivity(), data, Project);
                actualListView.setAdapter(temp);
                filterbar.setText("");
                cancel.setVisibility(View.GONE);
            }
        });
        rootView.findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        filterbar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus)
                    hideKeyboard(view);
                else {
                    cancel.setVisibility(View.VISIBLE);
                }
            }
        });
        filterbar.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Case-insensitive substring match on each bean's value. For example, "al" keeps
                // "Alpha" and "Royal" but drops "Beta", and an empty query keeps every item.
                ArrayList<MetadataCustomerBean> tempArray = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getValue().toLowerCase().contains(s.toString().toLowerCase())) {
                        tempArray.add(data.get(i));
                    }
                }
                // A fresh adapter is built on every keystroke; the full list and the original
                // adapter are left untouched.
                SelectListAdapter temp = new SelectListAdapter(getActivity(), tempArray, Project);
                actualListView.setAdapter(temp);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        TextView tv = (TextView) rootView.findViewById(R.id.title);
        tv.setText("Project");
        return rootView;
    }

    /**
     * hide keyboard from UI
     * @param v view
     */
    public void hideKeyboard(View v) {
        // Clearing focus here means the focus listener sees hasFocus false for the search box.
        filterbar.clearFocus();
        ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * update binded data
     */
    @Override
    public void notifyDataSetUpdated() {
        super.notifyDataSetUpdated();
        // Clears and refills the same list object in place, so the adapter holding it sees the new
        // rows when notified.
        data.clear();
        data.addAll(MetadataDao.getInstance().getMetadataProjectBean());
        adapter.notifyDataSetChanged();
    }

    /**
     * Attach Item click event with list
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new project choice also resets the activity choice held in ActivityListFragment's
        // static fields.
        ActivityListFragment.activityTag = "";
        ActivityListFragment.activity = "";
        TextView titleview = (TextView) view.findViewById(R.id.list_title);
        Project = titleview.getText().toString();
        ProjectTag = titleview.getTag().toString();
        // Returns to the previous screen, which can read Project and ProjectTag.
        getActivity().onBackPressed();
    }
}
