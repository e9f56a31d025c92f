/*
 * Manages a list of kits, each with a count, backed by a Kits store and shown through a
 * KitAdapter. The options menu opens an add dialog or a most-need dialog. A long press on a row
 * offers editing that row's count or deleting the row. Both dialogs reuse views inflated once in
 * boundView. The edit flow depends on onContextItemSelected setting mSelectPosition and mNum
 * before showDialog. onResume reloads the store and rebinds the list, while onPause and onStop
 * save it.
 */
package com.drasato.health.ifitness.firstaid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.health.ifitness.firstaid.bean.Kit;
import com.drasato.health.ifitness.firstaid.bean.KitAdapter;
import com.drasato.health.ifitness.firstaid.bean.Kits;
import com.drasato.health.ifitness.firstaid.bean.MostNeedData;
import com.drasato.health.ifitness.firstaid.data.ActivityFlag;
import com.drasato.health.ifitness.firstaid.data.TiaoZhuanFlag;
import com.drasato.health.ifitness.firstaid.ulity.FlurrySDK;
import com.dalvevan.beluga.util.LogHelper;
import com.drasato.health.ifitness.firstaid.ulity.StringUtil;
import com.drasato.health.ifitness.firstaid.viewtools.DialogFavorite;

import java.util.List;

public class MyKits extends ListActivity implements ActivityFlag {

	private EditText mEditText, mNameEditText, mNumEditText;

	private Button mPlusButton, mMinusButton;

	/**
	 * mNum is the count shown in the edit dialog; the plus and minus buttons keep it within 0..30.
	 * mSelectPosition is the row that the edit dialog writes back to. Both start at -1 until a row
	 * is picked.
	 */
	private int mNum = -1, mSelectPosition = -1;

	/**
	 * ADD and MENU_FAVORITE are the option item ids matched in onOptionsItemSelected.
	 */
	final int ADD = 0;

	final int MENU_FAVORITE = 1;

	private Kits mMyKits;

	String tag = "Tab1";

