/*
 * Handles the network library's init callback: logs the success flag and prints the stack trace of
 * any exception passed in. The constructor's application argument is not kept.
 */
package com.bj.soft.hreader.app;

import android.util.Log;

import com.android.netutil.OnInitListener;

final class AppInitListener implements OnInitListener {
    AppInitListener(QReaderApplication qReaderApplication) {
    }

    @Override
    public final void onInit(final boolean isSuccess, final Exception e) {
        Log.e("readerTest", "isSuccess:" + isSuccess);
        if (e != null) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
