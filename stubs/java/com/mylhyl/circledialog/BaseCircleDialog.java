// Stand-in for CircleDialog's dialog: a support DialogFragment built in code from the builder's texts and buttons.
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseCircleDialog extends DialogFragment {

    float maxHeight;
    boolean canceledOnTouchOutside = true;
    String title;
    String subTitle;
    String text;
    String negativeText;
    String positiveText;
    View.OnClickListener negativeListener;
    View.OnClickListener positiveListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int screenHeight = getResources().getDisplayMetrics().heightPixels;
        LinearLayout panel = new LinearLayout(getActivity()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int limit = (int) (screenHeight * maxHeight);
                if (maxHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                        || MeasureSpec.getSize(heightMeasureSpec) > limit)) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        addText(panel, title, 18);
        addText(panel, subTitle, 16);
        addText(panel, text, 14);
        LinearLayout buttons = new LinearLayout(getActivity());
        addButton(buttons, negativeText, negativeListener);
        addButton(buttons, positiveText, positiveListener);
        panel.addView(buttons);
        return panel;
    }

    private void addText(LinearLayout panel, String value, int sp) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        TextView view = new TextView(getActivity());
        view.setText(value);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        int pad = dp(12);
        view.setPadding(pad, pad, pad, pad);
        panel.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addButton(LinearLayout buttons, String value, final View.OnClickListener listener) {
        if (value == null) {
            return;
        }
        TextView button = new TextView(getActivity());
        button.setText(value);
        button.setGravity(Gravity.CENTER);
        int pad = dp(12);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
