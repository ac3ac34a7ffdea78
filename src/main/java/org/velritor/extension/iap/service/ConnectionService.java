/*
 * Starts the billing client connection and routes the outcome to one of two places. If a service
 * is wrapped, it is run on success or sent onServiceError on failure. With no wrapped service, the
 * outcome goes to the Haxe event onServiceConnected.
 */
package org.velritor.extension.iap.service;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import org.velritor.extension.iap.BillingManager;

public class ConnectionService extends Service implements BillingClientStateListener {

    /**
     * Stays true until the first successful connection. After that, failures are no longer
     * reported to Haxe; only successes are.
     */
    boolean sendFailure = true;
    Service serviceToRun;

    public ConnectionService(BillingManager billingManager)
    {
        this(billingManager, null);
    }

    public ConnectionService (BillingManager billingManager, Service service) {
        super(billingManager);
        autoConnect = false;
        serviceToRun = service;
    }

    @Override
    public void onBillingServiceDisconnected() {
       onServiceConnected(false);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();

        // A SERVICE_TIMEOUT setup result is dropped without any callback, so neither the wrapped
        // service nor Haxe hears of it.
        if (responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT)
            return;

        onServiceConnected(responseCode == BillingClient.BillingResponseCode.OK);
    }

    public void onServiceConnected(boolean success)
    {
        if (serviceToRun != null){
            if (success) serviceToRun.run();
            else         serviceToRun.onServiceError();
        }else{
            if (success == false && sendFailure == false)
                return;
            if (success == true)
                sendFailure = false;

            callHaxe1("onServiceConnected", success);
        }
    }

    @Override
    public void start() {
        getBillingClient().startConnection(this);
    }
}
