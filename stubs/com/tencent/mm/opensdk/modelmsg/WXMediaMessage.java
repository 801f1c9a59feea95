// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): a message shared to WeChat.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public IMediaObject mediaObject;
    public byte[] thumbData;

    public interface IMediaObject {
    }
}
