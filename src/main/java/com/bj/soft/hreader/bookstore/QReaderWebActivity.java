/*
 * Hosts a QReaderWebView whose url, back label and user agent arrive as intent extras written by
 * start. The activity is the view's load listener, updating the progress bar and the title, and
 * the click listener of the back label, which takes the same path as the back key.
 */
package com.bj.soft.hreader.bookstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.push.ReaderUtils;

/**
 * A page in a QReaderWebView under a title bar (back label, page title) and a progress bar. Back
 * goes through the page history, then closes.
 */
public class QReaderWebActivity extends QReaderBaseActivity implements QReaderWebViewLoad, View.OnClickListener {

	QReaderWebView mWebView;
	private TextView mTitleView;
	private ProgressBar mProgressBar;

	public static void starActivity(Activity activity, String url, String backLabel, String userAgent) {
		start(activity, QReaderWebActivity.class, url, backLabel, userAgent);
	}

	/**
	 * Subclasses pass their own class so they open with the same extras; an empty userAgent keeps
	 * the web view's default agent, since init only sets a non-empty one.
	 */
	static void start(Activity activity, Class<?> cls, String url, String backLabel, String userAgent) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra("url", url);
		intent.putExtra("backLabel", backLabel);
		intent.putExtra("userAgent", userAgent);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ReaderUtils.getResourceId(getApplicationContext(), "layout", "hreader_web_act"));
		TextView backView = (TextView) findViewById(getId("hreader_web_back"));
		backView.setText(getIntent().getStringExtra("backLabel"));
		backView.setOnClickListener(this);
		mTitleView = (TextView) findViewById(getId("hreader_web_title"));
		mProgressBar = (ProgressBar) findViewById(getId("hreader_web_progress"));
		mWebView = (QReaderWebView) findViewById(getId("hreader_web_view"));
		// The null view pager goes on to QReaderJavascript; the handler is bound to the main
		// looper.
		mWebView.init(this, null, new Handler(getMainLooper()), getIntent().getStringExtra("userAgent"), this);
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	private int getId(String name) {
		return ReaderUtils.getResourceId(getApplicationContext(), "id", name);
	}

	@Override
	public void loadResult(QReaderWebView webview, int state, Object result) {
		if (state == 5) {
			// QReaderWebView sends state 5 only with an Integer, so the cast holds; at 100 the bar
			// hides.
			int progress = (Integer) result;
			mProgressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
			mProgressBar.setProgress(progress);
		} else if (state == 3) {
			mProgressBar.setVisibility(View.GONE);
			// The title is read each time a page finishes, so it follows navigation inside the
			// view.
			mTitleView.setText(webview.getTitle());
		}
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}
}
