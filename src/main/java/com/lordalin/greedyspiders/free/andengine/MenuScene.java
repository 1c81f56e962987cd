/*
 * Builds and runs the main menu scene: a centred background and title plus five buttons. Play,
 * Story, Reset and Credits hand their actions to the owner through intentCallback and
 * dialogCallback, and Sound cycles the sound setting itself. onLoadResources fills the texture
 * regions and theme music, onLoadScene turns them into sprites and the D-pad matrix, and
 * onLoadComplete applies the stored sound setting, so they must be called in that order. The
 * setting lives in the GreedySpidersPrefs preference gameSounds and is mirrored in mAudioState,
 * which decides both the sound button's frame and whether the theme plays.
 */
package com.lordalin.greedyspiders.free.andengine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Pair;

import com.lordalin.greedyspiders.free.R;
import com.lordalin.greedyspiders.free.activities.MenuActivity;
import com.lordalin.greedyspiders.free.activities.StoryActivity;
import com.lordalin.greedyspiders.free.utils.Tools;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Callback;
import org.anddev.andengine.util.MathUtils;

/**
 * The main menu: the story's outside frame and title with the Play, Story, Sound, Reset and
 * Credits buttons. A button fires when touched, or on D-pad centre once selected.
 * onLoadResources may run in the background; onLoadScene and onLoadComplete run after it.
 */
public class MenuScene extends Scene {
    // ===========================================================
    // Fields
    // ===========================================================

    private final Engine mEngine;
    private final Context mContext;

    /**
     * Must be set by the owner before any button is pressed. Play and Story pass their intents
     * through it instead of starting activities here.
     */
    public Callback<Intent> intentCallback;
    /**
     * Receives the MenuActivity message code of the dialog to show for Reset or Credits.
     */
    public Callback<Integer> dialogCallback;
    /**
     * Stays null if creating the music is not reached or throws, and every use checks for that.
     */
    public Music themeMusic;

    private TextureRegion mTexRegBackground;
    private TextureRegion mTexRegTitle;
    private TiledTextureRegion mTexRegPlay;
    private TiledTextureRegion mTexRegStory;
    private TiledTextureRegion mTexRegSound;
    private TiledTextureRegion mTexRegReset;
    private TiledTextureRegion mTexRegCredits;

    /**
     * Kept so loadSoundsConfig can show the frame that matches the current setting.
     */
    private AnimatedSprite spriteSound;

    // D-pad selection: the buttons by row, and the selected cell
    private DPadSprite[][] mDPadMatrix;
    /**
     * Row and column in mDPadMatrix of the highlighted button. Starting at 0,0 makes Play the
     * first selection.
     */
    private int mSelI = 0;
    private int mSelJ = 0;

    // 0 music and effects, 1 effects only, 2 nothing
    private int mAudioState = 0;

    public MenuScene(final Engine pEngine, final Context pContext) {
        this.mEngine = pEngine;
        this.mContext = pContext;
    }

    // ===========================================================
    // Loading
    // ===========================================================

