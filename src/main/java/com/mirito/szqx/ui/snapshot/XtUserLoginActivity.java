/*
 * Logs a user in with a user name and password. Both fields are trimmed and must be non-empty
 * before LoginTask is started. LoginTask calls ApiService.login off the main thread. A successful
 * result stores the user through SessionManager and closes the screen with RESULT_OK. The same
 * screen links to the password-recovery flow and opens the app's store page.
 */
package com.mirito.szqx.ui.snapshot;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixnelio.framework.view.ToastUtils;
import com.mirito.szqx.R;
import com.mirito.szqx.bean.XTResult;
import com.mirito.szqx.bean.XTUser;
import com.mirito.szqx.data.ApiService;
import com.mirito.szqx.data.SessionManager;
import com.mirito.szqx.util.ErrorHandler;
import com.mirito.szqx.ui.BaseTitleActivity;
import com.mirito.szqx.ui.account.CheckPhoneNumActivity;

public class XtUserLoginActivity extends BaseTitleActivity implements View.OnClickListener {
    private EditText userNameInput;
    private EditText passwordInput;
    
    private void initViews(){
        userNameInput=(EditText) findViewById(R.id.et_user_name);
        passwordInput=(EditText) findViewById(R.id.et_pass_word);
        
        ImageView forgetPasswordBtn=(ImageView) findViewById(R.id.iv_forget_password);
        forgetPasswordBtn.setOnClickListener(this);
        Button loginBtn=(Button) findViewById(R.id.btn_login);
        loginBtn.setOnClickListener(this);
        Button marketBtn=(Button) findViewById(R.id.btn_goto_market);
        marketBtn.setOnClickListener(this);
    }
    
    /**
     * Validates in order, so an empty name is reported before an empty password, and no request is
     * sent until both are present.
     */
    private void login() {
        String name=userNameInput.getText().toString().trim();
        String password=passwordInput.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            ToastUtils.show("用户名不能为空");
        }else if(TextUtils.isEmpty(password)){
            ToastUtils.show("密码不能为空");
        }else{
            LoginTask task=new LoginTask(name, password);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    
    /**
     * Shows a progress dialog, calls ApiService.login on a background thread, then handles the
     * result on the UI thread.
     */
    private class LoginTask extends AsyncTask<Void, Void, XTResult<XTUser>>{
        ProgressDialog progressDialog;
        String userName;
        String password;
        
        public LoginTask(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }
        
        protected XTResult<XTUser> requestLogin(Void... params) {
            return ApiService.login(userName, password);
        }
        
        protected void showLoginResult(XTResult<XTUser> result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null){
                // A non-null but rejected result shows the server message and keeps the screen
                // open for another try.
                if(result.isResultOk()){
                    XTUser user=result.getInfo();
                    if(user!=null){
                        ToastUtils.show(user.getNickname()+",欢迎回来!");
                        // The user is saved only when the response carries one; a success without
                        // user info still closes the screen.
                        SessionManager.saveUser(user);
                    }else{
                        ToastUtils.show("登录成功,欢迎回来!");
                    }
                    
                    // Returns the launching intent with RESULT_OK so the caller can continue after
                    // the login.
                    setResult(RESULT_OK, getIntent());
                    finish();
                }else {
                    ToastUtils.show(result.getMessage());
                }
            }else {
                // A null result means the request itself failed, which ErrorHandler reports.
                ErrorHandler.handleError();
            }
        }
        
        @Override
        protected XTResult<XTUser> doInBackground(Void... params) {
            return requestLogin(params);
        }
        
        @Override
        protected void onPostExecute(XTResult<XTUser> result) {
            showLoginResult(result);
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(XtUserLoginActivity.this);
            progressDialog.show();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xt_user_login);
        
        setTitleText("登录");
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_forget_password:
            startActivity(new Intent(v.getContext(), CheckPhoneNumActivity.class));
            break;
        case R.id.btn_login:
            login();
            break;
            
       case R.id.btn_goto_market:
           // Opens the store listing through a market URI; when no app handles it, the exception
           // is printed and nothing else happens.
           Uri uri = Uri.parse("market://details?id=com.example.snapshotapp");  
           Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
           try {  
               startActivity(intent);  
           } catch (ActivityNotFoundException e) {  
               e.printStackTrace();  
           }
            break;
    
        }
    }
}
