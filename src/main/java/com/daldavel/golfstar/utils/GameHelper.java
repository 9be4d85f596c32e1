/*
 * Wraps a GoogleApiClient for Play Games sign-in and reports each outcome to one listener. setup
 * builds the client with this helper as both its connection and failure callbacks and stores the
 * listener. After that, connect and disconnect calls drive the client. Outcomes arrive through
 * onConnected, onConnectionFailed or onActivityResult, and each ends in one of the listener's two
 * calls.
 */
package com.daldavel.golfstar.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the player in to Google Play Games through a GoogleApiClient and tells the listener how
 * each sign-in ended.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	// The games client, the only one this helper builds.
	public static final int CLIENT_GAMES = 0x01;

	// Request code of a sign-in resolution; its result comes back through onActivityResult.
	static final int RC_RESOLVE = 9001;

	private final Activity mActivity;
	private GoogleApiClient mGoogleApiClient = null;
	private GameHelperListener mListener = null;

	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
	}

	/**
	 * Must run before beginUserInitiatedSignIn, onStart, onStop, signOut, disconnect or
	 * onActivityResult, which all use the client without a null check.
	 */
	public void setup(GameHelperListener listener) {
		mListener = listener;
		mGoogleApiClient = new GoogleApiClient.Builder(mActivity, this, this).build();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	/**
	 * Returns false before setup, because the client is still null then.
	 */
	public boolean isSignedIn() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public boolean isConnecting() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnecting();
	}

	public void beginUserInitiatedSignIn() {
		mGoogleApiClient.connect();
	}

	public void onStart(Activity activity) {
		mGoogleApiClient.connect();
	}

	public void onStop() {
		disconnect();
	}

	public void signOut() {
		disconnect();
	}

	public void disconnect() {
		mGoogleApiClient.disconnect();
	}

	/**
	 * Handles only results with request code RC_RESOLVE. RESULT_OK retries the connection, whose
	 * outcome then comes back through onConnected or onConnectionFailed; any other response
	 * reports failure at once.
	 */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_RESOLVE) {
			return;
		}
		if (responseCode == Activity.RESULT_OK) {
			mGoogleApiClient.connect();
		} else {
			mListener.onSignInFailed();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.w("GameHelper", "sign-in failed, " + result.getErrorCode());
		mListener.onSignInFailed();
	}
}
