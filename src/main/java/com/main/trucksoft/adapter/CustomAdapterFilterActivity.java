/*
 * Lists filter choices and stores the tapped one in the "filter_status" preferences, under keys
 * chosen by mTag. Names, ids and optional active flags are parallel lists indexed by row. getView
 * sets a row's text and background through setAttributes and its checkmark through setSelection. A
 * tap calls setSelectedItem, which moves the checkmark and redraws the list, and then writes the
 * name and id keys for the tag. Only the second constructor supplies active flags; the first
 * leaves them empty, so no row counts as active.
 */
package com.main.trucksoft.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.main.trucksoft.R;
import com.main.trucksoft.bean.FilterActivityBean;

import java.util.ArrayList;

public class CustomAdapterFilterActivity extends BaseAdapter {
    /**
     * Names and ids are matched by index, and getCount uses the names list, so the ids list must
     * be at least as long.
     */
    ArrayList<String> m_status_array, m_status_array_id;
    TextView mTextView;
    /**
     * When empty, no row is greyed and the "status" tag always stores the row id. When filled, it
     * is read at each position, so it must be as long as the names list.
     */
    ArrayList<String> m_status_active = new ArrayList<String>();
    LayoutInflater inflater;
    Context mcontext;
    /**
     * Index of the row that shows the checkmark, starting from the constructor's count. A value
     * that matches no position shows no checkmark.
     */
    private int selectedItem = 0;
    int mCount;
    String mTag;
    SharedPreferences sharedpreferences;
    String MyPREFERENCES = "filter_status";
    SharedPreferences.Editor editor;
    private int statusposition = 0;
    FilterActivityBean mBean = new FilterActivityBean();
    private String statusname;
    /**
     * Stored as the "status" value instead of the row id when the tapped row's active flag is "1".
     */
    private String stval;

    public CustomAdapterFilterActivity(Context context, String mTag, int count, ArrayList<String> m_status_array, ArrayList<String> m_status_array_id, String stval) {
        this.mcontext = context;
        this.mTag = mTag;
        this.m_status_array = m_status_array;
        this.m_status_array_id = m_status_array_id;
        this.selectedItem = count;
        this.stval = stval;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sharedpreferences = mcontext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
    }

    public CustomAdapterFilterActivity(Context context, String mTag, int count, ArrayList<String> m_status_array, ArrayList<String> m_status_array_id, String stval, ArrayList<String> m_status_active) {
        this.mcontext = context;
        this.mTag = mTag;
        this.m_status_array = m_status_array;
        this.m_status_array_id = m_status_array_id;
        this.m_status_active = m_status_active;
        this.selectedItem = count;
        this.stval = stval;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sharedpreferences = mcontext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
    }

    @Override
    public int getCount() {
        return m_status_array.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null)
            view = inflater.inflate(R.layout.status_listview_layout_screen, null);

