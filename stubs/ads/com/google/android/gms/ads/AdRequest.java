// Stand-in for the ad service's SDK: a request carries nothing, as no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {
    /**
     * The code an ad load fails with when the service has no ad to give.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /**
     * Answers the listener as the service does when it has no ad: on the main thread, later.
     */
    static void failNoFill(final AdListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }
}
