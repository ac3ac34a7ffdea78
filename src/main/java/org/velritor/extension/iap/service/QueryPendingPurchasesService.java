/*
 * Asks the billing client for owned in-app purchases and reports to Haxe, as
 * onOwnedPurchasesReceived, those in the PURCHASED state with a valid signature. The payload is a
 * JSON array string. Only the INAPP sku type is queried, so subscriptions are not included.
 */
package org.velritor.extension.iap.service;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import org.velritor.extension.iap.BillingManager;
import org.json.JSONArray;

public class QueryPendingPurchasesService extends Service implements PurchasesResponseListener {

    public QueryPendingPurchasesService(BillingManager billingManager){
        super(billingManager);
    }

    @Override
    public void onServiceError() {
        super.onServiceError();
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        // A response that is not OK produces no event at all.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
            if (list.size() > 0)
            {
                JSONArray jsonArray = new JSONArray();
                for (Purchase purchase : list)
                {
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;

                    boolean verified = billingManager.verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature());
                    if (verified == false) continue;

                    org.velritor.extension.iap.Purchase it = new org.velritor.extension.iap.Purchase();
                    it.updateFrom(purchase);
                    jsonArray.put(it.toJsonObject());
                }

                // The event is sent only when at least one purchase passes the filters, so Haxe
                // hears nothing when nothing qualifies.
                if (jsonArray.length() > 0)
                    callHaxe1("onOwnedPurchasesReceived", jsonArray.toString());
            }
        }
    }

    @Override
    public void start() {
        getBillingClient().queryPurchasesAsync(BillingClient.SkuType.INAPP, this);
    }
}
