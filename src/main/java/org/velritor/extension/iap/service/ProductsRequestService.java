/*
 * Queries the store for details of the given skus of one type and reports them to Haxe as
 * onProductDataReceived. On success it sends a JSON array of Product objects and replaces the
 * shared Iap.skuDetailsMap, which PurchaseService reads to launch a purchase. On failure it clears
 * that map and sends the string "Failure".
 */
package org.velritor.extension.iap.service;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.velritor.extension.iap.BillingManager;
import org.velritor.extension.iap.Iap;
import org.velritor.extension.iap.Product;
import org.json.JSONArray;

public class ProductsRequestService extends Service implements SkuDetailsResponseListener {
    private final String      type;
    private final String[]    skus;

    public ProductsRequestService(BillingManager billingManager, String[] skus, String type) {
        super(billingManager);

        this.type = type;
        this.skus = skus;
    }

    private void handleSkuDetails(int responseCode, List<SkuDetails> list)
    {
        // A timeout produces no callback and leaves Iap.skuDetailsMap unchanged.
        if (responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT)
            return;

        String skuDetails = "Failure";
        if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {

            JSONArray jsonArray = new JSONArray();
            HashMap<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();

            for (SkuDetails sku : list){
                skuDetailsMap.put(sku.getSku(), sku);
                Product product = new Product();
                product.updateFrom(sku);

                jsonArray.put(product.toJsonObject());
            }

            // The whole map is replaced, not merged. Skus from an earlier request that are missing
            // here can no longer be looked up by PurchaseService until they are requested again.
            Iap.skuDetailsMap = skuDetailsMap;
            skuDetails = jsonArray.toString();
        }
        else{
            Iap.skuDetailsMap.clear();
        }

        callHaxe1("onProductDataReceived", skuDetails);
    }

    @Override
    public void onServiceError()
    {
        // A connection error is handled like an ERROR response with no list, so Haxe receives
        // "Failure" and the map is cleared.
        handleSkuDetails(BillingClient.BillingResponseCode.ERROR, null);
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        handleSkuDetails(billingResult.getResponseCode(), list);
    }

    @Override
    public void start() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
                .setType(type)
                .setSkusList(Arrays.asList(skus));

        getBillingClient().querySkuDetailsAsync(params.build(), this);
    }
}
