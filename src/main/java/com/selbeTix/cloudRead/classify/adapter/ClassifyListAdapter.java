/*
 * Shows a list of book entries in a RecyclerView, each row with a rounded cover image, name,
 * introduction and an optional video icon, and opens the entry's detail link in a viewer app when
 * tapped. Callers pass the list through setData, which swaps the held list and redraws every row.
 * An entry flagged as the last item is drawn as a footer row instead, hiding the content block and
 * showing only a closing text view.
 */
package com.selbeTix.cloudRead.classify.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.selbeTix.cloudRead.R;
import com.selbeTix.cloudRead.classify.entity.ClassifyBean;

import java.util.ArrayList;
import java.util.List;

public class ClassifyListAdapter extends RecyclerView.Adapter<ClassifyListAdapter.listHolder> {
    private Context mContext;
    /**
     * Starts as an empty list so getItemCount returns 0 and nothing is bound before setData is
     * first called.
     */
    private List<ClassifyBean.BookBean> mData = new ArrayList<>();

    public ClassifyListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then refreshes all rows at once.
     */
    public void setData(List<ClassifyBean.BookBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public listHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("opondjaTAG", "onCreateViewHolder: ---" + viewType);
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_classify_list_layout, parent, false);
        return new ClassifyListAdapter.listHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull listHolder holder, int position) {
        // Both branches set the visibility of the content block and the footer text, because a
        // recycled holder may still show the other mode.
        if (!mData.get(position).isLastItem()) {
            holder.contentRv.setVisibility(View.VISIBLE);
            holder.lastTv.setVisibility(View.GONE);
            holder.itemTitle.setText(mData.get(position).getName());
            holder.itemContent.setText(mData.get(position).getIntroduction());
            // Glide rounds the cover's corners with a 28-pixel radius before showing it in the
            // image view.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(28));
            Glide.with(mContext).load(mData.get(position).getImage()).apply(options)
                    .into(holder.itemImage);
            // A point_view_status of exactly 1 shows the video icon; any other value hides it,
            // again resetting state left by a recycled holder.
            if (mData.get(position).getPoint_view_status() == 1) {
                holder.classifyVideoShow.setVisibility(View.VISIBLE);
            } else {
                holder.classifyVideoShow.setVisibility(View.GONE);
            }
            // The entry is read from mData when the tap happens, and its detail link is handed to
            // the system as an ACTION_VIEW intent.
            holder.item_classify_layout.setOnClickListener(v -> {
                Uri uri = Uri.parse(mData.get(position).getDetail_link());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            });
        } else {
            holder.contentRv.setVisibility(View.GONE);
            holder.lastTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class listHolder extends RecyclerView.ViewHolder {
        private TextView itemTitle, itemContent, lastTv;
        private ImageView itemImage, itemDetail, classifyVideoShow;
        private RelativeLayout item_classify_layout, contentRv;

        public listHolder(@NonNull View view) {
            super(view);
            itemImage = view.findViewById(R.id.item_classify_book_image);
            itemTitle = view.findViewById(R.id.item_classify_book_title);
            itemContent = view.findViewById(R.id.item_classify_book_content);
            itemDetail = view.findViewById(R.id.item_classify_book_detail_image);
            item_classify_layout = view.findViewById(R.id.item_classify_three_layout);
            contentRv = view.findViewById(R.id.one_view_read);
            lastTv = view.findViewById(R.id.last_item_tv);
            classifyVideoShow = view.findViewById(R.id.classify_video_icon_show);
        }
    }
}
