/*
 * Backs an expandable report list in which each GenerateReportBean is one group with exactly one
 * child. The constructor copies the given beans into mList, and every getter and view binder
 * indexes that list by group position, so the group count equals the list size. getGroupView fills
 * the header with dispatch id, origin, destination and total miles, and switches the arrow image
 * and bold type when the group expands. getChildView fills the detail row and opens
 * FreightNumDispatch_sb with that row's freight number when the freight-number view is tapped.
 * turn_clockwise and turn_anti_clockwise animate whichever arrow the last getGroupView call found.
 */
package com.main.trucksoft.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.main.trucksoft.R;
import com.main.trucksoft.bean.GenerateReportBean;
import com.main.trucksoft.ui.dispatchdetail_sb.FreightNumDispatch_sb;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListAdapter_GenerateReport extends BaseExpandableListAdapter {

    float currentRotation = 0;
    /**
     * Arrow of the most recently bound group header. Each getGroupView call overwrites it, so the
     * turn methods act on that one view, not on a chosen group.
     */
    ImageView mImageView;
    TextView child_text_truck, child_text_driver, child_text_pickup,
            child_text_fbRec;
    ArrayList<GenerateReportBean> mList;
    int count = 0;
    /**
     * Shared by all rows: each getChildView call sets it, so outside that call it holds the last
     * bound row's value.
     */
    String freight_num;
    private Context _context;

    public ExpandableListAdapter_GenerateReport(Context context,
                                                List<GenerateReportBean> list) {
        this._context = context;
        // Copies the entries into a new list, so later additions or removals in the caller's list
        // are not seen here. A null list makes addAll throw NullPointerException.
        mList = new ArrayList<GenerateReportBean>();
        mList.addAll(list);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's total miles whatever childPosition is, since each group has only one
        // child.
        return mList.get(groupPosition).getTotalmil();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates generate_report_child only
        // otherwise. Every field is set again below, so text left from the row's previous group is
        // overwritten.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.generate_report_child, parent, false);
        }

        TextView child_text_reference = (TextView) convertView
                .findViewById(R.id.generate_report_tv_reference);

        TextView child_text_freightnum = (TextView) convertView
                .findViewById(R.id.generate_report_tv_freightnum);

        TextView child_text_truck_trailer = (TextView) convertView
                .findViewById(R.id.generate_report_tv_truckTrailer);

        TextView child_text_date = (TextView) convertView
                .findViewById(R.id.generate_report_tv_pickupDelivery);

        TextView child_text_our_ref = (TextView) convertView
                .findViewById(R.id.generate_report_tv_our_ref);

        TextView child_text_billed = (TextView) convertView
                .findViewById(R.id.generate_report_tv_Billed);

        TextView child_image_freightnum = (TextView) convertView
                .findViewById(R.id.generate_report_tv_freight_num_view);



        String reference = mList.get(groupPosition).getReference();

        freight_num = mList.get(groupPosition).getFreight_ticket();

        // Truck and trailer share one view on two lines. String concatenation turns a null part
        // into the text null.
        String truck_trailer = mList.get(groupPosition).getTruck()+"\n"+mList.get(groupPosition).getTrailer();

        String date = mList.get(groupPosition).getPickup()+"\n"+mList.get(groupPosition).getDelivery();

        String our_ref = mList.get(groupPosition).getOurref();

        String billed = mList.get(groupPosition).getBilled();

        // Keep this row's freight number for the click, the field changes with every bound row
        final String clicked_freight_num = freight_num;

        // A new listener is set on each bind and replaces the one from the row's previous use, so
        // a recycled row opens the freight number of its current group.
        child_image_freightnum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(
                        _context, FreightNumDispatch_sb.class);
                // The target screen reads the freight number under the key ID.
                mIntent.putExtra("ID", clicked_freight_num);
                _context.startActivity(mIntent);
            }
        });

        child_text_reference.setText(reference);

        child_text_freightnum.setText(freight_num);

        child_text_truck_trailer.setText(truck_trailer);

        child_text_date.setText(date);

        child_text_our_ref.setText(our_ref);

        child_text_billed.setText(billed);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Every group has exactly one child, the detail row built by getChildView.
        return 1;

    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is the dispatch id string, not the bean.
        return mList.get(groupPosition).getDispatch_id();
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.generate_report_header,
                    parent, false);
        }
        TextView header_text_id = (TextView) convertView
                .findViewById(R.id.gr_listview_layout_tv1_value);

        TextView header_text_from = (TextView) convertView
                .findViewById(R.id.gr_listview_layout_tv2_value);

        TextView header_text_to = (TextView) convertView
                .findViewById(R.id.gr_listview_layout_tv3_value);

        TextView header_text_mil = (TextView) convertView
                .findViewById(R.id.gr_listview_layout_tv4_value);

        // Kept in the field so turn_clockwise and turn_anti_clockwise can animate it later.
        mImageView = (ImageView) convertView
                .findViewById(R.id.gr_listview_layout_next);


        header_text_id.setText(mList.get(groupPosition).getDispatch_id());

        header_text_from.setText(mList.get(groupPosition).getShip_from());

        header_text_to.setText(mList.get(groupPosition).getShip_to());

        header_text_mil.setText(mList.get(groupPosition).getTotalmil());






        // Both branches set the image and all four typefaces, so a recycled header never carries
        // an expanded style into a collapsed group.
        if (isExpanded) {

            mImageView.setImageResource(R.drawable.arrow_dropdown);

            header_text_id.setTypeface(null, Typeface.BOLD);
            header_text_from.setTypeface(null, Typeface.BOLD);
            header_text_to.setTypeface(null, Typeface.BOLD);
            header_text_mil.setTypeface(null, Typeface.BOLD);

        } else {

            mImageView.setImageResource(R.drawable.nextarrow);

            header_text_id.setTypeface(null, Typeface.NORMAL);
            header_text_from.setTypeface(null, Typeface.NORMAL);
            header_text_to.setTypeface(null, Typeface.NORMAL);
            header_text_mil.setTypeface(null, Typeface.NORMAL);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions and move when the list changes, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so the list can deliver clicks on the detail row.
        return true;
    }

    /**
     * Rotates the arrow from 0 to 90 degrees about its centre over 200 ms. Fill-after leaves it
     * drawn at 90 when the animation ends. The start angle comes from a local set to 0, so it is 0
     * on every call.
     */
    public void turn_clockwise() {
        float currentRotation = 0;
        RotateAnimation anim = new RotateAnimation(currentRotation,
                currentRotation + 90, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        currentRotation = (currentRotation + 30) % 360F;
        anim.setInterpolator(new LinearInterpolator());

        anim.setDuration(200);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);

        // mImageView is null until getGroupView has run at least once.
        mImageView
                .startAnimation(anim);
    }

    /**
     * Counterpart to turn_clockwise: rotates from 90 back to 0 degrees about the centre over 200
     * ms with fill-after, so called after turn_clockwise it returns the arrow to its start.
     */
    public void turn_anti_clockwise() {
        float currentRotation = 90;
        RotateAnimation anim = new RotateAnimation(currentRotation,
                currentRotation - 90, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        currentRotation = (currentRotation + 30) % 360F;
        anim.setInterpolator(new LinearInterpolator());

        anim.setDuration(200);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);

        mImageView
                .startAnimation(anim);
    }
}
