package com.MASTAdView;

/** Stand-in for the ad SDK's MASTAdDelegate: the download events an ad view reports. */
public class MASTAdDelegate {

    public interface AdDownloadEventHandler {
        public void onDownloadBegin(MASTAdView adView);

        public void onDownloadEnd(MASTAdView adView);

        public void onAdViewable(MASTAdView adView);

        public void onDownloadError(MASTAdView adView, String errorDescription);
    }
}
