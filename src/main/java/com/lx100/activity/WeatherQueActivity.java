/*
 * Shows the page at the "url" intent extra in a WebView, with a back button that closes the
 * screen.
 */
package com.lx100.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

/**
 * 天气预报：在页面中打开服务器返回的天气地址
 */
public class WeatherQueActivity extends Activity {

	private Button backButton;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather);

		backButton = (Button) findViewById(R.id.title_left_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		webView = (WebView) findViewById(R.id.webview_weather);
		// 链接在本页面内打开
		webView.setWebViewClient(new WebViewClient());
		// The address is used as given by the launching intent; this screen does not build it.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
