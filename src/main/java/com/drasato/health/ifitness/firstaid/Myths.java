/*
 * Loads myths from the XML asset myth/firstaid_myth.xml into a MythsBean when the activity is
 * created, then shows one myth at a time. The Prev and Next buttons move mPosition and call
 * updateView. updateView hides the content rows when a myth's content is only whitespace, and
 * records this in isVisible so Share leaves out hidden content. The options menu opens the
 * most-need dialog through MyKits, shares the current myth by SMS, or broadcasts a switch to
 * MyKits. Back returns to the first myth, or broadcasts "Tips" if already there.
 */
package com.drasato.health.ifitness.firstaid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.health.ifitness.firstaid.bean.Myth;
import com.drasato.health.ifitness.firstaid.bean.MythsBean;
import com.drasato.health.ifitness.firstaid.data.ActivityFlag;
import com.drasato.health.ifitness.firstaid.data.TiaoZhuanFlag;
import com.drasato.health.ifitness.firstaid.ulity.FlurrySDK;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Myths extends Activity implements ActivityFlag {

	private final String XMLFILE = "firstaid_myth.xml";

	/**
	 * The position is 1-based: the myth shown is getMyth(mPosition - 1). initialData sets it to 1
	 * after loading.
	 */
	private int mPosition = 0;

	private TextView mContentTextView, mTitleTextView, mFactTextView,
			mContentStaticTextView;

	private Button mPrevButton, mNextButton;

	private final MythsBean mMyths = new MythsBean();

	/**
	 * Set in each updateView call to whether the content rows are shown; the Share option reads
	 * it.
	 */
	private boolean isVisible = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myth);

		// Broadcasts the "MythsBean" action before any view is bound or data is loaded.
		Intent mIntent = new Intent("MythsBean");
		sendBroadcast(mIntent);

		// The views must be bound and initialData must have set mPosition to 1 before updateView
		// runs, because updateView reads getMyth(mPosition - 1).
		bindView();

		initialData();
		mPrevButton.setOnClickListener(listener);
		mNextButton.setOnClickListener(listener);
		updateView();

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ButtonPrev:
				// The toast fires whenever the position ends at 1, including when it was already
				// 1. For example, moving from 2 updates to 1 and shows the toast.
				if (mPosition > 1) {
					mPosition--;
					updateView();
				}
				if (mPosition == 1)
					Toast.makeText(Myths.this, "This is the first!",
							Toast.LENGTH_SHORT).show();
				break;
			case R.id.ButtonNext:
				// Next moves forward while mPosition is below getLength(), and it toasts once it
				// sits at the last myth.
				if (mPosition < mMyths.getLength()) {
					mPosition++;
					updateView();
				}
				if (mPosition == mMyths.getLength())
					Toast.makeText(Myths.this, "This is the end!",
							Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * The title gets two leading spaces and a trailing newline. Content is tested after stripping
	 * spaces, newlines and tabs, so content of "\n\t " counts as empty and both content views
	 * become GONE.
	 */
	void updateView() {
		mTitleTextView.setText("  " + mMyths.getMyth(mPosition - 1).getTitle()
				+ "\n");
		mFactTextView.setText(mMyths.getMyth(mPosition - 1).getFact());
		String str = mMyths.getMyth(mPosition - 1).getContent().toString()
				.replaceAll(" ", "").replaceAll("\n", "").replace("\t", "");
		if (!str.equals("")) {
			isVisible = true;
			mContentTextView.setText(mMyths.getMyth(mPosition - 1).getContent());
			mContentTextView.setVisibility(View.VISIBLE);
			mContentStaticTextView.setVisibility(View.VISIBLE);
		} else {
			isVisible = false;
			mContentTextView.setVisibility(View.GONE);
			mContentStaticTextView.setVisibility(View.GONE);
		}

	}

	/**
	 * Parses the asset with DOM. For each myth element, the title comes from its title attribute,
	 * the content is the first child of child node 1, and the fact is the first child of child
	 * node 3.
	 */
	void initialData() {
		DocumentBuilderFactory dbfactory = null;
		DocumentBuilder db = null;
		Document dom = null;
		dbfactory = DocumentBuilderFactory.newInstance();
		try {
			db = dbfactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		InputStream is = null;
		try {
			is = getAssets().open("myth/" + XMLFILE);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			dom = db.parse(is);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Element mRoot = dom.getDocumentElement();
		NodeList mythList = mRoot.getElementsByTagName("myth");

		mMyths.setTitle(mRoot.getAttribute("title"));

		for (int i = 0; i < mythList.getLength(); i++) {
			String titleString = mythList.item(i).getAttributes()
					.getNamedItem("title").getNodeValue();
			String contentString = mythList.item(i).getChildNodes().item(1)
					.getFirstChild().getNodeValue();
			String factString = mythList.item(i).getChildNodes().item(3)
					.getFirstChild().getNodeValue();

			mMyths.addMyth(new Myth(titleString, contentString, factString));

		}
		// Set to 1 so the first updateView shows the myth at index 0.
		mPosition = 1;

	}

	private static final int MOST_NEED = 0x0000;

	private static final int SHARE = 0x0001;

	private static final int MY_KIT = 0x0002;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// MOST_NEED and MY_KIT have order 0, and SHARE has order 1.
		menu.add(0, MOST_NEED, 0, null).setIcon(R.drawable.myths_need);
		menu.add(0, SHARE, 1, null).setIcon(R.drawable.myths_share);
		menu.add(0, MY_KIT, 0, null).setIcon(R.drawable.myths_kit);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MOST_NEED:
			// A MyKits instance is created only to call mostNeed, which works with the Context
			// passed in.
			MyKits myKits = new MyKits();
			myKits.mostNeed(Myths.this);
			break;
		case SHARE:
			// The SMS body joins the title text (including its padding and newline), the fact, and
			// the content only when isVisible is true. It is sent through ACTION_SENDTO with an
			// smsto: Uri.
			String titleString = mTitleTextView.getText().toString();
			String factString = mFactTextView.getText().toString();
			String contentString = "";
			if (isVisible) {
				contentString = mContentTextView.getText().toString();
			}
			String shareString = titleString + factString + contentString;
			Uri mUri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO, mUri);
			intent.putExtra("sms_body", shareString);
			startActivity(intent);
			break;
		case MY_KIT:
			Intent mIntent = new Intent("MyKits");
			// MY_KIT's value 2 is stored in IS_TIPS_TO_MYKIT, which the back handler in MyKits
			// matches.
			TiaoZhuanFlag.IS_TIPS_TO_MYKIT = MY_KIT;
			sendBroadcast(mIntent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void bindView() {
		mTitleTextView = (TextView) findViewById(R.id.TextViewTitle);
		mContentTextView = (TextView) findViewById(R.id.TextViewContent);
		mFactTextView = (TextView) findViewById(R.id.TextViewFact);
		mContentStaticTextView = (TextView) findViewById(R.id.TextViewStaticContent);
		mPrevButton = (Button) findViewById(R.id.ButtonPrev);
		mNextButton = (Button) findViewById(R.id.ButtonNext);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// If a later myth is shown, the cursor resets to the first myth and the view is
			// redrawn. At the first myth, "Tips" is broadcast. The key is consumed in both cases.
			if (1 != mPosition) {
				mPosition = 1;
				updateView();
			} else if (1 == mPosition) {
				Intent mIntent = new Intent("Tips");
				sendBroadcast(mIntent);
			}

			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Flurry session start and end are paired across onStart and onStop.
	 */
	protected void onStart() {
		super.onStart();
		FlurrySDK.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurrySDK.onEndSession(this);
	}
}
