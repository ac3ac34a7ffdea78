/*
 * Drives Iap against the stub BillingClient under Robolectric and checks which callbacks the game
 * receives. setUp builds MainActivity so that Extension.mainActivity exists, clears the shared
 * product cache and calls Iap.init with an empty public key. With that key every signature check
 * fails, so paid purchases stop at verification. The Game subclass records each callback as one
 * string, and the tests compare the whole list, its size or the last entry.
 */
package org.velritor.extension.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.TestStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.zenravia.android.yuzbir.MainActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velritor.extension.iap.service.ProductsRequestService;
import org.velritor.lime.HaxeObject;

@RunWith(RobolectricTestRunner.class)
public class IapTest
{
    /** The game's callback object, recording each callback as HaxeObject prints it. */
    static class Game extends HaxeObject
    {
        /**
         * Holds the callbacks in arrival order.
         */
        final List<String> calls = new ArrayList<String>();

        @Override
        public void call1(String function, Object arg0)
        {
            // Name and argument are joined by a space, so call1("onPurchaseCancelled",
            // "coins_100") is stored as "onPurchaseCancelled coins_100".
            calls.add(function + " " + arg0);
        }

        @Override
        public void call3(String function, Object arg0, Object arg1, Object arg2)
        {
            calls.add(function + " " + arg0 + " " + arg1 + " " + arg2);
        }

        String last()
        {
            // Throws IndexOutOfBoundsException when no call has been recorded.
            return calls.get(calls.size() - 1);
        }
    }

    /**
     * JUnit makes a new test instance for each test method, so every test starts with a fresh
     * Game.
     */
    final Game game = new Game();

    @Before
    public void setUp()
    {
        // Building MainActivity sets Extension.mainActivity, as MainActivityTest checks, and
        // BillingManager passes that activity to BillingClient.newBuilder.
        Robolectric.buildActivity(MainActivity.class).setup();
        // skuDetailsMap is static, so without a fresh map the products cached by one test would
        // carry into the next.
        Iap.skuDetailsMap = new HashMap<>();
        // With an empty key, verifyValidSignature returns false at its first check.
        Iap.init("", game);
    }

    private void requestCatalogue()
    {
        Iap.requestProductData(new String[] {"coins_100", "remove_ads"}, BillingClient.SkuType.INAPP);
    }

