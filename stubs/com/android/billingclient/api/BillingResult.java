// Stand-in for the Google Play Billing library 4.0.0, which no registry serves (a billing service,
// not rebuilt): the response code of one answer.
package com.android.billingclient.api;

public final class BillingResult
{
    private final int responseCode;

    BillingResult(int responseCode)
    {
        this.responseCode = responseCode;
    }

    public int getResponseCode()
    {
        return responseCode;
    }
}
