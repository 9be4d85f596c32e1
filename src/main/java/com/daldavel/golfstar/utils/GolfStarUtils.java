/*
 * Serves as the Unity player activity and as a set of static entry points for the game script:
 * onCreate sets up crash reporting, a memory snapshot and a Play Games helper, and static methods
 * then offer sign-in, leaderboards, achievements, sharing, mail, SMS, memory and storage queries.
 * Static fields hold the running activity, the helper and the availability flag, so the Play
 * Games, sharing and memory calls depend on onCreate having run first. Results reach the engine
 * through UnitySendMessage to the "Engine" object for sign-in outcomes and gamepad keys. Failures
 * are logged and forwarded to GolfStarReportSender.SendFromUnity.
 */
package com.daldavel.golfstar.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.Kakao.link.KakaoLink;
import com.daldavel.golfstarworldtour.normal.freefull.google.global.android.common.UnityPlayerActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

/**
 * Read back at runtime by ACRA.init in onCreate. Reports are silent, carry the listed device,
 * memory and stack fields, and include the last 900 logcat lines with timestamps.
 */
@ReportsCrashes(
				customReportContent = { 
						ReportField.PHONE_MODEL, ReportField.ANDROID_VERSION, ReportField.AVAILABLE_MEM_SIZE, ReportField.TOTAL_MEM_SIZE, ReportField.DUMPSYS_MEMINFO, ReportField.STACK_TRACE, ReportField.LOGCAT }, 
				mode = ReportingInteractionMode.SILENT,
				reportType = HttpSender.Type.FORM,
				logcatArguments = { "-t", "900", "-v", "time" }
	)

public class GolfStarUtils extends UnityPlayerActivity{

	// Set to the running activity in onCreate. The static methods use it to start activities,
	// reach the application context and post toasts, and treat null as not ready.
	private static GolfStarUtils instance=null;
	// Stays null if the GameHelper constructor throws in onCreate, and stays non-null but possibly
	// not set up if only setup throws.
	private static GameHelper mGPGSHelper=null;
	// True only when the Play Services check in onCreate returned SUCCESS; each gpgs method and
	// isSign tests it before touching the helper.
	private static boolean mIsGpgsAvailable = false ;

	@Override 
	public void onCreate(Bundle savedInstanceState) {
	  
		super.onCreate(savedInstanceState); 
		/** ACRA *******************************************************************************  */
		instance = this;
		// The configuration comes from the ReportsCrashes annotation on this class, so report
		// fields and mode are changed there. The next lines replace the default sender, so reports
		// go through GolfStarReportSender.
		ACRA.init(getApplication(), new ACRAConfiguration(GolfStarUtils.class.getAnnotation(ReportsCrashes.class)));
		
		GolfStarReportSender myreportsender = new GolfStarReportSender(getApplicationContext());
		ACRA.getErrorReporter().setReportSender(myreportsender);
		
		  // Lifts all StrictMode thread checks for this thread, so disk or network work on the
		  // main thread is not flagged.
		  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		  StrictMode.setThreadPolicy(policy);
		  
		Log.d("Unity", "ACRA init");
		
		mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		memoryInfo = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(memoryInfo);

		
		
		/** GPGS init *******************************************************************************  */
		GoogleApiAvailability googleAPI  = GoogleApiAvailability.getInstance(); 
		int errorCode =googleAPI.isGooglePlayServicesAvailable(GolfStarUtils.this);

		// Only SUCCESS enables Play Games. The four named failure codes are only logged, and any
		// other code falls through silently, so the flag stays false in both cases.
		switch (errorCode){
			  case ConnectionResult.SUCCESS:
	                Log.d("Unity","SUCCESS, Available Google Play Game Service");
	                mIsGpgsAvailable = true ;
	                break;
			  case ConnectionResult.SERVICE_MISSING:
	                Log.w("Unity","Not available Google Play Game Service, SERVICE_MISSING");
	                break;
			  case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED  :
	                Log.w("Unity","Not available Google Play Game Service, SERVICE_VERSION_UPDATE_REQUIRED");
	                break;
			  case ConnectionResult.SERVICE_DISABLED   :
	                Log.w("Unity","Not available Google Play Game Service, SERVICE_DISABLED");
	                break;
			  case ConnectionResult.SERVICE_INVALID    :
	                Log.w("Unity","Not available Google Play Game Service, SERVICE_INVALID");
	                break;
		}
		

		// The helper is built even when Play Services is unavailable; the flag, not the helper,
		// gates the later calls.
		try{
			mGPGSHelper =	new GameHelper(this, GameHelper.CLIENT_GAMES);
			GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener() {
				
				@Override
				public void onSignInSucceeded() {
					
					// Both outcomes go to the engine object with an empty payload, so the engine
					// tells them apart only by method name.
					UnityPlayer.UnitySendMessage("Engine", "GpgsOnSignInSucceeded", "");					 
				}
				
				@Override
				public void onSignInFailed() {
					UnityPlayer.UnitySendMessage("Engine", "GpgsOnSignInFailed", "");
				}
			};		

			mGPGSHelper.setup(listener);
		}catch (Exception e) {
			
			Log.w("Unity","GPGSHelper set up,"+e.getMessage() );	
			
			// The stack is flattened to one frame per line so it can be sent as a single string
			// with the message; each catch block below does the same.
			StackTraceElement[] stacks = e.getStackTrace();
			String stackTrace ="";
			for(StackTraceElement tmp : stacks)
			{
				stackTrace+=tmp.toString()+"\n";					
			}
			GolfStarReportSender.SendFromUnity("exception", e.getMessage() , stackTrace);			
		}
	}
		
