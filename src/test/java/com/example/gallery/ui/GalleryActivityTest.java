/*
 * Robolectric tests that drive GalleryActivity as a user would: the photos grid with date headers,
 * the albums tab, the full-screen viewer and its buttons, picker mode, the menu and the rate
 * dialog. Each test lays out picture files, calls Phone.boot, then starts the activity with
 * Phone.gallery, and keeps that order. The helpers switch tabs, tap cells, press back and read the
 * snackbar, running the main looper after each step so posted work and animations finish before
 * the assertions. Positions count header rows in the photos grid, so tests pick cells by position
 * in that list.
 */
package com.example.gallery.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.gallery.Phone;
import com.example.gallery.R;
import com.example.gallery.adapter.CustomImageSelectAdapter;
import com.example.gallery.adapter.CustomImageSelectAdapter1;
import com.example.gallery.adapter.CustomImageSelectBucketAdapter;
import com.example.gallery.adapter.GalleryTabPagerAdapter;
import com.example.gallery.adapter.HeaderItem;
import com.example.gallery.model.FileImage;
import com.example.gallery.model.FileImageWithHeader;
import com.example.gallery.utility.SaveSerializableFile;
import com.example.gallery.utility.SharedPrefUtils;
import com.example.gallery.utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    /**
     * One hour in milliseconds, used to space file times within a day.
     */
    private static final long HOUR = 3600 * 1000L;
    /**
     * Set by pictures(). Tests read their paths and times for expected values.
     */
    private File beach, sunset, dawn, screen;
    private GalleryActivity activity;

    /** Three wide pictures over two days in Camera, and one in Screenshots two days back. */
    private void pictures() throws Exception {
        // With the header rows, the photos grid shows header, beach, sunset, header, dawn, header,
        // screen. So beach is at 1, sunset at 2, dawn at 4 and screen at 6, the positions the
        // tests tap.
        beach = Phone.picture("DCIM/Camera", "beach.png", 400, 100, Phone.NOW);
        sunset = Phone.picture("DCIM/Camera", "sunset.png", 400, 100, Phone.NOW - HOUR);
        dawn = Phone.picture("DCIM/Camera", "dawn.png", 400, 100, Phone.NOW - Phone.DAY);
        screen = Phone.picture("Pictures/Screenshots", "screen.png", 400, 100, Phone.NOW - 2 * Phone.DAY);
    }

    /**
     * The pictures exist before Phone.boot and before the activity starts.
     */
    private void startGallery(Intent intent) throws Exception {
        pictures();
        Phone.boot();
        activity = Phone.gallery(intent);
    }

    /**
     * max caps how many pictures can be picked and exact is the count the done action asks for; 3
     * and 2 give the messages checked in the first picker test.
     */
    private Intent picker(int max, int exact) {
        return new Intent().putExtra(GalleryActivity.IS_MULTI_SELECT, true)
                .putExtra(GalleryActivity.MAX_SELECTION_PHOTOS, max).putExtra(GalleryActivity.EXACT_SELECTION_PHOTOS, exact);
    }

    private GalleryTabFragment tabs() {
        return Phone.tabs(activity);
    }

    /**
     * Switches to page 1 and runs the looper before fetching grid 1, so the albums fragment has
     * its views.
     */
    private RecyclerView albums() {
        tabs().viewPager.setCurrentItem(1);
        Phone.idle();
        return Phone.grid(activity, 1);
    }

    /**
     * The click goes to the cell's frame child. The same RecyclerView later holds an album's
     * pictures, and those cells also take the tap on that child.
     */
    private void tapAlbumCell(RecyclerView grid, int position) {
        Phone.cell(grid, position).findViewById(R.id.frame).performClick();
        Phone.idle();
    }

    /**
     * position counts header rows in the photos grid. The viewer is found by its class name used
     * as the fragment tag.
     */
    private PhotoViewFragment openViewer(int position) {
        Phone.cell(Phone.grid(activity, 0), position).performClick();
        Phone.idle();
        return (PhotoViewFragment) activity.getSupportFragmentManager().findFragmentByTag(PhotoViewFragment.class.getName());
    }

    /**
     * Runs a second of main-looper time so slide animations and posted work finish.
     */
    private void back() {
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Asserts the item is visible first, so a hidden action fails the test and is not triggered
     * quietly.
     */
    private void chooseMenu(int id) {
        Menu menu = Phone.menu(activity);
        assertTrue(menu.findItem(id).isVisible());
        activity.onOptionsItemSelected(menu.findItem(id));
        Phone.idle();
    }

    private String snackbar() {
        Phone.idle();
        TextView text = (TextView) activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        View bar = text;
        // Walks up from the message text until the view whose parent is the content frame, which
        // is the whole bar.
        while (((View) bar.getParent()).getId() != android.R.id.content) {
            bar = (View) bar.getParent();
        }
        ((ViewGroup) bar.getParent()).removeView(bar); // so that the next message is found
        return text.getText().toString();
    }

    /**
     * In picker mode the title carries the count, e.g. "3 selected".
     */
    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void photosTabShowsPicturesUnderDateHeadersNewestFirst() throws Exception {
        pictures();
        // A GIF, a zero-byte PNG and a file deleted after boot are added, and none of them may
        // appear in the grid.
        Phone.picture("DCIM/Camera", "anim.gif", 400, 100, Phone.NOW);
        new File(beach.getParentFile(), "empty.png").createNewFile();
        File gone = Phone.picture("DCIM/Camera", "gone.png", 400, 100, Phone.NOW);
        Phone.boot();
        // Deleted after Phone.boot and before the activity starts.
        gone.delete();
        activity = Phone.gallery(new Intent());

        RecyclerView grid = Phone.grid(activity, 0);
        List<String> shown = new ArrayList<>();
        for (Object item : ((CustomImageSelectAdapter1) grid.getAdapter()).getCurrentItems()) {
            shown.add(item instanceof HeaderItem ? ((HeaderItem) item).getTitle() : ((FileImageWithHeader) item).fileImage.name);
        }
        Utils utils = Utils.getInstance();
        // Today's header, then beach and sunset, then one header each for dawn's day and screen's
        // day; the GIF, empty and deleted files are absent.
        assertEquals(Arrays.asList(utils.getDate(Phone.NOW), "beach.png", "sunset.png", utils.getDate(dawn.lastModified()),
                "dawn.png", utils.getDate(screen.lastModified()), "screen.png"), shown);

        // Page 0 of the pager adapter is the photos tab.
        PicturesFragment photos = (PicturesFragment) ((GalleryTabPagerAdapter) tabs().viewPager.getAdapter()).fragments.get(0);
        View scroller = photos.fastScroller;
        long time = SystemClock.uptimeMillis();
        // A touch at mid-height on the fast scroller shows the bubble with the date of the rows
        // there, which is dawn's day in this seven-row list.
        scroller.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 4, scroller.getHeight() / 2f, 0));
        TextView bubble = (TextView) ((ViewGroup) scroller).getChildAt(0);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals(utils.getDate(dawn.lastModified()), bubble.getText().toString());
    }

    @Test
    public void albumsTabShowsFoldersNewestFirstAndOpensOneNewestFirst() throws Exception {
        // GregorianCalendar months start at 0. Garden's newest file is aster and Alps' newest is
        // peak; the newer of those two puts Garden first.
        Phone.picture("Family/Garden", "aster.png", 400, 100, new GregorianCalendar(2024, 2, 6).getTimeInMillis());
        Phone.picture("Family/Garden", "zinnia.png", 400, 100, new GregorianCalendar(2024, 0, 2).getTimeInMillis());
        Phone.picture("Trips/Alps", "peak.png", 400, 100, new GregorianCalendar(2024, 2, 3).getTimeInMillis());
        Phone.picture("Trips/Alps", "glacier.png", 400, 100, new GregorianCalendar(2024, 2, 1).getTimeInMillis());
        startGallery(new Intent());
        RecyclerView grid = albums();
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View cell = Phone.cell(grid, i);
            // Each cell string joins the folder name, the count text and the preview file name, in
            // the form of the expected list.
            cells.add(((TextView) cell.findViewById(R.id.text)).getText() + "" + ((TextView) cell.findViewById(R.id.textCount)).getText()
                    + " " + new File(((CustomImageSelectBucketAdapter) grid.getAdapter()).galleryBuckets.get(i).previewPath).getName());
        }
        assertEquals(Arrays.asList("Camera (3) beach.png", "Screenshots (1) screen.png", "Garden (2) aster.png", "Alps (2) peak.png"), cells);

        // Opening Garden swaps in a picture adapter, listed newest first. The tab bar hides until
        // back restores the four albums.
        tapAlbumCell(grid, 2);
        List<FileImage> garden = ((CustomImageSelectAdapter) grid.getAdapter()).fileInMemories;
        assertEquals(Arrays.asList("aster.png", "zinnia.png"), Arrays.asList(garden.get(0).name, garden.get(1).name));
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, tabs().tabLayout.getVisibility());
        back();
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tabs().tabLayout.getVisibility());

        // A new folder reloads the tab; the shown grid gets the new list only on the UI thread.
        Phone.picture("Trips/Coast", "cove.png", 400, 100, Phone.NOW + HOUR);
        Phone.boot();
        AlbumsFragment albumsTab = (AlbumsFragment) ((GalleryTabPagerAdapter) tabs().viewPager.getAdapter()).fragments.get(1);
        // Calls the content observer directly and joins its load thread, so the checks after it
        // see only the wait for the UI thread.
        albumsTab.observer.onChange(false);
        albumsTab.thread.join();
        assertEquals(4, grid.getAdapter().getItemCount());
        Phone.idle();
        // After the looper runs, the Coast album makes five.
        assertEquals(5, grid.getAdapter().getItemCount());
    }

    @Test
    public void viewerFollowsThePageAndBackClosesDetailsThenViewer() throws Exception {
        startGallery(new Intent());
        // Grid position 2 is sunset. The counter counts pictures only, so it reads 2/4.
        PhotoViewFragment viewer = openViewer(2);
        assertEquals("2/4", viewer.txtPhotoPos.getText().toString());
        assertEquals("sunset.png", viewer.txtTitle.getText().toString());
        // Pager pages start at 0, so page 2 is dawn, the third picture. The path line shows its
        // folder.
        viewer.mPager.setCurrentItem(2);
        Phone.idle();
        assertEquals("3/4", viewer.txtPhotoPos.getText().toString());
        assertEquals("dawn.png", viewer.txtTitle.getText().toString());
        assertEquals(dawn.getParent(), viewer.txtPath.getText().toString());

        activity.findViewById(R.id.btnInfo).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, viewer.contInfo.getVisibility());
        // The first back only slides the info panel away (translation above 0) and the viewer
        // stays.
        back();
        assertTrue(viewer.isVisible());
        assertTrue(viewer.contInfo.getTranslationX() > 0);

        // Jumps to the last page without scrolling, then starts the slideshow and runs two seconds
        // of looper time.
        viewer.mPager.setCurrentItem(3, false);
        Phone.idle();
        assertEquals("4/4", viewer.txtPhotoPos.getText().toString());
        activity.findViewById(R.id.btnPlay).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("1/4", viewer.txtPhotoPos.getText().toString()); // the slideshow starts over after the last
        // A second back removes the viewer and shows the tabs again.
        back();
        assertFalse(viewer.isAdded());
        assertTrue(tabs().isVisible());
    }

    @Test
    public void viewerSharesSetsAsEditsAndDeletesAfterAsking() throws Exception {
        startGallery(new Intent());
        PhotoViewFragment viewer = openViewer(1);
        Uri uri = Uri.fromFile(beach);
        String[] actions = {Intent.ACTION_SEND, Intent.ACTION_ATTACH_DATA, Intent.ACTION_EDIT};
        int[] buttons = {R.id.btnShare, R.id.btnSetAs, R.id.btnEdit};
        // Each button starts a chooser wrapping an intent with the expected action and the file's
        // Uri. Share also puts the Uri in EXTRA_STREAM.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(buttons[i]).performClick();
            Phone.idle();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(actions[i], intent.getAction());
            assertEquals(uri, intent.getData());
            if (i == 0) {
                assertEquals(uri, intent.getParcelableExtra(Intent.EXTRA_STREAM));
            }
        }

        // Delete asks first: the file stays until the positive button is pressed. Then the pager
        // holds three pictures and the media store has no row for the path.
        activity.findViewById(R.id.btnDelete).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(beach.exists());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertFalse(beach.exists());
        assertEquals(3, viewer.mPager.getAdapter().getCount());
        Cursor rows = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + "=?", new String[]{beach.getPath()}, null);
        assertEquals(0, rows.getCount());

        // Deleting the only picture of an album closes the viewer, which has nothing left to show.
        back();
        // With beach gone, Camera still leads and Screenshots is album 1. Inside it, cell 0 opens
        // screen.png in the viewer.
        RecyclerView grid = albums();
        tapAlbumCell(grid, 1);
        tapAlbumCell(grid, 0);
        viewer = (PhotoViewFragment) activity.getSupportFragmentManager().findFragmentByTag(PhotoViewFragment.class.getName());
        assertEquals("screen.png", viewer.txtTitle.getText().toString());
        activity.findViewById(R.id.btnDelete).performClick();
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertFalse(screen.exists());
        assertFalse(viewer.isAdded());
    }

    @Test
    public void lockMovesThePictureIntoThePrivateFolderAndOutOfTheGallery() throws Exception {
        startGallery(new Intent());
        PhotoViewFragment viewer = openViewer(1);
        // The picture moves into the save directory. The privacy map keys the hidden path to the
        // original folder with a trailing separator.
        viewer.btnPrivacy.performClick();
        String hidden = SharedPrefUtils.getInstance().getSaveDirectoryPath(activity) + File.separator + "beach.png";
        assertFalse(beach.exists());
        assertTrue(new File(hidden).exists());
        assertEquals(beach.getParent() + File.separator,
                SaveSerializableFile.getInstance().getFrameList(activity).filesMap.get(hidden));
        assertEquals(activity.getString(R.string.haveBeedAddedToThePrivatePhotos), ShadowToast.getTextOfLatestToast());

        back();
        final RecyclerView grid = Phone.grid(activity, 0);
        // Without beach the grid has six rows: today's header and sunset, dawn's header and dawn,
        // screen's header and screen.
        Phone.waitFor(() -> grid.getAdapter().getItemCount() == 6);
    }

    @Test
    public void pickerInThePhotosTabKeepsToTheLimitsAndReturnsTheChoice() throws Exception {
        startGallery(picker(3, 2));
        RecyclerView grid = Phone.grid(activity, 0);
        // Done with nothing picked asks for pictures; with one picked it asks for the exact count
        // of 2.
        chooseMenu(R.id.action_done);
        assertEquals(activity.getString(R.string.select_images), snackbar());

        Phone.cell(grid, 1).performClick();
        chooseMenu(R.id.action_done);
        assertEquals(String.format(activity.getString(R.string.select_count_images), 2), snackbar());
        // These taps pick sunset, dawn and screen after beach. The fourth pick breaks the limit of
        // 3, so screen stays unmarked while dawn shows its overlay.
        for (int position : new int[]{2, 4, 6}) {
            Phone.cell(grid, position).performClick();
        }
        assertEquals(String.format(activity.getString(R.string.you_cannot_select_more_than_this), 3), snackbar());
        assertEquals(View.VISIBLE, Phone.cell(grid, 4).findViewById(R.id.view_alpha).getVisibility());
        assertEquals(View.INVISIBLE, Phone.cell(grid, 6).findViewById(R.id.view_alpha).getVisibility());
        assertEquals("3 selected", title());

        // The strip lists the picks. Tapping its item 1 (sunset) unpicks it and the title drops to
        // 2.
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.recyclerViewSelected);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(3, strip.getAdapter().getItemCount());
        Phone.cell(strip, 1).performClick();
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals("2 selected", title());

        // Two picks meet the exact count. The result holds beach and dawn in pick order and the
        // activity finishes.
        chooseMenu(R.id.action_done);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(beach.getPath(), dawn.getPath()),
                shadowOf(activity).getResultIntent().getStringArrayListExtra(GalleryActivity.SELECTED_IMAGES));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickerInAnAlbumReturnsTheChoice() throws Exception {
        startGallery(picker(3, 0));
        RecyclerView grid = albums();
        tapAlbumCell(grid, 0);
        // Album 0 is Camera. Tapping 0 twice turns it on and off again, leaving items 1 and 2
        // picked.
        for (int position : new int[]{0, 1, 0, 2}) {
            tapAlbumCell(grid, position);
        }
        assertEquals("2 selected", title());
        chooseMenu(R.id.action_done);
        List<com.example.gallery.model.FileImage> album = ((com.example.gallery.adapter.CustomImageSelectAdapter) grid.getAdapter()).fileInMemories;
        assertEquals(Arrays.asList(album.get(1).path, album.get(2).path),
                shadowOf(activity).getResultIntent().getStringArrayListExtra(GalleryActivity.SELECTED_IMAGES));
    }

    @Test
    public void pickerWithALimitOfOneReturnsOnTheFirstPick() throws Exception {
        startGallery(picker(1, 0));
        // With a limit of one, the done action is hidden and the first tap returns sunset at once.
        assertFalse(Phone.menu(activity).findItem(R.id.action_done).isVisible());
        Phone.cell(Phone.grid(activity, 0), 2).performClick();
        assertEquals(Arrays.asList(sunset.getPath()),
                shadowOf(activity).getResultIntent().getStringArrayListExtra(GalleryActivity.SELECTED_IMAGES));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensThePrivacyPolicyAndUpGoesBack() throws Exception {
        startGallery(new Intent());
        // The privacy policy item opens a view intent with the string resource's URL.
        chooseMenu(R.id.action_privacy_policy);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.privacy_policy_url)), policy.getData());

        RecyclerView grid = albums();
        tapAlbumCell(grid, 0);
        // Up inside an album returns to the two albums, Camera and Screenshots, and shows the tab
        // bar.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Phone.idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tabs().tabLayout.getVisibility());
    }

    @Test
    public void rateDialogFromTheThirdLaunchOpensTheStoreOrAnEmail() {
        // Round 0 rates 3 stars and expects the store link; round 1 rates 2 stars and expects an
        // email to support.
        String[] expected = {"market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
                "mailto:" + RuntimeEnvironment.getApplication().getString(R.string.emailSupport)};
        int[] stars = {3, 2};
        for (int round = 0; round < 2; round++) {
            // Clearing the rater's preferences restarts the launch count for each round.
            RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).edit().clear().commit();
            for (int launch = 1; launch <= 3; launch++) {
                activity = Phone.gallery(new Intent());
                // Only the third launch shows the dialog.
                assertEquals(launch == 3, ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The rating bar is the dialog view's first child. Setting a rating starts the
            // expected activity with no further tap.
            RatingBar bar = (RatingBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
            bar.setRating(stars[round]);
            assertEquals(Uri.parse(expected[round]), shadowOf(activity).getNextStartedActivity().getData());
            // Reset so the next round's first launches find no dialog.
            ShadowAlertDialog.reset();
        }
    }
}