    public void onLoadResources() {
        // Texture sides are rounded up to a power of two. For example, if 620 dip converts to 930
        // px, the texture is 1024 wide.
        BuildableTexture buildTexBackground = new BuildableTexture(MathUtils.nextPowerOfTwo(Tools.dipToPixel(620)),
                MathUtils.nextPowerOfTwo(Tools.dipToPixel(500)), TextureOptions.DEFAULT);
        BuildableTexture buildTexButtons = new BuildableTexture(MathUtils.nextPowerOfTwo(Tools.dipToPixel(400)),
                MathUtils.nextPowerOfTwo(Tools.dipToPixel(200)), TextureOptions.BILINEAR);

        // Background and title share one buildable texture, and their places in it are fixed only
        // when build runs below.
        this.mTexRegBackground = TextureRegionFactory.createFromResource(buildTexBackground, this.mContext,
                R.drawable.story_outside);
        this.mTexRegTitle = TextureRegionFactory.createFromResource(buildTexBackground, this.mContext,
                R.drawable.story_gs_title);
        // Buttons are tiled so that one sprite type serves all: the sound button has one frame for each
        // sound setting, the others one frame
        this.mTexRegPlay = TextureRegionFactory.createTiledFromResource(buildTexButtons, this.mContext,
                R.drawable.menu_play, 1, 1);
        this.mTexRegStory = TextureRegionFactory.createTiledFromResource(buildTexButtons, this.mContext,
                R.drawable.menu_story, 1, 1);
        // Three columns give the sound button one frame for each value of mAudioState, 0 to 2.
        this.mTexRegSound = TextureRegionFactory.createTiledFromResource(buildTexButtons, this.mContext,
                R.drawable.menu_sound, 3, 1);
        this.mTexRegReset = TextureRegionFactory.createTiledFromResource(buildTexButtons, this.mContext,
                R.drawable.menu_reset, 1, 1);
        this.mTexRegCredits = TextureRegionFactory.createTiledFromResource(buildTexButtons, this.mContext,
                R.drawable.menu_credits, 1, 1);

        // Set before the music is created, so the theme is read from the asset
        // mfx/music_theme.ogg.
        MusicFactory.setAssetBasePath("mfx/");
        try {
            buildTexBackground.build(new BlackPawnTextureBuilder(0));
            buildTexButtons.build(new BlackPawnTextureBuilder(0));
            this.themeMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this.mContext,
                    "music_theme.ogg");
        } catch (Exception e) {
            // Loading continues after a failure here, and themeMusic stays null if its creation
            // threw or was not reached.
            e.printStackTrace();
        }

