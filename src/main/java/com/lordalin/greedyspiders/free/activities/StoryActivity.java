/*
 * Plays a timed, skippable intro cartoon with AndEngine, then either opens the game at a requested
 * level or closes. BaseGameActivity calls onLoadEngine, onLoadResources, onLoadScene and
 * onLoadComplete in turn: the camera is sized to the display, images are packed into seven
 * textures, two music tracks and two sounds are created, a tap on the scene skips to the end, and
 * an update handler walks storyStep from 0 to 14 as elapsed seconds pass fixed thresholds. Each
 * step either builds a layer Entity from the shared sprite fields and hands it to FadeTransition,
 * or attaches extra sprites straight onto the scene. Several sprites appear in more than one
 * layer, so each builder detaches them before attaching them again. finishStory ends the story
 * once, unloads the textures, and sets stopStory so onStop closes the activity after GameActivity
 * starts.
 */
package com.lordalin.greedyspiders.free.activities;

import android.content.Intent;
import android.graphics.Color;
import android.view.Display;
import android.view.KeyEvent;

import com.lordalin.greedyspiders.free.R;
import com.lordalin.greedyspiders.free.andengine.FadeTransition;
import com.lordalin.greedyspiders.free.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.FadeInModifier;
import org.anddev.andengine.entity.modifier.FadeOutModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationAtModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Callback;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.ease.EaseElasticInOut;
import org.anddev.andengine.util.modifier.ease.EaseElasticOut;
import org.anddev.andengine.util.modifier.ease.EaseExponentialIn;

public class StoryActivity extends BaseGameActivity {
    // ===========================================================
    // Fields
    // ===========================================================

    private static int CAMERA_WIDTH = 0;
    /**
     * Both sizes are written in onLoadEngine from the display, in pixels, before anything else
     * reads them; every layout method centres its sprites with them.
     */
    private static int CAMERA_HEIGHT = 0;

    /**
     * Covers the whole display at one pixel per unit, so all sprite positions below are pixel
     * positions.
     */
    private Camera mCamera;
    private Scene mScene;

    /**
     * Started at step 0 at 20% volume, then raised to 55% and 100%, paused at the crash and
     * started again at step 9.
     */
    private Music themeMusic;
    private Music ambientMusic;
    /**
     * Holds the two effects under the keys "story_short_circuit" and "story_bugs_tape"; playSound
     * looks them up by these keys.
     */
    public HashMap<String, Sound> soundsMap;

    // A reference to the frame layers
    private Entity layerFrameOutside;

    // Texture for scene backgrounds
    private ArrayList<Texture> mTexturesLoaded;

    // Sprite objects
    private Sprite spriteFrameOutside;               // Outside
    private Sprite spriteClouds;                     // Outside
    private Sprite spriteBugsOutside;                // Outside
    private Sprite spriteMusicBubble;                // Outside
    private Sprite spriteFrameOutsideZoom;           // Paper sign
    private Sprite spritePaperSign;                  // Paper sign
    private Sprite spriteFrameBar;                   // Spiders playing music
    /**
     * The tiled regions give the bugs 3, 3, 3, 4 and 2 frames (red, burgundy, yellow, blue,
     * purple). Each animate call in getLayerFrameBarCallback only uses frame indices below these
     * counts.
     */
    private AnimatedSprite spriteRedBug;             // Bugs, spiders playing music
    private AnimatedSprite spriteBurgundyBug;
    private AnimatedSprite spriteYellowBug;
    private AnimatedSprite spriteBlueBug;
    private AnimatedSprite spritePurpleBug;
    private Sprite spriteFrameBarZoom;               // Spiders are hungry
    private AnimatedSprite spriteSpiderGuitar;       // Spiders are hungry
    private AnimatedSprite spriteSpiderSinger;       // Spiders are hungry
    private AnimatedSprite spriteSpiderDrummer;      // Spiders are hungry
    private Sprite spriteHungryBubble;               // Spiders are hungry
    private Sprite spriteSpiderWeb;                  // Hit by spider
    private Sprite spriteSpiderBubble;               // Hit by spider
    private Sprite spriteOuchBubble;                 // Hit by spider
    private Sprite spriteCrash;                      // Crash
    private Sprite spriteTitle;                      // Title

    /**
     * Sum of every pSecondsElapsed seen by the update handler since onLoadComplete. It is never
     * reset, and the story thresholds are compared against it.
     */
    private float mSecondsElapsedAccumulator;

