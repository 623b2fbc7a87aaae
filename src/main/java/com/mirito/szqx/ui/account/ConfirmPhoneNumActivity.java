/*
 * Shows the phone number from the "phone_num" extra in a disabled field so the user can confirm
 * it, then opens ResetPasswordActivity with the same number under request code 1001. A RESULT_OK
 * from that screen is passed back up with setResult before finishing, which lets the screen that
 * started this one close as well.
 */
package com.mirito.szqx.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mirito.szqx.R;
import com.mirito.szqx.ui.BaseTitleActivity;

public class ConfirmPhoneNumActivity extends BaseTitleActivity {

	EditText phoneInput;
	Button confirmButton;
	
	private String phoneNum;
	
	private void loadPhoneNum(){
		Intent intent =getIntent();
		phoneNum = intent.getStringExtra("phone_num");
	}
	
	private void initViews(){
		phoneInput = (EditText) findViewById(R.id.reset_password_confirm_phone);
		phoneInput.setText(phoneNum);
		phoneInput.setEnabled(false);
		confirmButton  = (Button) findViewById(R.id.reset_password);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent  = new Intent(ConfirmPhoneNumActivity.this,ResetPasswordActivity.class);
				intent.putExtra("phone_num", phoneNum);
				startActivityForResult(intent, 1001);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    switch (requestCode) {
	    case 1001:
	    	if(resultCode==RESULT_OK){
	    		setResult(RESULT_OK);
	    		finish();
	    	}
	    	break;
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_reset_password_confirm_phone);
		setTitleText("手机号确认");
		// The number must be read before initViews, which copies it into the field.
		loadPhoneNum();
		initViews();
	}
}
