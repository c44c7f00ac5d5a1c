/*
 * Full-screen viewer for an image taken from an ImageView that the caller passes in through a
 * static setter before starting this activity. The "head" extra picks which of two image views
 * shows it. A broadcast on the showmain action with type 1 closes the screen. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belrerex.driver.R;
import com.belrerex.driver.application.BaseActivity;

public class HeadImageActivity extends BaseActivity {
    /**
     * Static, so it is shared between the caller, which sets it, and this activity, which reads
     * its drawable; it is cleared once this screen is finishing.
     */
    private static ImageView imageview;
    private ImageView im_head,im_head1;
    private ShowMainActivityReceiver showMainActivityReceiver;

    public static void setImageView(ImageView imageview){
        HeadImageActivity.imageview = imageview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_image);
        im_head = (ImageView) findViewById(R.id.im_head);
        im_head1 = (ImageView) findViewById(R.id.im_head1);
        Intent intent = getIntent();
        // Defaults to true, so an intent without the extra shows the image in im_head.
        boolean b = intent.getBooleanExtra("head",true);
        // The view is gone when Android recreated the process with this screen on top.
        Drawable head = imageview != null ? imageview.getDrawable() : null;
        // When false, im_head is hidden and im_head1 is shown instead, so the same drawable
        // appears in the other view's layout.
        if(b){
            im_head.setImageDrawable(head);
        }else{
            im_head.setVisibility(View.GONE);
            im_head1.setVisibility(View.VISIBLE);
            im_head1.setImageDrawable(head);
        }

        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter intentFilter = new IntentFilter("com.belrerex.driver.showmain");
        registerReceiver(showMainActivityReceiver, intentFilter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(showMainActivityReceiver);
        // The calling page's view is let go once this screen is done with it.
        if (isFinishing()) {
            imageview = null;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Marks MainActivity as shown whenever this screen comes to the front.
        MainActivity.isShow = true;
        super.onResume();
    }

    class ShowMainActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type reads as 0 and is ignored; only type 1 finishes the screen.
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                finish();
            }
        }
    }
}
