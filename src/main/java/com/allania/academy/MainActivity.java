/*
 * Capacitor bridge activity that registers the BranchDeepLinks plugin and keeps its current intent
 * up to date.
 */
package com.allania.academy;

import android.content.Intent;
import android.os.Bundle;

import co.belnora.BranchDeepLinks;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerPlugin(BranchDeepLinks.class);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent before the superclass handles it, so later getIntent calls return
        // this intent rather than the one that first launched the activity.
        setIntent(intent);
        super.onNewIntent(intent);
    }
}
