/*
 * Drives the menu activity under Robolectric from launch through the splash to the menu. It then
 * exercises each button, the D-pad, back, the rating prompt and the server message. Background
 * loading waits in a paused executor and the main looper is advanced by hand, so each test decides
 * exactly when loading finishes and when the 2.5 s splash ends. Shared preferences, the stars
 * database and a local HTTP server on the notification URL's port set up state and observe
 * effects.
 */
package com.lordalin.greedyspiders.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lordalin.greedyspiders.free.activities.MenuActivity;
import com.lordalin.greedyspiders.free.activities.StoryActivity;
import com.lordalin.greedyspiders.free.adapters.StarsDBAdapter;
import com.lordalin.greedyspiders.free.andengine.MenuScene;
import com.lordalin.greedyspiders.free.utils.Constants;
import com.lordalin.greedyspiders.free.utils.NotificationService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    // Children of the menu scene: background, title, then the buttons
    private static final int PLAY = 2, STORY = 3, SOUND = 4, RESET = 5, CREDITS = 6;

    /**
     * AsyncTasks queue here and run only when runAll is called.
     */
    private final PausedExecutorService loader = new PausedExecutorService();
    private SharedPreferences prefs;
    private ActivityController<MenuActivity> controller;
    private MenuActivity menu;

    @Before
    public void setUp() {
        // Must run before any activity is built, so the menu's loading task lands on the paused
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(loader);
        // The static field survives between tests, so a message fetched by an earlier test is
        // cleared here.
        NotificationService.notificationData = null;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("GreedySpidersPrefs", 0);
        // The second start: no rate message is due
        prefs.edit().putInt("counterPlayed", 1).commit();
    }

    /** Starts the launcher activity and lets the splash pass. */
    private MenuScene startMenu() {
        launch();
        return showMenu();
    }

    private void launch() {
        // setup runs create, start and resume, which shows the splash.
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        menu = controller.get();
    }

    /** Lets the menu load and the splash pass. */
    private MenuScene showMenu() {
        // Runs the queued background loading, then moves the clock 2600 ms, past the 2.5 s splash.
        loader.runAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        return (MenuScene) menu.getEngine().getScene();
    }

    private static void answer(int pButton) {
        // Idling after the click lets the handlers posted by the dialog button run before the test
        // checks their effects.
        ShadowAlertDialog.getLatestAlertDialog().getButton(pButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheSplashThenTheMenuAndCountsThePlay() {
        // No notification server runs: the start goes on without a message
        launch();
        assertTrue(menu.getEngine().getScene().getChild(0) instanceof Sprite);

        // Loading is done but the clock has not moved, so the splash must still be the scene.
        loader.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the splash stays 2.5 s", menu.getEngine().getScene() instanceof MenuScene);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        MenuScene scene = (MenuScene) menu.getEngine().getScene();
        // Seven children: the background, the title and the five buttons.
        assertEquals(7, scene.getChildCount());
        assertTrue(scene.themeMusic.isPlaying());
        // setUp stores 1, and this start raises it to 2.
        assertEquals(2, prefs.getInt("counterPlayed", 0));
        // No server is listening, so no message appears, and at count 2 no rating prompt is due
        // either.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aNewServerMessageShowsOnceAfterTheMenu() throws Exception {
        final AtomicReference<String> query = new AtomicReference<String>();
        // Listens on the port of Constants.NOTIFICATION_URL, so the game's own request reaches
        // this handler.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", new URL(Constants.NOTIFICATION_URL).getPort()), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange pExchange) throws IOException {
                query.set(pExchange.getRequestURI().getQuery());
                // The body has id, title and message, the three keys the service needs before it
                // keeps a message.
                byte[] body = "{\"id\":\"n1\",\"title\":\"News\",\"message\":\"Two new levels\"}".getBytes("UTF-8");
                pExchange.sendResponseHeaders(200, body.length);
                pExchange.getResponseBody().write(body);
                pExchange.close();
            }
        });
        server.start();
        try {
            launch();
            // The fetch runs on a plain thread, so the test polls up to 100 times at 50 ms, 5 s in
            // all, until the message arrives.
            for (int i = 0; i < 100 && NotificationService.notificationData == null; i++) {
                Thread.sleep(50);
            }
            showMenu();
            // The played count sent is the one after this start raises it from 1 to 2.
            assertEquals("played=2", query.get());
            AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("News", shadowOf(message).getTitle().toString());
            assertEquals("Two new levels", shadowOf(message).getMessage().toString());

            query.set(null);
            // The next start on which no rate message is due
            prefs.edit().putInt("counterPlayed", 3).commit();
            launch();
            // Waits for the second request to arrive, then 200 ms more for the thread to finish
            // handling the answer.
            for (int i = 0; i < 100 && query.get() == null; i++) {
                Thread.sleep(50);
            }
            Thread.sleep(200);
            showMenu();
            assertEquals("played=4", query.get());
            // The latest dialog is still the first one, because id n1 was stored as shown.
            assertSame("a message already shown is not shown again", message, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void everyThirdStartAsksForARating() {
        // Each answer gets its own start. The count is reset to 2 each time, so every start counts
        // 3 and the prompt is due.
        int[] buttons = { AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE };
        // Neutral keeps the prompt for later, while No and Yes turn it off.
        boolean[] promptAfter = { true, false, false };
        for (int i = 0; i < buttons.length; i++) {
            prefs.edit().putInt("counterPlayed", 2).putBoolean("showRateMessage", true).commit();
            startMenu();
            answer(buttons[i]);
            assertEquals(promptAfter[i], prefs.getBoolean("showRateMessage", true));
        }
        // The positive answer, last in the loop, opened the store page for this package.
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals("market://details?id=com.lordalin.greedyspiders.free", store.getDataString());
    }

    @Test
    public void resetEmptiesTheStarsAndProgressOnlyOnYes() {
        // Seeds one stars row and three preferences, so reset has something to clear and something
        // to keep.
        StarsDBAdapter.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("INSERT INTO stars (scenario, level, stars) VALUES ('candy_feast', 1, 3)");
        prefs.edit().putInt("candy_feast_last_page", 2).putInt("lastTipNumber", 4).putInt("gameSounds", 1).commit();
        MenuScene scene = startMenu();

        Screens.touch(menu, scene.getChild(RESET));
        shadowOf(Looper.getMainLooper()).idle();
        // No leaves both the row and the progress preference in place.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, DatabaseUtils.queryNumEntries(StarsDBAdapter.getInstance(menu).getReadableDatabase(), "stars"));
        assertTrue(prefs.contains("candy_feast_last_page"));

        Screens.touch(menu, scene.getChild(RESET));
        shadowOf(Looper.getMainLooper()).idle();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, DatabaseUtils.queryNumEntries(StarsDBAdapter.getInstance(menu).getReadableDatabase(), "stars"));
        assertFalse(prefs.contains("candy_feast_last_page"));
        assertFalse(prefs.contains("lastTipNumber"));
        // Reset clears progress and tips but keeps the sound setting of 1.
        assertEquals("the sound setting stays", 1, prefs.getInt("gameSounds", 0));
    }

    @Test
    public void creditsShowTheCreditsText() {
        MenuScene scene = startMenu();
        Screens.touch(menu, scene.getChild(CREDITS));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog credits = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(credits.isShowing());
        // The credits dialog uses a custom view, and its cr_text view must show the cr_text
        // string.
        TextView text = shadowOf(credits).getView().findViewById(R.id.cr_text);
        assertEquals(menu.getString(R.string.cr_text), text.getText().toString());
    }

    @Test
    public void backOnTheMenuAsksBeforeQuitting() {
        startMenu();
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // No on the quit dialog keeps the activity running.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());

        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        // Yes both finishes the activity and kills the process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void playAndStoryStartTheStoryAndSoundCyclesTheSetting() {
        MenuScene scene = startMenu();

        Screens.touch(menu, scene.getChild(PLAY));
        Intent play = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(StoryActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("levelNumber", 0));
        Screens.touch(menu, scene.getChild(STORY));
        Intent story = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(StoryActivity.class.getName(), story.getComponent().getClassName());
        // Story sends no level, unlike Play, which sends level 1.
        assertFalse(story.hasExtra("levelNumber"));

        // Cycling from 0: settings 1 and 2 keep the theme silent, and returning to 0 plays it.
        boolean[] musicAfter = { false, false, true };
        for (int i = 0; i < 3; i++) {
            Screens.touch(menu, scene.getChild(SOUND));
            assertEquals((i + 1) % 3, prefs.getInt("gameSounds", 0));
            assertEquals(musicAfter[i], scene.themeMusic.isPlaying());
        }

        // Pausing the activity stops the theme, and resuming plays it again because the setting is
        // back at 0.
        controller.pause();
        assertFalse(scene.themeMusic.isPlaying());
        controller.resume();
        assertTrue(scene.themeMusic.isPlaying());
    }

    @Test
    public void dpadMovesTheSelectionAndCentrePressesIt() {
        MenuScene scene = startMenu();
        // From Play at row 0, column 0, down then right lands on Reset at row 1, column 1.
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null));
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null));
        // Yellow has no blue component and white has full blue, so the blue value shows which
        // button is selected.
        assertEquals("the reset button is marked", 0f, scene.getChild(RESET).getBlue(), 0f);
        assertEquals(1f, scene.getChild(PLAY).getBlue(), 0f);
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
        // Centre on Reset raises the reset confirmation, just as touching it does.
        assertEquals(menu.getString(R.string.confirm_reset_game), shadowOf(reset).getMessage().toString());

        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null));
        // Up from Reset lands on a row 0 button, and either one starts the story activity.
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null));
        assertEquals(StoryActivity.class.getName(),
                shadowOf(menu).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
