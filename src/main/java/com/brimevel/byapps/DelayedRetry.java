/*
 * Runnable that, when run, calls autoLoginShop on the MainActivity held in
 * MainActivity.appContext.
 */
package com.brimevel.byapps;

class DelayedRetry implements Runnable {

    final PageFinishedClient pageClient;

    DelayedRetry(PageFinishedClient pageClient) {

        this.pageClient = pageClient;
    }

    @Override
    public void run() {

        ((MainActivity) MainActivity.appContext).autoLoginShop();
    }
}
