/*
 * Stores one integer run count in a private SharedPreferences file through a static setter and
 * getter. Both treat a null Context as a no-op: the setter returns false and the getter returns 0.
 */
package com.drasato.health.ifitness.firstaid;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig{
	
	private static final String PREF_FILE_NAME ="app_config_file";
	private static final String KEY_RUN_COUNT="KEY_RUN_COUNT";
	private static final int DEFAULT_COUNT=0;

	private static SharedPreferences getPreferences(Context context){
		
		return (null==context ? null : context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE));
	}
	
	public static boolean setApkRunCount(Context context,int apkruncount){
		
		boolean _ret= false;
		
		if(null == context)
			return _ret;
		
		SharedPreferences preferences = getPreferences(context);
		// commit() writes synchronously, but its result is ignored, so the method returns true
		// whenever a context was given.
		preferences.edit().putInt(KEY_RUN_COUNT, apkruncount).commit();
			
		return true;
	}
	
	public static int getApkRunCount(Context context){
		
		int _ret=DEFAULT_COUNT;
		
		if(null != context){
			_ret= getPreferences(context).getInt(KEY_RUN_COUNT,DEFAULT_COUNT);
		}
		
		return _ret;
		
	}
}
