// Stand-in for Tencent X5's com.tencent.smtt.sdk.ValueCallback: the platform callback under the
// X5 name, so X5 callbacks hand on to android.webkit ones.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
