/*
 * Walks a folder tree depth-first and writes every file into one zip archive, naming each entry by
 * its path relative to the source folder.
 */
package com.ixdarix.whenchat.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a folder.
 */
public class ZipUtils {

    /** Writes the files of srcDir (and its sub-folders) into outDir/zipName. */
    public static void compress(String srcDir, String outDir, String zipName) throws IOException {
        File source = new File(srcDir);
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(outDir, zipName)));
        try {
            // The empty prefix puts top-level files at the archive root, so srcDir/a.txt becomes
            // entry "a.txt".
            add(zip, source, "");
        } finally {
            // Closed in finally, so the output file is released even when reading a file fails.
            zip.close();
        }
    }

    private static void add(ZipOutputStream zip, File file, String prefix) throws IOException {
        File[] children = file.listFiles();
        // listFiles gives null for a path that is no folder or cannot be listed.
        if (children == null) {
            throw new IOException("not a folder: " + file);
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Sub-folders get no entry of their own; their files carry the path, as in
                // "sub/b.txt", so an empty folder leaves nothing in the zip.
                add(zip, child, prefix + child.getName() + "/");
                continue;
            }
            zip.putNextEntry(new ZipEntry(prefix + child.getName()));
            InputStream in = new FileInputStream(child);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                zip.write(buffer, 0, n);
            }
            in.close();
            zip.closeEntry();
        }
    }
}
