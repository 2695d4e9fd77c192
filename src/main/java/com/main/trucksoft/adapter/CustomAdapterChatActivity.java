/*
 * Binds chat contact rows to a ListView and turns a tap on a row into a conversation screen
 * started for a result with request code 1. getView fills one row from one bean, and its click
 * listener calls the overridable open. open builds its Intent through conversation, so a subclass
 * can choose another screen and still send the same extras. The adapter keeps its own copy of the
 * list it is given, so later adds or removals on the caller's list do not show until a new adapter
 * is set.
 */
package com.main.trucksoft.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.main.trucksoft.R;
import com.main.trucksoft.bean.ChatUsersDetailsBean;
import com.main.trucksoft.ui.chat.ChatViewActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The driver's chat contacts: name, picture, whether online and the unread count. A tap opens the
 * conversation for a result, so the list reloads when it closes.
 */
public class CustomAdapterChatActivity extends BaseAdapter {
    Activity mActivity;
    ArrayList<ChatUsersDetailsBean> mBeans;
    LayoutInflater inflater;

    public CustomAdapterChatActivity(Activity activity, ArrayList<ChatUsersDetailsBean> beans) {
        mActivity = activity;
        // The copy holds the same bean objects as the caller's list; only the list itself is
        // separate.
        mBeans = new ArrayList<>(beans);
        inflater = LayoutInflater.from(activity);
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
        // The id is the row's position, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row is refilled in place; a new one is inflated with attachToRoot false,
        // because the ListView adds the row itself.
        if (view == null) view = inflater.inflate(R.layout.chat_listview_layout_screen, parent, false);
        final ChatUsersDetailsBean bean = mBeans.get(position);
        ((TextView) view.findViewById(R.id.chat_tv_name)).setText(bean.getOpponent_name());
        TextView count = (TextView) view.findViewById(R.id.chat_tv_unread);
        String unread = bean.getUnread_chat_count();
        count.setText(unread);
        // The null test comes first, so a missing count never reaches equals. The badge hides for
        // null, "" or "0". INVISIBLE keeps the badge's space, so the row layout stays the same
        // whether or not it shows.
        count.setVisibility(unread == null || unread.equals("0") || unread.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        // Only the exact string "1" shows the online dot; calling equals on the literal handles a
        // null value.
        view.findViewById(R.id.chat_iv_online).setVisibility("1".equals(bean.getOnline()) ? View.VISIBLE : View.INVISIBLE);
        ImageView picture = (ImageView) view.findViewById(R.id.chat_iv_picture);
        // Picasso is called only when there is a URL; if the load fails, the whitekt drawable is
        // shown instead.
        if (bean.getOpponent_image() != null && bean.getOpponent_image().length() > 0) {
            Picasso.with(mActivity).load(bean.getOpponent_image()).error(R.drawable.whitekt).into(picture);
        }
        // A new listener is set on every bind, holding this bean and position, so a recycled view
        // opens the contact it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(bean, position);
            }
        });
        return view;
    }

    /**
     * ChatNotificationAdapter overrides this to dismiss its dialog first and open
     * ChatViewBackgroundActivity instead.
     */
    protected void open(ChatUsersDetailsBean bean, int position) {
        mActivity.startActivityForResult(conversation(ChatViewActivity.class, bean, position), 1);
    }

    /** The extras that ChatViewBackgroundActivity and ChatViewActivity read. */
    protected Intent conversation(Class<? extends Activity> screen, ChatUsersDetailsBean bean, int position) {
        // position is sent along with the contact's name, picture and online flag.
        Intent intent = new Intent(mActivity, screen);
        intent.putExtra("name", bean.getOpponent_name());
        intent.putExtra("dispimg", bean.getOpponent_image());
        intent.putExtra("online", bean.getOnline());
        intent.putExtra("position", position);
        return intent;
    }
}
