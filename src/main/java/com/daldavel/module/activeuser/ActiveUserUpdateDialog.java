/*
 * Shows a full-screen popup for a maintenance or update notice, built from one of two server reply
 * types, and acts on its single button. Back and outside touches do not close it. Each constructor
 * sets up the window and records the display's pixel size, then calls createUI. createUI gathers
 * numbers, texts, scaled text sizes and a layout name from helper methods, then inflates the
 * matching phone or tablet, portrait or landscape layout by resource name. A remaining_time of
 * zero or more makes a maintenance notice, with a one-second countdown that shares remain_second
 * with the button handler; a negative value makes an update notice. The button's action code
 * decides whether to open a URL, open settings, report a close to the callback and listener, or
 * dismiss and finish the activity, and onStop cancels the countdown.
 */
package com.daldavel.module.activeuser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldavel.module.util.Logger;
import com.daldavel.module.util.LoggerGroup;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Needs an Activity rather than a plain Context, because layout choice, screen size and the button
 * actions read the activity's window, its requested orientation and finish().
 */
public class ActiveUserUpdateDialog extends Dialog {

	/**
	 * Notified only by the no-action button code 3, after the popup callback runs and before the
	 * dialog dismisses; every other action finishes the activity instead.
	 */
	public interface OnFinishListener {
		void onFinish();
	}
	
	private static Context context=null;
	private Activity _activity=null;
	private static Logger logger = LoggerGroup.createLogger("ActiveUser");
	
	/**
	 * Stays null until setOnFinishListener is called; each use checks for null, so the listener is
	 * optional.
	 */
	private OnFinishListener mlistener=null;
	
	/**
	 * Ratio of the pixels available on screen to the design dialog width, set by setLayoutScale
	 * before any text size is computed; getLayoutTextSize multiplies every design size by it.
	 */
	private float scale=1.0f;
	
	/**
	 * Raw display pixels, captured in the constructor before createUI runs; setLayoutScale reads
	 * them, so they must be filled first.
	 */
	public int deviceWidth = 0;
	public int deviceHeight = 0;
	
	/**
	 * Design dialog sizes in pixels for each notice kind and device class; setLayoutScale divides
	 * the available width by the chosen width, so raising a width shrinks every text size of that
	 * kind.
	 */
	public static int originMaintenanceDlgWidthForPhone = 560;   // 560
	public static int originMaintenanceDlgHeightForPhone = 480;  // 480
	public static final int originMaintenanceDlgWidthForTablet = 716;  // 716
	public static final int originMaintenanceDlgHeightForTablet = 596; // 596

	public static int originUpdateDlgWidthForPhone = 560;  // 560
	public static int originUpdateDlgHeightForPhone = 370; // 370
	public static final int originUpdateDlgWidthForTablet = 716; // 716
	public static final int originUpdateDlgHeightForTablet = 476;// 476

	/**
	 * Margin fraction of the screen on each side, doubled in setLayoutScale: on a 640-pixel side,
	 * 50 pixels each side leaves 540 for the dialog.
	 */
	private float marginRatioWidthPortrait = 0.078125f; // 50/640

	private float marginRatioWidthLandscape = 0.21875f; // 140/640
	private float marginRatioWidthPortrait_Tablet = 0.265625f; // 170/640
	private float marginRatioWidthLandscape_Tablet = 0.32421875f; // 830/2560

	/**
	 * Builds the popup from a configuration reply; createUI's notice-reply slot gets null, which
	 * makes every helper read this reply.
	 */
	public ActiveUserUpdateDialog(
			Activity activity, 
			ActiveUserNetwork.ReceivedConfigurationData recvConfigurationData, 
			ActiveUser.NoticeShowPopupCBWithData nspCallBack) {
		super(activity);

		this._activity = activity;
		
		// 타이틀 바 제거
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// 다이얼로그 바깥 쪽 터치 방지
		this.setCancelable(false);

		// 배경 투명하게
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		
		// 다이얼로그 뒤 배경 어둡게
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// setAttributes writes the changed dimAmount back so the window applies it; the value only
		// takes effect because FLAG_DIM_BEHIND was added just before.
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		lpWindow.dimAmount = 0.8f; // 값을 줄이면 Dialog 밖의 배경이 밝게 표시된다.
		getWindow().setAttributes(lpWindow);

		// 스케일을 위한 기본 해상도 구하기
		DisplayMetrics dm = new DisplayMetrics();
		// These metrics follow the current rotation, so in landscape deviceWidth holds the longer
		// side.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		deviceWidth = dm.widthPixels;
		deviceHeight = dm.heightPixels;
	  
		// Must stay after requestWindowFeature, which the platform only accepts before content is
		// set, and after deviceWidth and deviceHeight are filled, since the scale computed inside
		// createUI reads them.
		setContentView(createUI(activity, recvConfigurationData, null, nspCallBack));
	}      

