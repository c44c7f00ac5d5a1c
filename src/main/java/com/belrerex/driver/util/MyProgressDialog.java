/*
 * Builds a loading dialog in code, using the MyDialog style: a vertical, centered layout with a
 * spinning image over a line of white text on a translucent black box.
 */
package com.belrerex.driver.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerex.driver.R;

/**
 * 加载中对话框：转动的图标和一行提示文字。
 * The loading dialog of every request (PublicUtil.createLoadingDialog). Touching outside does not
 * close it; Back does.
 */
public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context, String msg) {
        super(context, R.style.MyDialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Padding is 20 dp converted to pixels, for example 60 px at density 3; the text sits half
        // that, 30 px, below the image.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // Alpha 204 of 255 gives a black about 80 percent opaque.
        layout.setBackgroundColor(Color.argb(204, 0, 0, 0));

        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.publicloading);
        // The animation starts when the dialog is built, before show is called.
        image.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
        layout.addView(image);

        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, padding / 2, 0, 0);
        layout.addView(text);

        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }
}
