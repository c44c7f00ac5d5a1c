/*
 * requsetAllLine loads the driver's lines and calls back setList. setList keeps the array and
 * shows one single-choice row per line, labelled with the start and end addresses. Array index and
 * row position match, so onItemClick can index lines by the tapped position. Choosing a different
 * line marks only that line as current in the local array, then sends its id with
 * requsetChooseLine.
 */
package com.belrerex.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.Line;

/**
 * All lines of the driver, the current one checked. Tapping another line switches to it.
 */
public class AllLineActivity extends DarkThemeTextActivity implements AdapterView.OnItemClickListener {
    private RequestBusiness business;
    private ListView lv_line;
    /**
     * Starts as an empty array rather than null, so the field is never null before setList runs.
     */
    private Line[] lines = new Line[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_line);
        ((TextView) findViewById(R.id.mTitleTv)).setText("全部线路");
        findViewById(R.id.mBackLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_line = (ListView) findViewById(R.id.lv_line);
        lv_line.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_line.setOnItemClickListener(this);
        business = new RequestBusiness(this);
        business.requsetAllLine(this);
    }

    public void setList(Line[] lines) {
        this.lines = lines;
        String[] names = new String[lines.length];
        for (int i = 0; i < lines.length; i++) {
            names[i] = lines[i].getStart_add() + " — " + lines[i].getEnd_add();
        }
        // A new adapter is built on each call, replacing the rows shown before.
        lv_line.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        for (int i = 0; i < lines.length; i++) {
            // Each row's check follows getIsTrue. In CHOICE_MODE_SINGLE, checking one row unchecks
            // the others, so if several lines are flagged, only the last one stays checked.
            lv_line.setItemChecked(i, lines[i].getIsTrue());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the line that is already current sends nothing.
        if (!lines[position].getIsTrue()) {
            // The local flags change before the request is sent, without waiting for the server's
            // reply.
            for (Line line : lines) {
                line.setIsTrue(false);
            }
            lines[position].setIsTrue(true);
            business.requsetChooseLine(lines[position].getId());
        }
    }
}
