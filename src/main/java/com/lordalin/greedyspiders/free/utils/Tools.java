package com.lordalin.greedyspiders.free.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.util.Pair;
import android.view.KeyEvent;

import com.lordalin.greedyspiders.free.andengine.DPadSprite;
import com.lordalin.greedyspiders.free.andengine.SceneManager;
import com.lordalin.greedyspiders.free.enums.Provider;
import com.lordalin.greedyspiders.free.enums.ScenarioName;
import com.lordalin.greedyspiders.free.model.Level;
import com.lordalin.greedyspiders.free.model.LevelsHandler;
import com.lordalin.greedyspiders.free.model.Mocean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Screen density helpers and miscellaneous utilities for the game.
 */
public class Tools {
	
	public static final int BASE_HEIGHT = 320;
	
	public static boolean isUsingDPad = false;
	
	public static float LOWDEF_DENSITY = 1.0f;
	public static float HIDEF_DENSITY =2.0f;
	
	public static float density = LOWDEF_DENSITY;
	public static float tabletFactor = 1.0f;

    public static String assetBaseDpi = "";

    public static float dipFloatToPixel(float dips) {
        // With density 2.0, 10 dips become 20 pixels. The int variants round to the nearest value.
        return density * dips;
    }

    public static int dipToPixel(float dips){
        return Math.round(density * dips);
    }

    public static int floatToDip(float pixels) {
        return Math.round(pixels / density);
    }

    public static float getMaxZoomFactor(final float pScreenWidth, final float pScreenHeight, final float pBoundX, final float pBoundY) {
        final float zoomFactorX = pScreenWidth / pBoundX;
        final float zoomFactorY = pScreenHeight / pBoundY;
        float zoomFactor;
        // The smaller ratio is used so the whole bound fits on screen, e.g. 480x320 over 960x480
        // gives 0.5 rather than 0.667.
        if (zoomFactorX < zoomFactorY) {
             zoomFactor = zoomFactorX;
        }
        else {
             zoomFactor = zoomFactorY;
        }
        return zoomFactor;
    }

    public static int getLevelsPerPage(final String pKey) {
        // The three pack scenarios show 10 levels per page, all others 16. This is the same set
        // that isPackExtension checks.
        return (ScenarioName.CANDY_FEAST.getKey().equals(pKey)||ScenarioName.SILENT_NIGHT.getKey().equals(pKey)||ScenarioName.MIXED_MEAL.getKey().equals(pKey)) ? 10 : 16;
    }
	
	/**
	 * Rounds up to next power of two
	 * @param x
	 * @return
	 */
	public static int roundUpToNextPowerOfTwo(int x) {
	    // Smears the highest set bit of x - 1 into all lower bits, so adding one gives the next
	    // power of two, e.g. 5 -> 4 -> 7 -> 8. An exact power returns itself (8 -> 7 -> 8), 0
	    // returns 0, and results fit an int only for x up to 2^30.
	    x = x - 1;
	    x = x | (x >> 1);
	    x = x | (x >> 2);
	    x = x | (x >> 4);
	    x = x | (x >> 8);
	    x = x | (x >>16);
	    return x + 1;
	}
	
	/**
	 * Parses a level from an XML file.
	 * @param pCtx
	 * @param pFile
	 * @return
	 */
	public static Level parseLevelFromFile(Context pCtx, File pFile){
	    Level level = null;
	    /* Open the file we want to load the xml-data from. */
	    try	(FileInputStream fis = new FileInputStream(pFile)) {
	        InputSource is = new InputSource(fis);
	        
	        /* Get a SAXParser from the SAXPArserFactory. */
	        SAXParserFactory spf = SAXParserFactory.newInstance();
	        SAXParser sp = spf.newSAXParser();
	        
	        /* Get the XMLReader of the SAXParser we created. */
	        XMLReader xr = sp.getXMLReader();
	        /* Create a new ContentHandler and apply it to the XML-Reader*/
	        LevelXMLHandler xmlHandler = new LevelXMLHandler(pCtx);
	        xr.setContentHandler(xmlHandler);
	        
	        xr.parse(is);
	        level = xmlHandler.level;
	    }
	    catch (Exception e)	{
	    	// Any I/O or parse failure yields null. On success the result is whatever the handler
	    	// set, which may itself be null.
	    	level = null;
	    }
	    return level;
	}
	
