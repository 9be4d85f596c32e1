/*
 * Exercises ActiveUserUpdateDialog under Robolectric on a bare Activity: show() builds a
 * configuration, attaches listeners that record each callback in order, and shows the dialog; the
 * tests then press the button and check the texts, the countdown text, the intent started on the
 * activity, whether the activity finishes, and which layout was inflated.
 */
package com.daldavel.module.activeuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.daldavel.golfstarworldtour.normal.freefull.google.global.android.common.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActiveUserUpdateDialogTest {

	/**
	 * JUnit makes a new instance for each test, so every test starts with its own fresh activity
	 * and an empty event list.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Holds the popup states and the "finished" marker in arrival order, so a test can check which
	 * callback came first.
	 */
	private final List<Object> events = new ArrayList<Object>();

	/**
	 * A negative remainingTime is expected to leave out the timer view, as the settings test
	 * checks.
	 */
	private ActiveUserUpdateDialog show(int remainingTime, int action, String url) {
		ActiveUserNetwork.ReceivedConfigurationData data = new ActiveUserNetwork.ReceivedConfigurationData();
		data.remaining_time = remainingTime;
		data.notice_action = action;
		data.notice_title = "Notice";
		data.notice_message = "Back soon";
		data.notice_button = "OK";
		data.notice_url = url;
		ActiveUserUpdateDialog dialog = new ActiveUserUpdateDialog(activity, data, new ActiveUser.NoticeShowPopupCBWithData() {
			public void noticeShowPopupCBWithData(ActiveUser.POPUP_STATE state) {
				events.add(state);
			}
		});
		dialog.setOnFinishListener(new ActiveUserUpdateDialog.OnFinishListener() {
			public void onFinish() {
				events.add("finished");
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * Sends only an ACTION_DOWN at (0, 0), so these tests expect the button to act on the down
	 * event alone.
	 */
	private static void press(ActiveUserUpdateDialog dialog) {
		dialog.findViewById(R.id.popup_button).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	// The timer ticks on its own thread and posts to the main looper: waits for the first tick.
	private static TextView firstTick(ActiveUserUpdateDialog dialog) throws InterruptedException {
		TextView timer = dialog.findViewById(R.id.popup_timer_text);
		// Polls at most 100 times with 50 ms sleeps, about 5 s, idling the main looper each time
		// so posted text updates run; if nothing arrives the empty view is returned and the
		// caller's assertion fails.
		for (int i = 0; i < 100 && timer.getText().length() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return timer;
	}

	@Test
	public void maintenanceCountsDownAndOpensTheUrl() throws InterruptedException {
		ActiveUserUpdateDialog dialog = show(3661, 1, "https://example.com/notice");
		assertEquals("Notice", ((TextView) dialog.findViewById(R.id.popup_title_text)).getText().toString());
		assertEquals("Back soon", ((TextView) dialog.findViewById(R.id.popup_content_text)).getText().toString());
		assertEquals("OK", ((TextView) dialog.findViewById(R.id.popup_button)).getText().toString());

		// 3661 s is 1 h 1 min 1 s; the first tick has already counted off one second, giving
		// 01:01:00.
		assertEquals("01:01:00", firstTick(dialog).getText().toString());

		press(dialog);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://example.com/notice", opened.getDataString());
		assertTrue(activity.isFinishing());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void closeOnlyActionTellsTheCallerAndLeavesTheActivityRunning() throws InterruptedException {
		ActiveUserUpdateDialog dialog = show(60, 3, "");
		TextView timer = firstTick(dialog);
		press(dialog);

		assertEquals(2, events.size());
		assertEquals(ActiveUser.POPUP_STATE.CLOSE, events.get(0));
		assertEquals("finished", events.get(1));
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// Closing stops the countdown.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		// 60 s minus the first tick is 59 s; a countdown still running after the 1.5 s wait would
		// have lowered this.
		assertEquals("00:00:59", timer.getText().toString());
	}

	@Test
	public void updateWithoutUrlOpensSettings() {
		ActiveUserUpdateDialog dialog = show(-1, 11, "");
		assertNull(dialog.findViewById(R.id.popup_timer_text));

		press(dialog);
		assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void layoutFollowsTheRequestedOrientationAndTheTabletTest() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// A positive remaining time with action 1 is expected to pick the maintenance layout,
		// while -1 below picks the update one.
		assertNotNull(show(10, 1, "").findViewById(R.id.popup_maintenance_phone_landscape_root));

		// An 800 by 1280 dp screen is expected to switch the dialog to its pad layouts.
		RuntimeEnvironment.setQualifiers("w800dp-h1280dp");
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		assertNotNull(show(-1, 1, "").findViewById(R.id.popup_update_pad_portrait_root));
	}
}
