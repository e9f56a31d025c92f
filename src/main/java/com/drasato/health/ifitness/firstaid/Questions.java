/*
 * Runs a multiple-choice first-aid quiz read from an XML asset, switching between four panels of
 * one layout: scene, question, answer and summary. Setup binds the views, parses the document into
 * mRoot and shows the scene panel. The shared click listener then drives the flow: getQuestion
 * parses the element at mPosition into mQuestion, boundQuestion paints it, and getAnswer grades
 * the checked choice into mAnswerList. mPosition is 1-based and shared by all handlers, so
 * getQuestion must run after each change to it and before boundQuestion. The back key, and Prev at
 * the first question, send broadcast intents.
 */
package com.drasato.health.ifitness.firstaid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.health.ifitness.firstaid.bean.Choice;
import com.drasato.health.ifitness.firstaid.bean.Question;
import com.drasato.health.ifitness.firstaid.data.ActivityFlag;
import com.drasato.health.ifitness.firstaid.data.TestXmlName;
import com.drasato.health.ifitness.firstaid.ulity.FlurrySDK;
import com.dalvevan.beluga.util.LogHelper;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Questions extends Activity implements ActivityFlag {
	/** Current position of the question set. */
	private int mPosition = 0;
	/** Group of Choice buttons. */
	private RadioGroup mRadioGroup;
	/** Array of choice button. */
	private RadioButton mRadioButton[] = new RadioButton[4];

	private Button mStartQuestionButton, mPrevButton, mNextButton, mCheckButton;
	private TextView mAnswerTextView, mQuestionTextView, mSceneTextView, mSummaryTextView;

	private String mScene;
	private String mSummary;
	/**
	 * Question count derived from the XML in initialData; it also sizes mAnswerList and is the
	 * divisor of the final score.
	 */
	private int mQuestionNum = 0;
	/**
	 * Correctness per question, indexed by mPosition - 1; entries that are never graded stay false
	 * and count as wrong.
	 */
	private boolean mAnswerList[];

	private Question mQuestion = new Question();

	/**
	 * Document element of the parsed quiz; getQuestion indexes its child nodes directly by
	 * position.
	 */
	private Element mRoot;
	/** The imageView shows drawable. */
	private ImageView mImageView;
	/** FAQ layout. */
	private RelativeLayout mQuestionRelativeLayout, mAnswerRelativeLayout, mSceneRelativeLayout,
			mSummaryRelativeLayout;
	/**
	 * 1-based number of the correct choice for the current question; -1 until a numeric answer
	 * attribute is read, and kept from the previous question when the attribute is not all digits.
	 */
	private int mAnswer = -1;
	private String mXmlName;

	// Setup the activity, load all the components.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questions);

		boundView();
		initialData();
		initialShow();
		mStartQuestionButton.setOnClickListener(listener);
		mPrevButton.setOnClickListener(listener);
		mNextButton.setOnClickListener(listener);
		mCheckButton.setOnClickListener(listener);
		return;
	}
	@Override
	protected void onResume(){
		// Repeats the full setup, so returning to the activity reparses the XML, resets mPosition
		// to 1, clears the scores and shows the scene panel again; on first launch this follows
		// onCreate's identical setup.
		boundView();
		initialData();
		initialShow();
		mStartQuestionButton.setOnClickListener(listener);
		mPrevButton.setOnClickListener(listener);
		mNextButton.setOnClickListener(listener);
		mCheckButton.setOnClickListener(listener);
		super.onResume();
	}

	/**
	 * mScene must already be loaded by initialData.
	 */
	void initialShow() {
		mSceneRelativeLayout.setVisibility(View.VISIBLE);
		mQuestionRelativeLayout.setVisibility(View.GONE);
		mAnswerRelativeLayout.setVisibility(View.GONE);
		mSummaryRelativeLayout.setVisibility(View.GONE);
		mSceneTextView.setText(mScene);
		return;
	}


	/**
	 * Bind buttons.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ButtonStartQuestion:
				// start quiz
				mSceneRelativeLayout.setVisibility(View.GONE);
				mQuestionRelativeLayout.setVisibility(View.VISIBLE);
			
				// mPosition is 1 after initialData, so this loads the first question.
				getQuestion();
				boundQuestion();
			
				break;
			case R.id.ButtonCheck:
				// check answer, then jump to a new layout.
				getAnswer();
				mQuestionRelativeLayout.setVisibility(View.GONE);
				mAnswerRelativeLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.ButtonNext:
				// next question.
				if (mPosition < mQuestionNum) {
					mPosition++;
					// Clears the earlier selection so getAnswer sees no stale choice.
					mRadioGroup.clearCheck();
					getQuestion();
					boundQuestion();
					mQuestionRelativeLayout.setVisibility(View.VISIBLE);
					mAnswerRelativeLayout.setVisibility(View.GONE);
				} else {
					// Finished all the question, summarize them.
					mAnswerRelativeLayout.setVisibility(View.GONE);
					mSummaryRelativeLayout.setVisibility(View.VISIBLE);
					int j = 0;
					for (int i = 0; i < mQuestionNum; i++) {
						if (mAnswerList[i])
							j++;
					}
					// The percentage is truncated by integer division: 2 correct out of 3 gives
					// 200 / 3 = 66.
					mSummaryTextView.setText("Your scored is "+j*100/mQuestionNum+"%\n"+mSummary);
				}
				break;
			case R.id.ButtonPrev:
				// previous question.
				if (mPosition > 1) {
					mPosition--;
					mRadioGroup.clearCheck();
					getQuestion();
					boundQuestion();
					mQuestionRelativeLayout.setVisibility(View.VISIBLE);
					mAnswerRelativeLayout.setVisibility(View.GONE);
				} else {
					Intent mIntent = new Intent("Test");
					sendBroadcast(mIntent);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		switch (keyCode) {
		// Back is consumed after broadcasting "Tips", so the default back handling does not run.
		case KeyEvent.KEYCODE_BACK:
			Intent mIntent = new Intent("Tips");
			sendBroadcast(mIntent);
			consumed = true;
			break;
		default:
			consumed = super.onKeyDown(keyCode, event);
			break;
		}
		return consumed;
	}
	
	/**
	 * Maps the checked radio button to a 1-based choice number and its explanation. With nothing
	 * checked, ChoiceId stays -1 and the default tip is shown. The result is stored at mPosition -
	 * 1: at position 2, choosing 3 when mAnswer is 3 sets mAnswerList[1] to true.
	 */
	void getAnswer() {
		int mChoice = mRadioGroup.getCheckedRadioButtonId();
		String answer;
		int ChoiceId = -1;
		switch (mChoice) {
		case R.id.RadioButton01:
			answer = mQuestion.getChoices().get(0).getDescription();
			ChoiceId = 1;
			break;
		case R.id.RadioButton02:
			answer = mQuestion.getChoices().get(1).getDescription();
			ChoiceId = 2;
			break;
		case R.id.RadioButton03:
			answer = mQuestion.getChoices().get(2).getDescription();
			ChoiceId = 3;
			break;
		case R.id.RadioButton04:
			answer = mQuestion.getChoices().get(3).getDescription();
			ChoiceId = 4;
			break;
		default:
			answer = mQuestion.getDefaultTip();
			break;
		}
		if (ChoiceId == mAnswer)
			mAnswerList[mPosition - 1] = true;
		else
			mAnswerList[mPosition - 1] = false;
		mAnswerTextView.setText(answer);
		return;
	}

	/**
	 * Bind view to some variable.
	 */
	void boundView() {
		mQuestionRelativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutQuestion);
		mAnswerRelativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutAnswer);
		mSceneRelativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutScene);
		mSummaryRelativeLayout = (RelativeLayout)findViewById((R.id.RelativeLayoutSummary));

		mAnswerTextView = (TextView) findViewById(R.id.TextViewAnswer);
		mQuestionTextView = (TextView) findViewById(R.id.TextViewQuestion);
		mSceneTextView = (TextView) findViewById(R.id.TextViewScene);
		mSummaryTextView = (TextView) findViewById(R.id.TextViewSummary);
		
		mRadioGroup = (RadioGroup) findViewById(R.id.RadioGroup01);
		mRadioButton[0] = (RadioButton) findViewById(R.id.RadioButton01);
		mRadioButton[1] = (RadioButton) findViewById(R.id.RadioButton02);
		mRadioButton[2] = (RadioButton) findViewById(R.id.RadioButton03);
		mRadioButton[3] = (RadioButton) findViewById(R.id.RadioButton04);

		mStartQuestionButton = (Button) findViewById(R.id.ButtonStartQuestion);
		mPrevButton = (Button) findViewById(R.id.ButtonPrev);
		mNextButton = (Button) findViewById(R.id.ButtonNext);
		mCheckButton = (Button) findViewById(R.id.ButtonCheck);

		mImageView = (ImageView) findViewById(R.id.ImageViewScene);

	}

	/**
	 * Initialize the xml file and get the data.
	 */
	void initialData() {

		DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		Document dom = null;
		InputStream is = null;
		try {
			db = dbfactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		try {
			mXmlName = TestXmlName.xmlName;
			is = getAssets().open("category/" + mXmlName);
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

		mRoot = dom.getDocumentElement();

		// Assumes element nodes and whitespace text nodes alternate, and that scene and summary
		// come before the questions. With 3 questions there are 5 elements and 11 nodes, so 11 / 2
		// - 2 = 3.
		mQuestionNum = mRoot.getChildNodes().getLength() / 2 - 2;
		mAnswerList = new boolean[mQuestionNum];

		// Uses the text of the first scene element and the first summary element.
		mScene = mRoot.getElementsByTagName("scene").item(0).getFirstChild().getNodeValue();
		mSummary = mRoot.getElementsByTagName("summary").item(0).getFirstChild().getNodeValue();

		mPosition = 1;
		// load image
		Bitmap bitmap = readBitmapFromAsset(this, "drawable/" + mXmlName.replace(".xml", ".png"));
		mImageView.setImageBitmap(bitmap);
		return;
	}

	/**
	 * Show question.
	 */
	void boundQuestion() {
		mQuestionTextView.setText(mQuestion.getQuesTitleString());
		int i;
		// Fills one button per choice in order and hides the rest; the button array has four
		// slots.
		for (i = 0; i < mQuestion.getChoiceLength(); i++) {
			mRadioButton[i].setText(mQuestion.getChoices().get(i).getChoiceTitle());
			mRadioButton[i].setVisibility(View.VISIBLE);
		}
		for (i = mQuestion.getChoiceLength(); i < 4; i++)
			mRadioButton[i].setVisibility(View.GONE);
		return;
	}

	/**
	 * Parse one question, and update data to client.
	 */
	void getQuestion() {
		// Question elements sit at odd child indices after scene and summary, so position p is
		// item(p*2+3): position 1 is item 5, the third element.
		mQuestion = null;
		mQuestion = new Question();
		
		// get question title
		String questTitle = mRoot.getChildNodes().item(mPosition * 2 + 3).getAttributes()
				.getNamedItem("title").getNodeValue();
		// get right answer
		String answerId = mRoot.getChildNodes().item(mPosition * 2 + 3).getAttributes()
				.getNamedItem("answer").getNodeValue();
		LogHelper.i("Question", "answer id:" + answerId);
		// A non-numeric answer attribute leaves mAnswer unchanged.
		if (TextUtils.isDigitsOnly(answerId))
			mAnswer = Integer.parseInt(answerId);

		// The title is prefixed with its 1-based number, for example "2.".
		mQuestion.setQuesTitle(mPosition + "." + questTitle);

		NodeList mChoiceList = mRoot.getChildNodes().item(mPosition * 2 + 3).getChildNodes();
		// The first child element holds the default tip shown when no choice is checked.
		String defaultTip = mChoiceList.item(1).getFirstChild().getNodeValue();
		mQuestion.setDefaultTip(defaultTip);
		// The count includes the default-tip element, so the loop starts at 1. A tip plus 3
		// choices gives 9 nodes, 9 / 2 = 4, and i runs from 1 to 3 over items 3, 5 and 7.
		int mChoiceNum = (mChoiceList.getLength()) / 2;
		for (int i = 1; i < mChoiceNum; i++) {
			String choiceContent = mChoiceList.item(i * 2 + 1).getAttributes()
					.getNamedItem(Choice.CONTENT).getNodeValue();
			// The first child element of each choice carries its explanation text.
			String choiceTip = mChoiceList.item(i * 2 + 1).getChildNodes().item(1).getFirstChild()
					.getNodeValue();
			Choice choice = new Choice(choiceContent, choiceTip);
			mQuestion.addChoices(choice);
		}

		return;
	}

	/**
	 * Returns null if the asset cannot be opened; BitmapFactory also returns null for data it
	 * cannot decode.
	 */
	public Bitmap readBitmapFromAsset(Context context, String fileName) {
		Bitmap bitmap = null;
		AssetManager asset = context.getAssets();
		try {
			InputStream is = asset.open(fileName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with onEndSession in onStop, so each visible period is one analytics session.
		FlurrySDK.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurrySDK.onEndSession(this);
	}
}
