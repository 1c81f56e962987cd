package com.MASTAdView;

/** Stand-in for the ad SDK's MASTAdView: the ad view an event names. No ad is fetched or shown. */
public class MASTAdView {
}
