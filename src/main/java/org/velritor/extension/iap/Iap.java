/*
 * Static entry points that the Haxe game calls. init builds one BillingManager around the game's
 * key and callback object and then connects, so init must run first. Each later call hands a job
 * to that manager, either by running a service or through startPurchase and queryPendingPurchases.
 */
package org.velritor.extension.iap;

import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;

import org.velritor.extension.iap.service.ConnectionService;
import org.velritor.extension.iap.service.ProductsRequestService;
import org.velritor.extension.iap.service.PurchaseService;
import org.velritor.lime.HaxeObject;

/**
 * The in-app purchase API that the Haxe game calls; answers go to its HaxeObject.
 */
public class Iap
{
    /**
     * Details from the last successful products request, by SKU.
     */
    public static HashMap<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();

    /**
     * This is package-private so tests in this package can reach the billing client, and each init
     * replaces it.
     */
    static BillingManager billingManager;

    public static void init(String publicKey, HaxeObject callback)
    {
        billingManager = new BillingManager(publicKey, callback);
        new ConnectionService(billingManager).run();
    }

    public static void requestProductData(String[] skus, String type)
    {
        new ProductsRequestService(billingManager, skus, type).run();
    }

    public static void purchase(String productId, String obfuscatedAccountId, String obfuscatedProfileId)
    {
        billingManager.startPurchase(new PurchaseService(billingManager, productId, obfuscatedAccountId, obfuscatedProfileId));
    }

    public static void queryPendingPurchases()
    {
        billingManager.queryPendingPurchases();
    }
}
