package com.main.trucksoft.ui.chat;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.adapter.ChatNotificationAdapter;
import com.main.trucksoft.adapter.CustomAdapterChatActivity;
import com.main.trucksoft.bean.ChatHistoryBean;
import com.main.trucksoft.bean.ChatUsersDetailsBean;
import com.main.trucksoft.constant.Constant;
import com.main.trucksoft.pref.Preference;
import com.main.trucksoft.ui.CommonUtil;
import com.main.trucksoft.ui.DashBoardActivity;
import com.main.trucksoft.ui.multiused.OnlineCheck;
import com.main.trucksoft.webservices.WebServices;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChatActivity extends Activity {

	private Dialog notifyDialog;
	private View inflate;
	private ListView list;
	private ImageView imgchathead;
	private TextView txtchatcount;
	Intent launchIntent;
	private String driverName;
	private Preference pref;
	private String loginCheck,clickStatus;
	private CommonUtil commonUtil;
	private Context context;
	private static final int NOTIFY_ME_ID = 1337;
	private static Handler handler = new Handler();
	private int POLL_INTERVAL = 4000;
	SharedPreferences sp;
	private String lasttime;
	public static boolean active=false;
	public static ArrayList<ChatUsersDetailsBean> mBeans,mBeanstmp2,mBeanstmp3,mBeanstmp4,mBeanstmpnotify,mBeanstmpnotifyoff,mBeanstmp1;
	public static ArrayList<ChatUsersDetailsBean> mBeansnotify;
	ChatUsersDetailsBean mBean,mBeantmp1;
	ChatHistoryBean mBean2;
	boolean test=false;
	boolean testunread=false;
	boolean tk=false;
	ListView mListView;
	public static ArrayList<ChatHistoryBean> mBeans2,mBeans2tmp2;
	 private int ik=0;
	 private boolean boolnotify=true;
	 private boolean boolok=false;
	 boolean testnotify=false;
	 boolean testnotifyoff=false;
	ProgressDialog dialog;
	boolean isRunning = false; 
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		launchIntent=getIntent();
		
		findViewById();
		pref = Preference.getInstance(this);
		context = this;
		commonUtil = new CommonUtil(context);
		if(active){
			finish();
		}else{
			if(launchIntent!=null){
				driverName=launchIntent.getStringExtra("drivername");
				ik=0;
				ik=launchIntent.getIntExtra("ij", 0);
			}
			if(driverName==null||driverName.length()==0){
				driverName=pref.getString(Constant.DRIVER_NAME);
			}
			loginCheck=pref.getString(Constant.LOGIN_CHECK);
			clickStatus=pref.getString(Constant.NOTIFICATION_CLICK_STATUS);		
			cancelnotification();
			user_list("get1");
			scheduleSendLocation();
			DashBoardActivity.fa.finish();
		}
		imgchathead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				pref.putString(Constant.NOTIFICATION_CLICK_STATUS, "0");
				boolean hasUnread=false;
				mBeansnotify = new ArrayList<ChatUsersDetailsBean>();
				inflate= View.inflate(context, R.layout.list_view, null);
				list = (ListView) inflate.findViewById(R.id.list);
				notifyDialog = new Dialog(context);
				notifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    notifyDialog.setContentView(inflate); 
			    Window window = notifyDialog.getWindow();
			    WindowManager.LayoutParams wlp = window.getAttributes();
			    int size=getsize();
			    if(size==2){
			    	wlp.y=190;
			    }else if(size==3){
			    	wlp.y=205;
			    }else{
			    	wlp.y=140;
			    }
			    notifyDialog.getWindow().setAttributes(wlp);
			    wlp.gravity = Gravity.TOP; 
			    wlp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
			    wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			    wlp.horizontalMargin = 70.0f;
			    window.setAttributes(wlp);
				if(mBeanstmpnotify!=null){
					if(mBeanstmpnotify.size()>0){
						hasUnread=true;
						mBeansnotify.addAll(mBeanstmpnotify); 
					}
					if(mBeanstmpnotifyoff!=null&&mBeanstmpnotifyoff.size()>0){
						hasUnread=true;
						mBeansnotify.addAll(mBeanstmpnotifyoff); 
					}
				}
				list.setAdapter(new ChatNotificationAdapter(context, mBeansnotify,notifyDialog));
				if(hasUnread){
					 notifyDialog.show();
				}
			}
		});
	}

	private void findViewById() {

		mListView = (ListView) findViewById(R.id.chatactivity_listview);
		imgchathead = (ImageView) findViewById(R.id.chat_notify);
		 txtchatcount=(TextView)findViewById(R.id.badge_notification_1);
	}

	public void onClick(final View v) {

		pref.putString(Constant.DRIVER_MESSAGE_STATUS, "0");
		Intent mIntent = new Intent(this, DashBoardActivity.class);
		startActivity(mIntent);
		finish();
	}

	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
			user_list("get1");
		scheduleSendLocation();

	}
	public void user_list(final String tag) {
		// Each request's handler dismisses its own dialog, even when a poll has replaced the field.
		final ProgressDialog dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		this.dialog = dialog;
		if (OnlineCheck.isOnline(this)) {
			
			dialog.setMessage("Please wait...");
			if(tag.equalsIgnoreCase("get1")){
			dialog.show();
			}
			if(tag.equalsIgnoreCase("get2")){
				dialog.dismiss();
			}
			WebServices.userList(this, tag, new JsonHttpResponseHandler() {

				@Override
				public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					dialog.dismiss();
				}

				@Override
				public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONArray errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					dialog.dismiss();
				}

				@Override
				public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					dialog.dismiss();
				}

				@Override
				public void onSuccess(final int statusCode, final Header[] headers, final JSONArray response) {
					super.onSuccess(statusCode, headers, response);
					dialog.dismiss();
					if (response != null) {
						arraymethod(response);
					}
				}

				@Override
				public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					dialog.dismiss();
					if (response == null) {
						return;
					} else {
						object_method(response);
					}
				}

				@Override
				public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
					super.onSuccess(statusCode, headers, responseString);
					dialog.dismiss();
				}

			});
		}
	}

	protected void object_method(final JSONObject response) {
		
	}

	protected void arraymethod(final JSONArray response) {
		test=false;
		testunread=false;
		tk=false;
		testnotify=false;
		testnotifyoff=false;
		
		mBeans = new ArrayList<ChatUsersDetailsBean>();
		mBeanstmp1 = new ArrayList<ChatUsersDetailsBean>();
		mBeanstmp2 = new ArrayList<ChatUsersDetailsBean>();
		mBeanstmp3 = new ArrayList<ChatUsersDetailsBean>();
		mBeanstmp4 = new ArrayList<ChatUsersDetailsBean>();
		mBeanstmpnotify = new ArrayList<ChatUsersDetailsBean>();
		mBeanstmpnotifyoff= new ArrayList<ChatUsersDetailsBean>();
		try {
			int s_count=0;
			if (response.length() >0) {
				for (int i = 0; i < response.length(); i++) {
					mBean=new ChatUsersDetailsBean();
					mBeantmp1=new ChatUsersDetailsBean();
					JSONObject mJsonObject = response.getJSONObject(i);
					String status = mJsonObject.getString("status");

					if (status.equalsIgnoreCase("1")) {

						String opponent_name = mJsonObject.getString("opponent_name");
						mBean.setOpponent_name(opponent_name);
						JSONObject unreadTotal = mJsonObject.getJSONObject("unread_chat_total");
						String msgcount =  unreadTotal.getString("chcount");
						if(msgcount!=null&&msgcount.length()>0&&!msgcount.contentEquals("null")){
							  s_count = Integer.parseInt(msgcount);
							}
						if(s_count==0){
							txtchatcount.setVisibility(View.INVISIBLE);
						}else{
							txtchatcount.setText(""+s_count);
							txtchatcount.setVisibility(View.VISIBLE);
						}
						String online = mJsonObject.getString("opp_online");
						mBean.setOnline(online);
						String opponent_image = mJsonObject.getString("opponent_image");
						mBean.setOpponent_image(opponent_image);
						String unread_chat_count = mJsonObject.getString("unread_chat_count");
						mBean.setUnread_chat_count(unread_chat_count);

						JSONArray chat_history = mJsonObject.getJSONArray("chat_history");
						String maxTime = mJsonObject.getString("chmaxtime");
						
						sp = context.getSharedPreferences("maxtime app", Context.MODE_PRIVATE);
						if(s_count==0){
							cancelnotification(); 
						}
						if(s_count>0){
							String lastViewTime=pref.getString(Constant.LAST_CHAT_VIEW_TIME);
							String oldmaxtime= sp.getString("max_app_status","");
							
							if(oldmaxtime!=null&&oldmaxtime.length()>0){
								if(lastViewTime!=null&&lastViewTime.length()>0){
									if(lastViewTime.contentEquals(maxTime)){
										boolnotify=false;
									}
								}else if(!oldmaxtime.contentEquals(maxTime)&&s_count==0){
									cancelnotification(); 
								}
							}else{
								if(s_count==0){
								cancelnotification(); 
								}
							}
							if(boolnotify){
							if(s_count>0){
								boolnotify=false;
							}
							}
							SharedPreferences.Editor edit = sp.edit();
							if (edit != null) {
								edit.clear();
							}
							edit.putString("max_app_status", maxTime);
							lasttime=maxTime;
							edit.commit();
							pref.putString(Constant.LAST_CHAT_VIEW_TIME, lasttime);
							}
						if(chat_history!=null&&chat_history.length()>0){
						mBeans2 = new ArrayList<ChatHistoryBean>();
						for (int j = 0; j < chat_history.length(); j++) {
							mBean2= new ChatHistoryBean();
							 JSONObject mJsonObject2 = chat_history.getJSONObject(j);
							 String chstatus = mJsonObject2.getString("chstatus");
							 String sender_name = mJsonObject2.getString("sender_name");
							 String r_name=mJsonObject2.getString("recipient");
							 String recipient=r_name.trim();
							   
								if(online.contentEquals("1")&&chstatus.contentEquals("1")&&recipient.contentEquals(driverName.trim())){
									testnotify=true;
								} 
								if(online.contentEquals("0")&&chstatus.contentEquals("1")&&recipient.contentEquals(driverName.trim())){
									testnotifyoff=true;
								}
				
								if(online.contentEquals("1")&&chstatus.contentEquals("1")&&recipient.contentEquals(driverName.trim())){
									test=true;
								}
								if(online.contentEquals("1")&&chstatus.contentEquals("1")&&sender_name.contentEquals(driverName.trim())){
									test=true;
								}
								
									if(chstatus.contentEquals("1")&&recipient.contentEquals(driverName.trim())){
										testunread=true;
									}
									if(chstatus.contentEquals("1")&&sender_name.contentEquals(driverName.trim())){
										testunread=true;
									}else if(online.contentEquals("1")&&chstatus.contentEquals("0")&&recipient.contentEquals(driverName.trim())){
										test=true;
									}else if(online.contentEquals("1")&&chstatus.contentEquals("0")&&sender_name.contentEquals(driverName.trim())){
										test=true;
									}else if(chstatus.contentEquals("0")&&recipient.contentEquals(driverName.trim())){
										testunread=true;
									}else if(chstatus.contentEquals("0")&&sender_name.contentEquals(driverName.trim())){
										testunread=true;
									}
								
							String message = mJsonObject2.getString("message");
							mBean2.setMessage(message);
							String time = mJsonObject2.getString("time");
							StringTokenizer tokens = new StringTokenizer(time, " ");
							String s_date = "";

							if (tokens.hasMoreTokens()) {
								s_date = tokens.nextToken();
							}
							String s_time = "";
							if (tokens.hasMoreTokens()) {
								s_time = tokens.nextToken();
							}

							String s_mode = "";

							if (tokens.hasMoreTokens()) {
								s_mode = tokens.nextToken();
							}
							mBean2.setTime(s_time + " " + s_mode);
							mBean2.setDate(s_date);
							mBean2.setSender_name(sender_name);
							mBean2.setSend_status("sent_icon");
							mBeans2.add(mBean2);
							mBean.setmChatHistoryBeans(mBeans2);
						}
						}
						if(test||online.contentEquals("1")){
						test=false;
						testunread=false;
						mBeanstmp1.add(mBean);
						}else if(testunread||online.contentEquals("1")){
							testunread=false;
							mBeanstmp3.add(mBean);
						}else if(tk){
							mBeanstmp4.add(mBean);
						}else{
						mBeanstmp2.add(mBean);
						}
						if(testnotify){
							testnotify=false;
							mBeanstmpnotify.add(mBean);
						}
						if(testnotifyoff){
							testnotifyoff=false;
							mBeanstmpnotifyoff.add(mBean);
						}

				
					}
					}
				if(mBeanstmp1.size()>0){
					mBeans.addAll(mBeanstmp1); 
				}
				if(mBeanstmp3.size()>0){
					mBeans.addAll(mBeanstmp3);
				}
				if(mBeanstmp4.size()>0){
					mBeans.addAll(mBeanstmp4);
				}
				if(mBeanstmp2.size()>0){
					mBeans.addAll(mBeanstmp2); 
				}
				
				mListView.setAdapter(new CustomAdapterChatActivity(ChatActivity.this,  mBeans));
				clickStatus=pref.getString(Constant.NOTIFICATION_CLICK_STATUS);
				if(clickStatus!=null&&clickStatus.length()>0&&clickStatus.contentEquals("1")){
					pref.putString(Constant.NOTIFICATION_CLICK_STATUS, "0");
					boolean hasUnread=false;
					mBeansnotify = new ArrayList<ChatUsersDetailsBean>();
					inflate= View.inflate(context, R.layout.list_view, null);
					list = (ListView) inflate.findViewById(R.id.list);
					notifyDialog = new Dialog(context);
					notifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				    notifyDialog.setContentView(inflate); 
				    Window window = notifyDialog.getWindow();
				    WindowManager.LayoutParams wlp = window.getAttributes();
				    int size=getsize();
				    if(size==2){
				    	wlp.y=190;
				    }else if(size==3){
				    	wlp.y=205;
				    }else{
				    	wlp.y=140;
				    }
				    notifyDialog.getWindow().setAttributes(wlp);
				    wlp.gravity = Gravity.TOP; 
				    wlp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
				    wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				    wlp.horizontalMargin = 70.0f;
				    window.setAttributes(wlp);
					if(mBeanstmpnotify!=null&&mBeanstmpnotify.size()>0){
							hasUnread=true;
							mBeansnotify.addAll(mBeanstmpnotify); 
					}
					if(mBeanstmpnotifyoff!=null&&mBeanstmpnotifyoff.size()>0){
						hasUnread=true;
						mBeansnotify.addAll(mBeanstmpnotifyoff); 
					}
					list.setAdapter(new ChatNotificationAdapter(context, mBeansnotify,notifyDialog));
					if(hasUnread){
						 notifyDialog.show();
					}
				}
			}
		}catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Could not read the server's reply", Toast.LENGTH_SHORT).show();
		}
		
	}

	public void scheduleSendLocation() {
		handler.postDelayed(mRunnable, POLL_INTERVAL);
	}

	final Runnable mRunnable = new Runnable() {
		public void run() {
			try {
				isRunning = true;
				user_list("get2"); /*here function that process your server request */
				handler.postDelayed(this, POLL_INTERVAL);
			} catch (Exception e) {
				e.printStackTrace();
				isRunning = false;

			}
		}
	};


	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(mRunnable);
		 
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause stops the polling; it starts again here, once.
		handler.removeCallbacks(mRunnable);
		scheduleSendLocation();
	}
	 

	@Override
	public void onBackPressed() {
		System.gc();

		pref.putString(Constant.DRIVER_MESSAGE_STATUS, "0");
		handler.removeCallbacks(mRunnable);
		Intent mIntent = new Intent(this, DashBoardActivity.class);
		startActivity(mIntent);
		finish();

		super.onBackPressed();
	}
	public void cancelnotification()
	{
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFY_ME_ID);
	}
	protected void onStop() {
		super.onStop();
		active=false;
	}
	@Override
	protected void onStart() {
		super.onStart();
		active=true;
		
		
	}
	public void Chatnotification() {
		dialog=new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		if (OnlineCheck.isOnline(this)) {
			
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			WebServices.userListnotification(this,  new JsonHttpResponseHandler() {

				@Override
				public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					dialog.dismiss();
				}

				@Override
				public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONArray errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					dialog.dismiss();
				}

				@Override
				public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					dialog.dismiss();
				}

				@Override
				public void onSuccess(final int statusCode, final Header[] headers, final JSONArray response) {
					super.onSuccess(statusCode, headers, response);
					dialog.dismiss();
			
				}

				@Override
				public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					dialog.dismiss();
					if (response == null) {
						return;
					} else {
						
						object_method(response);
					}
				}

				@Override
				public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
					super.onSuccess(statusCode, headers, responseString);
					dialog.dismiss();
				}

			});
		}
	}
	public int getsize() {
	    int size = getResources().getConfiguration().screenLayout;
	    size &= Configuration.SCREENLAYOUT_SIZE_MASK;
	    switch (size) {
	    case Configuration.SCREENLAYOUT_SIZE_SMALL:
	    	size= 3;
	    	break;
	    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
	    	size= 2;
	    	break;
	    case Configuration.SCREENLAYOUT_SIZE_LARGE:
	    	ik= 1;
	    	break;
	    default:
	    	ik= 2;
	    	break;
	    }
	    return ik;
	}
	public void freeMemory() {
	  	System.runFinalization();
	  	Runtime.getRuntime().gc();
	  	System.gc();
	}
}
