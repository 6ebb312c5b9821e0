// Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which the registry does
// not serve. Called members only; the payments client answers that Google Pay is not ready, so
// no payment is made through it.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    /** Always false: there is no Google Pay on this device. */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        // Ignores the request, which the real client checks against the device.
        return Tasks.forResult(false);
    }
}
