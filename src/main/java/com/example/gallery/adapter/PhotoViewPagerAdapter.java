/*
 * ViewPager adapter that shows one full-size FileImage per page. It inflates a page view for each
 * position, loads the picture with Glide and attaches the shared click listener to the image.
 * Pages are the views themselves, so isViewFromObject compares by identity and destroyItem removes
 * the view.
 */
package com.example.gallery.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.gallery.R;
import com.example.gallery.model.FileImage;

import java.util.ArrayList;

public class PhotoViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<FileImage> photos;
    private View.OnClickListener onClick;

    public PhotoViewPagerAdapter(Context context, ArrayList<FileImage> photos, View.OnClickListener onClick) {
        this.mContext = context;
        this.photos = photos;
        this.onClick = onClick;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        //init view
        View itemView = mLayoutInflater.inflate(R.layout.row_photo_view, container, false);

        //init item
        ImageView imageView = ButterKnife.findById(itemView, R.id.imageView);
        //load images
        FileImage fileImage = photos.get(position);
        // Images with a side of 4096 or more load scaled down. The largest step from 0.9 down by
        // 0.1 that brings the longest side under 4096 is used, and the multiplier stays 1.0 if no step
        // qualifies. Example: 6000 px gives about 0.6, i.e. 3600 px.
        if (fileImage.width >= 4096 || fileImage.height >= 4096) {
            float sizeMultiplier = 1.0f;
            float longestSide = Math.max(fileImage.width, fileImage.height);
            // f steps 0.9, 0.8 and so on, stopping at the first product below 4096. For example,
            // 8000 px fails from 0.9 down to 0.6 and takes about 0.5, giving about 4000 px.
            for (float f = 0.9f; f > 0.0f; f -= 0.1f) {
                if ((longestSide * f) < 4096) {
                    sizeMultiplier = f;
                    break;
                }
            }
            Glide.with(mContext)
                    .load(fileImage.path)
                    .placeholder(R.color.black)
                    .sizeMultiplier(sizeMultiplier)
                    .into(imageView);
        } else {
            Glide.with(mContext)
                    .load(fileImage.path)
                    .placeholder(R.color.black)
                    .into(imageView);
        }
        //add view to container
        container.addView(itemView);
        // The listener goes on the image view, not the page root.
        imageView.setOnClickListener(onClick);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the page view returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged rebuild all pages, so
        // changes to photos, including removals, show instead of stale pages.
        return PagerAdapter.POSITION_NONE;
    }
}
