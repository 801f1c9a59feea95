/*
 * Shows a dialog that can't be cancelled, whose message is fixed text followed by clickable
 * user-agreement and privacy-policy links. Accepting stores a secure boolean that isAgreed reads,
 * then reports success. Declining reports an error carrying the decline label. Either button
 * closes the dialog.
 */
package privacy.agreement.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.util.SpUtils;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.ui.activity.SystemWebviewActivity;

/**
 * 用户协议与隐私政策弹窗：同意后记录并回调成功，不同意回调失败
 */
public class AgreementHelper {
    /**
     * isAgreed reads this key, so a different key would make every user see the dialog again.
     */
    private static final String KEY_AGREED = "isAgreedPrivacyV1";

    public static boolean isAgreed(Context context) {
        return SpUtils.getSecureBoolean(context, KEY_AGREED);
    }

    public static void showAgreement(final Context context, String privacyPolicyUrl, String userAgreementUrl, final ResponseListener listener) {
        // The text is built in order: intro, user-agreement link, connector, privacy link. Each
        // link span covers only its own label.
        SpannableStringBuilder text = new SpannableStringBuilder(context.getString(R.string.agreement_content));
        appendLink(context, text, context.getString(R.string.agreement_user), userAgreementUrl);
        text.append(context.getString(R.string.agreement_and));
        appendLink(context, text, context.getString(R.string.agreement_privacy), privacyPolicyUrl);

        TextView message = new TextView(context);
        // 20 dp converted to pixels. The bottom gets no padding because the buttons follow
        // directly.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, 0);
        message.setText(text);
        // Without LinkMovementMethod the ClickableSpans would not respond to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        new AlertDialog.Builder(context)
                .setTitle(R.string.agreement_title)
                .setView(message)
                .setCancelable(false)
                .setPositiveButton(R.string.agreement_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is written before the callback, so isAgreed already returns
                        // true when the listener runs.
                        SpUtils.putSecureBoolean(context, KEY_AGREED, true);
                        listener.onSuccessResponse(true);
                    }
                })
                .setNegativeButton(R.string.agreement_decline, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining stores nothing, so isAgreed keeps its previous answer.
                        ResponseBean bean = new ResponseBean();
                        bean.setErrorDesc(context.getString(R.string.agreement_decline));
                        listener.onErrorResponse(bean);
                    }
                })
                .show();
    }

    /**
     * 协议链接用系统 WebView 页面打开（同意前不初始化 X5）
     */
    private static void appendLink(final Context context, SpannableStringBuilder text, String label, final String url) {
        // start is read before the label is appended, so the span covers exactly the label. For
        // example, text of length 30 plus a 6-character label gives a span from 30 to 36.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, SystemWebviewActivity.class);
                // SystemWebviewActivity loads the page given in this extra.
                intent.putExtra("weburl", url);
                context.startActivity(intent);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
