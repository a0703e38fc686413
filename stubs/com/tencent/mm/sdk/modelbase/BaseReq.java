/* Stand-in for the Tencent WeChat SDK (not served by any registry): request base. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
