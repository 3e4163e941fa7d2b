/*
 * Lists files in the saved save directory on a background thread, turns each into a FileImage with
 * EXIF dimensions, sorts newest first, and hands off to the UI thread to show them in a
 * three-column staggered grid. Tapping an item opens PhotoViewFragment with the whole list and the
 * tapped index. galleryList is cleared and refilled in place, so the adapter built over it sees
 * each new load. clicked blocks repeat taps until the fragment resumes.
 */
package com.example.gallery.ui;

import android.media.ExifInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.gallery.R;
import com.example.gallery.adapter.CustomImageSelectAdapter;
import com.example.gallery.baseclass.BaseActivity;
import com.example.gallery.model.FileImage;
import com.example.gallery.utility.ICallBack;
import com.example.gallery.utility.SaveSerializableFile;
import com.example.gallery.utility.SharedPrefUtils;
import com.example.gallery.utility.Utils;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class PrivateGalleryFragment extends Fragment {

    /**
     * Set by the first tap and cleared in onResume, so a burst of taps opens only one viewer.
     */
    private boolean clicked;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.progressBar) AVLoadingIndicatorView progressBar;
    @BindView(R.id.txtEmpty) TextView txtEmpty;

    private Utils utils;
    private ArrayList<FileImage> galleryList;
    private CustomImageSelectAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils = Utils.getInstance();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((AppCompatActivity)getActivity()).getSupportActionBar().show();
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity)getActivity()).showMenuForgetPassword(false);
        ((BaseActivity)getActivity()).showMenuPrivacyPolicy(false);
        View v = inflater.inflate(R.layout.frag_photos, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // Items may move between columns to close gaps left by items of uneven height.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        progressBar.setVisibility(View.VISIBLE);
        // File listing and EXIF reads run off the main thread, and the progress indicator stays
        // until updateUi hides it.
        new Thread(fetchFiles).start();
    }

    private Runnable fetchFiles = new Runnable() {
        @Override
        public void run() {
            File file = new File(SharedPrefUtils.getInstance().getSaveDirectoryPath(getActivity()));
            File[] fileArray = file.listFiles();
            // The list is reused rather than replaced, keeping the adapter's reference to it
            // valid.
            if(galleryList==null) {
                galleryList = new ArrayList<>();
            }else {
                galleryList.clear();
            }
            // listFiles() returns null when the directory does not exist yet
            for(int i=0; i<(fileArray==null ? 0 : fileArray.length); i++) {
                File f = fileArray[i];
                String path = f.getPath();
                // The file at SaveSerializableFile's path is not listed as a photo.
                if(SaveSerializableFile.getInstance().getFilePath(getActivity()).equals(path)) continue;
                long date = f.lastModified();
                long size = f.length();
                // The name is the text after the last separator, so a path such as "/dir/pic.jpg"
                // gives "pic.jpg".
                String name = path.substring(path.lastIndexOf(File.separator)+1);
                // A width and height of 1 stand whenever a tag is missing or reading EXIF throws.
                int originalWidth = 1, originalHeight = 1;
                ExifInterface exif;
                try {
                    exif = new ExifInterface(path);
                    originalWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1);
                    originalHeight = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // i is the position in the raw listing, so a skipped file leaves a gap in these
                // numbers.
                FileImage fileImage = new FileImage(FileImage.TYPE_PHOTO, i, name, date, path, ".PhotoGalleryPrivate", 0, size, originalWidth, originalHeight, 0);
                galleryList.add(fileImage);
            }
            // Sorted newest first by createdDate.
            Collections.sort(galleryList, new DateComparator());
            // If the fragment detached during loading there is no activity, so the UI update is
            // skipped.
            if(getActivity()!=null) getActivity().runOnUiThread(updateUi);
        }
    };

    private Runnable updateUi = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(View.GONE);
            setAdapter();
        }
    };

    private void setAdapter() {
        // A null or empty list shows the empty message instead of the grid.
        if(galleryList != null && galleryList.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter is created once over galleryList; later loads only notify it of the
            // changed contents.
            if(adapter==null) adapter = new CustomImageSelectAdapter(getActivity(), galleryList, itemClick, false);
            if(recyclerView.getAdapter()==null) {
                recyclerView.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
        }else {
            txtEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private ICallBack itemClick = new ICallBack() {
        @Override
        public void onComplete(Object object) {
            if(!clicked) {
                clicked = true;
                FileImage picture = (FileImage) object;
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromPrivateGallery", true);
                // The index comes from matching paths, not from the position argument the adapter
                // could supply.
                bundle.putInt("pos", getPos(picture));
                bundle.putParcelableArrayList("list", galleryList);
                ((BaseActivity) getActivity()).replaceFragment(PhotoViewFragment.class.getName(),
                        PrivateGalleryFragment.class.getName(), bundle);
            }
        }
    };

    private int getPos(FileImage picture) {
        for(int i=0; i<galleryList.size(); i++) {
            if(galleryList.get(i).path.equals(picture.path)) return i;
        }
        // A picture whose path is not found opens at index 0.
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        clicked = false;
    }

    private class DateComparator implements Comparator<FileImage> {
        @Override
        public int compare(FileImage lhs, FileImage rhs) {
            long diff = lhs.createdDate - rhs.createdDate;
            // Only the sign of the difference is used: lhs at 2000 and rhs at 1000 gives diff
            // 1000, so -1 and the newer lhs sorts first.
            return diff > 0 ? -1 : (diff < 0 ? 1 : 0);
        }
    }
}
