/*
 * Bridges the game engine to the Android views and services around it. onCreate fills static
 * fields: the activity, screen scale, three hidden EditText overlays, the input method, activity
 * and telephony managers, and a wake lock. The public static methods use those fields, so onCreate
 * must run before any of them is called. View changes are posted to the UI thread with
 * runOnUiThread, and results go back to the engine through UnityPlayer.UnitySendMessage.
 * Lifecycle, permission, activity-result and deep-link callbacks are forwarded to the hub
 * controller's Peppermint object and to InAppUnityPlugin, or stored in the static coupon field.
 */
package com.daldavel.golfstarworldtour.normal.freefull.google.global.android.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daldavel.PeppermintUnitySample.HubUnityController;
import com.daldavel.golfstar.utils.GolfStarUtils;
import com.daldavel.module.inapp.unityplugin.InAppUnityPlugin;
import com.daldavel.peppermint.Peppermint;
import com.daldavel.wrapper.WrapperStatistics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;

@SuppressLint({ "Wakelock", "NewApi" })
public class MainActivity extends GolfStarUtils {

	// Filled from PackageInfo in onCreate; stays 0 if that lookup throws or onCreate has not run.
	static private int versionCode = 0;

	// Built once in onCreate; the permission and activity-result callbacks reach Peppermint only
	// through this controller.
	static private HubUnityController mHubUnityController = null;


	// Screen Adjustment
	private static int deviceWidth = 1;		// Width of the device or the emulator, in pixels
	private static int deviceHeight = 1;	// Height of the device or the emulator, in pixels
	// Equals 160 / ydpi, so font sizes are multiplied by it and edit box heights are divided by
	// it.
	private static float _scaleFactorInverse = 1;
	// Every static method that posts to runOnUiThread dereferences this, so they all require
	// onCreate to have set it first.
	private static Activity activity = null;

	// Virtual Keyboard
	private static EditText _editText_FindFriend = null;
	// Shown as the ID field in the mail flow; sendMail and backupMail read it.
	private static EditText _editText_MailID = null;
	// Holds mail content or display text; textViewSwitchHide and textViewUserDataSwitchHide switch
	// it between a visible editable field and a hidden one.
	private static EditText _editText_PatchNote = null;
	// Shared by every keyboard show and hide call; it is null until onCreate runs.
	private static InputMethodManager imm = null;
	// Used only by GetAvailMem.
	static ActivityManager activityManager = null;
	// Starts empty and is replaced in onCreate by the value TelephonyManager.getNetworkOperator
	// returns.
	private static String operatorName = "";

	//layout inflater
	private static LayoutInflater inflater = null;

	// Wake Lock
	private static WakeLock mWakeLock = null;
	// Kept only to create mWakeLock.
	private static PowerManager powerMgr = null;
	// Whether the wake lock was held when the game was paused, so that resuming takes it again.
	private static boolean mWakeLockOnResume = false;
	// Refreshed from the hub controller each time a permission result or activity result arrives.
	private Peppermint mPeppermint;

	// Passed to requestPermissions in checkPermission. onRequestPermissionsResult forwards every
	// request code without checking it.
	final private int PERMISSION_REQUEST_STORAGE = 101;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The Facebook SDK is initialised before anything else, so the app event logging in
		// onResume finds it ready.
		FacebookSdk.sdkInitialize(getApplicationContext());

		try {
			// The lookup uses this app's own package name with no flags. On failure only the stack
			// trace is printed and versionCode keeps its old value.
			PackageInfo pi = getPackageManager().getPackageInfo(getApplicationInfo().packageName, 0);
			versionCode = pi.versionCode;

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		mHubUnityController = new HubUnityController(this);
		WrapperStatistics.setContext(this);

		if(BuildConfig.DEBUG){
			Log.d("PUSH", "#### DO NOT CALL PUSH VERSION ####");
		}

		System.out.println("[java] onCreate #1");

		// 스크린 배율계산
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); 
		deviceWidth = displayMetrics.widthPixels; 
		deviceHeight = displayMetrics.heightPixels; 

