// Stand-in for the Tapjoy offerwall SDK (an ad service is not rebuilt here): connect callbacks.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
