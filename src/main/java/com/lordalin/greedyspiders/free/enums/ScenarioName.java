package com.lordalin.greedyspiders.free.enums;

/**
 * The scenarios the game names, each with the key its progress is stored under.
 */
public enum ScenarioName {
    CANDY_FEAST("candy_feast"),
    SILENT_NIGHT("silent_night"),
    MIXED_MEAL("mixed_meal");

    private final String mKey;

    private ScenarioName(final String pKey) {
        this.mKey = pKey;
    }

    public String getKey() {
        return this.mKey;
    }
}
