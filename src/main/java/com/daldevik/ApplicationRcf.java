/*
 * Holds process-wide state that is created once when the application starts: the application
 * context, four typefaces loaded from bundled font assets, and a version string read from the
 * package manager. Everything lives in static fields, so any class can reach it through the static
 * getters without a reference to the Application. Each getter returns null until onCreate has run.
 */
package com.daldevik;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.Locale;

public class ApplicationRcf extends Application {

    private static Context mContext;

    private static Typeface mTypefaceNormal, mTypefaceBold;
    private static Typeface mSystemTypefaceNormal, mSystemTypefaceBold;

    private static String mVersion;

   /**
    * These flags are compile-time constants, so code that branches on them is fixed at build time
    * and cannot be switched at run time.
    */
   public static final boolean DEBUG = true;
	public static final boolean LOG = true;
	public static final boolean ERROR = true;
	
	public static final boolean RECEIVED = false;
	public static final boolean SENT = true;
    
    public static final boolean M08_OFFLINE = false;
	
    @Override
    public void onCreate() {

        super.onCreate();

        mContext = getApplicationContext();

        mTypefaceNormal = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");

        mTypefaceBold = Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf");

        mSystemTypefaceNormal = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue.ttf");

        mSystemTypefaceBold = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue-Bold.ttf");
        
        // This fallback stays in place if the package lookup below fails, so getVersion never
        // returns null after onCreate has run.
        mVersion = "?";
        
        try {
        	
			PackageInfo pkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			mVersion = String.format(Locale.getDefault(), "%1$s build %2$d", pkgInfo.versionName, pkgInfo.versionCode);
			
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			
		}
        
    }

    public static Context getContext() {

        return mContext;

    }
    
    public static Typeface getTypefaceNormal() {

        return mTypefaceNormal;

    }

    public static Typeface getTypefaceBold() {

        return mTypefaceBold;

    }
    
    public static Typeface getSystemTypefaceNormal() {

        return mSystemTypefaceNormal;

    }

    public static Typeface getSystemTypefaceBold() {

        return mSystemTypefaceBold;

    }
    
    public static String getVersion() {
    	
    	return mVersion;
    	
    }
    
    /**
     * Queries the package manager on every call instead of using the cached value, and formats
     * with Locale.US so digits stay ASCII whatever the device locale; versionName 2.0 with
     * versionCode 15 gives "2.0 build 15".
     */
    public static String getVersionText() {
    	
    	PackageInfo pkgInfo = null;

		try {
			pkgInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		return String.format(Locale.US, "%1$s build %2$d", pkgInfo.versionName, pkgInfo.versionCode);
		
    }
    
}
