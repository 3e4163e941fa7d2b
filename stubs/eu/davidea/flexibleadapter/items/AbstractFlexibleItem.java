// Stand-in for FlexibleAdapter's AbstractFlexibleItem (not served for the support library): base item with draggable/swipeable flags.
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;

public abstract class AbstractFlexibleItem<VH extends RecyclerView.ViewHolder> implements IFlexible<VH> {

    protected boolean mDraggable, mSwipeable;

    public void setDraggable(boolean draggable) { mDraggable = draggable; }
    public void setSwipeable(boolean swipeable) { mSwipeable = swipeable; }
}
