// Stand-in for the pickerview's MyOptionsPickerView: one option wheel under a cancel / title / submit bar, in a bottom dialog.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;

public class MyOptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final TextView titleView;
    private final NumberPicker wheel;
    private ArrayList<T> items;
    private int selected;
    private boolean cyclic;
    private OnOptionsSelectListener listener;

    public MyOptionsPickerView(Context context) {
        super(context);
        titleView = addTopBar("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionsSelect(wheel.getValue(), 0, 0);
                }
                dismiss();
            }
        });
        LinearLayout row = new LinearLayout(context);
        wheel = addWheel(row);
        container.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPicker(ArrayList<T> items) {
        this.items = items;
        selected = setItems(wheel, items, selected, cyclic);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        wheel.setWrapSelectorWheel(cyclic);
    }

    public void setSelectOptions(int option1) {
        selected = setItems(wheel, items, option1, cyclic);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }
}
