/*
 * Shows book records in a RecyclerView with a rounded cover, title, introduction and optional
 * marker per row. Tapping a row returns the record's isbn to the hosting activity and finishes it.
 * The final position is given view type 1, inflated from a bottom layout and left unbound, so it
 * acts as a footer in place of the last record. setData replaces the list reference and redraws
 * all rows. The activity passed in is the Glide context, the inflater source and the receiver of
 * the result.
 */
package com.selbeTix.cloudRead.record.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.selbeTix.cloudRead.record.bean.ClickReadListBean;

import java.util.List;

public class ReadListAdapter extends RecyclerView.Adapter<ReadListAdapter.ReadListHolder> {

    /**
     * Held by reference and read by every count, type and bind call, so caller changes appear only
     * after setData or another notify call.
     */
    private List<ClickReadListBean.RecordBean> mBean;
    private Activity activity;

    public ReadListAdapter(Activity activity, List<ClickReadListBean.RecordBean> mBean) {
        this.activity = activity;
        this.mBean = mBean;
        notifyDataSetChanged();
    }

    /**
     * 添加重置方法
     */

    public void setData(List<ClickReadListBean.RecordBean> beans){
        mBean = beans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ReadListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Inflating against parent with attachToRoot false applies the layout's own width and
            // height without adding the view, since RecyclerView attaches it itself.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_classify_buttom_layout, parent, false);
            return new ReadListHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_click_read_record, parent, false);
            return new ReadListHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ReadListHolder holder, int position) {
        // The footer position carries no fields to fill, so its record's data is not shown.
        if (getItemViewType(position) != 1) {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(28));
            Glide.with(activity).load(mBean.get(position).getImage()).apply(requestOptions).into(holder.rBookImage);
            holder.rBookTitle.setText(mBean.get(position).getName());
            holder.rBookContent.setText(mBean.get(position).getIntroduction());
            //获取序列标识，显示
            if (mBean.get(position).getPoint_view_status()==1){
                holder.pointViewStatus.setVisibility(View.VISIBLE);
            }else {
                holder.pointViewStatus.setVisibility(View.GONE);
            }
            // Tapping returns the bound position's isbn as text under "booId" with RESULT_OK and
            // closes the activity.
            holder.item_read_layout.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.putExtra("booId", String.valueOf(mBean.get(position).getIsbn()));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the footer as the last record's slot, so an empty list shows nothing.
        return mBean.size();
    }

    public class ReadListHolder extends RecyclerView.ViewHolder {

        private ImageView rBookImage;
        private TextView rBookTitle;
        private TextView rBookContent;
        private ImageView rSelectBook;
        private RelativeLayout item_read_layout;
        private ImageView pointViewStatus;
        public ReadListHolder(View itemView) {
            super(itemView);
            rBookImage = itemView.findViewById(R.id.item_read_book_image);
            rBookTitle = itemView.findViewById(R.id.item_read_book_title);
            rBookContent = itemView.findViewById(R.id.item_read_book_content);
            rSelectBook = itemView.findViewById(R.id.item_read_select_book_image);
            item_read_layout = itemView.findViewById(R.id.item_read_three_layout);
            pointViewStatus=itemView.findViewById(R.id.video_icon_show);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three records, position 2 becomes the footer and positions 0 and 1 are
        // book rows.
        if (position == mBean.size() - 1) {
            return 1;
        } else {
            return 2;
        }
    }
}
