/*
 * Binds dispatch rows for one status tab (Pending, Delivered or Completed) and opens the detail
 * screen when a row is tapped. The constructor takes label strings, copies the dispatch list and
 * opens the "BOL_STATUS" preferences. getView inflates only when no row is recycled, rebinds it
 * through setAttributes and attaches a fresh click listener. On a tap, click checks the network
 * and packs the dispatch's fields into Intent extras. It then records in preferences whether a
 * picture or BOL URL exists, starts DispatchDetailInsideActivity for result 1 and finishes the
 * host Activity.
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
import com.main.trucksoft.ui.dispatchdetail.DispatchDetailInsideActivity;
import com.main.trucksoft.ui.multiused.OnlineCheck;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CustomAdapterDispatchDetails extends BaseAdapter {
	Context mcontext;
	LayoutInflater inflater;
    /**
     * m_attributes_array supplies the row labels; setAttributes reads indices 0 to 2, so it needs
     * at least three entries.
     */
    String[] text1_array, text2_array, id_array, m_attributes_array;
    /**
     * The tab name; it chooses the title branch in setAttributes and is passed on as the
     * "dispatch_status" extra.
     */
    String m_disp_status;
    ArrayList <DispatchDetailBean> mList;
	String MyPREFERENCES = "BOL_STATUS" ;
	SharedPreferences sharedpreferences;
	SharedPreferences.Editor editor;

	public CustomAdapterDispatchDetails(Context context, String[] attributes_array, List <DispatchDetailBean> list, String disp_status) {
        super();
        mcontext = context;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        m_attributes_array = attributes_array;
        m_disp_status = disp_status;
        mList = new ArrayList<DispatchDetailBean>();
        mList.addAll(list);

        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_layout_dispatch_ct, null);
		}

		// set attributes
		setAttributes(position, convertView);

		// on click of listitem
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(position);
			}
		});

		return convertView;
	}

	/**
	 * Does nothing when offline. mcontext must be an Activity, since the method casts it to start
	 * the detail screen and to finish the host.
	 */
	public void click(int position){

		// CHECK INTERNET ONLINE
		if (OnlineCheck.isOnline(mcontext)) {

			Intent intent = new Intent(mcontext,DispatchDetailInsideActivity.class);
			intent.putExtra("ID", mList.get(position).getDispatch_id());
			// Counts down from the end of the list: with 5 dispatches, position 0 gets 5 and
			// position 4 gets 1.
			intent.putExtra("SerialNo", (mList.size() - position));

			intent.putExtra("drv_ft_chk",mList.get(position).getDrv_ft_chk());
			intent.putExtra("mc",mList.get(position).getMc());
			intent.putExtra("ShipFrom", mList.get(position).getShip_from());
			intent.putExtra("ShipTo", mList.get(position).getShip_to());
			intent.putExtra("PickUp", mList.get(position).getPickup());
			intent.putExtra("Delivery", mList.get(position).getDelivery());
			intent.putExtra("TotalMil", mList.get(position).getTotalmil());
			intent.putExtra("FreightTicket",mList.get(position).getFreight_ticket());
			intent.putExtra("Status", mList.get(position).getDispatch_status());
			intent.putExtra("Status_text", mList.get(position).getDispatch_status_text());
			intent.putExtra("DriveFrom", mList.get(position).getDrive_from());
			intent.putExtra("DriveTo", mList.get(position).getDrive_to());
			intent.putExtra("dispatch_status",m_disp_status);

			// A last ID counts only if it is non-null, non-empty and not the text "null". It is
			// then prefixed with "0", so "42" becomes "042"; otherwise "0" is sent.
			if(mList.get(position).getLastid()!=null && mList.get(position).getLastid().length()>0 && !mList.get(position).getLastid().contentEquals("null")){
				intent.putExtra("lastid", "0"+mList.get(position).getLastid());}
			else {
				Log.e("ff","ok");
			    intent.putExtra("lastid", "0");
			}
			Log.e("laid0","kt"+mList.get(position).getLastid());
			intent.putExtra("r_assign", mList.get(position).getReassign());
			intent.putExtra("imgurl", mList.get(position).getImg_array());
			// These flags are only set here, never cleared, so a value written for one dispatch
			// stays in preferences for later taps; commit writes synchronously.
			if(mList.get(position).getPic_url() != null && mList.get(position).getPic_url().length()>0 && !mList.get(position).getPic_url().contentEquals("null")) {
				editor.putString("upload_picture_status","picture");
				editor.commit();
			}
			intent.putExtra("ikkurl", mList.get(position).getBol_jpg());
			intent.putExtra("picture_urlimg",mList.get(position).getPic_jpg());

			if(mList.get(position).getBol_url() != null && mList.get(position).getBol_url().length()>0 && !mList.get(position).getBol_url().contentEquals("null")) {
				editor.putString("upload_status","bol");
				editor.commit();
				}
			intent.putExtra("picUrl", mList.get(position).getPic_url());
			intent.putExtra("BolUrl", mList.get(position).getBol_url());
			((Activity) mcontext).startActivityForResult(intent, 1);
			((Activity) mcontext).finish();
		}
	}

	public class Holder {
		TextView tv1_title, tv1_value, tv2_title, tv2_value, tv3_title, tv3_value;
		TextView img_notify;
	}

	/**
	 * Looks up each child view on every bind; the Holder is not stored on the view.
	 */
	public void setAttributes(int position, View convertView) {
		
		Holder holder = new Holder();
		
		// Status
		holder.tv1_title = (TextView) convertView.findViewById(R.id.listview_layout_tv1_title);
		if(m_disp_status.contentEquals("Pending"))
		{
			// The stored colour has no "#", so "FF0000" becomes "#FF0000" for Color.parseColor,
			// which throws on a malformed value.
			String hexColor = "#"+mList.get(position).getColor();
			String color = mList.get(position).getColor();
			String tv = mList.get(position).getStatus_name();
			// A recycled row keeps no earlier row's colour.
			holder.tv1_title.setBackgroundColor(Color.TRANSPARENT);
			// A real status name is shown, tinted with its colour when one is set; otherwise the
			// first label is used.
			if (tv != null && tv.length() > 0 && !tv.contentEquals("null")) {
				if (color != null && color.length() > 0 && !color.contentEquals("null"))
					holder.tv1_title.setBackgroundColor(Color.parseColor(hexColor));
				holder.tv1_title.setText(tv);
			} else
				holder.tv1_title.setText(m_attributes_array[0]);
			// Any reassign value other than "0" overrides both the text and the colour with a grey
			// "Reassigned"; getReassign must not return null.
			if (!mList.get(position).getReassign().contentEquals("0")) {
				holder.tv1_title.setBackgroundColor(Color.parseColor("#A9A9A9"));
				holder.tv1_title.setText("Reassigned");
			}
		}
		else if(m_disp_status.contentEquals("Delivered"))
		{
			holder.tv1_title.setText("Delivered");
		}
		else if(m_disp_status.contentEquals("Completed")) {
			holder.tv1_title.setText("Completed");
		}
        // -------------- IMAGE NOTIFICATION ----------------------
		String count = mList.get(position).getCount();
        holder.img_notify = (TextView) convertView.findViewById(R.id.lt);
            // A count of "0" hides the badge but keeps its space; any other value, including an
            // empty one, shows it.
            if (count.contentEquals("0"))
                holder.img_notify.setVisibility(View.INVISIBLE);
            else
			   holder.img_notify.setVisibility(View.VISIBLE);

		// Dispatch No.
		holder.tv1_value = (TextView) convertView.findViewById(R.id.listview_layout_tv1_value);
		holder.tv1_value.setText(mList.get(position).getDispatch_id());

		// ShipFrom
		holder.tv2_title = (TextView) convertView.findViewById(R.id.listview_layout_tv2_title);
		// The labels at indices 1 and 2 title the ship-from and ship-to values.
		holder.tv2_title.setText(m_attributes_array[1]);
		
		holder.tv2_value = (TextView) convertView.findViewById(R.id.listview_layout_tv2_value);
		holder.tv2_value.setText(mList.get(position).getShip_from());

		// ShipTo
		holder.tv3_title = (TextView) convertView.findViewById(R.id.listview_layout_tv3_title);
		holder.tv3_title.setText(m_attributes_array[2]);
		
		holder.tv3_value = (TextView) convertView.findViewById(R.id.listview_layout_tv3_value);
		holder.tv3_value.setText(mList.get(position).getShip_to());
		
	}
}
