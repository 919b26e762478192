/*
 * Binds weekly date items to RecyclerView rows, each with a date, an editable hours field and a
 * comments icon. The items are edited in place, so whoever holds the list sees the changes. Typed
 * hours reach the bound item through a text watcher. The icon opens a dialog whose Submit writes
 * both comments into the item and refreshes the icon. A click on the whole row goes to the
 * supplied listener with the position the row was bound at.
 */
package com.galrilin.dynamics.timesheets.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrilin.dynamics.timesheets.R;
import com.galrilin.dynamics.timesheets.beans.WeeklyDateItemBean;
import com.galrilin.dynamics.timesheets.utilities.DialogsUtility;
import com.galrilin.dynamics.timesheets.utilities.OnItemClickListener;

import java.util.ArrayList;

public class WeeklyDatesAdapter extends RecyclerView.Adapter<WeeklyDatesAdapter.ViewHolder> {

    /**
     * Receives whole-row clicks with the bound position; it is not called for the comments icon.
     */
    private final OnItemClickListener listener;
    private ArrayList<WeeklyDateItemBean> data;
    /**
     * Used to inflate and build the comments dialog and to hide the soft keyboard afterwards.
     */
    private Activity context;
    private LayoutInflater inflater;

    /**
     * Overwritten on every onCreateViewHolder, so it refers to the most recently created row, not
     * to any particular position.
     */
    public LinearLayout view;

    public WeeklyDatesAdapter(ArrayList<WeeklyDateItemBean> data, OnItemClickListener listener, Activity context) {
        this.data = data;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public WeeklyDatesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params. The cast requires the layout's root to be a LinearLayout.
        view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.new_time_entry_week_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(data.get(position), listener, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * An inner class rather than a static one, so its listeners can reach the adapter's context.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        EditText tvHours;
        ImageView ivComments;
        /**
         * The item currently shown. The one text watcher, added once per holder, writes into
         * whatever this points at.
         */
        WeeklyDateItemBean item;

        public ViewHolder(View view) {
            super(view);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvHours = (EditText) view.findViewById(R.id.tvHours);
            ivComments = (ImageView) view.findViewById(R.id.ivComments);
            // Typed hours go into the item the row shows, so a rebound row shows its own item's.
            tvHours.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs on every change, including the setText in bind, which writes the item's
                    // own hours back unchanged.
                    item.setTotalHours(s.toString());
                }
            });
        }

        public void bind(final WeeklyDateItemBean item, final OnItemClickListener listener, final int position) {
            // Must be set before setText below: the watcher fires on that setText, and an older
            // item would otherwise receive the new item's hours.
            this.item = item;
            tvDate.setText(item.getDate());
            tvHours.setText(item.getTotalHours());
            // Moves the cursor to the end of the hours text.
            tvHours.setSelection(tvHours.getText().length());

            // Each bind shows the icon for the item's comments. Submit in the dialog below
            // switches it as the comments change.
            showCommentsIcon(item);

            // Set anew on each bind, replacing the previous listener, so the dialog edits the item
            // now shown and not one from an earlier bind.
            ivComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inflated without a parent because it becomes the dialog's content view.
                    final View dialogView = context.getLayoutInflater().inflate(R.layout.comments_row, null);
                    final EditText etInternalComment = (EditText) dialogView.findViewById(R.id.etInternalComment);
                    final EditText etExternalComment = (EditText) dialogView.findViewById(R.id.etExternalComment);

                    etInternalComment.setText(item.getInternalComment());
                    etExternalComment.setText(item.getExternalComment());

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Comments");
                    builder.setView(dialogView);
                    builder.setPositiveButton("Submit",

                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    EditText etInternalComment = (EditText) dialogView.findViewById(R.id.etInternalComment);
                                    item.setInternalComment(etInternalComment.getText().toString());

                                    EditText etExternalComment = (EditText) dialogView.findViewById(R.id.etExternalComment);
                                    item.setExternalComment(etExternalComment.getText().toString());

                                    // Refreshes the icon straight away, since changing the item
                                    // alone does not rebind the row.
                                    showCommentsIcon(item);
                                    // The keyboard is hidden 100 ms later on this thread's looper
                                    // rather than inside the click handler.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogsUtility.hideSoftKeyboard(context);
                                        }
                                    }, 100);
                                }
                            });
                    // Cancel leaves both comments in the item unchanged, discarding whatever was
                    // typed.
                    builder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogsUtility.hideSoftKeyboard(context);
                                        }
                                    }, 100);
                                }
                            });
                    builder.show();
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the position captured when the row was last bound.
                    listener.onItemClick(v, position);
                }
            });
        }

        /**
         * Picks comment_icon only when both comments are empty. For internal "" and external
         * "late", the else branch shows comment_icn.
         */
        private void showCommentsIcon(WeeklyDateItemBean item) {
            if (item.getInternalComment().isEmpty() && item.getExternalComment().isEmpty()) {
                ivComments.setImageResource(R.drawable.comment_icon);
            } else {
                ivComments.setImageResource(R.drawable.comment_icn);
            }
        }
    }
}
