package com.midevex.weddingcakes;

import com.midevex.weddingcakes.model.RemoteAppEntry;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Values the screens share. The launcher sets sizeUnit and installedApps, MainActivity the screen
 * size and the catalog lists, BackGroundsActivity imageIndex.
 */
public class AppRegistry {

    public static int screenWidth, screenHeight;
    /** Length that the editor's buttons are sized from: the screen's width in pixels. */
    public static int sizeUnit;
    /** Index of the chosen cake in EditActivity.clipArtIds. */
    public static int imageIndex;

    /** The catalog apps not installed: MainActivity fills it, the final screen lists it. */
    public static ArrayList<RemoteAppEntry> remoteApps = new ArrayList<>();
    public static ArrayList<RemoteAppEntry> pendingApps = remoteApps;

    /** Package names of the installed apps that are not part of the system. */
    public static ArrayList<String> installedApps = new ArrayList<>();

    /** Preferred share apps in order, with their label colours; the last entry is More. */
    public static ArrayList<String> appNames = new ArrayList<>(Arrays.asList(
            "WhatsApp", "Facebook", "Instagram", "Messenger", "Gmail", "More"));
    public static ArrayList<String> appColors = new ArrayList<>(Arrays.asList(
            "#128C7E", "#3B5998", "#C13584", "#0084FF", "#D93025", "#424242"));
}
