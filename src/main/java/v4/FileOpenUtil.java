/*
 * Helpers for files the app keeps in its own storage. Files are exposed to other apps as content
 * URIs through the app's FileProvider, whose authority is the package name plus ".fileprovider".
 * openFile and FileShareUtil both build on getUri. copyToDir brings a picked document into a local
 * folder. getFilePath names the single pending-report file that ReportBuilder reads and may
 * delete.
 */
package v4;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.norritec.bode_plot.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public abstract class FileOpenUtil {
    /**
     * A content URI for a file under the app's files folder (see res/xml/file_paths.xml).
     */
    public static Uri getUri(Context context, String path) {
        // FileProvider.getUriForFile throws IllegalArgumentException when the path lies outside
        // the roots configured for this authority, so callers must pass files under those roots.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    /**
     * Hands the file to another app that can view it.
     */
    public static void openFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type is fixed to CSV whatever the file holds, so the chooser lists only apps
        // that accept that type.
        intent.setDataAndType(getUri(context, path), "text/csv");
        // Without this flag the receiving app could not read the content URI, because the file is
        // private to this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Copies a picked document into the folder, under its last path segment, and returns the
     * copy's path; null when it can't be read.
     */
    public static String copyToDir(Context context, Uri uri, String dir) {
        // The copy is named from the URI's last path segment, and any ':' left after getFileName
        // becomes '_'. Two documents whose names reduce to the same string overwrite each other's
        // copy, because of REPLACE_EXISTING below.
        File out = new File(dir, FileNameUtil.getFileName(uri.getLastPathSegment()).replace(':', '_'));
        // openInputStream can return null. Files.copy then throws NullPointerException, which the
        // RuntimeException branch turns into a null result along with permission and I/O failures.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return out.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Opening the asset is the existence test: a missing path throws IOException, and the stream
     * is closed at once by try-with-resources.
     */
    public static boolean assetExists(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String getEmailSubject(Context context) {
        return context.getString(R.string.app_name);
    }

    /**
     * The pending report file that ReportBuilder reads.
     */
    public static String getFilePath(Context context) {
        // A fixed name under the app's files folder means there is at most one pending report at a
        // time; ListPromptsTest writes to this path to stage one.
        return context.getFilesDir().getAbsolutePath() + "/report.txt";
    }
}
