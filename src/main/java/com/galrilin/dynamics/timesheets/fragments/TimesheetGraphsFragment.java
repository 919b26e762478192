package com.galrilin.dynamics.timesheets.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrilin.dynamics.timesheets.R;
import com.galrilin.dynamics.timesheets.beans.getTimeSheetBeans.TimesheetDataBean;
import com.galrilin.dynamics.timesheets.custom.DayAxisValueFormatter;
import com.galrilin.dynamics.timesheets.custom.MyAxisValueFormatter;
import com.galrilin.dynamics.timesheets.dao.TimeSheetDao;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;

/**
 * <h1>TimesheetGraphsFragment</h1> fragment that display Timesheet bar graph
 * <p>
 * This fragment display weekly Timesheet hours in graphical format.
 * Contains DayAxisValueFormatter, MyAxisValueFormatter classes and BarChart, SwipeRefreshLayout widgets
 */

public class TimesheetGraphsFragment extends Fragment {
    private BarChart mChart;
    View rootView;
    TimesheetDataBean timesheetBean;

     /**
     * when fragment is paused, enable pull to refresh functionality
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pull-to-refresh lives in the host activity layout. It is disabled while this graph is
        // resumed and re-enabled on pause and on view destruction. getActivity must be non-null at
        // these points.
        SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipeContainer);
        swipeContainer.setEnabled(true);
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
     * when fragment is resumed, disable pull to refresh functionality
     */
    @Override
    public void onResume() {
        super.onResume();

        SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipeContainer);
        swipeContainer.setEnabled(false);

    }
    
    /**
     * dismiss object and bindings from UI resources
     */

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipeContainer);
        swipeContainer.setEnabled(true);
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

        rootView = inflater.inflate(R.layout.timesheet_graph_fragment, container, false);
        mChart = (BarChart) rootView.findViewById(R.id.chart1);
        initView();

        return rootView;
    }

      /**
     * init graph view with data
     */
    public void initView() {
        //Disable Graph description
        mChart.getDescription().setEnabled(false);
        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(mChart);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 with 7 labels gives one label per bar index, 0 to 6.
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(xAxisFormatter);

        MyAxisValueFormatter yAxisFormatter = new MyAxisValueFormatter();

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = mChart.getAxisLeft();
        // The false flag lets the chart round the 8 labels instead of forcing exact positions.
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(yAxisFormatter);
        leftAxis.setGranularity(1f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // The axis starts at zero, so short hour bars are drawn from a true baseline. The top gets
        // 15% headroom above the tallest bar.
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);

        // The bean is read once here. The graph reflects later DAO changes only if initView runs
        // again.
        timesheetBean= TimeSheetDao.getInstance().getTimesheetBean();

        setData();
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

        /**
         * set data to bind with graph
         */
    private void setData() {

        ArrayList<BarEntry> values = new ArrayList<>();

        // A non-empty day summary must hold at least seven days, indexed from 0. An empty or
        // missing summary still draws seven zero-height bars so the x axis keeps all days.
        if(timesheetBean.getDaySummary()!=null && timesheetBean.getDaySummary().size()>0) {
            for (int i = 0; i < 7; i++) {
                values.add(new BarEntry(i, timesheetBean.getDaySummary().get(i).getTotalHours()));
            }
        }else{
            for (int i = 0; i < 7; i++) {
            values.add(new BarEntry(i, 0));
            }
        }
        // If the chart already has a dataset, its values are replaced. Otherwise the dataset is
        // built once with its styling.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            IBarDataSet set1 = mChart.getData().getDataSetByIndex(0);
            ((BarDataSet) set1).setValues(values);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;

                set1 = new BarDataSet(values, "Time in hours");
            set1.setDrawIcons(false);

            // The two colors alternate across consecutive bars.
            set1.setColors(new int[]{getResources().getColor(R.color.graphcolor1),getResources().getColor(R.color.graphcolor2)});

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // Bars are 0.9 of the 1-unit x spacing, leaving a 0.1 gap between days.
            data.setBarWidth(0.9f);
            mChart.setData(data);

        }
    }
}
