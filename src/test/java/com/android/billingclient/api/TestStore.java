package com.android.billingclient.api;

/**
 * Among the tests alone: marks an item paid in the billing stand-in and makes a store answer.
 */
public class TestStore
{
    public static void markPaid(BillingClient billingClient, String sku)
    {
        billingClient.paid.add(sku);
    }

    public static BillingResult result(int responseCode)
    {
        return new BillingResult(responseCode);
    }
}
