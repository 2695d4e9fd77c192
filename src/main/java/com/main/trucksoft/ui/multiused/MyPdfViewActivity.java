/*
 * Shows the PDF named by the "pdf_link" extra in a full-screen WebView by loading it through the
 * Google Docs viewer. A non-cancellable progress dialog covers the load while the window progress
 * bar and title track it. The back key walks the WebView history before leaving the activity.
 */
package com.main.trucksoft.ui.multiused;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.main.trucksoft.R;
import com.main.trucksoft.pref.Preference;

public class MyPdfViewActivity extends Activity {

	String url;
	WebView webView, web;
	ProgressBar progressBar;
	private Preference pref;
	ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, which is called further
		// down.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		dialog = new ProgressDialog(MyPdfViewActivity.this,
				ProgressDialog.THEME_HOLO_LIGHT);
		dialog.setMessage("Please wait...");
		dialog.setCancelable(false);
		// The dialog cannot be cancelled. onPageFinished dismisses it, or onDestroy if the screen
		// goes first.
		dialog.show();
		pref = Preference.getInstance(this);
		url = getIntent().getStringExtra("pdf_link");
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
				Window.PROGRESS_VISIBILITY_ON);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				setTitle("Loading...");
				// Window progress runs from 0 to 10000 while WebView reports 0 to 100, so 40
				// percent becomes 4000.
				setProgress(newProgress * 100);

				if (newProgress == 100)
					setTitle(R.string.app_name);

			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new Callback());

		// appendQueryParameter percent-encodes the link, so characters such as & or ? inside it
		// stay within the url parameter.
		webView.loadUrl(Uri.parse("https://docs.google.com/gview?embedded=true")
				.buildUpon().appendQueryParameter("url", url).build()
				.toString());
		setContentView(webView);
		// A WebView keeps only the last client given to setWebViewClient; this one dismisses the
		// dialog when a page finishes.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url){
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		dialog.dismiss();
		super.onDestroy();
	}

	private class Callback extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has an earlier page, back goes there and the key is consumed;
		// otherwise the default key handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
