/*
 * Checks the static helpers in Tools, one group per test: level files parsed to a level or null,
 * ad providers read from stored JSON or a default, D-pad moves through a ragged sprite matrix,
 * store links chosen by the static provider setting, level-pack data, the stored device id and
 * MD5, size and text helpers, and screen-size classes. Helpers that need an Activity get a
 * GameActivity set up by Robolectric.
 */
package com.lordalin.greedyspiders.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Pair;
import android.view.KeyEvent;

import com.lordalin.greedyspiders.free.activities.GameActivity;
import com.lordalin.greedyspiders.free.andengine.DPadSprite;
import com.lordalin.greedyspiders.free.enums.Provider;
import com.lordalin.greedyspiders.free.model.LevelsHandler;
import com.lordalin.greedyspiders.free.model.Mocean;
import com.lordalin.greedyspiders.free.utils.Configuration;
import com.lordalin.greedyspiders.free.utils.Tools;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Callback;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Sets up a GameActivity with no extras, for helpers that need an Activity or its preferences.
     */
    private static GameActivity game() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void levelFilesParseToTheirNumberAndAnythingElseToNull() throws Exception {
        File level = folder.newFile("level.xml");
        // Each file gives one outcome: a well-formed level yields its number attribute, while an
        // unclosed tag, a root other than level and a file that does not exist all yield null
        // rather than an exception.
        Files.write(level.toPath(), "<level number=\"12\"><spider x=\"1\"/></level>".getBytes("UTF-8"));
        File broken = folder.newFile("broken.xml");
        Files.write(broken.toPath(), "<level number=\"3\">".getBytes("UTF-8"));
        File other = folder.newFile("other.xml");
        Files.write(other.toPath(), "<scenario/>".getBytes("UTF-8"));

        assertEquals(12, Tools.parseLevelFromFile(RuntimeEnvironment.getApplication(), level).getNumber());
        assertNull(Tools.parseLevelFromFile(RuntimeEnvironment.getApplication(), broken));
        assertNull(Tools.parseLevelFromFile(RuntimeEnvironment.getApplication(), other));
        assertNull(Tools.parseLevelFromFile(RuntimeEnvironment.getApplication(), new File(folder.getRoot(), "missing.xml")));
    }

    @Test
    public void adProvidersComeFromTheStoredListOrTheDefault() {
        GameActivity game = game();
        // With nothing stored under mocean_priority, the list holds only the default provider.
        ArrayList<Mocean> fallback = Tools.getMoceanProviders(game);
        assertEquals(1, fallback.size());
        assertEquals("default_provider", fallback.get(0).name);

        // Three stored entries give two providers: the one without site_id and zone_id is left
        // out, and the rest keep their stored order and ids.
        game.getSharedPreferences("GreedySpidersPrefs", 0).edit().putString("mocean_priority",
                "[{\"name\":\"first\",\"site_id\":7,\"zone_id\":9},{\"name\":\"no ids\"},{\"name\":\"second\",\"site_id\":1,\"zone_id\":2}]").commit();
        ArrayList<Mocean> stored = Tools.getMoceanProviders(game);
        assertEquals(2, stored.size());
        assertEquals("first", stored.get(0).name);
        assertEquals(7, stored.get(0).siteId);
        assertEquals(9, stored.get(0).zoneId);
        assertEquals("second", stored.get(1).name);
    }

    @Test
    public void dpadMovesWrapSkipEmptyCellsAndCentreFires() {
        TextureRegion region = new TextureRegion(null, 10, 10);
        final ArrayList<BaseSprite> fired = new ArrayList<BaseSprite>();
        Callback<BaseSprite> press = new Callback<BaseSprite>() {
            public void onCallback(BaseSprite pSprite) {
                fired.add(pSprite);
            }
        };
        DPadSprite a = new DPadSprite(new Sprite(0, 0, region), press);
        DPadSprite b = new DPadSprite(new Sprite(0, 0, region), press);
        DPadSprite c = new DPadSprite(new Sprite(0, 0, region), press);
        // A ragged matrix: row 0 holds a, an empty cell and b, and row 1 holds c alone. Results
        // are (row, column) pairs.
        DPadSprite[][] matrix = { { a, null, b }, { c } };

        // Moving right from (0,0) skips the empty cell to (0,2); from (0,2) it wraps to (0,0), and
        // left from (0,0) wraps to (0,2). Up and down wrap between the rows the same way, and down
        // from column 2 lands in column 0 of the one-cell row.
        assertEquals(new Pair<Integer, Integer>(0, 2), Tools.moveIntoMatrix(KeyEvent.KEYCODE_DPAD_RIGHT, matrix, 0, 0));
        assertEquals(new Pair<Integer, Integer>(0, 0), Tools.moveIntoMatrix(KeyEvent.KEYCODE_DPAD_RIGHT, matrix, 0, 2));
        assertEquals(new Pair<Integer, Integer>(0, 2), Tools.moveIntoMatrix(KeyEvent.KEYCODE_DPAD_LEFT, matrix, 0, 0));
        assertEquals("the column is clamped into the shorter row", new Pair<Integer, Integer>(1, 0),
                Tools.moveIntoMatrix(KeyEvent.KEYCODE_DPAD_DOWN, matrix, 0, 2));
        assertEquals(new Pair<Integer, Integer>(0, 0), Tools.moveIntoMatrix(KeyEvent.KEYCODE_DPAD_DOWN, matrix, 1, 0));
        assertEquals(new Pair<Integer, Integer>(1, 0), Tools.moveIntoMatrix(KeyEvent.KEYCODE_DPAD_UP, matrix, 0, 0));

        // Centre keeps the position and fires the callback once with that cell's sprite, here b's.
        assertEquals(new Pair<Integer, Integer>(0, 2), Tools.moveIntoMatrix(KeyEvent.KEYCODE_DPAD_CENTER, matrix, 0, 2));
        assertEquals(1, fired.size());
        assertSame(b.mSprite, fired.get(0));
        assertTrue(Tools.isUsingDPad(KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(Tools.isUsingDPad(KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void storeLinksFollowTheProvider() {
        assertEquals("market://details?id=com.lordalin.greedyspiders2.free", Tools.getUriForGS2(null).toString());
        assertEquals("market://details?id=com.lordalin.greedyspiders.smash.free", Tools.getUriForGSSmash(null).toString());
        // Configuration.provider is static and shared, so the store provider is set only inside
        // try and the market default is restored in finally for the tests that follow.
        Configuration.provider = Provider.AMAZON_APPSTORE;
        try {
            assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.lordalin.greedyspiders2.free",
                    Tools.getUriForGS2(null).toString());
            assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.lordalin.greedyspiders.smash.free",
                    Tools.getUriForGSSmash(null).toString());
        } finally {
            Configuration.provider = Provider.ANDROID_MARKET;
        }
    }

    @Test
    public void levelPacksHaveTenLevelsAPage() {
        // The page size depends on the pack key: 10 for silent_night and 16 for garden.
        assertEquals(10, Tools.getLevelsPerPage("silent_night"));
        assertEquals(16, Tools.getLevelsPerPage("garden"));
        // currentKeyScenario is static, so this test leaves it set to garden for whatever runs
        // next; mixed_meal counts as a pack extension and garden does not.
        LevelsHandler.currentKeyScenario = "mixed_meal";
        assertTrue(Tools.isPackExtension());
        LevelsHandler.currentKeyScenario = "garden";
        assertFalse(Tools.isPackExtension());
    }

    @Test
    public void theFallbackDeviceIdIsKeptAndHashed() {
        Activity game = game();
        String id = Tools.getAndroidId(game);
        // The id has 20 characters, comes back the same on a second call and is stored under
        // androidId.
        assertEquals(20, id.length());
        assertEquals(id, Tools.getAndroidId(game));
        assertEquals(id, game.getSharedPreferences("GreedySpidersPrefs", 0).getString("androidId", null));
        // MD5 gives its digest as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Tools.MD5("abc"));
    }

    @Test
    public void sizesAndTexts() throws Exception {
        assertEquals(8, Tools.roundUpToNextPowerOfTwo(5));
        assertEquals(8, Tools.roundUpToNextPowerOfTwo(8));
        assertEquals(0.5f, Tools.getMaxZoomFactor(480, 320, 960, 480), 0f);
        // abc and xyz tie at three characters, and the first of them is returned; an array holding
        // one empty string gives that string.
        assertEquals("abc", Tools.getMaxLengthInArray(new String[] { "ab", "abc", "xyz" }));
        assertEquals("", Tools.getMaxLengthInArray(new String[] { "" }));
        assertEquals("", Tools.convertStreamToString(null));

        Font font = new Font(null, android.graphics.Typeface.DEFAULT, 20, true, 0);
        // Each line of the text becomes one Text child. The second line starts one line height
        // plus the spacing of 4 below the first, at y = 10 + line height + 4.
        Entity lines = Tools.makeSpacingText(5, 10, font, "one\ntwo", 4);
        assertEquals("two", ((Text) lines.getChild(1)).getText());
        assertEquals(10 + font.getLineHeight() + 4, lines.getChild(1).getY(), 0f);
    }

    @Test
    public void largeAndExtraLargeScreensAreTablets() {
        assertFalse(Tools.isTablet(game()));
        // Qualifiers apply only to activities built after they are set, so a new GameActivity is
        // made for each size. Large and xlarge both count as tablets, and the default size does
        // not.
        RuntimeEnvironment.setQualifiers("large");
        GameActivity large = game();
        assertTrue(Tools.isLarge(large) && Tools.isTablet(large) && !Tools.isXLarge(large));
        RuntimeEnvironment.setQualifiers("xlarge");
        GameActivity xlarge = game();
        assertTrue(Tools.isXLarge(xlarge) && Tools.isTablet(xlarge));
    }
}
