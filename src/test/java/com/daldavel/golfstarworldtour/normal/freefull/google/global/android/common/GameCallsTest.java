/*
 * Calls the static methods the game uses on MainActivity and checks their effects on views, Unity
 * messages, the wake lock and device figures. start sets fixed memory info and a network operator
 * before the activity is built, so the figures read back are known. The edit boxes are shown,
 * filled and hidden through the activity's static methods, with sizes scaled for the xhdpi
 * configuration. The mail, find-friend and game-pad actions are checked by the Engine messages
 * they send.
 */
package com.daldavel.golfstarworldtour.normal.freefull.google.global.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.unity3d.player.SentMessages;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowStatFs;

// xhdpi: ydpi 320, so heights are doubled and font sizes halved.
@Config(qualifiers = "xhdpi")
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = 2000000000L;
		// This value is one byte short of 1536 MiB (1536 × 1048576 = 1610612736), so GetAvailMem's
		// 1535 below shows that it rounds down to whole megabytes.
		memory.availMem = 1610612735L;
		memory.lowMemory = true;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// GetOperatorName returns this operator code unchanged.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("45005");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private EditText box(int id) {
		return activity.findViewById(id);
	}

	private boolean keyboardShown() {
		return shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
	}

	@Test
	public void mailAddressBox() {
		EditText mail = box(R.id.edit_text_mail_id);
		MainActivity.editBoxUserDataSwitchHide(false, 30, "me@golf", "address", 10, 20, 300, 40);
		assertEquals(View.VISIBLE, mail.getVisibility());
		assertEquals("me@golf", mail.getText().toString());
		assertEquals("address", mail.getHint().toString());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mail.getLayoutParams();
		// The height argument 40 comes back as 80 at xhdpi, while the margins and width are used
		// as given.
		assertEquals(Arrays.asList(10, 20, 300, 80), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));

		MainActivity.editBoxTextChange("you@golf");
		// KeyboardShow(2) focuses the mail box, selects its whole text, 0 to 8 for you@golf, and
		// shows the keyboard.
		MainActivity.KeyboardShow(2);
		assertTrue(mail.isFocused());
		assertEquals(Arrays.asList(0, 8), Arrays.asList(mail.getSelectionStart(), mail.getSelectionEnd()));
		assertTrue(keyboardShown());

		// The box consumes Enter, and Enter hides the keyboard.
		assertTrue(mail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
		assertFalse(keyboardShown());
		MainActivity.editBoxUserDataSwitchHide(true, 30, "", "", 0, 0, 0, 0);
		assertEquals(View.GONE, mail.getVisibility());
	}

	@Test
	public void mailBodyBox() {
		EditText body = box(R.id.edit_text_patch_note);
		MainActivity.textViewUserDataSwitchHide(false, 30, "Patch 1.2", 5, 6, 200, 100, false);
		assertEquals(View.VISIBLE, body.getVisibility());
		assertEquals("Patch 1.2", body.getText().toString());
		assertFalse(body.isFocusable());
		// The height argument 100 comes back as 130, not doubled like the mail box's height, and
		// the final false leaves the box unfocusable.
		assertEquals(130, body.getLayoutParams().height);
		// 30 × 0.5 dip at density 2
		assertEquals(30f, body.getTextSize(), 0.01f);

		MainActivity.editBoxTextChangePatchnote("Patch 1.3");
		assertEquals("Patch 1.3", body.getText().toString());
		// textViewSwitchHide(false) makes the box focusable; true hides it and takes focusability
		// away again.
		MainActivity.textViewSwitchHide(false);
		assertTrue(body.isFocusable());
		MainActivity.textViewSwitchHide(true);
		assertEquals(View.GONE, body.getVisibility());
		assertFalse(body.isFocusable());
	}

	@Test
	public void findFriendBox() {
		EditText find = box(R.id.edit_text_find_friend);
		MainActivity.editFindUserDataSwitchHide(false, 30, "bob", 1, 2, 3, 4);
		assertEquals(View.VISIBLE, find.getVisibility());

		// sendFindName sends the box's text to Engine.SetFindName and then empties the box.
		MainActivity.sendFindName();
		assertEquals(Arrays.asList("Engine.SetFindName(bob)"), SentMessages.all());
		assertEquals("", find.getText().toString());

		MainActivity.findFocusRelease();
		assertEquals(View.GONE, find.getVisibility());
		MainActivity.findFocusOn();
		assertEquals(View.VISIBLE, find.getVisibility());
	}

	@Test
	public void sendMailSendsBothTextsThenSendMailAndBackupOnlyTheTexts() throws Exception {
		// The texts are set while the boxes are still hidden.
		MainActivity.editBoxTextChange("me@golf");
		MainActivity.editBoxTextChangePatchnote("hello");
		MainActivity.sendMail();
		MainActivity.backupMail();
		// sendMail sends both texts and then SendMail with the fixed argument dummy; backupMail
		// sends only the two texts.
		assertEquals(Arrays.asList("Engine.SetID(me@golf)", "Engine.SetContent(hello)", "Engine.SendMail(dummy)",
				"Engine.SetID(me@golf)", "Engine.SetContent(hello)"), SentMessages.all());
	}

	@Test
	public void gamePadKeys() {
		KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		// The first press is consumed but sends nothing.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, menu));
		assertEquals(Collections.emptyList(), SentMessages.all());

		KeyEvent repeat = KeyEvent.changeTimeRepeat(menu, 0, 1);
		// The first repeat sends the Down event and the next one sends Press; the release then
		// sends Up.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, repeat));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, repeat));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		// KEYCODE_A is not handled: onKeyUp returns false and nothing is sent.
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		assertEquals(Arrays.asList("Engine.OnGamePadDownEvent(menu)", "Engine.OnGamePadPressEvent(menu)", "Engine.OnGamePadUpEvent(menu)"),
				SentMessages.all());
	}

	@Test
	public void deviceFiguresAndWakeLock() {
		assertEquals(1, MainActivity.GetVersionCode());
		assertEquals("45005", MainActivity.GetOperatorName());
		assertEquals(1535, MainActivity.GetAvailMem());

		MainActivity.SetWakeLock(true);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// Leaving the game lets the screen go off; coming back keeps it on again.
		controller.pause().stop();
		assertFalse(lock.isHeld());
		controller.restart().resume();
		assertTrue(lock.isHeld());
		// SetWakeLock(false) releases the same lock object that SetWakeLock(true) acquired.
		MainActivity.SetWakeLock(false);
		assertFalse(lock.isHeld());
	}

	@Test
	public void memoryFiguresFollowTheDeviceAndStorageNeedsAMount() {
		assertEquals(2000000000L, MainActivity.getTotalMemory());
		// Used memory is total minus available: 2000000000 − 1610612735 = 389387265 bytes.
		assertEquals(2000000000L - 1610612735L, MainActivity.getUseMemory());
		assertTrue(MainActivity.isLowMemory());
		ActivityManager.MemoryInfo later = new ActivityManager.MemoryInfo();
		later.totalMem = 2000000000L;
		later.availMem = 1200000000L;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(later);
		// The new figures are 2000000000 − 1200000000 = 800000000 bytes used with lowMemory left
		// false, so both methods read the current memory info rather than values taken at start.
		assertEquals(800000000L, MainActivity.getUseMemory());
		assertFalse(MainActivity.isLowMemory());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Unmounted storage reports -1 as its total size.
		assertEquals(-1, MainActivity.getTotalExternalMemorySize());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		// A read-only mount passes isStorage(false) but fails isStorage(true).
		assertTrue(MainActivity.isStorage(false));
		assertFalse(MainActivity.isStorage(true));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 50, 50);
		// The total size is the block count times the block size, 100 × ShadowStatFs.BLOCK_SIZE.
		assertEquals(100L * ShadowStatFs.BLOCK_SIZE, MainActivity.getTotalExternalMemorySize());
	}

	@Test
	public void customVideoViewFillsTheDisplay() {
		CustomVideoView video = new CustomVideoView(activity);
		// Whatever the measure specs say, here at most 10 and exactly 10, the view takes the
		// display's full width and height.
		video.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
		android.view.Display display = activity.getWindowManager().getDefaultDisplay();
		assertEquals(Arrays.asList(display.getWidth(), display.getHeight()), Arrays.asList(video.getMeasuredWidth(), video.getMeasuredHeight()));
	}
}
