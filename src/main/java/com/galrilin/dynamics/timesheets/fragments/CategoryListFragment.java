/*
 * Shows a searchable list of categories for one project and records the row the user taps.
 * onCreateView registers with the shared MetadataDao, empties its category list, asks for the
 * categories of projectId and shows a progress dialog. notifyDataSetUpdated later copies the DAO's
 * category list into data and refreshes the adapter. Typing in the search bar swaps in a filtered
 * adapter, and cancel brings back the full list. A tap stores the row's text and tag in the static
 * Category fields and goes back to the previous screen.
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

public class CategoryListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Static, so the last pick outlives this fragment once it has been popped. It is also handed
     * to every SelectListAdapter built here.
     */
    public static String Category = "";
    /**
     * Set together with Category in onItemClick, from the tag of the same tapped row.
     */
    public static String CategoryTag = "";
    private SelectListAdapter adapter;
    private ArrayList<MetadataCustomerBean> data;
    private EditText filterbar;
    String projectId = "";

    /**
     * Must be called before the view is created, because onCreateView sends projectId with the
     * category request. Without this call the default empty string is sent.
     */
    public void setId(String projectId) {
        this.projectId = projectId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addListner in onCreateView, so the DAO stops calling back into a fragment
        // whose view is gone.
        MetadataDao.getInstance().removeListner(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener is added before the request is made, so this fragment is already listening
        // when the DAO reports back.
        MetadataDao.getInstance().addListner(this);
        MetadataDao.getInstance().setContext(getContext());
        MetadataDao.getInstance().clearMetadataCategoryBean();
        // data is the list the main adapter reads. notifyDataSetUpdated refills it in place rather
        // than replacing it, so the adapter built below keeps seeing the current contents.
        data = MetadataDao.getInstance().getMetadataCategoryBean();
        MetadataDao.getInstance().getCategoryList(projectId);
        progDialog = DialogsUtility.showProgressDialog(getContext(), getString(R.string.fetchingCategories), getString(R.string.pleaseWait));

        progDialog.show();
        adapter = new SelectListAdapter(getActivity(), data, Category);
        final View rootView = inflater.inflate(R.layout.simple_list_layout, container, false);
        filterbar = (EditText) rootView.findViewById(R.id.Search_EditText);
        final ListView actualListView = (ListView) rootView.findViewById(R.id.simpleListView);
        actualListView.setAdapter(adapter);
        // The empty-state view shows while data has no rows, for example before the fetch has
        // returned.
        actualListView.setEmptyView(rootView.findViewById(R.id.empty_text_pulltorefresh));
        actualListView.setOnItemClickListener(this);
        final Button cancel = (Button) rootView.findViewById(R.id.searchCancelbtn);
        cancel.setVisibility(View.GONE);
        // Hides the keyboard, binds a fresh adapter over the full data list and clears the search
        // text. The cancel button then stays hidden until the search bar gains focus again.
        rootView.findViewById(R.id.searchCancelbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(rootView);

                SelectListAdapter adapter = new SelectListAdapter(getActivity(), data, Category);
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

        // Gaining focus reveals cancel. Losing focus, including through the clearFocus in
        // hideKeyboard, hides the keyboard.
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
                // Keeps items whose value contains the typed text, ignoring case; typing "dev"
                // keeps "Development". Empty text keeps every item, since every string contains
                // "". A new list and adapter are built on each change, so the adapter field stays
                // bound to the full data list.
                ArrayList<MetadataCustomerBean> temp = new ArrayList<MetadataCustomerBean>();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getValue().toLowerCase().contains((s.toString()).toLowerCase())) {
                        temp.add(data.get(i));
                    }

                }
                SelectListAdapter adapter = new SelectListAdapter(getActivity(), temp, Category);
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
        title.setText("Category");

        return rootView;
    }

    /**
     * Any view in the window will do, since only its window token is used. clearFocus enters the
     * focus listener, which calls back here once. A second clearFocus on the now unfocused bar
     * changes nothing, so the calls stop.
     */
    public void hideKeyboard(View view) {
        filterbar.clearFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    public void notifyDataSetUpdated() {
        super.notifyDataSetUpdated();
        // Clears and then copies, so the same list object that the main adapter was built over is
        // kept.
        data.clear();
        data.addAll(MetadataDao.getInstance().getMetadataCategoryBean());
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Text and tag come from the tapped row's own view rather than data.get(position). A
        // filtered adapter has different positions: if a filter leaves 2 of 10 rows, position 0
        // may be data index 7.
        TextView title = (TextView) view.findViewById(R.id.list_title);
        Category = title.getText().toString();
        CategoryTag = title.getTag().toString();

        // Leaves right after the tap; the choice stays in the static fields.
        getActivity().onBackPressed();
    }


}
