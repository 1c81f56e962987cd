package org.anddev.andengine.engine.options.resolutionpolicy;

/** Stand-in for the engine's RatioResolutionPolicy: the width to height ratio the surface keeps. */
public class RatioResolutionPolicy {

    public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
    }
}
