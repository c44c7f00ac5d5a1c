// Stand-in for CityPicker's dialog: a support DialogFragment listing the located city and the hot cities.
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPickerDialogFragment extends DialogFragment {

    private boolean enableAnimation;
    private LocatedCity locatedCity;
    private boolean locateFailed;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener listener;
    private ArrayAdapter<String> adapter;

    void setUp(boolean enableAnimation, LocatedCity locatedCity, List<HotCity> hotCities, OnPickListener listener) {
        this.enableAnimation = enableAnimation;
        this.locatedCity = locatedCity;
        if (hotCities != null) {
            this.hotCities = hotCities;
        }
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!enableAnimation && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(0);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike CityPicker, which lists every city under a letter index with a search box, this
        // dialog offers only the located city and the hot cities, so no other city can be picked.
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        TextView cancel = new TextView(getActivity());
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        panel.addView(cancel);
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = position == 0 ? locatedCity : hotCities.get(position - 1);
                if (city == null) {
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onPick(position, city);
                }
            }
        });
        panel.addView(list);
        fillRows();
        if (locatedCity == null && listener != null) {
            listener.onLocate();
        }
        return panel;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    /** The located city, or null when locating failed. */
    void locationChanged(LocatedCity location) {
        locatedCity = location;
        locateFailed = location == null;
        fillRows();
    }

    /** Row 0 is the located city (or the locating state), then one row per hot city. */
    private void fillRows() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        if (locatedCity != null) {
            adapter.add("定位城市：" + locatedCity.getName());
        } else {
            adapter.add(locateFailed ? "定位失败" : "正在定位…");
        }
        for (HotCity city : hotCities) {
            adapter.add(city.getName());
        }
        adapter.notifyDataSetChanged();
    }
}
