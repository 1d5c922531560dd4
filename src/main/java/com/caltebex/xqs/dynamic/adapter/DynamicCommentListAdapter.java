/*
 * Fills item_dynamic_comment_list rows with the avatar, nickname and comment text from each
 * DynamicListBean. The adapter keeps the caller's list object as its backing store, so addList and
 * clearList change that same list. clearList sends no change notification, so callers follow it
 * with addList, whose notifyDataSetChanged redraws every row.
 */
package com.caltebex.xqs.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.xqs.R;
import com.caltebex.xqs.data.http.model.DynamicListBean;
import com.caltebex.xqs.ui.utils.GlideUtils;

import java.util.List;

public class DynamicCommentListAdapter extends RecyclerView.Adapter<DynamicCommentListAdapter.ViewHolder>
{
    private Context context;
    /**
     * The list passed to the constructor, kept by reference rather than copied.
     */
    private List<DynamicListBean> list;

    public DynamicCommentListAdapter(Context context, List<DynamicListBean> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dynamic_comment_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        DynamicListBean dynamicListBean = list.get(position);
        // The avatar URL is loaded through GlideUtils with rounded corners.
        GlideUtils.loadRoundedCorner(context, dynamicListBean.getHeadImgUrl(), holder.iv_head);
        holder.tv_nick_name.setText(dynamicListBean.getNickName());
        holder.tv_comment_content.setText(dynamicListBean.getContent());
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    public void addList(List<DynamicListBean> list)
    {
        this.list.addAll(list);
        // The whole data set is redrawn instead of only the appended range.
        notifyDataSetChanged();
    }

    public void clearList()
    {
        // Without a notification, the view keeps showing the old rows until something calls
        // notify, such as addList.
        list.clear();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView iv_head;
        private TextView tv_nick_name;
        private TextView tv_comment_content;

        public ViewHolder(View itemView)
        {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_nick_name = itemView.findViewById(R.id.tv_nick_name);
            tv_comment_content = itemView.findViewById(R.id.tv_comment_content);
        }
    }
}