    /**
     * Marking the SKU paid first makes the stub's finishBillingFlow answer OK with a purchase
     * instead of USER_CANCELED.
     */
    private void purchasePaid(String productId)
    {
        TestStore.markPaid(Iap.billingManager.getBillingClient(), productId);
        Iap.purchase(productId, "account", "");
        // launchBillingFlow only posts its answer to the main looper. Idling runs that answer, so
        // onPurchasesUpdated fires before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connects()
    {
        assertEquals(Collections.singletonList("onServiceConnected true"), game.calls);
    }

    @Test
    public void productsAnswerOnlyKnownSkusAndCacheThem() throws Exception
    {
        Iap.requestProductData(new String[] {"coins_100", "gems"}, BillingClient.SkuType.INAPP);

        assertTrue(game.last().startsWith("onProductDataReceived "));
        // The string is the callback name, a space and the JSON array, so cutting off the prefix
        // leaves parseable JSON.
        JSONArray products = new JSONArray(game.last().substring("onProductDataReceived ".length()));
        // gems gets no entry because the stub returns only catalogue items whose type and
        // productId match the request.
        assertEquals(1, products.length());
        assertEquals("coins_100", products.getJSONObject(0).getString("productId"));
        assertEquals(990000, products.getJSONObject(0).getLong("priceMicros"));
        assertEquals(Collections.singleton("coins_100"), Iap.skuDetailsMap.keySet());
    }

    @Test
    public void unpaidPurchaseIsCancelled()
    {
        requestCatalogue();
        Iap.purchase("coins_100", "", "");
        // The SKU is not marked paid, so the posted answer is USER_CANCELED.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("onPurchaseCancelled coins_100", game.last());
    }

    @Test
    public void purchaseOfProductNotRequestedFailsAndWaitsForNoUpdate()
    {
        Iap.purchase("coins_100", "", "");
        // This is the callback that Service.onServiceError sends, here because no details were
        // cached for coins_100 yet.
        assertEquals("onServiceConnected false", game.last());

        requestCatalogue();
        Iap.purchase("remove_ads", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onPurchaseCancelled remove_ads", game.last());
        // Had the failed purchase stayed current, startPurchase would have cancelled it when
        // remove_ads began, so its absence shows it waited for no update.
        assertFalse(game.calls.contains("onPurchaseCancelled coins_100"));
    }

    @Test
    public void supersededPurchaseIsCancelled()
    {
        requestCatalogue();
        Iap.purchase("coins_100", "", "");
        Iap.purchase("remove_ads", "", "");
        // startPurchase cancels the waiting coins_100 at once, before any looper task runs.
        assertEquals("onPurchaseCancelled coins_100", game.last());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onPurchaseCancelled remove_ads", game.last());
        // The four calls are the connection, the product data and one cancellation per purchase,
        // so no purchase is reported twice.
        assertEquals(4, game.calls.size());
    }

    @Test
    public void paidPurchaseStopsAtSignatureAndIsThenOwned()
    {
        requestCatalogue();
        purchasePaid("coins_100");
        // The purchase is paid at the stub, but its signature is empty and so is the key, so
        // verification fails; 6 is BillingResponseCode.ERROR.
        assertEquals("onPurchaseFailed coins_100 6 Purchase verification failed", game.last());

        Iap.purchase("coins_100", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        // The stub kept the first purchase in its owned list even though verification failed, so
        // buying again answers 7, ITEM_ALREADY_OWNED.
        assertEquals("onPurchaseFailed coins_100 7 Purchase failed [7]", game.last());
    }

    @Test
    public void ownedPurchasesQuerySendsNoUnverifiedPurchase()
    {
        requestCatalogue();
        purchasePaid("coins_100");
        int before = game.calls.size();

        Iap.queryPendingPurchases();
        // The query returns the owned coins_100, which fails the signature check, and no callback
        // follows at all.
        assertEquals(before, game.calls.size());
    }

    @Test
    public void updateOutsidePurchaseSendsVerifiedPurchasesOnly() throws Exception
    {
        Purchase unverified = new Purchase("{\"productId\":\"coins_100\"}", "c2lnbmF0dXJl");
        // No purchase is under way, so BillingManager passes the update to
        // ProcessPendingPurchasesService.
        Iap.billingManager.onPurchasesUpdated(TestStore.result(BillingClient.BillingResponseCode.OK), Collections.singletonList(unverified));

        // The unverified purchase is dropped, which leaves an empty array.
        assertEquals("onOwnedPurchasesReceived []", game.last());
    }

    @Test
    public void failedProductsRequestSendsFailureAndEmptiesCache()
    {
        requestCatalogue();
        // Passing an ERROR answer straight to the listener skips the stub's catalogue lookup.
        new ProductsRequestService(Iap.billingManager, new String[] {"coins_100"}, BillingClient.SkuType.INAPP)
                .onSkuDetailsResponse(TestStore.result(BillingClient.BillingResponseCode.ERROR), null);

        assertEquals("onProductDataReceived Failure", game.last());
        // The failure also clears the details that the earlier request cached.
        assertTrue(Iap.skuDetailsMap.isEmpty());
    }

    @Test
    public void signatureCheckFailsWithEmptyKeyOrGarbage()
    {
        assertFalse(Iap.billingManager.verifyValidSignature("{\"productId\":\"coins_100\"}", "c2lnbmF0dXJl"));
        // A non-empty key gets past the first check, so any failure while parsing it or verifying
        // is caught and gives false.
        BillingManager garbageKey = new BillingManager("bm90IGEga2V5", game);
        assertFalse(garbageKey.verifyValidSignature("{\"productId\":\"coins_100\"}", "c2lnbmF0dXJl"));
        // An empty signature is rejected by the first check, before the key is parsed.
        assertFalse(garbageKey.verifyValidSignature("{\"productId\":\"coins_100\"}", ""));
    }
}
