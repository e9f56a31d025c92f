/*
 * Lets the user type an emergency phone number and stores it. onCreate inflates the layout, and
 * initModule binds the OK and cancel buttons and the text field, then gives both buttons one
 * shared click listener. On OK, the number is saved through DBHelper and the first-time flag is
 * updated. Then HomePage's handler gets message 10 and the dialog closes. Cancel only closes the
 * dialog.
 */
package com.drasato.health.ifitness.firstaid.viewtools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drasato.health.ifitness.firstaid.HomePage;
import com.drasato.health.ifitness.firstaid.R;
import com.drasato.health.ifitness.firstaid.ulity.DBHelper;
import com.dalvevan.beluga.util.LogHelper;

/**
 * the dialog for reset emergency call 
 * number.
 * 
 *
 */
public class DialogFirstCall extends Dialog{

	public static Handler mHandler;

	private EditText editTextNumber;
	private  final Context mContext;
	private Button buttonEnter;
	private Button buttonLater;
	public DialogFirstCall(Context context) {
		super(context);
		mContext = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call);
		
		initModule();
	}	
	
	/**
	 * init modul
	 */
	private void initModule(){
		
		buttonEnter = (Button)findViewById(R.id.okButton);
		buttonLater = (Button)findViewById(R.id.cancelButton);		
	
		editTextNumber = (EditText)findViewById(R.id.myDialogEditText);
		
		setListenerToModule();
	}
	/**
	 * set listener to button
	 */
	private void setListenerToModule(){
		
		buttonEnter.setOnClickListener(mClickListener);
		
	    buttonLater.setOnClickListener(mClickListener);
	}
	
	private final View.OnClickListener mClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.okButton:
				
				String number = editTextNumber.getText().toString();
				
				// matches must cover the whole string, so "12a" and the empty string fail while
				// "112" passes.
				final boolean isNumberString = number.matches("[0-9]+");
				int numberLength = number.length();

				// Both rules must hold: "5" is all digits but too short, and "1-2" is long enough
				// but not all digits.
				if(isNumberString && 2<=numberLength){

					DBHelper mHelper = DBHelper.getInstance(mContext);
					LogHelper.e("DialogFirstCall", "DialogFirstCall"+mContext.toString());
					mHelper.insertPhoneNumber(number);
					mHelper.updateIsFirstTimeIn();
					// The context must be the HomePage activity, or this cast throws
					// ClassCastException.
					HomePage homePage= (HomePage) mContext;
					homePage.mHandler.sendEmptyMessage(10);
					DialogFirstCall.this.dismiss();

				}else{
					// Invalid input keeps the dialog open and clears the field for another try.
					Toast.makeText(mContext, "Please reset you number",200).show();
					editTextNumber.setText("");
				}				
				break;
			
			case R.id.cancelButton:
				DialogFirstCall.this.dismiss();
				break;
			}			
		}	
	};
}
