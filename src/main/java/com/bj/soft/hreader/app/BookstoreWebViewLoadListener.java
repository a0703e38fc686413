/*
 * Updates the home activity's bookstore widgets from web view load callbacks. The state code
 * selects the action, and codes not listed are ignored.
 */
package com.bj.soft.hreader.app;

import android.text.TextUtils;
import android.view.View;

import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.bookstore.QReaderWebViewLoad;
import com.bj.soft.hreader.download.DownloadHelper;

final class BookstoreWebViewLoadListener implements QReaderWebViewLoad {
	private QReaderHomeActivity activity;
	BookstoreWebViewLoadListener(QReaderHomeActivity act)
	{
		activity = act;
	}
	@Override
	public final void loadResult(QReaderWebView webview,int state,Object result) {
		switch(state)
		{
		// States 0 and 3 both end the pull refresh. State 0 also shows the error layout, which
		// only state 6 hides again.
		case 0:
			activity.bookstoreErrorLayout.setVisibility(View.VISIBLE);
			QReaderHomeActivity.finishBookstoreRefresh(activity);
			break;
			
		case 3:
			QReaderHomeActivity.finishBookstoreRefresh(activity);
			break;
			
		case 4:
			activity.bookstoreBackPending = false;
			String url = activity.bookstoreView.getUrl();
			DownloadHelper.log("readerTest", "webViewLoadResult url:"+url);
			if(!TextUtils.isEmpty(url))
			{
				String urlToCheck = url.toLowerCase();
				int index = urlToCheck.indexOf("gobackbookshelf");
				if(index > 0)
				{
					
					activity.bookstoreBackPending = true;
				}
				else if(url.startsWith("http://client.bookreader.example/bs/index.html"))
				{
					activity.bookstoreBackPending = true;
				}
			}
			
			break;
		case 5:
			// The result is a percentage: 100 hides the bar and ends the refresh, while 40 shows
			// the bar if hidden and sets it to 40. A null result is ignored.
			if(result != null)
			{
				int progress = (Integer)result;
				if(progress == 100)
				{
					activity.bookstoreProgress.setVisibility(View.GONE);
					QReaderHomeActivity.finishBookstoreRefresh(activity);
				}
				else
				{
					if(activity.bookstoreProgress.getVisibility() != View.VISIBLE)
					{
						activity.bookstoreProgress.setVisibility(View.VISIBLE);
					}
					activity.bookstoreProgress.setProgress(progress);
				}
			}
			break;
		case 6:

			activity.bookstoreErrorLayout.setVisibility(View.GONE);
			
			break;
		default:
				break;
		}
	}
}
