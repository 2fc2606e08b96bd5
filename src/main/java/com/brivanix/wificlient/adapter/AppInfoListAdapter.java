/*
 * Adapter for a drag-sortable list of apps that keeps its own copy of AppInfo items and builds an
 * icon-and-name view per position. Through DragSortAdapter the drag widget calls setHideItem,
 * which records a position and redraws so getView renders that cell invisible. reorderItems
 * reshuffles the list, and the new order appears on the next redraw.
 */
package com.brivanix.wificlient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.wificlient.bean.AppInfo;
import com.brivanix.wificlient.widget.DragSortAdapter;
import com.omniashare.wifishare.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppInfoListAdapter extends BaseAdapter implements DragSortAdapter {
    Context context;
    List<AppInfo> list;
    private LayoutInflater inflater;
    /**
     * Position drawn invisible, or -1 for none; changed only through setHideItem.
     */
    private int mHidePosition;

    public final class ViewHolder {
        ImageView icon;
        LinearLayout container;
        TextView name;
    }

    public AppInfoListAdapter(Context context) {
        this.list = new ArrayList<>();
        this.mHidePosition = -1;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Copies the elements, so later changes to the caller's list don't reach the adapter. A null
     * list keeps the current items. No redraw is triggered here.
     */
    public void setList(List<AppInfo> list) {
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        AppInfo appinfo = this.list.get(position);
        // A new view is inflated on every call and convertView is never reused, so a cell made
        // INVISIBLE earlier cannot carry that state to another position.
        View viewNew = this.inflater.inflate(R.layout.item_pop_girdview_, null);
        ViewHolder holder = new ViewHolder();
        holder.icon = (ImageView) viewNew.findViewById(R.id.iv_app_icon);
        holder.name = (TextView) viewNew.findViewById(R.id.tv_app_name);
        holder.container = (LinearLayout) viewNew.findViewById(R.id.item_appinfo);
        if (position == this.mHidePosition) {
            viewNew.setVisibility(View.INVISIBLE);
        }
        holder.icon.setImageDrawable(appinfo.getIcon());
        holder.name.setText(appinfo.getName());
        return viewNew;
    }

    @Override
    public void reorderItems(int from, int to) {
        // Moves the item at from to position to by adjacent swaps, shifting the items between them
        // by one. Example: [A,B,C,D], from 0 to 2, swaps to [B,A,C,D] then [B,C,A,D], and set(2,
        // A) changes nothing. When from equals to, only the set runs.
        AppInfo temp = this.list.get(from);
        int tempIndex;
        if (from < to) {
            tempIndex = from;
            while (tempIndex < to) {
                Collections.swap(this.list, tempIndex, tempIndex + 1);
                tempIndex++;
            }
        } else if (from > to) {
            tempIndex = from;
            while (tempIndex > to) {
                Collections.swap(this.list, tempIndex, tempIndex - 1);
                tempIndex--;
            }
        }
        this.list.set(to, temp);
    }

    @Override
    public void setHideItem(int pos) {
        this.mHidePosition = pos;
        notifyDataSetChanged();
    }
}