	// Starts the interactive sign-in only when Play Games is available, the helper exists and the
	// user is not already signed in; otherwise it does nothing. The outcome arrives later through
	// the listener set up in onCreate.
	public static void gpgsSign()
	{
		try{
			if(mIsGpgsAvailable && mGPGSHelper!=null && isSign()==false){
		
				mGPGSHelper.beginUserInitiatedSignIn();		
			}			
		}catch (Exception e) {
			Log.w("Unity","gpgsSign,"+e.getMessage());
			
			StackTraceElement[] stacks = e.getStackTrace();
			String stackTrace ="";
			for(StackTraceElement tmp : stacks)
			{
				stackTrace+=tmp.toString()+"\n";					
			}
				GolfStarReportSender.SendFromUnity("exception", e.getMessage() , stackTrace);			

		}


	}
	
	public static void gpgsSignOut()
	{		
		try{						
		// Signs out only when currently signed in, so a second call does nothing.
		if(mIsGpgsAvailable && mGPGSHelper!=null && isSign() ){
	
			mGPGSHelper.signOut();
		}
		}catch (Exception e) {
			Log.w("Unity","gpgsSignOut,"+e.getMessage());
			
			StackTraceElement[] stacks = e.getStackTrace();
			String stackTrace ="";
			for(StackTraceElement tmp : stacks)
			{
				stackTrace+=tmp.toString()+"\n";					
			}
			GolfStarReportSender.SendFromUnity("exception", e.getMessage() , stackTrace);				
		}

	}
	
	// Shared guard for the other Play Games methods. Because it catches its own failures, a
	// throwing check makes them skip their action instead of failing.
	public static boolean isSign()
	{		
		// Stays false when Play Games is unavailable, the helper is missing or the check throws.
		boolean bSign= false;
		try{						
		if(!mIsGpgsAvailable || mGPGSHelper==null){
	
			return bSign;
		}
		bSign = mGPGSHelper.isSignedIn(); 
		
		}catch (Exception e) {
			Log.w("Unity","isSign,"+e.getMessage());
			
			StackTraceElement[] stacks = e.getStackTrace();
			String stackTrace ="";
			for(StackTraceElement tmp : stacks)
			{
				stackTrace+=tmp.toString()+"\n";					
			}
			GolfStarReportSender.SendFromUnity("exception", e.getMessage() , stackTrace);			
		}
		
		return bSign;
	}
	
