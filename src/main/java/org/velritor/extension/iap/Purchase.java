/*
 * Plain record of one purchase, filled from a billing library Purchase by updateFrom and
 * serialized by toJsonObject. The services build one per accepted purchase, fill it, then pass its
 * JSON string to Haxe callbacks. Each field is written under a JSON key of the same name, and the
 * raw purchase JSON and its signature travel along under json and signature.
 */
package org.velritor.extension.iap;

import com.android.billingclient.api.AccountIdentifiers;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase
{
    public String productId;
    public String orderId;
    public String packageName;
    public int    quantity;
    public long   purchaseTime;
    public String purchaseToken;
    public int    purchaseState;
    public boolean acknowledged;
    public boolean autoRenewing;
    public String developerPayload;

    public String json;
    public String signature;

    /**
     * Defaults mark an unfilled record: empty strings rather than null, quantity 1, and -1 for
     * purchaseTime and purchaseState.
     */
    public Purchase()
    {
        purchaseTime     = -1;
        quantity         = 1;
        purchaseState    = -1;
        productId        = "";
        orderId          = "";
        developerPayload = "";
        packageName      = "";
        purchaseToken    = "";
        acknowledged     = false;
        autoRenewing     = false;
        json             = "";
        signature        = "";
    }

    /**
     * this.json is needed because the local variable json shadows the field. On JSONException the
     * trace is printed and null is returned.
     */
    public JSONObject toJsonObject()
    {
        JSONObject json = null;
        try {
            json = new JSONObject()
                    .put("productId", productId)
                    .put("orderId", orderId)
                    .put("packageName", packageName)
                    .put("quantity", quantity)
                    .put("purchaseTime", purchaseTime)
                    .put("purchaseToken", purchaseToken)
                    .put("purchaseState", purchaseState)
                    .put("acknowledged", acknowledged)
                    .put("autoRenewing", autoRenewing)
                    .put("developerPayload", developerPayload)
                    .put("json", this.json)
                    .put("signature", signature);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public void updateFrom(com.android.billingclient.api.Purchase purchase)
    {
        orderId         = purchase.getOrderId();
        // Only the first sku of the purchase is kept, so a purchase covering several skus is
        // reported under the first one.
        productId       = purchase.getSkus().get(0);
        packageName     = purchase.getPackageName();
        quantity        = purchase.getQuantity();
        purchaseTime    = purchase.getPurchaseTime();
        purchaseToken   = purchase.getPurchaseToken();
        acknowledged    = purchase.isAcknowledged();
        autoRenewing    = purchase.isAutoRenewing();
        purchaseState   = purchase.getPurchaseState();
        json            = purchase.getOriginalJson();
        signature       = purchase.getSignature();

        developerPayload = purchase.getDeveloperPayload();
        // When the developer payload is null or empty, the account id and profile id from
        // AccountIdentifiers are joined in that order, with each null treated as empty. For
        // example, ids "a1" and null give "a1". If AccountIdentifiers is null, the payload stays
        // as returned and may be null.
        if (developerPayload == null || developerPayload.length() == 0){
            AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
            if (accountIdentifiers != null) {
                String obfuscatedAccountId = accountIdentifiers.getObfuscatedAccountId();
                String obfuscatedProfileId = accountIdentifiers.getObfuscatedProfileId();
                developerPayload  = obfuscatedAccountId == null ? "" : obfuscatedAccountId;
                developerPayload += obfuscatedProfileId == null ? "" : obfuscatedProfileId;
            }
        }
    }
}
