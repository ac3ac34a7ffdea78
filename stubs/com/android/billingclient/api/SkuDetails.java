// Stand-in for the Google Play Billing library 4.0.0, which no registry serves (a billing service,
// not rebuilt): one product's details, read from its entry in catalogue.json.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails
{
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException
    {
        json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() { return json.optString("productId"); }
    public String getType() { return json.optString("type"); }
    public String getTitle() { return json.optString("title"); }
    public String getDescription() { return json.optString("description"); }
    public String getPrice() { return json.optString("price"); }
    /**
     * Reads priceMicros here and currency in getPriceCurrencyCode. The real class reads
     * price_amount_micros and price_currency_code, so catalogue entries follow this stub's keys.
     */
    public long getPriceAmountMicros() { return json.optLong("priceMicros"); }
    public String getOriginalPrice() { return json.optString("originalPrice", getPrice()); }
    public long getOriginalPriceAmountMicros() { return json.optLong("originalPriceMicros", getPriceAmountMicros()); }
    public String getPriceCurrencyCode() { return json.optString("currency"); }
    public String getSubscriptionPeriod() { return json.optString("subscriptionPeriod"); }
    public String getIntroductoryPrice() { return json.optString("introductoryPrice"); }
    public long getIntroductoryPriceAmountMicros() { return json.optLong("introductoryPriceMicros"); }
    public String getIntroductoryPricePeriod() { return json.optString("introductoryPricePeriod"); }
    public int getIntroductoryPriceCycles() { return json.optInt("introductoryPriceCycles"); }
    public String getFreeTrialPeriod() { return json.optString("freeTrialPeriod"); }
    public String getIconUrl() { return json.optString("iconUrl"); }
}
