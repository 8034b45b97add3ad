/*
 * Robolectric tests of the main screen: the catalog loaded in stages after the splash, the title
 * font and the banner, the buttons and menu items that open other screens, the offline no-internet
 * dialog, the online exit dialog with featured apps, and the privacy page. open() builds
 * MainActivity and, only when it reports a connection, waits until the static loadStage passes 2,
 * so featuredApps is loaded before it is read. featuredApps, pendingApps and loadStage are static
 * and outlive any one screen.
 */
package com.midevex.weddingcakes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen, its menu and its exit dialog. */
public class MainScreenTest extends AppTestBase {

    MainActivity open() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Offline tests open the screen without waiting, since the wait is made only when
        // connected is set.
        if (main.connected) {
            waitFor(() -> MainActivity.loadStage > 2);
        }
        return main;
    }

    @Test
    public void catalogLoadsFeaturedAppsAndLeavesInstalledUpdatesOut() throws Exception {
        android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
        // An installed birthdaycakes package must be kept out of pendingApps even though the
        // catalog lists it.
        installed.packageName = "com.example.birthdaycakes";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // The splash leads to the main screen, which starts the staged catalog load waited on
        // below.
        next(Robolectric.buildActivity(SpalshActivity.class).setup().get(), MainActivity.class);
        waitFor(() -> MainActivity.loadStage > 2);
        assertEquals(5, MainActivity.featuredApps.size());
        assertEquals("Party Frames", MainActivity.featuredApps.get(0).getAppName());
        assertEquals("Stickers for every photo", AppRegistry.pendingApps.get(0).getappLabel());
        for (int i = 0; i < AppRegistry.pendingApps.size(); i++) {
            assertFalse(AppRegistry.pendingApps.get(i).getAppUrl().endsWith("=com.example.birthdaycakes"));
        }
        // stage 1 reads updateUrl, stage 2 appListUrl: five update apps not installed, then the featured apps
        assertEquals(10, AppRegistry.pendingApps.size());
        assertEquals("Party Frames", AppRegistry.pendingApps.get(5).getAppName());
    }

    @Test
    public void titleIsInItsFontAndButtonsOpenTheirScreens() throws Exception {
        MainActivity main = open();
        TextView title = (TextView) main.findViewById(R.id.littelejoyfont);
        // Robolectric's typeface shadow records the asset path as the family name, so the font is
        // checked by its file.
        assertEquals("fonts/f15.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        // Online, the banner container's first child is the AdView; the offline test expects the
        // container to stay empty.
        assertTrue(((FrameLayout) main.findViewById(R.id.banner_main)).getChildAt(0) instanceof AdView);

        // Each click is followed by a check that the matching screen was started.
        click(main, R.id.getstartedbtn);
        started(main, BackGroundsActivity.class);
        click(main, R.id.viewFilesImage);
        started(main, ViewFiles.class);
    }

    @Test
    public void menuOnlineOpensStorePrivacyAndAlbums() throws Exception {
        MainActivity main = open();
        shadowOf(main).clickMenuItem(R.id.more);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // More opens a market: URI with ACTION_VIEW, which goes to the store.
        assertEquals("market", store.getData().getScheme());
        shadowOf(main).clickMenuItem(R.id.action_privacy);
        started(main, PrivacyActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_albums);
        started(main, ViewFiles.class);
    }

    @Test
    public void offlineMoreAndPrivacyShowTheNoInternetDialogAndBackFinishes() throws Exception {
        goOffline();
        MainActivity main = open();
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.banner_main)).getChildCount());
        for (int item : new int[]{R.id.more, R.id.action_privacy}) {
            // Clearing the last dialog before each item keeps the assertion from passing on the
            // dialog that the previous item showed.
            ShadowDialog.reset();
            shadowOf(main).clickMenuItem(item);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Offline, the dialog takes the place of the screen, so nothing is started.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // Offline, back finishes at once, with no exit dialog.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnlineShowsFeaturedAppsThenExitOrCancel() throws Exception {
        MainActivity main = open();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // The exit dialog's fourth slot shows the name of featured app 3, counting from 0.
        assertEquals(MainActivity.featuredApps.get(3).getAppName(), ((TextView) dialogView(R.id.fourthText)).getText().toString());
        dialogView(R.id.secondImage).performClick();
        // Tapping the second image opens featured app 1's URL.
        assertEquals(MainActivity.featuredApps.get(1).getAppUrl(), shadowOf(main).getNextStartedActivity().getDataString());

        dialogView(R.id.cancelImage).performClick();
        assertFalse(exit.isShowing());
        // Cancel closes the dialog but leaves the screen running; a second back followed by exit
        // finishes it.
        assertFalse(main.isFinishing());

        main.onBackPressed();
        dialogView(R.id.exitImage).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void privacyLoadsItsPageOnlineOrToastsOfflineAndBackOrUpCloses() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView page = (WebView) privacy.findViewById(R.id.webvw_show);
        // Online, the privacy page is loaded from the catalog host on creation.
        assertEquals("http://catalog.example/appprivacy.html", shadowOf(page).getLastLoadedUrl());
        // Calling the client directly acts like tapping a link inside the page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://catalog.example/terms.html");
        shadowOf(page).pushEntryToHistory("http://catalog.example/appprivacy.html"); // the shadow keeps no history itself
        shadowOf(page).pushEntryToHistory("http://catalog.example/terms.html");
        // With two entries in the history, back steps the page back once instead of closing the
        // screen.
        privacy.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(privacy.isFinishing());
        // The toolbar's ImageButton is its up button, which closes the screen.
        EditorTest.find(privacy.findViewById(R.id.toolbar_web), ImageButton.class).performClick();
        assertTrue(privacy.isFinishing());

        goOffline();
        privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // Offline, no URL is loaded and a toast explains why.
        assertNull(shadowOf((WebView) privacy.findViewById(R.id.webvw_show)).getLastLoadedUrl());
        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
        privacy.onBackPressed();
        assertTrue(privacy.isFinishing());
    }
}
