package org.velritor.extension.iap.service;

import com.android.billingclient.api.BillingClient;

import org.velritor.extension.iap.BillingManager;

/**
 * One billing job; run() opens the connection first when it is needed.
 */
public abstract class Service {

    protected BillingManager billingManager;
    protected boolean autoConnect = true;

    public Service(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    public void run() {
        if (autoConnect && !getBillingClient().isReady())
            new ConnectionService(billingManager, this).run();
        else
            start();
    }

    public abstract void start();

    /**
     * A failed connection is reported to Haxe as ConnectionService reports it.
     */
    public void onServiceError() {
        callHaxe1("onServiceConnected", false);
    }

    protected BillingClient getBillingClient() {
        return billingManager.getBillingClient();
    }

    protected void callHaxe1(String name, Object arg) {
        billingManager.getCallback().call1(name, arg);
    }

    protected void callHaxe3(String name, Object arg0, Object arg1, Object arg2) {
        billingManager.getCallback().call3(name, arg0, arg1, arg2);
    }
}