	// strKey is the leaderboard id passed straight to the Games API. The screen starts with
	// request code 123, so its result comes back through onActivityResult.
	public static void gpgsShowLeaderBoard(String strKey)
	{		
		
		try{
			
			if(mIsGpgsAvailable && mGPGSHelper!=null && instance!=null && isSign() )
			{
				instance.startActivityForResult(Games.Leaderboards.getLeaderboardIntent( mGPGSHelper.getApiClient() , strKey),123);								
			}	
		}catch (Exception e) {
			
			Log.w("Unity","gpgsShowLeaderBoard,"+e.getMessage());
			
			StackTraceElement[] stacks = e.getStackTrace();
			String stackTrace ="";
			for(StackTraceElement tmp : stacks)
			{
				stackTrace+=tmp.toString()+"\n";					
			}
			GolfStarReportSender.SendFromUnity("exception", e.getMessage() , stackTrace);				
		}	

	}
	
		
	public static void gpgsShowAchievement()
	{
		
		try{
			if(mIsGpgsAvailable && mGPGSHelper!=null && instance!=null && isSign()){
				// Request code 124 distinguishes this screen's result from the leaderboard's 123.
				instance.startActivityForResult(Games.Achievements.getAchievementsIntent( mGPGSHelper.getApiClient() ),124);					
			}		
		}catch (Exception e) {
			
			Log.w("Unity","gpgsShowAchievement,"+e.getMessage());
			
			StackTraceElement[] stacks = e.getStackTrace();
			String stackTrace ="";
			for(StackTraceElement tmp : stacks)
			{
				stackTrace+=tmp.toString()+"\n";					
			}
			GolfStarReportSender.SendFromUnity("exception", e.getMessage() , stackTrace);			

		}

	}

	public static void gpgsUnlockAchievement(String aID)
	{		
			
		try{
			
			if(mIsGpgsAvailable && mGPGSHelper!=null && instance!=null && isSign() )
			{
				
				// Returns silently, with nothing reported, when the API client is not connected.
				if(mIsGpgsAvailable )
					if(mGPGSHelper.getApiClient().isConnected() == false ) return;
				
				Games.Achievements.unlock(mGPGSHelper.getApiClient(), aID);				
			}					
		}catch (Exception e) {
			
			Log.w("Unity","gpgsUnlockAchievement,"+e.getMessage());
			
			StackTraceElement[] stacks = e.getStackTrace();
			String stackTrace ="";
			for(StackTraceElement tmp : stacks)
			{
				stackTrace+=tmp.toString()+"\n";					
			}
			GolfStarReportSender.SendFromUnity("exception", e.getMessage() , stackTrace);				
		}


	}
	
	// Submits the raw integer score to leaderboard lID. Like unlocking, it needs a signed-in,
	// connected client and otherwise does nothing.
	public static void gpgsReportScore(String lID , int score)
	{		
		
		try{
			
			if(mIsGpgsAvailable && mGPGSHelper!=null && instance!=null && isSign() )
			{
				if(mIsGpgsAvailable )
					if(mGPGSHelper.getApiClient().isConnected() == false ) return;			
				
				Games.Leaderboards.submitScore(mGPGSHelper.getApiClient(), lID, score);				
			}		
		}catch (Exception e) {			 
			
			Log.w("Unity","gpgsReportScore,"+e.getMessage());
			
			StackTraceElement[] stacks = e.getStackTrace();
			String stackTrace ="";
			for(StackTraceElement tmp : stacks)
			{
				stackTrace+=tmp.toString()+"\n";					
			}
			GolfStarReportSender.SendFromUnity("exception", e.getMessage() , stackTrace);				
			
		}

	}
	
		
	@Override
	protected void onStart() {
		
		super.onStart();
		
		// Lifecycle calls reach the helper only while it reports connecting. A null helper left by
		// a failed onCreate is skipped.
		if(mGPGSHelper==null) return;

		if(mGPGSHelper.isConnecting() == true){
				mGPGSHelper.onStart(this);
			}


	}

	@Override
	protected void onStop() {
		
		super.onStop();
		if(mGPGSHelper==null) return;		
		
		if(mGPGSHelper.isConnecting() == true)
				mGPGSHelper.onStop();
	}
	
