/*
 * Wraps a FileImage as a FlexibleAdapter list item that can carry a section header, be dragged and
 * swiped, and match a search filter. On each bind it sizes the picture cell from the image's width
 * and height, measured against a cell one third of the screen wide. It then loads the file path
 * into that cell with Glide and shows the selection overlay from the image's isSelected flag. The
 * nested view holder forwards clicks to CustomImageSelectAdapter1 and picks the slide-in direction
 * for scroll animation.
 */
package com.example.gallery.model;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.gallery.R;
import com.example.gallery.adapter.AbstractItem;
import com.example.gallery.adapter.CustomImageSelectAdapter1;
import com.example.gallery.adapter.HeaderItem;
import com.example.gallery.utility.Utils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.flexibleadapter.utils.DrawableUtils;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.io.Serializable;
import java.util.List;

public class FileImageWithHeader extends AbstractItem<FileImageWithHeader.SimpleViewHolder>
        implements ISectionable<FileImageWithHeader.SimpleViewHolder, HeaderItem>, IFilterable, Serializable {
    /**
     * The section this item belongs to; it may be null, and getSubtitle then leaves out the header
     * part.
     */
    private HeaderItem header;
    public FileImage fileImage;

    public FileImageWithHeader(String id, HeaderItem header, FileImage fileImage) {
        super(id);
        setDraggable(true);
        setSwipeable(true);
        this.header = header;
        this.fileImage=fileImage;

    }

    @Override
    public String getSubtitle() {
        // Joins the parts with " - "; for example, id I5 under header H1 with 2 updates gives "I5
        // - H1 - u2", and with no header and no updates just "I5".
        return getId() +
                ((getHeader() != null) ? " - " + getHeader().getId() : "") +
                ((getUpdates() > 0) ? " - u" + getUpdates() : "");
    }

    @Override
    public HeaderItem getHeader() {
        return header;
    }

    @Override
    public void setHeader(HeaderItem header) {
        this.header = header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_image_select;
    }

    @Override
    public SimpleViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new SimpleViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, SimpleViewHolder holder, int position, List payloads) {
        Context context = holder.itemView.getContext();

        // An empty payload list means a full bind rather than a partial update, so the background
        // is rebuilt only then.
        if (payloads.size() == 0) {

            // Set a selectable background on a full bind
            Drawable selectableBackground = DrawableUtils.getSelectableBackgroundCompat(Color.WHITE,
                    Color.parseColor("#dddddd"), DrawableUtils.getColorControlHighlight(context));
            DrawableUtils.setBackgroundCompat(holder.itemView, selectableBackground);

        }

        // Every bind resizes the cell and loads the picture, search text or not, since a holder
        // may have shown another item before.
        int width = fileImage.width;
        int height = fileImage.height;
        // When Utils.isExif reports true for this path, the stored width and height are swapped
        // before the ratio is taken.
        if (Utils.getInstance().isExif(fileImage.path)) {
            width = fileImage.height;
            height = fileImage.width;
        }
        // A width of 0 means the size is unknown, so the cell is square, as the holder made it.
        // For example, a frame 360 wide showing 1920x1080 gets a height of 360 / 1.777 = 202.
        if (width != 0) {
            float aspRatio = ((float) width) / height;
            holder.frame.getLayoutParams().height = (int) (holder.frame.getLayoutParams().width / aspRatio);
        } else {
            holder.frame.getLayoutParams().height = holder.size;
        }
        // Setting the mutated params back makes the view request a new layout with the changed
        // height.
        holder.frame.setLayoutParams(holder.frame.getLayoutParams());


        // override asks Glide for a bitmap matching the cell just computed, and the black
        // placeholder fills the cell until it loads.
        Glide.with(context).load(fileImage.path).override(holder.frame.getLayoutParams().width, holder.frame.getLayoutParams().height).placeholder(R.color.black).into(holder.imageView);
        // The selection overlay shows while the picture is selected, as in the album grid.
        holder.viewAlpha.setVisibility(fileImage.isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The constraint must already be lower case, because only the title and subtitle are lowered
     * and trimmed before contains runs.
     */
    @Override
    public boolean filter(String constraintLowerCase) {
        return (getTitle() != null && getTitle().toLowerCase().trim().contains(constraintLowerCase))
                || (getSubtitle() != null && getSubtitle().toLowerCase().trim().contains(constraintLowerCase));
    }


    /**
     * Provide a reference to the views for each data item
     * <p> Complex data labels maybe need more than one view per item, and
     * you provide access to all the views for a data item in a view holder.
     */
    static final class SimpleViewHolder extends FlexibleViewHolder {
        private ImageView imageView;
        private View frame, viewAlpha;
        /**
         * Cell side in pixels, one third of the screen width: 360 on a 1080-pixel screen.
         * bindViewHolder falls back to it when the image width is 0.
         */
        protected int size;

        Context mContext;

        SimpleViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            mContext = view.getContext();

            frame = view.findViewById(R.id.frame);
            imageView = view.findViewById(R.id.image_view_image_select);
            viewAlpha = view.findViewById(R.id.view_alpha);

            DisplayMetrics displayMetrics = Utils.getInstance().getDisplayMatrics(mContext);
            size = displayMetrics.widthPixels / 3;

            // The frame starts square. bindViewHolder later changes only its height, so its width
            // stays at size.
            frame.getLayoutParams().height = size;
            frame.getLayoutParams().width = size;

        }

        @Override
        protected void setDragHandleView(@NonNull View dragView) {
            // When handle dragging is off, the handle is hidden and never registered with the
            // superclass.
            if (mAdapter.isHandleDragEnabled()) {
                dragView.setVisibility(View.VISIBLE);
                super.setDragHandleView(dragView);
            } else {
                dragView.setVisibility(View.GONE);
            }
        }

        /**
         * Passes the clicked position to CustomImageSelectAdapter1 before the default click
         * handling runs. The cast fails if this holder is bound by any other adapter type.
         */
        @Override
        public void onClick(View view) {
            ((CustomImageSelectAdapter1) mAdapter).onClick(getAdapterPosition());

            super.onClick(view);
        }

        @Override
        public boolean onLongClick(View view) {
            return super.onLongClick(view);
        }

        @Override
        public void toggleActivation() {
            super.toggleActivation();
        }

        /**
         * Lifts an activated item by 4 dp, converted to pixels for the current display.
         */
        @Override
        public float getActivationElevation() {
            return Utils.getInstance().dpToPx(itemView.getContext(), 4f);
        }

        /**
         * Returning false keeps a swipe from activating the view.
         */
        @Override
        protected boolean shouldActivateViewWhileSwiping() {
            return false;
        }

        /**
         * Returning false keeps clicks in action mode from adding the item to the selection.
         */
        @Override
        protected boolean shouldAddSelectionInActionMode() {
            return false;
        }

        @Override
        public void scrollAnimators(@NonNull List<Animator> animators, int position, boolean isForward) {
            // In a grid, odd positions slide in from the right and even ones from the left. In a
            // linear list, selected rows come from the right and the others from the left, all
            // with the same 0.5 factor.
            if ((mAdapter.getRecyclerView().getLayoutManager() instanceof GridLayoutManager)
                    || (mAdapter.getRecyclerView().getLayoutManager() instanceof StaggeredGridLayoutManager)) {
                // Define CUSTOM Animators for GRID layout
                if (position % 2 != 0) {
                    AnimatorHelper.slideInFromRightAnimator(animators, itemView, mAdapter.getRecyclerView(), 0.5f);
                } else {
                    AnimatorHelper.slideInFromLeftAnimator(animators, itemView, mAdapter.getRecyclerView(), 0.5f);
                }
            } else {
                // Define CUSTOM Animators for LINEAR layout
                if (mAdapter.isSelected(position)) {
                    AnimatorHelper.slideInFromRightAnimator(animators, itemView, mAdapter.getRecyclerView(), 0.5f);
                } else {
                    AnimatorHelper.slideInFromLeftAnimator(animators, itemView, mAdapter.getRecyclerView(), 0.5f);
                }
            }
        }

        /**
         * Read after a release to tell a swipe from a drag; each release overwrites it.
         */
        public boolean swiped = false;

        // Remembers whether the item was released while being swiped
        @Override
        public void onItemReleased(int position) {
            // Captured before the superclass handles the release; any other action state, such as
            // a drag, sets it back to false.
            swiped = mActionState == ItemTouchHelper.ACTION_STATE_SWIPE;
            super.onItemReleased(position);
        }
    }
}
