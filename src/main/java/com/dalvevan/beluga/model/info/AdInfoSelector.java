/*
 * Picks one ad out of a list according to a selection mode: the first entry, the highest priority,
 * or a weighted random draw. selectAdInfo switches on the mode and, for weights, calls
 * selectByWeight, which reads weights through getWeight and draws through nextInt. Those protected
 * hooks, plus setList and setSelectionMode, let a subclass change the inputs. A null or empty list
 * always gives null.
 */
package com.dalvevan.beluga.model.info;

import com.dalvevan.beluga.model.Model;
import com.dalvevan.beluga.util.LogHelper;

import java.util.ArrayList;
import java.util.Random;

public class AdInfoSelector {
	protected static final int  DEFAULT_WEIGHT = 0;
	protected static final int DEFAULT_PRIORITY = 0;
	protected static final int DEFAULT_ADINFO_INDEX = 0;
	private ArrayList adInfos = null;
	private int selectionMode = Model.SelectionMode.UNKNOWN;
	
	public AdInfoSelector(ArrayList adInfos,int selectionMode) {
		this.adInfos = adInfos;
		this.selectionMode = selectionMode;
	}
	/**
	 * Draws a number in [0, total weight) and returns the entry whose cumulative range holds it.
	 * Example: weights 1 and 3 give a total of 4; a draw of 0 falls in [0,1) and picks index 0,
	 * while draws 1 to 3 fall in [1,4) and pick index 1. Null entries count as weight 0, so their
	 * range is empty and they are never picked.
	 */
	private AdInfo selectByWeight(){
		LogHelper.d("setlect by weight .");
		AdInfo selectedAdInfo = null;
		if(adInfos != null && adInfos.size() > 0){
			int [] weights = null;
			if ( adInfos != null && adInfos.size() > 0 ){
				weights = new int[adInfos.size()];
				for ( int i = 0 ; i < adInfos.size() ; i ++ ){
					AdInfo info = (AdInfo)adInfos.get(i);
					weights[i] = getWeight(info);
				}
			}
			int totalWeight = 0;
			if( weights != null && weights.length > 0 ) {
				int length = weights.length;
				int sum = 0;
				for (int i = 0; i < length; i++) {
					sum += weights[i];
				}
				totalWeight = sum;
			}
			int random = nextInt(totalWeight);
			// -1 means the total weight is zero, nothing is selected
			if (random != -1) {
				int index = 0 ;
				int sum2 = 0;
				int nextSum = 0;
				for (int i = 0; i < weights.length; i++) {
					nextSum += weights[i];
					if (sum2 <= random && random < nextSum) {
						index = i;
						break;
					}
					sum2 += weights[i];
				}
				LogHelper.d("select index : " + index);
				selectedAdInfo = (AdInfo)adInfos.get(index);
			}
	
		}
		return selectedAdInfo;
	}
	protected int getPriority(AdInfo adInfo) {
		return adInfo != null ? adInfo.getPriority() : DEFAULT_PRIORITY;
	}
	protected int getWeight(AdInfo adInfo) {
		return adInfo != null ? adInfo.getWeight() : DEFAULT_WEIGHT;
	}
	/**
	 * Returns -1 for a zero bound, which selectByWeight reads as nothing to pick.
	 */
	protected int nextInt(int bound) {
		return bound == 0 ? -1 : new Random().nextInt(bound);
	}
	public AdInfo selectAdInfo(){
		AdInfo selectedAdInfo = null;
		if ( adInfos != null && adInfos.size() > 0 ){
			switch(selectionMode){
			case Model.SelectionMode.UNKNOWN:
				// only one ad, take the first
				selectedAdInfo =  (AdInfo)adInfos.get(0);
				break;
			case Model.SelectionMode.PRIORITY:
				LogHelper.d("setlect by priority .");
				if ( adInfos != null && adInfos.size() > 0){
					int maxPriorityIndex = DEFAULT_ADINFO_INDEX;
					int maxPriority = -1;
					int size = adInfos.size();
					LogHelper.d("size : " + size);
					for ( int i = 0 ; i < size ; i ++ ){
						AdInfo adInfo = (AdInfo)adInfos.get(i);
						if ( adInfo != null ){
							int priority = getPriority(adInfo);
							LogHelper.d("index : " + i + " , priority : " + priority);
							// The strict comparison keeps the earliest entry on ties. If no entry
							// beats -1, index 0 is returned even when that entry is null.
							if( priority > maxPriority ){
								maxPriorityIndex = i;
								maxPriority = priority;
							}		
						}
					}
					LogHelper.d("select index : " + maxPriorityIndex);
					selectedAdInfo =  (AdInfo)adInfos.get(maxPriorityIndex);		}
				// select the one with the highest priority
				break;
			case Model.SelectionMode.WEIGHT:
				// select by weight
				selectedAdInfo = selectByWeight();
				break;
			default:
				// take the first one in the list
				selectedAdInfo = (AdInfo)adInfos.get(0);
				break;
			}
		}
		return selectedAdInfo;

	}
	protected void setList(ArrayList adInfos) {
		this.adInfos = adInfos;
	}
	protected void setSelectionMode(int selectionMode) {
		this.selectionMode = selectionMode;
		LogHelper.d("select mode : " + selectionMode);
	}
	

}
