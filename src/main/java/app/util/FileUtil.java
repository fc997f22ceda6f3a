package app.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.norritec.bode_plot.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public abstract class FileUtil {

    /**
     * make sure root dir reachable, create if necessary
     */
    static public boolean ensureDirectory(String tag) {

        // tag is a folder name directly under the external storage root.
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/"+tag);
        String path = file.toString();
        // mkdirs() returns false if creation fails. An existing path returns true even if it is a
        // plain file.
        if (file.exists() == false) {
            // if creation fail,return false
            return file.mkdirs();
        }
        return true;

    }

    /**
     * check if external storage (SD card) state
     *
     * @return - true if SDCard available (mounted)
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * write text to file
     * @param act current context
     * @param fullpath absolute file path
     * @param s - string
     * @return 0 for success , <0 for failure
     */
    public static int writeTextFile(Context act, String fullpath, String s) {
        // Callers get -2 here, -4 on any write error and 0 on success. Each failure also shows a
        // toast.
        if (isExternalStorageMounted() == false) {//check if SDCARD mounted
            Toast.makeText(act, act.getString(R.string.SDCardNotFound), Toast.LENGTH_LONG).show();
            return -2;
        }
        // create folder if necessary
        ensureDirectory("EE_Calculator");

        //------------- write to file -------------
        try {

            File myFile = new File(fullpath);
            // The return value is ignored. The stream below truncates an existing file.
            myFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(myFile);

            // UTF-8 byte order mark
            byte[] bom = new byte[3];
            bom[0] = (byte) 0xef;
            bom[1] = (byte) 0xbb;
            bom[2] = (byte) 0xbf;
            // Written straight to the stream before the writer wraps it, so these are the first
            // three bytes of the file.
            fOut.write(bom);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut, "UTF-8");

            // Every file ends with CRLF.
            myOutWriter.append(s + "\r\n");

            // Closing the writer flushes its buffer into fOut, so it must come before
            // fOut.close().
            myOutWriter.close();

            fOut.close();

        } catch (Exception e) {
            Toast.makeText(act, e.getMessage(), Toast.LENGTH_SHORT).show();
            return -4;
        }
        return 0;
    }
}
