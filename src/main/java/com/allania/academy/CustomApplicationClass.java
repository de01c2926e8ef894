/*
 * Starts Branch SDK logging and creates the Branch auto instance when the app process starts. On
 * Android N and later the instance is created only once the user is unlocked, and on older
 * versions it is created unconditionally.
 */
package com.allania.academy;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import io.branch.referral.Branch;

public class CustomApplicationClass extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("STATE", "HELLO ON CREATE CUSTOM APP CLASS");

        // Turn on Branch SDK logging.
        Branch.enableLogging();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            UserManager um = getApplicationContext().getSystemService(UserManager.class);
            // Supposed to be called only when user is unlocked
            if (um != null && um.isUserUnlocked()) {
                Branch.getAutoInstance(this);
            }
        } else {
            Branch.getAutoInstance(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs inside attachBaseContext, which happens before onCreate, so multidex is installed
        // before the Branch setup.
        MultiDex.install(this);
    }
}
