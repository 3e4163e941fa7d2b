// Stand-in for FlexibleAdapter's FlexibleViewHolder (not served for the support library): holder that listens to clicks and reflects selection.
package eu.davidea.viewholders;

import android.animation.Animator;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * Registers for clicks and long clicks but, unlike the library, this stub ignores both, so they
 * neither select nor drag an item.
 */
public class FlexibleViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    protected final FlexibleAdapter mAdapter;
    protected int mActionState = ItemTouchHelper.ACTION_STATE_IDLE;

    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        super(view);
        mAdapter = adapter;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) { }
    @Override
    public boolean onLongClick(View view) { return false; }

    /** Dragging is not supported by this stand-in, so the handle gets no behaviour. */
    protected void setDragHandleView(@NonNull View dragView) { }

    public void toggleActivation() {
        boolean activated = mAdapter.isSelected(getAdapterPosition());
        itemView.setActivated(activated);
        ViewCompat.setElevation(itemView, activated ? getActivationElevation() : 0);
    }

    public float getActivationElevation() { return 0; }
    protected boolean shouldActivateViewWhileSwiping() { return false; }
    protected boolean shouldAddSelectionInActionMode() { return false; }

    public void scrollAnimators(@NonNull List<Animator> animators, int position, boolean isForward) { }
    public void onItemReleased(int position) { mActionState = ItemTouchHelper.ACTION_STATE_IDLE; }
}
