/*
 * Acknowledges one purchase with the billing client. PurchaseService runs it after a completed
 * purchase in the PURCHASED state.
 */
package org.velritor.extension.iap.service;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.velritor.extension.iap.BillingManager;

public class PurchaseAcknowledgeService extends Service implements AcknowledgePurchaseResponseListener {

    Purchase purchase;

    public PurchaseAcknowledgeService(BillingManager billingManager, Purchase purchase){
        super(billingManager);

        this.purchase = purchase;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    }

    @Override
    public void start() {
        // Only the purchase token is needed to build the acknowledgement. The response comes back
        // to onAcknowledgePurchaseResponse on this object.
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        getBillingClient().acknowledgePurchase(params, this);
    }
}
