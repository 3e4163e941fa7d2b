// Stand-in for FlexibleAdapter's FlexibleAdapter (not served for the support library): IFlexible items, each section header shown before its items.
package eu.davidea.flexibleadapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.davidea.fastscroller.FastScroller;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps its own list of the given items. When headers are shown, it inserts each sectionable
 * item's header before that item wherever the header differs from the previous item's, and serves
 * the resulting list to the RecyclerView. Unlike the library, this stub has no selection,
 * filtering, dragging, swiping, sticky headers or scrollable headers, and it ignores the listeners
 * argument and the animate flag of updateDataSet.
 */
public class FlexibleAdapter<T extends IFlexible> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FastScroller.BubbleTextCreator {

    protected Handler mHandler = new Handler(Looper.getMainLooper(), new HandlerCallback());

    private final List<T> mItems = new ArrayList<>();
    private final List<T> mShown = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private boolean mHeadersShown, mHandleDrag, mAnimateOnScroll;
    private int mLastAnimated = -1;

    /** Copies items; listeners are not used by this stand-in. */
    public FlexibleAdapter(List<T> items, Object listeners, boolean stableIds) {
        if (items != null) mItems.addAll(items);
        setHasStableIds(stableIds);
        rebuild();
    }

    /** This stand-in sends no messages of its own, so none is handled here. */
    public class HandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) { return false; }
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        mShown.clear();
        IHeader previous = null;
        for (T item : mItems) {
            IHeader header = mHeadersShown && item instanceof ISectionable ? ((ISectionable) item).getHeader() : null;
            if (header != null && !header.equals(previous)) mShown.add((T) header);
            previous = header;
            mShown.add(item);
        }
    }

    public void updateDataSet(List<T> items, boolean animate) {
        mItems.clear();
        if (items != null) mItems.addAll(items);
        rebuild();
        notifyDataSetChanged();
    }

    public List<T> getCurrentItems() { return mShown; }
    /**
     * Always empty in this stub, unlike the library, where scrollable headers and footers can be
     * added and are returned here.
     */
    public List<T> getScrollableHeaders() { return Collections.emptyList(); }
    public List<T> getScrollableFooters() { return Collections.emptyList(); }
    public boolean isHeader(IFlexible item) { return item instanceof IHeader; }
    public boolean isEmpty() { return getItemCount() == 0; }
    @Override
    public int getItemCount() { return mShown.size(); }
    @Override
    public long getItemId(int position) { return mShown.get(position).hashCode(); }
    @Override
    public int getItemViewType(int position) { return mShown.get(position).getLayoutRes(); }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        for (T item : mShown) {
            if (item.getLayoutRes() == viewType) return item.createViewHolder(view, this);
        }
        throw new IllegalStateException("No item has layout " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<Object>());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        mShown.get(position).bindViewHolder(this, holder, position, payloads);
        if (mAnimateOnScroll && holder instanceof FlexibleViewHolder && position > mLastAnimated) {
            mLastAnimated = position;
            List<Animator> animators = new ArrayList<>();
            ((FlexibleViewHolder) holder).scrollAnimators(animators, position, true);
            if (!animators.isEmpty()) {
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animators);
                set.start();
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() { return mRecyclerView; }
    // No selection in this stand-in.
    public boolean isSelected(int position) { return false; }
    public boolean isHandleDragEnabled() { return mHandleDrag; }

    public void setFastScroller(FastScroller fastScroller) {
        fastScroller.setRecyclerView(getRecyclerView());
        fastScroller.setBubbleTextCreator(this);
    }

    @Override
    public String onCreateBubbleText(int position) { return ""; }

    public FlexibleAdapter<T> setAnimationOnScrolling(boolean enabled) {
        mAnimateOnScroll = enabled;
        return this;
    }

    public FlexibleAdapter<T> setHandleDragEnabled(boolean enabled) {
        mHandleDrag = enabled;
        return this;
    }

    /** Shows or hides the headers of sectionable items, then refreshes the list. */
    public FlexibleAdapter<T> setDisplayHeadersAtStartUp(boolean displayHeaders) {
        mHeadersShown = displayHeaders;
        rebuild();
        notifyDataSetChanged();
        return this;
    }

    // The flags below drive features this stand-in does not have.
    public FlexibleAdapter<T> setNotifyMoveOfFilteredItems(boolean notify) { return this; }
    public FlexibleAdapter<T> setLongPressDragEnabled(boolean enabled) { return this; }
    public FlexibleAdapter<T> setSwipeEnabled(boolean enabled) { return this; }
    public FlexibleAdapter<T> setStickyHeaderElevation(int elevation) { return this; }
    public FlexibleAdapter<T> setUnlinkAllItemsOnRemoveHeaders(boolean unlink) { return this; }
    public FlexibleAdapter<T> setStickyHeaders(boolean sticky) { return this; }
}
