/*
 * Static helpers for files under external storage: creating directories, checking that paths
 * exist, copying single files or whole directory trees, deleting files recursively, writing
 * bitmaps as JPEG, and telling images from videos by MIME type. The copy and delete walks recurse
 * through subdirectories and share one optional filter of absolute paths, and they log failures
 * through Logger instead of throwing. copyFolder hands each file to copyFile and then asks the
 * media scanner to index the new path. Both bitmap savers create the parent directories and then
 * call compressJpegAndClose. createFileLoader applies the same empty-path and existence checks as
 * getExistingFile inside an Rx stream.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager;
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import kotlin.Pair;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileUtils {
    public static final String JPEG_EXTENSION = ".jpg";

    @NotNull
    public static final String ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/SELECTIVE";

    /**
     * Makes the directory and any missing parents; the mkdirs result is ignored, so a failure is
     * silent and callers only see it when they later write there.
     */
    public static void createDirectory(String directoryPath) {
        File savingDirectory = new File(directoryPath);
        if (!savingDirectory.exists()) {
            //noinspection ResultOfMethodCallIgnored
            savingDirectory.mkdirs();
        }
    }

    /**
     * Throws a FileNotFoundException with no message for a null path or for a path where nothing
     * exists; a directory passes the check.
     */
    public static void ensureFileExists(String filePath) throws FileNotFoundException {
        if (filePath == null) {
            throw new FileNotFoundException();
        }

        if (!new File(filePath).exists()) {
            throw new FileNotFoundException();
        }
    }

    /**
     * Copies the bytes of sourceFile to destinationPath through file channels, creating the
     * destination's parent directories first. It returns without copying when the source is not a
     * regular file, when the destination is an existing directory, or when the parents cannot be
     * made. Every error is logged and swallowed, so the caller gets no signal either way.
     */
    public static void copyFile(File sourceFile, String destinationPath) {
        try {
            File destinationFile = new File(destinationPath);

            if (!sourceFile.isFile() || destinationFile.isDirectory()) {
                return;
            }

            // A destination path with no parent makes getParentFile null; the resulting exception
            // lands in the outer catch and is logged.
            if (!destinationFile.getParentFile().exists() && !destinationFile.getParentFile().mkdirs()) {
                return;
            }

            FileChannel sourceChannel = null;
            FileChannel destinationChannel = null;
            FileInputStream sourceFileInputStream = null;
            FileOutputStream destinationFileOutputStream = null;

            try {
                sourceFileInputStream = new FileInputStream(sourceFile);
                sourceChannel = sourceFileInputStream.getChannel();

                destinationFileOutputStream = new FileOutputStream(destinationPath);
                destinationChannel = destinationFileOutputStream.getChannel();
                // Moves sourceChannel.size() bytes starting at offset 0 in one call; an existing
                // destination file was already truncated when the FileOutputStream above was
                // opened.
                destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size());

            } catch (Throwable e) {
                Logger.e("FileUtils", "copyFile stream exception", e);
            } finally {
                try {
                    // Channels are closed before their streams, each behind a null check because
                    // an earlier step may have thrown before it was opened.
                    if (sourceChannel != null) {
                        sourceChannel.close();
                    }

                    if (destinationChannel != null) {
                        destinationChannel.close();
                    }

                    if (sourceFileInputStream != null) {
                        sourceFileInputStream.close();
                    }

                    if (destinationFileOutputStream != null) {
                        destinationFileOutputStream.close();
                    }
                } catch (Throwable e) {
                    Logger.e("FileUtils", "copyFile stream exception", e);
                }
            }
        } catch (Throwable e) {
            Logger.e("FileUtils", "copyFile exception", e);
        }
    }

    /**
     * Mirrors sourcePath into destinationPath depth first and gives up when the source is not a
     * directory or the destination is a regular file. When allowedFileNames is non-null, a file is
     * copied only if the list holds its absolute path, e.g. "/a/b.jpg" rather than "b.jpg".
     * Subdirectories are always entered and created, even when none of their files match.
     */
    public static void copyFolder(String sourcePath, String destinationPath, @Nullable List<String> allowedFileNames) {
        try {
            File sourceDirectory = new File(sourcePath);
            File destinationDirectory = new File(destinationPath);

            if (!sourceDirectory.isDirectory() || destinationDirectory.isFile()) {
                return;
            }

            if (!destinationDirectory.exists() && !destinationDirectory.mkdirs()) {
                return;
            }

            // listFiles returns null for a directory that cannot be listed; the loop then throws
            // and the outer catch logs it.
            for (File child : sourceDirectory.listFiles()) {
                String childDestinationPath;

                if (child.isFile()) {
                    if (allowedFileNames == null || allowedFileNames.contains(child.getAbsolutePath())) {
                        childDestinationPath = destinationPath + "/" + child.getName();

                        copyFile(child, childDestinationPath);

                        // file copying을 하고나서, android media의 scanning을 진행한다.
                        MediaScannerConnection.scanFile(ShoppingLiveViewerSdkManager.INSTANCE.getApplicationContext(),
                                new String[]{childDestinationPath}, null, null);
                    }
                } else if (child.isDirectory()) {
                    childDestinationPath = destinationPath + "/" + child.getName();

                    copyFolder(child.getPath(), childDestinationPath, allowedFileNames);
                }
            }
        } catch (Throwable e) {
            Logger.e("FileUtils", "copyFolder exception", e);
        }
    }

    /**
     * Returns null when the path is empty or nothing exists there; directories are returned
     * too.
     */
    public static File getExistingFile(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return null;
        }

        File file = new File(filePath);

        return  !file.exists() ? null : file;
    }

    public static String createTempImagePath() {
        // Example: at currentTimeMillis 1000 this gives ROOT_DIRECTORY + "/temp_1000.jpg"; two
        // calls in the same millisecond produce the same path.
        return String.format("%s/temp_%d%s", ROOT_DIRECTORY, System.currentTimeMillis(), JPEG_EXTENSION);
    }

    /**
     * Deletes matching files below fullPath, filtered by absolute path like copyFolder, then
     * removes each directory, fullPath included, that ends up empty. Children are handled before
     * the emptiness check, so a tree whose files all match is removed bottom-up. A directory that
     * keeps a non-matching file survives, and so do its ancestors.
     */
    public static void deleteFilesRecursively(String fullPath, @Nullable List<String> allowedFileNames) {
        try {
            File sourceDirectory = new File(fullPath);

            if (!sourceDirectory.isDirectory()) {
                return;
            }

            for (File child : sourceDirectory.listFiles()) {
                if (child.isFile()) {
                    if (allowedFileNames == null || allowedFileNames.contains(child.getAbsolutePath())) {
                        //noinspection ResultOfMethodCallIgnored
                        child.delete();
                    }
                } else if (child.isDirectory()) {
                    deleteFilesRecursively(child.getAbsolutePath(), allowedFileNames);
                }
            }

            // Lists the directory again because the listing taken before the loop still includes
            // the removed entries.
            if (sourceDirectory.listFiles().length == 0) {
                //noinspection ResultOfMethodCallIgnored
                sourceDirectory.delete();
            }
        } catch (Throwable e) {
            Logger.e("FileUtils", "delete exception", e);
        }
    }

    /**
     * Unlike ensureFileExists, a null path does not give false here: the File constructor throws
     * NullPointerException.
     */
    public static boolean isFileExists(String targetFilePath) {
        File file = new File(targetFilePath);

        return file.exists();
    }

    /**
     * Asks the content resolver for a MIME type first. When it has none, as for a plain file path,
     * it falls back to ImageUtils.readSize and counts the input as an image only when both
     * returned values are above zero.
     */
    public static boolean isImageUri(Context context, String uri) {
        String mimeType = context.getContentResolver().getType(Uri.parse(uri));
        if (mimeType != null) return mimeType.startsWith("image/");

        Pair<Integer, Integer> integerIntegerPair = ImageUtils.INSTANCE.readSize(uri);
        return integerIntegerPair.getFirst() > 0 && integerIntegerPair.getSecond() > 0;
    }

    /**
     * Guesses the MIME type from the name's extension first. With no guess, it asks the content
     * resolver, and if that has none either, anything isImageUri rejects is treated as video.
     */
    public static boolean isVideoPath(String uri) {
        String mimeType = URLConnection.guessContentTypeFromName(uri);
        if (mimeType == null) {
            Context context = ShoppingLiveViewerSdkManager.INSTANCE.getApplicationContext();
            mimeType = context.getContentResolver().getType(Uri.parse(uri));
            if (mimeType != null) {
                return  mimeType.startsWith("video");
            }

            return !isImageUri(context, uri);
        }

        return mimeType.startsWith("video");
    }

    /**
     * Returns the written file, or null when compress reports failure; a FileNotFoundException
     * from opening the output stream propagates to the caller.
     */
    public static File saveBitmap(Bitmap bitmap, String destinationPath) throws FileNotFoundException {
        File file = new File(destinationPath);
        //noinspection ResultOfMethodCallIgnored
        file.getParentFile().mkdirs();

        if (compressJpegAndClose(bitmap, file)) {
            return file;
        }

        return null;
    }

    /**
     * Works like saveBitmap but takes the directory and the name separately and returns the path
     * string, with "" instead of null on failure.
     */
    public static String saveBitmapToDirectory(Bitmap bitmap, String directoryPath, String fileName) throws FileNotFoundException {
        File file = new File(directoryPath + "/" + fileName);

        //noinspection ResultOfMethodCallIgnored
        file.getParentFile().mkdirs();

        if (compressJpegAndClose(bitmap, file)) {
            return file.getPath();
        }

        return "";
    }

    /**
     * Writes JPEG at quality 90 and returns compress's own success flag. The stream is closed in
     * finally even when compress throws, and a close failure is only logged, so it cannot change
     * the result.
     */
    private static boolean compressJpegAndClose(Bitmap bitmap, File file) throws FileNotFoundException {
        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                Logger.e("FileUtils", "saveBitmap close exception", e);
            }
        }
    }

    /**
     * Uses the same checks as getExistingFile, but failures go to Flowable.error as FileNotFoundException
     * instead of a null result.
     */
    public static FlowableTransformer<String, File> createFileLoader() {
        // Each emitted path becomes either one File or an error. Because flatMap is used, the
        // first error ends the whole stream and later paths are not loaded.
        return singleFilePath -> singleFilePath
                .flatMap(filePath -> {
                    if (StringUtils.isEmpty(filePath)) {
                        return Flowable.error(new FileNotFoundException("Empty Path"));
                    }

                    File file = new File(filePath);

                    if (!file.exists()) {
                        return Flowable.error(new FileNotFoundException("File doesn't exist."));
                    }

                    return Flowable.just(file);
                });
    }
}