    /**
     * Runs from 0 before the story starts to 14 once finishStory has run.
     */
    private int storyStep = 0;
    /**
     * Set only when finishStory starts GameActivity, so that onStop then closes this activity.
     */
    private boolean stopStory = false;
    /**
     * The three restore flags are written by onPauseGame and read once by the next onResumeGame.
     */
    private boolean restoreMusic = false;
    private boolean restoreTheme = false;
    private boolean restoreAmbient = false;
    /**
     * Both flags stay false until loadSoundsConfig runs in onLoadComplete. Until then, playMusic
     * and playSound do nothing.
     */
    private boolean musicEnabled;
    private boolean soundsFxEnabled;

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    public Engine onLoadEngine() {

        // The display size is read in pixels and stored in the static fields before the camera and
        // the resolution policy are built from it.
        Display display = getWindowManager().getDefaultDisplay();
        CAMERA_WIDTH = display.getWidth();
        CAMERA_HEIGHT = display.getHeight();

        TextureRegionFactory.setCreateTextureRegionBuffersManaged(true);

        // The camera starts at (0, 0) and is exactly as large as the display, so CAMERA_WIDTH / 2
        // is the horizontal centre used by the layout methods.
        mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        // Fullscreen landscape, keeping the display's own ratio. Music and sound must be enabled
        // here because onLoadResources asks the engine for its music and sound managers.
        EngineOptions engineOpts = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
                new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera).setNeedsMusic(true).setNeedsSound(true);
        engineOpts.getRenderOptions().disableExtensionVertexBufferObjects();
        // Touch events are handled on the update thread, so finishStory from a tap and the
        // timeline in onUpdate never run at the same time while they read and write storyStep.
        engineOpts.getTouchOptions().enableRunOnUpdateThread();
        return new Engine(engineOpts);
    }

    public void onLoadResources() {

        /* Textures. */
        BuildableTexture buildTexFrameOne = new BuildableTexture(MathUtils.nextPowerOfTwo(Tools.dipToPixel(620)),
                MathUtils.nextPowerOfTwo(Tools.dipToPixel(500)), TextureOptions.DEFAULT);
        // Each texture side is the next power of two above the dp size converted to pixels. For
        // example, if Tools.dipToPixel(600) returned 900, the width would be 1024. BILINEAR is
        // used for the textures holding the spiders and the title, which are scaled later.
        BuildableTexture buildTexFrameOneZoom = new BuildableTexture(MathUtils.nextPowerOfTwo(Tools.dipToPixel(600)),
                MathUtils.nextPowerOfTwo(Tools.dipToPixel(340)), TextureOptions.BILINEAR);
        BuildableTexture buildTexFrameBar = new BuildableTexture(MathUtils.nextPowerOfTwo(Tools.dipToPixel(600)),
                MathUtils.nextPowerOfTwo(Tools.dipToPixel(500)), TextureOptions.DEFAULT);
        BuildableTexture buildTexBugs = new BuildableTexture(MathUtils.nextPowerOfTwo(Tools.dipToPixel(650)),
                MathUtils.nextPowerOfTwo(Tools.dipToPixel(400)), TextureOptions.DEFAULT);
        BuildableTexture buildTexFrameBarZoom = new BuildableTexture(MathUtils.nextPowerOfTwo(Tools.dipToPixel(650)),
                MathUtils.nextPowerOfTwo(Tools.dipToPixel(400)), TextureOptions.DEFAULT);
        BuildableTexture buildTexSpiders = new BuildableTexture(MathUtils.nextPowerOfTwo(Tools.dipToPixel(450)),
                MathUtils.nextPowerOfTwo(Tools.dipToPixel(480)), TextureOptions.BILINEAR);
        BuildableTexture buildTexTitle = new BuildableTexture(MathUtils.nextPowerOfTwo(Tools.dipToPixel(430)),
                MathUtils.nextPowerOfTwo(Tools.dipToPixel(100)), TextureOptions.BILINEAR);

        // Add texture to array
        mTexturesLoaded = new ArrayList<Texture>();
        // The list order does not matter; unloadAll passes all seven textures to unloadTextures
        // together.
        mTexturesLoaded.add(buildTexFrameOne);
        mTexturesLoaded.add(buildTexFrameOneZoom);
        mTexturesLoaded.add(buildTexFrameBar);
        mTexturesLoaded.add(buildTexBugs);
        mTexturesLoaded.add(buildTexFrameBarZoom);
        mTexturesLoaded.add(buildTexSpiders);
        mTexturesLoaded.add(buildTexTitle);

        // These calls only queue each image on its buildable texture. The regions receive their
        // places when build() packs the texture further down, so all regions sharing a texture
        // must fit in it together.
        TextureRegion mTexRegFrameOutside = TextureRegionFactory.createFromResource(buildTexFrameOne, this,
                R.drawable.story_outside);
        TextureRegion mTexRegClouds = TextureRegionFactory.createFromResource(buildTexFrameOne, this,
                R.drawable.story_clouds);
        TextureRegion mTexRegBugsOutside = TextureRegionFactory.createFromResource(buildTexFrameOne, this,
                R.drawable.story_outside_bugs);
        TextureRegion mTexRegMusicBubble = TextureRegionFactory.createFromResource(buildTexFrameOne, this,
                R.drawable.story_music_bubble);
        TextureRegion mTexRegFrameOutsideZoom = TextureRegionFactory.createFromResource(buildTexFrameOneZoom, this,
                R.drawable.story_outside_zoom);
        TextureRegion mTexRegPaperSign = TextureRegionFactory.createFromResource(buildTexFrameOneZoom, this,
                R.drawable.story_paper_sign);
        TextureRegion mTexRegFrameBar = TextureRegionFactory.createFromResource(buildTexFrameBar, this,
                R.drawable.story_bar);
        TextureRegion mTexRegFrameBarZoom = TextureRegionFactory.createFromResource(buildTexFrameBarZoom, this,
                R.drawable.story_bar_zoom);
        TextureRegion mTexRegHungryBubble = TextureRegionFactory.createFromResource(buildTexFrameBarZoom, this,
                R.drawable.story_hungry_bubble);
        // Tiled regions cut the image into the given number of columns in a single row. These
        // counts limit the frame indices that animate may use.
        TiledTextureRegion mTexRegRedBug = TextureRegionFactory.createTiledFromResource(buildTexBugs, this,
                R.drawable.story_red_bug, 3, 1);
        TiledTextureRegion mTexRegBurgundyBug = TextureRegionFactory.createTiledFromResource(buildTexBugs, this,
                R.drawable.story_burgundy_bug, 3, 1);
        TiledTextureRegion mTexRegYellowBug = TextureRegionFactory.createTiledFromResource(buildTexBugs, this,
                R.drawable.story_yellow_bug, 3, 1);
        TiledTextureRegion mTexRegBlueBug = TextureRegionFactory.createTiledFromResource(buildTexBugs, this,
                R.drawable.story_blue_bug, 4, 1);
        TiledTextureRegion mTexRegPurpleBug = TextureRegionFactory.createTiledFromResource(buildTexBugs, this,
                R.drawable.story_purple_bug, 2, 1);
        TiledTextureRegion mTexRegSpiderGuitar = TextureRegionFactory.createTiledFromResource(buildTexSpiders, this,
                R.drawable.story_spider_guitar, 3, 1);
        TiledTextureRegion mTexRegSpiderSinger = TextureRegionFactory.createTiledFromResource(buildTexSpiders, this,
                R.drawable.story_spider_singer, 3, 1);
        TiledTextureRegion mTexRegSpiderDrummer = TextureRegionFactory.createTiledFromResource(buildTexSpiders, this,
                R.drawable.story_spider_drummer, 3, 1);
        // The web, both speech bubbles and the crash image share the bar texture with the bar
        // background.
        TextureRegion mTexRegSpiderWeb = TextureRegionFactory.createFromResource(buildTexFrameBar, this,
                R.drawable.story_spider_web);
        TextureRegion mTexRegSpiderBubble = TextureRegionFactory.createFromResource(buildTexFrameBar, this,
                R.drawable.story_spider_bubble);
        TextureRegion mTexRegOuchBubble = TextureRegionFactory.createFromResource(buildTexFrameBar, this,
                R.drawable.story_ouch_bubble);
        TextureRegion mTexRegCrash = TextureRegionFactory.createFromResource(buildTexFrameBar, this,
                R.drawable.story_crash);
        TextureRegion mTexRegTitle = TextureRegionFactory.createFromResource(buildTexTitle, this,
                R.drawable.story_gs_title);

        /* Create Sprite objects. */
        this.spriteFrameOutside = new Sprite(0, 0, mTexRegFrameOutside) {
            // Only the first outside background turns on dithering in GL before it is drawn.
            @Override
            protected void onInitDraw(GL10 pGL) {
                super.onInitDraw(pGL);
                GLHelper.enableDither(pGL);
            }
        };
        this.spriteClouds = new Sprite(0, Tools.floatToDip(-40), mTexRegClouds);
        // All other sprites start at (0, 0). The layer builders and their callbacks set the real
        // positions each time a layer is shown.
        this.spriteBugsOutside = new Sprite(0, 0, mTexRegBugsOutside);
        this.spriteMusicBubble = new Sprite(0, 0, mTexRegMusicBubble);
        this.spriteFrameOutsideZoom = new Sprite(0, 0, mTexRegFrameOutsideZoom);
        this.spritePaperSign = new Sprite(0, 0, mTexRegPaperSign);
        this.spriteFrameBar = new Sprite(0, 0, mTexRegFrameBar);
        this.spriteRedBug = new AnimatedSprite(0, 0, mTexRegRedBug);
        this.spriteBurgundyBug = new AnimatedSprite(0, 0, mTexRegBurgundyBug);
        this.spriteYellowBug = new AnimatedSprite(0, 0, mTexRegYellowBug);
        this.spriteBlueBug = new AnimatedSprite(0, 0, mTexRegBlueBug);
        this.spritePurpleBug = new AnimatedSprite(0, 0, mTexRegPurpleBug);
        this.spriteFrameBarZoom = new Sprite(0, 0, mTexRegFrameBarZoom);
        this.spriteSpiderGuitar = new AnimatedSprite(0, 0, mTexRegSpiderGuitar);
        this.spriteSpiderSinger = new AnimatedSprite(0, 0, mTexRegSpiderSinger);
        this.spriteSpiderDrummer = new AnimatedSprite(0, 0, mTexRegSpiderDrummer);
        this.spriteHungryBubble = new Sprite(0, 0, mTexRegHungryBubble);
        this.spriteSpiderWeb = new Sprite(0, 0, mTexRegSpiderWeb);
        this.spriteSpiderBubble = new Sprite(0, 0, mTexRegSpiderBubble);
        this.spriteOuchBubble = new Sprite(0, 0, mTexRegOuchBubble);
        this.spriteCrash = new Sprite(0, 0, mTexRegCrash);
        this.spriteTitle = new Sprite(0, 0, mTexRegTitle);

        // Alpha blending lets the setAlpha(0) in getLayerFrameBarZoom and the later fade-in take
        // effect. The music, spider and ouch bubbles get the same blend function in their own
        // methods.
        this.spriteHungryBubble.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Set the assets folder for the music and sounds file
        MusicFactory.setAssetBasePath("mfx/");
        // The music and sound file names below are resolved inside the assets folder "mfx/".
        SoundFactory.setAssetBasePath("mfx/");

        try {
            // The BlackPawn builder packs each texture's queued regions with zero spacing between
            // them. If any build or audio load throws, the steps after it in this block are
            // skipped, the stack trace is printed, and loading still goes on to loadTextures.
            buildTexFrameOne.build(new BlackPawnTextureBuilder(0));
            buildTexFrameOneZoom.build(new BlackPawnTextureBuilder(0));
            buildTexFrameBar.build(new BlackPawnTextureBuilder(0));
            buildTexBugs.build(new BlackPawnTextureBuilder(0));
            buildTexFrameBarZoom.build(new BlackPawnTextureBuilder(0));
            buildTexSpiders.build(new BlackPawnTextureBuilder(0));
            buildTexTitle.build(new BlackPawnTextureBuilder(0));

            // These calls depend on setNeedsMusic and setNeedsSound in onLoadEngine, which give
            // the engine its music and sound managers.
            this.themeMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "music_theme.ogg");
            this.ambientMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this,
                    "ambient_night.ogg");

            // The map keys repeat the file names without the extension. playSound must be given
            // exactly these keys.
            this.soundsMap = new HashMap<String, Sound>();
            this.soundsMap.put("story_short_circuit", SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(),
                    this, "story_short_circuit.ogg"));
            this.soundsMap.put("story_bugs_tape", SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(),
                    this, "story_bugs_tape.ogg"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hands all seven packed textures to the engine's texture manager so they are uploaded to
        // GL.
        this.getEngine().getTextureManager().loadTextures(buildTexFrameOne, buildTexFrameOneZoom, buildTexFrameBar,
                buildTexBugs, buildTexFrameBarZoom, buildTexSpiders, buildTexTitle);
    }

    public Scene onLoadScene() {

        this.mScene = new Scene();

        // Any touch-down skips straight to finishStory, whatever step the story is at. Returning
        // true consumes every touch event, so moves and ups are swallowed too.
        this.mScene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {

            public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
                if (pSceneTouchEvent.isActionDown()) {
                    finishStory();
                }
                return true;
            }
        });

        return this.mScene;
    }

    public void onLoadComplete() {

        // The audio preference is read before the handler is registered, so the very first
        // playMusic call at step 0 already honours it.
        this.loadSoundsConfig();

        // The timeline works by checking each branch for both a time threshold and the exact
        // current step. Each step therefore fires once, in order, and at most one step fires per
        // frame. For example, if a single long frame takes the total from 0.9 to 8 seconds, step 0
        // runs on that frame and step 1 on the next. From step 14 on, no branch matches.
        this.mEngine.registerUpdateHandler(new IUpdateHandler() {

            public void reset() {
            }

            public void onUpdate(float pSecondsElapsed) {

                StoryActivity.this.mSecondsElapsedAccumulator += pSecondsElapsed;
                if (StoryActivity.this.mSecondsElapsedAccumulator > 1 && StoryActivity.this.storyStep == 0) {

                    // At one second the first scene is attached directly with no fade. The theme
                    // starts at 20% volume and the ambient track at its current volume.
                    StoryActivity.this.getLayerOutside();
                    StoryActivity.this.playMusic(StoryActivity.this.themeMusic, 0.20f);
                    StoryActivity.this.playMusic(StoryActivity.this.ambientMusic);

                    StoryActivity.this.storyStep = 1;
                } else if (StoryActivity.this.mSecondsElapsedAccumulator > 7 && StoryActivity.this.storyStep == 1) {

                    // At seven seconds the theme rises to 55% and the paper sign layer fades in.
                    // No callback is passed because that layer is fully laid out by its builder.
                    StoryActivity.this.themeMusic.setVolume(0.55f);
                    FadeTransition.makeSolidTransition(StoryActivity.this.mEngine, 0.3f, StoryActivity.this.mScene,
                            StoryActivity.this.getLayerOutsideWithBugsSign(), Color.BLACK, null);

                    StoryActivity.this.storyStep = 2;
                } else if (StoryActivity.this.mSecondsElapsedAccumulator > 12.5 && StoryActivity.this.storyStep == 2) {

                    // From 12.5 seconds the ambient track is paused and the theme plays at full
                    // volume over the bar scene. The spiders and bugs are positioned and animated
                    // in the callback.
                    StoryActivity.this.ambientMusic.pause();
                    StoryActivity.this.themeMusic.setVolume(1f);
                    FadeTransition.makeSolidTransition(StoryActivity.this.mEngine, 0.3f, StoryActivity.this.mScene,
                            StoryActivity.this.getLayerFrameBar(), Color.BLACK, new Callback<Void>() {

                                @Override
                                public void onCallback(Void pCallbackValue) {
                                    StoryActivity.this.getLayerFrameBarCallback();

                                }
                            });

                    StoryActivity.this.storyStep = 3;
                } else if (StoryActivity.this.mSecondsElapsedAccumulator > 17.5 && StoryActivity.this.storyStep == 3) {

                    // At 17.5 seconds the zoomed bar fades in. The three spiders move into this
                    // layer, and its callback scales them back to full size.
                    FadeTransition.makeSolidTransition(StoryActivity.this.mEngine, 0.3f, StoryActivity.this.mScene,
                            StoryActivity.this.getLayerFrameBarZoom(), Color.BLACK, new Callback<Void>() {

                                @Override
                                public void onCallback(Void pCallbackValue) {
                                    StoryActivity.this.getLayerFrameBarZoomCallback();

                                }
                            });

                    StoryActivity.this.storyStep = 4;
                } else if (StoryActivity.this.mSecondsElapsedAccumulator > 25.5 && StoryActivity.this.storyStep == 4) {

                    // At 25.5 seconds the bar layer is built again from the same sprites, which
                    // pulls the spiders out of the zoom layer. Its callback shrinks them to 0.52
                    // and places them again.
                    FadeTransition.makeSolidTransition(StoryActivity.this.mEngine, 0.3f, StoryActivity.this.mScene,
                            StoryActivity.this.getLayerFrameBar(), Color.BLACK, new Callback<Void>() {

                                @Override
                                public void onCallback(Void pCallbackValue) {
                                    StoryActivity.this.getLayerFrameBarCallback();

                                }
                            });

                    StoryActivity.this.storyStep = 5;
                } else if (StoryActivity.this.mSecondsElapsedAccumulator > 28 && StoryActivity.this.storyStep == 5) {

                    // The speech bubbles at 28 seconds and the web at 31.5 seconds are attached on
                    // top of whatever layer is showing.
                    StoryActivity.this.showBugsBubbles();

                    StoryActivity.this.storyStep = 6;
                } else if (StoryActivity.this.mSecondsElapsedAccumulator > 31.5 && StoryActivity.this.storyStep == 6) {

                    StoryActivity.this.showSpiderWeb();

                    StoryActivity.this.storyStep = 7;
                } else if (StoryActivity.this.mSecondsElapsedAccumulator > 32.21 && StoryActivity.this.storyStep == 7) {

                    // 0.71 seconds after the web appears, the short-circuit sound plays and the
                    // flicker starts. The flicker ends fully black at about 33.86 seconds, just
                    // before the crash step.
                    StoryActivity.this.playSound("story_short_circuit");
                    StoryActivity.this.blinkLights();

                    StoryActivity.this.storyStep = 8;
                } else if (StoryActivity.this.mSecondsElapsedAccumulator > 34 && StoryActivity.this.storyStep == 8) {

                    // At 34 seconds the theme is paused and the crash image is drawn over the
                    // black rectangle.
                    StoryActivity.this.themeMusic.pause();
                    StoryActivity.this.showCrash();

                    StoryActivity.this.storyStep = 9;
                } else if (StoryActivity.this.mSecondsElapsedAccumulator > 34.6 && StoryActivity.this.storyStep == 9) {

                    // At 34.6 seconds both tracks start again, the theme at 55%, and the sign
                    // scene returns with the sign set to swing.
                    StoryActivity.this.playMusic(StoryActivity.this.ambientMusic);
                    StoryActivity.this.playMusic(StoryActivity.this.themeMusic, 0.55f);
                    FadeTransition.makeSolidTransition(StoryActivity.this.mEngine, 0.3f, StoryActivity.this.mScene,
                            StoryActivity.this.getLayerOutsideWithSpidersSign(), Color.BLACK, null);

                    StoryActivity.this.storyStep = 10;
                } else if (StoryActivity.this.mSecondsElapsedAccumulator > 36.4 && StoryActivity.this.storyStep == 10) {

                    StoryActivity.this.playSound("story_bugs_tape");

                    StoryActivity.this.storyStep = 11;
                } else if (StoryActivity.this.mSecondsElapsedAccumulator > 38 && StoryActivity.this.storyStep == 11) {

                    // At 38 seconds the theme goes to full volume and the ambient track drops to
                    // 15%.
                    StoryActivity.this.themeMusic.setVolume(1f);
                    StoryActivity.this.ambientMusic.setVolume(0.15f);

                    StoryActivity.this.storyStep = 12;
                } else if (StoryActivity.this.mSecondsElapsedAccumulator > 39.5 && StoryActivity.this.storyStep == 12) {

                    // At 39.5 seconds the closing scene fades in. Its callback starts the cloud
                    // drift and the title animation.
                    FadeTransition.makeSolidTransition(StoryActivity.this.mEngine, 0.3f, StoryActivity.this.mScene,
                            StoryActivity.this.getLayerFinalOutside(), Color.BLACK, new Callback<Void>() {

                                @Override
                                public void onCallback(Void pCallbackValue) {
                                    StoryActivity.this.getLayerFinalOutsideCallback();

                                }
                            });

                    StoryActivity.this.storyStep = 13;
                } else if (StoryActivity.this.mSecondsElapsedAccumulator > 49 && StoryActivity.this.storyStep == 13) {

                    // At 49 seconds the story ends by itself. Setting step 14 here repeats what
                    // finishStory has already done.
                    StoryActivity.this.finishStory();

                    StoryActivity.this.storyStep = 14;
                }

            }
        });
    }

    // ===========================================================
    // Methods
    // ===========================================================

    // Layer 1 Story: outside with the bugs and the music bubble
    private void getLayerOutside() {

        // Centres the background: CAMERA_WIDTH / 2 uses integer division and the half width is
        // subtracted as a float. For an 800-pixel display and a 620-pixel frame, the offset is 400
        // - 310 = 90.
        float xoffset = CAMERA_WIDTH / 2 - this.spriteFrameOutside.getWidth() / 2;

        this.spriteFrameOutside.setPosition(xoffset, 0);
        // The bugs and the bubble are placed relative to xoffset, so they stay on the same spot of
        // the background on any display width.
        this.spriteBugsOutside.setPosition(xoffset + Tools.dipToPixel(350), Tools.dipToPixel(200));
        this.spriteMusicBubble.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // The bubble starts invisible. The modifier below keeps it hidden for 3 seconds and then
        // fades it in over 0.5 seconds. The clouds above slide their x from dipToPixel(100) to 0
        // over 15 seconds.
        this.spriteMusicBubble.setAlpha(0);
        this.spriteMusicBubble.setPosition(xoffset + Tools.dipToPixel(385), Tools.dipToPixel(185));

        // Animations
        this.spriteClouds.registerEntityModifier(new MoveXModifier(15, Tools.dipToPixel(100), 0));
        this.spriteMusicBubble.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(3f),
                new FadeInModifier(0.5f)));

        // Remove from parent before add in order to avoid error
        this.spriteFrameOutside.setParent(null);
        // The clouds and the frame are reused later by getLayerFinalOutside, which detaches them
        // from this layer again.
        this.spriteClouds.setParent(null);
        this.spriteBugsOutside.setParent(null);
        this.spriteMusicBubble.setParent(null);

        // Set layer
        this.layerFrameOutside = new Entity();
        // The attach order is the draw order: background first, then clouds, bugs, and the bubble
        // on top.
        this.layerFrameOutside.attachChild(this.spriteFrameOutside);
        this.layerFrameOutside.attachChild(this.spriteClouds);
        this.layerFrameOutside.attachChild(this.spriteBugsOutside);
        this.layerFrameOutside.attachChild(this.spriteMusicBubble);

        // The layer is attached to the scene directly instead of through FadeTransition, so the
        // first scene appears without a black fade.
        this.mScene.attachChild(this.layerFrameOutside);
    }

    // Layer 2 Story: the paper sign outside
    private Entity getLayerOutsideWithBugsSign() {

        // This layer is built again by getLayerOutsideWithSpidersSign, so each call resets both
        // positions and makes a new Entity.
        float xoffset = CAMERA_WIDTH / 2 - this.spriteFrameOutsideZoom.getWidth() / 2;

        this.spriteFrameOutsideZoom.setPosition(xoffset, 0);
        this.spritePaperSign.setPosition(xoffset + Tools.dipToPixel(160), Tools.dipToPixel(191));

        // Remove from parent before add in order to avoid error
        this.spriteFrameOutsideZoom.setParent(null);
        this.spritePaperSign.setParent(null);

        // Set layer
        Entity layerFrameOutsideZoom = new Entity();
        // The paper sign must stay the second child, because getLayerOutsideWithSpidersSign
        // fetches it as getChild(1).
        layerFrameOutsideZoom.attachChild(this.spriteFrameOutsideZoom);
        layerFrameOutsideZoom.attachChild(this.spritePaperSign);

        // The layer is returned without being attached; the caller passes it to FadeTransition.
        return layerFrameOutsideZoom;
    }

    // Layer 3 Story: Spiders are playing
    private Entity getLayerFrameBar() {

        float xoffset = CAMERA_WIDTH / 2 - this.spriteFrameBar.getWidth() / 2;

        // Only the background is placed here. The spiders and bugs keep their previous positions
        // and scale until getLayerFrameBarCallback sets them.
        this.spriteFrameBar.setPosition(xoffset, 0);

        // Remove from parent before add in order to avoid error
        this.spriteFrameBar.setParent(null);
        // When this runs at step 5, the spiders are still children of the zoom layer, so they have
        // to be detached before this layer can take them.
        this.spriteSpiderGuitar.setParent(null);
        this.spriteSpiderDrummer.setParent(null);
        this.spriteSpiderSinger.setParent(null);
        this.spriteYellowBug.setParent(null);
        this.spriteBlueBug.setParent(null);
        this.spriteRedBug.setParent(null);
        this.spritePurpleBug.setParent(null);
        this.spriteBurgundyBug.setParent(null);

        Entity layerFrameBar = new Entity();
        // The spiders are attached before the bugs, so the bugs are drawn over them.
        layerFrameBar.attachChild(this.spriteFrameBar);
        layerFrameBar.attachChild(this.spriteSpiderGuitar);
        layerFrameBar.attachChild(this.spriteSpiderDrummer);
        layerFrameBar.attachChild(this.spriteSpiderSinger);
        layerFrameBar.attachChild(this.spriteYellowBug);
        layerFrameBar.attachChild(this.spriteBlueBug);
        layerFrameBar.attachChild(this.spriteRedBug);
        layerFrameBar.attachChild(this.spritePurpleBug);
        layerFrameBar.attachChild(this.spriteBurgundyBug);

        return layerFrameBar;
    }

    // Callback
    private void getLayerFrameBarCallback() {

        // The same offset as in getLayerFrameBar, so the figures line up with the bar background
        // placed there.
        float xoffset = CAMERA_WIDTH / 2 - this.spriteFrameBar.getWidth() / 2;

        // The spiders are shrunk to 52% for the wide bar view. getLayerFrameBarZoomCallback sets
        // them back to 1.
        this.spriteSpiderGuitar.setScale(0.52f);
        this.spriteSpiderGuitar.setPosition(xoffset + Tools.dipToPixel(145), (Tools.dipToPixel(65)));
        // The first array holds each frame's time in milliseconds and the second holds the frame
        // indices; both must have the same length. A loop count of -1 repeats forever, so the
        // guitar cycles 0,1,2,1 every 600 ms. Calling animate again each time the callback runs
        // restarts the cycle.
        this.spriteSpiderGuitar.animate(new long[] { 150, 150, 150, 150 }, new int[] { 0, 1, 2, 1 }, -1);

        this.spriteSpiderDrummer.setScale(0.52f);
        this.spriteSpiderDrummer.setPosition(xoffset + Tools.dipToPixel(280), (Tools.dipToPixel(65)));
        this.spriteSpiderDrummer.animate(new long[] { 250, 250, 250, 250 }, new int[] { 0, 1, 2, 1 }, -1);

        this.spriteSpiderSinger.setScale(0.52f);
        this.spriteSpiderSinger.setPosition(xoffset + Tools.dipToPixel(213), (Tools.dipToPixel(45)));
        // The singer opens and closes twice, 300 ms per frame, then holds frame 2 for 500 ms,
        // which gives a 1700 ms cycle.
        this.spriteSpiderSinger.animate(new long[] { 300, 300, 300, 300, 500 }, new int[] { 0, 1, 0, 1, 2 }, -1);

        this.spriteYellowBug.setPosition(xoffset + Tools.dipToPixel(195), (Tools.dipToPixel(152)));
        this.spriteYellowBug.animate(new long[] { 320, 150, 320, 150 }, new int[] { 0, 1, 2, 1 }, -1);

        this.spriteBlueBug.setPosition(xoffset + Tools.dipToPixel(250), (Tools.dipToPixel(160)));
        // Six quick 300 ms frames, then 200 ms, a 2500 ms hold on frame 3 and 200 ms, which gives
        // a 4700 ms cycle.
        this.spriteBlueBug.animate(new long[] { 300, 300, 300, 300, 300, 300, 200, 2500, 200 }, new int[] { 0, 1, 0, 1,
                0, 1, 2, 3, 2 }, -1);

        this.spriteRedBug.setPosition(xoffset + Tools.dipToPixel(45), (Tools.dipToPixel(168)));
        this.spriteRedBug.animate(new long[] { 300, 150, 300, 150 }, new int[] { 0, 1, 2, 1 }, -1);

        this.spritePurpleBug.setPosition(xoffset + Tools.dipToPixel(130), (Tools.dipToPixel(168)));
        // The purple bug's two frames each show for 1000 ms and loop.
        this.spritePurpleBug.animate(1000);

        this.spriteBurgundyBug.setPosition(xoffset + Tools.dipToPixel(323), (Tools.dipToPixel(178)));
        this.spriteBurgundyBug.animate(new long[] { 300, 100, 300, 100 }, new int[] { 0, 1, 2, 1 }, -1);

    }

    // Layer 4 Story: Spiders playing are hungry
    private Entity getLayerFrameBarZoom() {

        float xoffset = CAMERA_WIDTH / 2 - this.spriteFrameBarZoom.getWidth() / 2;

        // As in the bar layer, the spiders keep their bar positions and scale until
        // getLayerFrameBarZoomCallback moves them.
        this.spriteFrameBarZoom.setPosition(xoffset, 0);

        // Remove from parent before add in order to avoid error
        this.spriteFrameBarZoom.setParent(null);
        this.spriteSpiderDrummer.setParent(null);
        this.spriteSpiderGuitar.setParent(null);
        this.spriteSpiderSinger.setParent(null);
        this.spriteHungryBubble.setParent(null);

        Entity layerFrameBarZoom = new Entity();
        layerFrameBarZoom.attachChild(this.spriteFrameBarZoom);
        layerFrameBarZoom.attachChild(this.spriteSpiderGuitar);
        layerFrameBarZoom.attachChild(this.spriteSpiderDrummer);
        layerFrameBarZoom.attachChild(this.spriteSpiderSinger);
        layerFrameBarZoom.attachChild(this.spriteHungryBubble);

        // The hungry bubble stays hidden until the callback's delayed fade-in. Resetting it here
        // also hides it again if the layer is ever rebuilt.
        this.spriteHungryBubble.setAlpha(0);

        return layerFrameBarZoom;
    }

    // Callback
    private void getLayerFrameBarZoomCallback() {
        float xoffset = CAMERA_WIDTH / 2 - this.spriteFrameBarZoom.getWidth() / 2;

        // Scale 1 undoes the 0.52 set for the bar view, because the zoom background is drawn at
        // closer range.
        this.spriteSpiderGuitar.setScale(1f);
        this.spriteSpiderGuitar.setPosition(xoffset + Tools.dipToPixel(75), (Tools.dipToPixel(110)));
        this.spriteSpiderGuitar.animate(new long[] { 150, 150, 150, 150 }, new int[] { 0, 1, 2, 1 }, -1);

        this.spriteSpiderDrummer.setScale(1f);
        this.spriteSpiderDrummer.setPosition(xoffset + Tools.dipToPixel(348), (Tools.dipToPixel(110)));
        this.spriteSpiderDrummer.animate(new long[] { 250, 250, 250, 250 }, new int[] { 0, 1, 2, 1 }, -1);

        this.spriteSpiderSinger.setScale(1f);
        this.spriteSpiderSinger.setPosition(xoffset + Tools.dipToPixel(205), (Tools.dipToPixel(95)));
        this.spriteSpiderSinger.animate(new long[] { 300, 300, 300, 300, 500 }, new int[] { 0, 1, 0, 1, 2 }, -1);

        this.spriteHungryBubble.setPosition(xoffset + Tools.dipToPixel(110), (Tools.dipToPixel(6)));
        // The bubble waits 1.6 seconds and then fades in over 1 second.
        this.spriteHungryBubble.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(1.6f),
                new FadeInModifier(1)));

    }

    private void showBugsBubbles() {

        float xoffset = CAMERA_WIDTH / 2 - this.spriteFrameBarZoom.getWidth() / 2;

        // The spider bubble fades in over 0.5 seconds, holds 1.5 and fades out over 0.5, so it is
        // gone after 2.5 seconds.
        this.spriteSpiderBubble.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        this.spriteSpiderBubble.setPosition(xoffset + Tools.dipToPixel(85), (Tools.dipToPixel(115)));
        this.spriteSpiderBubble.registerEntityModifier(new SequenceEntityModifier(new FadeInModifier(0.5f),
                new DelayModifier(1.5f), new FadeOutModifier(0.5f)));

        // The ouch bubble is set invisible first so it stays hidden during its 2.2-second delay.
        // It then follows the same fade pattern and is gone 4.7 seconds after this call.
        this.spriteOuchBubble.setAlpha(0f);
        this.spriteOuchBubble.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        this.spriteOuchBubble.setPosition(xoffset + Tools.dipToPixel(85), (Tools.dipToPixel(105)));
        this.spriteOuchBubble.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(2.2f),
                new FadeInModifier(0.5f), new DelayModifier(1.5f), new FadeOutModifier(0.5f)));

        // The red and purple bugs stop on their current frame while the bubbles play.
        this.spriteRedBug.stopAnimation();
        this.spritePurpleBug.stopAnimation();

        this.spriteSpiderBubble.setParent(null);
        this.spriteOuchBubble.setParent(null);

        // Both bubbles go onto the scene itself, above the current layer, after being detached so
        // that a second call would not fail.
        this.mScene.attachChild(this.spriteSpiderBubble);
        this.mScene.attachChild(this.spriteOuchBubble);

    }

    private void showSpiderWeb() {

        // The web is centred with its unscaled base width and placed one full height above the top
        // edge, so it starts out of view.
        float x = CAMERA_WIDTH / 2 - this.spriteSpiderWeb.getBaseWidth() / 2;
        float y = -this.spriteSpiderWeb.getBaseHeight();
        // Only the bottom 17 dp of the web drop into view.
        float showedY = y + Tools.dipToPixel(17);

        final int durationShow = 800;
        final int durationHide = 1200;

        this.spriteSpiderWeb.setPosition(x, y);
        // The web drops in over 0.8 seconds with an elastic ease, hangs for 0.5 seconds, then
        // falls to dipToPixel(180) over 1.2 seconds while speeding up. The durations are written
        // in milliseconds and converted to seconds with 0.001.
        this.spriteSpiderWeb.registerEntityModifier(new SequenceEntityModifier(new MoveYModifier(durationShow * 0.001f,
                y, showedY, EaseElasticInOut.getInstance()), new DelayModifier(0.5f), new MoveYModifier(durationHide
                * 0.001f, showedY, Tools.dipToPixel(180), EaseExponentialIn.getInstance())));

        this.mScene.attachChild(this.spriteSpiderWeb);
    }

    private void blinkLights() {

        // The black rectangle covers the whole render surface and sits above everything attached
        // earlier.
        final Rectangle lightRect = new Rectangle(0, 0, this.mEngine.getSurfaceWidth(), this.mEngine.getSurfaceHeight());
        lightRect.setColor(0, 0, 0);
        // Three quick flashes darken the screen to 80% and back, with pauses between them, then it
        // fades to fully black and stays that way. The whole sequence lasts 1.65 seconds.
        lightRect.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.05f, 0.0f, 0.80f),
                new AlphaModifier(0.05f, 0.80f, 0.0f), new DelayModifier(0.3f),
                new AlphaModifier(0.05f, 0.0f, 0.80f), new DelayModifier(0.5f), new AlphaModifier(0.05f, 0.80f, 0.0f),
                new AlphaModifier(0.05f, 0.0f, 0.80f), new AlphaModifier(0.05f, 0.80f, 0.0f), new DelayModifier(0.5f),
                new AlphaModifier(0.05f, 0.0f, 1.0f)));

        this.mScene.attachChild(lightRect);
    }

    private void showCrash() {

        // The crash image is centred on both axes. For an 800x480 display and a 300x200 image, it
        // is placed at (250, 140).
        this.spriteCrash.setPosition(CAMERA_WIDTH / 2 - this.spriteCrash.getWidth() / 2, CAMERA_HEIGHT / 2
                - this.spriteCrash.getHeight() / 2);
        // The crash image is attached after the black rectangle, so it is drawn over it.
        this.mScene.attachChild(this.spriteCrash);

    }

    private Entity getLayerOutsideWithSpidersSign() {

        // The bugs-sign layer is rebuilt, which puts the frame and the sign back in their
        // positions.
        Entity layerFrameOutsideZoom = this.getLayerOutsideWithBugsSign();
        Sprite sign = (Sprite) layerFrameOutsideZoom.getChild(1);
        // After 1.8 seconds the sign swings from 0 to -80 degrees over 2.5 seconds about the point
        // (width, 0), which is its top-right corner, with an elastic ease at the end.
        sign.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(1.8f), new RotationAtModifier(2.5f, 0f,
                -80f, sign.getWidth(), 0f, EaseElasticOut.getInstance())));

        return layerFrameOutsideZoom;
    }

    private Entity getLayerFinalOutside() {

        float xoffset = CAMERA_WIDTH / 2 - this.spriteFrameOutside.getWidth() / 2;

        this.spriteFrameOutside.setPosition(xoffset, 0);

        // Remove from parent before add in order to avoid error
        this.spriteFrameOutside.setParent(null);
        // The frame and clouds are still children of the first layer from step 0, so they are
        // detached before joining this one.
        this.spriteClouds.setParent(null);
        this.spriteTitle.setParent(null);

        // Set layer
        Entity layerFinalFrameOutside = new Entity();
        layerFinalFrameOutside.attachChild(this.spriteFrameOutside);
        layerFinalFrameOutside.attachChild(this.spriteClouds);
        // The title is attached last, so it is drawn over the background and the clouds.
        layerFinalFrameOutside.attachChild(this.spriteTitle);

        return layerFinalFrameOutside;
    }

    private void getLayerFinalOutsideCallback() {

        // Animations
        this.spriteClouds.registerEntityModifier(new MoveXModifier(35, Tools.dipToPixel(50), Tools.dipToPixel(-220)));
        // The title is centred horizontally at a height of 110 dp. It starts at scale 0 and alpha
        // 0, so it stays hidden during the 2-second delay, then grows with an elastic ease and
        // fades in together over 3 seconds. Above, the clouds drift from 50 dp to -220 dp over 35
        // seconds, longer than the 9.5 seconds left before step 13 ends the story.
        this.spriteTitle.setPosition(CAMERA_WIDTH / 2 - this.spriteTitle.getWidth() / 2, Tools.dipToPixel(110));
        this.spriteTitle.setScale(0f);
        this.spriteTitle.setAlpha(0f);
        this.spriteTitle.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(2f),
                new ParallelEntityModifier(new ScaleModifier(3f, 0f, 1f, EaseElasticOut.getInstance()),
                        new AlphaModifier(3f, 0f, 1f))));

    }

    private void loadSoundsConfig() {
        // Check our shared vars for the current state of the sound/music
        int audioState = this.getSharedPreferences("GreedySpidersPrefs", MODE_PRIVATE).getInt("gameSounds", 0);
        // A value of 0, which is also the default when the key is missing, turns both music and
        // effects on. A value of 1 turns music off and keeps effects on. Any other value turns
        // both off.
        if (audioState == 0) {
            this.musicEnabled = true;
            this.soundsFxEnabled = true;
        } else if (audioState == 1) {
            this.musicEnabled = false;
            this.soundsFxEnabled = true;
        } else {
            this.musicEnabled = false;
            this.soundsFxEnabled = false;
        }
    }

    private void playMusic(Music music) {
        // With music disabled, neither play nor a volume change happens.
        if (this.musicEnabled) {
            music.play();
        }
    }

    private void playMusic(Music music, float vol) {
        // The volume is set before play so the track starts at the given level.
        if (this.musicEnabled) {
            music.setVolume(vol);
            music.play();
        }
    }

    public void playSound(String soundId) {
        // The sound is looked up by key only when effects are enabled.
        if (this.soundsFxEnabled) {
            this.soundsMap.get(soundId).play();
        }
    }

    private void unloadAll() {
        // The cleanup is queued on the scene instead of run directly, so it happens on the update
        // thread between frames.
        this.mScene.postRunnable(new Runnable() {

            @Override
            public void run() {

                // All children are detached first, so nothing left in the scene draws from the
                // textures unloaded next.
                StoryActivity.this.mScene.detachChildren();
                // The array is sized to the list, so toArray fills it and returns it.
                Texture[] texturesToUnload = new Texture[StoryActivity.this.mTexturesLoaded.size()];
                StoryActivity.this.mEngine.getTextureManager().unloadTextures(
                        StoryActivity.this.mTexturesLoaded.toArray(texturesToUnload));
                StoryActivity.this.mEngine.getFontManager().clear();

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back unloads the story resources. The default back handling in super then runs as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.unloadAll();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResumeGame() {
        super.onResumeGame();
        // restoreMusic is only set by onPauseGame. The first resume therefore plays nothing, and
        // music starts only at step 1. Only the tracks that were playing at the pause come back,
        // through playMusic, so the music preference is respected.
        if (this.restoreMusic) {
            this.restoreMusic = false;
            if (this.restoreTheme) {
                this.playMusic(this.themeMusic);
            }
            if (this.restoreAmbient) {
                this.playMusic(this.ambientMusic);
            }
        }
    }

    @Override
    public void onPauseGame() {
        super.onPauseGame();
        // The next resume restarts, through playMusic, the tracks that are playing now.
        this.restoreMusic = true;
        // The null checks cover a pause that arrives before onLoadResources has created the music.
        // A track is paused instead of stopped, so the resume continues it from the same position.
        this.restoreTheme = this.themeMusic != null && this.themeMusic.isPlaying();
        this.restoreAmbient = this.ambientMusic != null && this.ambientMusic.isPlaying();
        if (this.restoreTheme) {
            this.themeMusic.pause();
        }
        if (this.restoreAmbient) {
            this.ambientMusic.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stopStory is true only after GameActivity has been started, so the story closes once the
        // game hides it. Pressing back in the game then skips the story.
        if (this.stopStory) {
            finish();
        }
    }

    private void finishStory() {

        // A second tap, or the timeline's last step after a tap, finds the story already finished.
        if (this.storyStep == 14) {
            return;
        }
        // Step 14 is set first, so no timeline branch can match again, even on frames that run
        // before the unload has happened.
        this.storyStep = 14;
        this.unloadAll();

        Intent intent = this.getIntent();
        // A "levelNumber" extra means the story was opened before a level, and the same number is
        // passed on to GameActivity. Because hasExtra was checked, the default 1 only applies if
        // the extra is not an int.
        if (intent.hasExtra("levelNumber")) {
            this.stopStory = true;
            int levelNumber = intent.getIntExtra("levelNumber", 1);

            Intent i = new Intent(this, GameActivity.class);
            i.putExtra("levelNumber", levelNumber);
            startActivityForResult(i, 0);
        } else {
            // Without a level the activity simply closes and returns to whatever opened it.
            finish();
        }

    }

}
