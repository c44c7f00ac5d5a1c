/*
 * A Dialog with a fixed layout holding an icon, a title, a message and up to three buttons. The
 * setters only store values in fields, and onCreate later inflates R.layout.dialog, hides every
 * button and then shows only those whose text was set, so the setters must run before the dialog
 * is first shown. A button click calls its stored listener with the matching DialogInterface
 * constant and then dismisses the dialog.
 */
package com.belrerex.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerex.driver.R;

public class CustomDialog extends Dialog implements android.view.View.OnClickListener {
	Context context;
	/**
	 * A null text means the matching view is left as the layout defines it.
	 */
	CharSequence title, message, positiveText, negativeText,neutralText;
	Drawable iconDrawable;
	int iconResId;
	FrameLayout customPanel;
	ImageView iconView;
	TextView titleView;
	TextView messageView;
	Button positiveButton,negativeButton,neutralButton;
	OnClickListener positiveListener, negativeListener,neutralListener;
	ImageView titleDivider;
	LinearLayout buttonPanel;
	boolean positiveSet = false,neutralSet=false, negativeSet = false;

	public CustomDialog(Context context) {
		// The default theme is R.style.MyDialog.
		this(context, R.style.MyDialog);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// 0 means that no icon resource was given.
		iconResId = 0;
	}

	/**
	 * The view ids map to buttons as button1 negative, button2 neutral and button3 positive.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// Without a listener the click does nothing, and the dialog stays open.
			if (null != negativeListener) {
				negativeListener.onClick(CustomDialog.this, DialogInterface.BUTTON_NEGATIVE);
				this.dismiss();
			}
			break;
		case R.id.button2:
			if (null != neutralListener) {
				neutralListener.onClick(CustomDialog.this, DialogInterface.BUTTON_NEUTRAL);
				this.dismiss();
			}
			break;
		case R.id.button3:
			if (null != positiveListener) {
				positiveListener.onClick(CustomDialog.this, DialogInterface.BUTTON_POSITIVE);
				this.dismiss();
			}
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);

		iconView = (ImageView) findViewById(R.id.icon);
		titleView = (TextView) findViewById(R.id.alertTitle);
		titleDivider = (ImageView) findViewById(R.id.titleDivider);
		messageView = (TextView) findViewById(R.id.message);
		customPanel = (FrameLayout) findViewById(R.id.custom);
		positiveButton = (Button) findViewById(R.id.button3);
		neutralButton =(Button) findViewById(R.id.button2);
		negativeButton = (Button) findViewById(R.id.button1);

		buttonPanel = (LinearLayout) findViewById(R.id.buttonPanel);
		
		// All buttons start hidden so that only those given text become visible below.
		positiveButton.setVisibility(View.GONE);
		neutralButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);

		positiveButton.setOnClickListener(this);
		neutralButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);

		if (0 != iconResId) {
			iconView.setBackgroundResource(iconResId);
		}
		// The drawable is applied after the resource, so it wins when both were set.
		if (null != iconDrawable) {
			iconView.setBackgroundDrawable(iconDrawable);
		}
		if (null != title) {
			titleView.setText(title);
		}
		if (null != message) {
			messageView.setText(message);
		}
		if (null != positiveText) {
			positiveButton.setText(positiveText);
			positiveButton.setVisibility(View.VISIBLE);
		}
		if (null != neutralText) {
			neutralButton.setText(neutralText);
			neutralButton.setVisibility(View.VISIBLE);
		}
		if (null != negativeText) {
			negativeButton.setText(negativeText);
			negativeButton.setVisibility(View.VISIBLE);
		}
	}

	public void setIcon(int iconId) {
		this.iconResId = iconId;
	}

	public void setIcon(Drawable icon) {
		this.iconDrawable = icon;
	}

	public void setMessage(int messageId) {
		// The resource-id overloads resolve their text through the constructor's context and then
		// delegate to the CharSequence form.
		setMessage(context.getResources().getString(messageId));
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	public void setNegativeButton(int textId, OnClickListener listener) {
		setNegativeButton(context.getResources().getString(textId), listener);
	}

	public void setNeutralButton(int textId, OnClickListener listener) {
		setNeutralButton(context.getResources().getString(textId), listener);
	}

	public void setPositiveButton(int textId, OnClickListener listener) {
		setPositiveButton(context.getResources().getString(textId), listener);
	}

	public void setNegativeButton(CharSequence text, OnClickListener listener) {
		negativeSet = true;
		negativeText = text;
		// A null listener keeps any listener set earlier instead of clearing it.
		if (null != listener) {
			negativeListener = listener;
		}
	}

	public void setNeutralButton(CharSequence text, OnClickListener listener) {
		neutralSet = true;
		neutralText = text;
		if (null != listener) {
			neutralListener = listener;
		}
	}

	public void setPositiveButton(CharSequence text, OnClickListener listener) {
		positiveSet = true;
		positiveText = text;
		if (null != listener) {
			positiveListener = listener;
		}
	}

	public void setTitle(int titleId) {
		setTitle(context.getResources().getString(titleId));
	}

	/**
	 * This replaces Dialog.setTitle and only stores the text; onCreate copies it into titleView,
	 * so a call made after onCreate does not change the screen.
	 */
	public void setTitle(CharSequence title) {
		this.title = title;
	}
}
