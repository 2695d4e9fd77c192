/*
 * Shows a single-choice list of filter values, each row with a check icon that is visible only on
 * the selected row. getView fills the text and then the check state for each row. A tap moves the
 * selection, which redraws the list through notifyDataSetChanged, and commits the chosen string to
 * the "filter_status" SharedPreferences. The preference key is picked from the tag given at
 * construction: "client", "shipper_from" or "shipper_to". Any other tag still moves the check but
 * stores nothing.
 */
package com.main.trucksoft.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.main.trucksoft.R;
import com.main.trucksoft.bean.FilterActivityBean;

import java.util.ArrayList;

public class CustomAdapterStatus extends BaseAdapter {

    SharedPreferences.Editor editor;
    LayoutInflater inflater;
    Context mcontext;
    TextView mTextView;
    FilterActivityBean mBean = new FilterActivityBean();
    /**
     * Index of the checked row. It starts at the constructor's count argument, and an index
     * outside the list leaves every check hidden.
     */
    private int selectedItem = 0;
    String MyPREFERENCES = "filter_status";
    SharedPreferences sharedpreferences;
    int mCount;
    ArrayList<String> m_status_array;
    String mTag;
    /**
     * The status list is kept by reference, not copied, so getCount and the row text follow the
     * caller's list.
     */
    public CustomAdapterStatus(Context context, String tag, int count, ArrayList<String> status) {
        mcontext = context;
        mTag = tag;
        m_status_array = status;
        selectedItem = count;
        inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sharedpreferences = mcontext.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        // One editor is created here and reused for every commit made by the click listener.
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

    @SuppressLint("InflateParams") @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null){

            convertView = inflater.inflate(
                    R.layout.status_listview_layout_screen, null);
        }

        // Text and check state are both set on every bind, so a recycled row never shows the
        // previous row's check.
        setAttributes(position, convertView);
        setSelection(position, convertView);

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selection moves before the tag check, so the check icon updates even when
                // the tag matches none of the keys.
                setSelectedItem(position);

                // store the chosen value under the key matching this filter's tag
                if(mTag.equalsIgnoreCase("client")){
                    editor.putString("client", m_status_array.get(position));
                    // commit writes the preference synchronously, before the click handler
                    // returns.
                    editor.commit();
                }else if(mTag.equalsIgnoreCase("shipper_from")){
                    editor.putString("shipper_from", m_status_array.get(position));
                    editor.commit();
                }else if(mTag.equalsIgnoreCase("shipper_to")){
                    editor.putString("shipper_to", m_status_array.get(position));
                    editor.commit();
                }



            }
        });

        return convertView;
    }

    public void setAttributes(final int position, View convertView) {

        Holder holder = new Holder();
        holder.textView = (TextView) convertView.findViewById(R.id.filter_status_textView2);
        holder.textView.setText(m_status_array.get(position));

    }

    public void setSelection(final int position, View convertView) {
        Holder holder = new Holder();
        holder.imageView = (ImageView) convertView.findViewById(R.id.filter_status_check_imageView);
        // For example, with selectedItem 2, row 2 shows the check and every other row hides it.
        // INVISIBLE keeps the icon's space, so the row text does not shift.
        if (position == selectedItem) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * notifyDataSetChanged makes the list call getView again for its visible rows, which moves the
     * check to the new index.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    public class Holder {
        ImageView imageView;
        TextView textView;

    }
}
