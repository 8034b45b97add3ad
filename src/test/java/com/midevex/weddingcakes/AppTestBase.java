/*
 * Gives the Robolectric tests a shared starting point. Before each test it starts CatalogServer
 * once per run, points MainActivity's two URLs at it, grants storage writing and resets static
 * state that would leak between tests. Helpers then walk the app as a user would: next takes the
 * intent an activity started and builds that screen, click and tapItem press views and list items,
 * and waitFor polls while draining the main looper.
 */
package com.midevex.weddingcakes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import catalog.CatalogServer;

/** Points the app at the catalog replacement in stubs/ and helps tests move through its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static CatalogServer catalog;
    Application app;
    BackGroundsActivity picker;

    @Before
    public void pointAtCatalog() throws IOException {
        // The server is static, so it is started once and reused by every later test in the same
        // JVM.
        if (catalog == null) {
            catalog = CatalogServer.start();
        }
        MainActivity.appListUrl = catalog.base + "/pf1.xml";
        MainActivity.updateUrl = catalog.base + "/update.xml";
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Statics outlive a single test, so the ad and the result flag are reset here.
        SpalshActivity.splashAd = null;
        ViewFiles.returnResult = false;
    }

    void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for at most 500 rounds of 20 ms, the 10 s named in the failure message. Each round
        // runs the main looper's pending work so that posted results can land.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("waited 10 s", condition.getAsBoolean());
    }

    /** The intent that the activity started last, checked to be for the given screen. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A start of another screen fails here, with both class names in the message.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that the activity started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // setup drives the new activity through creation, start and resume, as a real launch
        // would.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** From the launcher through Get started and the cake picker into the editor. */
    EditActivity openEditor(int cake) throws InterruptedException {
        MainActivity main = next(Robolectric.buildActivity(SpalshActivity.class).setup().get(), MainActivity.class);
        if (main.connected) {
            // Only when online: waits up to 10 s for MainActivity.loadStage to pass 2 before Get
            // started is pressed.
            waitFor(() -> MainActivity.loadStage > 2);
        }
        click(main, R.id.getstartedbtn);
        picker = next(main, BackGroundsActivity.class);
        tapItem((RecyclerView) picker.findViewById(R.id.bgrecyclerview), cake);
        return next(picker, EditActivity.class);
    }

    static void tapItem(RecyclerView list, int position) {
        // Scrolling first ensures the item has a view to aim at.
        list.scrollToPosition(position);
        idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 10 ms after the down at the same point, which the GestureDetector in
        // RecyclerTouchListener takes as a single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static View dialogView(int id) {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id);
    }
}
