/*
 * Shows a list of customer key/value beans as rows, each with a title and a tick mark. The tick
 * appears on each row whose value equals the selected string. Row views are inflated once and
 * reused, with their child views cached in a ViewHolder kept in the view's tag.
 */
package com.galrilin.dynamics.timesheets.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrilin.dynamics.timesheets.R;
import com.galrilin.dynamics.timesheets.beans.MetadataCustomerBean;

import java.util.ArrayList;

public class SelectListAdapter extends BaseAdapter {
    private final Activity context;
    private  ArrayList<MetadataCustomerBean> data;
    /**
     * Compared with each bean's value, not its key, so it must hold the shown text of the chosen
     * entry.
     */
    private String selected;
    public SelectListAdapter(Activity context, ArrayList<MetadataCustomerBean> data, String selected) {
        this.context = context;
        this.data = data;
        this.selected = selected;
    }
    @Override
    public int getCount() {
        return data.size();

    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means there is no recycled row to reuse, so the layout is inflated and its
        // children are looked up once.
        if (view == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.row_select_list, null);
            holder = new ViewHolder();
            holder.name =  (TextView) view.findViewById(R.id.list_title);
            holder.tickmark = (ImageView)view.findViewById(R.id.tickmark);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        MetadataCustomerBean customerBean = data.get(position);
        holder.name.setText(customerBean.getValue());
        // The key rides on the title view's tag, while the value is the visible text.
        holder.name.setTag(customerBean.getKey());

        // Case-sensitive match on the value: if two beans share the value "Acme", both rows show
        // the tick.
        if(customerBean.getValue().equals(selected)){
            holder.tickmark.setVisibility(View.VISIBLE);
        }else {
            // Recycled rows keep their last visibility, so the tick must be reset here as well as
            // set. GONE also frees its space.
            holder.tickmark.setVisibility(View.GONE);
        }
        return view;
    }
    static class ViewHolder {
        protected TextView name;
        protected ImageView tickmark;

    }
}
