/*
 * Last page of the guide sequence. Its enter button logs in again with the phone and password
 * saved in the "user" preferences. If either is missing, it opens LoginActivity and finishes the
 * host activity.
 */
package com.belrerex.driver.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.belrerex.driver.R;
import com.belrerex.driver.activity.LoginActivity;
import com.belrerex.driver.business.RequestBusiness;

public class GuideFragmentFour extends Fragment implements OnClickListener{

	private Button btn_enter;
	
	/***
	 * 立即进入点击
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_enter:
			RequestBusiness mRequest = new RequestBusiness(getActivity());
			SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
			// Both values must be non-empty. A missing key reads as "" through the default, so it
			// counts as absent.
			if(!sp.getString("phone", "").equals("") && !sp.getString("password", "").equals("")){
				// This path starts the login request through RequestBusiness bound to the host
				// activity, and does not finish that activity itself.
				mRequest.requestLogin(true, sp.getString("phone", ""), sp.getString("password", ""),false);
			}else{
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);
				// Finishing the host removes the guide screen from the back stack once the login
				// screen is shown.
				getActivity().finish();
			}
			break;
		}
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflating with a null parent means the XML root's layout parameters are not resolved
		// against any container.
		View view = inflater.inflate(R.layout.item_guide_four, null);
		btn_enter = (Button) view.findViewById(R.id.btn_enter);
		btn_enter.setOnClickListener(this);
		return view;
	}
}
