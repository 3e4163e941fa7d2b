// Stand-in for FlexibleAdapter's FastScroller (not served for the support library): drag handle plus text bubble scrolling a RecyclerView.
package eu.davidea.fastscroller;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FastScroller extends LinearLayout {

    public interface OnScrollStateChangeListener { void onFastScrollerStateChange(boolean scrolling); }
    public interface BubbleTextCreator { String onCreateBubbleText(int position); }

    protected TextView bubble;
    protected View handle;
    protected RecyclerView recyclerView;
    protected BubbleTextCreator bubbleTextCreator;
    private final List<OnScrollStateChangeListener> listeners = new ArrayList<>();
    private boolean dragging;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (dragging) return;
            int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
            float p = range > 0 ? Math.min(1f, rv.computeVerticalScrollOffset() / (float) range) : 0f;
            handle.setTranslationY(p * Math.max(0, getHeight() - handle.getHeight()));
        }
    };

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.END | Gravity.TOP);
        float density = getResources().getDisplayMetrics().density;
        int pad = Math.round(8 * density);
        bubble = new TextView(context);
        bubble.setBackgroundColor(0xFF424242);
        bubble.setTextColor(Color.WHITE);
        bubble.setPadding(pad, pad, pad, pad);
        bubble.setVisibility(GONE);
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        handle = new View(context);
        handle.setBackgroundColor(0xFF9E9E9E);
        addView(handle, new LayoutParams(pad, Math.round(48 * density)));
    }

    public void setRecyclerView(RecyclerView rv) {
        if (recyclerView != null) recyclerView.removeOnScrollListener(scrollListener);
        recyclerView = rv;
        if (rv != null) rv.addOnScrollListener(scrollListener);
    }

    public void setBubbleTextCreator(BubbleTextCreator creator) { bubbleTextCreator = creator; }
    public void addOnScrollStateChangeListener(OnScrollStateChangeListener listener) { listeners.add(listener); }

    private void setDragging(boolean drag) {
        dragging = drag;
        bubble.setVisibility(drag ? VISIBLE : GONE);
        for (OnScrollStateChangeListener listener : listeners) {
            listener.onFastScrollerStateChange(drag);
        }
    }

    /** DOWN starts a drag, DOWN and MOVE scroll to the touched proportion, UP and CANCEL end it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // This stub starts a drag on any touch inside the view, while the library returns
            // false for a down event left of the handle, so touches beside the handle pass
            // through.
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                setDragging(true);
                moveTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setDragging(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float y) {
        int height = getHeight();
        float p = height > 0 ? Math.max(0f, Math.min(1f, y / height)) : 0f;
        float handleY = Math.max(0f, Math.min(y, height - handle.getHeight()));
        handle.setTranslationY(handleY);
        bubble.setTranslationY(Math.max(0f, Math.min(handleY, height - bubble.getHeight())));
        if (recyclerView == null || recyclerView.getAdapter() == null) return;
        int count = recyclerView.getAdapter().getItemCount();
        if (count == 0) return;
        int position = Math.round(p * (count - 1));
        recyclerView.scrollToPosition(position);
        if (bubbleTextCreator != null) bubble.setText(bubbleTextCreator.onCreateBubbleText(position));
    }
}
