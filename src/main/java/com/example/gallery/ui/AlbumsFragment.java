/*
 * Shows device photos as a two-column grid of folder albums and, after an album is tapped, as a
 * three-column grid of that album's images, all in one RecyclerView whose adapter and layout
 * manager are swapped. The base class runs fetchFromCursor on a loader thread; it queries
 * MediaStore, filters rows and hands them to refreshItems, which groups them into buckets.
 * fetchCompleted then installs the album adapter on the UI thread. In multi-select mode, picks are
 * held in the image adapter's paths list, mirrored in a horizontal strip, and returned to the
 * calling activity by onDoneClick. Which adapter is attached decides what setActionBar and
 * onBackPressed do.
 */
package com.example.gallery.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.gallery.R;
import com.example.gallery.adapter.CustomImageSelectAdapter;
import com.example.gallery.adapter.CustomImageSelectBucketAdapter;
import com.example.gallery.adapter.CustomImageSelectSelectedAdapter;
import com.example.gallery.model.FileImage;
import com.example.gallery.model.GalleryBucket;
import com.example.gallery.utility.ICallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * {@link android.support.v4.app.Fragment} used to display image albums loaded in background.
 */
public class AlbumsFragment extends FilesBaseFragment {

    /**
     * Columns read by fetchFromCursor, which looks each one up by its index in this array, so the
     * order here must match the indexes 0 to 8 used there.
     */
    private final String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.BUCKET_ID};
    /**
     * Every image that passed the filters in the latest load; the same list object is cleared and
     * refilled on each load rather than replaced.
     */
    public ArrayList<FileImage> photos;
    /**
     * Records which grid was attached last, as set by setActionBar, so onViewCreated can put the
     * same grid back when the view is rebuilt for a fragment instance that was kept.
     */
    private boolean isAlbumAdapter=true;
    /**
     * Album buckets from the latest refreshItems; each one holds at least one file, which the sort
     * comparator relies on.
     */
    private ArrayList<GalleryBucket> galleryBuckets;
    private CustomImageSelectAdapter fileImageAdapter;
    private CustomImageSelectSelectedAdapter selectedAdapter;
    /**
     * clicked stops a second tap from opening the photo viewer twice; onResume clears it when the
     * user comes back.
     */
    private boolean isMultiSelect,clicked;
    private int maxSelectionPhotos;

    /**
     * Two managers are kept because one RecyclerView alternates between the album grid with two
     * spans and the image grid with three.
     */
    private StaggeredGridLayoutManager gridLayoutManager2Span;
    private StaggeredGridLayoutManager gridLayoutManager3Span;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Selection settings are read once from the host, which must be a GalleryActivity or the
        // cast fails.
        isMultiSelect = ((GalleryActivity) getActivity()).isMultiSelect;
        maxSelectionPhotos = ((GalleryActivity) getActivity()).maxSelectionPhotos;
     }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
       return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gridLayoutManager2Span = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager3Span = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager2Span.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        gridLayoutManager3Span.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        recyclerView.setLayoutManager(gridLayoutManager2Span);
        DisplayMetrics displayMetrics = utils.getDisplayMatrics(getActivity());
        // The strip height is a fixed fraction of the screen width; for example, 1080 pixels wide
        // gives 1080 / 4.5 = 240 pixels.
        int size=(int) (displayMetrics.widthPixels/4.5f);
        recyclerViewSelected.getLayoutParams().height=size;
        recyclerViewSelected.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        // Stays hidden until setSelectedAdapter finds at least one picked image.
        recyclerViewSelected.setVisibility(View.GONE);

        OverScrollDecoratorHelper.setUpOverScroll(recyclerView,OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerViewSelected,OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        // On a rebuilt view the adapters still exist from before, so the grid that was showing is
        // restored. The image grid is chosen only if isAlbumAdapter says it was the last one
        // shown. With neither adapter created yet, the grid stays empty until fetchCompleted runs.
        if (fileImageAdapter!=null &&!isAlbumAdapter) {
            recyclerView.setLayoutManager(gridLayoutManager3Span);
            recyclerView.setAdapter(fileImageAdapter);
            setActionBar();
        } else if(adapter!=null){
            recyclerView.setLayoutManager(gridLayoutManager2Span);
            recyclerView.setAdapter(adapter);
            setActionBar();
        }
        if (selectedAdapter!=null){
            recyclerViewSelected.setAdapter(selectedAdapter);
        }


    }

    /**
     * An identity comparison against the image adapter decides the mode. The image grid shows the
     * up arrow and hides the parent's tabs; anything else, including no adapter at all, counts as
     * album mode. The parent fragment must be a GalleryTabFragment.
     */
    public void setActionBar(){
        if (recyclerView.getAdapter()==fileImageAdapter) {
            isAlbumAdapter=false;
            ((GalleryActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((GalleryTabFragment)getParentFragment()).showHideTabLayout(false);
        }
        else {
            isAlbumAdapter=true;
            ((GalleryActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((GalleryTabFragment)getParentFragment()).showHideTabLayout(true);
        }

    }

    /**
     * Matches by path rather than by object identity, and returns 0 when no entry matches, so the
     * viewer then opens at the first image.
     */
    private int getPos(ArrayList<FileImage>fileImages,FileImage fileImage){
        int pos=0;
        for (int index=0;index<fileImages.size();index++) {
            if (fileImages.get(index).path.equals(fileImage.path)) {
                pos = index;
                break;
            }
        }
        return pos;
    }

    /**
     * Runs only for multi-select with a limit other than one, because a limit of one finishes on
     * the first pick and needs no strip. The strip adapter is given the image adapter's paths list
     * itself, so removals through either adapter act on the same selection.
     */
    private void setSelectedAdapter() {
        if (isMultiSelect && maxSelectionPhotos!=1) {
            ArrayList<FileImage> files = fileImageAdapter.paths;
            if (files==null||files.size()==0)
                recyclerViewSelected.setVisibility(View.GONE);
            else
                recyclerViewSelected.setVisibility(View.VISIBLE);
            if (files != null) {
                if (selectedAdapter == null) {
                    // Tapping an item in the strip deselects it. The callback clears its flag,
                    // drops it from the shared list, rebuilds the strip's visibility and the title
                    // count, then redraws the image grid.
                    selectedAdapter = new CustomImageSelectSelectedAdapter(getActivity(), files, new ICallBack() {
                        @Override
                        public void onComplete(Object object) {
                            FileImage fileInMemory = (FileImage) object;
                            fileInMemory.isSelected=false;
                            fileImageAdapter.paths.remove(fileInMemory);
                            setSelectedAdapter();
                            if (fileImageAdapter.paths.size() == 0) {
                                 ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(R.string.gallery);
                            } else {
                                ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(String.format(getString(R.string.selected_count), fileImageAdapter.paths.size() ));
                            }
                            // Set before notifyDataSetChanged so the grid redraw after a removal
                            // runs without the image adapter's animation; setImagesAdapter sets it
                            // back to false.
                            fileImageAdapter.stopAnimation=true;
                            fileImageAdapter.notifyDataSetChanged();
                        }
                    });
                    recyclerViewSelected.setAdapter(selectedAdapter);
                } else {
                    // Later calls only repoint and refresh the existing strip adapter instead of
                    // making a new one.
                    selectedAdapter.fileInMemories = files;
                    selectedAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        clicked=false;
    }

    /**
     * Switches the grid to one album's images. A null or empty list shows the no-items text
     * instead and leaves the album grid's adapter attached. The image adapter is created once, and
     * for later albums only its list is swapped.
     */
    private void setImagesAdapter(ArrayList<FileImage> files) {
        if (files != null && files.size() > 0) {
        txtNoItems.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(gridLayoutManager3Span);
            if (fileImageAdapter == null) {
                // Called by the image adapter on a tap. The title shows the selection count, or
                // the gallery name when nothing is picked. In multi-select with a limit of one,
                // the first pick finishes at once through onDoneClick. In single-select, the tap
                // opens PhotoViewFragment at the tapped image's position within the whole album
                // list.
                fileImageAdapter = new CustomImageSelectAdapter(getActivity(), files, new ICallBack() {
                    @Override
                    public void onComplete(Object object) {
                        FileImage fileInMemory = (FileImage) object;
                        setSelectedAdapter();
                        if (fileImageAdapter.paths == null || fileImageAdapter.paths.size() == 0) {
                            ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(R.string.gallery);
                        } else {
                            ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(String.format(getString(R.string.selected_count), fileImageAdapter.paths.size() ));

                        }
                        if (isMultiSelect) {
                            if (maxSelectionPhotos==1)
                                onDoneClick();
                        }
                        else {
                            // Blocks repeat taps while the viewer fragment is being opened.
                            if (!clicked) {
                                clicked=true;
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("fromPrivateGallery", false);
                                bundle.putInt("pos", getPos(fileImageAdapter.fileInMemories, fileInMemory));
                                bundle.putParcelableArrayList("list", fileImageAdapter.fileInMemories);
                                ((GalleryActivity) getActivity()).replaceFragment(PhotoViewFragment.class.getName(),
                                        AlbumsFragment.class.getName(), bundle);
                            }
                        }
                    }

                  }, isMultiSelect);

            } else {
                fileImageAdapter.fileInMemories = files;

            }
            // Turns animation back on after the strip's removal callback switched it off.
            fileImageAdapter.stopAnimation=false;
            recyclerView.setAdapter(fileImageAdapter);
            setActionBar();
        } else {
            txtNoItems.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * Runs on the UI thread when the base handler finds no adapter attached, and from
     * onBackPressed to leave an album. It tests photos rather than galleryBuckets, so an empty
     * library shows the no-items text.
     */
    @Override
    protected void fetchCompleted() {
        if (photos != null && photos.size() > 0) {
            txtNoItems.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(gridLayoutManager2Span);
            if (adapter == null) {
                // Taps are ignored unless the album grid is the one attached, so a late callback
                // after switching to images cannot replace that grid.
                adapter = new CustomImageSelectBucketAdapter(getActivity(), galleryBuckets, new ICallBack() {
                    @Override
                    public void onComplete(Object object) {
                      if (recyclerView.getAdapter()==adapter) {
                          GalleryBucket galleryBucket = (GalleryBucket) object;
                          setImagesAdapter(galleryBucket.files);
                      }
                    }
                });
            } else {
                adapter.galleryBuckets = galleryBuckets;
            }
            recyclerView.setAdapter(adapter);
            setActionBar();
        } else {
            txtNoItems.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Groups images into buckets by runs of equal folderName, so it relies on input already
     * ordered by folder; the same name in two separate runs gives two buckets. For example,
     * folders A, A, B, A become A with 2 images, B with 1 and A with 1.
     */
    public void refreshItems(final ArrayList<FileImage> fileInMemories) {

        // Built in a new list on the loader thread and handed to the adapter on the UI thread, so
        // the album grid never reads a list that is being refilled.
        final ArrayList<GalleryBucket> buckets = new ArrayList<>();

        String lastHeader = "";
        int headerCount = 0;
        GalleryBucket headerLineItem = null;
        ArrayList<FileImage> files = null;
        for (int i = 0; i < fileInMemories.size(); i++) {
            String folderName = fileInMemories.get(i).folderName;
            if (!TextUtils.equals(lastHeader, folderName)) {
                // The previous bucket is closed only when the folder changes, so the last bucket
                // has to be closed after the loop.
                if (headerLineItem != null) {
                    headerLineItem.files = files;
                    headerLineItem.countItem = headerCount;
                }

                headerCount = 0;
                lastHeader = folderName;
                headerLineItem = new GalleryBucket(folderName,fileInMemories.get(i).path);
                buckets.add(headerLineItem);
                files = new ArrayList<>();
            }
            headerCount++;
            files.add(fileInMemories.get(i));
        }
        if (headerLineItem != null) {
            headerLineItem.files = files;
            headerLineItem.countItem = headerCount;
        }

        // Newest bucket (by its first image) first
        Collections.sort(buckets, new Comparator<GalleryBucket>() {
            @Override
            public int compare(GalleryBucket firstGalleryBucket, GalleryBucket secondGalleryBucket) {
                // Each bucket received its first file when it was created, so get(0) always has an
                // element. Equal times return 0, and because Collections.sort is stable those
                // buckets keep their grouping order.
                long firstTime = firstGalleryBucket.files.get(0).createdDate;
                long secondTime = secondGalleryBucket.files.get(0).createdDate;
                if (firstTime > secondTime) {
                    return -1;
                } else if (firstTime < secondTime) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        if (adapter != null) {
            // refreshItems is called from the loader thread, so the new list and the adapter
            // notifications have to be posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The field and the adapter are pointed at the new list only here, on the UI
                    // thread; the image grid is redrawn too in case it is showing.
                    galleryBuckets = buckets;
                    adapter.galleryBuckets = buckets;
                    adapter.notifyDataSetChanged();
                    if (fileImageAdapter != null) {
                        fileImageAdapter.notifyDataSetChanged();
                    }
                }
            });

        } else {
            // No grid shows it yet: fetchCompleted takes it once the load completes.
            galleryBuckets = buckets;
        }
    }


    @Override
    protected void fetchFromCursor() {
        // Sorting by BUCKET_ID keeps each folder's images adjacent, which the run grouping in
        // refreshItems needs. Rows are then read from last to first, giving descending bucket
        // order.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.ImageColumns.BUCKET_ID);
        boolean showImage;
        if (cursor != null) {
            ArrayList<FileImage> temp = new ArrayList<>(cursor.getCount());
            if (cursor.moveToLast()) {
                do {
                    // An interrupt from abortLoading stops the scan and leaves photos and the
                    // buckets as they were.
                    if (Thread.interrupted()) {
                        cursor.close();
                        return;
                    }
                    long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                    String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                    long createdDate = cursor.getLong(cursor.getColumnIndex(projection[2]));
                    String path = cursor.getString(cursor.getColumnIndex(projection[3]));
                    String folderName = cursor.getString(cursor.getColumnIndex(projection[4]));
                    long sizeInBytes = cursor.getLong(cursor.getColumnIndex(projection[5]));
                    int width = cursor.getInt(cursor.getColumnIndex(projection[6]));
                    int height = cursor.getInt(cursor.getColumnIndex(projection[7]));
                    int bucketId = cursor.getInt(cursor.getColumnIndex(projection[8]));

                    File file = new File(path);
                    showImage = true;
                    try {
                        // The extension is the text after the last dot, and GIF images are left
                        // out; a path without a dot compares the whole path.
                        String extension = path.substring(path.lastIndexOf(".") + 1, path.length());
                        if (extension.equalsIgnoreCase("gif")) {
                            showImage = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Rows are also dropped when the file is missing on disk or MediaStore reports
                    // zero bytes.
                    if (showImage && file.exists() && sizeInBytes != 0)
                        temp.add(new FileImage(FileImage.TYPE_PHOTO,id, name, createdDate, path,folderName,0 , sizeInBytes, width, height, bucketId));
                } while (cursor.moveToPrevious());
            }

            cursor.close();
            if (photos == null) {
                photos = new ArrayList<>();
            }
            // photos is filled only after the scan completes, so it never holds a partial result.
            photos.clear();
            photos.addAll(temp);

            refreshItems(photos);
        }
    }


    /**
     * Acts only in multi-select. With nothing picked, or fewer than exactSelectionPhotos (for
     * example 2 picked when it is 3), a snackbar asks for more. Otherwise the picked paths go back
     * in selection order under SELECTED_IMAGES with RESULT_OK, and the activity finishes.
     */
    public void onDoneClick() {
        if (isMultiSelect) {
            if (fileImageAdapter != null && fileImageAdapter.paths != null && fileImageAdapter.paths.size() != 0) {
                if (fileImageAdapter.paths.size() >= ((GalleryActivity) getActivity()).exactSelectionPhotos) {
                    Intent returnIntent = new Intent();
                    Bundle bundle = new Bundle();
                    ArrayList<String> filePath = new ArrayList<>();
                    for (int i = 0; i < fileImageAdapter.paths.size(); i++) {
                        filePath.add(fileImageAdapter.paths.get(i).path);
                    }
                    bundle.putStringArrayList(GalleryActivity.SELECTED_IMAGES, filePath);
                    returnIntent.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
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
     * Back from an album returns to the album grid. Back on the album grid with picks clears them
     * and resets the title. In any other case the activity finishes.
     */
    public void onBackPressed(){
      if(recyclerView.getAdapter()==fileImageAdapter){
          fetchCompleted();
      }else if (recyclerView.getAdapter()==adapter&&fileImageAdapter!=null&& fileImageAdapter.paths!=null&& fileImageAdapter.paths.size()>0){
          for (int i=0;i<fileImageAdapter.paths.size();i++){
            fileImageAdapter.paths.get(i).isSelected=false;
          }
          fileImageAdapter.paths.clear();
          setSelectedAdapter();
          ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(R.string.gallery);
      }
      else {
          getActivity().supportFinishAfterTransition();
      }
    }
}
