package com.bj.soft.hreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bj.soft.hreader.app.QReaderSelectSexAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: what Android does at launch, with the stub book server as the app's server. Creates
 * the launcher activity from the manifest, runs the main looper and follows the app's own
 * navigation until a screen waits for the user, printing each screen's class and visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void firstRunReachesReadingPreference() throws Exception {
		TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		// Each round builds the activity from the intent the previous screen started, as the
		// launcher chain would.
		while (intent != null) {
			// setup() runs the lifecycle up to resumed, so any navigation in onCreate or onResume
			// has been started.
			screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			intent = nextScreen(screen);
			// Printed after nextScreen, so texts shown while idling are included.
			System.out.println("== " + screen.getClass().getName());
			printTexts(screen.getWindow().getDecorView());
		}
		// The chain must end on the reading-preference screen; stopping earlier or going further
		// fails here.
		assertEquals(QReaderSelectSexAct.class, screen.getClass());
	}

	// The activity the screen starts, or null when it waits for the user for three seconds.
	private static Intent nextScreen(Activity screen) throws Exception {
		final Intent[] next = new Intent[1];
		try {
			// idleUntil's AssertionError after three seconds is the signal that the screen waits
			// for the user.
			TestServer.idleUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null, 3000);
		} catch (AssertionError waiting) {
			return null;
		}
		return next[0];
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
