/*
 * Shows one first-aid topic read from an XML asset. The asset named by TipsItemFlag.xmlName is
 * opened and handed to XmlDomReader, and the show methods then build the screen from the static
 * XmlData lists: a main picture, text sections, treatment rows with optional pictures, and up to
 * two video buttons whose addresses come from DBHelper. Because those lists are static and shared,
 * onResume clears them before parsing again and re-inflates the layout. The options menu either
 * saves the topic as a favourite through MostNeedData or starts sharing a chosen section by SMS,
 * through TipsCategoryItemFlag, a dialog and the static mHandler.
 */
package com.drasato.health.ifitness.firstaid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.health.ifitness.firstaid.bean.MostNeedData;
import com.drasato.health.ifitness.firstaid.data.ActivityFlag;
import com.drasato.health.ifitness.firstaid.data.TipsCategoryItemFlag;
import com.drasato.health.ifitness.firstaid.data.TipsItemFlag;
import com.drasato.health.ifitness.firstaid.data.XmlData;
import com.drasato.health.ifitness.firstaid.ulity.DBHelper;
import com.drasato.health.ifitness.firstaid.ulity.FlurrySDK;
import com.dalvevan.beluga.util.LogHelper;
import com.drasato.health.ifitness.firstaid.ulity.XmlDomReader;
import com.drasato.health.ifitness.firstaid.viewtools.DialogHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * current Activity is used for showing the individual item details .
 */
