/*
 * Shows the queue as plain text rows. The list passed to RequestBusiness is the same one the
 * ArrayAdapter displays, so the request fills it in place and updateAdapter redraws it.
 */
package com.belrerex.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * Driver queue of the current line. RequestBusiness.requestQueue fills the list with
 * "1.name" rows and then calls updateAdapter.
 */
public class QueueActivity extends DarkThemeTextActivity {
    private List<String> mList = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queue);
        ((TextView) findViewById(R.id.mTitleTv)).setText("排队");
        findViewById(R.id.mBackLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mList);
        ((ListView) findViewById(R.id.lv_queue)).setAdapter(adapter);
        new RequestBusiness(this).requestQueue(mList);
    }

    /**
     * Call on the main thread after mList changes; until then the list view keeps showing the old
     * rows.
     */
    public void updateAdapter() {
        adapter.notifyDataSetChanged();
    }
}
