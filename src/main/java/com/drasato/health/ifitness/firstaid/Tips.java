/*
 * Home screen of first-aid topics: ten category buttons on one layout, and a per-category item
 * list that replaces it inside the same activity. A button tap fetches that category's item names
 * and XML names from DBHelper, fills the list through an icon adapter and clears isFinishActivity.
 * A row tap then publishes the chosen position, name and XML name through static flag classes and
 * broadcasts "ShowCategoryDetails". Back from the list rebuilds the button layout and rebinds its
 * listeners; back from the buttons opens a quit dialog. The options menu reaches the most-needed
 * list, kits, info, settings and store rating.
 */
package com.drasato.health.ifitness.firstaid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.drasato.health.ifitness.firstaid.ads.PSSCenter;
import com.drasato.health.ifitness.firstaid.bean.MostNeedData;
import com.drasato.health.ifitness.firstaid.data.ActivityFlag;
import com.drasato.health.ifitness.firstaid.data.ImageItem;
import com.drasato.health.ifitness.firstaid.data.ImageItem_h;
import com.drasato.health.ifitness.firstaid.data.TiaoZhuanFlag;
import com.drasato.health.ifitness.firstaid.data.TipsCategoryItemFlag;
import com.drasato.health.ifitness.firstaid.data.TipsItemFlag;
import com.drasato.health.ifitness.firstaid.ulity.DBHelper;
import com.dalvevan.beluga.util.LogHelper;
import com.drasato.health.ifitness.firstaid.viewtools.DialogFavorite;
import com.drasato.health.ifitness.firstaid.viewtools.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class Tips extends BaseActivity implements ActivityFlag{
	/**
	 * The button fields are looked up again by initModule each time the button layout is set,
	 * since setContentView replaces the previous views.
	 */
	private Button buttonLifeSavingProcedures; 
	private Button buttonWoundsAndBleeding;
	private Button buttonHeartAndShock; //心脏和休克
	private Button buttonHeadAndSeizures;
	private Button buttonBoneAndMuscle;
	private Button buttonEffectsOfHeatAndCold;
	private Button buttonBreathingProblems;
	private Button buttonPoisoning;
	private Button buttonOtherMedicalEmergencies;
	private Button buttonSceneOfEmergency;
	
	private ListView listViewShowItem;
	
	private static final String TAG = "Tips";
	
	/**
	 * True while the button layout is shown and false while a category list is shown; onKeyDown
	 * uses it to choose between the quit dialog and restoring the buttons.
	 */
	private boolean isFinishActivity = true;
	/**
	 * Set only in onCreate, when the height is not 480; it selects the _h list layout and the
	 * ImageItem_h icon arrays.
	 */
	private boolean isHighScreen = false;
	
	Display mDisplay;
	private static final int MENU_FAVORITE_ID = 0;
	private static final int MENU_KIT_ID      = 1;
	private static final int MENU_ABOUT_ID    = 2;
	private static final int MENU_SETTING_ID    = 3;
	private static final int MENU_RATING_ID    = 4;
	
	/**
	 * Holds the item names of the category last opened; each button tap replaces it, and
	 * listenerItem reads it by row position.
	 */
	List<String> listItemName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDisplay = getWindowManager().getDefaultDisplay();
		int screenHeight = mDisplay.getHeight();
		// A 480-pixel-tall display gets tab1; any other height gets tab1_h and the high-screen
		// flag.
		if(480 ==  screenHeight){
			setContentView(R.layout.tab1);
		}else{
			setContentView(R.layout.tab1_h);
			isHighScreen = true;
		}
		// The buttons must be found before listeners are attached to them; the database helper is
		// first used when a button is tapped.
		initModule();		
		setListener();
		initDB();
	}
	
	private DBHelper dbHelperTips;
	
	private void initDB(){
		// getInstance runs again on every return from a list; the helper is kept in dbHelperTips
		// for the click listener.
		dbHelperTips = DBHelper.getInstance(this);
	}
	private void initModule(){
		buttonLifeSavingProcedures = (Button)findViewById(R.id.imageViewLifeSaving);
		buttonWoundsAndBleeding = (Button)findViewById(R.id.imageViewWoundSand);
		buttonHeartAndShock = (Button)findViewById(R.id.imageViewHeartAttack);
		buttonHeadAndSeizures = (Button)findViewById(R.id.imageViewHeadInjuries);
		buttonBoneAndMuscle = (Button)findViewById(R.id.imageViewBoneJoin);
		buttonBreathingProblems = (Button)findViewById(R.id.imageViewBreathing);
		buttonEffectsOfHeatAndCold = (Button)findViewById(R.id.imageViewEffectsOfHead);
		buttonPoisoning = (Button)findViewById(R.id.imageViewPoisoning);
		buttonOtherMedicalEmergencies = (Button)findViewById(R.id.imageViewOhterMedical);
		buttonSceneOfEmergency = (Button)findViewById(R.id.imageViewSceneOfAnemergency); 
	}
	 @Override		
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				// Back from the buttons opens the quit dialog and consumes the key; back from a
				// list rebuilds the buttons.
				if(isFinishActivity){
					PSSCenter.showPSQuitDialog(this);
					return true;
				}else if(!isFinishActivity){
					// Re-reads the display height with the same 480 test as onCreate, then repeats
					// the onCreate setup, because the new layout holds fresh button views.
					int screenHeight = mDisplay.getHeight();
					if(480 ==  screenHeight){
						setContentView(R.layout.tab1);
					}else{
						setContentView(R.layout.tab1_h);
					}
					initModule();
					setListener();
					initDB();
					
					isFinishActivity = true;	
				}
			}else if(keyCode == KeyEvent.KEYCODE_MENU){
				LogHelper.e("TAB1", "menu key");
				return super.onKeyDown(keyCode, event);	
			}
			// Back is consumed (after it restores the grid isFinishActivity is true); any other key,
			// such as volume, goes on to the system.
			return keyCode == KeyEvent.KEYCODE_BACK ? isFinishActivity : super.onKeyDown(keyCode, event);
		}
	 
	 private void setListener(){
		buttonLifeSavingProcedures.setOnClickListener(clickListenerTips);
		buttonWoundsAndBleeding.setOnClickListener(clickListenerTips);
		buttonHeartAndShock.setOnClickListener(clickListenerTips);
		buttonHeadAndSeizures.setOnClickListener(clickListenerTips);
		buttonBoneAndMuscle.setOnClickListener(clickListenerTips);
		buttonBreathingProblems.setOnClickListener(clickListenerTips);
		buttonEffectsOfHeatAndCold.setOnClickListener(clickListenerTips);
		buttonPoisoning.setOnClickListener(clickListenerTips);
		buttonOtherMedicalEmergencies.setOnClickListener(clickListenerTips);
		buttonSceneOfEmergency.setOnClickListener(clickListenerTips);
	}
	private final View.OnClickListener clickListenerTips = new View.OnClickListener()
	{
		Intent mIntent;
		public void onClick(View view)
		{
			// Swaps the whole screen to the item list layout; the buttons are gone until back
			// restores them.
			if(isHighScreen){
				setContentView(R.layout.showitem_h);
			}else{
				setContentView(R.layout.showitem);
			}
			isFinishActivity = false;
			
			listViewShowItem = (ListView) findViewById(R.id.listViewShowItem);
			listViewShowItem.setDividerHeight(0);
			listViewShowItem.setDivider(null);
			
			mIntent = new Intent("ShowCategoryDetails"); 
			
			List<String>listXmlName = new ArrayList<String>();
			
			listItemName = new ArrayList<String>(); 
			
			// Each button maps to a fixed category number for DBHelper: life saving 1, heart 2,
			// wounds 3, bone 4, head 5, heat and cold 6, breathing 7, poisoning 8, other 9, scene
			// 10. An unmatched id leaves both lists empty and sets no adapter.
			switch (view.getId())
			{
				case R.id.imageViewHeartAttack:	
					
					listItemName = dbHelperTips.getItemName(2);	
					
					listXmlName =  dbHelperTips.getXmlName(2);
					if(isHighScreen){
						setAdapterToList(ImageItem_h.itemImageHeart);
					}else{
						setAdapterToList(ImageItem.itemImageHeart);
					}
					break;		
				case R.id.imageViewWoundSand:
					listXmlName =  dbHelperTips.getXmlName(3);
					listItemName = dbHelperTips.getItemName(3);					
					if(isHighScreen){
						setAdapterToList(ImageItem_h.itemImageWounds);
					}else{
						setAdapterToList(ImageItem.itemImageWounds);
					}
					break;
				case R.id.imageViewBoneJoin:
					listItemName = dbHelperTips.getItemName(4);
					listXmlName =  dbHelperTips.getXmlName(4);
					if(isHighScreen){
						setAdapterToList(ImageItem_h.itemImageBone);
					}else{
						setAdapterToList(ImageItem.itemImageBone);
					}
					break;
				case R.id.imageViewHeadInjuries:
					listItemName = dbHelperTips.getItemName(5);
					listXmlName =  dbHelperTips.getXmlName(5);
					if(isHighScreen){
						setAdapterToList(ImageItem_h.itemImageHead);
					}else{
						setAdapterToList(ImageItem.itemImageHead);
					}
					break;	
				case R.id.imageViewEffectsOfHead:
					listItemName = dbHelperTips.getItemName(6);
					listXmlName =  dbHelperTips.getXmlName(6);
					if(isHighScreen){
						setAdapterToList(ImageItem_h.itemImageEffects);
					}else{
						setAdapterToList(ImageItem.itemImageEffects);
					}
					break;	
				case R.id.imageViewPoisoning:
					listItemName = dbHelperTips.getItemName(8);
					listXmlName =  dbHelperTips.getXmlName(8);
					if(isHighScreen){
						setAdapterToList(ImageItem_h.itemImagePoisoning);
					}else{
						setAdapterToList(ImageItem.itemImagePoisoning);
					}
					break;	
				case R.id.imageViewLifeSaving:
					listXmlName =  dbHelperTips.getXmlName(1);
					listItemName = dbHelperTips.getItemName(1);
					if(isHighScreen){
						setAdapterToList(ImageItem_h.itemImageLife);
					}else{
						setAdapterToList(ImageItem.itemImageLife);
					}
					break;
				case R.id.imageViewBreathing:
					listItemName = dbHelperTips.getItemName(7);
					listXmlName =  dbHelperTips.getXmlName(7);
					if(isHighScreen){
						setAdapterToList(ImageItem_h.itemImageBreathing);
					}else{
						setAdapterToList(ImageItem.itemImageBreathing);
					}
					break;	
				case R.id.imageViewOhterMedical:
					listItemName = dbHelperTips.getItemName(9);
					listXmlName =  dbHelperTips.getXmlName(9);
					if(isHighScreen){
						setAdapterToList(ImageItem_h.itemImageOther);
					}else{
						setAdapterToList(ImageItem.itemImageOther);
					}
					break;	
				case R.id.imageViewSceneOfAnemergency:
					listItemName = dbHelperTips.getItemName(10);
					listXmlName =  dbHelperTips.getXmlName(10);
					if(isHighScreen){
						setAdapterToList(ImageItem_h.itemImageScene);
					}else{
						setAdapterToList(ImageItem.itemImageScene);
					}
					break;	
			}
			for(int i=0;i<listXmlName.size();i++){
				LogHelper.e(TAG, "**********"+listXmlName.get(i));
			}
			// The XML names are handed to TipsItemFlag here, and listenerItem reads them back by
			// row position through the static getListItemFlag.
			TipsItemFlag mTipsItemFlag = new TipsItemFlag();
			mTipsItemFlag.setListItemFlag(listXmlName);
			listViewShowItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				
				public void onItemSelected(AdapterView<?> parent, View selectedView, int position,long id) {
				}				
				public void onNothingSelected(AdapterView<?> parent) {					
				} 				
			});				 
			// listenerItem depends on listItemName and the stored XML list having been filled
			// above for the same category.
			listViewShowItem.setOnItemClickListener(listenerItem);  
			LogHelper.i(TAG, "***************"+mIntent.getAction());			
		}	
	};
	private final AdapterView.OnItemClickListener listenerItem = new AdapterView.OnItemClickListener() 
	{
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
		{	
			Intent mIntent = new Intent("ShowCategoryDetails"); 
			// Tapping the third row (position 2), for example, stores 2, listItemName.get(2) as
			// the favourite name and the third XML name, then broadcasts; a row beyond the end of
			// either list would throw.
			TipsCategoryItemFlag.setTipsCategoryFlag(position);
			TipsCategoryItemFlag.setFavoriteName(listItemName.get(position));
			TipsItemFlag.xmlName = TipsItemFlag.getListItemFlag().get(position);
			sendBroadcast(mIntent);	
		}
	};
	private void setAdapterToList(int[] imageIds){
		// The adapter is built from the icon id array alone, so the row count comes from that
		// array and not from the item names.
		ItemAdapter mItemAdapter = new ItemAdapter(this, imageIds);
		listViewShowItem.setAdapter(mItemAdapter);		
	}
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {  
		// All five items use order 0, so they appear in the order added.
		menu.add(0,MENU_FAVORITE_ID,0,null).setIcon(R.drawable.bg_main__favorite);
		menu.add(0,MENU_KIT_ID,0,null).setIcon(R.drawable.bg_main_kit);	
    	menu.add(0,MENU_ABOUT_ID,0,null).setIcon(R.drawable.bg_main_info);
    	menu.add(0,MENU_SETTING_ID,0,null).setIcon(R.drawable.bg_settings_menu);
    	menu.add(0,MENU_RATING_ID,0,null).setIcon(R.drawable.bg_main_rate_us);
        return super.onCreateOptionsMenu(menu);
    }
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	Intent mIntent;
    	LogHelper.e(TAG, "onOptionsItemSelected"+item.getItemId());
        switch (item.getItemId()) {
        	case MENU_FAVORITE_ID:
        		MostNeedData mNeedData = MostNeedData.getInstance(this);
				List<String> tempList =  mNeedData.getMostNeedList();
				// A null or empty most-needed list shows a plain "No message" alert instead of the
				// favourites dialog.
				if(tempList != null && tempList.size() > 0){
					DialogFavorite mDialogFavorite = new DialogFavorite(this,mNeedData);
		        	// The title is HTML, rendered through Html.fromHtml into a dark red heading.
		        	CharSequence title = "<h1><font color=\"#980001\">"+"Most Need"+"</font><h1>";
		        	mDialogFavorite.setTitle(Html.fromHtml(title.toString()));
		        	mDialogFavorite.show();
				}else{
					new AlertDialog.Builder(Tips.this)
					.setTitle("Most Need") 
					.setMessage("No message")   
					.setNegativeButton("Ok", null).show();  
				}				
        		break;
    		case MENU_KIT_ID:
    			Intent mIntentToMyKit;
    			mIntentToMyKit = new Intent("MyKits");
    			// Tab4 sets the same flag to 0 before the same broadcast; from here it is 1.
    			TiaoZhuanFlag.IS_TIPS_TO_MYKIT = 1;
    			sendBroadcast(mIntentToMyKit);
    			break;    			
    		case MENU_ABOUT_ID:
    			mIntent = new Intent("ShowInfo");
    			sendBroadcast(mIntent);
    			break;
    		case MENU_SETTING_ID:
    			// Settings is opened directly as an activity, while the other items broadcast an
    			// action or show a dialog.
    			startActivity(new Intent(this,SettingActivity.class));
    			break;
    		case MENU_RATING_ID:
    			doRating(getPackageName());
    			break;
    		}
        return super.onOptionsItemSelected(item);
    }
	
	public void doRating(String packageName){
		// The store client package is checked first, and a toast is shown when it is absent, so no
		// view intent is sent without an app to open it.
		if(!isPackageInstalled(this, "com.android.vending")){
			Toast.makeText(this, "Can't find Google Market Client.", Toast.LENGTH_SHORT).show();
		}else{
			// Builds a store details URI ending in the given package name; onOptionsItemSelected
			// passes this app's own package name.
			StringBuilder sb = new StringBuilder();
			sb.append("market://details?id=");
			sb.append(packageName);
			Uri marketUri = Uri.parse(sb.toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			startActivity(intent);
		}
	}
	
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean r = false;
		PackageManager pm = context.getPackageManager();
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which leaves r false.
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			if (pi != null) {
				r = true;
			}
		} catch (PackageManager.NameNotFoundException ex) {
		}
		return r;
	}
}
