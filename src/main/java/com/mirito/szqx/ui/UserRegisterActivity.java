/*
 * Registration form that checks username, password and confirmation, then passes all seven fields
 * to a background task. The city field is filled through a region picker dialog: onCityClick hides
 * the keyboard and shows the picker, and showCity writes the chosen area and city. Email,
 * nickname, phone and city are passed on without any check.
 */
package com.mirito.szqx.ui;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mirito.szqx.R;

public class UserRegisterActivity extends BaseFragmentActivity {

    public static final String TAG = UserRegisterActivity.class.getSimpleName();
    
    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private EditText emailEdit;
    private EditText nicknameEdit;
    private EditText phoneEdit;
    private EditText cityEdit;
    /**
     * Created once in initViews and reused for every city click.
     */
    private RegionPickerDialogFragment cityPicker;
    
    /**
     * Accepts 6 to 15 characters, all ASCII letters or digits: "abc12" fails on length and
     * "user_name" fails on the underscore.
     */
    private static boolean isValidUsername(String username) {
        int length = username.length();
        if (length < 6 || length > 15) {
            return false;
        }
        return username.matches("^[a-z0-9A-Z]+$");
    }

    private void initViews() {
        usernameEdit = (EditText)findViewById(R.id.edit_username);
        passwordEdit = (EditText)findViewById(R.id.edit_password);
        confirmEdit = (EditText)findViewById(R.id.edit_password2);
        emailEdit = (EditText)findViewById(R.id.edit_email);
        nicknameEdit = (EditText)findViewById(R.id.edit_nickname);
        phoneEdit = (EditText)findViewById(R.id.edit_phone);
        cityEdit = (EditText)findViewById(R.id.edit_city);
        
        cityPicker = new RegionPickerDialogFragment();  
    }

    public void showCity(String area, String city) {
        // Area and city are joined by one space; String.valueOf and append both turn a null part
        // into "null".
        cityEdit.setText(new StringBuilder(String.valueOf(area)).append(" ").append(city).toString());
    }

    public void onCityClick(View view) {
        //初始化输入法管理器
        InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden from the city field's window before the picker dialog opens.
        if(inputManager.isActive()){//判断是否处于活动状态
            inputManager.hideSoftInputFromWindow(cityEdit.getWindowToken(), 0);//隐藏软件盘
        }
        cityPicker.show(getSupportFragmentManager(), "city_picker");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register);
        showTitle(R.string.page_title_user_register);
        initViews();
    }

    /**
     * Both emptiness checks come before the username rule, so an empty username gets the empty
     * message, and the rule is checked only once the password is non-empty.
     */
    public void onRegisterClick(View view) {
        String username = usernameEdit.getText().toString();
        if (username.length() == 0) {
            this.usernameEdit.setError(getString(R.string.err_username_empty));
            return;
        }
        String password = passwordEdit.getText().toString();
        if (password.length() == 0) {
            this.passwordEdit.setError(getString(R.string.err_password_empty));
            return;
        }
        if (!isValidUsername(username)) {
            this.usernameEdit.setError(getString(R.string.err_username_rule));
            return;
        }
        String confirm = confirmEdit.getText().toString();
        // An empty confirmation with a non-empty password fails this check.
        if (!password.equals(confirm)) {
            this.confirmEdit.setError(getString(R.string.err_password_not_match));
            return;
        }
        String email = emailEdit.getText().toString();
        String nickname = nicknameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String city = cityEdit.getText().toString();

        UserRegisterTask task = new UserRegisterTask(this, username, password, email, nickname, phone, city);
        task.execute();
    }
}
