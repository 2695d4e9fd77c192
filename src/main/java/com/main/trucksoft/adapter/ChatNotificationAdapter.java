package com.main.trucksoft.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.main.trucksoft.R;
import com.main.trucksoft.bean.ChatUsersDetailsBean;
import com.main.trucksoft.ui.chat.ChatViewBackgroundActivity;

import java.util.ArrayList;

/**
 * The rows of the unread pop-up: a tap closes the pop-up and opens that conversation.
 */
public class ChatNotificationAdapter extends BaseAdapter {
    Context mcontext;
    ArrayList<ChatUsersDetailsBean> mBeans;
    Dialog mDialog;

    public ChatNotificationAdapter(Context context, ArrayList<ChatUsersDetailsBean> beans, Dialog dialog) {
        mcontext = context;
        mBeans = new ArrayList<>(beans);
        mDialog = dialog;
    }

    @Override
    public int getCount() {
        return mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(mcontext).inflate(R.layout.chat_listview_layout_screen, parent, false);
        final ChatUsersDetailsBean bean = mBeans.get(position);
        ((TextView) view.findViewById(R.id.chat_tv_name)).setText(bean.getOpponent_name());
        ((TextView) view.findViewById(R.id.chat_tv_unread)).setText(bean.getUnread_chat_count());
        view.findViewById(R.id.chat_iv_online).setVisibility("1".equals(bean.getOnline()) ? View.VISIBLE : View.INVISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent intent = new Intent(mcontext, ChatViewBackgroundActivity.class);
                intent.putExtra("name", bean.getOpponent_name());
                intent.putExtra("dispimg", bean.getOpponent_image());
                intent.putExtra("online", bean.getOnline());
                intent.putExtra("position", position);
                ((Activity) mcontext).startActivityForResult(intent, 1);
            }
        });
        return view;
    }
}
