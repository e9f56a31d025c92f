/*
 * Reports the external storage directory and its state. When the platform's Environment class
 * declares getPhoneStorageDirectory and getPhoneStorageState, it switches to them whenever the
 * standard storage reports MEDIA_REMOVED. The static initializer looks both up once by reflection
 * and records in reflectionAvailable whether both were found. Every public method checks that flag
 * first, so without the methods the class only forwards the standard Environment results.
 */
package com.dalvevan.beluga.util.downloadhelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Method;

public class StorageUtil
{
    private static Method phoneStorageDirectoryMethod;
    private static Method phoneStorageStateMethod;
    
    private static final boolean reflectionAvailable;
    
    /**
     * Both methods must be found for the flag to be set; any exception leaves it false and is
     * swallowed.
     */
    static
    {
        boolean available = false;
        try
        {
            
            StorageUtil.phoneStorageDirectoryMethod =
                                                      Environment.class.getDeclaredMethod( "getPhoneStorageDirectory" );
            StorageUtil.phoneStorageDirectoryMethod.setAccessible( true );
            StorageUtil.phoneStorageStateMethod =
                                                  Environment.class.getDeclaredMethod( "getPhoneStorageState" );
            StorageUtil.phoneStorageStateMethod.setAccessible( true );
            available = true;
            
        }
        catch( final Exception e )
        {
        }
        
        reflectionAvailable = available;
    }
    
    /**
     * Reports MEDIA_REMOVED when the method is missing or the call throws, so callers see a state
     * string instead of an exception.
     */
    private static String queryPhoneStorageState()
    {
        String ret = null;
        
        try
        {
            if( reflectionAvailable )
            {
                ret = ( String )StorageUtil.phoneStorageStateMethod.invoke( null );
            }
            else
            {
                ret = Environment.MEDIA_REMOVED;
            }
            
        }
        catch( final Exception e )
        {
            ret = Environment.MEDIA_REMOVED;
        }
        return ret;
    }
    
    /**
     * Returns null when the method is missing or the call throws.
     */
    private static File queryPhoneStorageDirectory()
    {
        File ret = null;
        
        try
        {
            if( reflectionAvailable )
            {
                ret = ( File )StorageUtil.phoneStorageDirectoryMethod.invoke( null );
            }
            
        }
        catch( final Exception e )
        {
            ret = null;
        }
        return ret;
    }
    
    /**
     * Phone storage is used only when standard storage reports exactly MEDIA_REMOVED; any other
     * state, such as unmounted, still returns the standard directory.
     */
    public static File getExternalStorageDirectory()
    {
        if( reflectionAvailable )
        {
            if( Environment.MEDIA_REMOVED.equals( Environment.getExternalStorageState() ) )
            {
                return queryPhoneStorageDirectory();
            }
            else
            {
                return Environment.getExternalStorageDirectory();
            }
        }
        else
        {
            return Environment.getExternalStorageDirectory();
        }
    }
    
    /**
     * Same switch rule as getExternalStorageDirectory, so the returned directory and state always
     * come from the same source.
     */
    public static String getExternalStorageState()
    {
        if( reflectionAvailable )
        {
            
            if( Environment.MEDIA_REMOVED.equals( Environment.getExternalStorageState() ) )
            {
                return queryPhoneStorageState();
            }
            else
            {
                return Environment.getExternalStorageState();
            }
            
        }
        else
        {
            return Environment.getExternalStorageState();
        }
    }
    
    public static final boolean isExternalStorageAvailable()
    {
        // True only for MEDIA_MOUNTED; a read-only mount or the removed fallback yields false.
        return Environment.MEDIA_MOUNTED.equals( StorageUtil.getExternalStorageState() );
    }
    
    /**
     * Asks the media scanner to rescan the external storage.
     * 
     * @param context
     */
    public static void scanSdCard( final Context context )
    {
        if( context != null )
        {
            // Scans the standard external directory taken straight from Environment, not the phone
            // storage fallback; a null context does nothing.
            final Uri curi = Uri.parse( "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() );
            context.sendBroadcast( new Intent( Intent.ACTION_MEDIA_MOUNTED , curi ) );
        }
    }
}