	/**
	 * Returns the string which has the greatest number of char's in an array of strings.
	 * @param lines
	 * @return
	 */
	public static String getMaxLengthInArray(String[] lines) {
		int count = 0;
		int length = 0;
		int chosen = -1;
		for(String line : lines){
			// Strict comparison keeps the first of equally long lines. An empty array, or one with
			// only empty strings, returns "".
			if (line.length() > length){
				length = line.length();
				chosen = count;
			}
			count++;
		}
		return chosen > -1 ? lines[chosen] : "";
	}
	
	/**
	 * Splits the lines of text and builds entities for each line with a spacing.
	 * @param pX
	 * @param pY
	 * @param pFont
	 * @param pText
	 * @param pLineSpacing
	 * @return
	 */
	public static Entity makeSpacingText(float pX, float pY, Font pFont, String pText, float pLineSpacing) {
		Entity text = new Entity();
		String[] lines = StringUtils.split(pText, '\n');
		int count = 0;
		for (String line : lines) {
			// Line n sits at pY + n * (lineHeight + spacing), e.g. height 20 and spacing 4 give
			// pY, pY+24, pY+48.
			final float nY = pY + (pFont.getLineHeight() + pLineSpacing) * count;
	        Text line_text = new Text(pX, nY, pFont, line);
			text.attachChild(line_text);
			count++;
		}
		return text;
	}
	
	/**
	 * Returns String from InputStream.
	 * @param is
	 * @return
	 * @throws IOException
	 */
    public static String convertStreamToString(InputStream is) throws IOException {
        if (is != null) {
            final StringBuilder sb = new StringBuilder();
            try {
                String line;
                final BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                // readLine drops line terminators, so lines are joined with no separator.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                // The stream is closed even when reading fails. A null stream gives "".
                is.close();
            }
            return sb.toString();
        } else {
            return "";
        }
    }
    
   /*
    * Returns the system android id, or, when it is unavailable,
    * a random id that is kept in the shared prefs
    */
    public static String getAndroidId(Activity pInstance){
    	String androidId = null;
    	try {
			androidId = Settings.System.getString(pInstance.getContentResolver(), Settings.System.ANDROID_ID);
    	} catch(Exception ex) {}
		if (androidId == null || androidId.equals("")) {
			SharedPreferences prefs = pInstance.getSharedPreferences("GreedySpidersPrefs", Context.MODE_PRIVATE);
			// The random default is only kept when no id is stored yet, so the same id is returned
			// on later calls.
			String stored = prefs.getString("androidId", generateRandom(20));
			prefs.edit().putString("androidId", stored).commit();
			androidId = stored;
		}
		return androidId;
	}
	
	/**
	 * Generates a random string.
	 * @param n
	 * @return
	 */
	private static String generateRandom(int n){
		char[] result = new char[n];
		for (int i = 0; i < n; i++) {
			int ch;
			// A character class is picked first, each with one third chance, then a character
			// within it.
			switch ((int) (Math.random() * 3)) {
			case 0:
				ch = '0' + ((int) (Math.random() * 10));
				break;
			case 1:
				ch = 'a' + ((int) (Math.random() * 26));
				break;
			case 2:
				ch = 'A' + ((int) (Math.random() * 26));
				break;
			default:
				ch = 'A' + ((int) (Math.random() * 26));
			}
			result[i] = (char) ch;
		}
		return new String(result);
	}
	
	/**
	 * Returns the client's version name
	 * @return
	 */
	public static String getVersionName(PackageManager packageManager, Context ctx){
        String versionName = "";
        try {
                PackageInfo pInfo = packageManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                versionName = pInfo.versionName;
        } catch (NameNotFoundException e) {
        }
        return versionName;
	}
	
	/**
	 * Returns the client's version code
	 * @return
	 */
	public static int getVersionCode(PackageManager packageManager, Context ctx){
        int versionCode = 0;
        try {
                PackageInfo pInfo = packageManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                versionCode = pInfo.versionCode;
        } catch (NameNotFoundException e) {
        }
        
        return versionCode;
	}
	