	/**
	 * Same window setup as the other constructor, but for a notice reply; the configuration slot
	 * is null, so every helper reads this reply.
	 */
	public ActiveUserUpdateDialog(
			Activity activity, 
			ActiveUserNetwork.ReceivedGetNoticeData recvGetNoticeData, 
			ActiveUser.NoticeShowPopupCBWithData nspCallBack) {
		super(activity);
	   
		this._activity = activity;

		// 타이틀 바 제거
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// 다이얼로그 바깥 쪽 터치 방지
		this.setCancelable(false);

		// 배경 투명하게
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		
		// 다이얼로그 뒤 배경 어둡게
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		lpWindow.dimAmount = 0.8f; // 값을 줄이면 Dialog 밖의 배경이 밝게 표시된다.
		getWindow().setAttributes(lpWindow);

		// 스케일을 위한 기본 해상도 구하기
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		deviceWidth = dm.widthPixels;
		deviceHeight = dm.heightPixels;
	  
		setContentView(createUI(activity, null, recvGetNoticeData, nspCallBack));
	}
 
	   
	/**
	 * May be called any time before the button is pressed; the field is read only when the touch
	 * happens.
	 */
	public void setOnFinishListener(OnFinishListener listener) {
		mlistener = listener;
	}
	
	/**
	 * Picks a layout resource name (baseLayout) and the id name of its root view (rootLayout) from
	 * the notice kind, the activity's requested orientation and isTablet. Fixed landscape or
	 * portrait requests map directly, and any other request falls to comparing the screen sides.
	 * Example: an update notice on a phone whose activity requests SCREEN_ORIENTATION_USER, on a
	 * 1080x2340 screen, gets activeuser_popup_update_phone_portrait. A dialogType of 0 uses the
	 * maintenance set; any other value uses the update set.
	 */
	private HashMap<String, String> getLayoutId(
			Activity continueActivity,
			HashMap<String, Integer> numData) {
		
		HashMap<String, String> retVal = new HashMap<String, String>();
		
		if (!continueActivity.equals(null)) {
			if (!numData.equals(null)) {
				if (numData.get("dialogType").equals(0)) { // Maintenance
					switch (continueActivity.getRequestedOrientation()) {
					case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: // Landscape
					case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE: // Landscape
						if (!isTablet(continueActivity)) {
							// Phone
							retVal.put("baseLayout", "@layout/activeuser_popup_maintenance_phone_landscape");
							retVal.put("rootLayout", "popup_maintenance_phone_landscape_root");
						}
						else {
							// Tablet 
							retVal.put("baseLayout", "@layout/activeuser_popup_maintenance_pad_landscape");
							retVal.put("rootLayout", "popup_maintenance_pad_landscape_root");
						}
						break;
						
					case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: // Portrait
					case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT: // Portrait
						if (!isTablet(continueActivity)) {
							// Phone
							retVal.put("baseLayout", "@layout/activeuser_popup_maintenance_phone_portrait");
							retVal.put("rootLayout", "popup_maintenance_phone_portrait_root");
						}
						else { 
							// Tablet 
							retVal.put("baseLayout", "@layout/activeuser_popup_maintenance_pad_portrait");
							retVal.put("rootLayout", "popup_maintenance_pad_portrait_root");
						}
						break;
						
					// Any other requested orientation is resolved from the screen size, as in the
					// update branch: taller than wide gives portrait, otherwise landscape.
					default: // sensor
						Point screenXY = getScreenSize(continueActivity);
						if (screenXY.x < screenXY.y) {
							// Portrait
							if (!isTablet(continueActivity)) { 
								retVal.put("baseLayout", "@layout/activeuser_popup_maintenance_phone_portrait");
								retVal.put("rootLayout", "popup_maintenance_phone_portrait_root");
							}
							else { 
								// tablet PC
								retVal.put("baseLayout", "@layout/activeuser_popup_maintenance_pad_portrait");
								retVal.put("rootLayout", "popup_maintenance_pad_portrait_root");
							}
						}
						else {
							// Landscape
							if (!isTablet(continueActivity)) { 
								// phone
								retVal.put("baseLayout", "@layout/activeuser_popup_maintenance_phone_landscape");
								retVal.put("rootLayout", "popup_maintenance_phone_landscape_root");
							}
							else { 
								// tablet PC
								retVal.put("baseLayout", "@layout/activeuser_popup_maintenance_pad_landscape");
								retVal.put("rootLayout", "popup_maintenance_pad_landscape_root");
							}
						}
						break;
					}
				}
				else { // Update
					switch (continueActivity.getRequestedOrientation()) {
					case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: // Landscape
					case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE: // Landscape
						if (!isTablet(continueActivity)) {
							// Phone
							retVal.put("baseLayout", "@layout/activeuser_popup_update_phone_landscape");
							retVal.put("rootLayout", "popup_update_phone_landscape_root");
						}
						else { 
							// Tablet 
							retVal.put("baseLayout", "@layout/activeuser_popup_update_pad_landscape");
							retVal.put("rootLayout", "popup_update_pad_landscape_root");
						}
						break;
						
					case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: // Portrait
					case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT: // Portrait
						if (!isTablet(continueActivity)) {
							// Phone
							retVal.put("baseLayout", "@layout/activeuser_popup_update_phone_portrait");
							retVal.put("rootLayout", "popup_update_phone_portrait_root");
						}
						else { 
							// Tablet 
							retVal.put("baseLayout", "@layout/activeuser_popup_update_pad_portrait");
							retVal.put("rootLayout", "popup_update_pad_portrait_root");
						}
						break;
						
				    // As in the maintenance branch, this decides by comparing screen width and
				    // height. A square screen gets the landscape layout.
				    default: // sensor
				       	Point screenXY = getScreenSize(continueActivity);
				       				
				       	if (screenXY.x < screenXY.y) {
				       		if (!isTablet(continueActivity)) { 
				       			// 세로가 더 길다. 세로 화면
								retVal.put("baseLayout", "@layout/activeuser_popup_update_phone_portrait");
								retVal.put("rootLayout", "popup_update_phone_portrait_root");
							}
				       		else { 
				       			// tablet PC
								retVal.put("baseLayout", "@layout/activeuser_popup_update_pad_portrait");
								retVal.put("rootLayout", "popup_update_pad_portrait_root");
							}
				       	}
				       	else {
				       		if (!isTablet(continueActivity)) { 
				       			// 가로가 더 길거나 같다. 가로 화면
								retVal.put("baseLayout", "@layout/activeuser_popup_update_phone_landscape");
								retVal.put("rootLayout", "popup_update_phone_landscape_root");
				       		}
							else { 
								// tablet PC
								retVal.put("baseLayout", "@layout/activeuser_popup_update_pad_landscape");
								retVal.put("rootLayout", "popup_update_pad_landscape_root");
							}
						}
				       	break;			  
					}
				}
			}
		}
		
		return retVal;	
	}
	
