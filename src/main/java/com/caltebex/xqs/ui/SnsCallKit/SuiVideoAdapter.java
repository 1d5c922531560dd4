/*
 * Adapter for the head strip on the random-match screen. It claims Integer.MAX_VALUE rows so the
 * strip never runs out, and fills each bound row with the next URL from headList in a repeating
 * cycle, loaded through GlideUtils. The image a row shows depends on bind order, not on its
 * position, so scrolling back can show a different head.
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
import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.ui.utils.GlideUtils;

import java.util.List;

public class SuiVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ViewHolder viewHolder;
    private int intPosition = 0;
    private Context context;
    private List<String> headList;

    public SuiVideoAdapter(Context context, List<String> list) {
        this.context = context;
        this.headList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rtc_call, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        viewHolder = (ViewHolder) holder;

        // The counter is shared across binds: with three URLs, indexes 1, 2, 0, 1, 2, 0 are loaded
        // in turn.
        intPosition++;
        // The counter wraps once it passes the last index, so headList.get stays in range; the
        // first bind shows index 1, not 0.
        if (intPosition >= headList.size()) {
            intPosition = 0;
        }
        GlideUtils.loadDefault(SnsApplication.getContext(), headList.get(intPosition), viewHolder.iv_user_head);
    }

    @Override
    public int getItemCount() {
        // Endless row count; the bind position never becomes a list index.
        return Integer.MAX_VALUE;
    }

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
