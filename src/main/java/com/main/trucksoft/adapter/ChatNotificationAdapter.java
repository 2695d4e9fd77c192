package com.main.trucksoft.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.main.trucksoft.bean.ChatUsersDetailsBean;
import com.main.trucksoft.ui.chat.ChatViewBackgroundActivity;

import java.util.ArrayList;

/**
 * The rows of the unread pop-up, shown as the contact rows are: a tap closes the pop-up and opens
 * that conversation.
 */
public class ChatNotificationAdapter extends CustomAdapterChatActivity {
    Dialog mDialog;

    public ChatNotificationAdapter(Context context, ArrayList<ChatUsersDetailsBean> beans, Dialog dialog) {
        super((Activity) context, beans);
        mDialog = dialog;
    }

    @Override
    protected void open(ChatUsersDetailsBean bean, int position) {
        mDialog.dismiss();
        mActivity.startActivityForResult(conversation(ChatViewBackgroundActivity.class, bean, position), 1);
    }
}
