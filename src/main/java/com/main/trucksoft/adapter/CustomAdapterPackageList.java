/*
 * Lists package entries, showing each package name and its charge, and opens AddPackage in edit
 * mode when a row is tapped. The constructor copies the given list, and getView fills each row
 * through setAttributes and attaches a click listener bound to that position. click passes the
 * row's fields, plus its position as a String under "pos", and starts the screen for a result with
 * request code 8. The context must be an Activity for that call.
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
import android.widget.TextView;

import com.main.trucksoft.R;
import com.main.trucksoft.bean.PackageListBean;
import com.main.trucksoft.ui.freightticket.AddPackage;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams") public class CustomAdapterPackageList extends BaseAdapter {


    ArrayList<PackageListBean> mList;
    LayoutInflater inflater;
    Context mcontext;

    public CustomAdapterPackageList(Context context,List<PackageListBean> list)
    {
        mcontext=context;
        mList=new ArrayList<PackageListBean>();
        // Copies the list, so rows reflect the data at construction time.
        mList.addAll(list);
        inflater=(LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
       if(convertView==null){
           convertView=inflater.inflate(R.layout.package_list_layout, null);
       }

        setAttributes(position, convertView);

        // The listener is replaced on every bind, so a recycled row opens the entry at its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 click(position);
            }
        });

        return convertView;
    }

    /**
     * The "tag" extra of "edit" and the string form of the position go along with the package
     * fields. For example, position 3 is sent as "3".
     */
    public void click(int position) {
        Intent mIntent = new Intent(mcontext, AddPackage.class);
        mIntent.putExtra("tag", "edit");
        mIntent.putExtra("pos", String.valueOf(position));
        mIntent.putExtra("package",mList.get(position).getSt_package());
        mIntent.putExtra("package_id",mList.get(position).getSt_package_id());
        mIntent.putExtra("kind", mList.get(position).getSt_kind());
        mIntent.putExtra("desc", mList.get(position).getSt_desc());
        // The weight travels under the key "weighy", and the receiving screen must read it with
        // that exact spelling.
        mIntent.putExtra("weighy", mList.get(position).getSt_weight());
        mIntent.putExtra("rate", mList.get(position).getSt_rate());
        String charges=mList.get(position).getSt_charge();
        // An empty charge is sent as "0.0", so the edit screen always gets a value. For example,
        // "" becomes "0.0", while "12.5" passes through unchanged.
        if(charges.length()>0){
            mIntent.putExtra("charges", charges);
            }else{
            mIntent.putExtra("charges", "0.0");
        }

        ((Activity) mcontext).startActivityForResult(mIntent,8);
    }

    public void setAttributes(final int position, View convertView) {
        Holder holder = new Holder();
        holder.tv1_value = (TextView) convertView.findViewById(R.id.pckg_list_tv1_value);
        holder.tv1_value.setText(mList.get(position).getSt_package());
        holder.tv2_value = (TextView) convertView.findViewById(R.id.pckg_list_tv2_value);
        // The row shows the raw charge. An empty charge therefore shows blank here, even though
        // the edit screen receives "0.0".
        holder.tv2_value.setText(mList.get(position).getSt_charge());

    }
    public class Holder {

        TextView tv1_value, tv2_value;

    }
}
