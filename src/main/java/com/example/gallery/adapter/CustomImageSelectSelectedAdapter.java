/*
 * Shows the list it was given as a row of square thumbnails and reports taps through callBack.
 * Each row's width is copied from the parent's layout height when the row is created. Glide then
 * loads the item's path into it with a black placeholder. The click listener is set once per
 * holder and looks up the item by the holder's position at click time. The list is the caller's
 * own object, so any change to it must be followed by the matching notify call on this adapter.
 */
package com.example.gallery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.gallery.R;
import com.example.gallery.model.FileImage;
import com.example.gallery.utility.ICallBack;

import java.util.ArrayList;

/**
 * The horizontal strip of chosen pictures. A tap hands the picture to callBack, which drops it
 * from the selection.
 */
public class CustomImageSelectSelectedAdapter extends RecyclerView.Adapter<CustomImageSelectSelectedAdapter.ViewHolder> {

    /**
     * Held by reference, not copied: additions and removals the caller makes to this list show up
     * here.
     */
    public ArrayList<FileImage> fileInMemories;
    private Context mContext;
    private ICallBack callBack;

    public CustomImageSelectSelectedAdapter(Context context, ArrayList<FileImage> fileInMemories, ICallBack callBack) {
        this.mContext = context;
        this.fileInMemories = fileInMemories;
        this.callBack = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching still gives the row layout params, which the
        // width change below relies on. The parent's height must be a fixed size, since
        // match_parent or wrap_content would be copied over as the width's mode.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image_selected, parent, false);
        // Square thumbnails as tall as the strip.
        view.getLayoutParams().width = parent.getLayoutParams().height;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FileImage fileInMemory = fileInMemories.get(position);
        Glide.with(mContext)
                .load(fileInMemory.path)
                .placeholder(R.color.black)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return fileInMemories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            // The row layout's root must itself be the ImageView, or this cast fails.
            imageView = (ImageView) itemView;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read on each click rather than stored at bind time, so after
                    // a removal shifts the rows the tap still hands over the item now shown in
                    // that row.
                    callBack.onComplete(fileInMemories.get(getAdapterPosition()));
                }
            });
        }
    }
}
