/*
 * Unpacks zip archives into a directory and packs a file or directory tree into a zip. unzipTo
 * extracts each entry into a fresh sibling temp directory and checks that every entry stays inside
 * it. It then either renames the temp directory onto the target or merges its contents into an
 * existing target, and finally deletes the temp directory. compress walks a tree recursively
 * through addToZip, writing entries with '/'-separated paths relative to the source. I/O failures
 * while unzipping come out as ZipException, while compress only prints its IOExceptions.
 */
package com.velvoro.camera.editor.master;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * <p>
 *     Unified package of tool for unzip zip file. </p>
 */
public final class ZipUtils {
    /**
     * <p>
     *     Unzip file to a directory. </p>
     *
     *     The content is extracted into a temp directory first, which is cleaned afterwards. </p>
     *
     *   if exsits same file in target directory, will replace. </p>
     *
     * @param file
     *          File of zip file. </p>
     *
     * @param toDir
     *          Target directory. </p>
     *
     * @throws ZipException
     *          Throws exception when unzip or create directory failed. </p>
     */
    public static void unzipTo(File file, File toDir) throws ZipException {
        // The temp directory is created before the try block, so if creating it fails, the method
        // throws without running the finally clean-up.
        File tempDir = createTempDir(toDir);

        try {
            ZipFile zipFile = openZipFile(file);
            try {
                // The zip is closed before replaceDirectory moves any files, and the finally
                // clause removes whatever temp directory is left, whether or not extraction
                // succeeded.
                extractAll(zipFile, tempDir);
            } finally {
                closeQuietly(zipFile);
            }
            replaceDirectory(tempDir, toDir);
        } catch (IOException e) {
            // ZipException is itself an IOException, so failures from extractAll and
            // replaceDirectory are also caught here and rethrown as a new ZipException with the
            // same message.
            throw new ZipException(e.getMessage());
        } finally {
            cleanDir(tempDir);
        }
    }

    private static void extractAll(ZipFile zipFile, File tempDir) throws ZipException {
        Logger2.log("Start unzip " + zipFile.getName() + " to directory " + tempDir.getAbsolutePath());

        Enumeration<? extends ZipEntry> zipFileEntries = zipFile.entries();
        while (zipFileEntries.hasMoreElements()) {
            ZipEntry entry = zipFileEntries.nextElement();
            String currentEntry = entry.getName();
            Logger2.log("zip entry: " + currentEntry);

            File destFile = new File(tempDir, currentEntry);
            // entries must not resolve outside of the target directory
            String canonicalDir;
            String canonicalDest;
            try {
                canonicalDir = tempDir.getCanonicalPath();
                // Canonical paths resolve ".." and symbolic links, so an entry such as "../x"
                // resolves outside tempDir and is refused.
                canonicalDest = destFile.getCanonicalPath();
            } catch (IOException e) {
                throw new ZipException(e.getMessage());
            }
            // The separator is appended so that a sibling such as "/d/out12345x" does not pass as
            // lying inside "/d/out12345"; an entry that resolves to tempDir itself, such as "./",
            // fails too.
            if (!canonicalDest.startsWith(canonicalDir + File.separator)) {
                throw new ZipException("Entry is outside of the target dir: " + currentEntry);
            }
            // Parents are created for every entry, because an archive need not list directory
            // entries before the files inside them.
            File destinationParent = destFile.getParentFile();
            if (!destinationParent.exists()) {
                if (!destinationParent.mkdirs()) {
                    throw new ZipException("Create dir failed: " + destinationParent.getAbsolutePath());
                }
            }

            if (!entry.isDirectory()) {
                boolean extractSuccess = extractEntry(destFile, entry, zipFile);
                if (!extractSuccess) {
                    throw new ZipException("Generate file entry failed: " + destFile.getAbsolutePath());
                }
            } else {
                // mkdirs returns false for a directory that already exists, so isDirectory is
                // checked before treating that as a failure.
                if (!destFile.mkdirs() && !destFile.isDirectory()) {
                    throw new ZipException("Create dir failed: " + destFile.getAbsolutePath());
                }
            }
        }

    }

    private static void replaceDirectory(File fromDir, File toDir) throws IOException {
        boolean replaceSuccess;
        // There are three cases. A missing target is replaced by the renamed temp directory. A
        // target that exists but is not a directory is deleted and then replaced. An existing
        // directory receives a merge, which counts as success if it returns without throwing.
        if (!toDir.exists()) {
            replaceSuccess = fromDir.renameTo(toDir);
        } else {
            File[] dirListFiles = toDir.listFiles(); // null when toDir is not a directory
            if (dirListFiles == null) {
                replaceSuccess = toDir.delete();
                if (replaceSuccess) {
                    replaceSuccess = fromDir.renameTo(toDir);
                }
            } else {
                moveDirectoryContents(fromDir, toDir);
                replaceSuccess = true;
            }
        }

        if (!replaceSuccess) {
            throw new ZipException("Apply " + fromDir.getAbsolutePath() + "'s content to "
                    + toDir.getAbsolutePath() + " failed");
        }
    }