	@Override
	protected void onActivityResult(int request, int response, Intent data) 
	{
		super.onActivityResult(request, response, data);				

		// The helper sees results only while connecting; otherwise results, such as those of the
		// 123 and 124 screens, are not passed to it.
		if(mGPGSHelper!=null && mGPGSHelper.isConnecting() == true){
			 mGPGSHelper.onActivityResult(request, response, data);
		}			
		
		// This check runs whether or not the helper is connecting, and for any request code.
		if(response == 10001){									
			mGPGSHelper.disconnect();
		}

	}
	
	
	// Returns 0 once the link is handed to the app. Returns -1 when the activity is not ready, the
	// link intent is unavailable or no activity handles it; other exceptions are not caught here.
	public static int sendKakao(String strMessage,String strAppID,String strAppVer,String strAppName,
						String strEncoding,
						String strIOSInstallUrl,String strIOSExecuteUrl,
						String strAndroidInstallUrl,String strAndroidExecuteUrl) {

		int bRet = -1;
		
		try{
			
			Log.d("Unity","sendKakao start");
			

			if(instance==null)
			{
				Log.d("Unity","sendKakao >> GolfStarUtils is null");					
				return bRet;
			}
			
			// Create MetaInfo
	        ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();
	        
	        // Each platform entry always has os and devicetype, and an install or execute URL is
	        // added only when it is non-null and non-empty. For example, with only an Android
	        // install URL, the Android map holds three keys and the iOS map two.
	        Map<String, String> metaInfoIOS = new Hashtable<String, String>(1);
	        
	        metaInfoIOS.put("os", "ios");
	        metaInfoIOS.put("devicetype", "phone");
	        if(strIOSInstallUrl!= null && strIOSInstallUrl.isEmpty()==false)
	        {
	        	metaInfoIOS.put("installurl", strIOSInstallUrl);
	        }
	        if(strIOSExecuteUrl!= null && strIOSExecuteUrl.isEmpty()==false)
	        {
	        	metaInfoIOS.put("executeurl", strIOSExecuteUrl);
	        }

	        Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
	        
	        metaInfoAndroid.put("os", "android");
	        metaInfoAndroid.put("devicetype", "phone");
	        if(strAndroidInstallUrl!= null && strAndroidInstallUrl.isEmpty() == false)
	        {
	        	metaInfoAndroid.put("installurl", strAndroidInstallUrl);
	        }
	        if(strAndroidExecuteUrl!= null && strAndroidExecuteUrl.isEmpty() == false)
	        {
	        	metaInfoAndroid.put("executeurl", strAndroidExecuteUrl);
	        }
			// The Android entry is added before the iOS one, so it comes first in the list.
			metaInfoArray.add(metaInfoAndroid);        

			
	        metaInfoArray.add(metaInfoIOS);
	        
	        KakaoLink kakaoLink = KakaoLink.getLink(instance.getApplicationContext());
	        		        
			if (kakaoLink.isAvailableIntent() == true) { 
					// The Android install URL is also passed as the link's own URL argument,
					// besides sitting in the meta map.
					kakaoLink.openKakaoAppLink( instance , strAndroidInstallUrl,strMessage,strAppID,strAppVer,strAppName,strEncoding,metaInfoArray);
				}
			else
			{
				Log.d("Unity","!kakaoLink.isAvailableIntent()");

				return bRet;				
			}
			
			Log.d("Unity","sendKakao end...");

			bRet = 0;
		}
		catch (ActivityNotFoundException e) {
			
			
            // The toast is posted to the UI thread so it can be built even when this method runs
            // on another thread; the caller still gets -1.
            instance.runOnUiThread(new Runnable() {
					@SuppressLint("ShowToast")
					public void run() {
		                Toast.makeText(instance.getBaseContext(), "Application does not exist.", 1000).show();
		              }        	
            });
            
			Log.d("Unity","ummmnn.. !?!?!?"); 
			
			return bRet;
			
		}

		return bRet;					
	}
	
	
	// Opens a mail composer through a view intent on an empty mailto address, leaving the
	// recipient to the user. Returns 0 when an activity starts, and -1 when the activity is not
	// ready or no app handles the intent.
	public static int sendMail(String strSubject,String strBody) {
		int bRet = -1;
		
		try{
			
			Log.d("Unity","sendMail #1");

			if(instance==null)
			{
				Log.d("Unity","sendMail >> GolfStarUtils is null");					
				return bRet;
			}
			
			Log.d("Unity","sendMail #2");


			Intent msg = new Intent();

			msg.setAction(Intent.ACTION_VIEW);
			// The subject and body are passed as the standard subject and text extras that mail
			// apps read.
			msg.setData(Uri.parse("mailto:"));
			msg.putExtra(Intent.EXTRA_SUBJECT, strSubject);
			msg.putExtra(Intent.EXTRA_TEXT, strBody);
			
			Log.d("Unity","sendMail #3");

			instance.startActivity(msg);

			Log.d("Unity","sendMail #4");


			
			bRet = 0; 
		}
		catch (ActivityNotFoundException e) {
			
            instance.runOnUiThread(new Runnable() {
				@SuppressLint("ShowToast")
				public void run() {
	                Toast.makeText(instance.getBaseContext(), "Application does not exist.", 1000).show();        				
            }            
            });
            
			return bRet;			
		}
		
		return bRet;					
	}
	
	
	// Returns 0 once a messaging app starts, and -1 otherwise, like sendMail.
	public static int sendSMS(String strBody) {
		int bRet = -1;
		
		try{
			Log.d("Unity","sendSMS #1");

			if(instance==null)
			{
				Log.d("Unity","sendSMS >> GolfStarUtils is null");					
				return bRet;
			}

			Log.d("Unity","sendSMS #2");

			Intent msg = new Intent();

			msg.setAction(Intent.ACTION_VIEW);
			msg.setData(Uri.parse("smsto:"));
			msg.putExtra("sms_body", strBody);

			Log.d("Unity","sendSMS #3");

			// An empty address leaves the recipient to the user. setType clears the data set
			// above, so the intent is resolved by the MIME type alone.
			msg.putExtra("address", "");
			msg.setType("vnd.android-dir/mms-sms");

			Log.d("Unity","sendSMS #3_2");

			instance.startActivity(msg);
			
			Log.d("Unity","sendSMS #4");


			bRet = 0; 
		}
		catch (ActivityNotFoundException e) {
     		
            instance.runOnUiThread(new Runnable() {
				@SuppressLint("ShowToast")
				public void run() {
	                Toast.makeText(instance.getBaseContext(), "Application does not exist.", 1000).show();        				
				}
            });
            
            return bRet;			
		}
		
		return bRet;					
	}
	
