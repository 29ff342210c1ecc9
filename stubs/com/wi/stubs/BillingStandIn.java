// Stand-in for the in-app billing service, which cannot run here: it always answers
// "not purchased" unless a test calls setPurchased(true).
package com.wi.stubs;

public final class BillingStandIn {
    private static volatile boolean purchased;

    private BillingStandIn() {}

    /** True only if setPurchased(true) was called. */
    public static boolean buyRemoveAds() {
        return purchased;
    }

    /** Only tests call this. */
    public static void setPurchased(boolean value) {
        purchased = value;
    }
}
