/*
 * Serves one ad type to a caller, loading that type's spec once at construction. isSpecExist can
 * wait for a spec to arrive while the SDK is still syncing. selectAd fetches fresh ad JSON,
 * filters it through AdManager and picks one entry with AdInfoSelector. Failures are reported
 * through AdManager's show-failed listener message and a null result.
 */
package com.dalvevan.beluga.model.info;

import android.content.Context;

import com.dalvevan.beluga.model.Model;
import com.dalvevan.beluga.model.spec.Spec;
import com.dalvevan.beluga.service.AsyncAdInfoTask;
import com.dalvevan.beluga.service.BelugaBoost;
import com.dalvevan.beluga.util.LogHelper;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class AdStore {
	private final static String TAG = AdStore.class.getSimpleName();
	private Context context = null;
	private Spec spec = null;
	private AdInfo selectedAdInfo = null;
	private int adType;
	public AdStore(Context applicationContext , int adType) {
		this.context = applicationContext;
		this.adType = adType;
		this.spec = AdManager.getSpec(this.adType);
	}
	/**
	 * Runs AsyncAdInfoTask and blocks the calling thread on get() until the task finishes.
	 * Interruption or a failed task gives null, which later yields no available ads.
	 */
	private String syncAdInfo() {
		AsyncAdInfoTask asyncTask = null;
		try {
			asyncTask = new AsyncAdInfoTask(context,adType);
			asyncTask.execute();
			String asyncResult = asyncTask.get();
			LogHelper.d(TAG, "sync adinfo result : " + asyncResult);
			return asyncResult;
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return null;
	}
	public synchronized Spec getSpec(){
		LogHelper.d(TAG,"getSpec");
		return this.spec;		
	}
	/**
	 * Polls AdManager.getSpec, sleeping one second between checks while BelugaBoost reports a spec
	 * sync in progress, for at most 15 checks (about 15 seconds) before timing out. It stops early
	 * with false, and sends a failure message, when no sync is running. A spec found here is not
	 * copied into the spec field, and selectAd uses that field.
	 */
	public boolean isSpecExist(){
		boolean result = false;
		if (this.context == null) {
			LogHelper.e(TAG, "context is null");
			return result;
		}
		int loopCount = 0;
		while (true) {
			loopCount ++ ;
			LogHelper.d(TAG, "try to sync spec times :  " + loopCount);
			if(loopCount > 15){
				result = false ;
				String upperCase = Model.AdType.getTag(adType);
				String message = "waiting for show " + upperCase +" time out.";
				LogHelper.i(TAG,message);
				AdManager.dispatchShowAdsFailedMessage(adType,message);
				break;
			}
			Spec localSpec = AdManager.getSpec(adType);
			if(localSpec != null){
				result = true;
				LogHelper.e(TAG, "local " + Model.AdType.getTag(adType) + " spec :" + localSpec.getAdType());
				break;
			}
			boolean isSyncingSpec = BelugaBoost.isSyncingSpec();
			if ( ! isSyncingSpec) {
				result = false;
				String upperCase = Model.AdType.getTag(adType);
				String message = upperCase + " no ad spec , please call requestAds first .";
				LogHelper.i(TAG,message);
				AdManager.dispatchShowAdsFailedMessage(adType,message);
				break;
			} else {
				int checkToShowAfter = 1000;
				LogHelper.d(TAG, "is syncing spec ,check to show ad after : "+checkToShowAfter);
				try {
					Thread.sleep(checkToShowAfter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	public AdInfo selectAd () {
		if ( context == null || adType == Model.AdType.UNKNOWN) {
			LogHelper.e(TAG,"context or adtype is unknown.");
			return null;
		}
		LogHelper.d(TAG,"[selectAd].....START");
		if (this.spec == null) {
			String targetAd = Model.AdType.getTag(adType);
			String message = targetAd + " spec is empty..";
			LogHelper.i(TAG,message);
			AdManager.dispatchShowAdsFailedMessage(adType, message);
			return null;
		} else {
			// The spec's own ad type and selection mode steer filtering and selection. An empty
			// result or a null list makes the selector return null.
			String asyncResult = syncAdInfo();
			ArrayList availableAdInfos = AdManager.getAvailableAdInfos(this.spec.getAdType(),asyncResult);
			int selectionMode = this.spec.getSelectionMode();
			selectedAdInfo = new AdInfoSelector(availableAdInfos, selectionMode).selectAdInfo();			
		}
		LogHelper.d(TAG,"[selectAd].....FINISHED");
		return selectedAdInfo;
	}
	
}
