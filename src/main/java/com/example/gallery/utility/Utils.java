package com.example.gallery.utility;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Helpers shared by the gallery: screen sizes, dates and sizes as text, and handing pictures to
 * other apps or moving and deleting them.
 */
public class Utils {

    private static Utils instance;
    private final Random random = new Random();

    public static synchronized Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public DisplayMetrics getDisplayMatrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public int dipToPixels(Context context, int dip) {
        return (int) dpToPx(context, dip);
    }

    public float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMatrics(context));
    }

    /**
     * True when the picture's EXIF orientation turns it by 90 or 270 degrees, so that its stored
     * width and height are the other way round on screen. False when it can't be read.
     */
    public boolean isExif(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270;
        } catch (Exception e) {
            return false;
        }
    }

    public void showSnakeBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The day of the given time, e.g. "17 Dec 2026".
     */
    public String getDate(long milliSeconds) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(milliSeconds));
    }

    public String getDateTimeFromMilliSec(long milliSeconds) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(milliSeconds));
    }

    /**
     * A duration as h:mm:ss, e.g. 3723000 ms gives "1:02:03".
     */
    public String convertMillisecondsToHours(long milliSeconds) {
        long seconds = milliSeconds / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /**
     * Bytes in B, KB, MB or GB, e.g. 1536 gives "1.5 KB".
     */
    public String getHumanReadableSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /**
     * A random number from min to max, both included.
     */
    public int randInt(int min, int max) {
        return random.nextInt(max - min + 1) + min;
    }

    public void setAs(Activity activity, String path) {
        startImageIntent(activity, new Intent(Intent.ACTION_ATTACH_DATA), path, "Set as");
    }

    public void editImage(Activity activity, String path) {
        startImageIntent(activity, new Intent(Intent.ACTION_EDIT), path, "Edit with");
    }

    public void shareImage(Activity activity, String path, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startImageIntent(activity, intent, path, "Share with");
    }

    private void startImageIntent(Activity activity, Intent intent, String path, String title) {
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Moves inputPath + inputFile to outputPath + inputFile, making outputPath when it is missing.
     * The original is deleted only once the copy is whole; on any failure it stays in place.
     */
    public boolean moveFile(Activity activity, String inputPath, String inputFile, String outputPath) {
        File out = new File(outputPath, inputFile);
        try {
            File dir = new File(outputPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            InputStream in = new FileInputStream(inputPath + inputFile);
            try {
                OutputStream os = new FileOutputStream(out);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                } finally {
                    os.close();
                }
            } finally {
                in.close();
            }
            out.setLastModified(new File(inputPath + inputFile).lastModified());
            return new File(inputPath + inputFile).delete();
        } catch (Exception e) {
            e.printStackTrace();
            out.delete();
            return false;
        }
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public int deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        return contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
    }
}
