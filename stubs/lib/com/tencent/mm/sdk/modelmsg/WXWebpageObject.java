// Stand-in for the WeChat SDK's WXWebpageObject (com.tencent.mm.sdk): own code, from the app's calls.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
