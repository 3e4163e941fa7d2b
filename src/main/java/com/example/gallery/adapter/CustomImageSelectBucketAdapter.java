/*
 * RecyclerView adapter for a two-column grid of album folders. Each cell shows a Glide-loaded
 * preview, the folder name and its item count in brackets. The folder is stored as the frame's tag
 * and handed to callBack when the frame is clicked. Cells slide in from the left the first time
 * their position is reached.
 */
package com.example.gallery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.gallery.R;
import com.example.gallery.model.GalleryBucket;
import com.example.gallery.utility.ICallBack;
import com.example.gallery.utility.Utils;

import java.util.ArrayList;

public class CustomImageSelectBucketAdapter extends RecyclerView.Adapter<CustomImageSelectBucketAdapter.ViewHolder> {

    /**
     * Assigned from the constructor argument as is; the item count reads it directly.
     */
    public ArrayList<GalleryBucket> galleryBuckets;
    protected Context mContext;
    protected ICallBack callBack;
    protected int size;
    /**
     * Highest position that has played the slide-in so far.
     */
    private int lastPosition = -1;
    private Utils utils;
    private int paddind;

    public CustomImageSelectBucketAdapter(Context context, ArrayList<GalleryBucket> galleryBuckets, ICallBack callBack) {
        this.mContext = context;
        this.callBack = callBack;

        utils = Utils.getInstance();

        DisplayMetrics displayMetrics = utils.getDisplayMatrics(context);

        paddind = utils.dipToPixels(mContext, 0);

        // Each cell is half the screen width less padding on both sides. On a 1080 px screen with
        // 8 px padding this is 540 - 16 = 524 px.
        size = displayMetrics.widthPixels / 2;
        size -= paddind * 2;

        this.galleryBuckets = galleryBuckets;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.row_image_select, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        GalleryBucket galleryBucket = galleryBuckets.get(position);

        animate(holder, position);

        Glide.with(mContext)
                .load(galleryBucket.previewPath)
                .placeholder(R.color.black)
                .into(holder.imageView);

        holder.textView.setText(galleryBucket.folderName);
        // Shows, for example, " (12)" after the name for a folder of 12 items.
        holder.textCount.setText(" (" + galleryBucket.countItem + ")");
        // The click listener reads this tag back, so it must be set again on each bind because
        // holders are reused.
        holder.frame.setTag(galleryBucket);

    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Stops a running slide-in so reused views do not appear mid-animation.
        holder.clearAnimation();
    }

    private void animate(RecyclerView.ViewHolder holder, int position) {

        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }

        // Position 1 ends the first row of two (0 for a single bucket). Binding it resets
        // lastPosition, so after scrolling back to the top, later rows slide in again.
        int initialPos = 0;
        if (galleryBuckets.size() > 1) {
            initialPos = 1;
        }

        if (position == initialPos) {
            lastPosition = position;
        }

    }

    @Override
    public int getItemCount() {
        return galleryBuckets.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private View itemView;

        private View viewAlpha;
        private View frame;
        private View rippleView;
        private LinearLayout nameCont;
        private ImageView imageView;
        private TextView textCount;
        private TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            this.frame = this.itemView.findViewById(R.id.frame);
            this.imageView = this.itemView.findViewById(R.id.image_view_image_select);
            this.viewAlpha = itemView.findViewById(R.id.view_alpha);
            this.rippleView = itemView.findViewById(R.id.rippleView);
            this.nameCont = itemView.findViewById(R.id.nameCont);
            this.textView = itemView.findViewById(R.id.text);
            this.textCount = itemView.findViewById(R.id.textCount);

            this.frame.getLayoutParams().height = size;
            this.frame.getLayoutParams().width = size;

            // The ripple view covers the cell plus its padding on each side, which adds back to
            // half the screen width.
            this.rippleView.getLayoutParams().height = size + (paddind * 2);
            this.rippleView.getLayoutParams().width = size + (paddind * 2);

            // The same row layout serves the plain image grid; here the name container is forced
            // visible.
            this.nameCont.setVisibility(View.VISIBLE);

            this.frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBack != null) {
                        GalleryBucket galleryBucket = (GalleryBucket) view.getTag();
                        callBack.onComplete(galleryBucket);
                    }
                }
            });
        }

        void clearAnimation() {
            this.itemView.clearAnimation();
        }

    }

}
