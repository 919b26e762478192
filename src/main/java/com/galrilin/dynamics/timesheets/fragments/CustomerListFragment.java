/*
 * Shows a searchable list of customers and records the row the user taps. onCreateView registers
 * with the shared MetadataDao, empties its customer list, requests the customers with no argument
 * and shows a progress dialog. notifyDataSetUpdated later copies the DAO's customer list into data
 * and refreshes the adapter. Typing in the search bar swaps in a filtered adapter, and cancel
 * restores the full list. A tap saves the row's text and tag in the static Customer fields and
 * goes back.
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

public class CustomerListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Static, so the last pick stays readable after this fragment is popped. It is also passed to
     * every SelectListAdapter built here.
     */
    public static String Customer = "";
    /**
     * Written only alongside Customer in onItemClick, from the same row's tag.
     */
    public static String CustomerTag = "";
    private SelectListAdapter adapter;
    private ArrayList<MetadataCustomerBean> data;
    private EditText filterbar;
    String custId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the addListner in onCreateView, so no DAO callback reaches this fragment after
        // its view is destroyed.
        MetadataDao.getInstance().removeListner(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener is registered before the request goes out, so this fragment is listening
        // when the DAO reports the result.
        MetadataDao.getInstance().addListner(this);
        MetadataDao.getInstance().setContext(getContext());
        MetadataDao.getInstance().clearMetadataCustomerBean();
        // The main adapter is built over this list object. notifyDataSetUpdated refills the same
        // object, so that adapter sees new rows without being rebuilt.
        data = MetadataDao.getInstance().getMetadataCustomerBean();
        MetadataDao.getInstance().getCustomersList();
        progDialog = DialogsUtility.showProgressDialog(getContext(), getString(R.string.fetchingCustomers), getString(R.string.pleaseWait));

        progDialog.show();
        adapter = new SelectListAdapter(getActivity(), data, Customer);
        final View rootView = inflater.inflate(R.layout.simple_list_layout, container, false);

        filterbar = (EditText) rootView.findViewById(R.id.Search_EditText);
        final ListView actualListView = (ListView) rootView.findViewById(R.id.simpleListView);
        actualListView.setAdapter(adapter);
        // Shown while data is empty, for example before the customer fetch returns.
        actualListView.setEmptyView(rootView.findViewById(R.id.empty_text_pulltorefresh));
        actualListView.setOnItemClickListener(this);
        final Button cancel = (Button) rootView.findViewById(R.id.searchCancelbtn);
        cancel.setVisibility(View.GONE);
        // Hides the keyboard, rebinds an adapter over the unfiltered data and empties the search
        // text. Cancel is hidden until the search bar is focused again.
        rootView.findViewById(R.id.searchCancelbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(rootView);

                SelectListAdapter adapter = new SelectListAdapter(getActivity(), data, Customer);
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

        // Focus gained shows the cancel button. Focus lost, including the clearFocus in
        // hideKeyboard, dismisses the keyboard.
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
                // A case-insensitive substring test on each item's value: "ACME" and "acme" match
                // the same rows. Empty text matches all rows. Each change builds a new list and
                // adapter, so the adapter field stays tied to the full data list.
                ArrayList<MetadataCustomerBean> temp = new ArrayList<MetadataCustomerBean>();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getValue().toLowerCase().contains((s.toString()).toLowerCase())) {
                        temp.add(data.get(i));
                    }

                }
                SelectListAdapter adapter = new SelectListAdapter(getActivity(), temp, Customer);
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
        title.setText("Customer");

        return rootView;
    }

    /**
     * Only the view's window token is used, so any view in this window works. The clearFocus here
     * re-enters this method once through the focus listener. Clearing focus again on an unfocused
     * bar does nothing, which ends the chain.
     */
    public void hideKeyboard(View view) {
        filterbar.clearFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    public void notifyDataSetUpdated() {
        super.notifyDataSetUpdated();
        // Clears and copies into the existing list, so the object that the main adapter holds
        // stays the one being shown.
        data.clear();
        data.addAll(MetadataDao.getInstance().getMetadataCustomerBean());
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row's own view supplies text and tag, not data.get(position). While a filter is
        // active, positions follow the filtered list: with 3 of 20 rows shown, position 1 can be
        // any data index.
        TextView title = (TextView) view.findViewById(R.id.list_title);
        Customer = title.getText().toString();
        CustomerTag = title.getTag().toString();

        // Returns straight after the pick; the choice remains in the static fields.
        getActivity().onBackPressed();
    }

}
