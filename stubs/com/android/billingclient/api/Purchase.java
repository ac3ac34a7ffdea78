// Stand-in for the Google Play Billing library 4.0.0, which no registry serves (a billing service,
// not rebuilt): one purchase, read from the store's JSON for it.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase
{
    public static final class PurchaseState
    {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException
    {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() { return json.optString("orderId"); }
    /**
     * Reads only productId, and gives a list holding an empty string when that is missing. The
     * real class also reads a productIds array and returns an empty list when neither field is
     * present.
     */
    public List<String> getSkus() { return Collections.singletonList(json.optString("productId")); }
    public String getPackageName() { return json.optString("packageName"); }
    public int getQuantity() { return json.optInt("quantity", 1); }
    public long getPurchaseTime() { return json.optLong("purchaseTime"); }
    public String getPurchaseToken() { return json.optString("purchaseToken"); }
    public boolean isAcknowledged() { return json.optBoolean("acknowledged"); }
    public boolean isAutoRenewing() { return json.optBoolean("autoRenewing"); }
    public int getPurchaseState() { return json.optInt("purchaseState", PurchaseState.PURCHASED); }
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }
    public String getDeveloperPayload() { return json.optString("developerPayload"); }

    public AccountIdentifiers getAccountIdentifiers()
    {
        String obfuscatedAccountId = json.optString("obfuscatedAccountId", null);
        String obfuscatedProfileId = json.optString("obfuscatedProfileId", null);
        if (obfuscatedAccountId == null && obfuscatedProfileId == null)
            return null;
        return new AccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId);
    }
}