public class ShowCategoryDetails extends Activity implements ActivityFlag {
    /**
     * Section names offered in the share dialog and matched by whichMessageToSend; INTRODUCTION
     * keeps its spelling as it stands, and since addCategoryToList and whichMessageToSend both use
     * the constant, the two agree.
     */
    private static final String NAME = "name";
    private static final String TREATMENT = "Treatment";
    private static final String AIMS = "Aims";
    private static final String WARNING = "Warning";
    private static final String FURTHER = "Further action";
    private static final String INTRODUCTION = "Introducton";
    private static final String CAUTIONS = "Cautions";
    private static final String RECOGNITION = "Recognition";
    private ImageView imageViewMainPic;
    private LinearLayout linearLayoutRecognition;
    private LinearLayout linearLayoutTreatment;
    private LinearLayout linearLayoutFurther;
    private LinearLayout linearLayoutAims;
    private LinearLayout linearLayoutCautions;
    private LinearLayout linearLayoutWarning;
    /**
     * Stream of the topic's XML asset, opened in onCreate and again in onResume; if opening fails
     * the exception is only printed and the field keeps its earlier value, which is null on first
     * creation.
     */
    private InputStream mInputStream;
    private LinearLayout linearLayoutIntroduction;
    /**
     * Base name of the asset, copied from the static TipsItemFlag.xmlName; it also keys the two
     * video lookups in setTreatmentContent.
     */
    private String xmlName = null;
    private TextView textRecognition;
    private TextView textViewIntroduction;
    private static final String TAG = "ShowCategoryDetails";
    private Button buttonShowVideo;
    private Button buttonShowVideoTwo;
    private TextView textViewFurtherTitle;
    private TextView textViewAimsTitle;
    private TextView textViewCautionsTitle;
    private TextView textViewWarningTitle;
    private TextView textViewTreatment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.e(TAG, "onCreatedone");
        setContentView(R.layout.showcategorydetails);
        // Each creation announces itself with a broadcast whose action is "ShowCategoryDetails".
        Intent mIntent = new Intent("ShowCategoryDetails");
        sendBroadcast(mIntent);// receiver
        xmlName = TipsItemFlag.xmlName;
        // TipsItemFlag.xmlName must be set before this activity starts, because a null name makes
        // the StringBuilder constructor throw; a name such as "X" opens the asset "X.xml".
        StringBuilder mStringBuilder = new StringBuilder(xmlName);
        mStringBuilder.append(".xml");
        try {
            mInputStream = getAssets().open(mStringBuilder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Views must be looked up before the show methods fill them, and the stream must be parsed
        // before those methods read XmlData.
        initModule();
        resolvingXml();
        showModuleContent();
    }

    protected void onResume() {
        LogHelper.e(TAG, "onResumeThis is which time ?");
        // Inflating the layout again replaces every view, so rows added on the previous pass are
        // dropped rather than shown twice; initModule must then fetch the new views.
        setContentView(R.layout.showcategorydetails);
        xmlName = TipsItemFlag.xmlName;
        StringBuilder mStringBuilder = new StringBuilder(xmlName);
        mStringBuilder.append(".xml");
        try {
            mInputStream = getAssets().open(mStringBuilder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        initModule();
        // Clearing the shared lists first keeps entries from an earlier parse, possibly of another
        // topic, out of this one.
        destroyXmlData();
        resolvingXml();
        showModuleContent();
        super.onResume();
    };

    /**
     * Empties every static XmlData list the screen reads, the video lists included;
     * setTreatmentContent later replaces both video lists with new ones from DBHelper.
     */
    private void destroyXmlData() {
        XmlData.aimsStep.clear();
        XmlData.cautionsCaution.clear();
        XmlData.furtherStep.clear();
        XmlData.introductionList.clear();
        XmlData.mainPictureList.clear();
        XmlData.nameList.clear();
        XmlData.recognitionSymptomList.clear();
        XmlData.relatedTopics.clear();
        XmlData.treatmentAdultDesc.clear();
        XmlData.treatmentAdultPic.clear();
        XmlData.treatmentAllDesc.clear();
        XmlData.treatmentAllPic.clear();
        XmlData.treatmentChildDesc.clear();
        XmlData.treatmentChildPic.clear();
        XmlData.treatmentInfantDesc.clear();
        XmlData.treatmentInfantPic.clear();
        XmlData.warning.clear();
        XmlData.video.clear();
        XmlData.videoTwo.clear();
    }

    /**
     * Caches the layout's views in fields and makes the main picture visible by default, leaving
     * setMainPicture to decide whether to hide it.
     */
    private void initModule() {
        imageViewMainPic = (ImageView) findViewById(R.id.ImageViewMainPic);
        imageViewMainPic.setVisibility(View.VISIBLE);

        linearLayoutRecognition = (LinearLayout) findViewById(R.id.linearLayoutRecognition);
        linearLayoutTreatment = (LinearLayout) findViewById(R.id.linearLayoutTreatment);
        linearLayoutFurther = (LinearLayout) findViewById(R.id.linearLayoutFurther);
        linearLayoutAims = (LinearLayout) findViewById(R.id.linearLayoutAims);
        linearLayoutCautions = (LinearLayout) findViewById(R.id.linearLayoutCautions);
        linearLayoutWarning = (LinearLayout) findViewById(R.id.linearLayoutWarning);
        linearLayoutIntroduction = (LinearLayout) findViewById(R.id.linearLayoutShowDescription);

        textViewFurtherTitle = (TextView) findViewById(R.id.furtherTitle);
        textViewAimsTitle = (TextView) findViewById(R.id.animsTitle);
        textViewCautionsTitle = (TextView) findViewById(R.id.cautionsTitle);
        textViewWarningTitle = (TextView) findViewById(R.id.warningTitle);

        textRecognition = (TextView) findViewById(R.id.textRecognition);
        textViewTreatment = (TextView) findViewById(R.id.textTreatment);
        textViewIntroduction = (TextView) findViewById(R.id.textViewShowDescription);
        buttonShowVideo = (Button) findViewById(R.id.buttonVideo);
        buttonShowVideoTwo = (Button) findViewById(R.id.buttonVideoTwo);
    }

    private void showModuleContent() {
        setMainPicture();
        setIntroductionText();
        setRecognitionText();
        setTreatmentContent();
        setFurtherContent();
        setAims();
        setCautions();
        setWarning();
    }

    private void setMainPicture() {
        // An empty list hides the picture. A first entry containing "#" means no picture and
        // leaves the view visible with no background. Any other entry is a drawable name resolved
        // through getIdentifier, which returns 0 for an unknown name.
        if (XmlData.getMainPictureList().size() != 0) {
            if ((XmlData.getMainPictureList().get(0)).contains("#")) {
                return;
            } else {
                imageViewMainPic.setBackgroundResource(getResources().getIdentifier(
                        XmlData.getMainPictureList().get(0), "drawable",
                        "com.drasato.health.ifitness.firstaid"));
            }
        } else {
            imageViewMainPic.setVisibility(View.GONE);
        }
    }

    private void setIntroductionText() {
        if (XmlData.getIntroductionList().size() != 0) {
            int listSize = XmlData.getIntroductionList().size();
            for (int i = 0; i < listSize; i++) {
                TextView mTextView = new TextView(this);
                String listString = XmlData.getIntroductionList().get(i);
                // A "#" becomes a bullet, and "*" is removed only when the line has no "#": "#Stay
                // calm" shows as "•Stay calm", "*Note" as "Note", and "#a*b" as "•a*b".
                if (listString.contains("#")) {
                    listString = listString.replace("#", "\u2022");
                } else if (listString.contains("*")) {
                    listString = listString.replace("*", "");
                }
                mTextView.setText(listString);
                mTextView.setTextSize(16);
                mTextView.setPadding(10, 3, 10, 0);
                linearLayoutIntroduction.addView(mTextView);
            }
        } else {
            // Only the heading is hidden; the container stays and is simply empty.
            textViewIntroduction.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: returning true stops the default handling that would finish this
        // activity, so leaving this screen depends on whatever receives the "Tips" broadcast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent mIntent = new Intent("Tips");
            this.sendBroadcast(mIntent);
            return true;
        }
        // The menu key is only logged and still falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            LogHelper.d(TAG, "**onKeyDown()**");
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setRecognitionText() {
        // Same pattern as the introduction: items go through addTextViewToView, and an empty list
        // hides only the heading.
        if (XmlData.getRecognitionSymptomList().size() != 0) {
            addTextViewToView(XmlData.getRecognitionSymptomList(), linearLayoutRecognition);
        } else {
            textRecognition.setVisibility(View.GONE);
        }
    }

    /**
     * show the content of treatMent
     * 
     */
    private void setTreatmentContent() {
        // Video addresses are looked up per topic by xmlName and assigned straight into XmlData,
        // replacing the lists that destroyXmlData cleared.
        DBHelper mHelper = DBHelper.getInstance(this);
        // video
        XmlData.video = mHelper.getTipVideoAddress(xmlName);
        XmlData.videoTwo = mHelper.getTipVideoAddressTwo(xmlName);
        // Both calls fill one list, [first, second]: the first video uses index 0 and the second
        // index 1, for the show/hide check and for the click alike.
        LogHelper.e(TAG, "setTreatmentContent" + XmlData.videoTwo);
        // first video
        LogHelper.e(TAG, "setTreatmentContent" + XmlData.video);
        // Two Vedio
        if (!XmlData.videoTwo.get(1).contains("TODO")) {
            buttonShowVideoTwo.setVisibility(View.VISIBLE);
            buttonShowVideoTwo.setOnClickListener(listenerVideo);
        } else if (XmlData.videoTwo.get(1).contains("TODO")) {
            LogHelper.e(TAG, "setTreatmentContent**************");
            buttonShowVideoTwo.setVisibility(View.GONE);
        }
        // Same rule for the first button at index 0, so this list must not be empty.
        if (!XmlData.video.get(0).contains("TODO")) {
            buttonShowVideo.setVisibility(View.VISIBLE);
            buttonShowVideo.setOnClickListener(listenerVideo);
        } else if (XmlData.video.get(0).contains("TODO")) {
            buttonShowVideo.setVisibility(View.GONE);
        }
        //adult
        if (XmlData.getTreatmentAdultDesc().size() != 0) {
            // Adult, child and infant rows are appended in that order, then the all-ages rows, all
            // into the same treatment container.
            addView(XmlData.getTreatmentAdultDesc(), XmlData.getTreatmentAdultPic());
        }
        //child
        if (XmlData.getTreatmentChildDesc().size() != 0) {
            addView(XmlData.getTreatmentChildDesc(), XmlData.getTreatmentChildPic());
        }
        //inffant
        if (XmlData.getTreatmentInfantDesc().size() != 0) {
            addView(XmlData.getTreatmentInfantDesc(), XmlData.getTreatmentInfantPic());
        }
        //all
        if (XmlData.getTreatmentAll().size() != 0) {
            addView(XmlData.getTreatmentAll(), XmlData.getTreatmentAllPic());
        } else if (XmlData.getTreatmentAdultDesc().size() == 0 && XmlData.getTreatmentChildDesc().size() == 0
                && XmlData.getTreatmentInfantDesc().size() == 0) {
            // The treatment title is hidden only when no treatment steps at all were added.
            textViewTreatment.setVisibility(View.GONE);
        }

    }
    /**
     * Shared by both video buttons; the clicked view's id picks which stored address to open, and
     * any other view using this listener does nothing.
     */
    private final View.OnClickListener listenerVideo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.buttonVideo == v.getId()) {
                broadcastVideo(XmlData.video.get(0));
            } else if (R.id.buttonVideoTwo == v.getId()) {
                broadcastVideo((XmlData.videoTwo.get(1)));
            }
        }
    };

    /**
     * Starts an activity rather than sending a broadcast. It opens the address with the VIEW
     * action and BROWSABLE category, and if no installed activity handles the URI, startActivity
     * throws ActivityNotFoundException.
     */
    private void broadcastVideo(String address) {
        Uri mUri = Uri.parse(address);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setData(mUri);
        startActivity(intent);
    }

    /**
     * Add favorite to the option menu
     */
    private static final int MENU_FAVORITE = 0;
    /**
     * share to the option menu
     */

    private static final int MENU_SHARE = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        LogHelper.d(TAG, "onCreateOptionsMenudo it ");
        // Both items carry only an icon and no title; order Menu.NONE (0) for favourite and
        // Menu.FIRST (1) for share puts favourite first.
        menu.add(Menu.NONE, MENU_FAVORITE, Menu.NONE, null).setIcon(R.drawable.bg_favorite);
        menu.add(Menu.NONE, MENU_SHARE, Menu.FIRST, null).setIcon(R.drawable.bg_share);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Ids are MENU_FAVORITE and MENU_SHARE; other ids do nothing here, and the superclass
        // result is returned in every case.
        switch (item.getItemId()) {
            case MENU_FAVORITE:
                insertIntoFavorite();
                break;
            case MENU_SHARE:
                shareDetails();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * if the user choose to add favorite ,we will save it into database .
     * 
     */
    private void insertIntoFavorite() {
        // initial MostNeedData.
        MostNeedData mNeedData = MostNeedData.getInstance(this);
        // First get the Data from the DB.
        List<String> mostNeedList = mNeedData.getMostNeedList();
        String favoriteName = TipsCategoryItemFlag.getFavoriteName();
        // A null list from MostNeedData skips everything and shows no dialog. Otherwise a new name
        // is appended and the whole list saved back, while a name already present only shows
        // "Added already".
        if (mostNeedList != null) {
            if (!mostNeedList.contains(favoriteName)) {
                mostNeedList.add(favoriteName);
                mNeedData.save(mostNeedList);
                new AlertDialog.Builder(this).setMessage("Added Successfully")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {

                            // The empty listeners only let the button dismiss the dialog.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            } else {
                new AlertDialog.Builder(this).setMessage("Added already")
                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        }

    }

    /**
     * Opens the SMS composer with the prepared share content.
     */
    private static Handler mHandler;

    private void shareDetails() {
        // Created anew on each share on the calling thread, here the UI thread, and kept in a
        // static field so sendHandlerMessage can reach it. Message 0 opens the SMS composer with
        // whatever text TipsCategoryItemFlag holds at that moment.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0x0) {
                    Uri mUri = Uri.parse("smsto:");
                    Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, mUri);
                    mIntent.putExtra("sms_body", TipsCategoryItemFlag.getSendContent());
                    ShowCategoryDetails.this.startActivity(mIntent);
                }
                super.handleMessage(msg);
            }
        };
        // Stores the names of the non-empty sections on TipsCategoryItemFlag before the dialog is
        // shown.
        TipsCategoryItemFlag mTipsCategoryItemFlag = new TipsCategoryItemFlag();
        mTipsCategoryItemFlag.setShareList(addCategoryToList());
        DialogHelper mDialogHelper = new DialogHelper(this);
        // The title is HTML so fromHtml can render it as a coloured heading.
        CharSequence title = "<h1><font color=\"#980001\">Share</font><h1>";
        mDialogHelper.setTitle(Html.fromHtml(title.toString()));
        mDialogHelper.show();
    }

