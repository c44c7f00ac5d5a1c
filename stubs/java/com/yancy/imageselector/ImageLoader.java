// Stand-in for imageselector's ImageLoader: how the picker draws a picture file into a grid cell.
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
