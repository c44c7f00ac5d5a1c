// Stand-in for Android-PickerView's OptionsPickerView: up to three linked option wheels in a bottom dialog.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView implements NumberPicker.OnValueChangeListener {

    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private final boolean restoreItem;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private int selected1;
    private int selected2;
    private int selected3;

    /**
     * With layoutRes 0 the panel gets a cancel / submit bar (submit confirms and closes). Otherwise the
     * layout is inflated and given to customListener, which wires its own buttons; the wheels go into
     * its view with id "optionspicker" when it has one, else below it.
     */
    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener, int layoutRes,
                             CustomListener customListener, OnOptionsSelectChangeListener changeListener,
                             boolean outSideCancelable, int textSize, boolean restoreItem, int backgroundColor) {
        super(context);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.restoreItem = restoreItem;
        LinearLayout row = new LinearLayout(context);
        wheel1 = addWheel(row);
        wheel2 = addWheel(row);
        wheel3 = addWheel(row);
        for (NumberPicker wheel : new NumberPicker[]{wheel1, wheel2, wheel3}) {
            // Before Android 10 this leaves the platform's text size, whereas the library's own
            // wheels draw their text at the given size on any version.
            setTextSize(wheel, textSize);
            wheel.setOnValueChangedListener(this);
        }
        ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (layoutRes == 0) {
            addTopBar("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnData();
                    dismiss();
                }
            });
            container.addView(row, rowParams);
        } else {
            View custom = LayoutInflater.from(context).inflate(layoutRes, container, false);
            container.addView(custom);
            // The stub adds its own wheels into the view with id optionspicker, or below the
            // layout when there is none, whereas the library expects that view in the layout and
            // uses the wheels declared inside it.
            int holderId = context.getResources().getIdentifier("optionspicker", "id", context.getPackageName());
            View holder = holderId == 0 ? null : custom.findViewById(holderId);
            if (holder instanceof ViewGroup) {
                ((ViewGroup) holder).addView(row, rowParams);
            } else {
                container.addView(row, rowParams);
            }
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        }
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        root.setBackgroundColor(backgroundColor);
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        refresh();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected1 = option1;
        selected2 = option2;
        selected3 = option3;
        if (options1 != null) {
            refresh();
        }
    }

    /** Hands the wheels' current positions to the select listener. */
    public void returnData() {
        if (selectListener != null) {
            selectListener.onOptionsSelect(selected1, selected2, selected3, clickView);
        }
    }

    /** Fills each wheel from the lists linked to the wheels before it, keeping positions in range. */
    private void refresh() {
        selected1 = setItems(wheel1, options1, selected1, false);
        List<T> items2 = options2 == null || selected1 >= options2.size() ? null : options2.get(selected1);
        selected2 = setItems(wheel2, items2, selected2, false);
        List<T> items3 = null;
        if (options3 != null && selected1 < options3.size() && options3.get(selected1) != null
                && selected2 < options3.get(selected1).size()) {
            items3 = options3.get(selected1).get(selected2);
        }
        selected3 = setItems(wheel3, items3, selected3, false);
        wheel2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
    }

    /** A user scroll: later wheels are refilled (and with restoreItem set back to 0), then the change is reported. */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == wheel1) {
            selected1 = newVal;
            if (restoreItem) {
                selected2 = 0;
                selected3 = 0;
            }
            refresh();
        } else if (picker == wheel2) {
            selected2 = newVal;
            if (restoreItem) {
                selected3 = 0;
            }
            refresh();
        } else {
            selected3 = newVal;
        }
        if (changeListener != null) {
            changeListener.onOptionsSelectChanged(selected1, selected2, selected3);
        }
    }
}
