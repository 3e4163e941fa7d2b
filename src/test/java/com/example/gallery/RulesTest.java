/*
 * Robolectric tests that check the app's core rules directly on model and utility objects, with no
 * screens. They cover the parcel round trip and progress percentage of FileImage, id-only equality
 * of HeaderItem, how AlbumsFragment groups files into GalleryBucket lists, the text Utils makes
 * for sizes and durations, the EXIF and move helpers on real files, and the saved privacy map. The
 * helpers image and buckets build fixtures and read the grouping result. The tests share no state
 * except the Utils and SaveSerializableFile singletons.
 */
package com.example.gallery;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Parcel;

import com.example.gallery.adapter.HeaderItem;
import com.example.gallery.model.FileImage;
import com.example.gallery.model.GalleryBucket;
import com.example.gallery.model.PrivateFilesDetails;
import com.example.gallery.ui.AlbumsFragment;
import com.example.gallery.utility.SaveSerializableFile;
import com.example.gallery.utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the app's jobs rest on: parceling, equality, album grouping, sizes, moves and the privacy record. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Shared singleton; the tests only call it and never reset it between tests.
     */
    private final Utils utils = Utils.getInstance();

    /**
     * Builds a photo whose name and path come from the id, e.g. image(3, "B", 200) gives name "n3"
     * and path "/p/3" in folder B with date 200. The last three numbers are the same for every
     * file.
     */
    private static FileImage image(long id, String folder, long date) {
        return new FileImage(FileImage.TYPE_PHOTO, id, "n" + id, date, "/p/" + id, folder, 0, 1, 0);
    }

    @Test
    public void fileImageParcelsOnlyWrittenFieldsAndComputesPercentage() {
        // The 5000 given here is not among the fields read back after the round trip, and duration
        // reads 0 there.
        FileImage in = new FileImage(FileImage.TYPE_VIDEO, 7, "a.mp4", 1234, "/x/a.mp4", "X", 5000, 99, 640, 480, 3);
        // Set so the test can show that selection is not written to the parcel.
        in.isSelected = true;
        Parcel parcel = Parcel.obtain();
        in.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; without this, createFromParcel would read from the end
        // of the written data.
        parcel.setDataPosition(0);
        FileImage out = FileImage.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Boxed values compare by type as well as value, so 7L and 99L must meet long fields and
        // 640, 480 and 3 must meet int fields.
        assertEquals(Arrays.asList(7L, "a.mp4", 1234L, "/x/a.mp4", "X", 99L, FileImage.TYPE_VIDEO, 640, 480, 3),
                Arrays.<Object>asList(out.id, out.name, out.createdDate, out.path, out.folderName, out.size,
                        out.fileType, out.width, out.height, out.bucketId));
        assertEquals(0, out.duration);
        assertFalse(out.isSelected);

        // 512 of 2048 bytes gives 512 * 100 / 2048 = 25. A total of 0 must give 0 and not throw.
        out.transferedFileBytes = 512;
        out.totalFileBytes = 2048;
        assertEquals(25, out.getPercentage());
        out.totalFileBytes = 0;
        assertEquals(0, out.getPercentage());
    }

    @Test
    public void itemsAreEqualByIdOnly() {
        // Titles differ, so the equality and hash checks below can only pass if they ignore the
        // title.
        HeaderItem a = new HeaderItem("1");
        a.setTitle("one");
        HeaderItem same = new HeaderItem("1");
        same.setTitle("other");
        assertEquals(a, same);
        assertEquals(a.hashCode(), same.hashCode());
        assertNotEquals(a, new HeaderItem("2"));
        // A plain string equal to the id is still unequal, so equals also checks the type.
        assertFalse(a.equals("1"));
    }

    @SuppressWarnings("unchecked")
    private static List<GalleryBucket> buckets(FileImage... files) throws Exception {
        AlbumsFragment fragment = new AlbumsFragment();
        fragment.refreshItems(new ArrayList<>(Arrays.asList(files)));
        Field field = AlbumsFragment.class.getDeclaredField("galleryBuckets");
        field.setAccessible(true);
        return (List<GalleryBucket>) field.get(fragment);
    }

    @Test
    public void albumsGroupConsecutiveFoldersNewestFirstByFirstFile() throws Exception {
        // A's second file is the newest of all, but A sorts by its first file, older than B's.
        FileImage a1 = image(1, "A", 100), a2 = image(2, "A", 300), b = image(3, "B", 200);
        // Runs are A [a1 at 100, a2 at 300] and B [b at 200]. Ordered by each bucket's first date,
        // B (200) comes before A (100).
        List<GalleryBucket> list = buckets(a1, a2, b);
        assertEquals(2, list.size());
        assertEquals("B", list.get(0).folderName);
        assertEquals(1, list.get(0).countItem);
        assertEquals(Arrays.asList(b), list.get(0).files);
        assertEquals("A", list.get(1).folderName);
        assertEquals(2, list.get(1).countItem);
        assertEquals(Arrays.asList(a1, a2), list.get(1).files);
        // The preview is the path of the bucket's first file, not the path of its newest file.
        assertEquals("/p/1", list.get(1).previewPath);

        // The same folder in two separate runs gives two buckets.
        list = buckets(a1, b, a2);
        // Input a1, b, a2 forms three runs with first dates 100, 200 and 300, so they come out as
        // a2, b, a1.
        assertEquals(3, list.size());
        assertEquals(Arrays.asList(a2), list.get(0).files);
        assertEquals(Arrays.asList(b), list.get(1).files);
        assertEquals(Arrays.asList(a1), list.get(2).files);
        assertEquals("A", list.get(0).folderName);
        assertEquals("A", list.get(2).folderName);
    }

    @Test
    public void textFormsOfSizesAndDurations() {
        // 1023 stays in bytes, 1536 / 1024 = 1.5 KB, 5 * 512 MiB = 2.5 GB. 2048 GiB still prints
        // as GB because GB is the largest unit. 3723000 ms is 1 h 2 min 3 s.
        assertEquals("1023 B", utils.getHumanReadableSize(1023));
        assertEquals("1.5 KB", utils.getHumanReadableSize(1536));
        assertEquals("1.0 MB", utils.getHumanReadableSize(1024 * 1024));
        assertEquals("2.5 GB", utils.getHumanReadableSize(5L * 512 * 1024 * 1024));
        assertEquals("2048.0 GB", utils.getHumanReadableSize(2048L << 30));
        assertEquals("1:02:03", utils.convertMillisecondsToHours(3723000));
    }

    @Test
    public void isExifOnlyForQuarterTurns() throws Exception {
        // The file sits under Robolectric's external storage directory, so the test writes and
        // reads real bytes.
        File dir = new File(Environment.getExternalStorageDirectory(), "exif");
        dir.mkdirs();
        File file = new File(dir, "a.jpg");
        // ImageIO writes a real 4x2 JPEG, so ExifInterface has a file it can save attributes into.
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getPath());
        // In the EXIF standard, orientation 6 is a 90-degree rotation and 3 is a 180-degree one.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        assertTrue(utils.isExif(file.getPath()));
        // Reopened so the second value is written over the saved file.
        exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "3");
        exif.saveAttributes();
        assertFalse(utils.isExif(file.getPath()));
        // A missing file gives false and does not throw.
        assertFalse(utils.isExif(new File(dir, "missing.jpg").getPath()));
    }

    @Test
    public void moveFileMovesWholeFileWithItsTimeOrLeavesSource() throws Exception {
        File source = Phone.picture("from", "a.png", 40, 30, Phone.NOW);
        // Length and modification time are taken before the move to compare with the moved copy.
        long length = source.length();
        long time = source.lastModified();
        // The source directory is passed with a trailing separator and the file name separately.
        String from = source.getParent() + File.separator;
        File to = new File(Environment.getExternalStorageDirectory(), "to/deep");
        // The target "to/deep" was not made beforehand, yet the move succeeds.
        assertTrue(utils.moveFile(null, from, "a.png", to.getPath()));
        assertFalse(source.exists());
        assertEquals(length, new File(to, "a.png").length());
        assertEquals(time, new File(to, "a.png").lastModified());

        File kept = Phone.picture("from", "b.png", 40, 30, Phone.NOW);
        // A plain file sits where the target directory should be, so the move must fail and leave
        // both files as they were.
        File blocker = new File(Environment.getExternalStorageDirectory(), "blocker");
        assertTrue(blocker.createNewFile());
        assertFalse(utils.moveFile(null, from, "b.png", blocker.getPath()));
        assertTrue(kept.exists());
        assertTrue(blocker.isFile());
    }

    @Test
    public void privacyRecordRoundTrips() {
        Context context = RuntimeEnvironment.getApplication();
        SaveSerializableFile store = SaveSerializableFile.getInstance();
        // Before anything is saved, the store returns null, not an empty record.
        assertNull(store.getFrameList(context));
        PrivateFilesDetails details = new PrivateFilesDetails();
        // Each entry maps a hidden file's path to the folder it came from.
        details.filesMap.put("/hidden/a.png", "/DCIM/Camera");
        details.filesMap.put("/hidden/b.png", "/Pictures");
        store.saveFrameList(context, details);
        // Only the map contents are compared, so a stored copy passes as well as the same object.
        assertEquals(details.filesMap, store.getFrameList(context).filesMap);
    }
}
