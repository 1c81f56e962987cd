/*
 * Runs the game's launcher screen: a centred logo is shown while the menu scene loads in the
 * background, and the menu replaces it once loading is done and at least SPLASH_DURATION seconds
 * have passed. Each start increments a launch counter in shared preferences, which decides whether
 * the rate prompt or a pending notification message appears after the menu shows. Dialog requests
 * from the menu scene and the startup check are all routed as message codes through
 * messageHandler. Builds that are not the free version run a license check on a worker thread and
 * cache a per-device hash so later starts can skip it.
 */
package com.lordalin.greedyspiders.free.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.lordalin.greedyspiders.free.R;
import com.lordalin.greedyspiders.free.adapters.StarsDBAdapter;
import com.lordalin.greedyspiders.free.andengine.MenuScene;
import com.lordalin.greedyspiders.free.enums.ScenarioName;
import com.lordalin.greedyspiders.free.utils.AsyncTaskLoader;
import com.lordalin.greedyspiders.free.utils.Constants;
import com.lordalin.greedyspiders.free.utils.IAsyncCallback;
import com.lordalin.greedyspiders.free.utils.NotificationService;
import com.lordalin.greedyspiders.free.utils.Tools;
import com.lordalin.greedyspiders.free.views.HelpScene;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Callback;
import org.anddev.andengine.util.MathUtils;

public class MenuActivity extends BaseGameActivity {
    
    // ===========================================================
    // Constants
    // ===========================================================
    public static int CAMERA_WIDTH;
    /**
     * Both camera dimensions come from the display in onLoadEngine and stay 0 until then; they are
     * public statics so other code can read the screen size.
     */
    public static int CAMERA_HEIGHT;
    /**
     * Codes handled by messageHandler; MSG_CHECK is only sent internally, while the other two also
     * arrive from the menu scene through dialogCallback.
     */
    private static final int MSG_CHECK = 0;
    public static final int MSG_SHOW_RESET_DIALOG = 1;
    public static final int MSG_CR_DIALOG = 2;
    /**
     * Minimum time in seconds the splash stays on screen, measured from startTime.
     */
    private final float SPLASH_DURATION = 2.5f;

    // ===========================================================
    // Fields
    // ===========================================================

    private Camera mCamera;
    private MenuScene mMenuScene;
    private TextureRegion mTexRegLogo;
    /**
     * Wall-clock milliseconds taken when onLoadScene starts building the splash.
     */
    private long startTime;
    /**
     * Created by a runnable on licenseHandler and dismissed by later runnables on the same
     * handler.
     */
    private ProgressDialog pd;
    private LicenseCheckerCallback mLicenseCheckerCallback;
    private LicenseChecker mChecker; 
    private Handler licenseHandler;
    /**
     * Launch count after this start's increment; a multiple of three triggers the rate prompt.
     */
    private int counter;
    private boolean showRateMessage;


    
    // ===========================================================
    // Engine  
    // ===========================================================

    @Override
    public Engine onLoadEngine() {
        
        // Created during setup on the activity's thread, so runnables posted from the license
        // thread run there, where dialogs can be shown.
        licenseHandler = new Handler();
        mLicenseCheckerCallback = new MyLicenseCheckerCallback();
    	Tools.density = getResources().getDisplayMetrics().density;
        
        Display display    = getWindowManager().getDefaultDisplay(); 
        CAMERA_WIDTH       = display.getWidth();
        CAMERA_HEIGHT      = display.getHeight();
        
        TextureRegionFactory.setCreateTextureRegionBuffersManaged(true);
        
        mCamera          = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        // Camera and ratio policy both use the full display size, so the display's own aspect
        // ratio is kept.
        EngineOptions mEO = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera).setNeedsMusic(true).setNeedsSound(true);
        
        mEO.getRenderOptions().disableExtensionVertexBufferObjects();
        // Touch events are handed to the engine's update thread rather than processed on the input
        // thread.
        mEO.getTouchOptions().enableRunOnUpdateThread();
        
