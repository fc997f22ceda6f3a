/*
 * Turns the pending report file into a ReportInfo holding its first line, optionally deleting the
 * file afterwards so the report is offered only once.
 */
package v4;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads the pending report (FileOpenUtil.getFilePath); its first line is the message.
 */
public class ReportBuilder {
    public ReportInfo build(Context context, boolean delete) {
        File f = new File(FileOpenUtil.getFilePath(context));
        String message = null;
        try {
            // File.length() is 0 for a missing file as well as an empty one, so both give no
            // report. For a file holding "disk full\n" the message is "disk full".
            if (f.length() > 0) message = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8).get(0);
        } catch (IOException e) {
            message = null;
        }
        // The file is deleted whether or not it could be read, so an unreadable report is dropped
        // too.
        if (delete) f.delete();
        return new ReportInfo(message);
    }
}
