/*
 * Shows one conversation and lets the driver reply. loadChat fetches the history with the "update"
 * action, draws it through showChat, and then makes the two-argument sendMessage call with the
 * contact's name. Sending uses the "send" action and, when it succeeds, clears the box and reloads
 * the history. Both requests carry user, the trimmed driver name from Preference, as the sender;
 * name comes from the Intent extra.
 */
package com.main.trucksoft.ui.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.adapter.CustomAdapterChatViewActivity;
import com.main.trucksoft.bean.ChatHistoryBean;
import com.main.trucksoft.constant.Constant;
import com.main.trucksoft.pref.Preference;
import com.main.trucksoft.ui.multiused.OnlineCheck;
import com.main.trucksoft.webservices.WebServices;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * The conversation with one contact ("name"): loads it, marks it read, and sends what the driver
 * types.
 */
public class ChatViewActivity extends Activity {
    private ListView mListView;
    private EditText edtMessage;
    private String name, user;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatview);
        name = getIntent().getStringExtra("name");
        // The name is trimmed here, so the comparison in showChat matches names without padding.
        user = Preference.getInstance(this).getString(Constant.DRIVER_NAME).trim();
        ((TextView) findViewById(R.id.chatview_tv_name)).setText(name);
        mListView = (ListView) findViewById(R.id.chatview_listview);
        edtMessage = (EditText) findViewById(R.id.chatview_et_message);
        loadChat();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chatview_iv_back:
                finish();
                break;
            case R.id.chatview_bt_send:
                String message = edtMessage.getText().toString().trim();
                // Blank messages are refused. When offline, the tap does nothing: no request is
                // made and no toast is shown.
                if (message.length() == 0) {
                    edtMessage.setError("Enter a message");
                } else if (OnlineCheck.isOnline(this)) {
                    // Only success is handled; on failure the typed text stays in the box.
                    WebServices.sendMessage(this, "send", user, message, name, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            edtMessage.setText("");
                            loadChat();
                        }
                    });
                }
                break;
        }
    }

    private void loadChat() {
        if (!OnlineCheck.isOnline(this)) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each load creates a new dialog and stores it in the field, which the callbacks then
        // dismiss.
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("Please wait...");
        dialog.show();
        // The "update" action with an empty message returns the history as a JSON array.
        WebServices.sendMessage(this, "update", user, "", name, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                dialog.dismiss();
                showChat(response);
                // This call is made only after the history has been drawn; its reply is ignored.
                WebServices.sendMessage(ChatViewActivity.this, name, new JsonHttpResponseHandler());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dialog.dismiss();
            }
        });
    }

    /** Rows are {sender_name, message, time "yyyy-MM-dd hh:mm AM"}; the driver's own are sent. */
    private void showChat(JSONArray response) {
        // If a row fails to parse, the loop stops and the rows read before it are still shown.
        ArrayList<ChatHistoryBean> beans = new ArrayList<ChatHistoryBean>();
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject row = response.getJSONObject(i);
                ChatHistoryBean bean = new ChatHistoryBean();
                bean.setMessage(row.getString("message"));
                bean.setSender_name(row.getString("sender_name"));
                // For "2016-05-03 10:15 AM", the date is "2016-05-03" and the time is "10:15 AM".
                // For "2016-05-03 10:15", the time is "10:15".
                StringTokenizer tokens = new StringTokenizer(row.getString("time"), " ");
                bean.setDate(tokens.hasMoreTokens() ? tokens.nextToken() : "");
                String time = tokens.hasMoreTokens() ? tokens.nextToken() : "";
                bean.setTime(tokens.hasMoreTokens() ? time + " " + tokens.nextToken() : time);
                // Messages whose sender matches the driver's name, ignoring case, get the sent
                // icon; all others get the received icon.
                bean.setSend_status(bean.getSender_name().equalsIgnoreCase(user) ? "sent_icon" : "received_icon");
                beans.add(bean);
            }
        } catch (Exception e) {
        }
        mListView.setAdapter(new CustomAdapterChatViewActivity(this, beans));
        // Jumps the list to the last, newest row.
        mListView.setSelection(beans.size() - 1);
    }
}
