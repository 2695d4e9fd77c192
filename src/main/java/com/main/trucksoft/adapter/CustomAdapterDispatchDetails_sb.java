/*
 * Turns a list of dispatch beans into list rows, labels each row by the dispatch status string
 * given to the constructor, and opens a detail screen when a row is tapped. The constructor copies
 * the list and opens the "BOL_STATUS" preferences. getView inflates a row or reuses one, fills it
 * through setAttributes and attaches a listener that calls click with that row's position. click
 * does nothing while OnlineCheck reports offline. Otherwise it packs the bean's fields into an
 * Intent, may set upload flags in the preferences, starts the detail activity for a result and
 * finishes the host, so the context must be an Activity.
 */
package com.main.trucksoft.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.main.trucksoft.R;
import com.main.trucksoft.bean.DispatchDetailBean;
import com.main.trucksoft.ui.dispatchdetail_sb.DispatchDetailInsideActivity_sb;
import com.main.trucksoft.ui.multiused.OnlineCheck;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CustomAdapterDispatchDetails_sb extends BaseAdapter {
    /**
     * setAttributes reads indexes 1 and 2 of m_attributes_array for every row, and index 0 for
     * Pending rows that have no status name, so the array needs at least three entries.
     */
    String[] m_attributes_array, id_array, text1_array, text2_array;
    ArrayList<DispatchDetailBean> mList;
    Context mcontext;
    LayoutInflater inflater;
    SharedPreferences sharedpreferences;
    /**
     * click writes its "upload_picture_status" and "upload_status" flags to this preferences file.
     */
    String MyPREFERENCES = "BOL_STATUS" ;
    SharedPreferences.Editor editor;
    /**
     * Selects how the first title is drawn ("Pending", "Delivered" or "Completed"; any other value
     * leaves it as it is) and is passed on to the detail screen as "dispatch_status".
     */
    String m_disp_status;

    public CustomAdapterDispatchDetails_sb(Context context, String[] attributes_array, List<DispatchDetailBean> list, String disp_status) {
        mcontext = context;
        sharedpreferences = mcontext.getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        m_attributes_array = attributes_array;
        m_disp_status = disp_status;
        // The beans are copied into a new list, so later adds or removes on the caller's list do
        // not change these rows.
        mList = new ArrayList<DispatchDetailBean>();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps whatever the previous bind set, so setAttributes has to set every
        // view it relies on.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.listview_layout_dispatch, null);

        setAttributes(position, convertView);
        // The listener is replaced on every bind, so a recycled row opens the dispatch now at this
        // position rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(position);
            }
        });
        return convertView;
    }

    public void click(int position) {
        if (OnlineCheck.isOnline(mcontext)) {
            Intent intent = new Intent(mcontext, DispatchDetailInsideActivity_sb.class);
            intent.putExtra("ID", mList.get(position).getDispatch_id());
            // Serial numbers count down from the list size: with 5 items, position 0 gets 5 and
            // position 4 gets 1.
            intent.putExtra("SerialNo", (mList.size() - position));
            intent.putExtra("drv_ft_chk", mList.get(position).getDrv_ft_chk());
            intent.putExtra("mc", mList.get(position).getMc());
            intent.putExtra("ShipFrom", mList.get(position).getShip_from());
            intent.putExtra("ShipTo", mList.get(position).getShip_to());
            intent.putExtra("PickUp", mList.get(position).getPickup());
            intent.putExtra("Delivery", mList.get(position).getDelivery());
            intent.putExtra("TotalMil", mList.get(position).getTotalmil());
            intent.putExtra("FreightTicket", mList.get(position).getFreight_ticket());
            intent.putExtra("Status", mList.get(position).getDispatch_status());
            intent.putExtra("Status_text", mList.get(position).getDispatch_status_text());
            intent.putExtra("DriveFrom", mList.get(position).getDrive_from());
            intent.putExtra("DriveTo", mList.get(position).getDrive_to());
            intent.putExtra("dispatch_status", m_disp_status);
            // A real last id gets a leading "0" ("12" becomes "012"); a null, empty or literal
            // "null" value sends just "0".
            if (mList.get(position).getLastid() != null && mList.get(position).getLastid().length() > 0 && !mList.get(position).getLastid().contentEquals("null")) {
                intent.putExtra("lastid", "0"+mList.get(position).getLastid());
            } else {
                Log.e("ff","ok");
                intent.putExtra("lastid", "0");
            }
            Log.e("laid0","kt" +mList.get(position).getLastid());
            intent.putExtra("r_assign", mList.get(position).getReassign());
            //image array
            intent.putExtra("imgurl", mList.get(position).getImg_array());

            // The flag is only written when a picture URL is present and is never cleared here, so
            // a value set for an earlier dispatch stays. commit writes synchronously.
            String picUrl = mList.get(position).getPic_url();
            if (picUrl != null && picUrl .length() > 0 && !picUrl.contentEquals("null")) {
                editor.putString("upload_picture_status", "picture");
                editor.commit();
            }

            //bol and picture jpg
            intent.putExtra("ikkurl", mList.get(position).getBol_jpg());
            intent.putExtra("picture_urlimg", mList.get(position).getPic_jpg());

            // Same rule as the picture flag: "upload_status" is set to "bol" only when a BOL URL
            // is present.
            String bolUrl = mList.get(position).getBol_url();
            if (bolUrl != null && bolUrl.length() > 0 && !bolUrl.contentEquals("null")) {
                editor.putString("upload_status", "bol");
                editor.commit();
            }
            // After these last extras the detail screen is started with request code 1 and the
            // hosting activity is finished.
            intent.putExtra("picUrl", mList.get(position).getPic_url());
            intent.putExtra("BolUrl", mList.get(position).getBol_url());
            ((Activity) mcontext).startActivityForResult(intent, 1);
            ((Activity) mcontext).finish();
        }
    }

    public void setAttributes(int position, View convertView) {
        // A fresh Holder is built on every bind and never stored on the view, so each view is
        // looked up again each time.
        Holder holder = new Holder();
        holder.tv1_title = (TextView) convertView.findViewById(R.id.listview_layout_tv1_title);
        // Pending rows show the bean's status name on its own colour, or label 0 when there is no
        // status name. The reassign check below can then override both.
        if (m_disp_status.contentEquals("Pending")) {
            String hexColor = "#" + mList.get(position).getColor();
            String color = mList.get(position).getColor();
            String statusname = mList.get(position).getStatus_name();
            // A recycled row keeps no earlier row's colour.
            holder.tv1_title.setBackgroundColor(Color.TRANSPARENT);
            if (statusname != null && statusname.length() >0 && !statusname.contentEquals("null")) {
                if (color != null && color.length() > 0 && !color.contentEquals("null")) {
                    // The colour is stored without '#', so "FF8800" becomes "#FF8800".
                    // Color.parseColor throws IllegalArgumentException on a value it cannot read.
                    holder.tv1_title.setBackgroundColor(Color.parseColor(hexColor));
                }
                holder.tv1_title.setText(statusname);
            } else {
                holder.tv1_title.setText(m_attributes_array[0]);
            }

            // Any reassign value other than "0" turns the title grey with the text "Reassigned",
            // even when a status name was set above.
            if (!mList.get(position).getReassign().contentEquals("0")) {
                holder.tv1_title.setBackgroundColor(Color.parseColor("#A9A9A9"));
                holder.tv1_title.setText("Reassigned");
            }
        } else if (m_disp_status.contentEquals("Delivered")) {
            holder.tv1_title.setText("Delivered");
        } else if (m_disp_status.contentEquals("Completed")) {
            holder.tv1_title.setText("Completed");
        }

        // A count of "0" hides the badge with INVISIBLE, which keeps its space in the layout. Any
        // other value shows it.
        String count = mList.get(position).getCount();
        holder.img_notify = (TextView) convertView.findViewById(R.id.lt);
        if (count.contentEquals("0")) {
            holder.img_notify.setVisibility(View.INVISIBLE);
        } else {
            holder.img_notify.setVisibility(View.VISIBLE);
        }

        holder.tv1_value = (TextView) convertView.findViewById(R.id.listview_layout_tv1_value);
        holder.tv1_value.setText(mList.get(position).getDispatch_id());

        holder.tv2_title = (TextView) convertView.findViewById(R.id.listview_layout_tv2_title);
        holder.tv2_title.setText(m_attributes_array[1]);

        holder.tv2_value = (TextView) convertView.findViewById(R.id.listview_layout_tv2_value);
        holder.tv2_value.setText(mList.get(position).getClientname());

        holder.tv3_title = (TextView) convertView.findViewById(R.id.listview_layout_tv3_title);
        holder.tv3_title.setText(m_attributes_array[2]);

        holder.tv3_value = (TextView) convertView.findViewById(R.id.listview_layout_tv3_value);
        holder.tv3_value.setText(mList.get(position).getShip_to());
    }

    /**
     * Holds the row's views for the current bind only.
     */
    public class Holder {
        TextView tv1_title, tv1_value, tv2_title, tv2_value, tv3_title, tv3_value,img_notify;

    }
}
