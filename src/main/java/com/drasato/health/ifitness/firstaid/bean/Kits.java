/*
 * Holds the built-in kit catalog, parallel arrays of names and suggested counts that are joined
 * into KIT_LIST when the class loads. It also wraps the user's own kit list, loaded through
 * MyKitData. That list sits in static mArrayList, so each new Kits replaces it for every caller.
 * Edits stay in memory until saveArray writes them.
 */
package com.drasato.health.ifitness.firstaid.bean;

import android.content.Context;

import java.util.ArrayList;

public class Kits {

	/**
	 * Parallel to SUGGEST_NUM, index by index; both hold 27 entries. Example: index 15, "3/4\" x
	 * 3\" Adhesive Plastic Bandages", has a suggested count of 25.
	 */
	public static final String[] KIT_NAME = new String[]{
		"81 mg. Aspirin Tablets(chewable)",
		"Triple Antibiotic Ointment Packs",
		"Antiseptic Cleansing Wipes (sting free)",
		"Hydrocortisone Cream Packs, 1%, 0.9 gm",
		"Hand Sanitizer Packs",
		"5\" x 9\" Trauma Pads",
		"4\" x 4\" Gauze Dressing Pads",
		"3\" x 3\" Gauze Dressing Pads",
		"4\" Conforming Gauze Roll Bandage",
		"3\" Conforming Gauze Roll Bandage",
		"1\" x 10 yd. First Aid Tape Roll",
		"Instant Cold Compress",
		"CPR One-Way Valve Face shield (latex-free)",
		"Emergency blanket",
		"Triangular Sling/Bandages (safety pins included)",
		"3/4\" x 3\" Adhesive Plastic Bandages",
		"1\" x 3\" Adhesive Plastic Bandages",
		"2\" x 4\" Elbow and Knee Plastic Bandages",
		"3/8\" x 1-1/2\" Junior Adhesive Plastic Bandages",
		"1-1/2\" x 1-1/2\" Patch Plastic Bandages",
		"Knuckle Fabric Bandages",
		"Fingertip Fabric Bandages",
		"Thermometers (one time use)",
		"Tweezers",
		"Scissors",
		"Latex-Free Exam Quality Gloves",
		"Soft sided bag with clear pocket pages"};
	
	public static final int [] SUGGEST_NUM = new int[]{
		2,
		5,
		6,
		2,
		2,
		2,
		6,
		6,
		1,
		1,
		1,
		1,
		1,
		1,
		2,
		25,
		15,
		3,
		10,
		5,
		3,
		3,
		4,
		1,
		1,
		4,
		1,
	};
	
	public static final int MIN = 0;
	public static final int MAX = 30;
	public static final int Kit_Length = KIT_NAME.length;
	/**
	 * One flag per catalog entry, all false at first. MyKitData.getMyKitList adds a zero-count Kit
	 * for each true flag whose name is not yet in the user list.
	 */
	public static boolean[] Has = new boolean[Kit_Length];
	
	public static final ArrayList<Kit> KIT_LIST = new ArrayList<Kit>() ;
	static{
		// The loop runs over KIT_NAME's length, so SUGGEST_NUM must be at least as long.
		for (int i = 0; i < Kit_Length; i++) {
			KIT_LIST.add(new Kit(KIT_NAME[i],SUGGEST_NUM[i]));
		}
	}
	
	public  static ArrayList<Kit> mArrayList;
	MyKitData myKitData;
	
	public Kits(Context context){
		myKitData = new MyKitData(context);
		// The list published here is MyKitData's own internal list, so MyKitData.update refills
		// this same object.
		mArrayList = myKitData.getMyKitList();
	}
	
	public boolean addKit(Kit kit){
		return mArrayList.add(kit);
	}
	public void delete(int position){
		mArrayList.remove(position);
	}
	public Kit getKit(int position){
		return mArrayList.get(position);
	}
	public ArrayList<Kit> getMMyKitList(){
		return mArrayList;
	}
	public void editKit(int position,int num){
		mArrayList.get(position).setMNum(num);
	}
	public void saveArray(){
		// Overwrites the file with the whole current list.
		myKitData.save(mArrayList);
	}
	public void updateArray(){
		// Rereads the file and refills this instance's MyKitData list in place, dropping unsaved
		// edits. That list is mArrayList unless a later Kits has replaced it.
		myKitData.update();
	}
	/**
	 * Exact, case-sensitive match against the user list.
	 */
	public boolean has(String name){
		int length = mArrayList.size();
		for (int i = 0; i < length; i++) {
			if (mArrayList.get(i).getMName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
