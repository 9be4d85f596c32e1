/*
 * Collects crash and error reports as text files and later uploads them to a server. ACRA calls
 * send on an instance, and Unity calls SendFromUnity; both build a key=value body that FileSave
 * writes as "log" plus a millisecond timestamp plus ".txt". InitFromUnity stores the configuration
 * and then runs three steps in order. ReadFileList fills mFiles and mFileCount, ReduceFileList
 * deletes the oldest files beyond mSaveCount, and SendServer uploads the oldest remaining files.
 * All state is static, so the ACRA instance and the Unity-called methods share it.
 */
package com.daldavel.golfstar.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class GolfStarReportSender implements ReportSender {
 
	/**
	 * Set by the constructor; SendEmail reads it for the package name and to start the mail
	 * activity.
	 */
	private static Context mContext;

	/**
	 * mSave gates FileSave; mSaveCount is how many log files ReduceFileList keeps.
	 */
	private static boolean mSave = true;
	private static int mSaveCount = 100;
	/**
	 * mSend gates SendServer; mSendCount caps the confirmed uploads per SendServer run.
	 */
	private static boolean mSend = false;
	private static int mSendCount = 3;
	private static String mSendServerAddress = "";
	/**
	 * File names are appended to this with no separator added, so the value needs a trailing one.
	 */
	private static String mSaveRootPath = "mnt/sdcard/";
	
	private static int TIMEOUT_MS = 5000; 
	
	private static boolean mDeleteAfterSend = false;
	
	private static String mUID = "";
	private static String mNickname = "";
	private static String mDeviceModel = "";
	private static String mOsVersion = "";
	private static String mClientVersion = "";
	private static String mPackageName = "";
	/**
	 * Header lines placed before every saved body; it stays empty until InitFromUnity builds it,
	 * so reports saved earlier carry no identity lines.
	 */
	private static String mHead = "";
	
	/**
	 * Shared by ReadFileList, ReduceFileList and SendServer. A deleted entry becomes null and
	 * mFileCount drops by one, so the slots keep their sorted positions.
	 */
	private static int mFileCount = 0;
	private static File[] mFiles = null;
	
	public GolfStarReportSender(Context context) {
		mContext = context;
	}
	
	public static void InitFromUnity(String Save, String SaveCount, String Send, String SendCount, String DeleteAfterSend,
			String SendServerAddress, String UID, String Nickname, String DeviceModel, String OsVersion, String ClientVersion, String PackageName, String SaveRootPath) {
		Log.i("UNITY", "ACRA, InitFromUnity Start");
		
		// Flags accept "true" in any case and treat any other text as false. A non-numeric count
		// throws, which leaves the later fields and mHead unchanged, but the file steps below
		// still run.
		try {
			mSave = Save.equalsIgnoreCase("true");
			mSaveCount = Integer.parseInt(SaveCount);
			mSend = Send.equalsIgnoreCase("true");
			mSendCount = Integer.parseInt(SendCount);
			mDeleteAfterSend = DeleteAfterSend.equalsIgnoreCase("true");
			mSendServerAddress = SendServerAddress;
			
			mUID = UID;
			mNickname = Nickname;
			mDeviceModel = DeviceModel;
			mOsVersion = OsVersion;
			mClientVersion = ClientVersion;
			mPackageName = PackageName;
			mSaveRootPath = SaveRootPath;
			
			mHead = buildHead();
		}
		catch (Exception ex) {
			Log.e("UNITY", "ACRA, InitFromUnity Exception : " + Log.getStackTraceString(ex));
		}
		
		// ReduceFileList and SendServer both walk the array ReadFileList fills, and trimming first
		// means the upload only sees files that were kept.
		ReadFileList();
		ReduceFileList();
		SendServer();
		
		Log.i("UNITY", "ACRA, InitFromUnity End");
	}
	
	public static void ReadFileList() {
		Log.i("UNITY", "ACRA, ReadFileList Start");
		
		try {
			// Reset first, so a missing or non-directory folder gives a count of zero.
			mFileCount = 0;
			
			File folder = new File(mSaveRootPath);							
			if (folder.isDirectory()) {		
				// filename filter : accept only log files
				FilenameFilter fileFilter = new FilenameFilter() {
					@Override
					public boolean accept(File folder, String filename) {
						// check filename filter
						return filename.startsWith("log20") && filename.endsWith(".txt");
					}
				};

				mFiles = folder.listFiles(fileFilter);		
				if (mFiles != null) {
					mFileCount = mFiles.length;
					Log.i("UNITY", "ACRA, ReadFileList Count : " + mFileCount);	
					
					// Names written by FileSave share the "log" prefix and a fixed-width 17-digit
					// timestamp, so sorting by path puts the oldest file first.
					Arrays.sort(mFiles);
				}
			}
		}
		catch (Exception ex) {
			Log.e("UNITY", "ACRA, ReadFileList Exception : " + Log.getStackTraceString(ex));
		}
		
		Log.i("UNITY", "ACRA, ReadFileList End");
	}
	
	public static void ReduceFileList() {
		Log.i("UNITY", "ACRA, ReduceFileList Start : " + mFileCount + ", " + mSaveCount);

		try {
			// Deletes from the front of the sorted array, oldest first, until at most mSaveCount
			// remain; 105 files with mSaveCount 100 deletes indexes 0 to 4 and ends with
			// mFileCount 100.
			for (int i = 0; i < mFiles.length; i++) {				
				if (mFileCount <= mSaveCount) {
					break;
				}
			
				Log.i("UNITY", "ACRA, ReduceFileList Delete : " + mFiles[i].getName());								
				mFiles[i].delete();
				// The null slot makes SendServer skip a file that no longer exists.
				mFiles[i] = null;
				
				mFileCount--;
			}
		}
		catch (Exception ex) {
			Log.e("UNITY", "ACRA, ReduceFileList Exception : " + Log.getStackTraceString(ex));
		}
		
		Log.i("UNITY", "ACRA, ReduceFileList End : " + mFileCount + ", " + mSaveCount);
	}	
	
	public static void SendFromUnity(String logtype, String logtext, String stacktrace) {
		Log.i("UNITY", "ACRA, SendFromUnity Start : " + logtext.length());
		
		// Uses the same key=value layout as buildBody: header lines, then LOGTYPE=, TEXT= and
		// STACK_TRACE= lines.
		String body = mHead + "LOGTYPE=" + logtype + "\n";		
		body += "TEXT=" + logtext + "\n";
		body += "STACK_TRACE=" + stacktrace;
		
		FileSave(body);
		
		Log.i("UNITY", "ACRA, SendFromUnity End : " + body.length());
	}
	
	public static void TestFromUnity(String testvalue) {
		Log.i("UNITY", "ACRA, TestFromUnity Start : " + testvalue);
		
		// Each value provokes one failure to exercise reporting. "0" catches a division by zero
		// and saves it through SendFromUnity. "1", "2" and "3" throw uncaught ArithmeticException,
		// NullPointerException and ArrayIndexOutOfBoundsException. "4" allocates 100 arrays of
		// 10,000,000 bytes to run out of memory. Any other value only logs.
		if (testvalue.equals("0")) {
			int b;
			b = 0;
			
			try {				
				int c = 1 / b;
			} catch (Exception e) {
				SendFromUnity("exception", e.getMessage(), Log.getStackTraceString(e));
			}
		} else if (testvalue.equals("1"))
		{
			int b;
			b = 0;					
			int c = 1 / b;					
		} else if (testvalue.equals("2")) {
			String d = null;
			d.charAt(0);
		} else if (testvalue.equals("3")) {			
			int array[] = new int[1];
			int e = array[1];
			
		} else if (testvalue.equals("4")) {			
			ArrayList<byte[]> bomb = new ArrayList<byte[]>();
			for(int i = 0; i < 100; i ++) {
			    // allocate a large amount of memory
			    bomb.add(new byte[10000000]);
			}
			
		}
		
		Log.i("UNITY", "ACRA, TestFromUnity End : " + testvalue);
	}
	
	@Override
	public void send(Context context, CrashReportData errorContent) throws ReportSenderException {
	
		// ACRA reports are only written to disk here; SendServer picks the file up on a later
		// InitFromUnity.
		String body = buildBody(errorContent);
		FileSave(body);
		
	}
		
	private static void FileSave(String body) {
		Log.i("UNITY", "ACRA, FileSave Start : " + mSave);
	
		if (mSave) {
			try {	
				// The timestamp is taken in the Asia/Seoul zone, giving 17 digits from the year
				// down to milliseconds.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
				Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
				simpleDateFormat.setTimeZone(calendar.getTimeZone());
				Date date = calendar.getTime();
				String datetime = simpleDateFormat.format(date);
				// mSaveRootPath is concatenated directly, so it must end with a path separator.
				// Timestamps have millisecond resolution, so two saves within the same second write
				// to files of their own.
				String filepath = mSaveRootPath + "log" + datetime + ".txt";
				
		        try (FileOutputStream fos = new FileOutputStream(filepath)) {       // 파일 열기, 없으면 새로 생성
		        	fos.write(body.getBytes());
		        }
		        
		        Log.i("UNITY", "ACRA, FileSave Success : " + filepath);
	    	} catch (FileNotFoundException e) {
	    		Log.e("UNITY", "ACRA, FileNotFoundException : " + Log.getStackTraceString(e));
	    		e.printStackTrace();
	    	} catch (IOException e) {
	    		Log.e("UNITY", "ACRA, IOException : " + Log.getStackTraceString(e));
	        	e.printStackTrace();
	        }	        
	        
			Log.i("UNITY", "ACRA, FileSave End");
		}
	}	
	
	private static void SendEmail(String body) {
		Log.i("UNITY", "ACRA, SendEmail Start");
		
		String subject = mContext.getPackageName() + " Crash Report";
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	    // Starting an activity from a Context that is not an Activity requires
	    // FLAG_ACTIVITY_NEW_TASK.
	    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    emailIntent.setType("text/plain");
	    
	    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
	    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
	    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { ACRA.getConfig().mailTo() });
	    
	    mContext.startActivity(emailIntent);
	    
	    Log.i("UNITY", "ACRA, SendEmail End");
	}
	
	private static void SendServer() {
		
		Log.i("UNITY", "ACRA, SendServer Start : " + mFileCount + ", " + mSendCount);		
		
		if (mSend) {
			try {
				int sendcount = 0;
				// Walks the files oldest first. Only uploads the server confirms raise sendcount,
				// so a rejected file is passed over and the loop continues until mSendCount
				// confirmations or the end of the array. Any exception, such as a failed
				// connection, ends the whole loop because the try surrounds it.
				for (int i = 0; i < mFiles.length; i++) {	
									
					if (sendcount >= mSendCount) {
						break;
					}
						
					if (mFiles[i] != null) {
						StringBuilder sb = new StringBuilder();
				
						FileInputStream fis = new FileInputStream(mFiles[i]);
				
						InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
						char[] buf = new char[1024];
						int dataByte = isr.read(buf);
						while(dataByte > 0) {
							sb.append(buf, 0, dataByte);
							dataByte = isr.read(buf);
						}
						isr.close();				
				
						String crashfile = "-";
						String crashline = "-1";
						// The source location comes from the first ".java:" or ".cs:" in the text.
						int findjavapos = sb.indexOf(".java:");
						int findcspos = sb.indexOf(".cs:");
				
						if (findjavapos >= 0 || findcspos >= 0) {
							int filenameendpos;
							int filelinestartpos;
							int filenamestartpos;
							// The C# marker wins when there is no Java marker or the Java marker
							// comes after it. For ".cs:" the name ends 2 past the dot and the
							// digits start 4 past it; for ".java:" the offsets are 4 and 6.
							if (findcspos >= 0 && (findjavapos <  0 || findjavapos >= findcspos)) {
								filenameendpos = findcspos + 2;
								filelinestartpos = findcspos + 4;				
								filenamestartpos = findcspos - 1;							
							}
							else {
								filenameendpos = findjavapos + 4;
								filelinestartpos = findjavapos + 6;			
								filenamestartpos = findjavapos - 1;										
							}							
							
							// walk back to the start of the source file name
							for (;;) {
								char findcharacter = sb.charAt(filenamestartpos);
								if (findcharacter == '/' || findcharacter == '(' || findcharacter == '\n') {
									filenamestartpos++;
									break;				
								}
							
								filenamestartpos--;
							}	
							
							crashfile = sb.substring(filenamestartpos, filenameendpos + 1);
							
							int filelineendpos = filelinestartpos;
							for (;;) {									
								// The scan stops at the first non-digit or the end of the text; if
								// no digit follows the colon, crashline is empty.
								if (filelineendpos >= sb.length() || Character.isDigit(sb.charAt(filelineendpos)) == false) {				
									break;
								}
								
								filelineendpos++;
							}							
							
							crashline = sb.substring(filelinestartpos, filelineendpos);					
						}								
				
						Log.i("UNITY", "ACRA, SendServer LogFile : " + mFiles[i].getName() + ", " + sb.length() + " bytes (at " + crashfile + ":" + crashline + "), delete " + mDeleteAfterSend);
			
						HttpClient httpClient = new DefaultHttpClient();
						HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIMEOUT_MS);
						HttpPost httpPost = new HttpPost(mSendServerAddress);
									
						JSONObject mainObject = new JSONObject();
						// The packet holds opcode "1001" and puts the report fields under
						// "aOperand"; it is posted as a single UTF-8 form field named Packet.
						mainObject.put("eOpcode", "1001");
					
						JSONObject subObject = new JSONObject();		
						subObject.put("strUID",mUID);
						subObject.put("strNickname",mNickname);
						subObject.put("strClientVersion",mClientVersion);
						subObject.put("nLine",crashline);
						subObject.put("strSourceFile",crashfile);
						subObject.put("strDeviceModel",mDeviceModel);
						subObject.put("strOSVersion",mOsVersion);
						subObject.put("strAppID", mPackageName);
						subObject.put("strMessage",sb.toString());
										
						mainObject.put("aOperand", subObject);
					
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	
						nameValuePairs.add(new BasicNameValuePair("Packet", mainObject.toString()));
			
						UrlEncodedFormEntity urlEncodedEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
    				
    				    // Request parameters and other properties.
						httpPost.setEntity(urlEncodedEntity);
        				
						HttpResponse httpResponse = httpClient.execute(httpPost);
	    		
						boolean resultsuccess = false;
						
						// Success means some response line contains the literal text
						// "bResult":true; the response is not parsed as JSON.
						BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
						String line;
					    while ((line = br.readLine()) != null) {
					    	if (line.contains("\"bResult\":true")) {
					    		resultsuccess = true;
					    	}
					    }
						
						Log.i("UNITY", "ACRA, SendServer Result : " + resultsuccess);
						
						// 로그 전송 성공시에만 파일 삭제
						if (resultsuccess == true) {
							// An accepted file is kept unless mDeleteAfterSend is set, but it
							// still counts toward mSendCount, so kept files are sent again on the
							// next run.
							if (mDeleteAfterSend) {					
								mFiles[i].delete();
								mFiles[i] = null;
					
								mFileCount--;
							}
				
							sendcount++;
						}					
					}
				}
			}
			catch (Exception ex) {
				Log.e("UNITY", "ACRA, SendServer Exception : " + Log.getStackTraceString(ex));
			}
		
			Log.i("UNITY", "ACRA, SendServer End : " + mFileCount + ", " + mSendCount);
		}		
	}

	private static String buildHead() {
		// Each identity field becomes one KEY=value line ending in a newline, so bodies can append
		// their own lines directly after it.
		String head = "UID=" + mUID + "\n";
		head += "NICKNAME=" + mNickname + "\n";
		head += "DEVICEMODEL=" + mDeviceModel + "\n";
		head += "OSVERSION=" + mOsVersion + "\n";	
		head += "CLIENTVERSION=" + mClientVersion + "\n";
		head += "PACKAGENAME=" + mPackageName + "\n";	
		
        return head;
	}
	
	private String buildBody(CrashReportData errorContent) {
		// Writes only these four ACRA fields, one FIELD=value line each, after the header and a
		// DATETIME line in the same time zone as the file names.
		ReportField[] fields = { ReportField.TOTAL_MEM_SIZE, ReportField.AVAILABLE_MEM_SIZE, ReportField.STACK_TRACE, ReportField.LOGCAT };
        StringBuilder builder = new StringBuilder();
        
        builder.append(mHead);
        
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
		simpleDateFormat.setTimeZone(calendar.getTimeZone());
		Date date = calendar.getTime();
		String datetime = simpleDateFormat.format(date);
	    
		builder.append("DATETIME=");
	    builder.append(datetime);
	    builder.append('\n');
	    
	    for (ReportField field : fields) {
	    	builder.append(field.toString()).append("=");
	    	builder.append(errorContent.get(field));
	    	builder.append('\n');
	    }	
	    
        return builder.toString();
	}
}