		// The ratio to the default density of 160 is inverted. For example, ydpi 480 gives 480/160
		// = 3, so _scaleFactorInverse is about 0.333.
		_scaleFactorInverse = 1 / (displayMetrics.ydpi / DisplayMetrics.DENSITY_DEFAULT);
		activity = this;

		//layout inflater
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		System.out.println("[java] onCreate #2");

		System.out.println("[java] onCreate #3");

		// EditText 생성
		RelativeLayout relativeFindFriend = (RelativeLayout) inflater.inflate(R.layout.edit_text_find_friend, null);
		// Each overlay fills the parent, so an EditText inside it is placed later only through its
		// left and top margins.
		RelativeLayout.LayoutParams paramFindFriend = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// addContentView stacks the overlay on top of the existing content instead of replacing
		// it; the three calls leave three full-screen layers.
		addContentView(relativeFindFriend, paramFindFriend);

		System.out.println("[java] onCreate #4");

		RelativeLayout relativeMailId = (RelativeLayout) inflater.inflate(R.layout.edit_text_mail_id, null);
		RelativeLayout.LayoutParams paramMailId = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addContentView(relativeMailId, paramMailId);

		System.out.println("[java] onCreate #5");

		RelativeLayout relativePatchNote = (RelativeLayout) inflater.inflate(R.layout.edit_text_patch_note, null);
		RelativeLayout.LayoutParams paramPatchNote = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addContentView(relativePatchNote, paramPatchNote);

		System.out.println("[java] onCreate #6");

		// EditText 획득
		_editText_FindFriend = this.findViewById(R.id.edit_text_find_friend);
		// findViewById searches the whole content, so it finds fields in every added overlay.
		_editText_MailID = this.findViewById(R.id.edit_text_mail_id);
		_editText_PatchNote = this.findViewById(R.id.edit_text_patch_note);

		System.out.println("[java] onCreate #7");

		// All three fields start hidden; the switch-hide, focus and text view methods make them
		// visible when asked.
		_editText_FindFriend.setVisibility(View.GONE);
		_editText_MailID.setVisibility(View.GONE);
		_editText_PatchNote.setVisibility(View.GONE);

		System.out.println("[java] onCreate #8");

		_editText_FindFriend.setTextColor(Color.parseColor("#000000"));
		_editText_MailID.setTextColor(Color.parseColor("#000000"));
		_editText_PatchNote.setTextColor(Color.parseColor("#000000"));

