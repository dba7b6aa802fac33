/*
 * An activity with no UI that finishes as soon as it is created. Once destroyed, it logs its
 * launching intent and posts a GateLaunchRunnable built with itself to the current thread's
 * message queue.
 */
package com.telletia.infra.managers.startup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import alnovio.AppLog;
import alnovio.GateLaunchRunnable;

public class ExternalGenLaunchActivity
        extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.log(this, "onDestroy:" + getIntent());
        new Handler().post(new GateLaunchRunnable(this));
    }
}
