/*
 * Lets the user reset the password for the number in the "phone_num" extra: one button requests an
 * SMS code, the other sends the code and new password. Both requests run in AsyncTasks that show a
 * progress dialog and send a null result to ErrorHandler. A successful code request locks the code
 * button behind a two-minute countdown held in timer, and a successful reset returns RESULT_OK to
 * the caller and finishes.
 */
package com.mirito.szqx.ui.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixnelio.framework.util.StringUtils;
import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.view.ToastUtils;
import com.mirito.szqx.R;
import com.mirito.szqx.bean.XTResult;
import com.mirito.szqx.data.ApiService;
import com.mirito.szqx.util.ErrorHandler;
import com.mirito.szqx.ui.BaseTitleActivity;

public class ResetPasswordActivity extends BaseTitleActivity {
	
	EditText codeInput;
	EditText newPasswordInput ;
	EditText confirmPasswordInput ;
	Button getCodeButton ;
	Button resetButton;
	
	private String phoneNum;
	// The code countdown, stopped when the screen is destroyed.
	private CountDownTimer timer;
	
	/**
	 * Enabled state and text colour always change together: red when the button can be pressed,
	 * the disabled colour otherwise.
	 */
	private void setCodeButtonEnabled(boolean enabled){
		if(enabled){
			getCodeButton.setEnabled(true);
			getCodeButton.setTextColor(getResources().getColor(R.color.red));
		}else{
			getCodeButton.setEnabled(false);
			getCodeButton.setTextColor(getResources().getColor(R.color.btn_white_disable));
		}
	}
	
	private void loadPhoneNum(){
		Intent intent =getIntent();
		phoneNum = intent.getStringExtra("phone_num");
	}
	
	private void initViews(){
		codeInput = (EditText) findViewById(R.id.reset_password_code);
		newPasswordInput = (EditText) findViewById(R.id.new_password);
		confirmPasswordInput = (EditText) findViewById(R.id.confirm_password);
		
		getCodeButton= (Button) findViewById(R.id.get_code);
		resetButton = (Button) findViewById(R.id.reset_password_finish);
		
		// Starts enabled; SendCodeTask disables it in onPreExecute, so no second request can be
		// started while one is pending or its countdown runs.
		setCodeButtonEnabled(true);
		getCodeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new SendCodeTask(phoneNum).execute();
			}
		});
		
		resetButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure: code present (trimmed),
				// password present, repeat present, then an exact match. The passwords are not
				// trimmed, so leading or trailing spaces are kept and must match.
				String code = codeInput.getText().toString().trim();
				if(StringUtils.isEmpty(code)){
					ToastUtils.show("请输入验证码");
					return;
				}
				String password = newPasswordInput.getText().toString();
				if(StringUtils.isEmpty(password)){
					ToastUtils.show("请输入密码");
					return;
				}
				String repeat = confirmPasswordInput.getText().toString();
				if(StringUtils.isEmpty(repeat)){
					ToastUtils.show("请重复密码");
					return;
				}
				if(!repeat.equals(password)){
					ToastUtils.show("两次密码输入不一致");
					return;
				}
				new ResetPasswordTask(phoneNum,code,password).execute();
			}
		});
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_reset_password);
		setTitleText("重设密码");
		loadPhoneNum();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its callbacks no longer touch the button once the screen is gone;
		// timer stays null if no code was ever sent.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	class ResetPasswordTask extends AsyncTask<Void, Void, XTResult<Void>> {
		
		String phoneNum;
		String password;
		String code ;
		
		ProgressDialog progressDialog ;
	
		public ResetPasswordTask(String phoneNum, String code, String password){
			this.phoneNum = phoneNum;
			this.code = code;
			this.password = password;
			progressDialog  = new ProgressDialog(ResetPasswordActivity.this);
		} 
		
		protected XTResult<Void> resetPassword(Void... params) {
			return ApiService.resetPassword(phoneNum,code,password);
		}

		protected void onResult(XTResult<Void> result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if(result!=null){
				// On success the server message, if any, is shown and RESULT_OK is set before
				// finishing so ConfirmPhoneNumActivity can close too; on failure the screen stays
				// open and shows the server message.
				if(result.isResultOk()){
					if(!TextUtils.isEmpty(result.getMessage())){
						ToastUtils.show(result.getMessage());
					}
					setResult(RESULT_OK,getIntent());
					finish();
				}else{
					if ( StringUtils.isNotEmpty(result.getMessage()) ) {
						ToastUtils.show(result.getMessage());
					}
				}
			}else{
				ErrorHandler.handle();
			}
		}
		
		@Override
		protected XTResult<Void> doInBackground(Void... params) {
			return resetPassword(params);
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

	
	class SendCodeTask extends AsyncTask<Void, Void, XTResult<Void>> {
		
		String phoneNum ;
		
		ProgressDialog progressDialog ;
	
		public SendCodeTask(String phoneNum){
			this.phoneNum = phoneNum;
			progressDialog  = new ProgressDialog(ResetPasswordActivity.this);
		} 
		
		/**
		 * Any exception from the request is logged and turned into null, which onResult handles
		 * the same way as a failed request.
		 */
		protected XTResult<Void> requestCode(Void... params) {
			XTResult<Void> result =null;
			try {
				result =  ApiService.sendResetCode(phoneNum);
			} catch (Exception e) {
				Logger.error("", "", e);
			}
			return result;
		}

		protected void onResult(XTResult<Void> result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if(result!=null){
				if(result.isResultOk()){
					ToastUtils.show(R.string.member_code_sent);
					
					// Counts down 120 seconds in one-second ticks and keeps the button disabled
					// until onFinish. Each tick shows the seconds left, rounded: 119400 ms becomes
					// 119.4 and is shown as 119.
					timer = new CountDownTimer(1000*120, 1000) {
						@Override
						public void onTick(long millisUntilFinished) {
							String seconds = ""+Math.round((millisUntilFinished/1000.0f));
							getCodeButton.setText(seconds);
						}
						@Override
						public void onFinish() {
							getCodeButton.setText("验证码已发送,请注意查收短信");
							setCodeButtonEnabled(true);
						}
					};
					timer.start();
				}else{
					// Both failure paths re-enable the button at once so the user can ask again.
					setCodeButtonEnabled(true);
					ToastUtils.show(result.getMessage());
				}
			}else{
				setCodeButtonEnabled(true);
				ErrorHandler.handle();
			}
		}
		
		@Override
		protected XTResult<Void> doInBackground(Void... params) {
			return requestCode(params);
		}

		@Override
		protected void onPostExecute(XTResult<Void> result) {
			onResult(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.progressDialog.show();
			setCodeButtonEnabled(false);
		}
	}
}
