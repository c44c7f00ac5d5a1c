/*
 * An AlertDialog that offers two text options: one calls requsetExit on RequestBusiness, and the
 * other cancels every notification through PublicUtil.notificationManager and then calls
 * requestChangeWorkStatus. Both options dismiss the dialog afterwards.
 */
package com.belrerex.driver.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.util.PublicUtil;

public class ExitAppDialog extends AlertDialog implements android.view.View.OnClickListener {
	private TextView tv_exit_account, tv_exit_software;
	private RequestBusiness business;

	public ExitAppDialog(Context context) {
		super(context);
		// A RequestBusiness is built for each dialog from the constructor's context.
		business = new RequestBusiness(context);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_exit_account:
			business.requsetExit();
			dismiss();
			break;
		case R.id.tv_exit_software:
			// The notifications are cleared before the request starts.
			PublicUtil.notificationManager.cancelAll();
			business.requestChangeWorkStatus(getContext());
			dismiss();
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_exit_dialog);
		tv_exit_account = (TextView) findViewById(R.id.tv_exit_account);
		tv_exit_software = (TextView) findViewById(R.id.tv_exit_software);
		tv_exit_account.setOnClickListener(this);
		tv_exit_software.setOnClickListener(this);
	}
}
