/*
 * Binds dispatch rows for one status tab in a two-field list layout showing dispatch ID and client
 * name, and opens DispatchDetailInsideActivity_sb on a tap. The constructor copies the list and
 * stores the tab name. getView inflates only when no row is recycled, rebinds through
 * setAttributes, and attaches a new click listener each time, so a reused row opens the dispatch
 * at its current position. The detail screen receives only the dispatch ID and the tab.
 */
package com.main.trucksoft.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class CustomAdapterDispatchDetails_New_sb extends BaseAdapter {
	Context mcontext;
	LayoutInflater inflater;
	String[] text1_array, text2_array, id_array;
	String m_disp_status;
	/**
	 * A copy of the list given at construction; later changes to the caller's list are not seen.
	 */
	ArrayList <DispatchDetailBean> mList;
	String MyPREFERENCES = "BOL_STATUS" ;
	SharedPreferences sharedpreferences;
	SharedPreferences.Editor editor;

	public CustomAdapterDispatchDetails_New_sb(Context context, List <DispatchDetailBean> list, String disp_status) {
        super();
        mcontext = context;
		sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		editor = sharedpreferences.edit();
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
		// The position doubles as the item and its ID; getItem does not return the bean.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_dispatch, null);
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
	 * Does nothing when offline. Otherwise it passes the dispatch ID and the tab and finishes the
	 * host, so mcontext must be an Activity.
	 */
	public void click(int position){

		// CHECK INTERNET ONLINE
		if (OnlineCheck.isOnline(mcontext)) {
			Intent intent = new Intent(mcontext,DispatchDetailInsideActivity_sb.class);
			intent.putExtra("ID", mList.get(position).getDispatch_id());
			intent.putExtra("dispatch_status", m_disp_status);
			((Activity) mcontext).startActivityForResult(intent, 1);
			((Activity) mcontext).finish();
		}
	}

	public class Holder {
		TextView tv1_title, tv1_value, tv2_title, tv2_value, tv3_title, tv3_value;
		TextView img_notify;
	}

	/**
	 * Builds a new Holder and looks up the views on every bind; nothing is cached on the row.
	 */
	public void setAttributes(int position, View convertView) {

		Holder holder = new Holder();

		// Status
		holder.tv1_title = (TextView) convertView.findViewById(R.id.listview_layout_tv1_title);
		// The title shows the tab name for the three known values; any other value leaves whatever
		// text the recycled row held.
		if(m_disp_status.contentEquals("Pending"))
		{
			holder.tv1_title.setText("Pending");
		}
		else if(m_disp_status.contentEquals("Delivered"))
		{
			holder.tv1_title.setText("Delivered");
		}
		else if(m_disp_status.contentEquals("Completed")) {
			holder.tv1_title.setText("Completed");
		}

		String count = mList.get(position).getCount();
		holder.img_notify = (TextView) convertView.findViewById(R.id.lt);
		// A count of "0" hides the badge but keeps its space; any other value shows it, and a null
		// count fails here.
		if (count.contentEquals("0"))
			holder.img_notify.setVisibility(View.INVISIBLE);
		else
			holder.img_notify.setVisibility(View.VISIBLE);

		// Job No.
		holder.tv1_value = (TextView) convertView.findViewById(R.id.listview_layout_tv1_value);
		holder.tv1_value.setText(mList.get(position).getDispatch_id());

		// Client
		holder.tv2_title = (TextView) convertView.findViewById(R.id.listview_layout_tv2_title);
		// The second line is a fixed "Client" label with the bean's client name; the third title
		// and value pair in Holder is not filled.
		holder.tv2_title.setText("Client");

		holder.tv2_value = (TextView) convertView.findViewById(R.id.listview_layout_tv2_value);
		holder.tv2_value.setText(mList.get(position).getClientname());

	}
}
