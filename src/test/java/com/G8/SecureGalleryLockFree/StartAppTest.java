/*
 * Runs the app's launch path end to end on a phone with three pictures. SplashPage is built from
 * the manifest's launch intent and hands off to GalleryActivity on a timer. The test then waits
 * for the photos grid to be filled by its loader and renders a screenshot. Native graphics mode
 * makes drawing produce real pixels for the saved PNG.
 */
package com.G8.SecureGalleryLockFree;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.gallery.Phone;
import com.example.gallery.ui.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: SplashPage from the manifest, then the gallery it opens. Saves target/gallery.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void splashOpensTheGalleryOnThePhotosTab() throws Exception {
        // One picture per day over three days, in two folders and in landscape and portrait
        // shapes. The times are a day apart so each falls under its own date header.
        Phone.picture("DCIM/Camera", "beach.png", 400, 300, Phone.NOW);
        Phone.picture("DCIM/Camera", "sunset.png", 300, 400, Phone.NOW - Phone.DAY);
        Phone.picture("Pictures/Screenshots", "screen.png", 200, 400, Phone.NOW - 2 * Phone.DAY);
        // Booted after the pictures are written, since the media store indexes only what is on
        // storage when it is registered.
        Phone.boot();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<SplashPage> splash = Robolectric.buildActivity(SplashPage.class, launch).setup();

        // The hand-off falls after two seconds and by three: nothing is started at two, and the
        // gallery is at three.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
        // The default here is true, so false means the splash put the extra in explicitly as
        // false.
        assertFalse(next.getBooleanExtra(GalleryActivity.IS_MULTI_SELECT, true));
        assertTrue(splash.get().isFinishing());

        // Phone.gallery sets the class again and builds the activity from the splash's own intent,
        // extras included.
        GalleryActivity gallery = Phone.gallery(next);
        RecyclerView photos = Phone.grid(gallery, 0);
        // Tab 0 being current means the gallery opened on photos.
        ViewPager tabs = (ViewPager) Phone.tabs(gallery).getView().findViewById(com.example.gallery.R.id.viewPager);
        assertEquals(0, tabs.getCurrentItem());
        assertEquals(6, photos.getAdapter().getItemCount()); // three days, a header and a picture each
        assertEquals(View.GONE, gallery.findViewById(com.example.gallery.R.id.adView).getVisibility()); // no ad is served

        View screen = gallery.getWindow().getDecorView();
        for (int i = 0; i < 50; i++) { // Glide loads the thumbnails on its own threads, then fades them in
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Sized to the decor view as laid out by the activity's setup.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap)); // starts the thumbnails' fade-in
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Drawn again after a second of looper time, so the saved frame shows the thumbnails after
        // their fade.
        screen.draw(new Canvas(bitmap));
        // Relative to the test's working directory; the target folder must already exist or
        // FileOutputStream throws FileNotFoundException.
        FileOutputStream out = new FileOutputStream("target/gallery.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
