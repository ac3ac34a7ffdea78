// Stand-in for the Google Play Billing library 4.0.0, which no registry serves (a billing service,
// not rebuilt): the product and ids of one billing flow.
package com.android.billingclient.api;

public final class BillingFlowParams
{
    SkuDetails skuDetails;
    String obfuscatedAccountId;
    String obfuscatedProfileId;

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static final class Builder
    {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails)
        {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId)
        {
            params.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId)
        {
            params.obfuscatedProfileId = obfuscatedProfileId;
            return this;
        }

        public BillingFlowParams build()
        {
            return params;
        }
    }
}
