/*
 * Saves an install referrer broadcast and passes it on to other receivers. onReceive first forces
 * the intent's extras to load and gives up if that throws. A non-null "referrer" extra is
 * committed to the private "ReferrerPreference" preferences under "ReferrerKey", then the same
 * intent is handed to each receiver class named in this receiver's manifest metadata under keys
 * starting with "forward".
 */
package com.telletia.infra.utils.system;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import alnovio.AppLog;

public class ReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log(this, "--------------------Referrer onReceive");

        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Forces the extras to unparcel so a malformed bundle fails here
                extras.containsKey(null);
            }
        } catch (Exception e) {
            AppLog.log(this, e.getMessage());
            // A failure here ends handling before the referrer is read, so nothing is saved or
            // forwarded.
            return;
        }


        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {

            SharedPreferences.Editor prefEditor = context.getSharedPreferences("ReferrerPreference", Context.MODE_PRIVATE).edit();
            prefEditor.putString("ReferrerKey", referrer);
            // commit writes synchronously, so the value is on disk before any forwarded receiver
            // runs.
            prefEditor.commit();

            try {
                ComponentName rec = new ComponentName(context, ReferrerReceiver.class);
                // Metadata is read from this receiver's own manifest entry; if that lookup fails,
                // forwarding is skipped silently.
                ActivityInfo ai = context.getPackageManager().getReceiverInfo(rec, PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        if (key.startsWith("forward")) {
                            // The metadata value must be a String class name; a non-String value
                            // throws inside the try and is logged like any other failure.
                            String forwardClass = (String) bundle.get(key);
                            try {
                                // Each class is loaded and created through its no-argument
                                // constructor; a failure for one is logged and the remaining keys
                                // are still tried.
                                Class<?> stats = Class.forName(forwardClass);
                                BroadcastReceiver ad = (BroadcastReceiver) stats.newInstance();
                                ad.onReceive(context, intent);
                            } catch (Exception e) {
                                AppLog.log(this, e, "faild forwarding referrer to " + forwardClass);
                            }
                        }

                    }
                }

            } catch (PackageManager.NameNotFoundException nnfe) {
            }
        }
        // Runs on every path after the extras check, logging null when no referrer was sent.
        AppLog.log(this, "--------------------Referrer referrer = ", referrer);
    }
}
