/*
 * Filters a purchases list the billing library has already delivered and reports the accepted ones
 * to Haxe as onOwnedPurchasesReceived, a JSON array string. Nothing is sent when the result code
 * is not OK or the list is null or empty. Unlike QueryPendingPurchasesService, an array left empty
 * after filtering is still sent.
 */
package org.velritor.extension.iap.service;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

import org.velritor.extension.iap.BillingManager;
import org.json.JSONArray;

public class ProcessPendingPurchasesService extends Service {

    List<Purchase> purchases;
    BillingResult billingResult;

    public ProcessPendingPurchasesService(BillingManager billingManager, BillingResult billingResult, List<Purchase> purchases){
        super(billingManager);

        autoConnect             = false;
        this.billingResult      = billingResult;
        this.purchases          = purchases;
    }

    private void processPendingPurchases()
    {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
        if (purchases == null) return;
        if (purchases.size() == 0) return;

        JSONArray jsonArray = new JSONArray();
        for (Purchase purchase : purchases)
        {
            // Only purchases in the PURCHASED state whose original JSON passes
            // billingManager.verifyValidSignature are converted; all others are skipped without
            // notice.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            if (billingManager.verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature()) == false)
                continue;

            org.velritor.extension.iap.Purchase pendingPurchase = new org.velritor.extension.iap.Purchase();
            pendingPurchase.updateFrom(purchase);

            jsonArray.put(pendingPurchase.toJsonObject());
        }

        callHaxe1("onOwnedPurchasesReceived", jsonArray.toString());
    }

    @Override
    public void start() {
        processPendingPurchases();
    }
}
