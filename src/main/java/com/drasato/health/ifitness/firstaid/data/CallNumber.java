/*
 * Gives each instance two three-entry string arrays, tel: numbers and area names, and keeps one
 * static dial flag with accessors.
 */
package com.drasato.health.ifitness.firstaid.data;

public class CallNumber{
	
	public String[] callNumber = new String[]{
			"tel:12345678",
			"tel:123455578",
			"tel:23456789",
	};
	
	public String[] AreaName = new String[]{
			"wahah",
			"china",
			"japan",
	};
	
	/**
	 * Static, so one value is shared by every instance, unlike the two arrays.
	 */
	public static int isDial = 0;
	public String[] getCallNumber() {
		return callNumber;
	}
	public String[] getAreaName() {
		return AreaName;
	}
	
	public static int getIsDial() {
		return isDial;
	}
	public static void setIsDial(int isDial) {
		CallNumber.isDial = isDial; 
	}

}