	// Filled in onCreate. The getters of used and available memory and of the low-memory flag
	// refresh it first; total and threshold keep the last figures. Calling one before onCreate has
	// run finds these still null.
	private static ActivityManager mActivityManager;
	private static ActivityManager.MemoryInfo memoryInfo;
	
	// Shared by all keys. The first key-down after any key-up sends a Down event, and later
	// key-downs before the next key-up, such as auto-repeat, send Press events.
	private static boolean isKeyDown = false;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;		
		
		super.onKeyDown(keyCode, event);
		
		Log.w("GAMEPAD" , "EVENT TYPE:"+event.getKeyCode()+"  ACTION:"+event.getAction());

		// Holding START sends one OnGamePadDownEvent "start", then an OnGamePadPressEvent "start"
		// for each repeat, and onKeyUp ends with OnGamePadUpEvent "start". The flag is not per
		// key, so a key not handled below also sets it.
		if (!isKeyDown) {
			isKeyDown = true;

			switch (keyCode) {
				case KeyEvent.KEYCODE_MENU: {
					UnityPlayer.UnitySendMessage("Engine", "OnGamePadDownEvent", "menu");
					bRet = true;
					break;
				}
				case KeyEvent.KEYCODE_BUTTON_START: {
					UnityPlayer.UnitySendMessage("Engine", "OnGamePadDownEvent", "start");
					bRet = true;
					break;
				}
				case KeyEvent.KEYCODE_BUTTON_SELECT: {
					UnityPlayer.UnitySendMessage("Engine", "OnGamePadDownEvent", "select");
					bRet = true;
					break;
				}
			}


		} else {
			switch (keyCode) {
				case KeyEvent.KEYCODE_MENU: {
					UnityPlayer.UnitySendMessage("Engine", "OnGamePadPressEvent", "menu");
					bRet = true;
					break;
				}
				case KeyEvent.KEYCODE_BUTTON_START: {
					UnityPlayer.UnitySendMessage("Engine", "OnGamePadPressEvent", "start");
					bRet = true;
					break;
				}
				case KeyEvent.KEYCODE_BUTTON_SELECT: {
					UnityPlayer.UnitySendMessage("Engine", "OnGamePadPressEvent", "select");
					bRet = true;
					break;
				}
			}
		}

