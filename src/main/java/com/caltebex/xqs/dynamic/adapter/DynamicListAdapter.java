/*
 * Binds a caller-owned list of feed entries to recycled row views and sends taps on those rows to
 * other screens or to a server call. onCreateViewHolder inflates a row, and its ViewHolder wires
 * the listeners once. onBindViewHolder then fills the views for whichever position the row shows
 * now. Listeners look the entry up through getAdapterPosition at tap time instead of holding a
 * bean, so a recycled row acts on the entry it displays. A like reply changes the bean in place
 * and redraws only that row, found again with indexOf.
 */
package com.caltebex.xqs.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.NewDynamicBean;
import com.caltebex.xqs.dynamic.DynamicDetailActivity;
import com.caltebex.xqs.ui.UserInfo.UserInfoActivity;
import com.caltebex.xqs.ui.utils.GlideUtils;

import java.util.List;

import retrofit2.Call;

/**
 * Feed rows: avatar, nickname, time, text, up to three pictures, like and comment counts.
 * Tapping a row opens the dynamic's detail ("dynamicId"), the avatar opens the author's profile,
 * and the like button toggles the like on the server (the reply says whether it is now liked).
 */
public class DynamicListAdapter extends RecyclerView.Adapter<DynamicListAdapter.ViewHolder>
{
    private Context context;
    /**
     * Shared with the caller (see the constructor); every position the adapter uses is an index
     * into this list.
     */
    private List<NewDynamicBean> list;

    /**
     * Keeps the given list rather than a copy, so addList and cleanList change the caller's list.
     */
    public DynamicListAdapter(Context context, List<NewDynamicBean> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row root's layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_dynamic_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        NewDynamicBean bean = list.get(position);
        GlideUtils.loadRoundedCorner(context, bean.getHeadImgUrl(), holder.iv_head);
        holder.tv_nick_name.setText(bean.getNickName());
        holder.tv_time.setText(bean.getCtime());
        holder.tv_content.setText(bean.getContent());
        // Null or empty content hides the text view, so a picture-only entry leaves no blank line.
        holder.tv_content.setVisibility(bean.getContent() == null || bean.getContent().isEmpty() ? View.GONE : View.VISIBLE);
        List<String> imgUrls = bean.getImgUrls();
        // A null list counts as zero pictures. With 5 URLs, imgCount is 5, but the loop below
        // stops at the three slots, so only the first three show.
        int imgCount = imgUrls == null ? 0 : imgUrls.size();
        holder.ll_images.setVisibility(imgCount > 0 ? View.VISIBLE : View.GONE);
        // Every slot is set on each bind, because a recycled row may still hold pictures from an
        // earlier entry.
        for (int i = 0; i < holder.iv_images.length; i++)
        {
            if (i < imgCount)
            {
                holder.iv_images[i].setVisibility(View.VISIBLE);
                GlideUtils.loadRoundedCorner250X(context, imgUrls.get(i), holder.iv_images[i]);
            }
            else
            {
                // Unlike GONE, INVISIBLE keeps the empty slot's space in the row.
                holder.iv_images[i].setVisibility(View.INVISIBLE);
            }
        }
        // Any isLike value other than 1 shows the unliked icon.
        holder.iv_like.setImageResource(bean.getIsLike() == 1 ? R.drawable.ic_dynamic_like : R.drawable.ic_dynamic_unlike);
        // Appending "" turns the int into text; an int passed straight to setText would be read as
        // a string resource id.
        holder.tv_like_num.setText(bean.getLikeNum() + "");
        holder.tv_comment_num.setText("评论 " + bean.getCommentNum());
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    /**
     * With notifyAll (after a refresh) every row is redrawn; otherwise only the appended rows are
     * inserted.
     */
    public void addList(List<NewDynamicBean> list, boolean notifyAll)
    {
        // start is read before addAll, so it is the index of the first appended row. For example,
        // 10 rows plus 5 new ones inserts positions 10 to 14.
        int start = this.list.size();
        this.list.addAll(list);
        if (notifyAll)
        {
            notifyDataSetChanged();
        }
        else
        {
            // list here is the parameter, so this is the number just appended, not the new total.
            notifyItemRangeInserted(start, list.size());
        }
    }

    /**
     * Does not notify the view. Callers pair it with addList, which does.
     */
    public void cleanList()
    {
        list.clear();
    }

    private void onClickLike(final NewDynamicBean bean)
    {
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getUserListService().onClickLikes(bean.getUid(), bean.getId());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>()
        {
            @Override
            public void onSuccess(Boolean liked)
            {
                // A null reply counts as not liked.
                boolean isLike = liked != null && liked;
                // The count changes only when the server's state differs from the one shown, so a
                // reply that matches leaves likeNum alone. Math.max keeps it from going below
                // zero: 0 - 1 gives 0.
                if (isLike != (bean.getIsLike() == 1))
                {
                    bean.setIsLike(isLike ? 1 : 0);
                    bean.setLikeNum(Math.max(0, bean.getLikeNum() + (isLike ? 1 : -1)));
                }
                // The bean is looked up again because rows may have been added or cleared while
                // the request ran. A result of -1 means it is gone, and nothing is redrawn.
                int position = list.indexOf(bean);
                if (position >= 0)
                {
                    notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Inner rather than static so its listeners can reach the adapter's list and context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView iv_head;
        private TextView tv_nick_name;
        private TextView tv_time;
        private TextView tv_content;
        private LinearLayout ll_images;
        private ImageView[] iv_images;
        private LinearLayout ll_like;
        private ImageView iv_like;
        private TextView tv_like_num;
        private TextView tv_comment_num;

        public ViewHolder(View itemView)
        {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_nick_name = itemView.findViewById(R.id.tv_nick_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            ll_images = itemView.findViewById(R.id.ll_images);
            // Three fixed slots; their count caps how many pictures a row can show.
            iv_images = new ImageView[]{itemView.findViewById(R.id.iv_image1),
                    itemView.findViewById(R.id.iv_image2), itemView.findViewById(R.id.iv_image3)};
            ll_like = itemView.findViewById(R.id.ll_like);
            iv_like = itemView.findViewById(R.id.iv_like);
            tv_like_num = itemView.findViewById(R.id.tv_like_num);
            tv_comment_num = itemView.findViewById(R.id.tv_comment_num);

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reports the tap to the app-log tracker before it is handled.
                    Tracker.onClick(v);
                    int position = getAdapterPosition();
                    // NO_POSITION occurs while the row is being removed or before layout has run;
                    // the tap is dropped rather than indexing the list with -1.
                    if (position == RecyclerView.NO_POSITION)
                    {
                        return;
                    }
                    Intent intent = new Intent(context, DynamicDetailActivity.class);
                    intent.putExtra("dynamicId", list.get(position).getId());
                    context.startActivity(intent);
                }
            });
            iv_head.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Tracker.onClick(v);
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                    {
                        return;
                    }
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("userId", list.get(position).getUserId());
                    context.startActivity(intent);
                }
            });
            ll_like.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Tracker.onClick(v);
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                    {
                        return;
                    }
                    // The bean itself is passed so the reply can find its row even if positions
                    // shift meanwhile.
                    onClickLike(list.get(position));
                }
            });
        }
    }
}
