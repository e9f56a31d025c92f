/*
 * Mutable pair of a kit item's name and count, which Kits and MyKitData store and write to XML.
 */
package com.drasato.health.ifitness.firstaid.bean;

public class Kit{
	String mName ;
	int mNum;
	public Kit(String name,int num){
		mName = name;
		mNum = num;
	}
	public String getMName(){
		return mName;
	}
	public void setMName(String name){
		mName = name;
	}
	public int getMNum(){
		return mNum;
	}
	public void setMNum(int num){
		mNum = num;
	}
}