		// True only for the three handled keys, so any other key is reported unhandled whatever
		// super returned.
		return bRet;
	}	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {			

		// Drops to false only in the default branch, so only menu, start and select count as
		// handled. The flag below is cleared for every key.
		boolean bRet = true;		
		super.onKeyUp(keyCode, event);
		
		Log.w("GAMEPAD" , "EVENT TYPE:"+event.getKeyCode()+"  ACTION:"+event.getAction());
		isKeyDown =false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
		{	
			UnityPlayer.UnitySendMessage("Engine", "OnGamePadUpEvent", "menu");
			break;
		}
		
		case KeyEvent.KEYCODE_BUTTON_START: {
			UnityPlayer.UnitySendMessage("Engine", "OnGamePadUpEvent", "start");
			break;
		}
		case KeyEvent.KEYCODE_BUTTON_SELECT: {
			UnityPlayer.UnitySendMessage("Engine", "OnGamePadUpEvent", "select");
			break;
		}		
		default:
			bRet = false;
			break;
		}
		
		return bRet;
	}
	
	
	// Returns 0 below Jelly Bean, where totalMem is not read.
	public static long getTotalMemory()
	{
		long memSize = 0;
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) 
		{				
			memSize = memoryInfo.totalMem;
		}
		return memSize;				
	}
	
	public static long getUseMemory()
	{	
		long memSize = 0;
		mActivityManager.getMemoryInfo(memoryInfo);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) 
		{				
			// Used memory is total minus available; for example, 3,000,000,000 total and
			// 1,200,000,000 available gives 1,800,000,000 bytes.
			memSize = memoryInfo.totalMem - memoryInfo.availMem;
		}
		return memSize;		
	}
	
	public static long getAvailMemory()
	{
		mActivityManager.getMemoryInfo(memoryInfo);
		return memoryInfo.availMem;
	}
	
	public static long getThresholdMemory()
	{
		return memoryInfo.threshold;
	}
	
	public static boolean isLowMemory()
	{
		mActivityManager.getMemoryInfo(memoryInfo);
		return memoryInfo.lowMemory;
	}
	
	// Each storage size is a block count times the block size in bytes, kept as long; for example,
	// 1,000,000 blocks of 4096 bytes give 4,096,000,000.
	public static long getTotalInternalMemorySize() {        

		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;         
	}

	// Uses the free block count rather than the total count on the data partition.
	public static long getInternalMemorySize() {        

	   File path = Environment.getDataDirectory();
	   StatFs stat = new StatFs(path.getPath());
	   long blockSize = stat.getBlockSize();
	   long availableBlocks = stat.getFreeBlocks();
	   return availableBlocks * blockSize;         
	}
	
	// Returns -1 when external storage is not mounted writable, because this method passes true to
	// isStorage.
	public static long getTotalExternalMemorySize() {

		long retSize =-1;	
		
		if(isStorage(true) ){                  
	       File path = Environment.getExternalStorageDirectory();
	       StatFs stat = new StatFs(path.getPath());
	       long blockSize = stat.getBlockSize();
	       long totalBlocks = stat.getBlockCount();
	       retSize = totalBlocks * blockSize;   
	    }  
		return retSize;         
	}
	
	public static long getExternalMemorySize() {

		long retSize =-1;	
		
		if(isStorage(true) ){                  
	       File path = Environment.getExternalStorageDirectory();
	       StatFs stat = new StatFs(path.getPath());
	       long blockSize = stat.getBlockSize();
	       long availableBlocks = stat.getFreeBlocks();
	       retSize = availableBlocks * blockSize;   
	       
	    }  
		return retSize;         
	}
	
	// Gated on the external storage state like the external methods, so it returns -1 whenever
	// external storage is not mounted writable, while measuring the download cache directory.
	public static long getDownloadCacheMemorySize() {

		long retSize =-1;	
		
		if(isStorage(true) ){                  
	       File path = Environment.getDownloadCacheDirectory();
	       StatFs stat = new StatFs(path.getPath());
	       long blockSize = stat.getBlockSize();
	       long availableBlocks = stat.getFreeBlocks();
	       retSize = availableBlocks * blockSize; 
	    }  
		return retSize;         
	}
	
	// Same gate as above, applied to the free space of the root directory.
	public static long getRootMemorySize() {

		long retSize =-1;	
		
		if(isStorage(true) ){                  
	       File path = Environment.getRootDirectory();
	       StatFs stat = new StatFs(path.getPath());
	       long blockSize = stat.getBlockSize();
	       long availableBlocks = stat.getFreeBlocks();
	       retSize = availableBlocks * blockSize; 
	    }  
		return retSize;         
	}
	
	// A read-only mount counts only when write access is not required. Every caller in this class
	// passes true, so they treat read-only storage as absent.
	public static boolean isStorage(boolean requireWriteAccess) {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else if (!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

}
