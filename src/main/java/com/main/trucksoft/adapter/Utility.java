/*
 * Sets a ListView's height to the sum of its measured rows, so the list can sit inside a
 * ScrollView without scrolling on its own. Each row comes from the list's own adapter and is
 * measured, then divider heights between rows are added. The result goes to setHeight, which
 * writes it into the layout params. For an expandable list, setListViewHeight predicts the state
 * after a click toggles one group. setListViewHeight2 only forwards to it.
 */
package com.main.trucksoft.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a list that sits inside a ScrollView to the height of its rows, so that it does not
 * scroll on its own.
 */
public class Utility {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        // In UNSPECIFIED mode the width value is ignored, so each row measures at the width it
        // wants, not at the list's width.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        // Dividers sit only between rows: three 50px rows with a 2px divider give 150 + 2*2 = 154.
        // The max keeps an empty list from adding a negative divider term.
        setHeight(listView, height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
    }

    /** The height after a click on group: its children count when the click expands it. */
    public static void setListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();
        // EXACTLY makes rows wrap text at the list's width, unlike the flat version above.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            View groupItem = adapter.getGroupView(i, false, null, listView);
            groupItem.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += groupItem.getMeasuredHeight();
            boolean expanded = listView.isGroupExpanded(i);
            // A group's children count if the group is clicked and now collapsed, or is another
            // group that is already open. For example, clicking an expanded group 2 leaves its
            // children out.
            if (i == group ? !expanded : expanded) {
                for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                    View child = adapter.getChildView(i, j, false, null, listView);
                    child.measure(width, View.MeasureSpec.UNSPECIFIED);
                    height += child.getMeasuredHeight();
                }
            }
        }
        // Dividers are counted only between groups; child rows add none to this sum.
        setHeight(listView, height + listView.getDividerHeight() * Math.max(adapter.getGroupCount() - 1, 0));
    }

    public static void setListViewHeight2(ExpandableListView listView, int group) {
        setListViewHeight(listView, group);
    }

    private static void setHeight(ListView listView, int height) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // An empty list still gets a height of 10 rather than 0.
        params.height = Math.max(height, 10);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
