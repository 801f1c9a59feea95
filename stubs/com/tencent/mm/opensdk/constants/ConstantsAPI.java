// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): request/reply command types.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
}