		// Each listener closes every keyboard on an Enter key-down. Returning true consumes the
		// event, so the field's own Enter handling does not run; other keys and the key-up are
		// passed on.
		_editText_FindFriend.setOnKeyListener(new OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event) 
			{
				boolean ret = false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) 
				{
					KeyboardClose();
					ret = true;
				}
				return ret;
			}
		});
		_editText_MailID.setOnKeyListener(new OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event) 
			{
				boolean ret = false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) 
				{
					KeyboardClose();
					ret = true;
				}
				return ret;
			}
		});
		_editText_PatchNote.setOnKeyListener(new OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event) 
			{
				boolean ret = false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) 
				{
					KeyboardClose();
					ret = true;
				}
				return ret;
			}
		});


		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		activityManager = (ActivityManager)getSystemService( Context.ACTIVITY_SERVICE );
		// 네트워크 오퍼레이터 구하기
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		operatorName = tm.getNetworkOperator();

		// PowerManager 초기화
		powerMgr = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// The lock is created here but not acquired; only SetWakeLock(true) acquires it.
		mWakeLock = powerMgr.newWakeLock(PowerManager.FULL_WAKE_LOCK, this.getClass().getName());

		// The launch intent goes through the same path as intents that arrive later, so a deep
		// link that starts the app is also read.
		onNewIntent(this.getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// An intent with no data leaves coupon unchanged. A URI with no query part sets coupon to
		// null.
		String link = intent.getDataString();
		if( link != null ) {
			Uri uri = Uri.parse(link);
			// getQuery returns the raw text after the question mark without decoding it into
			// parameters.
			coupon = uri.getQuery();
			Log.d("Test[coupon]", "Coupon : " + coupon);
		}

	}

	// Shared between onNewIntent, which writes it, GetCoupon, which reads it, and
	// SetSuccessCoupon, which clears it.
	static String coupon = "";

	public static void GetCoupon()
	{
		Log.d("GetCoupon[coupon]", "Coupon : " + coupon);
		// Reading does not clear the value, so repeated calls send the same coupon until
		// SetSuccessCoupon runs.
		UnityPlayer.UnitySendMessage("DeepLinkManager", "SetCoupon", coupon);
	}

	public static void SetSuccessCoupon() {
		coupon = "";
	}

	@SuppressLint("NewApi")
	public void checkPermission() {
		// Asks for both storage permissions whenever either is missing. Nothing is requested when
		// both are already granted.
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// The permission toast is shown once, whether or not a rationale applies.
			if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					|| shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
					|| shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
				Toast.makeText(this, R.string.string_permission, Toast.LENGTH_LONG).show();
			}
			else {
				Toast.makeText(this, R.string.string_permission, Toast.LENGTH_LONG).show();
			}
			requestPermissions(new String[] {
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE },
					PERMISSION_REQUEST_STORAGE);
		} 
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantedResults) {
		// Results are forwarded only when the controller and its Peppermint both exist; otherwise
		// they are dropped.
		if (mHubUnityController != null && mHubUnityController.getPeppermint() != null) {
			mPeppermint = mHubUnityController.getPeppermint();
			if (mPeppermint != null) {
				mPeppermint.onRequestPermissionsResult(requestCode, permissions, grantedResults);
			}
		}
	}


	@Override
	protected  void onStart() {
		super.onStart();
	}

	@Override
	protected  void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent data) {
		super.onActivityResult(requestCode, resultcode, data);
		if (mHubUnityController != null && mHubUnityController.getPeppermint() != null) {
			mPeppermint = mHubUnityController.getPeppermint();
			// InAppUnityPlugin still gets the result even when no Peppermint object exists.
			mHubUnityController.getPeppermint().onActivityResult(requestCode, resultcode, data);
		}
		
		try {
			// Exceptions thrown by the plugin are caught and printed, so a failure there does not
			// end this callback.
			InAppUnityPlugin.getInstance().onActivityResult(requestCode, resultcode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The screen is not kept on while the game is in the background.
		mWakeLockOnResume = mWakeLock != null && mWakeLock.isHeld();
		SetWakeLock(false);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The lock is taken again only if it was held at pause time; a lock released before the
		// pause stays released.
		if (mWakeLockOnResume) {
			SetWakeLock(true);
		}

		// App activation is logged only when the package name equals this exact string; any other
		// package name skips the call.
		if (this.getPackageName().equals("com.daldavel.golfstarworldtour.normal.freefull.google.global.android.common")) {
			AppEventsLogger.activateApp(activity, getResources().getString(R.string.applicationId));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isSuccess;
		System.out.println("[les] [java] keyCode : " + keyCode);

		// The first press of menu, select or start is consumed and tracked, so the framework
		// follows it through to key-up. Repeats of these keys, which have repeatCount above 0, and
		// all other keys go to super.onKeyDown.
		if(( keyCode == KeyEvent.KEYCODE_MENU) && (event.getRepeatCount() == 0)) 
		{
			// Tell the framework to start tracking this event.
			System.out.println("[les] [java] onKeyDown >> KEYCODE_MENU");
			event.startTracking();
			isSuccess = true;
		}
		else if(( keyCode == KeyEvent.KEYCODE_BUTTON_SELECT) && (event.getRepeatCount() == 0)) 
		{
			System.out.println("[les] [java] onKeyDown >> KEYCODE_BUTTON_SELECT");
			event.startTracking();
			isSuccess = true;
		}
		else if(( keyCode == KeyEvent.KEYCODE_BUTTON_START) && (event.getRepeatCount() == 0)) 
		{
			// Tell the framework to start tracking this event.
			System.out.println("[les] [java] onKeyDown >> KEYCODE_BUTTON_START");
			event.startTracking();
			isSuccess = true;
		}
		else
		{
			isSuccess = super.onKeyDown(keyCode, event);
		}

		return isSuccess;
	}


	public static int GetVersionCode()
	{
		return versionCode;
	}

	public static void FlurryStart(String appID)
	{
		WrapperStatistics.FlurryStart(appID, true);
	}

	public static void FlurrySend(String strEventID, int i32DataNum, String[] strData)
	{
		WrapperStatistics.FlurrySend(strEventID, i32DataNum, strData);
	}

	public static void FlurrySetAge(int age)
	{
		WrapperStatistics.FlurrySetAge(age);
	}

	public static void FlurrySetGender(int gender)
	{
		// The int is narrowed to a byte, so values outside -128..127 wrap; for example, 256
		// becomes 0.
		WrapperStatistics.FlurrySetGender((byte)gender);
	}

	public static void FlurryEnd()
	{
		WrapperStatistics.FlurryEnd();
	}


	public static void RegisterLocalpush(int pushID, String title, String msg, String ticker, String type, String icon, String sound, String active,  long after)
	{
	}


	public static void UnregisterLocalpush(int pushID)
	{
	}

	public static void SetPush(int push_UserSetting)
	{
	}

	// A _flag of true hides the mail ID field and false shows it. In both cases the text, hint,
	// font size and position are updated. Only the height is scaled; x, y and sizex are used as
	// pixels unchanged.
	public static void editBoxUserDataSwitchHide(final boolean _flag, final int _fontsize, final String str, final String defaultStr, final int x, final int y, final int sizex, final int sizey)
	{
		System.out.println("[java] editBoxUserDataSwitchHide start");

		activity.runOnUiThread(new Runnable() {
			public void run() {

				if( _flag == true )
				_editText_MailID.setVisibility(View.GONE);
				else _editText_MailID.setVisibility(View.VISIBLE);

				System.out.println("[java] editBoxUserDataSwitchHide #1");

				_editText_MailID.setText(str);
				_editText_MailID.setHint(defaultStr);

				// setTextSize(float) uses scaled pixels. At ydpi 480, a _fontsize of 30 becomes 30
				// × 0.333, which is 10.
				float fontsize = _fontsize * _scaleFactorInverse;
				_editText_MailID.setTextSize(fontsize);

				System.out.println("[java] editBoxUserDataSwitchHide #2");

				// The cast requires the field's parent in its layout to be a RelativeLayout; any
				// other parent throws ClassCastException.
				RelativeLayout.LayoutParams editParam = (RelativeLayout.LayoutParams) _editText_MailID.getLayoutParams();

				System.out.println("[java] editBoxUserDataSwitchHide #3");

				editParam.leftMargin = x;
				editParam.topMargin = y;
				editParam.width = sizex;
				// Dividing by the inverse multiplies by ydpi/160. At ydpi 480, a sizey of 40
				// becomes 120.
				editParam.height = (int) (sizey / _scaleFactorInverse);

				System.out.println("[java] editBoxUserDataSwitchHide #4");

				_editText_MailID.setLayoutParams(editParam);

				System.out.println("[java] editBoxUserDataSwitchHide #5");

				System.out.println("[java] str : " + str);
				System.out.println("[java] _fontsize : " + _fontsize);
				System.out.println("[java] (x, y) : (" + x + ", " + y + ")" );
				System.out.println("[java] (sizex, sizey) : (" + sizex + ", " + sizey + ")" );
			}
		});

		System.out.println("[java] editBoxUserDataSwitchHide end");
	}

	// Both texts are read on the UI thread and sent as two separate messages, SetID and then
	// SetContent. No send is triggered, unlike sendMail.
	public static void backupMail() throws UnsupportedEncodingException
	{
		System.out.println("[java] backupMail start");

		activity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("Engine", "SetID", _editText_MailID.getText().toString());
				UnityPlayer.UnitySendMessage("Engine", "SetContent", _editText_PatchNote.getText().toString());
			}
		});

		System.out.println("[java] backupMail end");
	}

	// Returns a constant without touching any view; all three edit boxes are already built in
	// onCreate.
	public static int makeEditBox()
	{
		System.out.println("[java] makeEditBox");
		return 11;
	}

	// Replaces the mail ID text only; position, visibility and focus are unchanged.
	public static void editBoxTextChange(final String str)
	{
		System.out.println("[java] editBoxTextChange start");

		activity.runOnUiThread(new Runnable() {
			public void run() {
				_editText_MailID.setText(str);
			}
		});

		System.out.println("[java] editBoxTextChange end");
	}

	public static void editBoxTextChangePatchnote(final String str)
	{
		System.out.println("[java] editBoxTextChangePatchnote start");

		activity.runOnUiThread(new Runnable() {
			public void run() {
				_editText_PatchNote.setText(str);
			}
		});

		System.out.println("[java] editBoxTextChangePatchnote end");
	}

	// Same flow as editBoxUserDataSwitchHide, applied to the find-friend field, but without
	// setting a hint.
	public static void editFindUserDataSwitchHide(final boolean _flag, final int _fontsize, final String str, final int x, final int y, final int sizex, final int sizey)
	{
		System.out.println("[java] editFindUserDataSwitchHide start");

		activity.runOnUiThread(new Runnable() {
			public void run() {

				if( _flag == true )
				_editText_FindFriend.setVisibility(View.GONE);
				else _editText_FindFriend.setVisibility(View.VISIBLE);

				_editText_FindFriend.setText(str);

				float fontsize = _fontsize * _scaleFactorInverse;
				_editText_FindFriend.setTextSize(fontsize);

				RelativeLayout.LayoutParams editParam = (RelativeLayout.LayoutParams) _editText_FindFriend.getLayoutParams();


				editParam.leftMargin = x;
				editParam.topMargin = y;
				editParam.width = sizex;
				editParam.height = (int) (sizey / _scaleFactorInverse);

				_editText_FindFriend.setLayoutParams(editParam);

				System.out.println("[java] str : " + str);
				System.out.println("[java] _fontsize : " + _fontsize);
				System.out.println("[java] (x, y) : (" + x + ", " + y + ")" );
				System.out.println("[java] (sizex, sizey) : (" + sizex + ", " + sizey + ")" );
			}
		});

		System.out.println("[java] editFindUserDataSwitchHide end");
	}


	public static int makeEditBoxforFind()
	{
		System.out.println("[java] makeEditBoxforFind");
		return 12;
	}


	// The text is read on the calling thread before the clear is posted, so the engine receives
	// what the user typed and not the empty string.
	public static void sendFindName()
	{
		System.out.println("[java] sendFindName start");

		UnityPlayer.UnitySendMessage("Engine", "SetFindName", _editText_FindFriend.getText().toString());

		activity.runOnUiThread(new Runnable() {
			public void run() {
				_editText_FindFriend.setText("");
				imm.hideSoftInputFromWindow(_editText_FindFriend.getWindowToken(), 0);
			}
		});		

		System.out.println("[java] sendFindName end");
	}
	// Only changes visibility; it does not request focus or open the keyboard.
	public static void findFocusOn()
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				_editText_FindFriend.setVisibility(View.VISIBLE);				
			}
		});
		System.out.println("[java] FocusOn");
	}

	public static void findFocusRelease()
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				_editText_FindFriend.setVisibility(View.GONE);
			}
		});
		System.out.println("[java] findFocusRelease");
	}

	// Both this and deleteTextView return 0 and change no view; index is only received.
	public static int makeTextView()
	{
		System.out.println("[java] makeTextView");
		return 0;
	}

	public static int deleteTextView( int index )
	{
		System.out.println("[java] deleteTextView");
		return 0;
	}

	// A _flag of true hides the field and makes it non-focusable. A _flag of false shows it, makes
	// it focusable and requests focus.
	public static void textViewSwitchHide( final boolean _flag)
	{
		System.out.println("[java] textViewSwitchHide start");
		System.out.println("[java] textViewSwitchHide _flag : " + _flag);

		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( _flag == true )
				_editText_PatchNote.setVisibility(View.GONE);
				else _editText_PatchNote.setVisibility(View.VISIBLE);

				boolean editable = _flag ? false : true;
				_editText_PatchNote.setFocusable(editable);
				_editText_PatchNote.setFocusableInTouchMode(editable);

				if( editable == true ) _editText_PatchNote.requestFocus();

			}
		});

		System.out.println("[java] textViewSwitchHide end");
	}

	// Unlike the other switch-hide methods, this one takes editability from the caller, always
	// requests focus, and leaves the box height unscaled.
	public static void textViewUserDataSwitchHide(final boolean _flag, final int _fontsize, final String str, int x, int y, final int sizex, final int sizey, final boolean editable)
	{
		System.out.println("[java] textViewUserDataSwitchHide start");


		activity.runOnUiThread(new Runnable() {
			public void run() {


				if( _flag == true )
				_editText_PatchNote.setVisibility(View.GONE);
				else _editText_PatchNote.setVisibility(View.VISIBLE);

				_editText_PatchNote.setText(str);
				_editText_PatchNote.setFocusable(editable);
				_editText_PatchNote.setFocusableInTouchMode(editable);

				// Focus is requested even when editable is false. On a non-focusable view this
				// request has no effect.
				_editText_PatchNote.requestFocus();

				if( editable == true )
				{				
					System.out.println("[java] editable true");
				}
				else System.out.println("[java] editable false");

				float fontsize = _fontsize * _scaleFactorInverse;
				// The size is in density-independent pixels here, not the scaled pixels used by
				// the other fields. At ydpi 480, 24 becomes 8 dip.
				_editText_PatchNote.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);

				RelativeLayout.LayoutParams editParam = (RelativeLayout.LayoutParams) _editText_PatchNote.getLayoutParams();

				editParam.leftMargin = x;
				editParam.topMargin = y;
				editParam.width = sizex;
				editParam.height = sizey + _fontsize; // 행간 보정

				_editText_PatchNote.setLayoutParams(editParam);


				System.out.println("[java] str : " + str);
				System.out.println("[java] _fontsize : " + _fontsize);
				System.out.println("[java] (x, y) : (" + x + ", " + y + ")" );
				System.out.println("[java] (sizex, sizey) : (" + sizex + ", " + sizey + ")" );
			}
		});

		System.out.println("[java] textViewUserDataSwitchHide end");
	}

	// Sends ID and content, then the SendMail message, in that order on the UI thread. The engine
	// therefore has both values before the send is triggered.
	public static void sendMail()
	{
		System.out.println("[java] sendMail start");

		activity.runOnUiThread(new Runnable() {
			public void run() {
				UnityPlayer.UnitySendMessage("Engine", "SetID", _editText_MailID.getText().toString());
				UnityPlayer.UnitySendMessage("Engine", "SetContent", _editText_PatchNote.getText().toString());
				System.out.println("sendMail #0");
				UnityPlayer.UnitySendMessage("Engine", "SendMail", "dummy");
				System.out.println("sendMail #1");

				// The token is null when the field is not attached to a window; the keyboard is
				// hidden only when a token exists.
				IBinder ib = _editText_PatchNote.getWindowToken();			
				if( ib == null )
				{
					System.out.println("sendMail #2");
					System.out.println("_editText_PatchNote window token is null!");						
				}
				else 
				{
					System.out.println("sendMail #3");
					imm.hideSoftInputFromWindow(ib, 0);
				}

				System.out.println("sendMail #4");
			}
		});

		System.out.println("[java] sendMail end");
	}

	public static void writeMailFocusRelease()
	{
	}

	// Converts bytes to megabytes with 1048576 = 1024 × 1024. For example, 3,221,225,472 bytes
	// gives 3072. It requires activityManager, which onCreate sets.
	public static int GetAvailMem()
	{
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(mi);
		long availableMegs = mi.availMem / 1048576L;
		return (int)availableMegs;
	}


	// Returns an empty string until onCreate has run.
	public static String GetOperatorName()
	{
		System.out.println("[java] operatorName : " + operatorName);
		return operatorName;
	}

	// Both branches check isHeld first, so repeated calls with the same argument do nothing. The
	// lock is never acquired twice, and it is never released while not held, which would throw.
	public static void SetWakeLock(boolean bLock)
	{
		System.out.println("[java] ReleaseWakeLock #1");

		if( bLock == true )
		{
			System.out.println("[java] ReleaseWakeLock #2");

			if(mWakeLock != null && !mWakeLock.isHeld())
			{
				System.out.println("[java] ReleaseWakeLock #2_1");
				mWakeLock.acquire();
			}
		}
		else 
		{
			System.out.println("[java] ReleaseWakeLock #3");

			if(mWakeLock != null && mWakeLock.isHeld())
			{
				System.out.println("[java] ReleaseWakeLock #3_1");
				mWakeLock.release();
			}
		}

		System.out.println("[java] ReleaseWakeLock #4");
	}

	// Hides the keyboard for each of the three fields that is attached to a window. Fields with no
	// window token are skipped.
	public static void KeyboardClose()
	{
		Log.d("Unity", "KeyboardClose #1");

		activity.runOnUiThread(new Runnable() {
			public void run() {
				IBinder ib;		
				ib = _editText_FindFriend.getWindowToken();
				if( ib != null ) imm.hideSoftInputFromWindow(ib, 0);
				ib = _editText_MailID.getWindowToken();
				if( ib != null ) imm.hideSoftInputFromWindow(ib, 0);
				ib = _editText_PatchNote.getWindowToken();
				if( ib != null ) imm.hideSoftInputFromWindow(ib, 0);
			}
		});
	}

	// Written only by KeyboardShow in the code shown here, before the UI task runs. It keeps the
	// last id requested, even an unknown one.
	public static int m_nID = 0;

	// Id 1 shows the keyboard for the find-friend field without changing its focus. Ids 2 and 3
	// first make the mail ID or content field focusable, select its text and focus it. Any other
	// id is only logged.
	public static void KeyboardShow(final int id)
	{
		m_nID = id;

		Log.d("Unity", "KeyboardClose #1");

		activity.runOnUiThread(new Runnable() {
			public void run() {

				Log.d("Unity", "KeyboardShow >> id : " + id);

				switch(id)
				{
				case 1 :
				{
					imm.showSoftInput(_editText_FindFriend, InputMethodManager.SHOW_FORCED);
				} 
				break;
				case 2 :
				{
					_editText_MailID.setFocusable(true);
					_editText_MailID.setFocusableInTouchMode(true);
					// Selecting the whole text means the first key typed replaces the existing
					// content instead of appending to it.
					_editText_MailID.setSelection(0, _editText_MailID.length());
					_editText_MailID.requestFocus();
					imm.showSoftInput(_editText_MailID, InputMethodManager.SHOW_FORCED);
				} 
				break;
				case 3 :
				{
					_editText_PatchNote.setFocusable(true);
					_editText_PatchNote.setFocusableInTouchMode(true);
					_editText_PatchNote.setSelection(0, _editText_PatchNote.length());
					_editText_PatchNote.requestFocus();
					imm.showSoftInput(_editText_PatchNote, InputMethodManager.SHOW_FORCED);
				} 
				break;
				default: 
				{
					Log.e("Unity", "KeyboardShow >> Undefined id : " + id);
				}
				}
			}
		});
	}
}