        setAttributes(position, view);
        // The checkmark depends on selectedItem, which each tap changes, so it is set again on
        // every bind.
        setSelection(position, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the preferences are written, so the checkmark
                // moves even for a tag that matches no branch below.
                setSelectedItem(position);
                // Tags are compared ignoring case, so "Client" also matches. An unknown tag writes
                // nothing to the preferences.
                if (mTag.equalsIgnoreCase("client")) {
                    editor.putString("client", m_status_array.get(position));
                    editor.putString("client_id", m_status_array_id.get(position));
                    editor.commit();
                } else if (mTag.equalsIgnoreCase("shipper_from")) {
                    editor.putString("shipper_from", m_status_array.get(position));
                    editor.putString("shipper_from_id", m_status_array_id.get(position));
                    editor.commit();
                } else if (mTag.equalsIgnoreCase("shipper_to")) {
                    editor.putString("shipper_to", m_status_array.get(position));
                    editor.putString("shipper_to_id", m_status_array_id.get(position));
                    editor.commit();
                } else if (mTag.equalsIgnoreCase("status")) {
                    // The status tag stores only a value, never the name. The flag is trimmed here
                    // but not in setAttributes or setSelection, so " 1" stores stval while the row
                    // stays white with a checkmark.
                    if(m_status_active.size() > 0)
                    {
                        if (m_status_active.get(position).trim().contentEquals("1")) {
                            editor.putString("status", stval);
                            editor.commit();
                        } else {
                            editor.putString("status", m_status_array_id.get(position));
                            editor.commit();
                        }
                    }
                    else
                    {
                        editor.putString("status", m_status_array_id.get(position));
                        editor.commit();
                    }
                } else if (mTag.equalsIgnoreCase("dispatch_f_ticket")) {
                    editor.putString("dispatch_f_ticket", m_status_array.get(position));
                    editor.putString("dispatch_f_ticket_id", m_status_array_id.get(position));
                    editor.commit();

                } else if (mTag.equalsIgnoreCase("shipper_f_ticket")) {
                    editor.putString("shipper_f_ticket", m_status_array.get(position));
                    editor.putString("shipper_f_ticket_id", m_status_array_id.get(position));
                    editor.commit();
                } else if (mTag.equalsIgnoreCase("consignee_f_ticket")) {
                    editor.putString("consignee_f_ticket", m_status_array.get(position));
                    editor.putString("consignee_f_ticket_id", m_status_array_id.get(position));
                    editor.commit();
                } else if (mTag.equalsIgnoreCase("driver_f_ticket")) {
                    editor.putString("driver_f_ticket", m_status_array.get(position));
                    editor.putString("driver_f_ticket_id", m_status_array_id.get(position));
                    editor.commit();
                }else if (mTag.equalsIgnoreCase("truck_f_ticket")||mTag.equalsIgnoreCase("truck_d_checklist")) {
                    editor.putString("truck_f_ticket", m_status_array.get(position));
                    editor.putString("truck_f_ticket_id", m_status_array_id.get(position));
                    editor.commit();
                } else if (mTag.equalsIgnoreCase("trailer_d_checklist")) {
                    editor.putString("trailer_d_checklist", m_status_array.get(position));
                    editor.putString("trailer_d_checklist_id", m_status_array_id.get(position));
                    editor.commit();
                }
            }
        });
        return view;
    }

    public void setAttributes(int position, View convertView) {
        Holder holder = new Holder();
        holder.textView = (TextView) convertView.findViewById(R.id.filter_status_textView2);
        holder.textView.setText(m_status_array.get(position));
        if(m_status_active.size() > 0)
        {
            // Rows flagged "1" are greyed. Every other flag, and the no-flags case, gives white.
            if (m_status_active.get(position).contentEquals("1")) {
                holder.textView.setBackgroundColor(Color.parseColor("#A9A9A9"));
            } else {
                holder.textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
        else
        {
            holder.textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    public void setSelection(int position, View convertView) {
        Holder holder = new Holder();
        holder.imageView = (ImageView) convertView.findViewById(R.id.filter_status_check_imageView);
        // The checkmark appears only on the selected row, and is hidden even there when that row's
        // flag is "1", although tapping it still stores stval.
        if (position == selectedItem) {
            if(m_status_active.size() > 0) {
                if (m_status_active.get(position).contentEquals("1")) {
                    holder.imageView.setVisibility(View.INVISIBLE);
                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                holder.imageView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Records the index and its name, and records statusposition only when active flags exist.
     * notifyDataSetChanged makes every visible row rebind, which clears the previous checkmark. An
     * index outside the names list throws from get.
     */
    public void setSelectedItem(int selection) {
        selectedItem = selection;
        statusname = m_status_array.get(selectedItem);
        if(m_status_active.size() > 0) {
            statusposition = selection;
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views for one bind; it is rebuilt on each call and not kept on the view.
     */
    public class Holder {
        TextView textView;
        ImageView imageView;
    }
}
