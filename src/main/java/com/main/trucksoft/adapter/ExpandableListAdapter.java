/*
 * Presents dispatches as an expandable list in which each dispatch is one group with exactly one
 * child. The group header shows the route from and to, with an arrow and bold text while expanded.
 * The child shows driver name and cell, truck and trailer, pickup and delivery dates, and fb_rec
 * and billed, each pair joined by a newline. Both views compare the trimmed driver name stored in
 * Preference under Constant.DRIVER_NAME with the row's trimmed driver name, and use that to pick a
 * white or grey background. Values that are null, the text "null" or empty are shown as blank. The
 * constructor copies the dispatch list.
 */
package com.main.trucksoft.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.main.trucksoft.R;
import com.main.trucksoft.bean.ViewDispatchBean;
import com.main.trucksoft.constant.Constant;
import com.main.trucksoft.pref.Preference;

import java.util.ArrayList;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    /**
     * Private copy of the dispatch list. Group positions index straight into it.
     */
    ArrayList<ViewDispatchBean> _mLists;

    TextView child_text_truck, child_text_driver, child_text_fbRec, child_text_pickup;
    ImageView mImageView;
    /**
     * The field is static and is reassigned by each new adapter from its own context.
     */
    private static Preference pref;
    int count = 0;

    public ExpandableListAdapter(Context context,
                                 ArrayList<ViewDispatchBean> _mListsLoad) {
        this._context = context;
        pref = Preference.getInstance(context);
        _mLists = new ArrayList<ViewDispatchBean>();
        _mLists.addAll(_mListsLoad);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's driver name whatever the child position, since each group has one
        // child.
        return _mLists.get(groupPosition).getDriver_name();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with the parent but not attaching applies the parent's layout parameters
            // while leaving attachment to the list.
            convertView = inflater.inflate(R.layout.view_dispatch_child,
                    parent, false);
        }





        LinearLayout head1 = (LinearLayout) convertView
                .findViewById(R.id.t2);
        LinearLayout head2 = (LinearLayout) convertView
                .findViewById(R.id.t3);
        LinearLayout head3 = (LinearLayout) convertView
                .findViewById(R.id.t3);
        LinearLayout head4 = (LinearLayout) convertView
                .findViewById(R.id.t4);
        LinearLayout head5 = (LinearLayout) convertView
                .findViewById(R.id.t5);

        TextView child_text_nameCell = (TextView) convertView
                .findViewById(R.id.view_dispatch_tv_route_nameCell);
        TextView child_text_truckTrailer = (TextView) convertView
                .findViewById(R.id.view_dispatch_tv_route_truckTrailer);
        TextView child_text_pickupDelivery = (TextView) convertView
                .findViewById(R.id.view_dispatch_tv_route_pickupDelivery);
        TextView child_text_fbRec = (TextView) convertView
                .findViewById(R.id.view_dispatch_tv_route_fbBilled);






        String name,rowDriver,name_cell,truck_trailer,pickup_delivery,fb_rec;

        // Both names are trimmed and then compared exactly and case-sensitively. For example,
        // "Driver1 " matches "Driver1", but "driver1" does not.
        name=pref.getString(Constant.DRIVER_NAME).trim();
        rowDriver=_mLists.get(groupPosition).getDriver_name().trim();
        // Name and cell are joined by a newline, so this string always contains at least that
        // newline.
        name_cell=_mLists.get(groupPosition).getDriver_name()+"\n"+_mLists.get(groupPosition).getDriver_cell();

        // If truck info is present (not null, not "null", not empty), the cell shows truck above
        // trailer. Otherwise it shows the trailer alone. For example, truck "T12" and trailer "R7"
        // give "T12\nR7", while an empty truck gives "R7".
        truck_trailer=_mLists.get(groupPosition).getTruck_info().trim();
           if(truck_trailer!=null && !truck_trailer.contentEquals("null") && truck_trailer.length()>0){
            truck_trailer=_mLists.get(groupPosition).getTruck_info().trim()+"\n"+_mLists.get(groupPosition).getTrailer_info();
            }else{
            truck_trailer=_mLists.get(groupPosition).getTrailer_info().trim();
        }
        // String concatenation turns a null date into the word "null" on its line of the joined
        // text.
        pickup_delivery=_mLists.get(groupPosition).getPickup_date()+"\n"+_mLists.get(groupPosition).getDelivery_date();
        fb_rec=_mLists.get(groupPosition).getFb_rec()+"\n"+_mLists.get(groupPosition).getBilled();


          // rows of the logged-in driver stay white, all others are greyed
          if(name.contentEquals(rowDriver)){

              head1.setBackgroundColor(Color.parseColor("#FFFFFF"));
              head2.setBackgroundColor(Color.parseColor("#FFFFFF"));
              head3.setBackgroundColor(Color.parseColor("#FFFFFF"));
              head4.setBackgroundColor(Color.parseColor("#FFFFFF"));
              head5.setBackgroundColor(Color.parseColor("#FFFFFF"));
              child_text_nameCell.setBackgroundColor(Color.parseColor("#FFFFFF"));
              child_text_truckTrailer.setBackgroundColor(Color.parseColor("#FFFFFF"));
              child_text_pickupDelivery.setBackgroundColor(Color.parseColor("#FFFFFF"));
              child_text_fbRec.setBackgroundColor(Color.parseColor("#FFFFFF"));

          }else{

              head1.setBackgroundColor(Color.parseColor("#bdbdbd"));
              head2.setBackgroundColor(Color.parseColor("#bdbdbd"));
              head3.setBackgroundColor(Color.parseColor("#bdbdbd"));
              head4.setBackgroundColor(Color.parseColor("#bdbdbd"));
              head5.setBackgroundColor(Color.parseColor("#bdbdbd"));
              child_text_nameCell.setBackgroundColor(Color.parseColor("#bdbdbd"));
              child_text_truckTrailer.setBackgroundColor(Color.parseColor("#bdbdbd"));
              child_text_pickupDelivery.setBackgroundColor(Color.parseColor("#bdbdbd"));
              child_text_fbRec.setBackgroundColor(Color.parseColor("#bdbdbd"));
          }

           if(name_cell!=null && name_cell!="null" && name_cell.length()>0){
            child_text_nameCell.setText(name_cell);
               }else{
               child_text_nameCell.setText("");
           }
            if(truck_trailer!=null && !truck_trailer.contentEquals("null") && truck_trailer.length()>0){
                child_text_truckTrailer.setText(truck_trailer);
                }else{
                child_text_truckTrailer.setText("");
            }

        if(truck_trailer.contentEquals("null")){
            child_text_truckTrailer.setText("");
        }

            if(pickup_delivery!=null && pickup_delivery!="null" && pickup_delivery.length()>0){
                child_text_pickupDelivery.setText(pickup_delivery);
                }else{
                child_text_pickupDelivery.setText("");
            }

            if(fb_rec!=null && fb_rec!="null" && fb_rec.length()>0){
            child_text_fbRec.setText(fb_rec);
            }
            else{
            child_text_fbRec.setText("");
        }



        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Fixed at one, so expanding any group shows a single detail row for that dispatch.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is the route's starting point, not the bean.
        return _mLists.get(groupPosition).getRoute_from();
    }

    @Override
    public int getGroupCount() {
        return _mLists.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_dispatch_header,  parent,false);
        }





        RelativeLayout head11 = (RelativeLayout) convertView
                .findViewById(R.id.tk);
        LinearLayout head12 = (LinearLayout) convertView
                .findViewById(R.id.tk1);
        LinearLayout head13 = (LinearLayout) convertView
                .findViewById(R.id.tk2);
        LinearLayout head14 = (LinearLayout) convertView
                .findViewById(R.id.tk3);

        String name,rowDriver;
        name=pref.getString(Constant.DRIVER_NAME).trim();
        rowDriver=_mLists.get(groupPosition).getDriver_name().trim();
        // Uses the same driver-name rule as the child view, so a header and its detail row always
        // share a background color.
        if(name.contentEquals(rowDriver)){

            head11.setBackgroundColor(Color.parseColor("#FFFFFF"));
            head12.setBackgroundColor(Color.parseColor("#FFFFFF"));
            head13.setBackgroundColor(Color.parseColor("#FFFFFF"));
            head14.setBackgroundColor(Color.parseColor("#FFFFFF"));


        }else{

            head11.setBackgroundColor(Color.parseColor("#bdbdbd"));
            head12.setBackgroundColor(Color.parseColor("#bdbdbd"));
            head13.setBackgroundColor(Color.parseColor("#bdbdbd"));
            head14.setBackgroundColor(Color.parseColor("#bdbdbd"));
        }



        TextView header_text_from = (TextView) convertView
                .findViewById(R.id.view_dispatch_tv_route_fromValue);

        TextView header_text_to = (TextView) convertView
                .findViewById(R.id.view_dispatch_tv_route_toValue);
        String rfrom=_mLists.get(groupPosition).getRoute_from();
         // A route end that is null, "null" or empty shows as blank rather than as literal text.
         if(rfrom!=null && !rfrom.contentEquals("null") && rfrom.length()>0){
           header_text_from.setText(rfrom);
            }else{
            header_text_from.setText("");
        }
        String rto=_mLists.get(groupPosition).getRoute_to();
        if(rto!=null && !rto.contentEquals("null") && rto.length()>0){
            header_text_to.setText(rto);
            }else{
            header_text_to.setText("");
        }

        mImageView = (ImageView) convertView
                .findViewById(R.id.view_dispatch_iv_route_next);

        // Both states set the icon and the typeface, because a reused header view may come from a
        // group in the other state.
        if(isExpanded){

            mImageView.setImageResource(R.drawable.arrow_dropdown);
            header_text_from.setTypeface(null, Typeface.BOLD);
            header_text_to.setTypeface(null, Typeface.BOLD);

        }else{

            mImageView.setImageResource(R.drawable.nextarrow);
            header_text_from.setTypeface(null, Typeface.NORMAL);
            header_text_to.setTypeface(null, Typeface.NORMAL);

        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which move when the list changes, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on the detail row reach a child click listener.
        return true;
    }

}
