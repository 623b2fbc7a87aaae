/*
 * Login form that checks username, mobile number and password, then hands the values to a
 * background task. A second action sends a verification request after the same username and mobile
 * checks. Each failed check puts an error on its field and returns, so only the first failing
 * field is marked.
 */
package com.mirito.szqx.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mirito.szqx.R;

public class UserLoginActivity extends BaseFragmentActivity {

    public static final String TAG = UserLoginActivity.class.getSimpleName();
    
    private EditText usernameEdit;
    private EditText phoneEdit;
    private EditText passwordEdit;
    
    /**
     * Must run after setContentView; both click handlers read these fields.
     */
    private void initViews() {
        usernameEdit = (EditText)findViewById(R.id.edit_login_username);
        phoneEdit = (EditText)findViewById(R.id.edit_mobile);
        passwordEdit = (EditText)findViewById(R.id.edit_login_password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);
        showTitle(R.string.page_title_user_login);
        initViews();
    }
    
    /**
     * Checks run in field order: username non-empty, mobile non-empty, mobile exactly 11
     * characters that are all digits, password non-empty.
     */
    public void onLoginClick(View view) {
        String username = usernameEdit.getText().toString();
        if (TextUtils.isEmpty(username)) {
            usernameEdit.setError(getString(R.string.msg_err_username_empty));
            return;
        }

        String mobile = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            phoneEdit.setError(getString(R.string.msg_err_mobile_empty));
            return;
        } else if (mobile.length() != 11 || !TextUtils.isDigitsOnly(mobile)) {
            phoneEdit.setError(getString(R.string.msg_err_mobile_invalid));
            return;
        }

        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            passwordEdit.setError(getString(R.string.msg_err_password_empty));
            return;
        }

        UserLoginTask task = new UserLoginTask(this, username, mobile, password);
        task.execute();
    }
    
    /**
     * Same username and mobile checks as onLoginClick but without the password, and only username
     * and mobile go to VerifyCodeTask.
     */
    public void vertifyBtnClick(View view) {
        String username = usernameEdit.getText().toString();
        if (TextUtils.isEmpty(username)) {
            usernameEdit.setError(getString(R.string.msg_err_username_empty));
            return;
        }
        
        String mobile = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            phoneEdit.setError(getString(R.string.msg_err_mobile_empty));
            return;
        } else if (mobile.length() != 11 || !TextUtils.isDigitsOnly(mobile)) {
            phoneEdit.setError(getString(R.string.msg_err_mobile_invalid));
            return;
        }
        VerifyCodeTask task = new VerifyCodeTask(this, username, mobile);
        task.execute();
    }
}
