/*
 * Shows a full-screen, swipeable pager over the photos passed in the arguments. It opens at a
 * given index and has top and bottom toolbars, a details panel that slides in from the right, and
 * buttons that act on the current photo. The page-change listener copies the pager index into
 * selectedPhotoPosition and refreshes the "n/total" counter and the details. Every button handler
 * reads the photo at that index from photos. Deleting a photo, or moving it into or out of the
 * private folder, removes it from photos and notifies the pager's adapter. A Handler-posted
 * runnable advances the pager for the slideshow; a pause, a tap or a new Play click cancels it.
 */
package com.example.gallery.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.gallery.R;
import com.example.gallery.adapter.PhotoViewPagerAdapter;
import com.example.gallery.model.FileImage;
import com.example.gallery.model.PrivateFilesDetails;
import com.example.gallery.utility.SaveSerializableFile;
import com.example.gallery.utility.SharedPrefUtils;
import com.example.gallery.utility.Utils;

import java.io.File;
import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class PhotoViewFragment extends Fragment {

    private Utils appUtilityMethods;
    private ArrayList<FileImage> photos;
    /**
     * Starting index from the "pos" argument; it is only used to pick the first page.
     */
    private int pos;
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.toolbar)
    View toolbar;
    @BindView(R.id.toolbarBottom)
    View toolbarBottom;
    @BindView(R.id.txtPhotoPos)
    TextView txtPhotoPos;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.txtWidth)
    TextView txtWidth;
    @BindView(R.id.txtHeight)
    TextView txtHeight;
    @BindView(R.id.txtSize)
    TextView txtSize;
    @BindView(R.id.txtPath)
    TextView txtPath;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.contInfo)
    View contInfo;
    @BindView(R.id.btnPrivacy)
    ImageView btnPrivacy;
    private boolean fromPrivateGallery;

    /**
     * Reused by setText for the counter text and emptied before each rebuild.
     */
    private StringBuffer buffer;
    private SaveSerializableFile saveSerializableFile;
    /**
     * Index into photos of the page shown. It is written by the page listener and the slideshow
     * runnable and read by every action button.
     */
    private int selectedPhotoPosition;
    /**
     * Result of randInt(1, 3), picked on each view creation, that selects a case in
     * FadePageTransformer. Any value outside 1 to 3 leaves pages untransformed because the switch
     * has no default.
     */
    private int pagerStyle;
    private Handler handler;
    private final int delay = 2000; //milliseconds
    /**
     * Created only while null, so a view rebuilt from the back stack reuses the same adapter and
     * its click listener.
     */
    private PhotoViewPagerAdapter adapter;

    @Override
    public void onPause() {
        super.onPause();
        // Without this the runnable would keep re-posting itself and moving the pager while the
        // fragment is paused.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be present, or these calls throw NullPointerException. A
        // missing key gives false, 0 or a null list.
        fromPrivateGallery = getArguments().getBoolean("fromPrivateGallery");
        pos = getArguments().getInt("pos");
        photos = getArguments().getParcelableArrayList("list");
        appUtilityMethods = Utils.getInstance();
        buffer = new StringBuffer();
        saveSerializableFile = SaveSerializableFile.getInstance();
        // The Handler is tied to the looper of the thread running onCreate, so slideshow steps run
        // on the UI thread.
        handler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        View view = inflater.inflate(R.layout.frag_photo_view, container, false);
        // Fills the @BindView fields and wires the @OnClick methods. It must run before
        // onViewCreated touches any of those fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DisplayMetrics displayMetrics = appUtilityMethods.getDisplayMatrics(getActivity());

        ViewGroup.LayoutParams params = contInfo.getLayoutParams();

        // The details panel gets half the screen height: a display 1920 pixels high gives 960.
        params.height = displayMetrics.heightPixels / 2;


        pagerStyle = appUtilityMethods.randInt(1, 3);

        if (adapter == null) {
            adapter = new PhotoViewPagerAdapter(getActivity(), photos, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any tap on a photo stops a running slideshow.
                    handler.removeCallbacks(runnable);

                    // The panel counts as open only when it is visible and slid fully in, because
                    // hideDetails moves it off to the right without hiding it.
                    if (contInfo.getTranslationX() == 0 && contInfo.getVisibility() == View.VISIBLE) {
                        hideDetails();
                    }

                    // Toolbars at rest are slid out, the top one up by its height and the bottom
                    // one down by its height; otherwise both are brought back.
                    if (toolbar.getTranslationY() == 0) {
                        toolbar.animate().translationY(-toolbar.getHeight());
                        toolbarBottom.animate().translationY(toolbarBottom.getHeight());
                    } else {
                        toolbar.animate().translationY(0);
                        toolbarBottom.animate().translationY(0);
                    }
                }
            });
        }

        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(onPageChangeListener);
        // Keeps three pages on each side of the current one alive.
        mPager.setOffscreenPageLimit(3);
        mPager.setCurrentItem(pos, false);
        mPager.setPageTransformer(false, new FadePageTransformer());
        // Set directly rather than left to the listener, so the action buttons have the right
        // photo even if no page callback has fired yet.
        selectedPhotoPosition = pos;
        OverScrollDecoratorHelper.setUpOverScroll(mPager);
        // The icon shows the action the privacy button will take: unlock for photos opened from
        // the private gallery.
        if (fromPrivateGallery) {
            btnPrivacy.setImageResource(R.mipmap.unlock);
        } else {
            btnPrivacy.setImageResource(R.mipmap.lock);
        }
    }

    /**
     * Opening the panel hides both toolbars; hideDetails reverses both steps.
     */
    private void showDetails() {
        if (contInfo.getVisibility() != View.VISIBLE) {
            contInfo.setVisibility(View.VISIBLE);
        }
        contInfo.animate().translationX(0);
        toolbar.animate().translationY(-toolbar.getHeight());
        toolbarBottom.animate().translationY(toolbarBottom.getHeight());
    }


    private void hideDetails() {
        contInfo.animate().translationX(contInfo.getWidth());
        toolbar.animate().translationY(0);
        toolbarBottom.animate().translationY(0);
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter before the view goes lets the old pager drop its pages. The
        // adapter itself is kept for the next view.
        mPager.setAdapter(null);
        super.onDestroyView();
    }

    /**
     * Counter is one-based: index 0 of 12 photos shows "1/12". The details panel is refreshed with
     * it.
     */
    private void setText() {
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        buffer.append(selectedPhotoPosition + 1);
        buffer.append("/");
        buffer.append(photos.size());
        txtPhotoPos.setText(new String(buffer));
        setDetails();
    }

    /**
     * The back and info-close buttons both go through the activity's back handling.
     */
    @OnClick({R.id.btnBack, R.id.btnInfoClose})
    protected void onClickBtnBack(View view) {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.btnPlay)
    protected void onClickBtnPlay(View view) {
        toolbar.animate().translationY(-toolbar.getHeight());
        toolbarBottom.animate().translationY(toolbarBottom.getHeight());
        // The first slideshow step happens after delay, not immediately. A slideshow already
        // running is restarted rather than run twice.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delay);
    }

    @OnClick(R.id.btnInfo)
    protected void onClickBtnInfo(View view) {
        showDetails();
    }

    @OnClick(R.id.btnSetAs)
    protected void onClickBtnSetAs(View view) {
        FileImage picture = photos.get(selectedPhotoPosition);
        appUtilityMethods.setAs(getActivity(), picture.path);
    }
    @OnClick(R.id.btnEdit)
    protected void onClickBtnEdit(View view) {
        FileImage picture = photos.get(selectedPhotoPosition);
        appUtilityMethods.editImage(getActivity(), picture.path);

    }
    @OnClick(R.id.btnPrivacy)
    protected void onClickBtnPrivacy(View view) {

        FileImage picture = photos.get(selectedPhotoPosition);

        // A photo counts as private when its path contains the save directory path. Other photos
        // are moved into that directory.
        if (!picture.path.contains(SharedPrefUtils.getInstance(). getSaveDirectoryPath(getActivity()))) {
            // Split at the last separator: "/a/DCIM/x.jpg" gives folder "/a/DCIM/" and name
            // "x.jpg".
            String inputPath = picture.path.substring(0, picture.path.lastIndexOf(File.separator)+1);
            String inputFile = picture.path.substring(picture.path.lastIndexOf(File.separator)+1);
            String outputPath = SharedPrefUtils.getInstance(). getSaveDirectoryPath(getActivity()) + File.separator;

            boolean moved = appUtilityMethods.moveFile(getActivity(),inputPath, inputFile, outputPath);
            if (moved) {
                // With no record saved yet, an empty one is started.
                PrivateFilesDetails privateFilesDetails = saveSerializableFile.getFrameList(getActivity());
                if (privateFilesDetails == null) {
                    privateFilesDetails = new PrivateFilesDetails();
                }
                // Maps the new full path to the original folder so the file can be moved back
                // later.
                privateFilesDetails.filesMap.put(outputPath+inputFile, inputPath);
                saveSerializableFile.saveFrameList(getActivity(), privateFilesDetails);
                removePhoto(picture);
                Toast.makeText(getActivity(), R.string.haveBeedAddedToThePrivatePhotos, Toast.LENGTH_SHORT).show();
            }
        } else {
            PrivateFilesDetails privateFilesDetails = saveSerializableFile.getFrameList(getActivity());
            if (privateFilesDetails == null) {
                privateFilesDetails = new PrivateFilesDetails();
            }

            // Only photos listed in the record are moved back. A file in the save directory with
            // no entry is left where it is, with no message.
            if (privateFilesDetails.filesMap.containsKey(picture.path)) {
                String inputPath = picture.path.substring(0, picture.path.lastIndexOf(File.separator)+1);
                String inputFile = picture.path.substring(picture.path.lastIndexOf(File.separator)+1);
                // The original folder, stored with its trailing separator.
                String outputPath = privateFilesDetails.filesMap.get(picture.path);
                boolean moved = appUtilityMethods.moveFile(getActivity(),inputPath, inputFile, outputPath);
                // If the move fails, the record and the list stay as they were.
                if (moved) {
                    privateFilesDetails.filesMap.remove(picture.path);
                    saveSerializableFile.saveFrameList(getActivity(), privateFilesDetails);
                    removePhoto(picture);
                    Toast.makeText(getActivity(), R.string.publicSuccessfull, Toast.LENGTH_SHORT).show();
                }
            }
        }


    }
    @OnClick(R.id.btnShare)
    protected void onClickBtnShare(View view) {
        FileImage picture = photos.get(selectedPhotoPosition);
        appUtilityMethods.shareImage(getActivity(), picture.path, null);
    }
    @OnClick(R.id.btnDelete)
    protected void onClickBtnDelete(View view) {
        showDialog();
    }

    /**
     * The path must contain '/': for "/a/b/c.jpg" the folder "/a/b" is shown.
     */
    private void setDetails() {
        FileImage picture = photos.get(selectedPhotoPosition);
        txtDate.setText(appUtilityMethods.getDateTimeFromMilliSec(picture.createdDate));
        txtWidth.setText(String.format(getString(R.string.pixels_count), picture.width));
        txtHeight.setText(String.format(getString(R.string.pixels_count), picture.height));
        txtSize.setText(appUtilityMethods.getHumanReadableSize(picture.size));
        String path = picture.path;
        path = path.substring(0, path.lastIndexOf("/"));
        txtPath.setText(path);
        txtTitle.setText(picture.name);

    }

    private void showDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getString(R.string.do_you_want_to_delete));
        alertDialog.setMessage(getString(R.string.this_photo_will_deleted_permanently));
        // Cancel has no listener, so it only closes the dialog.
        alertDialog.setNegativeButton(getString(R.string.cancel), null);
        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Confirming deletes the file from disk, drops it from the pager, then removes its
                // media store entry.
                FileImage pictureObject = photos.get(selectedPhotoPosition);
                appUtilityMethods.deleteFile(pictureObject.path);
                removePhoto(pictureObject);
                appUtilityMethods.deleteFileFromMediaStore(getActivity().getContentResolver(), new File(pictureObject.path));
            }
        });
        alertDialog.show();
    }

    /**
     * Drops the picture from the pager. With the last one gone the viewer has nothing to show, and
     * its buttons nothing to act on, so it closes.
     */
    private void removePhoto(FileImage picture) {
        photos.remove(picture);
        mPager.getAdapter().notifyDataSetChanged();
        if (photos.isEmpty()) getFragmentManager().popBackStack();
    }

    /**
     * Both callbacks write the pager index and refresh the counter and details. Scroll-state
     * changes are ignored.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            selectedPhotoPosition = position;
            setText();
        }

        @Override
        public void onPageSelected(int position) {
            selectedPhotoPosition = position;
            setText();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Slideshow step, posted from onClickBtnPlay. With 5 photos, index 4 wraps to 0 and any other
     * index moves up by one. It re-posts itself, so it runs until removeCallbacks is called.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (adapter.getCount() - 1 == selectedPhotoPosition) {
                selectedPhotoPosition = 0;
            } else {
                selectedPhotoPosition++;
            }
            mPager.setCurrentItem(selectedPhotoPosition, true);
            handler.postDelayed(this, delay);
        }

    };


    /**
     * The first back press closes an open details panel, and the next one pops the fragment.
     */
    public void onBackPressed() {
        if (contInfo.getTranslationX() == 0 && contInfo.getVisibility() == View.VISIBLE) {
            hideDetails();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * position is a page's offset from the centred page: 0 is centred, -1 is one page left and 1
     * is one page right.
     */
    public class FadePageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            switch (pagerStyle) {
                case 1:
                    // Pages beyond one page away are invisible; nearer ones fade linearly, so
                    // -0.25 and 0.25 both give alpha 0.75.
                    if (position < -1 || position > 1) {
                        view.setAlpha(0);
                    } else if (position <= 0 || position <= 1) {
                        view.setAlpha(position <= 0 ? position + 1 : 1 - position);
                    } else if (position == 0) {
                        view.setAlpha(1);
                    }
                    break;

                case 2:
                    // Fades by distance and scrolls the page content by the same fraction of its
                    // width. A 1000-pixel page at -0.5 gets alpha 0.5 and scrollX -500.
                    view.setAlpha(1 - Math.abs(position));

                    if (position < 0) {
                        view.setScrollX(-(int) (view.getWidth() * -position));
                    } else if (position > 0) {
                        view.setScrollX((int) (view.getWidth() * position));
                    } else {
                        view.setScrollX(0);
                    }
                    break;
                case 3:
                    if (position <= -1.0F || position >= 1.0F) {
                        view.setTranslationX(view.getWidth() * position);
                        view.setAlpha(0.0F);
                    } else if (position == 0.0F) {
                        view.setTranslationX(view.getWidth() * position);
                        view.setAlpha(1.0F);
                    } else {

                        // Shifting by -width times position cancels the pager's own sliding, so
                        // the pages stay in place and crossfade. At 0.3 the alpha is 0.7.
                        view.setTranslationX(view.getWidth() * -position);
                        view.setAlpha(1.0F - Math.abs(position));
                    }
                    break;
            }
        }
    }
}