	/**
	 * Runs once per dialog, from the constructor. Order matters: setLayoutScale must set scale
	 * before getLayoutTextSize multiplies by it. Views are found by name through getIdentifier on
	 * the app's package, so each layout must hold views named popup_title_text, popup_content_text
	 * and popup_button, plus popup_timer_text for maintenance. Any exception here, such as a
	 * missing view or map key, is caught, and an empty LinearLayout is shown instead.
	 */
	private View createUI(
			final Activity activity, 
			ActiveUserNetwork.ReceivedConfigurationData recvConfigurationData, 
			ActiveUserNetwork.ReceivedGetNoticeData recvGetNoticeData,
			final ActiveUser.NoticeShowPopupCBWithData nspCallBack) {

		logger.d("createUI");
		LinearLayout popupLayoutRoot;
		
		try {
			setLayoutScale(activity, recvConfigurationData, recvGetNoticeData); // 스케일
			final HashMap<String, Integer> layoutNumData = getLayoutNumData(recvConfigurationData, recvGetNoticeData); // 숫자값
			final HashMap<String, String> layoutText = getLayoutText(recvConfigurationData, recvGetNoticeData); // 스트링 
			HashMap<String, Integer> layoutTextSize = getLayoutTextSize(activity, recvConfigurationData, recvGetNoticeData); // 문구 사이즈

			// Runs after getLayoutNumData because it reads dialogType from that map.
			HashMap<String, String> layoutId = getLayoutId(activity, layoutNumData); // 레이아웃 ID
			               
			// LayoutId -> View : baseLayout -> popupLayoutRoot
			popupLayoutRoot = (LinearLayout)getLayoutInflater().inflate(activity.getApplicationContext().getResources().getIdentifier(layoutId.get("baseLayout"), "layout", activity.getApplicationContext().getPackageName()),null);

			// LayoutId[rootLayout]
			LinearLayout popupRootLayout;
			popupRootLayout = popupLayoutRoot.findViewById(activity.getApplicationContext().getResources().getIdentifier(layoutId.get("rootLayout"), "id", activity.getApplicationContext().getPackageName()));

			// 전체 화면에 맞도록
			LinearLayout.LayoutParams popupLayoutParams = (LinearLayout.LayoutParams)popupRootLayout.getLayoutParams();
			// Sizing the root to the screen in pixels makes the transparent dialog content span
			// the whole display.
			Point screenXY = getScreenSize(activity);
			int realWidth = screenXY.x;
			int realHeight = screenXY.y;
			popupLayoutParams.width = realWidth;
			popupLayoutParams.height = realHeight;

			// title
			TextView tvTitle = popupLayoutRoot.findViewById(activity.getApplicationContext().getResources().getIdentifier("popup_title_text", "id", activity.getApplicationContext().getPackageName()));
			tvTitle.setText(layoutText.get("title"));
			// COMPLEX_UNIT_PX takes the scaled value as device pixels with no further density
			// scaling; a scale of 1.627 turns the phone title size 30 into 48 px.
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutTextSize.get("title"));
		
			// content
			TextView tvContent = popupLayoutRoot.findViewById(activity.getApplicationContext().getResources().getIdentifier("popup_content_text", "id", activity.getApplicationContext().getPackageName()));
			tvContent.setText(layoutText.get("message"));
			tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutTextSize.get("message"));
			
