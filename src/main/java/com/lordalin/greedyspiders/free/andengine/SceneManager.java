package com.lordalin.greedyspiders.free.andengine;

import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Base of the game's play screen.
 */
public abstract class SceneManager extends BaseGameActivity {
}
