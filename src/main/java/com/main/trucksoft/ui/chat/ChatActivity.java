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

	private Dialog dialogn;
	private View inflate;
	private ListView list;
	private ImageView imgchathead;
	private TextView txtchatcount;
	Intent intk;
	private String nesname;
	private Preference pref;
	private String str,str_c_status;
	private CommonUtil commonUtil;
	private Context context;
	private static final int NOTIFY_ME_ID = 1337;
	private static Handler handler = new Handler();
	private int FIFTEEN_SECONDS = 4000;
	SharedPreferences sp;
	private String lasttime;
	public static boolean activek=false;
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
		intk=getIntent();
		
		findViewById();
		pref = Preference.getInstance(this);
		context = this;
		commonUtil = new CommonUtil(context);
		if(activek){
			finish();
		}else{
			if(intk!=null){
				nesname=intk.getStringExtra("drivername");
				ik=0;
				ik=intk.getIntExtra("ij", 0);
			}
			if(nesname==null||nesname.length()==0){
				nesname=pref.getString(Constant.DRIVER_NAME);
			}
			str=pref.getString(Constant.LOGIN_CHECK);
			str_c_status=pref.getString(Constant.NOTIFICATION_CLICK_STATUS);		
			cancelnotification();
			user_list("get1");
			scheduleSendLocation();
			DashBoardActivity.fa.finish();
		}
		imgchathead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				pref.putString(Constant.NOTIFICATION_CLICK_STATUS, "0");
				boolean bolok=false;
				mBeansnotify = new ArrayList<ChatUsersDetailsBean>();
				inflate= View.inflate(context, R.layout.list_view, null);
				list = (ListView) inflate.findViewById(R.id.list);
				dialogn = new Dialog(context);
				dialogn.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    dialogn.setContentView(inflate); 
			    Window window = dialogn.getWindow();
			    WindowManager.LayoutParams wlp = window.getAttributes();
			    int size=getsize();
			    if(size==2){
			    	wlp.y=190;
			    }else if(size==3){
			    	wlp.y=205;
			    }else{
			    	wlp.y=140;
			    }
			    dialogn.getWindow().setAttributes(wlp);
			    wlp.gravity = Gravity.TOP; 
			    wlp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
			    wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			    wlp.horizontalMargin = 70.0f;
			    window.setAttributes(wlp);
				if(mBeanstmpnotify!=null){
					if(mBeanstmpnotify.size()>0){
						bolok=true;
						mBeansnotify.addAll(mBeanstmpnotify); 
					}
					if(mBeanstmpnotifyoff!=null&&mBeanstmpnotifyoff.size()>0){
						bolok=true;
						mBeansnotify.addAll(mBeanstmpnotifyoff); 
					}
				}
				list.setAdapter(new ChatNotificationAdapter(context, mBeansnotify,dialogn));
				if(bolok){
					 dialogn.show();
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
		final ProgressDialog dialog = new ProgressDialog(this,3);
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
						JSONObject chcount = mJsonObject.getJSONObject("unread_chat_total");
						String msgcount =  chcount.getString("chcount");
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
						String mtime = mJsonObject.getString("chmaxtime");
						
						sp = context.getSharedPreferences("maxtime app", Context.MODE_PRIVATE);
						if(s_count==0){
							cancelnotification(); 
						}
						if(s_count>0){
							String stviewtime=pref.getString(Constant.LAST_CHAT_VIEW_TIME);
							String oldmaxtime= sp.getString("max_app_status","");
							
							if(oldmaxtime!=null&&oldmaxtime.length()>0){
								if(stviewtime!=null&&stviewtime.length()>0){
									if(stviewtime.contentEquals(mtime)){
										boolnotify=false;
									}
								}else if(!oldmaxtime.contentEquals(mtime)&&s_count==0){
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
							edit.putString("max_app_status", mtime+"");
							lasttime=mtime;
							edit.commit();
							pref.putString(Constant.LAST_CHAT_VIEW_TIME, ""+lasttime);
							}
						if(chat_history!=null&&chat_history.length()>0){
						mBeans2 = new ArrayList<ChatHistoryBean>();
						for (int j = 0; j < chat_history.length(); j++) {
							mBean2= new ChatHistoryBean();
							 JSONObject mJsonObject2 = chat_history.getJSONObject(j);
							 String chstatus = mJsonObject2.getString("chstatus");
							 String sender_name = mJsonObject2.getString("sender_name");
							 String r_name=mJsonObject2.getString("recipient");
							 String str=r_name.trim();
							   
								if(online.contentEquals("1")&&chstatus.contentEquals("1")&&str.contentEquals(nesname.trim())){
									testnotify=true;
								} 
								if(online.contentEquals("0")&&chstatus.contentEquals("1")&&str.contentEquals(nesname.trim())){
									testnotifyoff=true;
								}
				
								if(online.contentEquals("1")&&chstatus.contentEquals("1")&&str.contentEquals(nesname.trim())){
									test=true;
								}
								if(online.contentEquals("1")&&chstatus.contentEquals("1")&&sender_name.contentEquals(nesname.trim())){
									test=true;
								}
								
									if(chstatus.contentEquals("1")&&str.contentEquals(nesname.trim())){
										testunread=true;
									}
									if(chstatus.contentEquals("1")&&sender_name.contentEquals(nesname.trim())){
										testunread=true;
									}else if(online.contentEquals("1")&&chstatus.contentEquals("0")&&str.contentEquals(nesname.trim())){
										test=true;
									}else if(online.contentEquals("1")&&chstatus.contentEquals("0")&&sender_name.contentEquals(nesname.trim())){
										test=true;
									}else if(chstatus.contentEquals("0")&&str.contentEquals(nesname.trim())){
										testunread=true;
									}else if(chstatus.contentEquals("0")&&sender_name.contentEquals(nesname.trim())){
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
				str_c_status=pref.getString(Constant.NOTIFICATION_CLICK_STATUS);
				if(str_c_status!=null&&str_c_status.length()>0&&str_c_status.contentEquals("1")){
					pref.putString(Constant.NOTIFICATION_CLICK_STATUS, "0");
					boolean bolok=false;
					mBeansnotify = new ArrayList<ChatUsersDetailsBean>();
					inflate= View.inflate(context, R.layout.list_view, null);
					list = (ListView) inflate.findViewById(R.id.list);
					dialogn = new Dialog(context);
					dialogn.requestWindowFeature(Window.FEATURE_NO_TITLE);
				    dialogn.setContentView(inflate); 
				    Window window = dialogn.getWindow();
				    WindowManager.LayoutParams wlp = window.getAttributes();
				    int size=getsize();
				    if(size==2){
				    	wlp.y=190;
				    }else if(size==3){
				    	wlp.y=205;
				    }else{
				    	wlp.y=140;
				    }
				    dialogn.getWindow().setAttributes(wlp);
				    wlp.gravity = Gravity.TOP; 
				    wlp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
				    wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				    wlp.horizontalMargin = 70.0f;
				    window.setAttributes(wlp);
					if(mBeanstmpnotify!=null&&mBeanstmpnotify.size()>0){
							bolok=true;
							mBeansnotify.addAll(mBeanstmpnotify); 
					}
					if(mBeanstmpnotifyoff!=null&&mBeanstmpnotifyoff.size()>0){
						bolok=true;
						mBeansnotify.addAll(mBeanstmpnotifyoff); 
					}
					list.setAdapter(new ChatNotificationAdapter(context, mBeansnotify,dialogn));
					if(bolok){
						 dialogn.show();
					}
				}
			}
		}catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Could not read the server's reply", Toast.LENGTH_SHORT).show();
		}
		
	}

	public void scheduleSendLocation() {
		handler.postDelayed(mRunnable, FIFTEEN_SECONDS);
	}

	final Runnable mRunnable = new Runnable() {
		public void run() {
			try {
				isRunning = true;
				user_list("get2"); /*here function that process your server request */
				handler.postDelayed(this, FIFTEEN_SECONDS);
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
		activek=false;
	}
	@Override
	protected void onStart() {
		super.onStart();
		activek=true;
		
		
	}
	public void Chatnotification() {
		dialog=new ProgressDialog(this,3);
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
	    int ik = getResources().getConfiguration().screenLayout;
	    ik &= Configuration.SCREENLAYOUT_SIZE_MASK;
	    switch (ik) {
	    case Configuration.SCREENLAYOUT_SIZE_SMALL:
	    	ik= 3;
	    	break;
	    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
	    	ik= 2;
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
