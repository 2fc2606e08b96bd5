/*
 * Binds media rows and works with a shared FullscreenController so the single player sits only in
 * the playing row's container. Binding empties every other row's container and re-homes the player
 * when the playing row is rebound; a tap reports to PlayerListener, then plays the row's url
 * there. Recycling the playing row while it is not floating reports onRelease.
 */
package com.brivanix.wificlient.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.brivanix.kuaiya.utils.FullscreenController;
import com.brivanix.wificlient.asyncloader.ImageLoader;
import com.brivanix.wificlient.model.MediaItem;
import com.brivanix.wificlient.model.Typed;
import com.brivanix.wificlient.view.BaseQuickAdapter;
import com.brivanix.wificlient.view.BaseViewHolder;
import com.omniashare.wifishare.R;

/**
 * The video list's rows: name, picture and author. Tapping a row plays its video in the row.
 */
public class HomeVideoAdapter extends BaseQuickAdapter<Typed> {
    public interface PlayerListener {
        // a row is about to play: the one playing may be out of view
        void onVisibilityChanged();

        // the playing row left the list (a row that a data change rebinds has not)
        void onRelease();
    }

    private int cid;
    private String adid;
    private FullscreenController videoUtil;
    private PlayerListener playerListener;

    public HomeVideoAdapter(Context context) {
        super(context, R.layout.item_home_video);
    }

    public void initAdapter() {
        // Clears the rows without notifying the list.
        data.clear();
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setVideoUtil(FullscreenController videoUtil) {
        this.videoUtil = videoUtil;
    }

    public void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, Typed typed) {
        final MediaItem item = (MediaItem) typed;
        holder.setText(R.id.tv_video_name, item.name);
        holder.setText(R.id.tv_video_author, item.nickname);
        ImageLoader.load(mContext, item.thumbUrl, R.drawable.hc_default_icon, null, holder.findView(R.id.iv_video_thumb));
        ImageLoader.loadCropCircle(mContext, item.avatarUrl, holder.findView(R.id.iv_video_avatar));
        final ViewGroup container = holder.findView(R.id.video_container);
        // Holders are reused, so a container may still hold the player for another row; it is
        // emptied unless this row is the one playing.
        if (videoUtil != null && holder.getAdapterPosition() != videoUtil.getPlayPosition()) {
            container.removeAllViews();
        } else if (videoUtil != null && videoUtil.getPlayPosition() >= 0) {
            videoUtil.setRowContainer(container);
        }
        holder.convertView.setOnClickListener(v -> {
            if (playerListener != null) {
                playerListener.onVisibilityChanged();
            }
            // Position and tag are read at tap time; cid 3 and url a.mp4 make the tag 3_a.mp4.
            videoUtil.play(holder.getAdapterPosition(), cid + "_" + item.url, container, item.url);
        });
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // A floating player outlives its row, so onRelease is not reported while small.
        if (playerListener != null && videoUtil != null && !videoUtil.isSmall() && videoUtil.getPlayPosition() >= 0
                && holder.getAdapterPosition() == videoUtil.getPlayPosition()) {
            playerListener.onRelease();
        }
    }

    public void resetPlayer() {
        // Rebinding all rows lets convert move the player into the right container.
        notifyDataSetChanged();
    }

    public void releasePlayer() {
        if (videoUtil != null && videoUtil.getPlayPosition() >= 0) {
            videoUtil.releaseVideo();
        }
        // Rebinds even when nothing played; with the position now -1, every container is emptied.
        notifyDataSetChanged();
    }
}
