/*
 * Shows a searchable list of activities for one project and records the row the user picks in
 * static fields that the timesheet entry form reads. onCreateView registers with MetadataDao,
 * clears its activity list, takes that list as `data`, asks for the activities of `projId` and
 * shows a progress dialog. notifyDataSetUpdated later refills `data` from the DAO and refreshes
 * the adapter, while the base class dismisses the dialog. Typing filters `data` into a new
 * adapter, cancel restores the full list, and tapping a row stores its text and tag and goes back.
 * setId must be called before onCreateView, because `projId` is read only there.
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

public class ActivityListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {
    private EditText filterbar;
    private SelectListAdapter adapter;
    /**
     * The full, unfiltered list; both the filter and the cancel button build their adapters from
     * it, so it is never narrowed itself.
     */
    private ArrayList<MetadataCustomerBean> data;
    /**
     * Stays empty unless setId runs before the view is created.
     */
    String projId = "";
    /**
     * Static, so the choice outlives this fragment; AddNewEntryFragment copies it into its form in
     * onResume and clears it in resetSelectedListItems.
     */
    public static String activity = "";
    /**
     * The picked row's tag as text; the entry form sends it as the activity id.
     */
    public static String activityTag = "";

    public void setId(String id) {
        this.projId = id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters so DAO callbacks stop reaching a fragment whose views are gone.
        MetadataDao.getInstance().removeListner(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registers before the request below so that its callback is not missed.
        MetadataDao.getInstance().addListner(this);
        MetadataDao.getInstance().setContext(getContext());
        // Cleared first so activities from an earlier project are not shown while the new ones
        // load.
        MetadataDao.getInstance().clearMetadataActivityBean();
        data = MetadataDao.getInstance().getMetadataActivityBean();
        MetadataDao.getInstance().getActivitiesList(projId);
        // Stored in BaseFragment's shared field, whose notify callbacks dismiss it when the DAO
        // answers.
        progDialog = DialogsUtility.showProgressDialog(getContext(),
                getString(R.string.fetchingActivites),
                getString(R.string.pleaseWait));
        progDialog.show();
        adapter = new SelectListAdapter(getActivity(), data, activity);
        final View rootView = inflater.inflate(R.layout.simple_list_layout, container,false);
        filterbar = (EditText) rootView.findViewById(R.id.Search_EditText);
        final ListView actualListView = (ListView) rootView.findViewById(R.id.simpleListView);
        actualListView.setAdapter(adapter);
        actualListView.setEmptyView(rootView.findViewById(R.id.empty_text_pulltorefresh));
        //set onlistener on your listview
        actualListView.setOnItemClickListener(this);
        final Button cancel = (Button) rootView.findViewById(R.id.searchCancelbtn);
        // Hidden until the search field gains focus.
        cancel.setVisibility(View.GONE);
        rootView.findViewById(R.id.searchCancelbtn).setOnClickListener(

                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hideKeyboard(rootView);
                        SelectListAdapter adapter = new SelectListAdapter(
                                getActivity(), data, activity);
                        // setText("") below also fires onTextChanged, and an empty filter matches
                        // every item, so the full list is shown either way.
                        actualListView.setAdapter(adapter);
                        filterbar.setText("");
                        cancel.setVisibility(View.GONE);
                    }
                });
        rootView.findViewById(R.id.backbtn).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
        filterbar
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if (!hasFocus) {

                            hideKeyboard(v);

                        } else {
                            cancel.setVisibility(View.VISIBLE);
                        }
                    }

                });
        filterbar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Case-insensitive substring match: typing "dev" keeps "Development" and "DevOps"
                // but drops "Testing". An empty string matches all items.
                final ArrayList<MetadataCustomerBean> filteredlist = new ArrayList<MetadataCustomerBean>();

                for (int i = 0; i < data.size(); i++) {

                    if (data.get(i).getValue()
                            .toLowerCase()
                            .contains(s.toString().toLowerCase())) {
                        filteredlist.add(data.get(i));
                    }
                }
                // A fresh adapter per keystroke leaves `data` untouched, so deleting characters
                // can widen the result again.
                SelectListAdapter adapter = new SelectListAdapter(getActivity(), filteredlist, activity);
                actualListView.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText("Activity");
        return rootView;

    }

    public void hideKeyboard(View v) {

        // Clearing focus first also fires the focus listener with hasFocus false.
        filterbar.clearFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    @Override
    public void notifyDataSetUpdated() {
        // The base call dismisses the progress dialog.
        super.notifyDataSetUpdated();
        // Refilled in place because the adapter was built over this same list object.
        data.clear();
        data.addAll(MetadataDao.getInstance().getMetadataActivityBean());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the text and tag from the tapped row view rather than from `data[position]`, so it
        // stays correct while a filtered adapter is shown.
        TextView tv = (TextView) view.findViewById(R.id.list_title);
        activity = tv.getText().toString();
        activityTag = tv.getTag().toString();
        // Going back returns to the entry form, whose onResume copies these static values into its
        // fields.
        getActivity().onBackPressed();
    }

}
