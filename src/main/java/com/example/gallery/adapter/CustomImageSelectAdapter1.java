/*
 * FlexibleAdapter version of the image picker, whose list mixes HeaderItem rows and
 * FileImageWithHeader image rows. It supplies fast-scroll bubble text from header ids or image
 * dates. Its onClick skips headers and otherwise applies the same selection limit and paths list
 * as the plain grid adapter, then passes the item to callBack. A handler callback on the main
 * looper narrows which internal messages count as handled.
 */
package com.example.gallery.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.gallery.R;
import com.example.gallery.model.FileImage;
import com.example.gallery.model.FileImageWithHeader;
import com.example.gallery.ui.GalleryActivity;
import com.example.gallery.utility.ICallBack;
import com.example.gallery.utility.Utils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.List;

public class CustomImageSelectAdapter1 extends FlexibleAdapter<AbstractFlexibleItem> {

    public List<AbstractFlexibleItem> fileInMemories;
    public ArrayList<FileImage> paths;
    public boolean stopAnimation;
    protected Context mContext;
    protected ICallBack callBack;
    protected int size;

    private int lastPosition = -1;
    private Utils utils;
    private boolean isMultiSelect;
    private int paddind;

    public CustomImageSelectAdapter1(Context context, List<AbstractFlexibleItem> fileInMemories, ICallBack callBack, boolean isMultiSelect) {
        // callBack is registered as the adapter's listener, and true is the library's stable-ids
        // flag.
        super(fileInMemories, callBack, true);
        // Replaces the inherited handler so messages go through MyHandlerCallback on the main
        // thread.
        mHandler = new Handler(Looper.getMainLooper(), new MyHandlerCallback());

        this.callBack = callBack;
        this.mContext = context;
        this.isMultiSelect = isMultiSelect;
        utils = Utils.getInstance();

    }

    @Override
    public void updateDataSet(List<AbstractFlexibleItem> items, boolean animate) {
        super.updateDataSet(items, animate);
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }


    @Override
    public String onCreateBubbleText(int position) {
        String text = "dummy";
        // Rows inside scrollable headers show Top and rows inside scrollable footers show Bottom.
        // Otherwise a header shows its id and an image shows its creation date formatted by
        // Utils.getDate.
        if (position < getScrollableHeaders().size()) {
            //Scrollable Headers
            text = "Top";
        } else if (position >= getItemCount() - getScrollableFooters().size()) {
            //Scrollable Footers
            text = "Bottom";
        } else {
            IFlexible abstractFlexibleItem = getCurrentItems().get(position);
            if (isHeader(abstractFlexibleItem)) {
                HeaderItem headerItem = (HeaderItem) getCurrentItems().get(position);
                text = headerItem.getId();
            } else {
                // Any row that is not a header is taken to be a FileImageWithHeader.
                FileImageWithHeader fileInMemory = (FileImageWithHeader) getCurrentItems().get(position);
                text = Utils.getInstance().getDate(fileInMemory.fileImage.createdDate);
            }
        }
        return text;
    }


    /**
     * Clicks on headers are ignored; only image items reach callBack. In multi-select mode a click
     * toggles the picture in paths as CustomImageSelectAdapter does, refusing a new one at the limit.
     */
    public void onClick(int position) {
        IFlexible abstractFlexibleItem = getCurrentItems().get(position);
        if(isHeader(abstractFlexibleItem)){
            return;
        }
        FileImageWithHeader fileInMemory = (FileImageWithHeader) getCurrentItems().get(position);
        FileImage fileImage = fileInMemory.fileImage;
        if (isMultiSelect) {
            if (paths != null && paths.size() == ((GalleryActivity) mContext).maxSelectionPhotos && !fileImage.isSelected) {
                utils.showSnakeBar(getRecyclerView(), String.format(mContext.getString(R.string.you_cannot_select_more_than_this), ((GalleryActivity) mContext).maxSelectionPhotos));
            } else {
                fileImage.isSelected = !fileImage.isSelected;
                if (paths == null) {
                    paths = new ArrayList<>();
                }
                if (fileImage.isSelected) {
                    paths.add(fileImage);
                } else {
                    paths.remove(fileImage);
                }
                // Rebinds only this row so its new selection state is drawn.
                notifyItemChanged(position);
            }
        }
        // Unlike the plain grid adapter, this passes the wrapper item rather than the FileImage.
        callBack.onComplete(fileInMemory);
    }

    private class MyHandlerCallback extends HandlerCallback {
        @Override
        public boolean handleMessage(Message message) {
            // The base class always handles the message first; the switch only changes the
            // reported result. Codes 10 and 11 report handled, 1, 2, 3 and 8 keep the base result,
            // and any other code reports unhandled.
            boolean handled = super.handleMessage(message);
            switch (message.what) {
                case 1:
                case 2:
                case 3:
                case 8:
                    break;
                case 10:
                case 11:
                    handled = true;
                    break;
                default:
                    handled = false;
                    break;
            }

            return handled;
        }
    }

}
