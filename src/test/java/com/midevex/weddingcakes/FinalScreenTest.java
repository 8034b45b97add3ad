/*
 * Robolectric tests of the screen shown after a save and of the saved-images grid that reopens it.
 * Most tests begin with saveAndFinish, so they run on a freshly written JPEG whose path the final
 * screen holds in imagePath. installShareApp must run before the screen is built, because the
 * share grid reads the package manager's matches when it starts. AppRegistry.remoteApps is static
 * state shared across screens: one test clears it, and another reads it and watches it shrink.
 */
package com.midevex.weddingcakes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The final screen's share, delete and More Apps jobs, and the saved-images screen. */
public class FinalScreenTest extends AppTestBase {

    /** Saves the cake and opens the final screen on it, as the editor does. */
    FinalScreenActivity saveAndFinish() throws InterruptedException {
        // The editor saves, and the screen it then starts is returned; SaveTest.save idles the
        // main loop after clicking save, so the write and the ad's close have finished before the
        // final screen is looked for.
        EditActivity editor = openEditor(4);
        SaveTest.save(editor);
        return next(editor, FinalScreenActivity.class);
    }

    void installShareApp(String label, String packageName) {
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = packageName;
        target.activityInfo.name = packageName + ".Share";
        target.activityInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), target);
    }

    @Test
    public void showsTheImageAndSharesItToPreferredAppsOrMore() throws Exception {
        // Package names come from the lowercased label with spaces turned to dots, so "Facebook
        // Lite" becomes com.example.facebook.lite; the install order differs from the grid's order
        // on purpose.
        for (String name : new String[]{"Instagram", "Messenger", "Notes", "WhatsApp", "Facebook Lite"}) {
            installShareApp(name, "com.example." + name.toLowerCase().replace(' ', '.'));
        }
        FinalScreenActivity done = saveAndFinish();
        Bitmap preview = ((BitmapDrawable) ((ImageView) done.findViewById(R.id.saved_image)).getDrawable()).getBitmap();
        // The preview is a third of the saved image's width, so a 1200-pixel-wide JPEG gives a
        // 400-pixel preview.
        assertEquals(BitmapFactory.decodeFile(done.imagePath).getWidth() / 3, preview.getWidth());

        GridView grid = (GridView) done.findViewById(R.id.share_grid);
        // Of the five installed apps, only WhatsApp, Facebook Lite and Instagram are shown, in
        // this fixed order rather than install order, followed by a More cell; Messenger and Notes
        // are left out.
        String[] shown = {"WhatsApp", "Facebook Lite", "Instagram", "More"};
        assertEquals(shown.length, grid.getAdapter().getCount());
        for (int i = 0; i < shown.length; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(shown[i], ((TextView) cell.findViewById(R.id.appnametv)).getText().toString());
            cell.findViewById(R.id.shareicon).performClick();
            // The started intent carries the real share intent in EXTRA_INTENT, the way a chooser
            // does, so the package and extras are read from the inner one.
            Intent share = shadowOf(done).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // The three app cells target their own package; More (i == 3) sets no package, leaving
            // every match to the system.
            assertEquals(i < 3 ? "com.example." + shown[i].toLowerCase().replace(' ', '.') : null, share.getPackage());
            Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // The image goes out as a content URI from the app's provider under saved_images,
            // named after the saved file, not as a raw file path.
            assertEquals("content://com.midevex.weddingcakes.provider/saved_images/"
                    + new File(done.imagePath).getName(), image.toString());
            // The share text ends in a store id for this app's own package.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        }
    }

    @Test
    public void withNoCatalogAppsTheScreenPollsForThemUntilItCloses() {
        // Emptying the catalog makes the screen retry on its own.
        AppRegistry.remoteApps.clear();
        ActivityController<FinalScreenActivity> screen = Robolectric.buildActivity(FinalScreenActivity.class,
                new Intent().putExtra("final_image_path", "none.jpg")).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Three seconds of main-loop time give three retries, so one retry per second.
        assertEquals(3, screen.get().retryCount);
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The count stays at 3 after destroy plus three more seconds, so the pending retry is
        // dropped when the screen closes.
        assertEquals(3, screen.get().retryCount);
    }

    ViewFiles savedImages() {
        return Robolectric.buildActivity(ViewFiles.class).setup().get();
    }

    @Test
    public void savedImagesListsEveryImageSavedNewestFirstAndATapOpensIt() throws Exception {
        String first = saveAndFinish().imagePath;
        // Saved names carry the time to the second (see SaveTest's name pattern), so the pause
        // keeps the second save from reusing the first save's name and makes it the newer file.
        Thread.sleep(1000);
        String second = saveAndFinish().imagePath;
        ViewFiles files = savedImages();
        GridView grid = (GridView) files.findViewById(R.id.files_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Newest first: the second save is item 0.
        assertEquals(second, grid.getAdapter().getItem(0));
        assertEquals(first, grid.getAdapter().getItem(1));

        // Tapping position 1 picks the older image; the grid starts FinalScreenActivity for a
        // result, carrying the path under final_image_path.
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(files).getNextStartedActivityForResult().intent;
        assertEquals(first, open.getStringExtra("final_image_path"));
        assertEquals(FinalScreenActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void deleteAsksThenRemovesTheImageAndRefreshesSavedImages() throws Exception {
        String path = saveAndFinish().imagePath;
        ViewFiles files = savedImages();
        GridView grid = (GridView) files.findViewById(R.id.files_grid);
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(files).getNextStartedActivityForResult().intent;
        // The screen is built from the very intent the grid started, so it opens the same path.
        FinalScreenActivity opened = Robolectric.buildActivity(FinalScreenActivity.class, open).setup().get();
        shadowOf(opened).clickMenuItem(R.id.delete);
        dialogView(R.id.btn_cancel).performClick();
        // Cancel only closes the dialog; the file must survive.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new File(path).exists());

        shadowOf(opened).clickMenuItem(R.id.delete);
        dialogView(R.id.btn_exit).performClick();
        assertTrue(opened.isFinishing());
        assertFalse(new File(path).exists());
        // The same code 2 is fed back to the grid below, which is what makes it rescan and drop
        // the deleted image.
        assertEquals(2, shadowOf(opened).getResultCode());
        shadowOf(files).receiveResult(open, 2, null);
        assertEquals(0, grid.getAdapter().getCount());
        // The deletion also removes the path from the gallery index in the save folder.
        assertFalse(GalleryIndex.read(SaveTest.folder()).contains(path));
    }

    @Test
    public void moreAppsListsCatalogAppsNotInstalledAndRefiltersOnReturn() throws Exception {
        PackageInfo installed = new PackageInfo();
        // Installing nameart before the screen opens checks that installed apps are filtered out
        // of the catalog list.
        installed.packageName = "com.example.nameart";
        shadowOf(app.getPackageManager()).installPackage(installed);
        FinalScreenActivity done = saveAndFinish();
        // One second of main-loop time lets the screen's delayed catalog work finish before the
        // list is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        RecyclerView list = (RecyclerView) done.findViewById(R.id.appgrid);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(AppRegistry.remoteApps.size(), adapter.getItemCount());
        assertTrue(adapter.getItemCount() >= 5);
        Intent store = null;
        for (int position = 0; position < 2; position++) {
            // Rows are created and bound by hand for the first two positions: position 0 must give
            // a SuggestedAppHolder and position 1 an InstalledAppHolder.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
            assertEquals(position == 0 ? FinalScreenActivity.SuggestedAppHolder.class : FinalScreenActivity.InstalledAppHolder.class, row.getClass());
            adapter.bindViewHolder(row, position);
            assertEquals(AppRegistry.remoteApps.get(position).getAppName(), ((TextView) row.itemView.findViewById(R.id.app_name)).getText().toString());
            assertEquals(AppRegistry.remoteApps.get(position).getappLabel(), ((TextView) row.itemView.findViewById(R.id.app_label)).getText().toString());
            row.itemView.findViewById(R.id.install_button).performClick();
            // The install button starts the store for a result; that result later triggers the
            // refilter.
            store = shadowOf(done).getNextStartedActivityForResult().intent;
            assertEquals(AppRegistry.remoteApps.get(position).getAppUrl(), store.getDataString());
        }
        for (int i = 0; i < AppRegistry.remoteApps.size(); i++) {
            assertFalse(AppRegistry.remoteApps.get(i).getAppUrl().endsWith("=com.example.nameart"));
        }

        // Catalog URLs end in "=package", so for a URL ending "id=com.example.partyframes" the
        // split's second piece is com.example.partyframes; the app tapped last is then installed.
        installed.packageName = store.getDataString().split("=")[1];
        shadowOf(app.getPackageManager()).installPackage(installed);
        int before = AppRegistry.remoteApps.size();
        // A cancelled result is enough: the list is refiltered on any return from the store, not
        // only on a success code.
        shadowOf(done).receiveResult(store, Activity.RESULT_CANCELED, null);
        assertTrue(AppRegistry.remoteApps.size() < before);
        for (int i = 0; i < AppRegistry.remoteApps.size(); i++) {
            assertFalse(AppRegistry.remoteApps.get(i).getAppUrl().endsWith("=" + installed.packageName));
        }
    }
}
