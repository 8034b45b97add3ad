/*
 * Runs once at launch: records the screen width, lists the installed non-system packages and, when
 * online, starts loading an interstitial ad into splashAd. It then opens MainActivity and finishes
 * itself.
 */
package com.midevex.weddingcakes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher: loads the splash interstitial that the save flow shows, sets the values the
 * screens read, opens MainActivity and finishes.
 */
public class SpalshActivity extends Activity {

    public static InterstitialAd splashAd;

    public static int dpToPx(int dp) {
        // Uses the system density, so it needs no context and can be called statically from any
        // view.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppRegistry.sizeUnit = getResources().getDisplayMetrics().widthPixels;
        // Cleared first, so a second launch does not add the packages twice.
        AppRegistry.installedApps.clear();
        for (PackageInfo p : getPackageManager().getInstalledPackages(0)) {
            if (!FinalScreenActivity.isSystemPackage(p)) {
                AppRegistry.installedApps.add(p.packageName);
            }
        }

        if (new ConnectionDetector(this).isConnectingToInternet()) {
            splashAd = new InterstitialAd(this);
            splashAd.setAdUnitId(getString(R.string.Interstitial_Ad_id_save));
            splashAd.loadAd(new AdRequest.Builder().build());
        }

        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the launcher from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
}
