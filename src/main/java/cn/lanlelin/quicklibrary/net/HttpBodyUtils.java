/*
 * Static helpers that turn OkHttp request and response bodies into readable text for logging and
 * error display. parseErrorMessage pulls a message out of an error body and falls back to a fixed
 * marker for status 500 and above, or to a no-connection text for HTML pages. requestBodyToString
 * renders form fields as a JSON object and other bodies as UTF-8. responseBodyToString buffers the
 * whole response and unzips gzip, then returns either the text or a short marker string that says
 * why no text was produced. isPlaintext and isHtml are the sniffing checks those paths rely on.
 */
package cn.lanlelin.quicklibrary.net;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.http.HttpMessages;
import cn.lanlelin.quicklibrary.util.JsonUtils;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpBodyUtils {

    /**
     * A missing header, identity or gzip (any letter case) counts as known; any other coding such
     * as deflate or br makes responseBodyToString return a marker instead of decoding.
     */
    private static boolean hasUnknownEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity")
                && !contentEncoding.equalsIgnoreCase("gzip");
    }

    /**
     * Keys are tried in order: top-level message, then Message, then message of the first element
     * in errors, and the first hit wins. Any exception while parsing (text that is not JSON, an
     * empty errors array, a first element that is not an object) is printed and swallowed, so the
     * fallbacks below still run. Example: {"errors":[{"message":"bad"}]} returns bad whatever
     * statusCode is.
     */
    public static String parseErrorMessage(String result,int statusCode){
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        try {
            // Newlines are stripped before the JSON check, and the stripped text is also what the
            // last fallback returns.
            if(result.contains("\n")){
                result = result.replaceAll("\n","");
            }
            if (JsonUtils.isJsonObject(result)) {//是一个json对象
                JSONObject json = JsonUtils.parseJsonObject(result);
                if (json.has("message")) {
                    return json.getString("message");
                }
                if (json.has("Message")) {
                    return json.getString("Message");
                }
                if (json.has("errors")) {
                    JSONObject jsonObject = (JSONObject) json.getJSONArray("errors").get(0);
                    if (jsonObject.has("message")) {
                        return jsonObject.getString("message");
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when no message key was found. For 5xx the caller gets the fixed marker
        // even if the body is readable: status 503 with body Service down returns 500+, while 404
        // with the same body returns Service down.
        if(statusCode>=500){
            return "500+";
        }
        return isHtml(result) ? HttpMessages.netNoConnectMsg : result;
    }

    /**
     * Multipart bodies give null, form bodies a JSON object of their fields, and anything else its
     * raw bytes decoded as UTF-8; a request with no body gives an empty string.
     */
    public static String requestBodyToString(Request request)throws IOException{
        RequestBody body = request.body();
        if(body instanceof MultipartBody){
            return null;
        }else{
            JSONObject jsonObject = new JSONObject();
            if(body instanceof FormBody){//post常规请求 Content-Type application/x-www-form-urlencoded
                FormBody formBody = (FormBody)body;
                try {
                    // JSONObject.put overwrites, so a form with a=1 and a=2 becomes {"a":"2"}.
                    for (int i = 0; i < formBody.size(); i++) {
                        jsonObject.put(formBody.name(i), formBody.value(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject.toString();
            }else{
                Buffer requestBuffer = new Buffer();
                if (body != null) {//请求实体
                    body.writeTo(requestBuffer);
                }
                return requestBuffer.readUtf8();
            }
        }
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Returns the decoded text, or one of the markers no body, bodyHasUnknownEncoding, buffer
     * !isPlaintext or contentLength = 0 when no text can be shown.
     */
    public static String responseBodyToString(Response response) throws IOException {
        String responseResult = "";
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();//获取内容长度
        if (!HttpHeaders.hasBody(response)) {
            responseResult = "no body";
        } else if (hasUnknownEncoding(response.headers())) {
            responseResult = "bodyHasUnknownEncoding";
        } else {
            BufferedSource source = responseBody.source();
            // This loads the whole body into the source's own buffer without consuming it, so the
            // response body can still be read after this method returns.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            if ("gzip".equalsIgnoreCase(response.headers().get("Content-Encoding"))) {//解压
                GzipSource gzippedResponseBody = null;
                try {
                    // The gzip stream reads from a clone so the shared buffer stays intact; buffer
                    // is then rebound to a fresh buffer that holds the inflated bytes.
                    gzippedResponseBody = new GzipSource(buffer.clone());
                    buffer = new Buffer();
                    buffer.writeAll(gzippedResponseBody);
                } finally {
                    if (gzippedResponseBody != null)
                        gzippedResponseBody.close();
                }
            }
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                // A charset declared in Content-Type wins; without one, UTF-8 is used.
                charset = contentType.charset(UTF8);
            }
            if (!isPlaintext(buffer)) {//response is not a string
                responseResult = "buffer !isPlaintext";
            } else {
                // contentLength was read before buffering, so -1 (length unknown, e.g. chunked)
                // still decodes; only an explicit 0 gives the marker.
                if (contentLength != 0) {
                    responseResult = buffer.clone().readString(charset);//复制一份对象
                } else {
                    responseResult = "contentLength = 0";
                }
            }
        }
        return responseResult;
    }

    /**
     * 是否为纯文本
     * @param buffer 响应内容
     * @return 前16个字符中没有非空白的控制字符时为 true
     */
    private static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // 取 buffer 大小与 64 两者中较小的一个值
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            //循环至多16次，以unicode编码循环读字符
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Tab, newline and carriage return are control characters but also whitespace, so
                // they pass; a NUL byte fails the check.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // A multi-byte character cut off at the 64-byte limit also ends up here.
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Lower-casing first lets any letter case match; only a prefix is tested, so leading
     * whitespace or an XML prolog gives false.
     */
    public static boolean isHtml(String str){
        str = str.toLowerCase();
        if(str.startsWith("<html")
                || str.startsWith("<!doctype html")
                || str.startsWith("<script")) {
            return true;
        }
        return false;
    }
}
