/*
 * Binds a RecyclerView list in which a banner entry may sit first and user entries follow. The
 * holder type depends on whether the item is a BannerList. The owning fragment feeds it through
 * setBannerInfo, refreshItems (replace the users) and addItems (append a page). The banner is kept
 * in bannerList so that refreshItems can put it back at index 0. Each user card shows profile
 * fields and an accost button. Clicking that button opens a private chat or, for a user not yet
 * greeted, fetches greeting texts, checks the diamond balance, sends a random greeting and reports
 * the result. Tapping a card reports the click and opens the user's profile.
 */
package com.caltebex.xqs.ui.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.ChatUpText;
import com.caltebex.xqs.data.http.model.UserBalance;
import com.caltebex.xqs.data.http.model.UserInfo;
import com.caltebex.xqs.data.vo.BannerList;
import com.caltebex.xqs.ui.UserInfo.UserInfoActivity;
import com.caltebex.xqs.ui.WebViewActivity;
import com.caltebex.xqs.ui.utils.GlideUtils;
import com.caltebex.xqs.utils.AppLogUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class HomeUserNearbyListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "SNS---HomeUserNearbyListItemAdapter";
    private Context mContext;

    // 第一项可能是 BannerList，其余为 UserInfo
    List<Object> mDataSet = new ArrayList<>();


    /**
     * The last banner passed to setBannerInfo. While it is null there is no banner row, and
     * refreshItems starts the list with users.
     */
    BannerList bannerList = null;

    /**
     * getItemViewType returns BANNER for any BannerList entry and USERLIST for everything else, so
     * onBindViewHolder treats every non-banner item as a UserInfo.
     */
    private int VIEW_TYPE_BANNER = 0;
    private int VIEW_TYPE_USERLIST = 1;

    public HomeUserNearbyListItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Inserts the banner at index 0 without any change notification; the fragment calls it in
     * onCreateView before the adapter is attached. A second call inserts a second banner entry,
     * which stays until refreshItems rebuilds the list with only the latest one.
     */
    public void setBannerInfo(BannerList data) {
       mDataSet.add(0, data);
       bannerList = data;
    }


    /**
     * Rebuilds the list as the stored banner followed by the given users, so the banner survives a
     * pull-to-refresh. The users are added into mDataSet's own ArrayList, so later changes to the
     * caller's list do not reach the adapter.
     */
    public void refreshItems(List<UserInfo> items) {

        mDataSet.clear();

        if(bannerList != null) {
            mDataSet.add(bannerList);
        }

        mDataSet.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends a page and notifies only the inserted range, starting at the old size. For example,
     * a banner plus 20 users gives size 21, so 20 new users fill positions 21 to 40. When mDataSet
     * is empty, the page is dropped and nothing is notified.
     */
    public void addItems(List<UserInfo> items) {
        int lastCount = mDataSet.size();
        if (mDataSet != null && !mDataSet.isEmpty()) {

            mDataSet.addAll(items);
            //只刷新新加载的item数据，而不需要notifyDataSetChanged重新加载整个页面
            notifyItemRangeInserted(lastCount, items.size());
        }
    }


    @Override
    public int getItemViewType(int position) {
         return mDataSet.get(position) instanceof BannerList ? VIEW_TYPE_BANNER : VIEW_TYPE_USERLIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_BANNER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_banner, parent, false);
            return new BannerViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_user_list, parent, false);
        return new UserInfoViewHolder(view);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof BannerViewHolder) {
            onBindBannerViewHolder((BannerViewHolder) holder, position);
        } else {
            // Every holder that is not a banner holder is a UserInfoViewHolder, and the item at
            // that position is cast to UserInfo.
            onBindUserInfoViewHolder((UserInfoViewHolder) holder, position, (UserInfo) mDataSet.get(position));
        }

    }


    /**
     * Fills one user card from itemBean. The status, city and tag views get both their shown and
     * hidden states here because a recycled holder may still carry another user's settings.
     */
    private void onBindUserInfoViewHolder(UserInfoViewHolder mHolder, int position, final UserInfo itemBean) {

        mHolder.tvSignature.setText(itemBean.getSignature());
        mHolder.tvName.setText(itemBean.getNickName());
        // Age is shown with the suffix 岁, so 23 becomes "23岁".
        mHolder.tvAge.setText(itemBean.getAge() + "岁");
        if (itemBean.getOnlineDesc() != null) {
            mHolder.tvStatus.setText(itemBean.getOnlineDesc());
        } else {
            mHolder.tvStatus.setText("");
        }
        if(itemBean.getCity() != null) {
            mHolder.tvCity.setVisibility(View.VISIBLE);
            mHolder.tvCity.setText(itemBean.getCity());
        } else {
            mHolder.tvCity.setVisibility(View.INVISIBLE);
        }

        GlideUtils.load750X(mContext, itemBean.getHeadImgUrl(), mHolder.ivHeader);

        // The status text is visible only when onlineStatus is 1. Any other value makes it
        // INVISIBLE, which keeps its layout space.
        if (itemBean.getOnlineStatus() == 1) {
            mHolder.tvStatus.setVisibility(View.VISIBLE);
        } else {
            mHolder.tvStatus.setVisibility(View.INVISIBLE);
        }

        // The accost button is made visible only when the signed-in user's sex is 1.
        if (SnsRepository.getInstance().getUserSex() == 1) {
            mHolder.tvAccost.setVisibility(View.VISIBLE);
        }

        // An isChatUp of 1 means this user was already greeted, so the button becomes a
        // private-chat entry. The null listener is replaced by the one set just below, whose
        // handler checks isChatUp itself.
        if(itemBean.getIsChatUp() == 1) {
            mHolder.tvAccost.setBackgroundResource(R.drawable.bg_auto_chat_close);
            mHolder.tvAccost.setText("私聊");
            mHolder.tvAccost.setOnClickListener(null);
        } else {
            mHolder.tvAccost.setBackgroundResource(R.drawable.bg_status_layout_offline);
            mHolder.tvAccost.setText("搭讪");
        }

        // 点击搭讪
        mHolder.tvAccost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The flag is read at click time rather than at bind time, so once a greeting
                // succeeds, a click on this button opens the chat instead.
                if(itemBean.getIsChatUp() == 1) {
                    RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE,
                            itemBean.getUserId(), itemBean.getNickName());
                } else {
                    TextView textView = (TextView) v;
                    // Step 1 fetches the greeting texts. If the list comes back null or empty,
                    // nothing further happens.
                    Call<ApiBean<List<ChatUpText>>> call = SnsRepository.getInstance().getUserListService().chatUpTextList();
                    SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<ChatUpText>>() {
                        @Override
                        public void onSuccess(List<ChatUpText> list) {
                            if (list != null && list.size() > 0) {
                                // Picks a random greeting; with 5 texts, the index is 0 to 4.
                                int index = new Random().nextInt(list.size());
                                // 文本聊天
                                ChatUpText chatUpText = list.get(index);
                                String content = chatUpText.getText();
                                Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;

                                // 2. 先判断钻石数量
                                Call<ApiBean<UserBalance>> call = SnsRepository.getInstance().getUserService().balance();
                                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserBalance>() {
                                    @Override
                                    public void onSuccess(UserBalance userBalance) {
                                        // Sending is refused only when both balances are under 2.
                                        // With diamonds 1 and diamonds2 3 the greeting is still
                                        // sent; with diamonds 1 and diamonds2 1 the top-up toast
                                        // appears.
                                        if (userBalance.getDiamonds() < 2 && userBalance.getDiamonds2() < 2) {
                                            ToastUtils.showLong("钻石余额不足，请充值");
                                        } else {
                                            TextMessage textMessage = TextMessage.obtain(content);
                                            // The greeting goes to the listed user's id as a
                                            // private text message.
                                            Message message = Message.obtain(itemBean.getUserId(), type, textMessage);
                                            RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onSuccess(Message message) {

                                                    // When the send succeeds, the greeting is logged and
                                                    // reported to the server, and the model is marked as
                                                    // greeted so later binds show the private-chat
                                                    // button.
                                                    AppLogUtils.chatUp(itemBean.getUserId());
                                                    pushSendSuccessUser(itemBean.getUserId());

                                                    ToastUtils.showLong("搭讪成功");
                                                    itemBean.setIsChatUp(1);
                                                    // The holder may show another user by now; then
                                                    // only the model changes.
                                                    if (mHolder.getAdapterPosition() != mDataSet.indexOf(itemBean)) {
                                                        return;
                                                    }

                                                    // v and textView are the same button captured at
                                                    // click time. The new listener makes every further
                                                    // click open the chat directly.
                                                    v.setBackgroundResource(R.drawable.bg_auto_chat_close);
                                                    textView.setText("私聊");
                                                    mHolder.tvAccost.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Tracker.onClick(v);
                                                            RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE,
                                                                    itemBean.getUserId(), itemBean.getNickName());
                                                        }
                                                    });

                                                }

                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                                    // A failed send is only reported to the server.
                                                    // isChatUp and the button stay unchanged, so the
                                                    // user can tap again.
                                                    pushSendFailUser(itemBean.getUserId());

                                                }

                                                @Override
                                                public void onAttached(Message message) {

                                                }
                                            });
                                        }
                                    }
                                });



                            }

                        }
                    });


                }


            }
        });

         // The tag image shows only for users whose isFollow is not 1. An empty tag URL hides
         // it with GONE.
         if(itemBean.getIsFollow() != 1) {
             if (!TextUtils.isEmpty(itemBean.getTagImgUrl())) {
                 GlideUtils.loadView(mContext, itemBean.getTagImgUrl(), mHolder.iv_tag);
                 mHolder.iv_tag.setVisibility(View.VISIBLE);
             } else {
                 mHolder.iv_tag.setVisibility(View.GONE);
             }
         } else {
             mHolder.iv_tag.setVisibility(View.GONE);
         }
    }

    /**
     * Shows the banner only when it has at least one entry. An empty BannerList hides the view
     * with GONE and returns before any delegate, adapter or data is set.
     */
    public void onBindBannerViewHolder(BannerViewHolder holder, int position) {
        BannerList data = (BannerList)mDataSet.get(position);

        if(data.getList().size() > 0) {
            holder.b_banner.setVisibility(View.VISIBLE);
        } else {
            holder.b_banner.setVisibility(View.GONE);
            return;
        }

        holder.b_banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
                Intent intent = new Intent(mContext,
                        WebViewActivity.class);
                // Here position is the banner page index, not the adapter position, and it indexes
                // data.getList() directly.
                intent.putExtra("EXTRA_URL", data.getList().get(position).getActionUrl());
                intent.putExtra("EXTRA_TITLE", "净网行动");
                mContext.startActivity(intent);
            }
        });

        // Each banner page loads its image URL with Glide, centre-cropped, and shows the loading
        // icon both while loading and on error.
        holder.b_banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                Glide.with(mContext)
                        .load(model)//这里可以加载互联网图片  也可以加载本地图片 或 drawable
                        .placeholder(R.mipmap.icon_loading)
                        .error(R.mipmap.icon_loading)
                        .dontAnimate()
                        .centerCrop()
                        .into(itemView);
            }
        });

        // Image URLs are collected in list order, which keeps banner page indexes aligned with
        // data.getList() in the click delegate above.
        List<String> imgItems = new ArrayList<>();
        for(int i = 0 ;i < data.getList().size();i++) {
            imgItems.add(data.getList().get(i).getImgUrl());
        }
        holder.b_banner.setData(imgItems, null);
    }


    @Override
    public int getItemCount() {
        return mDataSet.size();
    }


    public class BannerViewHolder extends RecyclerView.ViewHolder {
        BGABanner b_banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            b_banner = itemView.findViewById(R.id.b_banner);
        }
    }

    public class UserInfoViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        ImageView ivHeader;
        TextView tvAge;
        TextView tvCity;
        ImageView ivVideo;
        ImageView ivVoice;
        TextView tvStatus;
        TextView tvAccost;
        TextView tvSignature;
        ImageView iv_tag;

        /**
         * Time of the last accepted card click on this holder, used by the one-second guard below.
         */
        long lastTime = 0;

        public UserInfoViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            ivHeader = itemView.findViewById(R.id.ivHeader);
            tvAge = itemView.findViewById(R.id.tvAge);
            tvCity = itemView.findViewById(R.id.tvCity);
            ivVideo = itemView.findViewById(R.id.ivVideo);
            ivVoice = itemView.findViewById(R.id.ivVoice);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvAccost = itemView.findViewById(R.id.tv_accost);
            tvSignature = itemView.findViewById(R.id.tvSignature);
            iv_tag = itemView.findViewById(R.id.iv_tag);


            itemView.setOnClickListener(v -> {
                Tracker.onClick(v);
                // 1 秒内重复点击忽略
                long time = System.currentTimeMillis();
                // For example, clicks at 0 ms and 600 ms open one profile, and a third click at
                // 1200 ms opens it again.
                if (time - lastTime < 1 * 1000) {
                    return;
                }
                lastTime = time;
                // getLayoutPosition indexes mDataSet directly, so the position already counts the
                // banner row.
                final UserInfo item = (UserInfo) mDataSet.get(getLayoutPosition());
                // The click report carries "near_girl" only when the clicked user's sex is 2, and
                // an empty string otherwise.
                String view_position = "";
                if (item.getSex() == 2) {
                    view_position = "near_girl";
                }

                Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getUserListService().click(view_position, item.getId(), item.getTuiJianId());
                // The click report's result is ignored, and the profile opens without waiting for
                // it.
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                    }
                });

                //跳转用户详情界面
                Intent intent = new Intent();
                // The activity is started from the application context, which Android allows only
                // with FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("userId", item.getUserId());
                intent.setClass(mContext, UserInfoActivity.class);
                SnsApplication.getContext().startActivity(intent);
                SnsRepository.getInstance().postClickLog("action_index_userinfo_click", item.getUserId());
            });
        }


    }

    /**
     * 搭讪成功
     */
    private void pushSendSuccessUser(String openId) {
        // Reports a successful greeting for the given user id. A log line is written once the call
        // succeeds, and the returned Boolean is not checked.
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getAutoHelloService().reportSuccess(openId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                KLog.i("搭讪成功");
            }
        });
    }

    /**
     * 搭讪失败
     */
    private void pushSendFailUser(String openId) {
        // Reports a failed send for the given user id, logging once the report call itself
        // succeeds.
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getAutoHelloService().reportFail(openId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                KLog.i("搭讪失败");
            }
        });
    }


}