    /**
     * which collection will send out .
     */
    public void whichMessageToSend() {
        // Maps the chosen share name to its list. An unmatched name leaves the previous detail
        // list in place. "Treatment" shares only treatmentAllDesc, not the adult, child or infant
        // steps.
        String shareName = TipsCategoryItemFlag.getShareName();
        // NAME is never offered by addCategoryToList, so it matches only when the share name is
        // set somewhere else.
        if (NAME.equals(shareName)) {
            TipsCategoryItemFlag.setShareDetailList(XmlData.getNameList());
        } else if (INTRODUCTION.equals(shareName)) {
            TipsCategoryItemFlag.setShareDetailList(XmlData.getIntroductionList());
        } else if (FURTHER.equals(shareName)) {
            TipsCategoryItemFlag.setShareDetailList(XmlData.getFurtherStep());
        } else if (RECOGNITION.equals(shareName)) {
            TipsCategoryItemFlag.setShareDetailList(XmlData.getRecognitionSymptomList());
        } else if (CAUTIONS.equals(shareName)) {
            TipsCategoryItemFlag.setShareDetailList(XmlData.getCautionsCaution());
        } else if (AIMS.equals(shareName)) {
            TipsCategoryItemFlag.setShareDetailList(XmlData.getAimsStep());
        } else if (WARNING.equals(shareName)) {
            TipsCategoryItemFlag.setShareDetailList(XmlData.getWarning());
        } else if (TREATMENT.equals(shareName)) {
            TipsCategoryItemFlag.setShareDetailList(XmlData.getTreatmentAllDesc());
        }
        // Entries are joined with no separator and every "#" dropped: ["#Cool it", "#Cover it"]
        // becomes "Cool itCover it". This must run before sendHandlerMessage, because the handler
        // reads the stored send content.
        int listSize = TipsCategoryItemFlag.getShareDetailList().size();
        StringBuilder mStringBuilder = new StringBuilder();
        List<String> mList = TipsCategoryItemFlag.getShareDetailList();
        for (int i = 0; i < listSize; i++) {
            mStringBuilder.append(mList.get(i).replace("#", ""));
        }
        TipsCategoryItemFlag.setSendContent(mStringBuilder.toString());
    }

