package com.daldavel.golfstarworldtour.normal.freefull.google.global.android.common;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

	public CustomVideoView(Context context) {
		super(context);
	}
	/**
	 * Measures to the whole default display and ignores the parent's size limits and the video's
	 * aspect ratio, so playback always fills the screen.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Get the full screen size
		Display dis = ((WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Set the measured dimensions to the video view (=full screen) 
		setMeasuredDimension(dis.getWidth(),dis.getHeight());
	}
}
