/*
 * Shows a list of picked media items as center-cropped images in a RecyclerView, with each row
 * loaded by Glide from the item's real path. The list is kept by reference. setData swaps it and
 * redraws every row, and the row count always follows the current list's size.
 */
package com.selbeTix.cloudRead.setting.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.selbeTix.cloudRead.R;

import java.util.List;

public class FeedPicAdapter extends RecyclerView.Adapter<FeedPicAdapter.PicListHolder> {

    private Activity mContext;
    /**
     * The list is not copied, so outside edits show only after a notify call such as setData.
     */
    private List<LocalMedia> mBean;
    private LayoutInflater mInflater;

    public FeedPicAdapter(Activity context, List<LocalMedia> list) {
        this.mContext = context;
        this.mBean = list;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<LocalMedia> list) {
        this.mBean = list;
        notifyDataSetChanged();
    }

    @Override
    public PicListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the item layout's root view are not applied.
        View view = mInflater.inflate(R.layout.item_feedback_pic, null);
        return new PicListHolder(view);
    }

    @Override
    public void onBindViewHolder(PicListHolder holder, final int position) {
        // The image is loaded from the file path of the item at this position and cropped to fill
        // the view.
        Glide.with(mContext).load(mBean.get(position).getRealPath()).centerCrop().into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return mBean.size();
    }

    public class PicListHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public PicListHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_image_view);
        }

    }
}
