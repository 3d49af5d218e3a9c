package com.aldeto;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Provides access to files in a folder on external storage.
 *
 */
public final class ExternalStorage {
    private final String baseDir;

    /**
     * Creates the AldeTo folder under the external storage root. The result of mkdirs is not
     * checked, so a failure only shows later as a FileNotFoundException on open.
     */
    public ExternalStorage() {
        File extDir = Environment.getExternalStorageDirectory();
        String path = extDir.getAbsolutePath() + File.separator + "AldeTo";
        File f = new File(path);
        f.mkdirs();
        // The trailing separator lets a file name be appended directly.
        baseDir = path + File.separator;
    }

    public final InputStream openInput(String fileName) throws FileNotFoundException {
        String filePath = baseDir + fileName;
        return new FileInputStream(filePath);
    }

    public final OutputStream openOutput(String fileName) throws FileNotFoundException {
        String filePath = baseDir + fileName;
        // FileOutputStream creates the file or truncates an existing one.
        return new FileOutputStream(filePath);
    }
 }
