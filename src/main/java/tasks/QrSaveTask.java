/*
 * Saves in the background and reports on the main thread. doInBackground builds the file name and
 * writes the PNG, and the post-execute step hands the result to callback, which must be set before
 * execute.
 */
package tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import saving.SaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a code's image as PNG under the public Pictures folder, named after its content, and
 * hands the file, or null when it can't be written, to callback.
 */
public final class QrSaveTask extends AsyncTask<Void, Void, File> {
    public final String name;
    public final Bitmap bitmap;
    public SaveCallback callback;

    public QrSaveTask(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
    }

    @Override
    protected File doInBackground(Void... voids) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String safeName = name.replaceAll("[^A-Za-z0-9]+", "_");
        // At most 40 characters are kept, so contents that match in their first 40 characters
        // share a name, and the newer file overwrites the older.
        File file = new File(folder, "QR_" + safeName.substring(0, Math.min(safeName.length(), 40)) + ".png");
        // The result of mkdirs is ignored; an unusable folder shows up as the IOException below.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        callback.onSaved(file);
    }
}
