/*
 * Stand-in for the promotion library's quit dialog, which no registry serves: a plain dialog with
 * the adapter's default ad image over its left, middle and right buttons. Each one calls its
 * listener callback and closes the dialog.
 */
package com.service.promotion.ui.quitpromote;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class NormalQuitDialog extends Dialog {

	public interface NormalQuitDialogResourceAdapter {
		boolean outsidecancelable();

		boolean cancelable();

		int getTitleBgResId();

		int getTextColor();

		int getMiddleBtnTextColor();

		String getLeftButtonText();

		int getLeftButtonBgResId();

		String getMiddleButtonText();

		int getMiddleButtonBgResId();

		String getMiddleButtonReserveText();

		int getMiddleButtonReserveBgResId();

		String getRightButtonText();

		int getRightButtonBgResId();

		int getDefaultAdResourceId();

		int getCenterAdBgResId();
	}

	private final NormalQuitDialogResourceAdapter mAdapter;
	private final QuitDialogClickListener mListener;

	public NormalQuitDialog(Activity activity, NormalQuitDialogResourceAdapter adapter,
			QuitDialogClickListener listener) {
		super(activity);
		mAdapter = adapter;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(mAdapter.cancelable());
		setCanceledOnTouchOutside(mAdapter.outsidecancelable());

		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundResource(mAdapter.getTitleBgResId());
		ImageView ad = new ImageView(getContext());
		ad.setBackgroundResource(mAdapter.getCenterAdBgResId());
		ad.setImageResource(mAdapter.getDefaultAdResourceId());
		ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				mListener.onCenterAdsReserveClick();
			}
		});
		root.addView(ad);

		LinearLayout buttons = new LinearLayout(getContext());
		String middleText = mAdapter.getMiddleButtonText();
		buttons.addView(button(mAdapter.getLeftButtonText(), mAdapter.getLeftButtonBgResId(),
				mAdapter.getTextColor(), 0), weight());
		buttons.addView(button(middleText != null ? middleText : mAdapter.getMiddleButtonReserveText(),
				middleText != null ? mAdapter.getMiddleButtonBgResId() : mAdapter.getMiddleButtonReserveBgResId(),
				mAdapter.getMiddleBtnTextColor(), 1), weight());
		buttons.addView(button(mAdapter.getRightButtonText(), mAdapter.getRightButtonBgResId(),
				mAdapter.getTextColor(), 2), weight());
		root.addView(buttons);
		setContentView(root);
	}

	private Button button(String text, int bgResId, int textColor, final int which) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setTextColor(textColor);
		button.setBackgroundResource(bgResId);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (which == 0) {
					mListener.onLeftBtnClick();
				} else if (which == 1) {
					mListener.onMiddleReserveClick();
				} else {
					mListener.onRightBtnClick();
				}
			}
		});
		return button;
	}

	private static LinearLayout.LayoutParams weight() {
		return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
	}
}
