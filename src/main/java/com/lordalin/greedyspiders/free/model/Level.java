package com.lordalin.greedyspiders.free.model;

/**
 * A level read from its file.
 */
public class Level {
    private final int mNumber;

    public Level(final int pNumber) {
        this.mNumber = pNumber;
    }

    public int getNumber() {
        return this.mNumber;
    }
}
