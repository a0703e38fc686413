/*
 * Sex selection screen, opened through start() with a modify_sex flag and a slide-from-left
 * transition. selectMen and selectWomen swap the two images between selected and unselected
 * drawables and set sex to "CM" or "CW". confirmSex saves the choice and reports a click_sex event
 * to TCAgent. When modifying, it then broadcasts a local check-sex notice and closes; otherwise it
 * opens the home screen and closes. When modifying, the saved value preselects the matching side
 * on create.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.push.ReaderUtils;
import com.bj.soft.hreader.utils.ActivityAnimUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

public class QReaderSelectSexAct extends QReaderBaseActivity {

	/**
	 * Null until a side is chosen; confirmSex will not go on while it is null or empty.
	 */
	String sex = null;
	private LinearLayout menLayout;
	private LinearLayout womenLayout;
	private ImageView menImage;
	private ImageView womenImage;

	private Button nextButton;
	/**
	 * Taken from the modify_sex extra, which defaults to false when absent.
	 */
	boolean modifySex;

	/**
	 * Sets both images every time, so switching sides always leaves exactly one shown as selected.
	 */
	final void selectMen() {
		int menImageResId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_select_men");
		menImage.setImageResource(menImageResId);

		int womenImageResId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_unselect_women");
		womenImage.setImageResource(womenImageResId);

		sex = "CM";
	}

	public static void start(Activity activity, boolean modifySex) {
		Intent intent = new Intent(activity, QReaderSelectSexAct.class);
		intent.putExtra("modify_sex", modifySex);

		activity.startActivity(intent);

		// Applied right after startActivity, so the transition is used for this launch.
		ActivityAnimUtil.overridePendingTransition(activity, ReaderUtils.getResourceId(activity.getApplicationContext(), "anim", "hreader_push_left_in"), ReaderUtils.getResourceId(activity.getApplicationContext(), "anim", "hreader_push_left_out"));
	}

	final void selectWomen() {
		int womenImageResId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_select_women");
		womenImage.setImageResource(womenImageResId);

		int menImageResId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_unselect_men");
		menImage.setImageResource(menImageResId);

		sex = "CW";
	}

	// Saves the chosen sex and leaves the screen; used by the next button's listener.
	static void confirmSex(QReaderSelectSexAct act) {
		// An empty or null choice only shows a toast; nothing is saved and the screen stays.
		if (TextUtils.isEmpty(act.sex)) {
			Toast.makeText(act, "请选择您的性别", Toast.LENGTH_LONG).show();
		} else {
			DownloadHelper.saveSex(act.sex);
			String sex = act.sex;
			// Analytics failures are caught, so the save above and the navigation below still
			// happen.
			try {
				HashMap map = new HashMap();
				map.put("sex", sex);
				DownloadHelper.log("hreaderTest", "onSexClick sex:" + sex);
				TCAgent.onEvent(act, "click_sex", "test", map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Modifying notifies listeners through a local broadcast and returns to the previous
			// screen. A first-time choice opens the home screen instead.
			if (act.modifySex) {
				try {
					LocalBroadcastManager.getInstance(act.getApplicationContext())
							.sendBroadcast(new Intent("com.zalratec.tiantianaikan.check.sex"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				act.finish();
			} else {
				QReaderHomeActivity.openHome(act);
				act.finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		DownloadHelper.log("hreaderTest", "onBackPressed");
		// Back does nothing on a first-time choice, so the only way forward is the next button.
		// When modifying, the current sex is saved and the screen closes without the broadcast
		// that confirmSex sends.
		if (modifySex) {
			DownloadHelper.saveSex(sex);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ReaderUtils.getResourceId(getApplicationContext(), "layout", "hreader_select_sex_act"));

		menLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_ll_select_men"));
		womenLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_ll_select_women"));

		menImage = (ImageView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_select_men_iv"));
		int menImageResId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_unselect_men");
		menImage.setImageResource(menImageResId);

		womenImage = (ImageView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_select_women_iv"));
		int womenImageResId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_unselect_women");
		womenImage.setImageResource(womenImageResId);

		nextButton = (Button) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_select_next_btn"));

		menLayout.setOnClickListener(new SelectMenClickListener(this));
		womenLayout.setOnClickListener(new SelectWomenClickListener(this));
		nextButton.setOnClickListener(new ConfirmSexClickListener(this));

		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			// Falls back to false when the extra is missing.
			modifySex = bundle.getBoolean("modify_sex", false);
		}

		// Only an exact "CM" or "CW" is preselected; any other saved value leaves both sides
		// unselected and sex null.
		if (modifySex) {
			String savedSex = DownloadHelper.getSex();
			if (TextUtils.equals("CM", savedSex)) {
				selectMen();
			} else if (TextUtils.equals("CW", savedSex)) {
				selectWomen();
			}

		}
	}

}
