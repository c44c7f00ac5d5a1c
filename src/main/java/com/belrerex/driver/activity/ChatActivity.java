/*
 * Shows a local text chat with one peer, whose number comes from the "phone" extra. Messages are
 * kept in the SQLite "chat" table, keyed by this user's number (the "phone" entry in the "user"
 * preferences) and the peer's number. selectDB rebuilds the in-memory list from the table in time
 * order. Sending appends to the list, refreshes the adapter and inserts a "send" row. A
 * "com.belrerex.driver.chat" broadcast re-reads the table, and the static isShow flag tells
 * whether the chat screen is in the foreground.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.adapter.ChatAdapter;
import com.belrerex.driver.db.DatabaseHelper;
import com.belrerex.driver.entity.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatActivity extends DarkThemeTextActivity implements View.OnClickListener{
    private Button btn_send;
    private EditText et_content;
    private TextView tv_title;
    private ListView listView;
    private List<ChatMessage> list;
    private ChatAdapter adapter;

    private String phone;
    private SQLiteDatabase db;
    private DatabaseHelper dataBase;
    private SharedPreferences sp;

    /**
     * d_phone always comes from preferences and p_phone is the peer; type records direction, and
     * only "send" is written from this class.
     */
    private void addInfoDB(String type, String time, String content, String phone) {
        ContentValues values = new ContentValues();

        values.put("time", time);
        values.put("type", type);
        values.put("content", content);
        values.put("d_phone", sp.getString("phone", ""));
        values.put("p_phone", phone);
        db.insert("chat", null, values);
    }

    private View mBackLayout;
    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        btn_send = (Button) findViewById(R.id.btn_send);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_title = (TextView) findViewById(R.id.mTitleTv);
        mBackLayout = findViewById(R.id.mBackLayout);
        // Masked phone number as title
        tv_title.setText(phone.subSequence(0, 3) + "****" + phone.subSequence(7, 11));
        btn_send.setOnClickListener(this);
        mBackLayout.setOnClickListener(this);
        list = new ArrayList<>();
        // Loads stored history before the adapter is built; the same list instance is reused
        // afterward, so the adapter sees later changes.
        selectDB();
        adapter = new ChatAdapter(this, list);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        // Scrolls to the newest message.
        listView.setSelection(adapter.getCount() - 1);
    }
    
    private void selectDB(){
	// Clearing first keeps a reload from the chat broadcast from duplicating messages.
	list.clear();
	// time is a fixed-width, zero-padded "yy-MM-dd HH:mm:ss" string, so text order matches time
	// order within one century.
	Cursor cursor = db.rawQuery("select * from chat where d_phone=? and p_phone=?"
                + " order by time asc", new String[]{sp.getString("phone", ""), phone});
	for (int i = 0; i < cursor.getCount(); i++) {
            if (cursor.moveToNext()) {
        	String time = cursor.getString(cursor.getColumnIndex("time"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                ChatMessage chatMessage = new ChatMessage(content, type, time);
                list.add(chatMessage);
            }
        }
        cursor.close();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                if (et_content.getText().toString().equals("")) {
                    ToastUtils.showShort("请输入聊天内容");
                } else {
                    // Both format calls use the same Date, so the list entry and the stored row
                    // get the same timestamp.
                    Date date = new Date(System.currentTimeMillis());
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                                "yy-MM-dd HH:mm:ss");
                    ChatMessage chatMessage = new ChatMessage(et_content.getText().toString(), "send", simpleDateFormat.format(date));
                    list.add(chatMessage);
                    adapter.notifyDataSetChanged();
                    listView.setSelection(adapter.getCount() - 1);
                    // The text is read again here, so the field must be cleared only after this
                    // insert.
                    addInfoDB("send", simpleDateFormat.format(date), et_content.getText().toString(), phone);
                    et_content.setText("");
                }
                break;
            case R.id.mBackLayout:
        	finish();
        	break;
        }
    }
    
    /**
     * Set true in onCreate and onResume, and false in onStop and onDestroy.
     */
    public static boolean isShow = false;
	private ShowMainActivityReceiver showMainActivityReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_chat);
	    isShow = true;
	    phone = getIntent().getStringExtra("phone");
	    dataBase = new DatabaseHelper(this);
	    db = dataBase.getReadableDatabase();
	    // Mode 0 is MODE_PRIVATE; the "phone" entry in this file identifies the local user in
	    // every query and insert.
	    sp = getSharedPreferences("user", 0);
	    initView();
	    chatReceiver = new ChatReceiver();
	    IntentFilter forChatFilter = new IntentFilter("com.belrerex.driver.chat");
	    // A "com.belrerex.driver.chat" broadcast reloads the conversation from the database, so the
	    // row must be stored before the broadcast is sent.
	    registerReceiver(chatReceiver, forChatFilter);
        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter showMainActivityFilter = new IntentFilter("com.belrerex.driver.showmain");
        registerReceiver(showMainActivityReceiver, showMainActivityFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
	    // Both receivers are unregistered before the database is closed, so a late chat broadcast
	    // cannot run selectDB on a closed database.
	    unregisterReceiver(chatReceiver);
        unregisterReceiver(showMainActivityReceiver);
        db.close();
        dataBase.close();
	    isShow = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
        // Marks both this screen and the main flow as shown.
        MainActivity.isShow = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared when another screen covers the chat and set again by onResume.
        isShow = false;
    }
    
    private ChatReceiver chatReceiver;
    class ChatReceiver extends BroadcastReceiver {

	@Override
        public void onReceive(Context context, Intent intent) {
	    // Rereads the whole conversation on each broadcast, then scrolls to the newest message.
	    selectDB();
	    adapter.notifyDataSetChanged();
            listView.setSelection(adapter.getCount() - 1);
        }	
    }

    class ShowMainActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only type 1 closes the chat; other types are ignored.
            if (intent.getIntExtra("type", 0) == 1) {
        	finish();
            }
        }

    }

}
