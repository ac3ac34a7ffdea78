package org.velritor.extension.iap;

import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

import org.velritor.extension.Extension;
import org.velritor.extension.iap.service.ProcessPendingPurchasesService;
import org.velritor.extension.iap.service.PurchaseService;
import org.velritor.extension.iap.service.QueryPendingPurchasesService;
import org.velritor.lime.HaxeObject;

/**
 * Holds the billing client, the game's callback object and its public key, and hands purchase
 * updates to the purchase under way.
 */
public class BillingManager implements PurchasesUpdatedListener
{
    private final HaxeObject callback;
    private final String publicKey;
    private final BillingClient billingClient;
    private PurchaseService purchaseService;

    public BillingManager(String publicKey, HaxeObject callback)
    {
        this.publicKey = publicKey;
        this.callback = callback;
        billingClient = BillingClient.newBuilder(Extension.mainActivity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    public HaxeObject getCallback()
    {
        return callback;
    }

    public BillingClient getBillingClient()
    {
        return billingClient;
    }

    /**
     * Checks the store's SHA1withRSA signature of signedData with the game's base64 X.509 public
     * key; an empty key, data or signature, or one that can't be read, gives false.
     */
    public boolean verifyValidSignature(String signedData, String signature)
    {
        if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature))
            return false;
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    public void queryPendingPurchases()
    {
        new QueryPendingPurchasesService(this).run();
    }

    /**
     * An earlier purchase still waiting for its update is cancelled first.
     */
    public void startPurchase(PurchaseService service)
    {
        if (purchaseService != null)
            purchaseService.cancel();
        purchaseService = service;
        service.run();
    }

    /**
     * A purchase that could not start waits for no update.
     */
    public void endPurchase(PurchaseService service)
    {
        if (purchaseService == service)
            purchaseService = null;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
    {
        if (purchaseService != null && purchaseService.onPurchaseUpdated(billingResult, purchases)) {
            purchaseService = null;
            return;
        }
        new ProcessPendingPurchasesService(this, billingResult, purchases).run();
    }
}