    /**
     * Create temp directory for unzip, get unique temp directory.
     *
     * @param dir
     * Directory need to create temp directory for.
     *
     * @return Unique temp directory.
     *
     * @throws ZipException
     * Throw exception when any create directory failed.
     */
    private static File createTempDir(File dir) throws ZipException {
        // The name is the target path with the current milliseconds appended, e.g. "/d/out"
        // becomes "/d/out12345", so the temp directory sits in the same parent as the target.
        File tempDir = new File(dir.getAbsolutePath() + System.currentTimeMillis());
        Logger2.log("Create temp unzip dir " + tempDir.getAbsolutePath());
        // A leftover directory with the same name is deleted first, so mkdirs must then create it
        // afresh.
        if (tempDir.exists()
                && !cleanDir(tempDir)) {
            throw new ZipException("Clean exist temp dir failed: " + tempDir.getAbsolutePath());
        }
        if (!tempDir.mkdirs()) {
            throw new ZipException("Create temp dir failed: " + tempDir.getAbsolutePath());
        }
        return tempDir;
    }

    private static ZipFile openZipFile(File file) throws IOException {
        return new ZipFile(file);
    }

    private static boolean extractEntry(File toFile, ZipEntry entry, ZipFile zipFile) {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(zipFile.getInputStream(entry), 1024);
            out = new BufferedOutputStream(new FileOutputStream(toFile), 1024);
            byte[] b = new byte[1024];
            int len;
            // With a non-empty buffer, read returns -1 only at the end of the stream and never 0,
            // so the loop stops only when the entry is fully copied.
            while ((len = in.read(b)) > 0) {
                out.write(b, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The output is closed only when closing the input succeeded; returning false makes
            // extractAll throw.
            if (closeQuietly(in)) {
                closeQuietly(out);
            }
            return false;
        } catch (RuntimeException | Error e) {
            if (closeQuietly(in)) {
                closeQuietly(out);
            }
            throw e;
        }
        // Closing out flushes its buffer, so a failed close means the file may be incomplete, and
        // it counts as a failure.
        return closeQuietly(in) && closeQuietly(out);
    }

    /**
     * Close Closeable child class object.
     *
     * @param closeable
     * Need to be closed object.
     *
     * @return True when close success.
     */
    private static boolean closeQuietly(Closeable closeable) {
        // A null argument counts as success, so extractEntry can call this on streams that were
        // never opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
                ignore.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private static void moveDirectoryContents(File fromDir, File toDir) throws IOException {
        Logger2.log("Start move directory " + fromDir.getAbsolutePath()
                + "'s content to directory " + toDir.getAbsolutePath());

        File[] files = fromDir.listFiles();
        if (files != null) {
            for (File f : files) {
                File dest = new File(toDir, f.getName());
                // When merging, an existing directory is merged recursively, an existing file is
                // deleted and replaced, and anything new is moved across with FileUtils3.moveFile.
                if (dest.exists()) {
                    if (dest.isDirectory()) {
                        // If f is a file but dest is a directory, f.listFiles() is null in the
                        // recursive call, so nothing is moved and f stays in the temp tree.
                        moveDirectoryContents(f, dest);
                        continue;
                    } else {
                        FileUtils3.deleteDir(dest);
                    }
                }

                FileUtils3.moveFile(f, toDir);
            }
        }
    }

    private static boolean cleanDir(File dir) {
        Logger2.log("Clean dir " + dir.getAbsolutePath());
        return FileUtils3.deleteDir(dir);
    }

    /**
     * zip压缩
     * @param sourceFile_1 ,需要被压缩的文件
     * @param zip_1   ,压缩后的名字
     */
    public static void compress(String sourceFile_1, String zip_1) {
        ZipOutputStream zos = null;


        try {
            File sourceFile = new File(zip_1);
            File file = new File(sourceFile_1);

            // The parent directory of zip_1 must already exist; otherwise FileOutputStream throws,
            // the error is only printed, and no zip is written.
            zos = new ZipOutputStream(new FileOutputStream(sourceFile));

            // A single file becomes one entry under its own name. For a directory, each child is
            // added at the root, so the directory's own name is not in any entry path:
            // "/t/lips/a.png" under source "/t" becomes "lips/a.png".
            if (file.isFile()) {
                // 压缩单个文件
                addToZip(zos, file, "");
            } else {
                // 压缩目录
                File[] files = file.listFiles();
                // The source must be an existing file or directory, because listFiles returns null
                // for any other path.
                for (int i = 0; i < files.length; i++) {
                    addToZip(zos, files[i], "");

                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zos != null) {
                try {
                    // Closing the stream writes the zip's central directory, so the archive is
                    // complete only after this close.
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将文件写入压缩文件
     * @param zos
     * @param file
     * @param path 压缩文件内的路径
     */
    private static void addToZip(ZipOutputStream zos, File file, String path) {
        FileInputStream fis = null;

        try {
            byte[] buffer = null;
            ZipEntry zipEntry = null;
            int read = 0;

            if (file.isDirectory()) {
                // 若是文件夹，需要递归
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    // Entry paths grow by one directory per call and use '/' as the zip format
                    // requires; an empty directory adds no entry.
                    addToZip(zos, files[i], path + file.getName() + "/");
                }
            } else {
                // 压缩文件
                buffer = new byte[4096];

                // An IOException on one file is printed and the walk continues with the next file.
                fis = new FileInputStream(file);
                zipEntry = new ZipEntry(path + file.getName());

                zos.putNextEntry(zipEntry);

                // The file is copied in 4096-byte chunks until read returns -1, then its entry is
                // closed before the next one starts.
                while ((read = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, read);
                }
                zos.closeEntry();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
