package com.midevex.weddingcakes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The saved images, newest first, kept in a file beside them so that they outlast the app's run.
 */
public class GalleryIndex {

    static final String INDEX_FILE = ".gallery_index";

    public static synchronized void update(String path, boolean removed) {
        File folder = new File(path).getParentFile();
        ArrayList<String> paths = read(folder);
        paths.remove(path);
        if (!removed) {
            paths.add(0, path);
        }
        try (FileWriter writer = new FileWriter(new File(folder, INDEX_FILE))) {
            for (String saved : paths) {
                writer.write(saved + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The indexed images of folder that still exist.
     */
    public static synchronized ArrayList<String> read(File folder) {
        ArrayList<String> paths = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(folder, INDEX_FILE)))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (new File(line).exists()) {
                    paths.add(line);
                }
            }
        } catch (IOException e) {
            // no image saved yet
        }
        return paths;
    }
}