    public void sendHandlerMessage() {
        // Precondition: shareDetails has run, since mHandler is null until then and this call
        // would throw NullPointerException.
        mHandler.sendEmptyMessage(0x0);
    }

    /**
     * add the share Category to the List ,then we show it up in the dialog .
     * Only categories with content are added.
     * 
     * @return
     */
    private List<String> addCategoryToList() {
        // Sections are added in this order: introduction, recognition, treatment, further action,
        // cautions, aims, warning. Treatment counts only treatmentAllDesc, which matches what
        // whichMessageToSend sends for it.
        List<String> mList = new ArrayList<String>();
        if (XmlData.introductionList.size() != 0) {
            mList.add(INTRODUCTION);
        }
        if (XmlData.recognitionSymptomList.size() != 0) {
            mList.add(RECOGNITION);
        }
        if (XmlData.treatmentAllDesc.size() != 0) {
            mList.add(TREATMENT);
        }
        if (XmlData.furtherStep.size() != 0) {
            mList.add(FURTHER);
        }
        if (XmlData.cautionsCaution.size() != 0) {
            mList.add(CAUTIONS);
        }
        if (XmlData.aimsStep.size() != 0) {
            mList.add(AIMS);
        }
        if (XmlData.warning.size() != 0) {
            mList.add(WARNING);
        }
        return mList;
    }

