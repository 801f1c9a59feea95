/*
 * Mutable holder for error details handed to ResponseListener.onErrorResponse; each field has a
 * getter and a setter that neither check nor convert the value.
 */
package cn.lanlelin.quicklibrary.custom.http;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class ResponseBean extends BaseModel {
    /**
     * Kept apart from errorCodeStr and serverErrorCode; setting one of them does not update the
     * others.
     */
    private int errorCode;

    private String errorCodeStr;

    private String errorDesc;

    /**
     * Headers and payloads are kept as plain strings, so any parsing is left to whoever reads
     * them.
     */
    private String requestHeader;

    private String responseHeader;

    /**
     * resultData and resultJson are separate fields, and nothing here fills one from the other.
     */
    private String resultData;

    private String resultJson;

    private String serverErrorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorCodeStr() {
        return errorCodeStr;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getRequestHeader() {
        return requestHeader;
    }

    public String getResponseHeader() {
        return responseHeader;
    }

    public String getResultData() {
        return resultData;
    }

    public String getResultJson() {
        return resultJson;
    }

    public String getServerErrorCode() {
        return serverErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorCodeStr(String errorCodeStr) {
        this.errorCodeStr = errorCodeStr;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setRequestHeader(String requestHeader) {
        this.requestHeader = requestHeader;
    }

    public void setResponseHeader(String responseHeader) {
        this.responseHeader = responseHeader;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public void setServerErrorCode(String serverErrorCode) {
        this.serverErrorCode = serverErrorCode;
    }
}
