// Stand-in for Google Mobile Ads, an ad service not reachable here: the one answer every load gets.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {

    private static final int ERROR_CODE_NO_FILL = 3;

    private NoFill() {
    }

    /**
     * Calls listener.onAdFailedToLoad on the main thread, as the SDK does.
     */
    static void post(final AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.")));
        }
    }
}