        // Runs once per engine load, so each start of the activity counts as one play.
        counterNotification();
        return new Engine(mEO);
    }

    
    // ===========================================================
    // Notification Service, ratemessage, etc 
    // ===========================================================
    private void counterNotification(){
    	
    	SharedPreferences prefs = getSharedPreferences("GreedySpidersPrefs",MODE_PRIVATE);
    	this.showRateMessage = prefs.getBoolean("showRateMessage", true);//Show by default.
    	this.counter = prefs.getInt("counterPlayed", 0);
    	// The incremented value is committed before the notification service sees it. Example: a
    	// stored 2 becomes 3 on this start, and checkMessages later finds 3 % 3 == 0.
    	prefs.edit().putInt("counterPlayed", ++counter).commit();
    	NotificationService.runNotificationService(counter, this);
    }

    /**
     * Shows the rate message every third start,
     * otherwise any pending notification message.
     */
	private void checkMessages() {
		//sleep for half sec so menu scene setup begins
		try {
			// This runs on the thread messageHandler is bound to, so the pause holds that thread
			// for 500 ms before any dialog is built.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		//show proper dialog
		if	(counter % 3 == 0 && this.showRateMessage){
    		showRateMessage();
    	}
    	else if(NotificationService.notificationData!=null){
    		NotificationService.proccessNotificationMessage(NotificationService.notificationData, this);
    	}
		
	}

	private void showRateMessage(){
		
		final SharedPreferences prefs = getSharedPreferences("GreedySpidersPrefs",MODE_PRIVATE);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		
		dialogBuilder.setTitle(R.string.rate_title);
		dialogBuilder.setMessage(R.string.rate_message);
		// Both "yes" and "no" store false so the prompt never returns; "later" stores nothing, so
		// it comes back at the next multiple of three.
		dialogBuilder.setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Market link built from this app's own package name.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goToMarket);
				prefs.edit().putBoolean("showRateMessage",false).commit();
			}
		});
		
		dialogBuilder.setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean("showRateMessage",false).commit();
				return;
			}
		});
		dialogBuilder.setNeutralButton(R.string.rate_later, null);
		dialogBuilder.show();
	}

    // ===========================================================
    // Resources 
    // ===========================================================
    
    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onLoadResources() {
    	// Each side is rounded up to a power of two; for example, if 600 dip converts to 900
    	// pixels the width becomes 1024. The logo is placed at the texture's top-left corner.
    	Texture mTexture = new Texture(MathUtils.nextPowerOfTwo(Tools.dipToPixel(600.0f)), MathUtils.nextPowerOfTwo(Tools.dipToPixel(320.0f)), TextureOptions.BILINEAR); 
		mTexRegLogo = TextureRegionFactory.createFromResource(mTexture, this, R.drawable.logo_lordalin, 0, 0);
		mEngine.getTextureManager().loadTexture(mTexture);
    }
    
    // ===========================================================
    // Scene 
    // ===========================================================

    @Override
    public Scene onLoadScene() {
    	startTime = System.currentTimeMillis();
        
        final Scene    splashScene = new Scene();
        // Centres the logo using integer halves: an 800-wide display and a 512-wide region give x
        // = 400 - 256 = 144.
        final Sprite   spriteLogo  = new Sprite(CAMERA_WIDTH / 2 - mTexRegLogo.getWidth() / 2, CAMERA_HEIGHT / 2 - mTexRegLogo.getHeight() / 2, mTexRegLogo);
        
        splashScene.attachChild(spriteLogo);
        
        // The scene object is built now, but its resources are loaded by workToDo through
        // AsyncTaskLoader, and scene building happens in onComplete after that work.
        mMenuScene = new MenuScene(mEngine, getApplicationContext());
        IAsyncCallback callback = new IAsyncCallback() {
			public void workToDo() {
				mMenuScene.onLoadResources();
				
			}

			public void onComplete() {
				mMenuScene.onLoadScene();
				mMenuScene.onLoadComplete();

				//After finishing loading resources, wait until min duration time is reached until displaying the menu
				long currTime = System.currentTimeMillis();
				// Example: loading ends 1.2 s after startTime, so a one-shot 1.3 s timer shows the
				// menu; at 3 s it is shown immediately.
				float difTime = (currTime - startTime) / 1000f;
				if (difTime >= SPLASH_DURATION){
					showMenuScene();
				}
				else{
					float remainingTime = SPLASH_DURATION - difTime;
					mEngine.registerUpdateHandler(new TimerHandler(remainingTime, new ITimerCallback() {
						public void onTimePassed(final TimerHandler pTimerHandler) {
						   showMenuScene();
						}
					}));
				}
			}
        };
        new AsyncTaskLoader().execute(callback);
        
    	// Activities requested by the menu scene use request code 0; their results come back
    	// through onActivityResult.
    	mMenuScene.intentCallback = new Callback<Intent>() {
			@Override
			public void onCallback(Intent pIntent) {
				startActivityForResult(pIntent, 0);
			}
		};
		
    	mMenuScene.dialogCallback = new Callback<Integer>(){
			@Override
			public void onCallback(Integer pMsgValue) {
				// The Integer is unboxed for comparison; any value other than the two dialog codes
				// is ignored.
				if (pMsgValue == MSG_SHOW_RESET_DIALOG) {
					sendMsgResetDialog();
				}
				else if(pMsgValue == MSG_CR_DIALOG){
					sendMsgCopyrightDialog();
				}
			}
    	};
        
    	return splashScene;
    }



	/**
	 * Dialogs are requested through messageHandler so they are built on the thread it belongs to
	 * rather than on the caller's.
	 */
	public void sendMsgResetDialog(){
		messageHandler.sendEmptyMessage(MSG_SHOW_RESET_DIALOG);

	}
	
	public void sendMsgCopyrightDialog(){
		messageHandler.sendEmptyMessage(MSG_CR_DIALOG);
	}
	
    /**
     * Created in a field initializer, so it is bound to the thread constructing the activity;
     * overriding dispatchMessage handles every message directly, and unknown codes do nothing.
     */
    private Handler messageHandler = new Handler() {

		@Override
	    public void dispatchMessage(Message msg) {
	    	// Handler to call messages
	        if (msg.what == MSG_CHECK) {      
	        	checkMessages();
	        }
	        else if(msg.what == MSG_SHOW_RESET_DIALOG) {
				showResetGameDialog();
			}
	        else if(msg.what == MSG_CR_DIALOG){
	        	showCRDialog();
	        }
	    }
	  };

	  
	/**
	 * Not cancelable, so the user must pick; only "yes" resets progress.
	 */
	private void showResetGameDialog(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String confirmResetGame = this.getString(R.string.confirm_reset_game);
		builder.setTitle(getString(R.string.reset_game));
		builder.setMessage(confirmResetGame)
		       .setCancelable(false)
		       .setPositiveButton(this.getString(R.string.yes), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                resetGame();
		           }
		       })
		       .setNegativeButton(this.getString(R.string.no), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                return;
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void showCRDialog(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The inflated view is kept so its text can be filled after the dialog is created.
		final View layout = View.inflate(this, R.layout.cr_dialog, null);
		
  		builder.setView(layout);
  		builder.setTitle(this.getString(R.string.copyright_title));
  		builder.setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
  			public void onClick(DialogInterface dialog, int id) {
  				return;
  			}
  		});
  		final AlertDialog alert = builder.create();
  		TextView crText = layout.findViewById(R.id.cr_text);
  		crText.setText(getString(R.string.cr_text));
  		alert.show();
	}
	
	
	/**
	 * Clears star records, each scenario's last page, each help flag and the last tip number in
	 * one commit; the launch counter, rate flag and cached license hash are kept.
	 */
	private void resetGame() {

		StarsDBAdapter mStarsDBA = StarsDBAdapter.getInstance(this);
		mStarsDBA.deleteAll();

		SharedPreferences prefs = getSharedPreferences("GreedySpidersPrefs", MODE_PRIVATE); 
		SharedPreferences.Editor editorPrefs = prefs.edit(); 
		for (ScenarioName scenarioName : ScenarioName.values()) {
 			// Key is the scenario key followed by "_last_page".
 			editorPrefs.remove(scenarioName.getKey() + "_last_page"); 
 		}
		
		for (HelpScene.HelpKeys helpKey : HelpScene.HelpKeys.values()) {
 			editorPrefs.remove(helpKey.mPrefKey); 
 		}
 		
		editorPrefs.remove("lastTipNumber");
		editorPrefs.commit();
	}
	  
    // ===========================================================
    // Scenes .....
    // ===========================================================

    private void showMenuScene(){
    	// Called from the loader's onComplete or from the splash timer. The scene is swapped in
    	// first, then the license check (non-free builds only), then MSG_CHECK is queued so the
    	// startup dialogs follow.
    	mEngine.setScene(mMenuScene);
    	if( ! Tools.isFreeVersion(this)){
	    	this.validateLicense();
    	}
    	mMenuScene.restoreMusic();//Restore music, because it was stopped on pause.
    	messageHandler.sendEmptyMessage(MSG_CHECK);
    }
    
    
    // ===========================================================
    // License management
    // ===========================================================

    
    private void validateLicense(){
    	
    	boolean validated=false;
    	
    	String androidId = Tools.getAndroidId(this);
    	String hash = Tools.MD5(androidId + "1912");
    	
    	// The network check is skipped only when allow() has earlier stored this same hash for
    	// this device.
    	validated = hash.equals(getSharedPreferences("GreedySpidersPrefs",MODE_PRIVATE).getString("validCopyKey", ""));
    	
    	if(!validated){
	    	licenseHandler.post(new Runnable(){
	    		public void run(){
	    			// Indeterminate and not cancelable, so the user waits until a license result
	    			// dismisses it.
	    			pd = ProgressDialog.show(MenuActivity.this, "",getString(R.string.validating), true, false);
	    		}
	    	});  
	    	
	        //Call license checker ....
	        Thread thread = new Thread() { 
	            public void run(){                  
                              	// Built and started on a worker thread; its answer reaches
                              	// MyLicenseCheckerCallback, which posts every UI step back through
                              	// licenseHandler.
                              	mChecker = new LicenseChecker(MenuActivity.this,new ServerManagedPolicy(MenuActivity.this, new AESObfuscator(Constants.SALT, getPackageName(), Tools.getAndroidId(MenuActivity.this))),"MIIBIjANBgkqhkiG9w0HQJQXVXBSCB7SGHHKNrVHOCIOus5oSmiqaf7Mbl2vsaHTNQeSHw9enhmuc/JUZ3+QV4su2oS4W4n0cIZxJClyEIIWaEVLkoi/WLwqGZYKV7qGi1s1lq3VmPsl3cVLFnNEnMiyk92GqfeTgtrxd+MhC4TUYro7aC2u0JT2C7WN2gzulA6fgcp48RjeQNsCigkNrVg7AMZktv8PNaQAntz3UWpm8+7Jz6PcaBABcMT1EIXsd2S3CKaF2KVx6VpDjhTvdQX1hMHyfMlRWV1FLjlPeVZENk7wlvun/YTh6SX8HbDucpYud+fNkuhEWfbYBpG2wJmVFuNUDoToL0bXucJhz1fvCfv9rcbK+XA2kpHXvLt9hgVJBIUM");
                              	mChecker.checkAccess(mLicenseCheckerCallback);	                    
	            }
	        };
	        thread.start();
    	}
    }
    
    /**
     * allow() caches the device hash and closes the progress dialog, dontAllow() shows a blocking
     * dialog, and applicationError logs the code and then takes the dontAllow path. The
     * isFinishing checks skip UI work once the activity is closing.
     */
    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {

		@Override
		public void allow() {
			if (isFinishing()) {
				return;
			}
			String androidId = Tools.getAndroidId(MenuActivity.this);
			String hash = Tools.MD5(androidId + "1912");
			SharedPreferences prefs = getSharedPreferences("GreedySpidersPrefs", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("validCopyKey", hash);
			editor.commit();
			dismissProgressDialog();
		}

		@Override
		public void dontAllow() {
			if (isFinishing()) {
                return;
            }
    		displayNotAllowResult();
		}

		@Override
		public void applicationError(ApplicationErrorCode errorCode) {
			Log.d("Licence Error", errorCode.toString());
			dontAllow();
		}
    }    
    
	private void dismissProgressDialog(){
		// The runnable that shows pd was posted to this handler before the checker thread started,
		// so it runs before this dismissal.
		licenseHandler.post(new Runnable(){
    		public void run(){
    			pd.dismiss();
    		}
    	});
	}

    private void displayNotAllowResult(){
    	licenseHandler.post(new Runnable(){
    		public void run(){
    			pd.dismiss();
    			
    			// Returning false from onSearchRequested keeps the search key from acting, and
    			// with setCancelable(false) the dialog cannot be closed, blocking the game.
    			Dialog dialog = new Dialog(MenuActivity.this) { 
    		         @Override 
    		         public boolean onSearchRequested (){ 
    		           return false; 
    		         } 
    			};
    			
    			dialog.setTitle(MenuActivity.this.getString(R.string.invalid_copy));
    			View v = View.inflate(MenuActivity.this, R.layout.invalid_copy_dialog, null);
    			dialog.setContentView(v);
    			dialog.setCancelable(false);
    			dialog.show();
    			
    		}
    	});
    	
    }
    
    /*
     * Close app from close application button.
     */
    public void closeApp(View v){
    	// Takes a View so it can serve as a button click handler.
    	finishGame();
    }
    
    // ===========================================================
    // KeyPress
    // ===========================================================

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The menu scene gets the key first; a non-null result is returned unchanged, and null
    	// means it did not handle the key.
    	Boolean result = mMenuScene.onKeyPressed(keyCode);
    	boolean ret;
    	
    	if (result != null){
    		ret = result;
    	}
    	else if (mEngine.getScene() == mMenuScene && keyCode == KeyEvent.KEYCODE_BACK){
    		
    		AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
    		exitDialog.setTitle(this.getString(R.string.quit));
    		exitDialog.setMessage(this.getString(R.string.quit_message));
    		exitDialog.setPositiveButton(this.getString(R.string.yes), new DialogInterface.OnClickListener() {
    			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finishGame();					
				}
    		});
    		exitDialog.setNegativeButton(this.getString(R.string.no), null);
    		exitDialog.show();
    		
    		// Returning false reports the back key as unhandled even though the quit dialog is now
    		// shown.
    		ret = false;
    	}
    	else{
    		ret = super.onKeyDown(keyCode, event);
    	}
    	return ret;
    }
    
    
    // ===========================================================
    // Android Activities
    // ===========================================================
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// mMenuScene is null if a result arrives before onLoadScene has run; the request code is
    	// ignored.
    	if (mMenuScene != null){
    		mMenuScene.onActivityResult(resultCode);
    	}
    }
    
    @Override
    public void onResumeGame() {
    	super.onResumeGame();    	
    	mMenuScene.restoreMusicAndSounds(); 
    }
    
    @Override
    public void onPauseGame() {
    	super.onPauseGame();
    	// Music is paused only while it is playing; showMenuScene and onResumeGame restore it
    	// later.
    	if(mMenuScene != null && mMenuScene.themeMusic != null && mMenuScene.themeMusic.isPlaying()){
    		  mMenuScene.themeMusic.pause();
    	}
    }

    private void finishGame() {
    	this.finish();
    	// After finish, the process is killed outright, so nothing queued after this call runs.
    	android.os.Process.killProcess(android.os.Process.myPid());        
    } 
    
    @Override
    protected void onDestroy() {
		System.runFinalizersOnExit(true);
		System.exit(0);
    	
        super.onDestroy();
    }

    
}
