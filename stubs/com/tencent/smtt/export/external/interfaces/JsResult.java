// Stand-in for the X5 web engine (Tencent TBS SDK) JsResult: the handle of a page's alert()/confirm().
// The app's WebChromeClients only hand it back to super, whose default answer (false) leaves the
// dialog to the platform WebView underneath, which answers the page itself; so no member is needed.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
}
