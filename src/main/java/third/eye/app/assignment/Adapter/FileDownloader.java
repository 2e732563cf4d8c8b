package third.eye.app.assignment.Adapter;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves the file at a URL to a local file. A failed download deletes the file, empty or partly
 * written, so callers see no file rather than a broken one.
 */
public class FileDownloader {

    public static void downloadFile(String fileUrl, File directory) {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(fileUrl).openConnection();
            InputStream inputStream = urlConnection.getInputStream();
            FileOutputStream fileOutputStream = new FileOutputStream(directory);
            byte[] buffer = new byte[8192];
            for (int n; (n = inputStream.read(buffer)) > 0; ) fileOutputStream.write(buffer, 0, n);
            fileOutputStream.close();
            inputStream.close();
            urlConnection.disconnect();
        } catch (IOException e) {
            Log.e("FileDownloader", "download failed: " + fileUrl, e);
            directory.delete();
        }
    }
}
