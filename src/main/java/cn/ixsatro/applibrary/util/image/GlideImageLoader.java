/*
 * Loads an image from a URL into an ImageView with Glide using default request options, and skips
 * the load when AppUtil reports the context as destroyed.
 */
package cn.ixsatro.applibrary.util.image;

import android.content.Context;
import android.widget.ImageView;

import cn.lanlelin.quicklibrary.util.AppUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        if (!AppUtil.isContextDestroyed(context)) {
            Glide.with(context).load(url).apply(options).into(imageView);
        }
    }
}
