/*
 * Stand-in for the promotion library's quit dialog callbacks, which no registry serves.
 */
package com.service.promotion.ui.quitpromote;

public interface QuitDialogClickListener {
	void onLeftBtnClick();

	void onMiddleReserveClick();

	void onRightBtnClick();

	void onCenterAdsReserveClick();
}
