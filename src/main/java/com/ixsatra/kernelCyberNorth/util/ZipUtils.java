/*
 * Wraps zip4j so one static call extracts an archive and returns File objects for its entries.
 */
package com.ixsatra.kernelCyberNorth.util;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZipUtils {

    /**
     * Extracts the archive beside itself and returns the extracted files (directories left out).
     */
    public static File[] unzip(String zipPath, String password) throws ZipException {
        File zip = new File(zipPath);
        ZipFile zipFile = new ZipFile(zip);
        // The password is read only for encrypted archives, so plain ones accept null.
        if (zipFile.isEncrypted()) {
            zipFile.setPassword(password.toCharArray());
        }
        String dest = zip.getParent();
        zipFile.extractAll(dest);
        List<File> files = new ArrayList<>();
        // Built from the archive's headers, not a directory listing, so other files already in
        // dest are left out.
        for (FileHeader header : zipFile.getFileHeaders()) {
            if (!header.isDirectory()) {
                files.add(new File(dest, header.getFileName()));
            }
        }
        return files.toArray(new File[0]);
    }
}
