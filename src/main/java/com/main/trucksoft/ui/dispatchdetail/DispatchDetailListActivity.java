/*
 * Shows the driver's dispatches in three status tabs (Pending, Delivered, Completed) and fills a
 * ListView with the list the web service returns for the chosen status. onCreate takes the
 * starting status from the "d_stats" extra, highlights its tab with tabChange and calls
 * dispatchdetail; tab clicks do the same when online. dispatchdetail shows a blocking progress
 * dialog and passes a JSON array reply to dispatchList, which builds one bean per element, puts
 * entries whose view_status is "1" first and installs a new adapter; a JSON object reply goes to
 * errorMessage. disp_status is shared state: it is handed to each adapter and to the report
 * screen, and it decides whether row colors are parsed.
 */
package com.main.trucksoft.ui.dispatchdetail;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.adapter.CustomAdapterDispatchDetails;
import com.main.trucksoft.bean.DispatchDetailBean;
import com.main.trucksoft.constant.Constant;
import com.main.trucksoft.pref.Preference;
import com.main.trucksoft.ui.DashBoardActivity;
import com.main.trucksoft.ui.dispatchdetail_sb.GenerateReport;
import com.main.trucksoft.ui.multiused.OnlineCheck;
import com.main.trucksoft.webservices.WebServices;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class DispatchDetailListActivity extends Activity implements
		View.OnClickListener {
	private TextView mTabPending, mTabDelivered, mTabCompleted, mGenerateReport;
	private View mTabPendingLine, mTabDeliveredLine, mTabCompletedLine;
	private ListView mListView;
	/**
	 * Set to 1 whenever a new list is requested.
	 */
	int adapter_check;
	/**
	 * Holds the parsed entries whose view_status is not "1"; errorMessage and an empty reply show
	 * this list.
	 */
	ArrayList<DispatchDetailBean> mDispatchDetailList;
	/**
	 * Holds the parsed entries whose view_status is "1".
	 */
	ArrayList<DispatchDetailBean> mDispatchDetailListtmp;
	/**
	 * Rebuilt on each non-empty reply as the merged list the adapter displays.
	 */
	ArrayList<DispatchDetailBean> mDispatchDetailListtmp1;

	DispatchDetailBean mDispatchDetailBean;

	/**
	 * Column labels passed to every adapter this screen creates.
	 */
	String[] attributes_array = { "DISPATCH#", "FROM", "TO" };

	ProgressDialog dialog;

	/**
	 * Status of the tab being shown; set in onCreate before any request starts and changed by tab
	 * clicks, tabChange(2) and onActivityResult.
	 */
	String disp_status = null;

	/**
	 * Static, so all instances share it; onCreate reassigns it before any request, since
	 * dispatchList writes the viewed count through it.
	 */
	private static Preference pref;
	SharedPreferences.Editor editor;

	/**
	 * NotificationManager.cancel removes only a notification posted with this id and no tag.
	 */
	private static final int NOTIFY_ME_ID_DISPATCH = 1340;

	CustomAdapterDispatchDetails mAdapter;
	Boolean scrollDown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatch_detail_list_screen);

		findViewById();

		pref = Preference.getInstance(this);
		Intent mIntent = getIntent();
		// A missing extras bundle or a missing "d_stats" key both fall back to Pending.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("d_stats")) {
				disp_status = mIntent.getStringExtra("d_stats");
			} else {
				disp_status = "Pending";
			}
		} else {
			disp_status = "Pending";
		}

		mDispatchDetailList = new ArrayList<DispatchDetailBean>();
		mDispatchDetailListtmp = new ArrayList<DispatchDetailBean>();

		adapter_check = 1;

		// Matching ignores case, so "delivered" selects tab 2 and loads Delivered. A non-empty
		// value other than the three names matches no branch: no tab is highlighted and nothing is
		// loaded.
		if (disp_status != null && disp_status.length() > 0) {
			if (disp_status.equalsIgnoreCase("Pending")) {
				tabChange(1);
				dispatchdetail("Pending");
			} else if (disp_status.equalsIgnoreCase("Delivered")) {
				tabChange(2);
				dispatchdetail("Delivered");
			} else if (disp_status.equalsIgnoreCase("Completed")) {
				tabChange(3);
				dispatchdetail("Completed");
			}
		} else {
			tabChange(1);
			dispatchdetail("Pending");
		}

		// Adding click listener
		mTabPending.setOnClickListener(this);
		mTabDelivered.setOnClickListener(this);
		mTabCompleted.setOnClickListener(this);
		mGenerateReport.setOnClickListener(this);
		// Opening the list clears the dispatch notification from the status bar.
		cancelnotificationdispatch();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Initializing variable..
	 */
	private void findViewById() {

		// Initializing TextView
		mTabPending = (TextView) findViewById(R.id.dispatch_list_tv_tab_pending);
		mTabDelivered = (TextView) findViewById(R.id.dispatch_list_tv_tab_deleivered);
		mTabCompleted = (TextView) findViewById(R.id.dispatch_list_tv_tab_completed);
		mGenerateReport = (TextView) findViewById(R.id.dispatch_list_tv_generate_report);

		// Initializing View
		mTabPendingLine = findViewById(R.id.dispatch_list_view_tab_pending);
		mTabDeliveredLine = findViewById(R.id.dispatch_list_view_tab_deleiverd);
		mTabCompletedLine = findViewById(R.id.dispatch_list_view_tab_completed);

		// Initializing ListView
		mListView = (ListView) findViewById(R.id.dispatch_list_listView);

	}

	/**
	 * For tab 1 to 3 the chosen tab gets black text and a visible underline, and the other two get
	 * gray text and a hidden underline. Any other value changes nothing. Only case 2 also sets
	 * disp_status; for tabs 1 and 3 the caller sets it.
	 */
	public void tabChange(int tab) {
		switch (tab) {
		case 1:
			mTabPending.setTextColor(Color.BLACK);
			mTabPendingLine.setVisibility(View.VISIBLE);
			mTabDelivered.setTextColor(Color.GRAY);
			mTabDeliveredLine.setVisibility(View.INVISIBLE);
			mTabCompleted.setTextColor(Color.GRAY);
			mTabCompletedLine.setVisibility(View.INVISIBLE);
			break;
		case 2:
			disp_status = "Delivered";
			mTabPending.setTextColor(Color.GRAY);
			mTabPendingLine.setVisibility(View.INVISIBLE);
			mTabDelivered.setTextColor(Color.BLACK);
			mTabDeliveredLine.setVisibility(View.VISIBLE);
			mTabCompleted.setTextColor(Color.GRAY);
			mTabCompletedLine.setVisibility(View.INVISIBLE);
			break;
		case 3:
			mTabPending.setTextColor(Color.GRAY);
			mTabPendingLine.setVisibility(View.INVISIBLE);
			mTabDelivered.setTextColor(Color.GRAY);
			mTabDeliveredLine.setVisibility(View.INVISIBLE);
			mTabCompleted.setTextColor(Color.BLACK);
			mTabCompletedLine.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Click listener for the tabs and the report button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.dispatch_list_iv_back:
			// When Constant.NO_STATUS is 1, the dashboard is started before this screen closes.
			if (Constant.NO_STATUS == 1) {
				Intent mIntent = new Intent(DispatchDetailListActivity.this,
						DashBoardActivity.class);
				startActivity(mIntent);
			}
			finish();
			break;
		case R.id.dispatch_list_tv_generate_report:

			// Offline, the click does nothing. The report screen gets the current status and
			// reports back through onActivityResult under request code 1.
			if (OnlineCheck.isOnline(this)) {
				Intent mIntent = new Intent(DispatchDetailListActivity.this,
						GenerateReport.class);
				mIntent.putExtra("dispatch_status", disp_status);
				startActivityForResult(mIntent, 1);
			}
			break;
		case R.id.dispatch_list_tv_tab_pending:
			// Offline, the tab click is ignored and the old list and tab stay. Clearing both lists
			// before the request means an empty or error reply shows an empty list rather than the
			// previous tab's rows.
			if (OnlineCheck.isOnline(this)) {
				disp_status = "Pending";
				mDispatchDetailList.clear();
				mDispatchDetailListtmp.clear();
				dispatchdetail(disp_status);
				adapter_check = 1;
				tabChange(1);
			}
			break;
		case R.id.dispatch_list_tv_tab_deleivered:
			if (OnlineCheck.isOnline(this)) {
				disp_status = "Delivered";
				mDispatchDetailList.clear();
				mDispatchDetailListtmp.clear();
				adapter_check = 1;
				dispatchdetail(disp_status);
				tabChange(2);
			}

			break;
		case R.id.dispatch_list_tv_tab_completed:
			if (OnlineCheck.isOnline(this)) {
				disp_status = "Completed";
				mDispatchDetailList.clear();
				mDispatchDetailListtmp.clear();
				adapter_check = 1;
				dispatchdetail(disp_status);
				tabChange(3);
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only disp_status changes here, and the list and the highlighted tab are not reloaded.
		if (resultCode == RESULT_OK) {
			disp_status = data.getExtras().getString("d_status");
			Toast.makeText(getApplicationContext(), disp_status,
					Toast.LENGTH_SHORT).show();
		}
	}

	// Requests the dispatch list for the given status
	private void dispatchdetail(String dispStatus) {
		// A new dialog is created and stored in the field on each call, and every callback
		// dismisses whatever the field holds when it runs.
		dialog = new ProgressDialog(DispatchDetailListActivity.this,
				ProgressDialog.THEME_HOLO_LIGHT);
		// Offline, no request is sent and the dialog is never shown.
		if (OnlineCheck.isOnline(DispatchDetailListActivity.this)) {

			dialog.setMessage("Please wait...");
			// Not cancelable, so the screen is blocked until one of the callbacks below dismisses
			// it.
			dialog.setCancelable(false);
			dialog.show();
			WebServices
					.dispatchDetail(
							DispatchDetailListActivity.this,
							dispStatus,
							new JsonHttpResponseHandler() {

								@Override
								public void onFailure(int statusCode,
										Header[] headers, String responseString,
										Throwable throwable) {
									super.onFailure(statusCode, headers,
											responseString, throwable);
									dialog.dismiss();
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, Throwable throwable,
										JSONArray errorResponse) {
									super.onFailure(statusCode, headers,
											throwable, errorResponse);
									dialog.dismiss();
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, Throwable throwable,
										JSONObject errorResponse) {
									super.onFailure(statusCode, headers,
											throwable, errorResponse);
									dialog.dismiss();
								}

								// Only a JSON array is parsed into rows; a null array leaves the
								// list as it is.
								@Override
								public void onSuccess(int statusCode,
										Header[] headers,
										JSONArray response) {
									super.onSuccess(statusCode, headers,
											response);
									dialog.dismiss();
									if (response != null) {
										dispatchList(response);
									}
								}

								// A JSON object reply is treated as a status message rather than a
								// list.
								@Override
								public void onSuccess(int statusCode,
										Header[] headers,
										JSONObject response) {
									super.onSuccess(statusCode, headers,
											response);
									dialog.dismiss();
									errorMessage(response);

								}

								// A plain-text reply only closes the dialog; the list is left
								// unchanged.
								@Override
								public void onSuccess(int statusCode,
										Header[] headers,
										String responseString) {
									super.onSuccess(statusCode, headers,
											responseString);
									dialog.dismiss();
								}

							});
		}
	}

	// Parsing Json Response to send list to UI
	public void dispatchList(JSONArray response) {
		try {
			// Any required key missing from an element makes getString throw, and the catch below
			// drops the whole parse with a toast, so the adapter keeps its previous list. An empty
			// array empties the list and the stored count. Only reassigned, pickuptime,
			// deliverytime, bol_url_img, picture_url_img and img_history are optional.
			if (response.length() > 0) {
				// Both lists are cleared again here, so a reply always replaces the rows instead
				// of adding to them.
				mDispatchDetailList.clear();
				mDispatchDetailListtmp.clear();

				int viewedCount = 0;

				for (int i = 0; i < response.length(); i++) {
					mDispatchDetailBean = new DispatchDetailBean();
					JSONObject mResultJsonObject = response.getJSONObject(i);

					String status = mResultJsonObject.getString("status");
					mDispatchDetailBean.setStatus(status);

					String dispatch_id = mResultJsonObject
							.getString("dispatch_id");
					mDispatchDetailBean.setDispatch_id(dispatch_id);

					String dispatch_view = mResultJsonObject
							.getString("view_status");
					// Only the exact string "1" counts as viewed; for example, four elements with
					// view_status 0, 1, 0, 1 give a count of 2.
					if (dispatch_view.contentEquals("1")) {
						viewedCount++;
					}
					// This is rewritten on every element with the running total, so after the loop
					// it holds the number of "1" entries in this response. An empty response
					// stores 0 below.
					pref.putInt(Constant.DISPATCH_COUNT, viewedCount);
					mDispatchDetailBean.setCount(dispatch_view);

					// When "reassigned" is absent the bean gets "0".
					String rassigned = "0";
					if (mResultJsonObject.has("reassigned")) {
						rassigned = mResultJsonObject.getString("reassigned");
					}
					mDispatchDetailBean.setReassign(rassigned);

					String drv_ft_chk = mResultJsonObject
							.getString("drv_ft_chk");
					mDispatchDetailBean.setDrv_ft_chk(drv_ft_chk);

					String mc = mResultJsonObject.getString("mc");
					mDispatchDetailBean.setMc(mc);

					// drive_from is required even when ship_from is empty. For ship_from "A" and
					// drive_from "B" the bean gets "A,B". A drive_from of "null" stores "", and an
					// empty or "null" ship_from leaves the field unset.
					String ship_from = mResultJsonObject.getString("ship_from");

					String d_from = mResultJsonObject.getString("drive_from");
					if (ship_from != null && !"null".equals(ship_from)
							&& ship_from.length() > 0) {
						if (!(d_from == null || "null".equals(d_from))) {
							mDispatchDetailBean.setShip_from(ship_from + ","
									+ d_from);
						} else {
							mDispatchDetailBean.setShip_from("");
						}
					}

					String ship_to = mResultJsonObject.getString("ship_to");
					if (ship_to != null && !"null".equals(ship_to)
							&& ship_to.length() > 0) {

						// drive_to is read here only when ship_to is present, but it is read again
						// below without condition, so it is required either way.
						String d_to = mResultJsonObject.getString("drive_to");

						if (!(d_to == null || "null".equals(d_to))) {
							mDispatchDetailBean.setShip_to(ship_to + "," + d_to);
						} else {
							mDispatchDetailBean.setShip_to("");
						}
					}

					// A non-empty pickuptime other than "null" is appended after a space: pickup
					// "P" with pickuptime "T" gives "P T". The same rule applies to delivery.
					String pickup = mResultJsonObject.getString("pickup");
					if (mResultJsonObject.has("pickuptime")) {
						String pickuptime = mResultJsonObject
								.getString("pickuptime");
						if (pickuptime != null && pickuptime.length() > 0
								&& !pickuptime.contentEquals("null")) {
							pickup = pickup + " " + pickuptime;
						}
					}
					mDispatchDetailBean.setPickup(pickup);

					String delivery = mResultJsonObject.getString("delivery");
					if (mResultJsonObject.has("deliverytime")) {
						String deliverytime = mResultJsonObject.getString("deliverytime");
						if (deliverytime != null && deliverytime.length() > 0 && !deliverytime.contentEquals("null")) {
							delivery = delivery + " " + deliverytime;
						}
					}
					mDispatchDetailBean.setDelivery(delivery);

					String totalmil = mResultJsonObject.getString("totalmil");
					mDispatchDetailBean.setTotalmil(totalmil);

					String freight_ticket = mResultJsonObject
							.getString("freight_ticket");
					mDispatchDetailBean.setFreight_ticket(freight_ticket);

					String dispatch_status = mResultJsonObject
							.getString("dispatch_status");
					mDispatchDetailBean.setDispatch_status(dispatch_status);

					String dispatch_status_text = mResultJsonObject
							.getString("dispatch_status_text");
					mDispatchDetailBean
							.setDispatch_status_text(dispatch_status_text);

					String drive_from = mResultJsonObject
							.getString("drive_from");
					mDispatchDetailBean.setDrive_from(drive_from);

					String drive_to = mResultJsonObject.getString("drive_to");
					mDispatchDetailBean.setDrive_to(drive_to);

					String bol_url = mResultJsonObject.getString("bol_url");
					mDispatchDetailBean.setBol_url(bol_url);

					// Without bol_url_img the setter is not called and the bean keeps its default.
					if (mResultJsonObject.has("bol_url_img")) {
						String bol_url_img = mResultJsonObject
								.getString("bol_url_img");
						mDispatchDetailBean.setBol_jpg(bol_url_img);

					}

					// When picture_url_img is present, dis_Img_url must be present too.
					if (mResultJsonObject.has("picture_url_img")) {
						String picture_url_img = mResultJsonObject
								.getString("picture_url_img");
						mDispatchDetailBean.setPic_jpg(picture_url_img);

						String disImgUrl = mResultJsonObject
								.getString("dis_Img_url");
						mDispatchDetailBean.setPic_url(disImgUrl);
					}

					// A present img_history makes picture_url_img required, and pic_jpg is set
					// again from that same key.
					if (mResultJsonObject.has("img_history")) {
						String picture_url_img = mResultJsonObject
								.getString("picture_url_img");
						mDispatchDetailBean.setPic_jpg(picture_url_img);
					}

					ArrayList<String> imgHistoryList = new ArrayList<String>();
					// Duplicate name and id pairs are kept once, so two entries with imgname "a"
					// and id "5" give a single element. An empty img_history leaves the bean's
					// image list unset.
					if (mResultJsonObject.has("img_history")) {
						JSONArray img_history = mResultJsonObject
								.getJSONArray("img_history");
						if (img_history != null && img_history.length() > 0) {
							for (int j = 0; j < img_history.length(); j++) {
								JSONObject mJsonObject2 = img_history
										.getJSONObject(j);
								String name = mJsonObject2
										.getString("imgname");
								String imageId = mJsonObject2.getString("id");
								// Entries are stored as "name>>id"
								if (!imgHistoryList.contains(name + ">>" + imageId))
									imgHistoryList.add(name + ">>" + imageId);
							}
							mDispatchDetailBean.setImg_array(imgHistoryList);
						}
					}
					String lastid = mResultJsonObject.getString("lastid");
					mDispatchDetailBean.setLastid(lastid);

					// Status color and text are only applied on the Pending tab
					if (disp_status != null && disp_status.length() > 0) {
						// This check is case-sensitive, unlike the one in onCreate. A "d_stats" of
						// "pending" loads the Pending tab, but disp_status stays lowercase, so no
						// colors or status names are applied.
						if (disp_status.contentEquals("Pending")) {
							String color_name = mResultJsonObject
									.getString("dispatch_status_color");
							if (color_name != null && color_name.length() > 0) {
								mDispatchDetailBean.setColor(color_name);
							}
							
							String status_name = mResultJsonObject
									.getString("dispatch_status_text");
							if (status_name != null && status_name.length() > 0) {
								mDispatchDetailBean.setStatus_name(status_name);
							}
						}

					}

					// Entries with view_status "1" are listed first
					if (dispatch_view.contentEquals("1")) {
						mDispatchDetailListtmp.add(mDispatchDetailBean);
					} else {
						mDispatchDetailList.add(mDispatchDetailBean);
					}
				}
				
				// Viewed entries come first and the rest follow, each group in reply order. For
				// elements A, B, C, D with view_status 0, 1, 0, 1 the list shows B, D, A, C.
				mDispatchDetailListtmp1 = new ArrayList<DispatchDetailBean>();
				if (mDispatchDetailListtmp.size() > 0
						&& mDispatchDetailListtmp != null) {
					mDispatchDetailListtmp1.addAll(mDispatchDetailListtmp);
				}

				mDispatchDetailListtmp1.addAll(mDispatchDetailList);

				// A fresh adapter is built over the merged list each time rather than updating the
				// old one.
				mAdapter = new CustomAdapterDispatchDetails(
						DispatchDetailListActivity.this, attributes_array,
						mDispatchDetailListtmp1, disp_status);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();

			} else {
				// Only mDispatchDetailList is cleared here. It is the list the adapter shows, and
				// tab clicks have already emptied the other one.
				mDispatchDetailList.clear();
				pref.putInt(Constant.DISPATCH_COUNT, 0);
				mAdapter = new CustomAdapterDispatchDetails(
						DispatchDetailListActivity.this, attributes_array,
						mDispatchDetailList, disp_status);
				mListView.setAdapter(mAdapter);
			}
		} catch (Exception e) {
			// The exception is not rethrown; only the toast reports it.
			Toast.makeText(getApplicationContext(), "Could not read the server's reply", Toast.LENGTH_SHORT).show();
		}

	}

	// Parsing Json Error message
	public void errorMessage(JSONObject response) {
		if (response != null) {
			try {
				// The server's message is shown only when status is "0". In every case the adapter
				// is then rebuilt over mDispatchDetailList, which a tab click has already emptied.
				// A reply without "status" throws, and the silent catch leaves the list as it was.
				if (response.getString("status").equalsIgnoreCase("0")) {
					String message = response.getString("message");
					Toast.makeText(getApplicationContext(), message,
							Toast.LENGTH_SHORT).show();
				}

				mAdapter = new CustomAdapterDispatchDetails(
						DispatchDetailListActivity.this, attributes_array,
						mDispatchDetailList, disp_status);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();

			} catch (Exception e) {

			}
		}
	}

	public void cancelnotificationdispatch() {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Called from onCreate, so the notification goes away each time the screen is created.
		mNotificationManager.cancel(NOTIFY_ME_ID_DISPATCH);

	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed already finishes the activity. The dashboard is started afterwards
		// under the same NO_STATUS rule as the back button.
		super.onBackPressed();
		finish();
		if (Constant.NO_STATUS == 1) {
		Intent mIntent = new Intent(DispatchDetailListActivity.this,
				DashBoardActivity.class);
			startActivity(mIntent);
		}
		
	}

}
