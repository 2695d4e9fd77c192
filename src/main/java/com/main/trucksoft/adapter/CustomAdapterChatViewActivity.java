/*
 * Binds chat history rows to a list view, showing each message as a sent or received bubble with a
 * date header where needed. The constructor copies the beans and reads the driver name once from
 * the "Driver_Name" preferences. getView inflates a row only when none is recycled, then always
 * calls setAttributes. setAttributes looks up every child view again and sets the visibility of
 * both bubbles and the header, so a reused row carries nothing over. The shared prevDate field is
 * recomputed on each call by scanning back from the row's position.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.main.trucksoft.R;
import com.main.trucksoft.bean.ChatHistoryBean;
import com.main.trucksoft.ui.CommonUtil;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class CustomAdapterChatViewActivity extends BaseAdapter {
    /**
     * A copy of the list given at construction; adding to or removing from the caller's list later
     * does not change the rows shown.
     */
    ArrayList<ChatHistoryBean> mBeans;
    String prevDate;
    Context mcontext;
    CommonUtil commonUtil;
    SharedPreferences sharedpreferences;
    String m_driver_name;
    String MyPREFERENCES = "Driver_Name";
    LayoutInflater inflater;
    ChatHistoryBean mBean;


    public CustomAdapterChatViewActivity(Context context, ArrayList<ChatHistoryBean> beans) {
        mcontext = context;
		commonUtil = new CommonUtil(context);
        mBeans = new ArrayList<>();
        mBeans.addAll(beans);
        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sharedpreferences = mcontext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Read once. When no name is stored the default "void" is used, and setAttributes compares
        // this name case-insensitively with each sender to pick the bubble side.
        m_driver_name = sharedpreferences.getString("driver_name", "void");
    }

    @Override
    public int getCount() {
        return mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.chatview_listview_layout_screen, null);
        }

        setAttributes(position, convertView);

        return convertView;
    }

    /**
     * A new Holder is built on every bind and is not kept as the view's tag, so the view lookups
     * repeat each time.
     */
    public class Holder {

        LinearLayout mLayout_send, mLayout_receive,mLayout_date;
        TextView mTextView_send_msg, mTextView_receive_msg;
        TextView mTextView_send_time, mTextView_receive_time,mTextView_date;
        ImageView mImageView_send_status, mImageView_receive_status;

    }

    public void setAttributes(int position, View convertView) {

        Holder holder = new Holder();

        holder.mLayout_send = (LinearLayout) convertView.findViewById(R.id.chatView_ll_send);
        holder.mLayout_date = (LinearLayout) convertView.findViewById(R.id.kt);
        holder.mLayout_receive = (LinearLayout) convertView.findViewById(R.id.chatView_ll_receive);

        holder.mTextView_send_msg = (TextView) convertView.findViewById(R.id.chatview_tv_send_message);
        holder.mTextView_receive_msg = (TextView) convertView.findViewById(R.id.chatview_tv_receive_message);

        holder.mTextView_send_time = (TextView) convertView.findViewById(R.id.chatview_tv_send_time);
        holder.mTextView_receive_time = (TextView) convertView.findViewById(R.id.chatview_tv_receive_time);

        holder.mImageView_send_status = (ImageView) convertView.findViewById(R.id.chatview_iv_send_status);
        holder.mImageView_receive_status = (ImageView) convertView.findViewById(R.id.chatview_iv_receive_status);

        holder.mTextView_date = (TextView) convertView.findViewById(R.id.tdate);

        if (mBeans != null) {
            String sender_name = mBeans.get(position).getSender_name();
            String date = mBeans.get(position).getDate();
            // prevDate is the date of the nearest received row above this one, so whether a
            // header shows depends on the position alone, not on the order rows are bound.
            prevDate = null;
            // Walks upward and stops at the first received row found; on row 0, or with no
            // received row above, prevDate stays null and a header is shown.
            for (int i = position - 1; i >= 0 && prevDate == null; i--) {
                if (mBeans.get(i).getSend_status().contentEquals("received_icon"))
                    prevDate = mBeans.get(i).getDate();
            }
            // Only rows with the "received_icon" status show a date header; other rows hide it.
            if (mBeans.get(position).getSend_status().contentEquals("received_icon")) {
                // The header appears on the first received row and where the date changes from
                // that of the received row above.
                if (prevDate != null && prevDate.contentEquals(date)) {
                    holder.mLayout_date.setVisibility(View.GONE);
                } else {
                    // For example, received rows dated D1, D1, D2 show a header on the first and
                    // third only; sent rows between them change nothing.
                    String times = mBeans.get(position).getTime();
                    holder.mLayout_date.setVisibility(View.VISIBLE);
                    prevDate = date;
                    // The header text is the reformatted date, three spaces, then this row's time.
                    holder.mTextView_date.setText(commonUtil.changedisplayinnormaldate(prevDate) + "   " + times);
                }
            } else {
                holder.mLayout_date.setVisibility(View.GONE);
            }
            // for status
            int resId = mcontext.getResources().getIdentifier(mBeans.get(position).getSend_status(), "drawable", mcontext.getPackageName());

            // Trimmed first, then padded by addSpace.
            String message = addSpace(mBeans.get(position).getMessage().trim());

            String time = mBeans.get(position).getTime();

            // Only the sent bubble gets the status icon; the received bubble shows just its text
            // and time.
            if (sender_name.equalsIgnoreCase(m_driver_name)) {
                holder.mLayout_send.setVisibility(View.VISIBLE);
                holder.mLayout_receive.setVisibility(View.GONE);
                holder.mTextView_send_msg.setText(message);
                holder.mTextView_send_time.setText(time);

                holder.mImageView_send_status.setBackgroundResource(resId);
            } else {
                holder.mLayout_send.setVisibility(View.GONE);
                holder.mLayout_receive.setVisibility(View.VISIBLE);

                holder.mTextView_receive_msg.setText(message);
                holder.mTextView_receive_time.setText(time);
            }
        }
    }

    /**
     * Appends exactly 15 spaces, so "Hi" becomes a 17-character string. The input must not be
     * null.
     */
    public String addSpace(String string) {
        StringBuilder mStringBuilder = new StringBuilder(string);

        for (int i = 0; i < 15; i++) {
            mStringBuilder.append(" ");
        }
        return mStringBuilder.toString();
    }

}
