/*
 * Holds its own list of Interest items and inflates item_interest rows, reusing convertView.
 * refresh is the only way the list changes, and every change redraws.
 */
package com.brivanix.wificlient.interest.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.wificlient.util.ImageLoadHelper;
import com.omniashare.wifishare.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The news rows: title, source and picture.
 */
public class InterestAdapter extends BaseAdapter {
    private final Context context;
    private final List<Interest> items = new ArrayList<>();

    public InterestAdapter(Context context) {
        this.context = context;
    }

    /**
     * replace drops what is shown; otherwise the list is appended.
     */
    public void refresh(List<Interest> list, boolean replace) {
        // Example: 20 shown and 10 given; replace leaves 10, append leaves 30.
        if (replace) {
            items.clear();
        }
        // list must not be null; its elements are copied into items, so later changes to the
        // caller's list do not show.
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Interest getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_interest, parent, false);
        }
        Interest item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_interest_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_interest_source)).setText(item.source);
        // Loaded on every bind so a recycled row shows this item's picture, not the last one's.
        ImageLoadHelper.loadImage(item.imageUrl, (ImageView) convertView.findViewById(R.id.iv_interest_image));
        return convertView;
    }
}
