/*
 * Base list item for the flexible adapter, identified by a string id. Equality and hash code use
 * only the id, so two items with the same id count as the same entry whatever their title or
 * subtitle.
 */
package com.example.gallery.adapter;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

public abstract class AbstractItem<VH extends FlexibleViewHolder> extends AbstractFlexibleItem<VH> {

    protected String subtitle = "";
    protected String id;
    protected String title;
    protected int updates;

    public AbstractItem(String id) { this.id = id; }

    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof AbstractItem) {
            AbstractItem inItem = (AbstractItem) inObject;
            // A null id throws here and in hashCode, so ids must be set before items are compared
            // or hashed.
            return this.id.equals(inItem.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    ////////////////
    /// GETTERS ///
    ////////////////

    public String getId() {
        return id;
    }

    /**
     * Be aware! Changing this id, is very like to another existing item.
     *
     * @param id the new ID
     */
    public void setId(String id) {this.id = id;}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getUpdates() {return updates;}

    /**
     * updates only grows; nothing here resets it.
     */
    public void increaseUpdates() {updates++;}

    @Override
    public String toString() {
        return "id=" + id + ", title=" + title;
    }

}
