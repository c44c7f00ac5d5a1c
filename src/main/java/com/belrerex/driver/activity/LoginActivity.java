/*
 * Login screen. The login button stays unclickable until the username field holds exactly 11
 * characters and the password at least 6. A click then passes both strings to
 * RequestBusiness.requestLogin, together with the launch intent's isRemoteLogin extra. isLogining
 * stops a second click from sending another request while it is true. When the screen was opened
 * with isRemoteLogin set, the back key exits the whole app through AppManager.
 */
package com.belrerex.driver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.application.AppManager;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.business.RequestBusiness;

public class LoginActivity extends BaseActivity implements TextWatcher,View.OnClickListener {
	private RequestBusiness business;

	private Button btn_login;

	private EditText et_user;
	private EditText et_pwd;

	private TextView tv_register;
	private TextView tv_forget;

    public boolean isLogining = false;

	private void initView() {
		et_user = (EditText) findViewById(R.id.et_user);
		et_user.addTextChangedListener(this);
		et_pwd= (EditText) findViewById(R.id.et_pwd);
		et_pwd.addTextChangedListener(this);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		tv_register= (TextView) findViewById(R.id.tv_register);
		tv_forget= (TextView) findViewById(R.id.tv_forget);
		tv_register.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
		// The button starts disabled because afterTextChanged only runs once either field is
		// edited; the background is not switched here.
		btn_login.setClickable(false);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both fields are rechecked on every edit, whichever one changed. For example, an 11-digit
		// number with password abc123 enables the button, while a 10-digit number or a 5-character
		// password disables it and shows the not-clickable background.
		if (et_user.getText().toString().length()==11&&et_pwd.getText().toString().length()>=6){
			btn_login.setClickable(true);
			btn_login.setBackgroundResource(R.drawable.bg1);
		}else {
			btn_login.setClickable(false);
			btn_login.setBackgroundResource(R.drawable.btn_radius_notclick);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.tv_forget:
			startActivity(new Intent(LoginActivity.this,ForgetActivity.class));

			break;
		case R.id.tv_register:
			Uri uri = Uri.parse("https://service.example/xxxs/index.php/sectiondr_v_1/register/reg");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
			case R.id.btn_login:

				if (!isLogining){
					// Set before the request is sent, so a repeated tap in the meantime is
					// ignored; this class does not clear it.
					isLogining = true;
					business.requestLogin(true, et_user.getText().toString(), et_pwd.getText().toString(),getIntent().getBooleanExtra("isRemoteLogin",false));

				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		business=new RequestBusiness(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This applies only to remote-login launches; the default back handling still runs after
		// AppExit.
		if( keyCode == KeyEvent.KEYCODE_BACK && getIntent().getBooleanExtra("isRemoteLogin",false)){
			AppManager.getAppManager().AppExit(LoginActivity.this);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
