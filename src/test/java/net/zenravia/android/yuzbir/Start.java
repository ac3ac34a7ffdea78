/*
 * Runs the game's start-up call sequence once under Robolectric, taking the key, SKUs, product
 * type and products to buy from system properties. It asserts nothing; its only output is the
 * printed fullscreen flag and whatever the callback object does.
 */
package net.zenravia.android.yuzbir;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velritor.extension.iap.Iap;
import org.velritor.lime.HaxeObject;

/**
 * The app's start, with Robolectric as Android: builds MainActivity, then makes the Haxe game's
 * calls with the settings -Dskus, -Dtype, -Dproduct (comma-separated) and -DpublicKey.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int flags = activity.getWindow().getAttributes().flags;
        System.out.println("MainActivity window fullscreen: " + ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0));

        Iap.init(System.getProperty("publicKey", ""), new HaxeObject());
        // An unset -Dskus gives one empty SKU rather than none, because splitting an empty string
        // keeps one token.
        Iap.requestProductData(System.getProperty("skus", "").split(","), System.getProperty("type", BillingClient.SkuType.INAPP));
        for (String product : System.getProperty("product", "").split(","))
            Iap.purchase(product, "", "");
        // Runs the billing-flow answers posted to the main looper before the pending-purchase
        // query.
        shadowOf(Looper.getMainLooper()).idle();
        Iap.queryPendingPurchases();
    }
}
