package com.service.promotion.ui.quitpromote;

/**
 * Stand-in for the promotion library's quit dialog callbacks, which no registry serves.
 */
public interface QuitDialogClickListener {
	void onLeftBtnClick();

	void onMiddleReserveClick();

	void onRightBtnClick();

	void onCenterAdsReserveClick();
}
