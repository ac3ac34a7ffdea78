/*
 * Holds the store listing of one product and converts it to JSON. updateFrom copies every field
 * from a billing library SkuDetails, and toJsonObject then writes each field under a key of the
 * same name. Because the two methods list the same fields, a field added to one must be added to
 * the other. No value is checked; each field is whatever SkuDetails returned.
 */
package org.velritor.extension.iap;

import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class Product
{
    public String productId;
    public String type;
    public String title;
    public String description;
    public String price;
    /**
     * Price in micro-units, one millionth of the currency unit, so 1990000 means 1.99.
     */
    public long   priceMicros;
    public String originalPrice;
    public long   originalPriceMicros;
    public String currency;
    public String subscriptionPeriod;
    public String introductoryPrice;
    public long   introductoryPriceMicros;
    public String introductoryPricePeriod;
    /**
     * Number of billing periods the introductory price applies for, as reported by SkuDetails.
     */
    public int    introductoryPriceCycles;
    public String freeTrialPeriod;
    public String iconUrl;

    /**
     * Builds a fresh JSONObject holding all sixteen fields. If any put throws a JSONException, the
     * trace is printed and null is returned, so callers must handle a null result.
     */
    public JSONObject toJsonObject()
    {
        JSONObject json = null;
        try {
            json = new JSONObject()
                    .put("productId", productId)
                    .put("type", type)
                    .put("title", title)
                    .put("description", description)
                    .put("price", price)
                    .put("priceMicros", priceMicros)
                    .put("originalPrice", originalPrice)
                    .put("originalPriceMicros", originalPriceMicros)
                    .put("currency", currency)
                    .put("subscriptionPeriod", subscriptionPeriod)
                    .put("introductoryPrice", introductoryPrice)
                    .put("introductoryPriceMicros", introductoryPriceMicros)
                    .put("introductoryPricePeriod", introductoryPricePeriod)
                    .put("introductoryPriceCycles", introductoryPriceCycles)
                    .put("freeTrialPeriod", freeTrialPeriod)
                    .put("iconUrl", iconUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Overwrites every field from the given SkuDetails. productId takes the sku string, which is
     * also the key ProductsRequestService uses in Iap.skuDetailsMap.
     */
    public void updateFrom(SkuDetails skuDetails)
    {
        productId                   = skuDetails.getSku();
        type                        = skuDetails.getType();
        title                       = skuDetails.getTitle();
        description                 = skuDetails.getDescription();
        price                       = skuDetails.getPrice();
        priceMicros                 = skuDetails.getPriceAmountMicros();
        originalPrice               = skuDetails.getOriginalPrice();
        originalPriceMicros         = skuDetails.getOriginalPriceAmountMicros();
        currency                    = skuDetails.getPriceCurrencyCode();
        subscriptionPeriod          = skuDetails.getSubscriptionPeriod();
        introductoryPrice           = skuDetails.getIntroductoryPrice();
        introductoryPriceMicros     = skuDetails.getIntroductoryPriceAmountMicros();
        introductoryPricePeriod     = skuDetails.getIntroductoryPricePeriod();
        introductoryPriceCycles     = skuDetails.getIntroductoryPriceCycles();
        freeTrialPeriod             = skuDetails.getFreeTrialPeriod();
        iconUrl                     = skuDetails.getIconUrl();
    }
}