	/**
	 * Inflated once in boundView and passed to the dialogs' setView, so every showing of a dialog
	 * uses these same view instances and their EditTexts.
	 */
	View viewNum, viewAdd;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mykits);

		mMyKits = new Kits(this);
		// Must run before any dialog is created, because onCreateDialog and the listeners use the
		// views and EditTexts bound here.
		boundView();

		setListAdapter(new KitAdapter(this, mMyKits.getMMyKitList()));

		getListView().setOnCreateContextMenuListener(listMenuListener);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		LogHelper.d(tag, "menu***************");
		// The items get an icon and a null title.
		menu.add(0, ADD, 0, null).setIcon(R.drawable.add);
		menu.add(0, MENU_FAVORITE, 0, null).setIcon(R.drawable.most_need);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case ADD:
			showDialog(0x002);
			break;
		case MENU_FAVORITE:
			mostNeed(this);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Uses only its mContext argument and no instance fields, which is why Myths can call it on a
	 * MyKits it builds itself. A non-empty most-need list opens a DialogFavorite with an HTML
	 * title. A null or empty list opens a plain alert whose Ok button does nothing.
	 */
	public void mostNeed(Context mContext) {
		MostNeedData mNeedData = MostNeedData.getInstance(mContext);
		List<String> mostNeedList = mNeedData.getMostNeedList();
		if (mostNeedList != null && mostNeedList.size() > 0) {
			DialogFavorite mDialogFavorite = new DialogFavorite(mContext,
					mNeedData);
			String Title = "<h1><font color=\"#980001\">Most Need</font><h1>";
			mDialogFavorite.setTitle(Html.fromHtml(Title));
			mDialogFavorite.show();
		} else {
			new AlertDialog.Builder(mContext)
					.setTitle("Most need")
					.setMessage("No message")
					.setNegativeButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	}

	void boundView() {
		LayoutInflater factory = LayoutInflater.from(this);
		viewNum = factory.inflate(R.layout.dialog_num, null);
		viewAdd = factory.inflate(R.layout.dialog_addkit, null);

		mMinusButton = (Button) viewNum.findViewById(R.id.ButtonMinus);
		mPlusButton = (Button) viewNum.findViewById(R.id.ButtonPlus);
		mEditText = (EditText) viewNum.findViewById(R.id.EditText01);

		mNameEditText = (EditText) viewAdd.findViewById(R.id.EditTextName);
		mNumEditText = (EditText) viewAdd.findViewById(R.id.EditTextNum);

		mMinusButton.setOnClickListener(listener);
		mPlusButton.setOnClickListener(listener);
	}

	// Listener
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each press rewrites the text from mNum, so any digits typed by hand are replaced.
			// For example, at 30 a press of plus leaves mNum at 30 and writes "30".
			switch (v.getId()) {
			case R.id.ButtonMinus:
				if (mNum > 0) {
					mNum--;
				}
				mEditText.setText("" + mNum);
				break;
			case R.id.ButtonPlus:
				if (mNum < 30) {
					mNum++;
				}
				mEditText.setText("" + mNum);
				break;
			default:
				break;
			}
		}
	};

	DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Reads the typed text, not mNum, so hand edits count. Text longer than 2 characters
			// is rejected before parseInt. For example, "45" passes the length check but fails the
			// 0..30 range and shows "Update fail!". A valid value updates both the store and the
			// adapter item at mSelectPosition.
			String numString = mEditText.getText().toString();
			if (!StringUtil.isNullOrEmpty(numString)) {
				if (numString.length() > 2) {
					showToast("Wrong Num");
				} else {
					int num = Integer.parseInt(mEditText.getText().toString());
					if (num >= 0 && num <= 30) {
						mMyKits.editKit(mSelectPosition, num);
						((Kit) getListAdapter().getItem(mSelectPosition))
								.setMNum(num);
						((KitAdapter) getListAdapter()).notifyDataSetChanged();
					} else {
						showToast("Update fail!");
					}
				}

			} else {
				showToast("num is null");
			}

		}
	};

	DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String name = mNameEditText.getText().toString();
			String numString = mNumEditText.getText().toString();
			// The checks short-circuit, so parseInt only runs on one or two characters. The range
			// 0..30 matches the edit dialog.
			if (numString.equals("") || (numString.length() > 2)
					|| Integer.parseInt(numString) > 30 || Integer.parseInt(numString) < 0) {
				showToast("Input Error");

			} else {
				// A duplicate name is refused through the adapter's has(name) before addKit. For
				// example, name "Gauze" with "7" adds Kit("Gauze", 7).
				if (!((KitAdapter) getListAdapter()).has(name)) {
					int num = Integer.parseInt(numString);
					mMyKits.addKit(new Kit(name, num));
					((KitAdapter) getListAdapter()).notifyDataSetChanged();
				} else {
					showToast("It is already exist!");
				}
			}
		}
	};

	/**
	 * Id 0x001 is the edit-count dialog and id 0x002 is the add dialog; any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0x001:
			dialog = new AlertDialog.Builder(this).setTitle("Edit number")
					.setView(viewNum).setPositiveButton("OK", listener1)
					.setNegativeButton("Cancle", null).create();
			break;
		case 0x002:
			dialog = new AlertDialog.Builder(this).setTitle("Please input Kit")
					.setView(viewAdd).setPositiveButton("OK", listener2)
					.setNegativeButton("Cancle", null).create();
			break;
		default:
			break;
		}
		return dialog;
	}

	protected void onResume() {
		// Reloads the stored kits and binds a fresh adapter, so the list reflects saved data each
		// time the activity returns to the front.
		mMyKits.updateArray();
		setListAdapter(new KitAdapter(this, mMyKits.getMMyKitList()));
		((KitAdapter) getListAdapter()).notifyDataSetChanged();
		super.onResume();
	}

	protected void onPause() {
		// Sets every entry of the shared static Kits.Has array to false, then saves the store.
		for (int i = 0; i < Kits.Has.length; i++) {
			Kits.Has[i] = false;
		}
		mMyKits.saveArray();
		((KitAdapter) getListAdapter()).notifyDataSetChanged();
		super.onPause();
	}

	protected void onStop() {
		// Ends the Flurry session started in onStart, then saves the store again.
		FlurrySDK.onEndSession(this);
		mMyKits.saveArray();
		((KitAdapter) getListAdapter()).notifyDataSetChanged();
		super.onStop();
	}

	/**
	 * Builds the toast from R.layout.toast, placing the tip in its R.id.content TextView, and
	 * shows it for a short duration.
	 */
	protected void showToast(String tip) {
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(tip);

		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	private View inflateView(int resource) {
		return ((LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(resource,
				null);
	}

	View.OnCreateContextMenuListener listMenuListener = new View.OnCreateContextMenuListener() {
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			// Item ids 0 and 1 are the ones onContextItemSelected switches on.
			menu.add(0, 0, 0, "Edit have");
			menu.add(0, 1, 1, "Delete");
		}
	};

	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The position is the long-pressed row. For Edit, mSelectPosition and mNum are set and
		// mNum is written into mEditText before showDialog, so the reused dialog opens with that
		// row's current count. For Delete, the row is removed from the store and the list is
		// refreshed.
		int position = menuInfo.position;
		switch (item.getItemId()) {
		case 0:
			mSelectPosition = position;
			mNum = mMyKits.getKit(position).getMNum();
			mEditText.setText("" + mNum);
			showDialog(0x001);
			break;
		case 1:
			mSelectPosition = position;
			mMyKits.delete(position);
			((KitAdapter) getListAdapter()).notifyDataSetChanged();
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back broadcasts "Tab4" when IS_TIPS_TO_MYKIT is 0 and "Tips" when it is 1 (from Tips)
			// or 2 (from Myths). The key is always consumed, so this activity is not finished
			// here.
			if (TiaoZhuanFlag.IS_TIPS_TO_MYKIT == 0) {
				Intent mIntent = new Intent("Tab4");
				sendBroadcast(mIntent);
			} else if (1 == TiaoZhuanFlag.IS_TIPS_TO_MYKIT) {
				Intent mIntent = new Intent("Tips");
				sendBroadcast(mIntent);
			} else if (2 == TiaoZhuanFlag.IS_TIPS_TO_MYKIT) {
				Intent mIntent = new Intent("Tips");
				sendBroadcast(mIntent);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts the Flurry session that onStop ends.
	 */
	protected void onStart() {
		super.onStart();
		FlurrySDK.onStartSession(this);
	}

}
