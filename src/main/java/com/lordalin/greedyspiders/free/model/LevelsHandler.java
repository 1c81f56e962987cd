package com.lordalin.greedyspiders.free.model;

/**
 * The level play's state.
 */
public class LevelsHandler {

    /** Key of the scenario being played (see ScenarioName.getKey). */
    public static String currentKeyScenario;
}
