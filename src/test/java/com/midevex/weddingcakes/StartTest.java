/*
 * One test that starts from the manifest's launch intent: the splash finishes and hands over to
 * the main screen, which is then given time to load the catalog. It builds a text dump of the
 * toolbar title, title text, button descriptions, menu titles, banner text and the featured and
 * not-installed catalog names, and prints it. It then asserts three menu items and at least four
 * featured apps, using the dump as the failure message.
 */
package com.midevex.weddingcakes;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: the launcher, as the manifest names it, opens the main screen. Run alone (see
 * README) it prints what the main screen shows.
 */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensTheMainScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SpalshActivity splash = Robolectric.buildActivity(SpalshActivity.class, launch).setup().get();
        // The splash finishes on its own as it hands over to the main screen.
        assertTrue(splash.isFinishing());
        MainActivity main = next(splash, MainActivity.class);
        // The catalog names below are read only after the load passes stage 2.
        waitFor(() -> MainActivity.loadStage > 2);

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        Menu menu = toolbar.getMenu();
        StringBuilder screen = new StringBuilder("Main screen\n");
        screen.append("  toolbar: ").append(toolbar.getTitle()).append("\n");
        screen.append("  title: ").append(((TextView) main.findViewById(R.id.littelejoyfont)).getText()).append("\n");
        screen.append("  buttons: ").append(main.findViewById(R.id.getstartedbtn).getContentDescription())
                .append(", ").append(main.findViewById(R.id.viewFilesImage).getContentDescription()).append("\n");
        screen.append("  menu:");
        for (int i = 0; i < menu.size(); i++) {
            screen.append(" ").append(menu.getItem(i).getTitle());
        }
        // AdView extends TextView, so the banner's first child reads "Ad" once it has loaded.
        screen.append("\n  banner: ").append(((TextView) ((FrameLayout) main.findViewById(R.id.banner_main)).getChildAt(0)).getText());
        screen.append("\n  catalog: featured");
        for (int i = 0; i < MainActivity.featuredApps.size(); i++) {
            screen.append(i == 0 ? " " : ", ").append(MainActivity.featuredApps.get(i).getAppName());
        }
        screen.append("; not installed");
        for (int i = 0; i < AppRegistry.pendingApps.size(); i++) {
            screen.append(i == 0 ? " " : ", ").append(AppRegistry.pendingApps.get(i).getAppName());
        }
        System.out.println(screen);
        // Passing the dump as the message shows the whole screen when the check fails.
        assertTrue(screen.toString(), menu.size() == 3 && MainActivity.featuredApps.size() >= 4);
    }
}