	/**
	 * Determines if the client is using GreedySpiders for free or not.
	 * @param ctx
	 * @return
	 */
	public static boolean isFreeVersion(Context ctx) {
		// Matches "free" anywhere in the package name.
		return ctx.getPackageName().contains("free");
	}
	
	/**
	 * Returns the MD5 digest of the input text as a hexadecimal string
	 * @param text
	 * @return
	 */
	public static String MD5(String text) {
		String md = null;
		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			// ISO-8859-1 encodes every char as one byte, so text.length() equals the byte count
			// passed here.
			digester.update(text.getBytes("iso-8859-1"), 0, text.length());
			md = convertToHex(digester.digest());
		} catch (Exception ex) {
		}
		return md;
	}

	/**
	 * Converts digest to Hexadecimal sequence
	 * @param data
	 * @return
	 */
	private static String convertToHex(byte[] data) {
	    StringBuffer buf = new StringBuffer();
	    for (int i = 0; i < data.length; i++) {
	        // The byte is sign-extended to int before the shift, so the mask is what keeps the
	        // high nibble in 0..15. Each byte yields two digits, high nibble first, e.g. 0xAB ->
	        // "ab", so a 16-byte digest gives 32 characters.
	        int halfbyte = (data[i] >>> 4) & 0x0F;
	        int two_halfs = 0;
	        do {
	            if ((0 <= halfbyte) && (halfbyte <= 9))
	                buf.append((char) ('0' + halfbyte));
	            else
	                buf.append((char) ('a' + (halfbyte - 10)));
	            halfbyte = data[i] & 0x0F;
	        } while(two_halfs++ < 1);
	    }
	    return buf.toString();
	} 

	/**
	 * Returns the android id provided by the unit
	 * @return
	 */
	public static String getAndroidId(final Context pCtx){
		// Stays empty only when the lookup throws. Unlike the Activity overload, there is no
		// random fallback here.
		String androidId = "";
		try {
			androidId = Settings.System.getString(pCtx.getContentResolver(), Settings.System.ANDROID_ID);
    	}  catch(Exception ex) {
    	}
		return androidId;
	}
	
	/**
	 * Determines if it's a special level pack or not.
	 * @return
	 */
	public static boolean isPackExtension(){
		return 	ScenarioName.CANDY_FEAST.getKey().equals(LevelsHandler.currentKeyScenario) || 
				ScenarioName.SILENT_NIGHT.getKey().equals(LevelsHandler.currentKeyScenario) ||
				ScenarioName.MIXED_MEAL.getKey().equals(LevelsHandler.currentKeyScenario);
	}
	
	/**
	 * Sets a color on a sprite.
	 * @param pSprite
	 * @param pColor
	 */
	public static void setColor(BaseSprite pSprite, int pColor){
		// Alpha is ignored, and each channel is scaled to 0..1, e.g. 0xFF8000 gives 1, about
		// 0.502, and 0.
		pSprite.setColor(Color.red(pColor)/255f,
				Color.green(pColor)/255f,
				Color.blue(pColor)/255f);
	}
	
	/**
	 * Determines if the key was a button associated to the DPad or not.
	 * @param keyCode
	 * @return
	 */
	public static boolean isUsingDPad(int keyCode){
		return 	keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
				keyCode == KeyEvent.KEYCODE_DPAD_UP ||
				keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
				keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
				keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
	}
	
    /**
     * Greedy Spiders 2 URI
     * @param ctx
     * @return
     */
    public static Uri getUriForGS2(Context ctx) {
    	String strUri = "";
    	Provider provider = Configuration.provider;
    	// Any other provider leaves the string empty, so an empty Uri is returned.
    	if (provider == Provider.ANDROID_MARKET)
    		strUri = "market://details?id=com.lordalin.greedyspiders2.free";
    	else if (provider == Provider.AMAZON_APPSTORE)
    		strUri = "http://www.amazon.com/gp/mas/dl/android?p=com.lordalin.greedyspiders2.free";
    	return Uri.parse(strUri);
    }
    
    /**
     * GreedySpiders Smash URI
     * @param ctx
     * @return
     */
    public static Uri getUriForGSSmash(Context ctx) {
    	String strUri = "";
    	Provider provider = Configuration.provider;
    	if (provider == Provider.ANDROID_MARKET)
    		strUri = "market://details?id=com.lordalin.greedyspiders.smash.free";
    	else if (provider == Provider.AMAZON_APPSTORE)
    		strUri = "http://www.amazon.com/gp/mas/dl/android?p=com.lordalin.greedyspiders.smash.free";
    	return Uri.parse(strUri);
    }
    
    /**
     * Moves the selection within the matrix according to the DPad key,
     * skipping empty cells, or fires the selected callback on center.
     * @return the new selection
     */
    public static Pair<Integer, Integer> moveIntoMatrix(int keyCode, final DPadSprite[][] pMatrix, int pSelI, int pSelJ){
    	// Rows and columns wrap around, and the do-while keeps stepping past null cells. At least
    	// one non-null cell must be reachable along the move, or the loop never ends.
    	if (pMatrix!=null){
		   if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
			  do {
				pSelI = pSelI < pMatrix.length -1 ? pSelI + 1 : 0;
				// Rows may have different lengths, so the column is clamped into the new row
				// before it is tested.
				pSelJ = MathUtils.bringToBounds(0, pMatrix[pSelI].length - 1, pSelJ);
			  } while (pMatrix[pSelI][pSelJ] == null);
		   } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP){
			   do {
				  pSelI = pSelI > 0 ? pSelI - 1 : pMatrix.length - 1;
				  pSelJ = MathUtils.bringToBounds(0, pMatrix[pSelI].length - 1, pSelJ);
			   } while (pMatrix[pSelI][pSelJ] == null);
		   } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
			   do {
				 pSelJ = pSelJ < pMatrix[pSelI].length - 1 ? pSelJ + 1 : 0;
			   } while (pMatrix[pSelI][pSelJ] == null);
		   } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
			   do {
				 pSelJ = pSelJ > 0 ? pSelJ - 1 : pMatrix[pSelI].length - 1;
			   } while (pMatrix[pSelI][pSelJ] == null);
		   } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
			   // Center assumes the current selection points at a non-null cell.
			   if (pMatrix[pSelI][pSelJ].mCallback != null)
				   pMatrix[pSelI][pSelJ].mCallback.onCallback(pMatrix[pSelI][pSelJ].mSprite);
		   }
    	}
    	// A null matrix or any other key returns the selection unchanged.
    	return new Pair<Integer, Integer>(pSelI, pSelJ);
    }
	
	/**
	 * Returns a set of Mocean providers.
	 * @return
	 */
	public static ArrayList<Mocean> getMoceanProviders(final SceneManager scmgr) {
		SharedPreferences preferences = scmgr.getSharedPreferences("GreedySpidersPrefs", Activity.MODE_PRIVATE);
		String mocean_priority = preferences.getString("mocean_priority", null);
		JSONArray jsonArray = null;
		// A missing or unparsable preference falls back to a single default provider with site and
		// zone id 0.
		try	{ jsonArray = new JSONArray(mocean_priority); }
		catch (Exception e) {
			try	{ jsonArray = new JSONArray("[{\"name\":\"default_provider\",\"site_id\":0,\"zone_id\":0}]"); }
			catch (Exception ex){}
		}
		ArrayList<Mocean> provs = new ArrayList<Mocean>();
		for (int i = 0; i < jsonArray.length() ; i++){	
			try	{
				JSONObject obj = jsonArray.getJSONObject(i);
				int siteid = obj.getInt("site_id");
				int zoneid = obj.getInt("zone_id");
				String name = obj.getString("name");
				Mocean mocean = new Mocean(name, siteid, zoneid);
				provs.add(mocean);
			} catch (Exception e){}
		}
		return provs;
	}

    public static boolean isTablet(SceneManager ctx){
        // Both large and xlarge layouts count as tablets.
        return isXLarge(ctx) || isLarge(ctx);
    }

    public static boolean isXLarge(SceneManager pCtx){
        // The mask keeps only the screen-size bits of screenLayout before comparing.
        return (pCtx.getResources().getConfiguration().screenLayout
                & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static boolean isLarge(SceneManager pCtx){
        return  (pCtx.getResources().getConfiguration().screenLayout
                & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
