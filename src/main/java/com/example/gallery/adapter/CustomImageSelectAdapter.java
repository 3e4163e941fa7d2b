/*
 * RecyclerView adapter for a three-column grid of images from fileInMemories. Glide loads each
 * image into a cell a third of the screen wide, whose height follows the image's aspect ratio.
 * Each cell's frame carries its FileImage as a tag, which the click listener reads back. In
 * multi-select mode a click toggles the image's isSelected flag, its overlay and its place in
 * paths, and refuses new picks at the activity's limit. In every mode the clicked image goes to
 * callBack. New rows slide in from the left unless stopAnimation is set.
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

import com.bumptech.glide.Glide;
import com.example.gallery.R;
import com.example.gallery.model.FileImage;
import com.example.gallery.ui.GalleryActivity;
import com.example.gallery.utility.ICallBack;
import com.example.gallery.utility.Utils;

import java.util.ArrayList;

public class CustomImageSelectAdapter extends RecyclerView.Adapter<CustomImageSelectAdapter.ViewHolder> {

    /**
     * Assigned from the constructor argument as is; item count and binding read it directly.
     */
    public ArrayList<FileImage> fileInMemories;
    /**
     * Selected images in click order; stays null until the first multi-select click that gets past
     * the limit check.
     */
    public ArrayList<FileImage> paths;
    public boolean stopAnimation;
    protected Context mContext;
    protected ICallBack callBack;
    protected int size;

    /**
     * Highest position animated so far, so scrolling back up does not replay the slide-in.
     */
    private int lastPosition = -1;
    private Utils utils;
    private boolean isMultiSelect;
    private int paddind;

    public CustomImageSelectAdapter(Context context, ArrayList<FileImage> fileInMemories, ICallBack callBack, boolean isMultiSelect) {
        this.mContext = context;
        this.callBack = callBack;
        this.isMultiSelect = isMultiSelect;

        utils = Utils.getInstance();

        DisplayMetrics displayMetrics = utils.getDisplayMatrics(context);

        paddind = utils.dipToPixels(mContext, 0);

        // Cell width: a 1080 px wide screen gives 360 px.
        size = displayMetrics.widthPixels / 3;

        this.fileInMemories = fileInMemories;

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

        FileImage fileInMemory = fileInMemories.get(position);

        int width = fileInMemory.width;
        int height = fileInMemory.height;

        // When utils.isExif is true for the path, the stored width and height are swapped before
        // the ratio is worked out.
        if (utils.isExif(fileInMemory.path)) {
            width = fileInMemory.height;
            height = fileInMemory.width;
        }
        // A width of 0 gives the square cell height set in the ViewHolder.
        if (width != 0) {
            // Height is size divided by width/height. A 4000x3000 image in a 360 px cell gives a
            // ratio of 1.33 and a height of 270 px.
            float ratio = (float) width / height;

            holder.frame.getLayoutParams().height = (int) (size / ratio);
        } else {
            holder.frame.getLayoutParams().height = size;
        }
        // Setting the same params object again makes the frame request a new layout with the
        // changed height.
        holder.frame.setLayoutParams(holder.frame.getLayoutParams());

        if (!stopAnimation) {
            animate(holder, position);
        }

        // Glide decodes at the frame's computed size, so the bitmap matches the cell rather than
        // the full image.
        Glide.with(mContext)
                .load(fileInMemory.path)
                .override(holder.frame.getLayoutParams().width, holder.frame.getLayoutParams().height)
                .placeholder(R.color.black)
                .into(holder.imageView);

        holder.frame.setTag(fileInMemory);

        // Run on every bind because holders are reused; otherwise a recycled cell would keep the
        // previous image's selection overlay.
        setVisibility(fileInMemory, holder.viewAlpha);

    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Stops a running slide-in so a recycled view does not come back mid-animation.
        holder.clearAnimation();
    }

    private void animate(RecyclerView.ViewHolder holder, int position) {

        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }

        // Position 2 ends the first row (0 for lists of two or fewer). Binding it resets
        // lastPosition to that value, so after scrolling back to the top, later rows slide in
        // again.
        int initialPos = 0;
        if (fileInMemories.size() > 2) {
            initialPos = 2;
        }

        if (position == initialPos) {
            lastPosition = position;
        }

    }

    @Override
    public int getItemCount() {
        return fileInMemories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private View itemView;

        private View viewAlpha;
        private View frame;
        private ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            this.frame = this.itemView.findViewById(R.id.frame);
            this.imageView = this.itemView.findViewById(R.id.image_view_image_select);
            this.viewAlpha = itemView.findViewById(R.id.view_alpha);

            this.frame.getLayoutParams().height = size;
            this.frame.getLayoutParams().width = size;

            this.frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBack != null) {
                        FileImage fileInMemory = (FileImage) view.getTag();
                        if (isMultiSelect) {

                            // mContext must be a GalleryActivity here. A new pick is refused once
                            // paths holds maxSelectionPhotos, but deselecting is still allowed.
                            if (paths != null && paths.size() == ((GalleryActivity) mContext).maxSelectionPhotos && !fileInMemory.isSelected) {
                                utils.showSnakeBar(frame, String.format(mContext.getString(R.string.you_cannot_select_more_than_this), ((GalleryActivity) mContext).maxSelectionPhotos));
                            } else {

                                if (fileInMemory.isSelected) {
                                    fileInMemory.isSelected = false;
                                } else {
                                    fileInMemory.isSelected = true;
                                }
                                setVisibility(fileInMemory, viewAlpha);

                                if (paths == null) {
                                    paths = new ArrayList<>();
                                }

                                if (fileInMemory.isSelected) {
                                    paths.add(fileInMemory);
                                } else {
                                    paths.remove(fileInMemory);
                                }
                            }
                        }
                        // Called in every mode, even after a refused pick, with the image in its
                        // current selection state.
                        callBack.onComplete(fileInMemory);

                    }
                }
            });
        }

        void clearAnimation() {
            itemView.clearAnimation();
        }

    }

    private void setVisibility(FileImage fileInMemory, View viewAlpha) {
        if (fileInMemory.isSelected) {
            viewAlpha.setVisibility(View.VISIBLE);
        } else {
            viewAlpha.setVisibility(View.INVISIBLE);
        }
    }

}
