package com.example.gallery;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.example.gallery.mediastore.MediaStoreProvider;
import com.example.gallery.ui.GalleryActivity;
import com.example.gallery.ui.GalleryTabFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone the tests run on: pictures on its storage, its media store, its permission. */
public class Phone {
    public static final long DAY = 24 * 3600 * 1000L;
    /** Noon of 17 Dec 2025 here, so that an hour either side is the same day. */
    public static final long NOW = new java.util.GregorianCalendar(2025, 11, 17, 12, 0).getTimeInMillis();

    /** Writes a real PNG of that size and one colour to external storage, taken at the given time. */
    public static File picture(String folder, String name, int width, int height, long time) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(name.hashCode()));
        graphics.fillRect(0, 0, width, height);
        ImageIO.write(image, "png", file);
        file.setLastModified(time);
        return file;
    }

    /** Grants storage permission and registers the media store, which indexes what is on storage now. */
    public static void boot() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    public static GalleryActivity gallery(Intent intent) {
        try { // ButterKnife's click debounce is static: an earlier test's click may have left it off
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        intent.setClass(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static GalleryTabFragment tabs(GalleryActivity activity) {
        return (GalleryTabFragment) activity.getSupportFragmentManager().findFragmentByTag(GalleryTabFragment.class.getName());
    }

    /** The grid of the tab fragment at that index, once its pictures have loaded. */
    public static RecyclerView grid(GalleryActivity activity, int tab) {
        final Fragment fragment = tabs(activity).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView grid = (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
            }
        });
        return (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
    }

    /** Runs the main looper's due work, and lays the window out again. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while loader threads do their work. */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertTrue("timed out", false);
    }

    /** The options menu, as the activity's toolbar holds it. */
    public static Menu menu(Activity activity) {
        idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** The cell of a grid at that adapter position. */
    public static View cell(RecyclerView grid, int position) {
        idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
