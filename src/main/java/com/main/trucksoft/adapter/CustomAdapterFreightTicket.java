/*
 * Binds freight-ticket beans to list rows and opens a ticket's detail screen when its row is
 * tapped. The constructor copies the given list, so the adapter's rows stay as they were when it
 * was built, whatever the caller later does to its own list. For each row, getView inflates or
 * reuses a view, setAttributes fills it, and a click listener sends that row to click. click packs
 * the bean's fields into extras and starts FreightTicketInsideActivity for a result with request
 * code 1. The context must therefore be an Activity.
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
import com.main.trucksoft.bean.FreightTicketActivityBean;
import com.main.trucksoft.ui.freightticket.FreightTicketInsideActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams") public class CustomAdapterFreightTicket extends BaseAdapter {
    /**
     * Titles for the three text rows. Indices 0, 1 and 2 are read, so it needs at least three
     * entries.
     */
    String[] m_attributes_array;
    String[] text1_array, text2_array, id_array;
    ArrayList<FreightTicketActivityBean> mListFreight;
    LayoutInflater inflater;
    Context mcontext;
    String myHexColor = "#f5e7e7";
    int mcheck;

    public CustomAdapterFreightTicket(Context context, String[] attributes_array, List<FreightTicketActivityBean> mFreightList) {

        mcontext = context;
        m_attributes_array = attributes_array;
        // Private copy of the caller's list. getCount, setAttributes and click all index into this
        // copy.
        mListFreight=new ArrayList<FreightTicketActivityBean>();
        mListFreight.addAll(mFreightList);
        inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mListFreight.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when one is offered. setAttributes rewrites every text field, so
        // no stale text from the previous row survives.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.listview_layout_screen, null);
        }

        setAttributes(position, convertView);
        // A new listener is set on each bind and captures the current position. A recycled view
        // therefore opens the ticket now shown in it, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               click(position);
            }
        });

        return convertView;
    }

    /**
     * Each extra key ("ID", "ShipFrom", "Trash", "Editable" and so on) must match what the detail
     * screen reads. Request code 1 is what the calling Activity receives back in onActivityResult.
     */
    public void click(int position) {
        Intent intent = new Intent(mcontext, FreightTicketInsideActivity.class);
        intent.putExtra("ID", mListFreight.get(position).getFt_id());
        intent.putExtra("ShipFrom", mListFreight.get(position).getShip_from());
        intent.putExtra("ShipTo", mListFreight.get(position).getShip_to());
        intent.putExtra("DriverName", mListFreight.get(position).getDriver_name());
        intent.putExtra("Truck", mListFreight.get(position).getTruck());
        intent.putExtra("Total", mListFreight.get(position).getTotal());
        intent.putExtra("Date", mListFreight.get(position).getDate());
        intent.putExtra("Trash", mListFreight.get(position).getTrash_mode());
        intent.putExtra("Editable", mListFreight.get(position).getEdit_mode());
         ((Activity) mcontext).startActivityForResult(intent, 1);
    }

    /**
     * Views are looked up again on every call. The Holder is not stored on the view, so it only
     * groups the lookups made in this call.
     */
    public void setAttributes(final int position, View convertView) {

        Holder holder = new Holder();
        holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.freight_ticket_rl_ship_con);
        holder.tv1_title = (TextView) convertView.findViewById(R.id.listview_layout_tv1_title);
        holder.tv1_value = (TextView) convertView.findViewById(R.id.listview_layout_tv1_value);
        holder.tv2_title = (TextView) convertView.findViewById(R.id.listview_layout_tv2_title);
        holder.tv2_value = (TextView) convertView.findViewById(R.id.listview_layout_tv2_value);
        holder.tv3_title = (TextView) convertView.findViewById(R.id.listview_layout_tv3_title);
        holder.tv3_value = (TextView) convertView.findViewById(R.id.listview_layout_tv3_value);

            // trashed tickets are shown on a red background
            if(mListFreight.get(position).getTrash_mode().equalsIgnoreCase("1"))
            {

                holder.mLayout.setBackgroundColor(mcontext.getResources().getColor(R.color.light_red));
                holder.tv1_value.setBackgroundColor(mcontext.getResources().getColor(R.color.light_red));
            }

        else  if(mListFreight.get(position).getTrash_mode().equalsIgnoreCase("0"))
            {
            // Only a trash mode of exactly "1" or "0" (in any case) sets the colors. Any other
            // value leaves whatever background the reused view already had.
            holder.mLayout.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
            holder.tv1_value.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
            }

               // Row 1 pairs title 0 with the ticket id, row 2 pairs title 1 with ship-from, and
               // row 3 pairs title 2 with ship-to.
               holder.tv3_value.setText(mListFreight.get(position).getShip_to());
               holder.tv3_title.setText(m_attributes_array[2]);
               holder.tv2_value.setText(mListFreight.get(position).getShip_from());
               holder.tv1_value.setText(mListFreight.get(position).getFt_id());
               holder.tv1_title.setText(m_attributes_array[0]);
               holder.tv2_title.setText(m_attributes_array[1]);

    }

    public class Holder {

        RelativeLayout mLayout;
        TextView tv1_title, tv1_value, tv2_title, tv2_value, tv3_title, tv3_value;

    }

}
