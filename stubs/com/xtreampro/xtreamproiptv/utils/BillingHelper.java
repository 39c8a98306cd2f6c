/*
 * Stand-in for the app's billing service (in-app purchase), which can't be had here: it answers
 * unpaid. Only a test's own call to setPurchased marks it paid.
 */
package com.xtreampro.xtreamproiptv.utils;

public final class BillingHelper {

    public static final BillingHelper INSTANCE = new BillingHelper();

    private boolean purchased;

    private BillingHelper() { }

    public boolean isPurchased() { return purchased; }

    public void setPurchased(boolean purchased) { this.purchased = purchased; }
}
