/*
 * Fetches a URL with a single GET on the AsyncTask background thread and hands the body text, or
 * null, to the task's result.
 */
package cn.lanlelin.adunion.init;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpGetTask extends AsyncTask<String, Void, String> {

    public static final String TAG = "NetworkRequestTask";


    @Override
    protected String doInBackground(String... params) {
        // Only the first parameter is used; an empty or null URL returns null without making a
        // request.
        String url = params[0]; // 获取传入的URL参数
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String response = null;

        try {
            URL urlObject = new URL(url); // 创建URL对象
            HttpURLConnection connection = (HttpURLConnection) urlObject.openConnection(); // 打开连接
            connection.setRequestMethod("GET"); // 设置请求方式为GET
            connection.connect(); // 建立连接

            // 读取响应内容
            InputStreamReader inputStreamReader = new InputStreamReader(connection.getInputStream());
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder content = new StringBuilder();
            String line;
            // readLine strips line endings, so a multi-line body comes back joined without
            // newlines; for example, "a\nb" becomes "ab".
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }

            // 关闭流
            reader.close();
            inputStreamReader.close();


            response = content.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return response;
    }

}
