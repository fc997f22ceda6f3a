/*
 * Sends a file to the system share sheet as a CSV attachment, using the same FileProvider URI as
 * FileOpenUtil.getUri, so the same path rules apply.
 */
package v4;

import android.content.Context;
import android.content.Intent;

public abstract class FileShareUtil {
    /**
     * Hands the file to the share sheet.
     */
    public static void shareFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/csv");
        // The file travels as EXTRA_STREAM rather than as the intent data, and the read-grant flag
        // lets the chosen app open it.
        intent.putExtra(Intent.EXTRA_STREAM, FileOpenUtil.getUri(context, path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
