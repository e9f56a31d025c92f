/*
 * Shows the stored emergency phone number in a dialog and lets the user confirm it or change it.
 * onCreate inflates the layout, binds the views and then reads the number through DBHelper.
 * bindView must run before initData, because initData writes into the text view. OK sends message
 * 10 to the hosting HomePage's handler and closes the dialog. Edit closes it and opens
 * DialogFirstCall to enter a new number.
 */
package com.drasato.health.ifitness.firstaid.viewtools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drasato.health.ifitness.firstaid.HomePage;
import com.drasato.health.ifitness.firstaid.R;
import com.drasato.health.ifitness.firstaid.ulity.DBHelper;

/**
 * the dialog for some one ho want to editor phone number
 * input something
 * 
 * 
 */
public class DialogCall extends Dialog{
	
	private TextView textViewShowNumber;
	private Button buttonEdit;
	private Button buttonOk;
	private String callNumber=null;
	private  final Context mContext;
	
	public DialogCall(Context context) {
		super(context);
		mContext = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.callmoretime);
		bindView();
		
		initData();
	}	
	private void bindView(){
		
		buttonEdit = (Button)findViewById(R.id.editButton);
		buttonOk = (Button) findViewById(R.id.okButton);
		textViewShowNumber = (TextView) findViewById(R.id.showCallNumber);
		
		setListenerToView();
	}
	private void initData(){
		
		DBHelper mHelper = DBHelper.getInstance(mContext);
		callNumber = mHelper.getPhoneNumber();
		textViewShowNumber.setText(callNumber);	
	}

	private void setListenerToView(){		
		
		buttonEdit.setOnClickListener(mClickListener);
		buttonOk.setOnClickListener(mClickListener);
	}
	
	private final View.OnClickListener mClickListener = new View.OnClickListener(){

		public void onClick(View v) {
			
			if(R.id.okButton == v.getId()){
			
				// The dialog must have been built with the HomePage activity as its context, or
				// this cast throws ClassCastException.
				HomePage homePage = (HomePage) mContext;
				homePage.mHandler.sendEmptyMessage(10);
				DialogCall.this.dismiss();
			}else if(R.id.editButton == v.getId()){
				// This dialog is dismissed before the entry dialog is shown, so only one of the
				// two is open at a time.
				DialogCall.this.dismiss();
				
				DialogFirstCall mDialogFirstCall = new DialogFirstCall(mContext);
				mDialogFirstCall.show();
			}		
		}		
	};
}
