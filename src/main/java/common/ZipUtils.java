/*
 * Extracts zip archives into a destination folder. unzipTheme opens the zip file and hands the
 * stream to unzipStream. unzipStream walks the entries in order, creating directory entries as
 * folders and copying file entries into place.
 */
package common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks theme zips; a theme zip holds the folder <name>/ with its frames <name>_<n>.png and a thumb. */
public class ZipUtils {

    public static void unzipTheme(String name, String zipPath, String destDir) throws IOException {
        // The FileInputStream is closed when unzipStream's try-with-resources closes the
        // ZipInputStream that wraps it.
        unzipStream(new FileInputStream(zipPath), destDir);
    }

    public static void unzipStream(InputStream in, String destDir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            // getNextEntry closes the previous entry and positions the stream at the next one;
            // null means the archive is exhausted.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created for every file, because an archive may list a file
                // before its folder entry or leave the folder entry out.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the current entry, which ends the copy; the
                    // 8192-byte buffer bounds memory use for any entry size.
                    for (int count; (count = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }
    }
}
