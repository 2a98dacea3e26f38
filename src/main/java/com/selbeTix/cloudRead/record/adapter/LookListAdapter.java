/*
 * Shows book records in a RecyclerView. Each row loads a rounded cover, a title, an introduction
 * and an optional marker icon, and tapping a row hands the record's isbn back to the hosting
 * activity as its result and finishes it. The final position gets view type 1 and is inflated from
 * a separate bottom layout, and onBindViewHolder leaves that row unbound. setData swaps the whole
 * list and redraws every row, so callers pass the complete list each time. The activity given to
 * the constructor is the Glide context, the inflater source and the target of setResult and
 * finish.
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
import com.selbeTix.cloudRead.record.bean.ClickLookListBean;

import java.util.List;

public class LookListAdapter extends RecyclerView.Adapter<LookListAdapter.LookListHolder> {

    private Activity mContext;
    /**
     * Every count, type and bind call reads this list directly. Only the reference is held, so a
     * caller's later changes to the list appear only after a notify call such as setData.
     */
    private List<ClickLookListBean.RecordBean> mBean;
    private LayoutInflater mInflater;

    public LookListAdapter(Activity activity, List<ClickLookListBean.RecordBean> mBean) {
        this.mContext = activity;
        this.mBean = mBean;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * 添加重置方法
     */

    public void setData(List<ClickLookListBean.RecordBean> beans){
        // Replacing the reference and calling notifyDataSetChanged rebinds every visible row,
        // which also refreshes the position captured by each click listener.
        mBean = beans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LookListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns 1 only for the final position, so only that row uses the bottom
        // layout and every other row uses the record layout.
        if (viewType == 1) {
            View view = mInflater.inflate(R.layout.item_look_buttom_layout, null);
            return new LookListHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.item_click_look_record, null);
            return new LookListHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LookListHolder holder, int position) {
        // The footer row fills no fields, so the record that sits at the last position is never
        // displayed.
        if (getItemViewType(position) != 1) {
            // RoundedCorners takes its radius in pixels, so the same 28 looks smaller on denser
            // screens.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(28));
            Glide.with(mContext).load(mBean.get(position).getImage()).apply(requestOptions).into(holder.lBookImage);
            holder.lBookTitle.setText(mBean.get(position).getName());
            holder.lBookContent.setText(mBean.get(position).getIntroduction());
            //获取序列标识，显示
            if (mBean.get(position).getPoint_view_status() == 1) {
                holder.lookPointView.setVisibility(View.VISIBLE);
            } else {
                holder.lookPointView.setVisibility(View.GONE);
            }
            // The lambda captures position, so a later setData without a rebind could read a
            // different record. Selecting a row returns its isbn as text under "booDS" and closes
            // the activity.
            holder.look_three_layout.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.putExtra("booDS", String.valueOf(mBean.get(position).getIsbn()));
                mContext.setResult(Activity.RESULT_OK, intent);
                mContext.finish();
            });
        }
    }

    @Override
    public int getItemCount() {
        // The footer takes the last record's slot rather than adding an extra row, so the count
        // equals the list size, and an empty list yields no rows.
        return mBean.size();
    }

    /**
     * Looks up the row's views once per holder, so binding can reuse them across recycled
     * positions.
     */
    public class LookListHolder extends RecyclerView.ViewHolder {

        private ImageView lBookImage;
        private TextView lBookTitle;
        private TextView lBookContent;
        private ImageView lSelectBook;
        private RelativeLayout look_three_layout;
        private ImageView lookPointView;

        public LookListHolder(View itemView) {
            super(itemView);
            lBookImage = itemView.findViewById(R.id.look_book_image);
            lBookTitle = itemView.findViewById(R.id.look_book_title);
            lBookContent = itemView.findViewById(R.id.look_book_content);
            lSelectBook = itemView.findViewById(R.id.look_select_book_image);
            look_three_layout = itemView.findViewById(R.id.look_three_layout);
            lookPointView = itemView.findViewById(R.id.look_video_icon_show);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With four records, position 3 gets type 1 and positions 0 to 2 get type 2. A single
        // record shows only the footer.
        if (position == mBean.size() - 1) {
            return 1;
        } else {
            return 2;
        }
    }
}
