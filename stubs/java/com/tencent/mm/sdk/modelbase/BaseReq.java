/* Stand-in for the WeChat SDK's request base class (see openapi.WXAPIFactory). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
