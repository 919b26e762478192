/*
 * Shows a searchable list of line properties for one project and records the row the user taps.
 * onCreateView registers with the shared MetadataDao, clears its line-property list, requests the
 * entries for projId and shows a progress dialog. notifyDataSetUpdated later refills data from
 * getMetadataLineBean and refreshes the adapter. The search bar filters by a swapped-in adapter,
 * and cancel restores the full list. A tap stores the row's text and tag in the static
 * LineProperty fields and goes back.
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

public class LinePropertyListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Static, so the last choice survives after this fragment leaves the back stack. It is also
     * given to each SelectListAdapter made here.
     */
    public static String LineProperty = "";
    /**
     * Assigned only next to LineProperty in onItemClick, from the tag of that same row.
     */
    public static String LinePropertyTag = "";
    private SelectListAdapter adapter;
    private ArrayList<MetadataCustomerBean> data;
    private EditText filterbar;
    String projId = "";


    /**
     * Call before the view is created, since onCreateView sends projId with the request. If it is
     * not called, the default empty string is sent.
     */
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
        // Matches the addListner in onCreateView, so the DAO stops notifying this fragment once
        // its view is torn down.
        MetadataDao.getInstance().removeListner(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Listening starts before the request, so this fragment is registered when the DAO
        // announces the result.
        MetadataDao.getInstance().addListner(this);
        MetadataDao.getInstance().setContext(getContext());
        MetadataDao.getInstance().clearMetadataLinePropertyBean();
        // The main adapter is built over this list object, and notifyDataSetUpdated refills that
        // same object in place.
        data = MetadataDao.getInstance().getMetadataLineBean();
        MetadataDao.getInstance().getLinePropertyList(projId);
        progDialog = DialogsUtility.showProgressDialog(getContext(), getString(R.string.fetchingActivites), getString(R.string.pleaseWait));
        progDialog.show();
        adapter = new SelectListAdapter(getActivity(), data, LineProperty);
        final View rootView = inflater.inflate(R.layout.simple_list_layout, container, false);
        filterbar = (EditText) rootView.findViewById(R.id.Search_EditText);
        final ListView actualListView = (ListView) rootView.findViewById(R.id.simpleListView);
        actualListView.setAdapter(adapter);
        // The empty view appears while data holds no rows, for example before the fetch completes.
        actualListView.setEmptyView(rootView.findViewById(R.id.empty_text_pulltorefresh));
        actualListView.setOnItemClickListener(this);
        final Button cancel = (Button) rootView.findViewById(R.id.searchCancelbtn);
        cancel.setVisibility(View.GONE);
        // Hides the keyboard, puts back an adapter over the whole data list and empties the search
        // text. Cancel stays hidden until the search bar is focused again.
        rootView.findViewById(R.id.searchCancelbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(rootView);

                SelectListAdapter adapter = new SelectListAdapter(getActivity(), data, LineProperty);
                actualListView.setAdapter(adapter);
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

        // On focus the cancel button appears. On losing focus, including via the clearFocus in
        // hideKeyboard, the keyboard is dismissed.
        filterbar.setOnFocusChangeListener(new View.OnFocusChangeListener() {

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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps items whose value contains the search text in any letter case; "TRAV"
                // keeps "Travel". An empty string keeps everything. Each change makes a new list
                // and adapter, so the adapter field keeps pointing at the full data list.
                ArrayList<MetadataCustomerBean> temp = new ArrayList<MetadataCustomerBean>();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getValue().toLowerCase().contains((s.toString()).toLowerCase())) {
                        temp.add(data.get(i));
                    }

                }
                SelectListAdapter adapter = new SelectListAdapter(getActivity(), temp, LineProperty);
                actualListView.setAdapter(adapter);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText("Line Property");

        return rootView;

    }

    /**
     * Uses only the window token, so any view attached to this window works. clearFocus makes the
     * focus listener call here once more. Clearing focus on a bar that no longer has it does
     * nothing, so the calls end there.
     */
    public void hideKeyboard(View view) {
        filterbar.clearFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    public void notifyDataSetUpdated() {
        super.notifyDataSetUpdated();
        // Clears and refills the existing list instead of assigning a new one, which keeps the
        // main adapter in sync.
        data.clear();
        data.addAll(MetadataDao.getInstance().getMetadataLineBean());
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Text and tag are read from the clicked row's view instead of data.get(position). While
        // filtered, positions count within the filtered list: position 0 of 4 matches can be data
        // index 12.
        TextView title = (TextView) view.findViewById(R.id.list_title);
        LineProperty = title.getText().toString();
        LinePropertyTag = title.getTag().toString();

        // Goes back immediately; the selection is kept in the static fields.
        getActivity().onBackPressed();
    }


}
