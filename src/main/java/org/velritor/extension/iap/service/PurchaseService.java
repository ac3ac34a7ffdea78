/*
 * Launches the billing flow for one product and interprets the purchase update that follows. The
 * constructor looks up the product's SkuDetails in Iap.skuDetailsMap, so the product must have
 * come back from an earlier ProductsRequestService call. start opens the flow on
 * Extension.mainActivity. onPurchaseUpdated then turns the result into the Haxe event
 * onPurchaseCompleted, onPurchaseCancelled or onPurchaseFailed.
 */
package org.velritor.extension.iap.service;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

import org.velritor.extension.Extension;
import org.velritor.extension.iap.BillingManager;
import org.velritor.extension.iap.Iap;

public class PurchaseService extends Service {

    String productId;
    String obfuscatedAccountId;
    String obfuscatedProfileId;
    SkuDetails skuDetails;
    public PurchaseService(BillingManager billingManager, String productId, String obfuscatedAccountId, String obfuscatedProfileId) {
        super(billingManager);
        this.productId = productId;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
        // Read once, at construction. It is null if the product was never fetched, and start then
        // fails through onServiceError.
        skuDetails = Iap.skuDetailsMap.get(productId);
    }

    /**
     * Returns true when the update has been settled into a Haxe event. It returns false only for
     * an OK response holding no purchase of this product, such as an update for a different sku.
     */
    public boolean onPurchaseUpdated(BillingResult billingResult, List<Purchase> purchases){
        int responseCode = billingResult.getResponseCode();
        Purchase purchase = getMyPurchase(purchases);

        // ITEM_ALREADY_OWNED also triggers a query of owned purchases, then falls through to
        // onPurchaseFailed below because it is not OK.
        if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
            billingManager.queryPendingPurchases();

        if (purchase != null && responseCode == BillingClient.BillingResponseCode.OK)
        {
            // An OK purchase in UNSPECIFIED_STATE, or one with a bad signature, is reported as
            // failed with code ERROR. A PENDING purchase is reported as completed but is not
            // acknowledged.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE ||
                    billingManager.verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature()) == false) {
                callHaxe3("onPurchaseFailed", productId, BillingClient.BillingResponseCode.ERROR, "Purchase verification failed");
            }else{
                org.velritor.extension.iap.Purchase it = new org.velritor.extension.iap.Purchase();
                it.updateFrom(purchase);

                callHaxe1("onPurchaseCompleted", it.toJsonObject().toString());

                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                {
                    new PurchaseAcknowledgeService(billingManager, purchase).run();
                }
            }
            return true;
        }

        if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED){
            callHaxe1("onPurchaseCancelled", productId);
            return true;
        }

        if (responseCode != BillingClient.BillingResponseCode.OK){
            callHaxe3("onPurchaseFailed", productId, responseCode, "Purchase failed [" + responseCode +"]");
            return true;
        }

        return false;
    }

    /**
     * Returns the first purchase listing productId among its skus, or null for a null list or when
     * nothing matches.
     */
    private Purchase getMyPurchase(List<Purchase> purchases)
    {
        if (purchases != null)
        {
            for (Purchase purchase : purchases) {
                for (String sku : purchase.getSkus()) {
                    if (sku.equals(productId)) {
                        return purchase;
                    }
                }
            }
        }

        return null;
    }

    public final void cancel()
    {
        callHaxe1("onPurchaseCancelled", productId);
    }

    @Override
    public void onServiceError() {
        billingManager.endPurchase(this);
        super.onServiceError();
    }

    @Override
    public void start()
    {
        if (skuDetails == null)
        {
            onServiceError();
            return;
        }

        BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails);

        // A null or empty account id or profile id is left out of the flow parameters.
        if (obfuscatedAccountId != null && obfuscatedAccountId.length() > 0)
            flowParams.setObfuscatedAccountId(obfuscatedAccountId);

        if (obfuscatedProfileId != null && obfuscatedProfileId.length() > 0)
            flowParams.setObfuscatedProfileId(obfuscatedProfileId);

        getBillingClient().launchBillingFlow(Extension.mainActivity, flowParams.build());
    }
}
