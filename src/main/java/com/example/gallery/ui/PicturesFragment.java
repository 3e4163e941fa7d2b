/*
 * Loads device images from the media store, newest first, and shows them in a date-sectioned
 * three-column grid, with a horizontal strip of current picks and a two-column folder list
 * adapter. fetchFromCursor fills photos and builds the header rows in mItems; fetchCompleted then
 * binds them through setImagesAdapter and creates or refreshes the folder adapter. Grid taps reach
 * the adapter callback: in multi-select mode the strip and the action bar title follow
 * fileImageAdapter.paths, and with a limit of one the pick is returned at once; otherwise the
 * photo list and the tapped position go to a PhotoViewFragment. onDoneClick returns the chosen
 * paths as the activity result, and onBackPressed clears picks before it finishes.
 */
package com.example.gallery.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.gallery.R;
import com.example.gallery.adapter.CustomImageSelectAdapter1;
import com.example.gallery.adapter.CustomImageSelectBucketAdapter;
import com.example.gallery.adapter.CustomImageSelectSelectedAdapter;
import com.example.gallery.adapter.HeaderItem;
import com.example.gallery.component.CustomFastScroller;
import com.example.gallery.model.FileImage;
import com.example.gallery.model.FileImageWithHeader;
import com.example.gallery.model.GalleryBucket;
import com.example.gallery.utility.ICallBack;

