package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's request base (WeChat is not installed here). */
public abstract class BaseReq {
}
