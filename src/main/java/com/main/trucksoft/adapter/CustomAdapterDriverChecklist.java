/*
 * Shows driver checklist beans as list rows and opens the checklist detail screen when a row is
 * tapped. The constructor copies the list. getView inflates or reuses a row, fills it through
 * setAttributes, which tints trashed entries, and attaches a listener that calls click with the
 * position. click copies the entry's fields into Intent extras and starts
 * DriverCheckInsideActivity for a result with request code 1, casting the context to an Activity.
 */
package com.main.trucksoft.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.main.trucksoft.R;
import com.main.trucksoft.bean.DriverChecklistBean;
import com.main.trucksoft.ui.driverchecklist.DriverCheckInsideActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CustomAdapterDriverChecklist extends BaseAdapter {
    /**
     * setAttributes reads indexes 0 to 2 of m_attributes_array for every row.
     */
    String[] m_attributes_array, id_array, text1_array, text2_array;
    ArrayList<DriverChecklistBean> mList;
    Context mcontext;
    LayoutInflater inflater;
    String myHexColor = "#f5e7e7";

    int mcheck;


    public CustomAdapterDriverChecklist(Context context, String[] attributes_array, List<DriverChecklistBean> list) {
        mcontext = context;
        m_attributes_array = attributes_array;
        // The beans are copied, so later changes to the caller's list do not change these rows.
        mList = new ArrayList<DriverChecklistBean>();
        mList.addAll(list);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row keeps what the previous bind set, so any view setAttributes leaves alone
        // keeps its old state.
        if (view == null)
            view = inflater.inflate(R.layout.listview_layout_screen, null);

        setAttributes(position, view);
        // The listener is rebound on each call, so a tap always uses the position currently shown
        // in the row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(position);
            }
        });
        return view;
    }

    public void click(int position) {
        // There is no online check here, and the host activity stays open after the detail screen
        // starts.
        Intent intent = new Intent(mcontext, DriverCheckInsideActivity.class);
        intent.putExtra("id", mList.get(position).getId());
        intent.putExtra("carrier", mList.get(position).getCarrier());
        intent.putExtra("tractor", mList.get(position).getTractor());
        intent.putExtra("truck_no", mList.get(position).getTruck_no());
        intent.putExtra("odometer_reading", mList.get(position).getOdometer_reading());
        intent.putExtra("date", mList.get(position).getDate());
        intent.putExtra("trashmode", mList.get(position).getTrashmode());
        intent.putExtra("editmode", mList.get(position).getEditmode());
        ((Activity) mcontext).startActivityForResult(intent, 1);
    }

    public void setAttributes(int position, View convertView) {
        Holder holder = new Holder();
        holder.mLayout = (RelativeLayout)convertView.findViewById(R.id.freight_ticket_rl_ship_con);
        holder.tv1_title = (TextView) convertView.findViewById(R.id.listview_layout_tv1_title);
        holder.tv1_value = (TextView) convertView.findViewById(R.id.listview_layout_tv1_value);

        holder.tv2_title = (TextView) convertView.findViewById(R.id.listview_layout_tv2_title);
        holder.tv2_value = (TextView) convertView.findViewById(R.id.listview_layout_tv2_value);

        holder.tv3_title = (TextView) convertView.findViewById(R.id.listview_layout_tv3_title);
        holder.tv3_value = (TextView) convertView.findViewById(R.id.listview_layout_tv3_value);
        holder.lt = (TextView)convertView.findViewById(R.id.lt);
        // The badge view is always hidden with GONE, which also removes its space in the layout.
        holder.lt.setVisibility(View.GONE);

        // A trashmode of "1" tints the row and id light red, and "0" sets them to white. Any other
        // value leaves the colours from the row's previous bind, and a null value throws.
        if (mList.get(position).getTrashmode().equalsIgnoreCase("1")) {
            holder.mLayout.setBackgroundColor(mcontext.getResources().getColor(R.color.light_red));
            holder.tv1_value.setBackgroundColor(mcontext.getResources().getColor(R.color.light_red));

        }  else if(mList.get(position).getTrashmode().equalsIgnoreCase("0")) {
            holder.mLayout.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
            holder.tv1_value.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
        }


        // Labels come from the attribute array, while values are the truck number, carrier and id
        // of the entry.
        holder.tv3_value.setText(mList.get(position).getTruck_no());
        holder.tv3_title.setText(m_attributes_array[2]);
        holder.tv2_value.setText(mList.get(position).getCarrier());
        holder.tv1_value.setText(mList.get(position).getId());
        holder.tv1_title.setText(m_attributes_array[0]);
        holder.tv2_title.setText(m_attributes_array[1]);
    }

    public class Holder {
        TextView tv1_title, tv1_value, tv2_title, tv2_value, tv3_title, tv3_value,lt;
        RelativeLayout mLayout;

    }
}
