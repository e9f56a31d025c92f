/*
 * Callback pairs reporting success or failure of three operations: showing ads, syncing ad info,
 * and syncing the spec.
 */
package com.dalvevan.beluga.model;

public interface AdListener {

    void showAdsSuccessed(int statusCode, String result);

    void showAdsFailed(int statusCode, String message);

    void syncAdInfoSuccessed(int statusCode, String result);

    void syncAdInfoFailed(int statusCode, String message);

    void syncSpecSuccessed(String spec);

    void syncSpecFailed(String message);

}
