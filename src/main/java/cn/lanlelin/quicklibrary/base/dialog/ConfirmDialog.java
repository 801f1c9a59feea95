/*
 * Centered yes/no dialog inflated from dialog_yn. Its width is 88% of the screen. A confirm or
 * cancel tap first calls the matching ButtonListener, then the DialogCallback. Cancel always
 * dismisses. Confirm dismisses when dismissOnConfirm is set, which it is by default. The views are
 * looked up in setupViews, so the text setters work only after construction.
 */
package cn.lanlelin.quicklibrary.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.util.ScreenUtils;

public class ConfirmDialog extends Dialog {

	public interface ButtonListener {
		void onClick();
	}

	public interface DialogCallback {
		void onConfirm();

		void onCancel();
	}

	private TextView confirmView;
	private TextView cancelView;
	private TextView titleView;
	private TextView contentView;
	private ButtonListener confirmListener;
	private ButtonListener cancelListener;
	private DialogCallback callback;
	private boolean dismissOnConfirm = true;
	private Context context;

	public ConfirmDialog(Context context) {
		super(context, R.style.DialogStyle);
		this.context = context;
		// The layout must be set before setupViews, because findViewById needs it.
		setContentView(R.layout.dialog_yn);
		setCancelable(true);
		setupViews();
	}

	private void setupViews() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Width example: a 1080 px screen gives 950.4, which the int cast truncates to 950.
		params.width = (int) (ScreenUtils.getScreenWidth(context) * 0.88);
		getWindow().setAttributes(params);
		confirmView = findViewById(R.id.tv_confirm);
		confirmView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Both hooks are optional and run in this order: listener first, then callback.
				if (confirmListener != null) {
					confirmListener.onClick();
				}
				if (callback != null) {
					callback.onConfirm();
				}
				if (dismissOnConfirm) {
					dismiss();
				}
			}
		});
		cancelView = findViewById(R.id.tv_cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick();
				}
				if (callback != null) {
					callback.onCancel();
				}
				dismiss();
			}
		});
		titleView = findViewById(R.id.tv_title);
		contentView = findViewById(R.id.tv_content);
	}

	public void showIfActive() {
		// The dialog is shown only for an Activity that is not finishing, so a non-Activity
		// context never shows it.
		if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
			this.show();
		}
	}

	public void enableCancel(boolean cancel) {
		setCancelable(cancel);
	}

	public void setCallback(DialogCallback callback) {
		this.callback = callback;
	}

	public void setConfirmText(String text) {
		confirmView.setText(text);
	}

	public void setTitleText(String text) {
		titleView.setText(text);
	}

}