			// timer
			if(layoutNumData.get("dialogType").equals(0)){/* Maintenance */
				// The timer view is only looked up for maintenance, so update layouts need not
				// contain one.
				final TextView tvTimer = popupLayoutRoot.findViewById(activity.getApplicationContext().getResources().getIdentifier("popup_timer_text", "id", activity.getApplicationContext().getPackageName()));
				
				// remain_second is shared by each timer tick and the button handler; both change
				// or read it on the UI thread, the tick through runOnUiThread.
				remain_second=layoutNumData.get("remainingTime");
				
				// A java.util.Timer runs its task on its own background thread, which is why each
				// tick posts its view update to the UI thread.
				timer = new Timer();
				TimerTask timerTask;		
					timerTask = new TimerTask() {
					@Override
					public void run() {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								// Counts down one second per tick and shows the value as HH:MM:SS;
								// at zero it shows 00:00:00 and cancels the timer. A start of 3725
								// first shows 01:02:04, because the first tick decrements before
								// showing; a start of 0 shows 00:00:00 and stops at once.
								if(remain_second<=0){
									remain_second =0;
									tvTimer.setText(calTime(remain_second));
									timer.cancel();
								}else{
									remain_second--;
									tvTimer.setText(calTime(remain_second));
								}
							}
						});
					}
				};
				// Zero delay and a 1000 ms period: the first tick runs immediately, then once a
				// second until cancelled here or in onStop.
				timer.schedule(timerTask, 0, 1000);
				tvTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutTextSize.get("timer"));
			}
			
			// button
			Button popupButton = popupLayoutRoot.findViewById(activity.getApplicationContext().getResources().getIdentifier("popup_button", "id", activity.getApplicationContext().getPackageName()));
			popupButton.setText(layoutText.get("btn"));
			popupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutTextSize.get("btn"));
			// Only ACTION_DOWN is acted on, so the action fires as soon as the finger lands, and
			// returning true consumes every event, so the button's own click handling never runs.
			popupButton.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (layoutNumData.get("dialogType").equals(0)) { // Maintenance
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN: // Maintenance
						{
							// Action codes: 1 opens the notice URL, 11 opens settings, 3 only
							// closes the popup, and any other value dismisses and finishes the
							// activity.
							switch (layoutNumData.get("action")) {
							case 1: // OpenURL
								// Once the countdown has reached zero, the button no longer opens
								// the URL; it only closes the popup and finishes the activity.
								if (remain_second <= 0) {
									dismiss();
									activity.finish();
								}
								else {
									// A failed start, such as no app able to handle the URL, is
									// only printed; the dialog still dismisses and the activity
									// still finishes.
									Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(layoutText.get("url")));
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									try {
										activity.startActivity(i);
									} catch (Exception e) {
										e.printStackTrace();
									}
									dismiss();
									activity.finish();
								}
							break;
							// With a null or empty url, the general settings screen opens;
							// otherwise url is parsed as the data URI of the application details
							// screen, which expects a package: URI.
							case 11: // Open setting
								Intent intent;
								if (TextUtils.isEmpty(layoutText.get("url")))
									intent = new Intent("android.settings.SETTINGS");
								else
									intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(layoutText.get("url")));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								try {
									activity.startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
								dismiss();
								activity.finish();
								break;
								
							case 3: // NoAction
								// Touch handlers run on the UI thread, so runOnUiThread runs this
								// at once: the callback gets CLOSE before the listener is notified
								// and before dismiss.
								activity.runOnUiThread(new Runnable() {  // UI 쓰레드에서 직접 처리
									@Override
									public void run() {
										if (nspCallBack != null) {
											nspCallBack.noticeShowPopupCBWithData(ActiveUser.POPUP_STATE.CLOSE);
										}
									}
								});
								 // Only this action leaves the activity running, so the listener
								 // is the hook for code that continues after the popup closes.
								 if(mlistener != null){
										 mlistener.onFinish();
								 }
								dismiss();
							    break;
							    
							// Unknown codes still close everything, so an unexpected server value
							// cannot leave the popup stuck open.
							default:
								dismiss();
								activity.finish();
								break;
							}
						}
							break;
						}
					}
					else { // Update
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN: // Update
						{
							// Mirrors the maintenance actions, except that action 1 always opens
							// the URL, since an update notice has no countdown.
							switch (layoutNumData.get("action")) {
							case 1: // OpenURL
								Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(layoutText.get("url")));
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								try {
									activity.startActivity(i);
								} catch (Exception e) {
									e.printStackTrace();
								}
								dismiss();
								activity.finish();
								break;
							case 11: // Open setting
								Intent intent;

								if (TextUtils.isEmpty(layoutText.get("url")))
									intent = new Intent("android.settings.SETTINGS");
								else
									intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(layoutText.get("url")));

								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								try {
									activity.startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}

								dismiss();
								activity.finish();
								break;
							case 3: // NoAction
								activity.runOnUiThread(new Runnable() {  // UI 쓰레드에서 직접 처리
									@Override
									public void run() {
										if (nspCallBack != null) {
											nspCallBack.noticeShowPopupCBWithData(ActiveUser.POPUP_STATE.CLOSE);
										}
									}
								});

								if (mlistener != null) {
									mlistener.onFinish();
								}

								dismiss();
								break;
							default:
								dismiss();
								activity.finish();
								break;
							}
						}
							break;
						}
					}

					return true;
				}
			});
		
		} catch (Exception e) {
			e.printStackTrace();
			logger.d("createUI : fall in exception");

			// Fallback content, so setContentView still receives a view when building the real one
			// failed.
			popupLayoutRoot = new LinearLayout(activity);
		}
		
		return popupLayoutRoot;
	}
	
	/**
	 * Treats the device as a tablet when its shorter side in pixels is at least three times
	 * densityDpi, roughly three inches or more. Integer division truncates: 1080 px at 420 dpi
	 * gives 2, a phone, while 1600 px at 320 dpi gives 5, a tablet. The result is recomputed from
	 * the current screen on every call.
	 */
	public boolean isTablet(Activity continueActivity) {
		// Verify that the device is a tablet.
		int deviceSize;

		Point screenXY = getScreenSize(continueActivity);
		int shortSidePixels = Math.min(screenXY.x, screenXY.y);

		DisplayMetrics metrics = continueActivity.getResources().getDisplayMetrics();

		int densityDpi = metrics.densityDpi;

		deviceSize = shortSidePixels / densityDpi;

		return (deviceSize > 2) ? true : false;
	}		
	
	public Point getScreenSize(Activity continueActivity) {
		Point retVal = new Point();

		View decorView = continueActivity.getWindow().getDecorView();

		int realWidth;
		int realHeight;

		// On API levels 11 and 12 the decor view's laid-out size is used; on every other level,
		// the resources' display metrics, which follow the current rotation.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB || Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1) {
			realWidth = decorView.getWidth();
			realHeight = decorView.getHeight();
		} else {
			realWidth = continueActivity.getResources().getDisplayMetrics().widthPixels;
			realHeight = continueActivity.getResources().getDisplayMetrics().heightPixels;
		}

		retVal.x = realWidth;
		retVal.y = realHeight;

		return retVal;
	}
	
	/**
	 * Copies remaining time and action from whichever reply is non-null, and sets dialogType to 0
	 * (maintenance) when the remaining time is zero or more, 1 otherwise. A remaining_time of 0
	 * still makes a maintenance notice, whose countdown stops on its first tick. If both replies
	 * are non-null, the map stays empty.
	 */
	private HashMap<String, Integer> getLayoutNumData(ActiveUserNetwork.ReceivedConfigurationData recvConfigurationData, 
			                                          ActiveUserNetwork.ReceivedGetNoticeData recvGetNoticeData) {
		HashMap<String, Integer> retVal = new HashMap<String, Integer>();
		
		if (recvGetNoticeData == null) {
			retVal.put("remainingTime", recvConfigurationData.remaining_time);
			retVal.put("action", recvConfigurationData.notice_action);
			if (recvConfigurationData.remaining_time >= 0) {
				retVal.put("dialogType", 0); // Maintenance
			}
			else {
				retVal.put("dialogType", 1);
			}
		}
		else if (recvConfigurationData == null) {
			retVal.put("remainingTime", recvGetNoticeData.remaining_time);
			retVal.put("action", recvGetNoticeData.notice_action);
			if (recvGetNoticeData.remaining_time >= 0) {
				retVal.put("dialogType", 0); // Maintenance
			}
			else {
				retVal.put("dialogType", 1);
			}
		}

		return retVal;
	}
	
	/**
	 * Gives design text sizes times scale, truncated to int: tablets get title 36, message 28,
	 * button 34; phones get 30, 22 and 28. Maintenance adds a timer size, 40 or 34, which createUI
	 * reads only for maintenance. Must run after setLayoutScale.
	 */
	private HashMap<String, Integer> getLayoutTextSize(Activity continueActivity, 
			ActiveUserNetwork.ReceivedConfigurationData recvConfigurationData, 
			ActiveUserNetwork.ReceivedGetNoticeData recvGetNoticeData) {
		HashMap<String, Integer> retVal = new HashMap<String, Integer>();
		
		if (recvGetNoticeData == null) {
			if (recvConfigurationData.remaining_time >= 0) {
				// Maintenance
				if (isTablet(continueActivity)) { 
					retVal.put("title", (int)(36.f*scale));
					retVal.put("message", (int)(28.f*scale));
					retVal.put("timer", (int)(40.f*scale));
					retVal.put("btn", (int)(34.f*scale));
					retVal.put("spacing", (int)(10.f*scale));
				}
				else {
					retVal.put("title", (int)(30.f*scale));
					retVal.put("message", (int)(22.f*scale));
					retVal.put("timer", (int)(34.f*scale));
					retVal.put("btn", (int)(28.f*scale));
					retVal.put("spacing", (int)(8.f*scale));
				}
			}
			else {
				// Update
				if (isTablet(continueActivity)) { 
					retVal.put("title", (int)(36.f*scale));
					retVal.put("message", (int)(28.f*scale));
					retVal.put("btn", (int)(34.f*scale));
					retVal.put("spacing", (int)(10.f*scale));
				}
				else {
					retVal.put("title", (int)(30.f*scale));
					retVal.put("message", (int)(22.f*scale));
					retVal.put("btn", (int)(28.f*scale));
					retVal.put("spacing", (int)(8.f*scale));
				}
			}
		}
		else if (recvConfigurationData == null) {
			if (recvGetNoticeData.remaining_time >= 0) {
				// Maintenance
				if (isTablet(continueActivity)) { 
					retVal.put("title", (int)(36.f*scale));
					retVal.put("message", (int)(28.f*scale));
					retVal.put("timer", (int)(40.f*scale));
					retVal.put("btn", (int)(34.f*scale));
					retVal.put("spacing", (int)(10.f*scale));
				}
				else {
					retVal.put("title", (int)(30.f*scale));
					retVal.put("message", (int)(22.f*scale));
					retVal.put("timer", (int)(34.f*scale));
					retVal.put("btn", (int)(28.f*scale));
					retVal.put("spacing", (int)(8.f*scale));
				}
			}
			else {
				// Update
				if (isTablet(continueActivity)) { 
					retVal.put("title", (int)(36.f*scale));
					retVal.put("message", (int)(28.f*scale));
					retVal.put("btn", (int)(34.f*scale));
					retVal.put("spacing", (int)(10.f*scale));
				}
				else {
					retVal.put("title", (int)(30.f*scale));
					retVal.put("message", (int)(22.f*scale));
					retVal.put("btn", (int)(28.f*scale));
					retVal.put("spacing", (int)(8.f*scale));
				}
			}
		}
		
		return retVal;
	}
	
	/**
	 * Maps title, message, button label and URL from whichever reply is non-null, copying the
	 * fields unchanged; a null url makes action 11 open the general settings screen.
	 */
	private HashMap<String, String> getLayoutText(ActiveUserNetwork.ReceivedConfigurationData recvConfigurationData, 
            ActiveUserNetwork.ReceivedGetNoticeData recvGetNoticeData) {
		HashMap<String, String> retVal = new HashMap<String, String>();
		
		if (recvGetNoticeData == null) {
			retVal.put("title", recvConfigurationData.notice_title);
			retVal.put("message", recvConfigurationData.notice_message);
			retVal.put("btn", recvConfigurationData.notice_button);
			retVal.put("url", recvConfigurationData.notice_url);
		}
		else if (recvConfigurationData == null) {
			retVal.put("title", recvGetNoticeData.notice_title);
			retVal.put("message", recvGetNoticeData.notice_message);
			retVal.put("btn", recvGetNoticeData.notice_button);
			retVal.put("url", recvGetNoticeData.notice_url);
		}
		
		return retVal;
	}
	
	/**
	 * Chooses the design width from the notice kind and isTablet, then divides the space left
	 * after margins by it. In portrait the width is used: a 1080-pixel-wide phone keeps 1080 −
	 * 2·0.078125·1080 = 911.25 pixels, and over the 560-pixel update width the scale is about
	 * 1.627. Otherwise deviceHeight is used with the same portrait margin ratios, which in
	 * landscape is the shorter side.
	 */
	private void setLayoutScale(Activity continueActivity, 
            ActiveUserNetwork.ReceivedConfigurationData recvConfigurationData, 
            ActiveUserNetwork.ReceivedGetNoticeData recvGetNoticeData) {
		// 해상도에 따른 스케일
		int iArticleBoxW = 0;
		int iArticleBoxH = 0;
		if (recvGetNoticeData == null) {
			if (isTablet(continueActivity)) {
				if (recvConfigurationData.remaining_time >= 0) {
					iArticleBoxW = originMaintenanceDlgWidthForTablet;
					iArticleBoxH = originMaintenanceDlgHeightForTablet;
				}
				else {
					iArticleBoxW = originUpdateDlgWidthForTablet;
					iArticleBoxH = originUpdateDlgHeightForTablet;
				}
			}
			else {
				if (recvConfigurationData.remaining_time >= 0) {
					iArticleBoxW = originMaintenanceDlgWidthForPhone;
					iArticleBoxH = originMaintenanceDlgHeightForPhone;
				}
				else {
					iArticleBoxW = originUpdateDlgWidthForPhone;
					iArticleBoxH = originUpdateDlgHeightForPhone;
				}
			}
		}
		else if (recvConfigurationData == null) {
			if (isTablet(continueActivity)) {
				if (recvGetNoticeData.remaining_time >= 0) {
					iArticleBoxW = originMaintenanceDlgWidthForTablet;
					iArticleBoxH = originMaintenanceDlgHeightForTablet;
				}
				else {
					iArticleBoxW = originUpdateDlgWidthForTablet;
					iArticleBoxH = originUpdateDlgHeightForTablet;
				}
			}
			else {
				if (recvGetNoticeData.remaining_time >= 0) {
					iArticleBoxW = originMaintenanceDlgWidthForPhone;
					iArticleBoxH = originMaintenanceDlgHeightForPhone;
				}
				else {
					iArticleBoxW = originUpdateDlgWidthForPhone;
					iArticleBoxH = originUpdateDlgHeightForPhone;
				}
			}
		}
		float ratioBmToReal;

		// Reads the resources' current configuration, whereas getLayoutId reads the activity's
		// requested orientation.
		if(continueActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (isTablet(continueActivity)) {
				ratioBmToReal = (deviceWidth-(deviceWidth*marginRatioWidthPortrait_Tablet*2.0f)) / iArticleBoxW;
			}
			else {
				ratioBmToReal = (deviceWidth-(deviceWidth*marginRatioWidthPortrait*2.0f)) / iArticleBoxW;
			}
		}
		else {
			if (isTablet(continueActivity)) {
				ratioBmToReal = (deviceHeight-(deviceHeight*marginRatioWidthPortrait_Tablet*2.0f)) / iArticleBoxW;
			}
			else {
				ratioBmToReal = (deviceHeight-(deviceHeight*marginRatioWidthPortrait*2.0f)) / iArticleBoxW;
			}
		}
		
		// The only place scale is assigned; getLayoutTextSize reads it right after.
		scale = ratioBmToReal;
	}
	
	  
	/**
	 * Seconds left in the maintenance countdown; the timer lowers it, and the action-1 handler
	 * reads it to choose between opening the URL and just closing.
	 */
	private int remain_second = 0;
	// The maintenance countdown; null for an update notice.
	private Timer timer = null;

	/**
	 * Runs when the dialog is dismissed, by any button action: the countdown ends with it.
	 */
	@Override
	protected void onStop() {
		// timer stays null for update notices, hence the null check; cancelling a Timer that has
		// already stopped has no effect.
		super.onStop();
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Splits seconds into hours, minutes and seconds, and pads each part below 10 with a leading
	 * zero: 3725 gives 1, 2 and 5, shown as 01:02:05. Hours are not capped, so 360000 seconds
	 * gives 100:00:00.
	 */
	private String calTime(int remain_time){
		int hour = remain_time/60/60;
		int minute = (remain_time - hour*60*60)/60;
		int second = remain_time - (hour*60*60)-(minute*60);
		String cal_time = "";
		if(hour<10){
			cal_time=cal_time+"0"+String.valueOf(hour)+":";
		}else{
			cal_time=cal_time+String.valueOf(hour)+":";
		}
		if(minute<10){
			cal_time=cal_time+"0"+String.valueOf(minute)+":";
		}else{
			cal_time=cal_time+String.valueOf(minute)+":";
		}
		if(second<10){
			cal_time=cal_time+"0"+String.valueOf(second);
		}else{
			cal_time=cal_time+String.valueOf(second);
		}
		
		
		return cal_time;
	}
}
