// Stand-in for the Google Play Billing library 4.0.0, which no registry serves (a billing service,
// not rebuilt): the obfuscated ids given to the billing flow.
package com.android.billingclient.api;

public final class AccountIdentifiers
{
    private final String obfuscatedAccountId;
    private final String obfuscatedProfileId;

    AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId)
    {
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public String getObfuscatedAccountId()
    {
        return obfuscatedAccountId;
    }

    public String getObfuscatedProfileId()
    {
        return obfuscatedProfileId;
    }
}
