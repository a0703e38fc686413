/*
 * Sets itself up in init, which must run before a page loads because it installs the listener, the
 * JavaScript bridge and both clients. Afterwards the overridden load events go through report to
 * the one QReaderWebViewLoad. Links that the bridge claims, or that are not http or https, are
 * handed to the system as ACTION_VIEW intents instead of loading here.
 */
package com.bj.soft.hreader.bookstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bj.soft.hreader.widget.HReaderViewPager;

/**
 * Web view of the store pages: JavaScript on, QReaderJavascript added as XY_JS, load states
 * reported to the QReaderWebViewLoad, app schemes (Alipay, WeChat, ...) opened outside.
 */
public class QReaderWebView extends WebView {

	private QReaderJavascript mJavascript;
	private QReaderWebViewLoad mListener;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Set by onReceivedError and cleared at each page start, so onPageFinished knows whether to
	 * report the clean-load state 6.
	 */
	private boolean mError;

	public QReaderWebView(Context context) {
		super(context);
	}

	public QReaderWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Activity activity, HReaderViewPager viewPager, Handler handler, String userAgent, QReaderWebViewLoad listener) {
		mListener = listener;
		getSettings().setJavaScriptEnabled(true);
		if (!TextUtils.isEmpty(userAgent)) {
			getSettings().setUserAgentString(userAgent);
		}
		mJavascript = new QReaderJavascript(activity, viewPager, this, handler);
		addJavascriptInterface(mJavascript, QReaderJavascript.NAME);
		setWebViewClient(new LoadClient());
		setWebChromeClient(new ProgressClient());
	}

	public void setmSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
		mSwipeRefreshLayout = swipeRefreshLayout;
	}

	private void report(int state, Object result) {
		// Before init there is no listener and events are dropped.
		if (mListener != null) {
			mListener.loadResult(this, state, result);
		}
	}

	private class LoadClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Plain http and https links stay in the view unless parseScheme claims them; a
			// claimed link, like any other scheme, goes on to an ACTION_VIEW intent.
			if (!mJavascript.parseScheme(url) && (url.startsWith("http:") || url.startsWith("https:"))) {
				return false;
			}
			// 支付宝、微信等应用的链接交给系统打开
			try {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning true keeps the view from loading the link itself, even when no app took it
			// and the exception was only logged.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mError = false;
			report(4, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			mError = true;
			report(0, description);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// A pull-to-refresh spinner, if one was attached, stops on every finished page.
			if (mSwipeRefreshLayout != null) {
				mSwipeRefreshLayout.setRefreshing(false);
			}
			report(3, url);
			// Finished is always reported; loaded-cleanly only when no error came since the page
			// started.
			if (!mError) {
				report(6, url);
			}
		}
	}

	private class ProgressClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			report(5, Integer.valueOf(newProgress));
		}
	}
}
