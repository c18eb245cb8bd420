// Stand-in for the Tapjoy offerwall SDK (an ad service is not rebuilt here): a failed request's
// error, which this stand-in never reports.
package com.tapjoy;

public class TJError {
}
