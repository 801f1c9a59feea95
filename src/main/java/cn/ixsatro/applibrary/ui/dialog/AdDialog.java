/*
 * Shows one resource-site item as a dialog with its title and a picture loaded through Glide.
 * Tapping the picture closes the dialog and runs the item's own click action, while the close icon
 * only dismisses.
 */
package cn.ixsatro.applibrary.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.data.bean.ResourceSiteListVo;
import cn.ixsatro.applibrary.util.image.GlideImageLoader;

/**
 * 资源位弹窗：图片与标题，点击按资源位的打开方式跳转
 */
public class AdDialog {

    public static void showAd(final Activity activity, final ResourceSiteListVo listVo) {
        final Dialog dialog = new Dialog(activity, R.style.DialogStyle);
        dialog.setContentView(R.layout.dialog_resource_site);
        ((TextView) dialog.findViewById(R.id.tv_site_title)).setText(listVo.getTitle());
        ImageView picView = dialog.findViewById(R.id.iv_site_pic);
        GlideImageLoader.loadImage(activity, listVo.getPic(), picView);
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the item's click action runs, and the same
                // activity is passed on for that action to use.
                dialog.dismiss();
                listVo.onClick(activity);
            }
        });
        dialog.findViewById(R.id.iv_site_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