        // Runs after both builds, so the packed textures are what the engine loads.
        this.mEngine.getTextureManager().loadTextures(buildTexBackground, buildTexButtons);
    }

    public void onLoadScene() {
        // Half the surface width: the horizontal centre that the background, the title and each
        // button offset are measured from.
        float xcenter = this.mEngine.getSurfaceWidth() / 2;

        // Attached first, so it is child 0 and is drawn beneath everything else.
        this.attachChild(new Sprite(xcenter - this.mTexRegBackground.getWidth() / 2, 0, this.mTexRegBackground));
        this.attachChild(new Sprite(xcenter - this.mTexRegTitle.getWidth() / 2, Tools.dipToPixel(30), this.mTexRegTitle));

        int row0 = Tools.dipToPixel(150);
        int row1 = Tools.dipToPixel(210);
        // Play starts the story at level 1 through the levelNumber extra, while Story below sends
        // no extra.
        DPadSprite play = this.addButton(xcenter - Tools.dipToPixel(130), row0, this.mTexRegPlay, new Callback<BaseSprite>() {
            public void onCallback(BaseSprite pSprite) {
                Intent intent = new Intent(MenuScene.this.mContext, StoryActivity.class);
                intent.putExtra("levelNumber", 1);
                MenuScene.this.intentCallback.onCallback(intent);
            }
        });
        DPadSprite story = this.addButton(xcenter + Tools.dipToPixel(10), row0, this.mTexRegStory, new Callback<BaseSprite>() {
            public void onCallback(BaseSprite pSprite) {
                MenuScene.this.intentCallback.onCallback(new Intent(MenuScene.this.mContext, StoryActivity.class));
            }
        });
        DPadSprite sound = this.addButton(xcenter - Tools.dipToPixel(190), row1, this.mTexRegSound, new Callback<BaseSprite>() {
            public void onCallback(BaseSprite pSprite) {
                MenuScene.this.switchSounds();
            }
        });
        DPadSprite reset = this.addButton(xcenter - Tools.dipToPixel(60), row1, this.mTexRegReset, new Callback<BaseSprite>() {
            public void onCallback(BaseSprite pSprite) {
                MenuScene.this.dialogCallback.onCallback(MenuActivity.MSG_SHOW_RESET_DIALOG);
            }
        });
        DPadSprite credits = this.addButton(xcenter + Tools.dipToPixel(70), row1, this.mTexRegCredits, new Callback<BaseSprite>() {
            public void onCallback(BaseSprite pSprite) {
                MenuScene.this.dialogCallback.onCallback(MenuActivity.MSG_CR_DIALOG);
            }
        });
        // The cast holds because addButton always creates an AnimatedSprite.
        this.spriteSound = (AnimatedSprite) sound.mSprite;

        // The rows differ in length: row 0 holds Play and Story, row 1 holds Sound, Reset and
        // Credits, each in on-screen order.
        this.mDPadMatrix = new DPadSprite[][] { { play, story }, { sound, reset, credits } };
    }

    public void onLoadComplete() {
        // Runs after onLoadScene, so spriteSound exists and its frame can be set.
        this.loadSoundsConfig();
    }

    // The button fires on touch down; D-pad centre fires the same callback.
    private DPadSprite addButton(final float pX, final float pY, final TiledTextureRegion pTextureRegion,
            final Callback<BaseSprite> pCallback) {
        AnimatedSprite button = new AnimatedSprite(pX, pY, pTextureRegion) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Only touch down fires, so the move and up events of the same touch do not fire
                // the button again.
                if (pSceneTouchEvent.isActionDown()) {
                    pCallback.onCallback(this);
                }
                // Returning true consumes every event on the button, including the moves and ups
                // it ignores.
                return true;
            }
        };
        // Attach order fixes the child indices: background 0, title 1, then Play, Story, Sound,
        // Reset and Credits as 2 to 6.
        this.attachChild(button);
        // Without this registration the scene would not route touches to onAreaTouched.
        this.registerTouchArea(button);
        return new DPadSprite(button, pCallback);
    }

    // ===========================================================
    // Keys
    // ===========================================================

    /**
     * D-pad keys move the selection, and centre fires the selected button: true. Any other key:
     * null, so the activity handles it.
     */
    public Boolean onKeyPressed(final int pKeyCode) {
        // Null, unlike false, tells the activity to handle the key itself.
        if (!Tools.isUsingDPad(pKeyCode)) {
            return null;
        }
        Tools.isUsingDPad = true;
        // The new row and column come from Tools.moveIntoMatrix, given the key and the current
        // cell.
        Pair<Integer, Integer> selection = Tools.moveIntoMatrix(pKeyCode, this.mDPadMatrix, this.mSelI, this.mSelJ);
        this.mSelI = selection.first;
        this.mSelJ = selection.second;
        // The matrix is null until onLoadScene has run.
        if (this.mDPadMatrix != null) {
            for (DPadSprite[] row : this.mDPadMatrix) {
                for (DPadSprite cell : row) {
                    // Only the selected cell turns yellow, and every other button is set back to
                    // white, which clears the previous highlight.
                    Tools.setColor(cell.mSprite, cell == this.mDPadMatrix[this.mSelI][this.mSelJ] ? Color.YELLOW : Color.WHITE);
                }
            }
        }
        return true;
    }

    // ===========================================================
    // Music and sounds
    // ===========================================================

    private void loadSoundsConfig() {
        SharedPreferences prefs = this.mContext.getSharedPreferences("GreedySpidersPrefs", Context.MODE_PRIVATE);
        // A missing preference means 0, music and effects.
        this.mAudioState = prefs.getInt("gameSounds", 0);
        if (this.spriteSound != null) {
            // The tile index equals the setting, so frames 0 to 2 of the sound image show the
            // three states.
            this.spriteSound.setCurrentTileIndex(this.mAudioState);
        }
    }

    // Cycles music and effects, effects only, nothing; stores the setting and applies it at once.
    private void switchSounds() {
        SharedPreferences prefs = this.mContext.getSharedPreferences("GreedySpidersPrefs", Context.MODE_PRIVATE);
        // The next state wraps modulo 3, so 2 becomes (2+1)%3 = 0. Only the preference is written
        // here.
        prefs.edit().putInt("gameSounds", (this.mAudioState + 1) % 3).commit();
        // mAudioState changes only through the reload inside this call, which also updates the
        // button frame and the music.
        this.restoreMusicAndSounds();
    }

    /** Plays the theme when it is loaded and the setting allows music. */
    public void restoreMusic() {
        // The isPlaying check keeps play from being called on music that is already playing.
        if (this.themeMusic != null && this.mAudioState == 0 && !this.themeMusic.isPlaying()) {
            this.themeMusic.play();
        }
    }

    /** Reads the sound setting again, then plays the theme or keeps it paused. */
    public void restoreMusicAndSounds() {
        this.loadSoundsConfig();
        if (this.mAudioState == 0) {
            this.restoreMusic();
        } else if (this.themeMusic != null && this.themeMusic.isPlaying()) {
            this.themeMusic.pause();
        }
    }

    /** A screen the menu launched has returned. None of them sets a result. */
    public void onActivityResult(final int pResultCode) {
    }
}
