// Stand-in for the Google Play Billing library 4.0.0, which no registry serves (a billing service,
// not rebuilt): a store that answers unpaid. Products come from catalogue.json beside this file;
// a billing flow ends with USER_CANCELED and the owned list stays empty, unless code among the
// tests has marked the item paid. Such a purchase carries no store signature.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingClient
{
    public static final class BillingResponseCode
    {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType
    {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    /** Items that code among the tests has marked paid. */
    final Set<String> paid = new HashSet<String>();
    /** Purchases made, by SKU type. */
    private final Map<String, List<Purchase>> owned = new HashMap<String, List<Purchase>>();

    private BillingClient(Context context, PurchasesUpdatedListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context)
    {
        return new Builder(context);
    }

    public static final class Builder
    {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context)
        {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener)
        {
            this.listener = listener;
            return this;
        }

        /**
         * Ignores the call, whereas the real builder records it, and the real build throws when
         * pending purchases were not enabled.
         */
        public Builder enablePendingPurchases()
        {
            return this;
        }

        public BillingClient build()
        {
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady()
    {
        return ready;
    }

    /**
     * Reports OK synchronously before returning, every time. The real client binds to the Play
     * service and reports later, possibly with an error or a disconnection.
     */
    public void startConnection(BillingClientStateListener stateListener)
    {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /**
     * Answers from catalogue.json on the calling thread before returning, whereas the real client
     * queries the store asynchronously.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener)
    {
        List<SkuDetails> list = new ArrayList<SkuDetails>();
        try (InputStream in = BillingClient.class.getResourceAsStream("catalogue.json")) {
            JSONArray catalogue = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < catalogue.length(); i++) {
                JSONObject item = catalogue.getJSONObject(i);
                if (item.getString("type").equals(params.skuType) && params.skusList.contains(item.getString("productId")))
                    list.add(new SkuDetails(item.toString()));
            }
        } catch (Exception e) {
            responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.ERROR), null);
            return;
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list);
    }

    /** The answer is posted to the main looper, as the store's own screen would give it later. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params)
    {
        new Handler(Looper.getMainLooper()).post(() -> finishBillingFlow(params));
        return new BillingResult(BillingResponseCode.OK);
    }

    private void finishBillingFlow(BillingFlowParams params)
    {
        String sku = params.skuDetails.getSku();
        List<Purchase> purchases = ownedPurchases(params.skuDetails.getType());
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(sku)) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), null);
                return;
            }
        }
        if (!paid.contains(sku)) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            return;
        }
        try {
            long now = System.currentTimeMillis();
            Purchase purchase = new Purchase(new JSONObject()
                    .put("orderId", "order." + now)
                    .put("productId", sku)
                    .put("packageName", context.getPackageName())
                    .put("purchaseTime", now)
                    .put("purchaseToken", "token." + sku + "." + now)
                    .put("obfuscatedAccountId", params.obfuscatedAccountId)
                    .put("obfuscatedProfileId", params.obfuscatedProfileId)
                    .toString(), "");
            purchases.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
        } catch (Exception e) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ERROR), null);
        }
    }

    /**
     * Always answers OK and ignores the token. Unlike the store, the purchase's acknowledged flag
     * is never set.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener)
    {
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener)
    {
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<Purchase>(ownedPurchases(skuType)));
    }

    private List<Purchase> ownedPurchases(String skuType)
    {
        return owned.computeIfAbsent(skuType, type -> new ArrayList<Purchase>());
    }
}
