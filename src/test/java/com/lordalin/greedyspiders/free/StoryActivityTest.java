/*
 * Drives the story activity under Robolectric by idling the main Looper to chosen moments and
 * checking the engine stub's scene, tracks and effects at each. The tests cover the timeline, the
 * hand-off of the level number to the game, closing when no level is given, skipping on a touch,
 * track state across a pause and resume, and the sound setting.
 */
package com.lordalin.greedyspiders.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lordalin.greedyspiders.free.activities.GameActivity;
import com.lordalin.greedyspiders.free.activities.StoryActivity;

import java.time.Duration;
import java.util.List;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StoryActivityTest {
    /**
     * Milliseconds of story played since the activity was set up; playTo idles only the gap from
     * here, so the times a test passes must go forward.
     */
    private long mNow;

    /**
     * Resets the count because the engine measures time from its own start, while the Looper's
     * clock keeps running across activities built in one test, as in theSoundSettingIsObeyed.
     */
    private ActivityController<StoryActivity> start(Intent pIntent) {
        mNow = 0;
        return Robolectric.buildActivity(StoryActivity.class, pIntent).setup();
    }

    /** Advances the engine's clock to this many seconds of story. */
    private void playTo(double pSeconds) {
        // Math.round turns seconds into whole milliseconds, 0.9 s into 900; going on to 1.1 s then
        // idles 200 ms. Checks sit on both sides of a change, as 48.9 and 49.1 s do around the
        // hand-off.
        long to = Math.round(pSeconds * 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(to - mNow));
        mNow = to;
    }

    /**
     * The scene's first child is the current layer, and its child count tells which layer is
     * shown.
     */
    private void assertLayerAt(Scene pScene, double pSeconds, int pLayerChildren) {
        playTo(pSeconds);
        assertEquals("layer at " + pSeconds + " s", pLayerChildren, pScene.getChild(0).getChildCount());
    }

    private static Intent withLevel(int pLevel) {
        return new Intent(RuntimeEnvironment.getApplication(), StoryActivity.class).putExtra("levelNumber", pLevel);
    }

    @Test
    public void storyPlaysItsTimelineThenHandsTheLevelToTheGame() {
        ActivityController<StoryActivity> controller = start(withLevel(3));
        StoryActivity story = controller.get();
        Scene scene = story.getEngine().getScene();
        // The music stub lists tracks in creation order, so index 0 is the first track the story
        // loads.
        Music theme = story.getEngine().getMusicManager().mMusics.get(0);

        playTo(0.9);
        assertEquals(0, scene.getChildCount());
        // The layers on screen, by the children each holds: outside, sign, bar, close-up, bar
        assertLayerAt(scene, 1.1, 4);
        assertTrue(theme.isPlaying());
        assertLayerAt(scene, 7.7, 2);
        assertLayerAt(scene, 13.2, 9);
        assertLayerAt(scene, 18.2, 5);
        assertLayerAt(scene, 26.2, 9);
        // Bubbles, web, flash and crash are laid over the bar
        playTo(28.1);
        assertEquals(3, scene.getChildCount());
        playTo(31.6);
        assertEquals(4, scene.getChildCount());
        playTo(32.3);
        // At 32.3 s a fifth child, a Rectangle, lies over the bar, and the short-circuit effect
        // has played once.
        assertTrue(scene.getChild(4) instanceof Rectangle);
        assertEquals(1, story.soundsMap.get("story_short_circuit").getPlayCount());
        playTo(34.1);
        assertEquals(6, scene.getChildCount());
        assertFalse(theme.isPlaying());
        // The sign again, alone once the transition has faded out; then the final layer
        assertLayerAt(scene, 35.3, 2);
        assertEquals(1, scene.getChildCount());
        assertTrue("the theme comes back after the crash", theme.isPlaying());
        playTo(36.5);
        assertEquals(1, story.soundsMap.get("story_bugs_tape").getPlayCount());
        assertLayerAt(scene, 40.2, 3);

        playTo(48.9);
        // The game is started for a result between 48.9 and 49.1 s, and the story is finishing
        // once it is paused and stopped.
        assertNull(shadowOf(story).getNextStartedActivity());
        playTo(49.1);
        Intent game = shadowOf(story).getNextStartedActivityForResult().intent;
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        controller.pause().stop();
        assertTrue(story.isFinishing());

        // Building the game from the story's intent shows that the level number reaches it: its
        // scene's first child reads Level 3.
        GameActivity level = Robolectric.buildActivity(GameActivity.class, game).setup().get();
        assertEquals("Level 3", ((Text) level.getEngine().getScene().getChild(0)).getText());
    }

    @Test
    public void aResumeBringsBackOnlyTheTracksThatWerePlaying() {
        ActivityController<StoryActivity> controller = start(withLevel(1));
        List<Music> musics = controller.get().getEngine().getMusicManager().mMusics;
        playTo(13.2);
        // Resuming at 13.2 s must restart the theme but must not start the ambient track early.
        controller.pause().resume();
        assertTrue(musics.get(0).isPlaying());
        assertFalse("ambient waits for the sign", musics.get(1).isPlaying());
        playTo(34.3);
        controller.pause().resume();
        assertFalse("silence after the crash", musics.get(0).isPlaying());
        playTo(35.3);
        assertTrue(musics.get(0).isPlaying() && musics.get(1).isPlaying());
    }

    @Test
    public void storyWithoutALevelJustCloses() {
        // Without a levelNumber extra the story still ends at 49 s, but it only finishes and
        // starts nothing.
        StoryActivity story = start(new Intent(RuntimeEnvironment.getApplication(), StoryActivity.class)).get();
        playTo(48.9);
        assertFalse(story.isFinishing());
        playTo(49.1);
        assertTrue(story.isFinishing());
        assertNull(shadowOf(story).getNextStartedActivity());
    }

    @Test
    public void aTouchSkipsToTheEnd() {
        StoryActivity story = start(withLevel(2)).get();
        playTo(3);
        // The touch lands at (1, 1), which the engine stub hands to the scene unchanged; the game
        // starts at once, with the level taken from the story's intent.
        Screens.touch(story, story.getEngine().getScene());
        Intent game = shadowOf(story).getNextStartedActivityForResult().intent;
        assertEquals(2, game.getIntExtra("levelNumber", 0));
        playTo(3.1);
        assertEquals("the story's layers are gone", 0, story.getEngine().getScene().getChildCount());
    }

    @Test
    public void theSoundSettingIsObeyed() {
        // gameSounds: 0 music and effects, 1 effects only, 2 nothing
        for (int setting = 0; setting < 3; setting++) {
            // Committed before the activity is built, so each new story reads this setting.
            RuntimeEnvironment.getApplication().getSharedPreferences("GreedySpidersPrefs", 0).edit()
                    .putInt("gameSounds", setting).commit();
            StoryActivity story = start(withLevel(1)).get();
            playTo(32.3);
            assertEquals(setting == 0, story.getEngine().getMusicManager().mMusics.get(0).isPlaying());
            assertEquals(setting < 2 ? 1 : 0, story.soundsMap.get("story_short_circuit").getPlayCount());
        }
    }
}
