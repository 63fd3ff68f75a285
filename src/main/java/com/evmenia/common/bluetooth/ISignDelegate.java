/*
 * Receives match results from a sign service and the end of its search.
 */
package com.evmenia.common.bluetooth;

//beacon搜索的回调
public interface ISignDelegate {
    void OnSignableChanged(boolean isSignable, Integer Major, Integer Minor, String MAC);
    void onSearchStop();
}