    /**
     * Pairs each description in one with the picture name at the same index in two. The loop runs
     * over two's size, so one needs at least as many entries or get throws, and any extra
     * descriptions are not shown.
     */
    private void addView(List<String> one, List<String> two) {
        ImageView mImageView;
        int listSize = two.size();
        String text = null;
        for (int i = 0; i < listSize; i++) {
            mImageView = new ImageView(this);
            // A picture name with "#" still adds an ImageView, but hidden; any other name is
            // looked up as a drawable and indented 100 pixels on the left.
            if (!two.get(i).contains("#")) {
                LogHelper.e(TAG, "addView" + two.get(i));
                mImageView.setBackgroundResource(getResources().getIdentifier(two.get(i),
                        "drawable", "com.drasato.health.ifitness.firstaid"));
                mImageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mImageView.setPadding(100, 5, 0, 5);
            } else if (two.get(i).contains("#")) {
                mImageView.setVisibility(View.GONE);
            }
            // Here, unlike in addTextViewToView, "*" becomes a space, so "*Lie down" shows as "
            // Lie down".
            if (one.get(i).contains("#")) {
                text = one.get(i).replace("#", "\u2022");
            } else if (one.get(i).contains("*")) {
                text = one.get(i).replace("*", " ");
                LogHelper.e(TAG, "addView" + text);
            } else {
                text = one.get(i);
            }
            TextView mTextView = new TextView(this);
            mTextView.setText(text);
            mTextView.setPadding(10, 3, 5, 0);
            mTextView.setTextSize(16);
            // Text is added before its picture, so each step shows as its text followed by its
            // image.
            linearLayoutTreatment.addView(mTextView);
            linearLayoutTreatment.addView(mImageView);
        }
    }