import eu.davidea.fastscroller.FastScroller;
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class PicturesFragment extends FilesBaseFragment {

    /**
     * Column order matters: fetchFromCursor reads each column by its position in this array, so
     * projection[0] is the id and projection[8] the bucket id.
     */
    private final String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.BUCKET_ID};

    /**
     * Both are built in onViewCreated; the three-span manager serves the photo grid and the
     * two-span one the folder adapter.
     */
    private StaggeredGridLayoutManager gridLayoutManager2Span, gridLayoutManager3Span;
    /**
     * Filled by fetchFromCursor, newest taken date first; it is also handed whole to the photo
     * viewer, and getPos searches it for the tapped file.
     */
    public ArrayList<FileImage> photos;

    @BindView(R.id.fast_scroller)
    CustomFastScroller fastScroller;

    /**
     * Header-wrapped rows shown by fileImageAdapter; createHeadersSectionsDatabase replaces this
     * list as a whole rather than changing it in place.
     */
    private List<AbstractFlexibleItem> mItems = new ArrayList<>();
    private CustomImageSelectAdapter1 fileImageAdapter;
    private boolean isMultiSelect;
    private int maxSelectionPhotos;
    /**
     * Created on the first call to setSelectedAdapter that finds a non-null picks list, then
     * reused and pointed at the current list.
     */
    private CustomImageSelectSelectedAdapter selectedAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both reads need the host to be a GalleryActivity or the cast fails; a maxSelectionPhotos
        // of 1 makes a multi-select tap finish at once.
        isMultiSelect = ((GalleryActivity) getActivity()).isMultiSelect;
        maxSelectionPhotos = ((GalleryActivity) getActivity()).maxSelectionPhotos;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills fastScroller through PicturesFragment_ViewBinding, so the inflated view must
        // contain R.id.fast_scroller or binding throws.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridLayoutManager2Span = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager3Span = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager2Span.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        gridLayoutManager3Span.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(gridLayoutManager3Span);
        DisplayMetrics metrics = utils.getDisplayMatrics(getActivity());
        // The strip height follows the screen width: on a 1080 px wide screen, 1080 / 4.5 gives
        // 240 px.
        int sizePx = (int) (metrics.widthPixels / 4.5f);
        recyclerViewSelected.getLayoutParams().height = sizePx;
        recyclerViewSelected.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Stays hidden until setSelectedAdapter finds at least one pick.
        recyclerViewSelected.setVisibility(View.GONE);

        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerViewSelected, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        // When the view is built again the adapters are still held in fields, so the grid is
        // rebound to the photo adapter if it exists, else to the folder list.
        if (fileImageAdapter != null) {
            recyclerView.setLayoutManager(gridLayoutManager3Span);
            setImagesAdapter(photos);
        } else if (adapter != null) {
            recyclerView.setLayoutManager(gridLayoutManager2Span);
            recyclerView.setAdapter(adapter);
        }

        if (selectedAdapter != null)
            recyclerViewSelected.setAdapter(selectedAdapter);
    }

    /**
     * Linear search by path; a file that is not found yields 0, so the viewer then opens at the
     * first photo.
     */
    private int getPos(ArrayList<FileImage> lists, FileImage file) {
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).path.equals(file.path)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Does anything only with multi-select and a limit other than one; the strip shows the picked
     * list and hides when that list is null or empty.
     */
    private void setSelectedAdapter() {
        if (isMultiSelect && maxSelectionPhotos != 1) {
            ArrayList<FileImage> paths = fileImageAdapter.paths;
            if (paths == null || paths.size() == 0) {
                recyclerViewSelected.setVisibility(View.GONE);
            } else
                recyclerViewSelected.setVisibility(View.VISIBLE);
            if (paths != null) {
                if (selectedAdapter == null) {
                    // The strip's remove callback clears the file's flag, drops it from the picks,
                    // re-renders the strip and retitles the bar, then redraws the grid with
                    // stopAnimation set to true.
                    selectedAdapter = new CustomImageSelectSelectedAdapter(getActivity(), paths, new ICallBack() {
                        @Override
                        public void onComplete(Object object) {
                            FileImage file = (FileImage) object;
                            file.isSelected = false;
                            fileImageAdapter.paths.remove(file);
                            setSelectedAdapter();
                            // With two picks left the title is the selected_count string formatted
                            // with 2; with none it falls back to the gallery title.
                            if (fileImageAdapter.paths.size() == 0) {
                                ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(R.string.gallery);
                            } else {
                                ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(String.format(getString(R.string.selected_count), fileImageAdapter.paths.size()));
                            }
                            fileImageAdapter.stopAnimation = true;
                            fileImageAdapter.notifyDataSetChanged();
                        }
                    });
                    recyclerViewSelected.setAdapter(selectedAdapter);
                } else {
                    // Points the existing strip at the current picks and redraws it instead of
                    // making a new adapter.
                    selectedAdapter.fileInMemories = paths;
                    selectedAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Blocks a second viewer launch from quick repeated taps; onResume resets it so a tap works
     * again once the fragment is back in front.
     */
    private boolean clicked;

    @Override
    public void onResume() {
        super.onResume();
        clicked = false;
    }

    /**
     * Shows the grid when the list is non-empty and binds fileImageAdapter to mItems; a null or
     * empty list shows the no-items text instead.
     */
    private void setImagesAdapter(ArrayList<FileImage> fileInMemories) {
        if (fileInMemories != null && fileInMemories.size() > 0) {
            txtNoItems.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            recyclerView.setLayoutManager(gridLayoutManager3Span);
            if (fileImageAdapter == null) {
                fileImageAdapter = new CustomImageSelectAdapter1(getActivity(), mItems, new ICallBack() {
                    @Override
                    public void onComplete(Object object) {
                        FileImageWithHeader fileImageWithHeader = (FileImageWithHeader) object;
                        FileImage file = fileImageWithHeader.fileImage;
                        // The strip and the title are refreshed from paths before the tap itself
                        // is acted on.
                        setSelectedAdapter();
                        if (fileImageAdapter.paths == null || fileImageAdapter.paths.size() == 0) {
                            ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(R.string.gallery);
                        } else {
                            ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(String.format(getString(R.string.selected_count), fileImageAdapter.paths.size()));
                        }

                        if (isMultiSelect) {
                            // A limit of one ends the selection on the first pick, through the
                            // same count checks as the done button.
                            if (maxSelectionPhotos == 1) {
                                onDoneClick();
                            }
                        } else {
                            if (!clicked) {
                                clicked = true;
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("fromPrivateGallery", false);
                                // The viewer gets the full photos list and the index of the tapped
                                // file in it, found by path.
                                bundle.putInt("pos", getPos(photos, file));
                                bundle.putParcelableArrayList("list", photos);
                                ((GalleryActivity) getActivity()).replaceFragment(PhotoViewFragment.class.getName(), PicturesFragment.class.getName(), bundle);
                            }
                        }
                    }
                }, isMultiSelect);
                fileImageAdapter.setNotifyMoveOfFilteredItems(true).setAnimationOnScrolling(true);
                fastScroller.addOnScrollStateChangeListener(new FastScroller.OnScrollStateChangeListener() {
                    @Override
                    public void onFastScrollerStateChange(boolean scrolling) {
                    }
                });
            } else {
                // Reusing the adapter keeps its picks; only its row list is swapped for the
                // current mItems.
                fileImageAdapter.fileInMemories = mItems;
            }
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new FlexibleItemDecoration(getActivity())
                    .addItemViewType(R.layout.row_image_select, 0, 0, 0, 0)
                    .withSectionGapOffset(0)
                    .withEdge(true));

            recyclerView.setAdapter(fileImageAdapter);
            fileImageAdapter.setFastScroller(fastScroller);
            fileImageAdapter.setLongPressDragEnabled(false)
                    .setHandleDragEnabled(false)
                    .setSwipeEnabled(false)
                    .setStickyHeaderElevation(0)
                    .setUnlinkAllItemsOnRemoveHeaders(true)
                    .setDisplayHeadersAtStartUp(true)
                    .setStickyHeaders(false);
            fastScroller.setTextSize();
            // Cleared after binding; the strip's remove callback sets it again before it redraws
            // the grid.
            fileImageAdapter.stopAnimation = false;

        } else {
            txtNoItems.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void fetchCompleted() {
        // With photos loaded, binds the grid, then creates the folder adapter once or points it at
        // the current galleryBuckets; within this class that list is filled only by refreshItems.
        if (photos != null && photos.size() > 0) {
            txtNoItems.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            setImagesAdapter(photos);

            if (adapter == null) {
                adapter = new CustomImageSelectBucketAdapter(getActivity(), galleryBuckets, new ICallBack() {
                    @Override
                    public void onComplete(Object object) {
                        GalleryBucket galleryBucket = (GalleryBucket) object;
                        // A folder tap runs setImagesAdapter again with that folder's files.
                        setImagesAdapter(galleryBucket.files);
                    }
                });
            } else {
                adapter.galleryBuckets = galleryBuckets;
            }
        } else {
            txtNoItems.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private ArrayList<GalleryBucket> galleryBuckets;

    /**
     * Groups runs of consecutive items that share a folderName into buckets, so a folder broken up
     * by others yields several buckets; each countItem is its bucket's file count. Example:
     * folders A, A, B, A give buckets A(2), B(1), A(1).
     */
    public void refreshItems(ArrayList<FileImage> items) {
        if (galleryBuckets == null)
            galleryBuckets = new ArrayList<>();
        else
            galleryBuckets.clear();

        String lastHeaderId = "";
        GalleryBucket headerItemObj = null;
        ArrayList<FileImage> files = null;
        int countItem = 0;
        for (int i = 0; i < items.size(); i++) {
            String headerId = items.get(i).folderName;
            if (!TextUtils.equals(lastHeaderId, headerId)) {
                if (headerItemObj != null) {
                    // The previous bucket is closed when a new folder starts; the last open bucket
                    // is closed after the loop.
                    headerItemObj.files = files;
                    headerItemObj.countItem = countItem;
                }
                countItem = 0;
                lastHeaderId = headerId;
                headerItemObj = new GalleryBucket(headerId, items.get(i).path);
                galleryBuckets.add(headerItemObj);
                files = new ArrayList<>();
            }
            countItem++;
            files.add(items.get(i));
        }

        if (headerItemObj != null) {
            headerItemObj.files = files;
            headerItemObj.countItem = countItem;
        }

        // Orders buckets newest first by the taken date of each bucket's first file; every bucket
        // gets at least one file, so get(0) always has an element.
        Collections.sort(galleryBuckets, new Comparator<GalleryBucket>() {
            @Override
            public int compare(GalleryBucket o1, GalleryBucket o2) {
                return o1.files.get(0).createdDate > o2.files.get(0).createdDate ? -1 : o1.files.get(0).createdDate < o2.files.get(0).createdDate ? 1 : 0;
            }
        });
    }

    @Override
    protected void fetchFromCursor() {
        // The query sorts ascending by taken date and the loop reads from the last row back, so
        // temp and then photos end up newest first.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN);
        if (cursor != null) {
            ArrayList<FileImage> temp = new ArrayList<>(cursor.getCount());
            if (cursor.moveToLast()) {
                do {
                    // An interrupted load closes the cursor and returns, leaving photos and mItems
                    // as they were.
                    if (Thread.interrupted()) {
                        cursor.close();
                        return;
                    }
                    long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                    String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                    long date = cursor.getLong(cursor.getColumnIndex(projection[2]));
                    String path = cursor.getString(cursor.getColumnIndex(projection[3]));
                    String folder = cursor.getString(cursor.getColumnIndex(projection[4]));
                    long size = cursor.getLong(cursor.getColumnIndex(projection[5]));
                    int width = cursor.getInt(cursor.getColumnIndex(projection[6]));
                    int height = cursor.getInt(cursor.getColumnIndex(projection[7]));
                    int bucket_id = cursor.getInt(cursor.getColumnIndex(projection[8]));

                    File file = new File(path);

                    boolean showImage = true;

                    // GIF files are left out
                    try {
                        // The extension is the text after the last dot; a path with no dot yields
                        // the whole path, which is then compared as a whole.
                        String type = path.substring(path.lastIndexOf(".") + 1, path.length());
                        if (type.equalsIgnoreCase("gif"))
                            showImage = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Zero-byte rows and files no longer on disk are skipped as well.
                    if (size == 0)
                        showImage = false;

                    if (showImage)
                        if (file.exists())
                            temp.add(new FileImage(FileImage.TYPE_PHOTO, id, name, date, path, folder, 0, size, width, height, bucket_id));
                } while (cursor.moveToPrevious());
            }
            cursor.close();

            // Refilled in place rather than replaced, so the field keeps the same list object
            // across loads.
            if (photos == null)
                photos = new ArrayList<>();

            photos.clear();
            photos.addAll(temp);
            createHeadersSectionsDatabase();
        }
    }

    /**
     * Starts a new header whenever a photo's formatted date differs from the one before, so with
     * photos newest first each date gets one section. Item ids are the index with "1" appended,
     * for example index 12 gives "121".
     */
    public void createHeadersSectionsDatabase() {
        HeaderItem headerItem = null;
        // Built in a new list on the loader thread and handed to the adapter on the UI thread, so
        // the grid never reads rows that are being refilled.
        final List<AbstractFlexibleItem> items = new ArrayList<>();
        String lastHeaderId = "";
        for (int i = 0; i < photos.size(); i++) {
            FileImage fileMedia = photos.get(i);
            String headerId = utils.getDate(fileMedia.createdDate);
            if (!TextUtils.equals(lastHeaderId, headerId)) {
                headerItem = newHeader(headerId);
                lastHeaderId = headerId;
            }
            items.add(new FileImageWithHeader(i + "1", headerItem, fileMedia));
        }
        // With no adapter yet, mItems is set directly and picked up when setImagesAdapter creates
        // the adapter.
        if (fileImageAdapter != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mItems = items;
                    fileImageAdapter.updateDataSet(mItems, false);
                }
            });
        else
            mItems = items;
    }

    public static HeaderItem newHeader(String headerId) {
        // The header id doubles as its displayed title.
        HeaderItem headerItem = new HeaderItem(headerId);
        headerItem.setTitle(headerId);
        return headerItem;
    }

    /**
     * Returns picked paths only when at least one is picked and the count reaches the activity's
     * exactSelectionPhotos; with exactSelectionPhotos 3 and two picks, a snackbar asks for 3
     * instead. Outside multi-select mode it does nothing.
     */
    public void onDoneClick() {
        if (isMultiSelect) {
            if (fileImageAdapter != null && fileImageAdapter.paths != null && fileImageAdapter.paths.size() != 0) {
                if (fileImageAdapter != null && fileImageAdapter.paths != null && fileImageAdapter.paths.size() >= ((GalleryActivity) getActivity()).exactSelectionPhotos) {
                    Intent intent = new Intent();
                    Bundle args = new Bundle();
                    ArrayList<String> temp = new ArrayList<>();
                    for (int i = 0; i < fileImageAdapter.paths.size(); i++) {
                        temp.add(fileImageAdapter.paths.get(i).path);
                    }
                    // The result carries plain file paths, in the order of paths, under
                    // SELECTED_IMAGES.
                    args.putStringArrayList(GalleryActivity.SELECTED_IMAGES, temp);
                    intent.putExtras(args);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().supportFinishAfterTransition();
                } else {
                    utils.showSnakeBar(recyclerView, String.format(getString(R.string.select_count_images), ((GalleryActivity) getActivity()).exactSelectionPhotos));
                }
            } else {
                utils.showSnakeBar(recyclerView, getString(R.string.select_images));
            }
        }
    }

    /**
     * From the grid, which is the loaded state, or the folder list, the first back clears any
     * selection and a later one finishes. Anything else finishes.
     */
    public void onBackPressed() {
        if (recyclerView.getAdapter() == fileImageAdapter || recyclerView.getAdapter() == adapter) {
            if (fileImageAdapter != null && fileImageAdapter.paths != null && fileImageAdapter.paths.size() > 0) {
                // Each file's isSelected flag is reset before the list is emptied, so no file
                // object keeps a selected mark after the picks are gone.
                for (int i = 0; i < fileImageAdapter.paths.size(); i++) {
                    fileImageAdapter.paths.get(i).isSelected = false;
                }
                fileImageAdapter.paths.clear();
                setSelectedAdapter();
                // The grid may be the one showing, so its cells are redrawn without the overlay.
                fileImageAdapter.notifyDataSetChanged();
                ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(R.string.gallery);
            } else
                getActivity().supportFinishAfterTransition();
        } else
            getActivity().supportFinishAfterTransition();
    }
}
