/*
 * Extends the face SDK's liveness screen and, after the base class has handled completion, shows a
 * non-cancelable dialog: "success" when the status is OK and the inherited completion flag is set,
 * or "timeout" for any of the three timeout statuses. Other statuses show nothing. Both dialogs
 * share one builder, so confirming either opens CompareActivity, while the negative button only
 * dismisses.
 */
package com.belrerex.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.mylhyl.circledialog.CircleDialog;

import java.util.HashMap;

public class FaceLivenessExpActivity extends FaceLivenessActivity {

	/**
	 * The dialog cannot be dismissed by tapping outside or pressing back, so the user must choose
	 * one of the two buttons.
	 */
	private void showMessageDialog(String title, String sub) {
		new CircleDialog.Builder()
				.setMaxHeight(.8f)
				.setCanceledOnTouchOutside(false)
				.setCancelable(false)
				.setTitle(title)
				.setSubTitle(sub)
				.setText("")
				.setNegative("取消",null)
				.setPositive("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e("liveness","认识成功+++++++++++++++++++++++++++++++++++++++++++++++++");
						startItemActivity(CompareActivity.class);
					}
				}).show(getSupportFragmentManager());
	}

	private void startItemActivity(Class aClass) {
		Intent intent = new Intent(this, aClass);
		startActivity(intent);
	}

	@Override
	public void finish() {
		super.finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
		// The base class runs first so its own completion handling finishes before the dialog
		// appears.
		super.onLivenessCompletion(status, message, base64ImageMap);
		// Both conditions are needed: an OK status alone does not show the success dialog unless
		// the inherited mIsCompletion flag is also true.
		if (status == FaceStatusEnum.OK && mIsCompletion) {
			showMessageDialog("活体检测","检测成功");
		} else if(status == FaceStatusEnum.Error_DetectTimeout ||
				status == FaceStatusEnum.Error_LivenessTimeout ||
				status == FaceStatusEnum.Error_Timeout) {
			showMessageDialog("活体检测","采集超时");
		}
	}
}
