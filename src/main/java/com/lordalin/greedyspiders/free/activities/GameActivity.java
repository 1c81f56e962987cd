/*
 * Shows a landscape play screen with one line of text naming the level passed in the launching
 * intent. onLoadEngine sizes the camera to the display and stores that size in static fields,
 * onLoadResources builds and registers the bold white font, and onLoadScene uses both to place the
 * text, so the engine must call them in that order.
 */
package com.lordalin.greedyspiders.free.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Display;

import com.lordalin.greedyspiders.free.R;
import com.lordalin.greedyspiders.free.andengine.SceneManager;
import com.lordalin.greedyspiders.free.utils.Tools;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;

/**
 * The play screen the story hands over to: shows the level it was started with (extra
 * "levelNumber"). Back returns to the caller.
 */
public class GameActivity extends SceneManager {

    /**
     * Zero until onLoadEngine reads the display, and onLoadScene relies on it being set by then.
     */
    private static int CAMERA_WIDTH = 0;
    private static int CAMERA_HEIGHT = 0;

    private Font mFont;

    public Engine onLoadEngine() {
        Display display = getWindowManager().getDefaultDisplay();
        CAMERA_WIDTH = display.getWidth();
        CAMERA_HEIGHT = display.getHeight();

        Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        // The camera and the ratio policy both take the display's size, so scene coordinates
        // follow the display's pixel dimensions.
        return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
                new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera));
    }

    public void onLoadResources() {
        Texture fontTexture = new Texture(256, 256, TextureOptions.BILINEAR);
        this.mFont = new Font(fontTexture, Typeface.DEFAULT_BOLD, Tools.dipToPixel(32), true, Color.WHITE);
        // The texture and the font are both registered with the engine's managers here, which must
        // happen before the Text in onLoadScene can draw glyphs.
        this.mEngine.getTextureManager().loadTexture(fontTexture);
        this.mEngine.getFontManager().loadFont(this.mFont);
    }

    public Scene onLoadScene() {
        Scene scene = new Scene();
        // Falls back to level 1 when the intent carries no levelNumber extra.
        int levelNumber = this.getIntent().getIntExtra("levelNumber", 1);
        // The text sits 20 dip from the left and is centred vertically. With a 480 px high display
        // and a 40 px line height, y = 240 - 20 = 220.
        scene.attachChild(new Text(Tools.dipToPixel(20), CAMERA_HEIGHT / 2 - this.mFont.getLineHeight() / 2, this.mFont,
                this.getString(R.string.level) + " " + levelNumber));
        return scene;
    }

    public void onLoadComplete() {
    }
}
