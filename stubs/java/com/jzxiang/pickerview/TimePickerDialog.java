// Stand-in for jzxiang's TimePickerDialog: a support DialogFragment with a title, one NumberPicker per time field and sure / cancel.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerDialog extends DialogFragment {

    /**
     * Defaults to hours and minutes only; the jzxiang dialog defaults to Type.ALL, year through
     * minute.
     */
    private Type type = Type.HOURS_MINS;
    private OnDateSetListener callBack;
    private String title = "";
    private String cancelText = "取消";
    private String sureText = "确定";
    private boolean cyclic = true;
    private int themeColor = Color.BLACK;
    private int textSelectorColor = Color.BLACK;
    private int textSizeSp;
    private long currentMillseconds = System.currentTimeMillis();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMillseconds);
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(getActivity());
        bar.setBackgroundColor(themeColor);
        TextView cancel = barText(cancelText, Gravity.START);
        TextView titleView = barText(title, Gravity.CENTER);
        TextView sure = barText(sureText, Gravity.END);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        bar.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(bar);

        LinearLayout row = new LinearLayout(getActivity());
        final NumberPicker[] wheels = new NumberPicker[type.fields.length];
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(getActivity());
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Each wheel spans the calendar field's actual range at opening time, for example days
            // 1 to 30 in a 30-day month. The range never changes when another wheel moves, and no
            // minimum or maximum time applies. The jzxiang dialog instead honours
            // setMinMillseconds and setMaxMillseconds and updates the day count as the month
            // changes.
            wheel.setMinValue(calendar.getActualMinimum(type.fields[i]));
            wheel.setMaxValue(calendar.getActualMaximum(type.fields[i]));
            wheel.setValue(calendar.get(type.fields[i]));
            wheel.setWrapSelectorWheel(cyclic);
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.format(Locale.US, "%02d", value);
                }
            });
            // Below Android 10 this stub leaves the wheels' text colour and size at NumberPicker's
            // defaults, while the jzxiang dialog applies its text colours and size on every
            // version.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextColor(textSelectorColor);
                if (textSizeSp > 0) {
                    wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                            getResources().getDisplayMetrics()));
                }
            }
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        panel.addView(row);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) {
                    // The jzxiang dialog's cancel button only dismisses. This stub also calls the
                    // listener, with -1 as the time.
                    callBack.onDateSet(TimePickerDialog.this, -1);
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < wheels.length; i++) {
                    calendar.set(type.fields[i], wheels[i].getValue());
                }
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                dismiss();
                if (callBack != null) {
                    callBack.onDateSet(TimePickerDialog.this, calendar.getTimeInMillis());
                }
            }
        });
        return panel;
    }

    private TextView barText(String text, int gravity) {
        TextView view = new TextView(getActivity());
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(gravity);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        return view;
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        /** The cancel button's text; cancel reports -1 (no time chosen). */
        public Builder setCancelStringId(String text) {
            dialog.cancelText = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            dialog.sureText = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        /** NumberPicker draws all its rows in one colour, the selector colour: this one has no row to colour. */
        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        /** The wheels' text colour (NumberPicker takes one from Android 10 on). */
        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.textSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int sp) {
            dialog.textSizeSp = sp;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
