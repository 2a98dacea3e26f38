/*
 * Shows a row of text tabs sized from the screen width, drawing the tab whose index equals
 * thisPosition in bold white and the others in normal weight with another colour. A tap reports
 * the tab's index to the registered OnItemClickListener. The adapter never changes thisPosition
 * itself, so the caller must call setThisPosition and then refresh the rows (for example via
 * setData) for the highlight to move.
 */
package com.selbeTix.cloudRead.classify.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeTix.cloudRead.R;

import java.util.List;

public class ClassifyTypeAdapter extends RecyclerView.Adapter<ClassifyTypeAdapter.TypeHolder> {
    private Activity activity;
    private List<String> mData;
    /**
     * Defaults to 0, so the first tab is highlighted until setThisPosition is called.
     */
    private int thisPosition;

    public int getThisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
    }

    public ClassifyTypeAdapter(Activity act, List<String> data) {
        activity = act;
        mData = data;
    }

    public void setData(List<String> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_classify_tab_layout, parent, false);
        return new TypeHolder(view);
    }

    @Override
    public void onBindViewHolder(TypeHolder holder, int position) {
        Log.d("classigudad", "setData: ----" + mData.get(position));
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each tab is a sixth of the screen width less 200 pixels, and half that tall; on a
        // 1080-pixel-wide screen, 880 gives a width of 146 and a height of 73 after integer
        // division.
        int widthPixels = dm.widthPixels - 200;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tabView.getLayoutParams();
        layoutParams.width = widthPixels / 6;
        layoutParams.height = widthPixels / 12;
        holder.tabView.setLayoutParams(layoutParams);
        holder.tabView.setText(mData.get(position));
        // Both colour and typeface are set in each branch so a recycled holder does not keep the
        // highlighted style.
        if (position == getThisPosition()) {
            holder.tabView.setTextColor(Color.parseColor("#FFFFFF"));
            holder.tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.tabView.setTextColor(Color.parseColor("#4fdaf8"));
            holder.tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        holder.tabView.setOnClickListener(v -> {
            // Taps made before a listener is registered are ignored.
            if (listener != null) {
                listener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class TypeHolder extends RecyclerView.ViewHolder {
        private TextView tabView;

        public TypeHolder(@NonNull View view) {
            super(view);
            tabView = view.findViewById(R.id.item_tab_view);
        }
    }

    //创建成员变量
    private ClassifyTypeAdapter.OnItemClickListener listener;

    /**
     * Receives the adapter position of the tapped tab.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    //提供set方法
    public void setOnItemClickListener(ClassifyTypeAdapter.OnItemClickListener listener) {
        // Replaces any earlier listener; passing null stops tap reports.
        this.listener = listener;
    }
}
