// Stand-in for Tencent X5's JsPromptResult: answers a JavaScript prompt, handed on to
// android.webkit.JsPromptResult by the X5 WebView stand-in.
package com.tencent.smtt.export.external.interfaces;

public interface JsPromptResult {
    void confirm(String result);

    void cancel();
}
