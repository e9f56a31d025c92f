/*
 * Reads the file names in the assets "category" folder and offers them two ways: as display names
 * (".xml" removed) in maps keyed by CATEGORY_NAME, and as raw file names by position.
 */
package com.drasato.health.ifitness.firstaid.bean;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Category {

	public final static String CATEGORY_NAME = "CategoryName";
	private List<Map<String,String>> mList = new ArrayList <Map<String, String>>();
	private int mLength = 0;
	private String[] mCategoryList;
	
	public Category(Context context){
		try {
			// If the listing throws, mCategoryList stays null and mLength stays 0, so getList
			// returns an empty list.
			mCategoryList =context.getAssets().list("category");
			mLength = mCategoryList.length; 
		} catch (IOException e) {
			e.printStackTrace();
			
		}
	}
	
	public List<Map<String,String>> getList(){
		// Built afresh on each call, so a second call does not list the categories twice.
		mList.clear();
		for (int i = 0; i < mLength; i++) {
			Map<String,String> map = new HashMap<String,String> ();
			// Example: "Burns.xml" becomes "Burns"; replace removes every ".xml" in the name.
			map.put(CATEGORY_NAME, mCategoryList[i].replace(".xml", ""));
			mList.add(map);
		}
		return mList;
	}
	
	public String getXMl(int position){
		// Positions follow the same order as getList, so a list row maps back to its asset file.
		return mCategoryList[position]; 
	}
	
}
