/*
 * Gives the app one shared SQLite connection to a database shipped in the assets. The first
 * getInstance call copies the asset file into the app's database directory if no file is there
 * yet, then opens it writable and keeps it in a static field that every query method uses. Lookups
 * read the tips table by category or by xml name. A one-row settings table holds the first-run
 * flag and a phone number, both updated in place, and a favorites table gains or loses rows by
 * name. The two video-address methods share one list and are meant to be called in order.
 */
package com.drasato.health.ifitness.firstaid.ulity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvevan.beluga.util.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper
{
	Context mContext;
	/**
	 * Both fields are static and are set once, by the first constructor call; getDB returns null
	 * until getInstance has run.
	 */
	private static DBHelper mHelper=null;
	private static SQLiteDatabase mDB=null;
	private List<String> listXmlName; 
	private List<String> listItemNameList;
	/**
	 * Both video-address methods return this same list object, so a list a caller holds changes on
	 * the next call to either method.
	 */
	private final List<String> listVideoAddress = new ArrayList<String>();
	private final String TAG = DBHelper.class.getSimpleName();
	public final static String COLUMN_NUMBER = "Number";
	public final static String COLUMN_IS_FIRST_TIME_IN = "IsFirstTimeIn";
	public static final String COLUMN_CATEGORY_ID = "category_id";
	public static final String COLUMN_ITEM_NAME = "item_name";
	public static final String COLUMN_VIDEO_ADDRESS = "video_address";
	public static final String COLUMN_VIDEO_ADDRESS_TWO = "video_address_two";
	public static final String COLUMN_XML_NAME = "xml_name";
	static String DB_Name="FirstAid";
	static int DB_Version=1;
	public static final String TABLE_NAME = "tips";
	public static final String TABLE_IS_FIRST_TIME = "IsFirstTime";
	public static final String TABLE_TIPS = "tips";
	public static final String TABLE_FAVORITE = "tips_favorite";
	public static final String COLUMN_FAVORITE_NAME = "Name";
	public static final String COLUMN_FAVORITE_XML_NAME = "xml_name";
	public static final String COLUMN_TIP_ID = "tip_id";
	
	
	/**
	 * The context of the first call is kept for the life of the process; later calls return the
	 * same helper and ignore their argument.
	 */
	public static DBHelper getInstance(Context context){
		if(mHelper==null){
			mHelper=new DBHelper(context);
		}
		return mHelper;
	}

	public SQLiteDatabase getDB(){
		return mDB;
	}
	private DBHelper(Context context){
		this(context,DB_Name,null,DB_Version);
	}
	private DBHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version){
		super(context,name,factory,version);
		mContext=context;
		// The bundled database is copied on the first start only, so rows written by earlier runs
		// (favorites, phone number, first-time flag) stay.
		makeSureDbExist();
		
		// The database is opened only after the copy, so this opens the bundled file instead of
		// creating an empty one.
		mDB=this.getWritableDatabase();	
	}
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// This method only logs and creates no tables, so the schema comes from the copied file.
		LogHelper.i(TAG,"*****database onCreate******");
	}
	/**
	 * Not reached while DB_Version stays 1.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		 db.execSQL("DROP TABLE IF EXIST "+DB_Name);  	
	}
    @SuppressLint("NewApi")
	public List<String> getXmlName(int Category_ID){
 	   listXmlName = new ArrayList<String>();
       LogHelper.i(TAG,"*************");
       // The int is quoted into the clause, so 3 gives category_id = '3'. A fresh list replaces
       // the field on each call, so lists returned earlier stay unchanged.
       Cursor mCursor = mDB.query(TABLE_NAME, new String[]{COLUMN_XML_NAME},COLUMN_CATEGORY_ID+" = '"+Category_ID+"'", null,null,null,null);
       if (mCursor!=null){
      	    while (mCursor.moveToNext()){
		   		listXmlName.add(mCursor.getString(0));
      	    }
       }
       mCursor.close();
       return listXmlName;
    }
    public String getXmlNameByName(String item_name){
    	String strXmlName = null;
        // Takes the first matching row, so the name is expected to exist in tips.
        Cursor mCursor = mDB.query(TABLE_NAME, new String[]{COLUMN_XML_NAME},COLUMN_ITEM_NAME+" = ?", new String[]{String.valueOf(item_name)},null,null,null);
        if (mCursor!=null){
      	    	mCursor.moveToNext();
 		   		strXmlName = mCursor.getString(0);
        }
        mCursor.close();
        return strXmlName;
     }
    public int getIsFirstTimeIn(){	
    	int isFirstIn = 0;
    	Cursor mCursor = null;
    	mCursor=mDB.query(TABLE_IS_FIRST_TIME, new String[]{COLUMN_IS_FIRST_TIME_IN}, null, null, null, null, null);
    	if(mCursor!=null){
    		// Keeps the value of the last row read; an empty table leaves 0.
    		while(mCursor.moveToNext()){
        		isFirstIn=mCursor.getInt(0);	 	
        	}
        	mCursor.close();
    	}
    	
    	return isFirstIn;    	
    }
    public void updateIsFirstTimeIn(){
    	 ContentValues values = new ContentValues();	 	    
		 values.put(COLUMN_IS_FIRST_TIME_IN,1);
		 // There is no where clause, so every row gets the flag, and getIsFirstTimeIn returns 1
		 // from then on.
		 mDB.update(TABLE_IS_FIRST_TIME, values, null, null);
    }
	public String getPhoneNumber(){	
		String number = null;
		Cursor mCursor = null;
		mCursor=mDB.query(TABLE_IS_FIRST_TIME, new String[]{COLUMN_NUMBER}, null, null, null, null, null);
		if(mCursor!=null){
			while(mCursor.moveToNext()){
				// The last row's Number wins; the result is null when the table has no rows.
				number=mCursor.getString(0);	 	
			}
			mCursor.close();
		}
		
		return number;    	
	}
	public void insertPhoneNumber(String number){
		 ContentValues values = new ContentValues();	 	    
		 values.put(COLUMN_NUMBER,number);
		 // This is an update, not an insert: it writes Number into existing rows only, so an empty
		 // table stores nothing.
		 mDB.update(TABLE_IS_FIRST_TIME, values, null, null);
	}
	public void insertIntoFavorite(String name){
		ContentValues values = new ContentValues();
		values.put(COLUMN_FAVORITE_NAME,name);
		// Adds one row per call, so a repeated name gives a second row unless the table itself
		// forbids it.
		mDB.insert(TABLE_FAVORITE, null, values);
		LogHelper.e(TAG,"insertIntoFavoriteinsert seccuful");
	}
	public void deleteFromFavorite(String name){
		ContentValues values = new ContentValues();
		values.put(COLUMN_FAVORITE_NAME,name);
		// Deletes every row with this name, so repeated entries are all removed at once.
		mDB.delete(TABLE_FAVORITE,COLUMN_FAVORITE_NAME+"=?", new String[]{String.valueOf(name)});
		LogHelper.e(TAG,"deleteFromFavoritedelete seccuful");
	}
	public Cursor getFavorite(){	
		Cursor mCursor = null;
		// The cursor is returned open; the caller reads it and must close it.
		mCursor=mDB.query(TABLE_FAVORITE, new String[]{COLUMN_FAVORITE_NAME}, null, null, null, null, null);
		return mCursor;    	
	}
	@SuppressLint("NewApi")
	public List<String> getItemName(int Category_ID){
		listItemNameList = new ArrayList<String>();
	       // Uses the same query shape as getXmlName but reads item_name, with the same fresh-list
	       // rule.
	       Cursor mCursor = mDB.query(TABLE_NAME, new String[]{COLUMN_ITEM_NAME},COLUMN_CATEGORY_ID+" = '"+Category_ID+"'", null,null,null,null);
	       if (mCursor!=null){
	      	    while (mCursor.moveToNext()){
	      	    	listItemNameList.add(mCursor.getString(0));
	      	    }
	       }
	       mCursor.close();
	       return listItemNameList;
	}
	
	/**
	 * Starts the shared listVideoAddress afresh with this tip's first address; a following
	 * getTipVideoAddressTwo appends the second, so the list holds [first, second].
	 */
	public List<String> getTipVideoAddress(String xmlName){
		LogHelper.e(TAG,"getTipVideoAddress"+xmlName);
		listVideoAddress.clear();
         Cursor mCursor = mDB.query(TABLE_NAME, new String[]{COLUMN_VIDEO_ADDRESS},COLUMN_XML_NAME+" = ?", new String[]{String.valueOf(xmlName)},null,null,null);
         if (mCursor!=null){
        	    while (mCursor.moveToNext()){
        	    	listVideoAddress.add(mCursor.getString(0));
        	    }
         } 
         mCursor.close();
         return listVideoAddress;
      }
	 public List<String> getTipVideoAddressTwo(String xmlName){
         Cursor mCursor = mDB.query(TABLE_NAME, new String[]{COLUMN_VIDEO_ADDRESS_TWO},COLUMN_XML_NAME+" = ?", new String[]{String.valueOf(xmlName)},null,null,null);
         if (mCursor!=null){
        	    while (mCursor.moveToNext()){
        	    	listVideoAddress.add(mCursor.getString(0));
        	    }
         }
         mCursor.close();
         return listVideoAddress;
   }
    	private void makeSureDbExist(){
    	File dbPath = mContext.getDatabasePath(DB_Name);

        // FileOutputStream cannot create missing directories, so the databases folder is made
        // first; on later starts it already exists.
        dbPath.getParentFile().mkdirs();
 
        boolean result = dbPath.exists();
 
        try {
            // Copies only when no file exists, as on the first start. Both streams are closed
            // whether or not the copy fails.
            if (!result) {
                try (InputStream is = mContext.getAssets().open(DB_Name);
                        FileOutputStream os = new FileOutputStream(dbPath)) {
                    byte[] buffer = new byte[4 * 1024];
                    int read = -1;

                    // read gives the byte count, or -1 at the end, and only that many bytes are
                    // written, so a 10,000-byte file goes out as 4096, 4096 and 1808.
                    while ((read = is.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }

                    os.flush();
                }
            }
        } catch (IOException e) {
        	// A failed copy leaves no partial file and stops here, rather than opening an empty
        	// database; the next start copies again.
        	dbPath.delete();
        	throw new IllegalStateException("Cannot copy the bundled database", e);
        }
    	
    }
}
