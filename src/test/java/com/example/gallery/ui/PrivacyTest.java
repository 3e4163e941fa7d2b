/*
 * Robolectric tests of the privacy tab. They draw on the pattern-lock view with made-up touch
 * events and submit PINs through the editor action. They then check what SharedPrefUtils stores
 * and whether the private gallery fragment opens. A drawn pattern is stored as the dot indexes row
 * * 3 + column in drawing order. The field a holds the running activity, and fragments are looked
 * up in its manager by class name.
 */
package com.example.gallery.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.example.gallery.Phone;
import com.example.gallery.R;
import com.example.gallery.adapter.CustomImageSelectAdapter;
import com.example.gallery.adapter.GalleryTabPagerAdapter;
import com.example.gallery.utility.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The privacy tab: setting a pattern and PIN, the private gallery it opens, and a forgotten pattern. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    /** A Z: the top row, the middle dot, the bottom row ("0124678"). */
    private static final int[][] Z = {{0, 0}, {0, 1}, {0, 2}, {1, 1}, {2, 0}, {2, 1}, {2, 2}};
    /**
     * Down the left column and along to the bottom middle, dot indexes 0, 3, 6, 7.
     */
    private static final int[][] L = {{0, 0}, {1, 0}, {2, 0}, {2, 1}};

    /**
     * Shared preference helper, used both to check and to preset the password and PIN.
     */
    private final SharedPrefUtils prefs = SharedPrefUtils.getInstance();
    private GalleryActivity a;

    @Test
    public void firstUseSetsPatternAndPinAndOpensThePrivateGallery() {
        PrivacyFragment privacy = privacyTab();
        assertEquals(text(R.string.pleaseSetYourPassword), privacy.tvHeading.getText().toString());

        draw(privacy, Z);
        assertEquals(text(R.string.confirmYourPassword), privacy.tvHeading.getText().toString());
        // A confirmation that differs shows the error. After 1.2 s the heading asks to confirm
        // again, and nothing is stored.
        draw(privacy, L);
        assertEquals(text(R.string.wrongTryAgain), privacy.tvHeading.getText().toString());
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertEquals(text(R.string.confirmYourPassword), privacy.tvHeading.getText().toString());
        assertNull(prefs.getPassword(a));

        // Starting in the gap between the first two dots adds no dot, since the stored pattern is
        // the same.
        draw(privacy, Z, true);
        assertEquals("0124678", prefs.getPassword(a));
        assertEquals(text(R.string.passwordSetSuccessfull), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, privacy.contPin.getVisibility());
        assertEquals(View.GONE, privacy.contPattern.getVisibility());
        assertEquals(text(R.string.setPin), privacy.inputLayout.getHint().toString());

        // Three digits are refused. Four move on to confirming, and the PIN is stored and the
        // private gallery opens only after the same four digits again.
        pin(privacy, "123");
        assertEquals("enter 4 digit", privacy.etPin.getError().toString());
        pin(privacy, "1234");
        assertEquals(text(R.string.confirmPin), privacy.inputLayout.getHint().toString());
        assertNull(prefs.getPin(a));
        assertNull(privateGallery());

        pin(privacy, "1234");
        assertEquals("1234", prefs.getPin(a));
        assertNotNull(privateGallery());
    }

    @Test
    public void privateGalleryListsHiddenPicturesNewestTakenFirstAndUnlocksOneBack() throws Exception {
        // The two pictures differ in size and orientation; beach is the newer.
        File beach = Phone.picture("DCIM/Camera", "beach.png", 40, 30, Phone.NOW);
        File sunset = Phone.picture("DCIM/Camera", "sunset.png", 30, 40, Phone.NOW - Phone.DAY);
        Phone.boot();
        a = Phone.gallery(new Intent());
        Phone.cell(Phone.grid(a, 0), 1).performClick();
        Phone.idle();
        PhotoViewFragment viewer = (PhotoViewFragment) fragment(PhotoViewFragment.class);
        viewer.btnPrivacy.performClick(); // hides the newest, beach; sunset takes its place
        Phone.idle(); // ButterKnife ignores a second tap until the looper has run
        viewer.btnPrivacy.performClick();
        Phone.idle();
        String hidden = prefs.getSaveDirectoryPath(a);
        assertFalse(beach.exists());
        assertFalse(sunset.exists());
        a.onBackPressed();
        Phone.idle();

        // Stored directly so the tab opens asking to draw rather than to set up.
        prefs.setPassword(a, "0124678");
        prefs.setPin(a, "1234");
        Phone.tabs(a).viewPager.setCurrentItem(2);
        Phone.idle();
        PrivacyFragment privacy = (PrivacyFragment) ((GalleryTabPagerAdapter) Phone.tabs(a).viewPager.getAdapter()).fragments.get(2);
        assertEquals(text(R.string.pleaseDrawThePassword), privacy.tvHeading.getText().toString());
        draw(privacy, Z);
        final PrivateGalleryFragment gallery = privateGallery();
        // Waits until the private gallery has set its adapter before reading it.
        Phone.waitFor(() -> gallery.recyclerView.getAdapter() != null);
        CustomImageSelectAdapter adapter = (CustomImageSelectAdapter) gallery.recyclerView.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // The hidden pictures are listed with beach, the newer, before sunset.
        assertEquals(new File(hidden, "beach.png").getPath(), adapter.fileInMemories.get(0).path);
        assertEquals(new File(hidden, "sunset.png").getPath(), adapter.fileInMemories.get(1).path);

        // Opening sunset and tapping privacy again restores it to its old place, while beach stays
        // hidden.
        Phone.cell(gallery.recyclerView, 1).findViewById(R.id.frame).performClick();
        Phone.idle();
        viewer = (PhotoViewFragment) fragment(PhotoViewFragment.class);
        viewer.btnPrivacy.performClick();
        assertEquals(text(R.string.publicSuccessfull), ShadowToast.getTextOfLatestToast());
        assertTrue(sunset.exists());
        assertFalse(new File(hidden, "sunset.png").exists());
        assertTrue(new File(hidden, "beach.png").exists());
    }

    @Test
    public void forgotPasswordAsksForThePinThenForANewPattern() {
        // Both are stored before the activity starts, so the tab opens in draw mode and the forgot
        // item shows.
        prefs.setPassword(RuntimeEnvironment.getApplication(), "0124678");
        prefs.setPin(RuntimeEnvironment.getApplication(), "1234");
        PrivacyFragment privacy = privacyTab();
        assertEquals(text(R.string.pleaseDrawThePassword), privacy.tvHeading.getText().toString());
        MenuItem forgot = Phone.menu(a).findItem(R.id.action_forget_password);
        assertTrue(forgot.isVisible());

        a.onOptionsItemSelected(forgot);
        Phone.idle();
        assertEquals(View.VISIBLE, privacy.contPin.getVisibility());
        assertEquals(text(R.string.enterPin), privacy.inputLayout.getHint().toString());
        assertFalse(forgot.isVisible());

        // A wrong PIN shows an error and keeps both stored values.
        pin(privacy, "4321");
        assertEquals("Wrong pin", privacy.etPin.getError().toString());
        assertEquals("0124678", prefs.getPassword(a));
        assertEquals("1234", prefs.getPin(a));

        // The right PIN clears both and returns to setting a new pattern.
        pin(privacy, "1234");
        assertNull(prefs.getPassword(a));
        assertNull(prefs.getPin(a));
        assertEquals(View.VISIBLE, privacy.contPattern.getVisibility());
        assertEquals(text(R.string.pleaseSetYourPassword), privacy.tvHeading.getText().toString());
    }

    /**
     * Page 2 of the pager is the privacy tab. The looper runs so its views exist before it is
     * returned.
     */
    private PrivacyFragment privacyTab() {
        Phone.boot();
        a = Phone.gallery(new Intent());
        GalleryTabFragment tabs = Phone.tabs(a);
        tabs.viewPager.setCurrentItem(2);
        Phone.idle();
        return (PrivacyFragment) ((GalleryTabPagerAdapter) tabs.viewPager.getAdapter()).fragments.get(2);
    }

    private static void draw(PrivacyFragment privacy, int[][] dots) {
        draw(privacy, dots, false);
    }

    /** Draws the dots (row, column) in order with one finger, touching down in the gap between the first two if asked. */
    private static void draw(PrivacyFragment privacy, int[][] dots, boolean fromGap) {
        View view = privacy.mPatternLockView;
        // The view is split into a 3x3 grid, and each dot is touched at the centre of its cell.
        float w = view.getWidth() / 3f;
        float h = view.getHeight() / 3f;
        // Fails early if the view has no size, since every touch would then land at 0, 0.
        assertTrue(w > 0 && h > 0);
        long t = SystemClock.uptimeMillis();
        if (fromGap) {
            // For Z's first two dots, (0,0) and (0,1), this gives x = (0 + 1 + 1) / 2 * w = w and
            // y = (0 + 0 + 1) / 2 * h = 0.5h, the edge between their cells.
            MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                    (dots[0][1] + dots[1][1] + 1) / 2f * w, (dots[0][0] + dots[1][0] + 1) / 2f * h, 0);
            view.dispatchTouchEvent(down);
            down.recycle();
        }
        // The loop runs one step past the last dot and lifts the finger there. When the touch
        // started in the gap, the first dot is a move.
        for (int i = 0; i <= dots.length; i++) {
            int[] dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 && !fromGap ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 10 ms apart. For example, dot {2, 1} is touched at x = 1.5w, y = 2.5h.
            MotionEvent event = MotionEvent.obtain(t, t + i * 10 + 5, action, (dot[1] + 0.5f) * w, (dot[0] + 0.5f) * h, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        Phone.idle();
    }

    private static void pin(PrivacyFragment privacy, String pin) {
        // Sets the text and fires the done action, as the keyboard would.
        privacy.etPin.setText(pin);
        privacy.etPin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Phone.idle();
    }

    private PrivateGalleryFragment privateGallery() {
        return (PrivateGalleryFragment) fragment(PrivateGalleryFragment.class);
    }

    /**
     * Fragments are added with their class name as tag, so the class finds them.
     */
    private Fragment fragment(Class<?> type) {
        return a.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
