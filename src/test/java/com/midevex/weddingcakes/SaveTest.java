/*
 * Robolectric tests of saving from the editor. Online, the save first shows the loaded
 * interstitial, and only once it closes is the JPEG written to the "Wedding Cakes" folder, added
 * to the gallery index and inserted into the MediaStore before the final screen opens. The third
 * online save shows a rating dialog instead, while offline saves open the final screen at once and
 * are not counted. The rating dialog's buttons and the storage-permission flow are also covered.
 * folder() and save() are shared with FinalScreenTest, and the class runs with
 * EditorTest.MetricPaint as a shadow.
 */
package com.midevex.weddingcakes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Save with its ads and rating dialog, and the storage permission. */
@Config(shadows = EditorTest.MetricPaint.class)
public class SaveTest extends AppTestBase {

    static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "Wedding Cakes");
    }

    static void save(EditActivity editor) {
        // The interstitial posts its close to the main loop, so save must idle the loop after
        // clicking, or nothing past the ad happens.
        shadowOf(editor).clickMenuItem(R.id.save);
        idle();
    }

    @Test
    public void saveWritesTheJpegAfterTheSplashAdAndTheThirdSaveAsksForARating() throws Exception {
        EditActivity editor = openEditor(3);
        EditorTest.sticker(editor, "Anna").setSelected(true);
        shadowOf(editor).clickMenuItem(R.id.save);
        // Save clears the sticker's selection at once, before the ad.
        assertFalse(EditActivity.intentLayout.getChildAt(1).isSelected());
        assertNull("the ad shows first", shadowOf(editor).getNextStartedActivity());
        idle();
        // The splash's ad is used up by this save and cleared.
        assertNull(SpalshActivity.splashAd);
        String path = started(editor, FinalScreenActivity.class).getStringExtra("final_image_path");
        File jpeg = new File(path);
        assertEquals(folder(), jpeg.getParentFile());
        // The name is "Image-", six digits, "_", six digits and ".jpg", such as
        // Image-123456_654321.jpg.
        assertTrue(jpeg.getName().matches("Image-\\d{6}_\\d{6}\\.jpg"));
        // FF D8 is the JPEG start-of-image marker, so the file really is a JPEG.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(Files.readAllBytes(jpeg.toPath()), 2));
        assertEquals(path, GalleryIndex.read(folder()).get(0));
        // The MediaStore insert records the same path in its DATA column.
        assertEquals(path, shadowOf(app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.MediaColumns.DATA));

        save(editor);
        started(editor, FinalScreenActivity.class);
        save(editor);
        // On the third save nothing is started; the rating dialog shows instead.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dialogView(R.id.ivRateUs).isShown());
    }

    @Test
    public void editorAdShowsWhenTheSplashAdIsGoneThenTheFinalScreenWithItsBanner() throws Exception {
        EditActivity first = openEditor(0);
        save(first);
        // The first save uses up the splash's ad, so the next editor must show its own.
        started(first, FinalScreenActivity.class);
        assertNull(SpalshActivity.splashAd);
        // Tapping item 1 in the background list opens a fresh editor, whose own interstitial is
        // already loaded.
        tapItem((android.support.v7.widget.RecyclerView) picker.findViewById(R.id.bgrecyclerview), 1);
        EditActivity editor = next(picker, EditActivity.class);
        assertTrue(editor.interstitialAd.isLoaded());
        shadowOf(editor).clickMenuItem(R.id.save);
        assertNull("the ad shows first", shadowOf(editor).getNextStartedActivity());
        idle();
        // The editor's ad is cleared after it closes, and the final screen that follows carries
        // its own banner.
        assertNull(editor.interstitialAd);
        FinalScreenActivity done = next(editor, FinalScreenActivity.class);
        assertTrue(((FrameLayout) done.findViewById(R.id.bannerShare)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void offlineSaveOpensTheFinalScreenAtOnceAndIsNotCounted() throws Exception {
        goOffline();
        EditActivity editor = openEditor(0);
        // Three offline saves each open the final screen; none of them shows the rating dialog, so
        // they are not counted.
        for (int i = 0; i < 3; i++) {
            save(editor);
            started(editor, FinalScreenActivity.class);
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratingDialogRatesClosesAndNeverShowIsKept() throws Exception {
        EditActivity editor = openEditor(0);
        editor.showRatusDialog();
        dialogView(R.id.ivRateUs).performClick();
        // Rate Us opens this package's market details page.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(editor).getNextStartedActivity().getDataString());
        // Close, Will Do Later and Never Show each dismiss the dialog; Never Show is clicked last,
        // so its choice is the one kept.
        for (int button : new int[]{R.id.ivClose, R.id.tvWillDoLater, R.id.tvNeverShow}) {
            editor.showRatusDialog();
            Dialog rating = ShadowDialog.getLatestDialog();
            dialogView(button).performClick();
            assertFalse(rating.isShowing());
        }

        // Resetting first means a dialog found later can only come from the new editor.
        ShadowDialog.reset();
        EditActivity later = openEditor(0);
        for (int i = 0; i < 3; i++) {
            save(later);
        }
        // A new editor's three saves show no rating dialog, so Never Show outlasts the screen it
        // was chosen on.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storagePermissionIsAskedAndDenialOffersSettingsOrExit() throws Exception {
        // Denying the permission before the editor opens makes it ask for storage on start.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditActivity editor = openEditor(0);
        folder().delete(); // as on a device, where the folder can't be made before the grant
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denied result brings up an alert whose positive button opens this app's details in
        // Settings.
        editor.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(editor).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        save(editor);
        // After the grant, saving writes a real file.
        assertTrue(new File(started(editor, FinalScreenActivity.class).getStringExtra("final_image_path")).isFile());

        editor.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // A second denial answered with the negative button finishes the editor.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }
}