    private void setFurtherContent() {
        // An empty list hides the heading, and the add call below then adds nothing; setAims,
        // setCautions and setWarning follow the same pattern.
        if (XmlData.getFurtherStep().size() == 0) {
            textViewFurtherTitle.setVisibility(View.GONE);
        }
        addTextViewToView(XmlData.getFurtherStep(), linearLayoutFurther);
    }

    private void setAims() {
        if (XmlData.getAimsStep().size() == 0) {
            textViewAimsTitle.setVisibility(View.GONE);
        }
        addTextViewToView(XmlData.getAimsStep(), linearLayoutAims);

    }

    private void setCautions() {
        if (XmlData.getCautionsCaution().size() == 0) {
            textViewCautionsTitle.setVisibility(View.GONE);
        }
        addTextViewToView(XmlData.getCautionsCaution(), linearLayoutCautions);
    }

    private void setWarning() {
        if (XmlData.getWarning().size() == 0) {
            textViewWarningTitle.setVisibility(View.GONE);
        }
        addTextViewToView(XmlData.getWarning(), linearLayoutWarning);
    }

    /**
     * add the many textview to the Linearlayout.
     * 
     * @param mList
     * @param mLinearLayout
     */
    private void addTextViewToView(List<String> mList, LinearLayout mLinearLayout) {
        // Same marker rules as setIntroductionText: "#" becomes a bullet, otherwise "*" is
        // removed; an empty list adds no views.
        String text;
        TextView textView;
        int listSize = mList.size();
        for (int i = 0; i < listSize; i++) {
            if (mList.get(i).contains("#")) {
                text = mList.get(i).replace("#", "\u2022");
            } else if (mList.get(i).contains("*")) {
                text = mList.get(i).replace("*", "");
            } else {
                text = mList.get(i);
            }
            textView = new TextView(this);
            textView.setPadding(10, 3, 10, 0);
            textView.setTextSize(16);
            textView.setText(text);
            mLinearLayout.addView(textView);
        }
    }

    /**
     * Parses the stream opened by the lifecycle method; the show methods read XmlData only after
     * this returns.
     */
    private void resolvingXml() {
        XmlDomReader mXmlReader = new XmlDomReader();
        mXmlReader.resolvingXml(mInputStream);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session spans onStart to onStop, the activity's visible lifetime.
        FlurrySDK.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurrySDK.onEndSession(this);
    }

}
