package com.brivanix.wificlient.widget;

/**
 * An adapter whose items can be dragged to another place.
 */
public interface DragSortAdapter {
    // moves the item at from to the place to
    void reorderItems(int from, int to);

    // hides the item being dragged; -1 hides none
    void setHideItem(int position);
}
