// Stand-in for the X5 web engine (Tencent TBS SDK) ValueCallback: a value handed back later
// (file chooser results, evaluateJavascript results).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
