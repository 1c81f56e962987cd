package com.lordalin.greedyspiders.free.model;

/**
 * An ad provider and the site and zone the game's ads come from there.
 */
public class Mocean {
    public final String name;
    public final int siteId;
    public final int zoneId;

    public Mocean(final String pName, final int pSiteId, final int pZoneId) {
        this.name = pName;
        this.siteId = pSiteId;
        this.zoneId = pZoneId;
    }
}
