/*
 * Adapter that presents an effectively endless run of item_rtc_call rows, each holding a head
 * image view inside a body layout. It reports Integer.MAX_VALUE items so the list can keep
 * scrolling, and it uses the same row layout as SuiVideoAdapter.
 */
package com.caltebex.xqs.ui.SnsCallKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.xqs.R;

import java.util.List;

public class RtcCallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ViewHolder viewHolder;
    private int intPosition = 0;
    private Context context;
    private List<String> headList;

    public RtcCallAdapter(Context context, List<String> list) {
        this.context = context;
        this.headList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rtc_call, parent, false);
        // Keeps the most recently created holder; onBindViewHolder then overwrites it with each
        // holder it binds.
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        viewHolder = (ViewHolder) holder;

        // The counter is shared across binds and wraps to 0 when it reaches headList.size() - 1.
        // With three entries, its value after each bind runs 1, 0, 1, 0.
        intPosition++;
        if (intPosition == headList.size() - 1) {
            intPosition = 0;
        }
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE rows lets the list scroll on without an end; the bind position is not
        // used to pick data.
        return Integer.MAX_VALUE;
    }

    /**
     * Holds the row's head image and body layout, looked up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_user_head;
        private ConstraintLayout cl_body;

        public ViewHolder(View itemView) {
            super(itemView);
            cl_body = itemView.findViewById(R.id.cl_body);
            iv_user_head = itemView.findViewById(R.id.iv_user_head);
        }
    }
}
