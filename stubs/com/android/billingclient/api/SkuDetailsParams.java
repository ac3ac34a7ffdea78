// Stand-in for the Google Play Billing library 4.0.0, which no registry serves (a billing service,
// not rebuilt): what a product details query asks for.
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsParams
{
    String skuType;
    List<String> skusList;

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static final class Builder
    {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setType(String type)
        {
            params.skuType = type;
            return this;
        }

        public Builder setSkusList(List<String> skusList)
        {
            params.skusList = skusList;
            return this;
        }

        public SkuDetailsParams build()
        {
            return params;
        }
    }
}
