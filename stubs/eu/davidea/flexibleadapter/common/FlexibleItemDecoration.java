// Stand-in for FlexibleAdapter's FlexibleItemDecoration (not served for the support library): per-view-type item offsets in dp.
package eu.davidea.flexibleadapter.common;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IHeader;

/**
 * Converts per-view-type dp offsets into pixels and adds the section gap above each header after
 * position 0. Unlike the library, this stub applies the same offsets whatever the layout manager
 * or span.
 */
public class FlexibleItemDecoration extends RecyclerView.ItemDecoration {

    private final float density;
    private final SparseArray<int[]> offsets = new SparseArray<>();
    private int sectionGap;
    private boolean edge = true;

    public FlexibleItemDecoration(Context context) { density = context.getResources().getDisplayMetrics().density; }

    public FlexibleItemDecoration addItemViewType(int viewType, int left, int top, int right, int bottom) {
        offsets.put(viewType, new int[]{left, top, right, bottom});
        return this;
    }

    public FlexibleItemDecoration withSectionGapOffset(int dp) {
        sectionGap = dp;
        return this;
    }

    /** When false, the first item's top and the last item's bottom offsets are left out. */
    public FlexibleItemDecoration withEdge(boolean withEdge) {
        edge = withEdge;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        if (adapter == null || position == RecyclerView.NO_POSITION) return;
        int[] o = offsets.get(adapter.getItemViewType(position), new int[4]);
        int top = o[1], bottom = o[3];
        if (position > 0 && adapter instanceof FlexibleAdapter
                && ((FlexibleAdapter) adapter).getCurrentItems().get(position) instanceof IHeader) {
            top += sectionGap;
        }
        if (!edge && position == 0) top = 0;
        if (!edge && position == adapter.getItemCount() - 1) bottom = 0;
        outRect.set(px(o[0]), px(top), px(o[2]), px(bottom));
    }

    private int px(int dp) { return Math.round(dp * density); }
}
