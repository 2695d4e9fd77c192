package com.main.trucksoft.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.main.trucksoft.R;

public class ChatViewBackgroundActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatview_background);
		Intent mIntent = getIntent();
		int position=mIntent.getIntExtra("position", 0);
		Intent chatIntent = new Intent(ChatViewBackgroundActivity.this, ChatViewActivity.class);
		chatIntent.putExtra("name",mIntent.getStringExtra("name"));
		chatIntent.putExtra("dispimg",mIntent.getStringExtra("dispimg"));
		chatIntent.putExtra("online",mIntent.getStringExtra("online"));
		chatIntent.putExtra("position",position);
		startActivityForResult(chatIntent, 1);
	}
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}
}
