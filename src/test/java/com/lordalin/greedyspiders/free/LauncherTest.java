/*
 * Checks that launching the package the way a home screen does opens a game activity whose first
 * scene is the splash. The activity class is looked up from the manifest's launcher entry rather
 * than named, so the test follows any change of launcher activity.
 */
package com.lordalin.greedyspiders.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;


import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the program as a launcher does: the activity the manifest's launcher intent names. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherIntentStartsTheGameOnItsSplash() throws Exception {
        // Restricting the intent to this app's package keeps other apps' launcher activities out
        // of the resolution.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);

        // setup drives create, start and resume, and that is when the engine builds its first
        // scene.
        BaseGameActivity game = (BaseGameActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        Scene splash = game.getEngine().getScene();
        // The splash is exactly one child, and that child is a sprite.
        assertEquals(1, splash.getChildCount());
        assertTrue(splash.getChild(0) instanceof Sprite);
    }
}
