/*
 * Shows a web page inside the activity. The launching intent supplies "url" and "title" extras,
 * the page loads into the WebView while a loading dialog is shown, and the client's onPageFinished
 * callback dismisses that dialog. The back icon finishes the activity.
 */
package com.pririren.hsmart.home.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pririren.hsmart.home.R;
import com.pririren.hsmart.home.ui.view.CustomProgressDialog;

public class WebActivity extends Activity {

	WebView wvAd;
	ProgressDialog progress;
	TextView tvTitle;

	private CustomProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		loadingDialog = new CustomProgressDialog(this, "加载中...", R.anim.frame);
		tvTitle = (TextView)findViewById(R.id.tv_action_title);
		wvAd = (WebView)findViewById(R.id.wb_advitisment);
		findViewById(R.id.iv_action_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebActivity.this.finish();
			}
		});
		wvAd.getSettings().setSupportZoom(false);
		wvAd.getSettings().setBuiltInZoomControls(true);
		wvAd.getSettings().setUseWideViewPort(true);
		wvAd.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wvAd.getSettings().setLoadWithOverviewMode(true);
		// The dialog is dismissed only in this callback, after a page finishes loading.
		wvAd.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            	loadingDialog.dismiss();
            }
        });
		// Removes any JavaScript interface registered on this WebView under this name, so page
		// scripts cannot call it.
		wvAd.removeJavascriptInterface("searchBoxJavaBredge_");
		
		Intent intent = getIntent();
		if(intent!=null) {
			// The "url" and "title" keys match the extras put by the banner click listeners in
			// BannerPagerAdpter.
			wvAd.loadUrl(intent.getStringExtra("url"));
			loadingDialog.show();
			tvTitle.setText(intent.getStringExtra("title"));
		}
	}
}
