// Stand-in for the Tapjoy offerwall SDK (an ad service is not rebuilt here): the request passed to
// purchase and reward callbacks, which this stand-in never makes.
package com.tapjoy;

public interface TJActionRequest {
}
