/*
 * A FlexibleAdapter header item that inflates row_header and puts the title from its base class
 * into the row's text view. In a staggered grid it also makes the row span every column. The id
 * goes straight to the base class constructor.
 */
package com.example.gallery.adapter;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gallery.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * The photos tab's date header, shown above each day's pictures.
 */
public class HeaderItem extends AbstractItem<HeaderItem.HeaderViewHolder> implements IHeader<HeaderItem.HeaderViewHolder> {

    public HeaderItem(String id) {
        super(id);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_header;
    }

    @Override
    public HeaderViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new HeaderViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, HeaderViewHolder holder, int position, List payloads) {
        // Holders are reused across headers, so the text is set again on every bind.
        holder.title.setText(getTitle());
        // In the staggered grid a header takes a whole row.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Under any other layout manager the params are left as they are.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    static final class HeaderViewHolder extends FlexibleViewHolder {
        private TextView title;

        HeaderViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // row_header's root must be a TextView, since the whole view is cast to one.
            title = (TextView) view;
        }
    }
}
