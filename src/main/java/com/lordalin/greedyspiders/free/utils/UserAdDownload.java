package com.lordalin.greedyspiders.free.utils;

import android.util.Log;

import com.MASTAdView.MASTAdDelegate;
import com.MASTAdView.MASTAdView;

import org.anddev.andengine.util.Callback;

/**
 * Only a download error reaches the callback; begin, end and viewable events never call it.
 */
public class UserAdDownload implements MASTAdDelegate.AdDownloadEventHandler {
	private Callback<Object> callback;

	public UserAdDownload() {

	}

	public UserAdDownload(Callback<Object> callback) {
		this.callback = callback;
	}

	/*
	 * Method is called just before the ad is downloaded and loaded into the ad
	 * view.
	 */
	@Override
	public void onDownloadBegin(MASTAdView adView) {
	}



	/*
	 * Method is called after the ad is downloaded and loaded into the ad view.
	 */
	@Override
	public void onDownloadEnd(MASTAdView adView) {
	}



	/*
	 * Method is called when the ad is viewable.
	 */
	@Override
	public void onAdViewable(MASTAdView adView) {
		Log.i("GreedySpidersFree", "------------onAdViewable------------");
		
	}

	/*
	 * Method is called when the ad could not be downloaded.
	 */
	@Override
	public void onDownloadError(MASTAdView adView, String errorDescription) {
		Log.i("GreedySpidersFree", "------------ Error on MOCEAN: " + errorDescription
				+ "------------");
		// the no-argument constructor leaves the callback unset
		if (callback != null) {
			// The callback receives null, so callers learn only that the download failed; the
			// error text reaches the log alone.
			callback.onCallback(null);
		}
	}
}
