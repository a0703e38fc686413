/*
 * On click, stops any load in progress in the home screen's user center web view and reloads it.
 * Does nothing while that view is null.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class UserCenterReloadClickListener implements View.OnClickListener {

    private QReaderHomeActivity activity;

    UserCenterReloadClickListener(QReaderHomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.userCenterView != null) {
            activity.userCenterView.stopLoading();
            activity.userCenterView.reload();
        }

    }

}
