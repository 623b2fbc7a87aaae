/*
 * Starts the forgot-password flow: the user enters a phone number, a background task asks
 * ApiService whether it is registered, and a registered number is passed as the "phone_num" extra
 * to ConfirmPhoneNumActivity under request code 1001. When that screen later returns RESULT_OK,
 * this screen finishes too, so the whole chain of screens closes together.
 */
package com.mirito.szqx.ui.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixnelio.framework.util.StringUtils;
import com.ixnelio.framework.view.ToastUtils;
import com.mirito.szqx.R;
import com.mirito.szqx.bean.XTResult;
import com.mirito.szqx.data.ApiService;
import com.mirito.szqx.util.ErrorHandler;
import com.mirito.szqx.ui.BaseTitleActivity;

public class CheckPhoneNumActivity extends BaseTitleActivity {

	EditText  phoneInput;
	Button nextButton;
	
	/**
	 * Wires the next button; the number is trimmed first, so input of only spaces counts as empty
	 * and shows a toast instead of starting a task.
	 */
	private void initViews(){
		phoneInput = (EditText) findViewById(R.id.reset_password_phone);
		nextButton = (Button) findViewById(R.id.reset_password_next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phoneNum = phoneInput.getText().toString().trim();
				if(StringUtils.isEmpty(phoneNum)){
					ToastUtils.show("请输入手机号");
				}else{
					new CheckPhoneTask(phoneNum).execute();
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only request code 1001 is handled; a cancelled child leaves this screen open so the user
	    // can enter another number.
	    switch (requestCode) {
	    case 1001:
	    	if(resultCode==RESULT_OK){
	    		finish();
	    	}
	    	break;
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_reset_password_phone);
		setTitleText("忘记密码");
		initViews();
	}
	
	class CheckPhoneTask extends AsyncTask<Void, Void, XTResult<Void>> {
		
		String phoneNum;
		ProgressDialog progressDialog ;
	
		/**
		 * The dialog is created here on the calling thread and shown in onPreExecute, before the
		 * request starts in the background.
		 */
		public CheckPhoneTask(String phoneNum){
			this.phoneNum = phoneNum;
			progressDialog  = new ProgressDialog(CheckPhoneNumActivity.this);
		} 
		
		protected XTResult<Void> checkPhone(Void... params) {
			return ApiService.checkPhoneRegistered(phoneNum);
		}

		protected void onResult(XTResult<Void> result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// A null result is handled as a failed request by ErrorHandler; otherwise code "1"
			// means the number is registered and any other code shows the not-registered toast.
			if(result!=null){
					if("1".equals(result.getCode())){
						Intent intent = new Intent(getApplicationContext(),ConfirmPhoneNumActivity.class);
						intent.putExtra("phone_num", phoneNum);
						startActivityForResult(intent, 1001);
					}else{
						ToastUtils.show("手机号未被注册!");
					}
			}else{
				ErrorHandler.handle();
			}
		}
		
		@Override
		protected XTResult<Void> doInBackground(Void... params) {
			return checkPhone(params);
		}

		@Override
		protected void onPostExecute(XTResult<Void> result) {
			onResult(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.progressDialog.show();
		}
	}
	
}
