/*
 * Stand-in for Google Play services, a sign-in service that can't be had here: a client whose
 * connection succeeds, on the main thread after connect() returns, when Play services are
 * available by GoogleApiAvailability's check, and fails with that check's code otherwise.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private final ConnectionCallbacks callbacks;
		private final OnConnectionFailedListener failedListener;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			this.context = context;
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Builder builder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connecting = false;
	private boolean connected = false;

	private GoogleApiClient(Builder builder) {
		this.builder = builder;
	}

	public void connect() {
		if (connecting || connected) {
			return;
		}
		connecting = true;
		handler.post(new Runnable() {
			public void run() {
				// A disconnect while connecting drops the attempt.
				if (!connecting) {
					return;
				}
				connecting = false;
				int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(builder.context);
				if (code == ConnectionResult.SUCCESS) {
					connected = true;
					builder.callbacks.onConnected(null);
				} else {
					builder.failedListener.onConnectionFailed(new ConnectionResult(code));
				}
			}
		});
	}

	public void disconnect() {
		connecting = false;
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}
}
