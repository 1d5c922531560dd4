/*
 * Feeds a home-screen RecyclerView that mixes an optional banner row with user cards, keeping both
 * in one Object list where a BannerList entry marks the banner and every other entry is a
 * UserInfo. getItemViewType checks each entry's class, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder routes the entry to the banner or user binder. refreshItems keeps
 * the banner by re-adding the bannerList stored by setBannerInfo. A card's accost button runs a
 * chain of calls: fetch greeting texts, check the diamond balance, send a Rong IM text message,
 * then report the outcome and switch the button to private chat.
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
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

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

/**
 * The same Context is used for inflating rows, loading images and starting activities, and the
 * view holders' click handlers read mDataSet directly.
 */
public class HomeUserListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "---" + HomeUserListItemAdapter.class.getSimpleName();
    /**
     * Entries are either the BannerList, at index 0 when present, or UserInfo objects, and indexes
     * here are adapter positions.
     */
    List<Object> mDataSet = new ArrayList<>();
    private Context mContext;

    /**
     * Kept so refreshItems can put the banner back at the front after clearing mDataSet; null
     * means there is no banner row.
     */
    BannerList bannerList = null;

    private int VIEW_TYPE_BANNER = 0;
    private int VIEW_TYPE_USERLIST = 1;

    public HomeUserListItemAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Inserts at index 0 without a change notification; in the fragment this runs before the
     * adapter is attached to the list.
     */
    public void setBannerInfo(BannerList bannerList) {
        mDataSet.add(0, bannerList);
        this.bannerList = bannerList;
    }

    /**
     * Rebuilds the whole list, e.g. a banner plus 20 users gives 21 items with the banner at 0,
     * then redraws every row.
     */
    public void refreshItems(List<UserInfo> data) {
        mDataSet.clear();
        if (bannerList!=null) {
            mDataSet.add(bannerList);
        }
        mDataSet.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current last item and notifies only that range: with 21 items and 10 new
     * users, positions 21 to 30 are inserted. Nothing is added while mDataSet is empty.
     */
    public void addItems(List<UserInfo> data) {
        int position = mDataSet.size();
        if (mDataSet != null && !mDataSet.isEmpty()) {
            mDataSet.addAll(data);
            notifyItemRangeInserted(position, data.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the entry's runtime class, not from its position.
        if (mDataSet.get(position) instanceof BannerList) {
            return VIEW_TYPE_BANNER;
        }
        return VIEW_TYPE_USERLIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == VIEW_TYPE_BANNER) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_banner, parent, false);
            holder = new BannerViewHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_home_list, parent, false);
            holder = new UserInfoViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class was chosen from the same entry's view type, so the cast of the entry
        // below matches it.
        if (holder instanceof BannerViewHolder) {
            BannerList bannerList = (BannerList) mDataSet.get(position);
            onBindBannerViewHolder((BannerViewHolder) holder, bannerList);
        } else {
            onBindUserInfoViewHolder((UserInfoViewHolder) holder, position, (UserInfo) mDataSet.get(position));
        }
    }

    public void onBindBannerViewHolder(BannerViewHolder holder, BannerList bannerList) {
        // An empty banner list hides the carousel, but the row itself still takes its position in
        // the grid.
        if (bannerList.getList().size() <= 0) {
            holder.b_banner.setVisibility(View.GONE);
            return;
        }
        holder.b_banner.setVisibility(View.VISIBLE);
        // A slide click opens WebViewActivity with that slide's action URL; the slide position
        // indexes bannerList, which works because imgs below is built in the same order.
        holder.b_banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("EXTRA_URL", bannerList.getList().get(position).getActionUrl());
                intent.putExtra("EXTRA_TITLE", "净网行动");
                mContext.startActivity(intent);

            }

        });
        holder.b_banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // Each slide model is an image URL string; the loading icon is shown both while
                // loading and on error.
                Glide.with(mContext).load(model)
                        .placeholder(R.mipmap.icon_loading).error(R.mipmap.icon_loading).dontAnimate().centerCrop()
                        .into(itemView);
            }
        });
        // Collects image URLs in list order so slide positions match bannerList entries.
        List<String> imgs = new ArrayList<>();
        for (int i = 0; i < bannerList.getList().size(); i++) {
            imgs.add(bannerList.getList().get(i).getImgUrl());
        }
        holder.b_banner.setData(imgs, null);
    }

    /**
     * Sets every field on each bind because holders are recycled; a null signature or online
     * description becomes empty text so a previous user's text does not remain.
     */
    public void onBindUserInfoViewHolder(UserInfoViewHolder mHolder, int position, UserInfo itemBean) {
        mHolder.tvName.setText(itemBean.getNickName());
        mHolder.tvAge.setText(itemBean.getAge() + "岁");
        if (itemBean.getSignature() != null) {
            mHolder.tvSignature.setText(itemBean.getSignature());
        } else {
            mHolder.tvSignature.setText("");
        }
        if (itemBean.getOnlineDesc() != null) {
            mHolder.tvStatus.setText(itemBean.getOnlineDesc());
        } else {
            mHolder.tvStatus.setText("");
        }
        // A missing city uses INVISIBLE, which keeps its layout space, while the tag image below
        // uses GONE, which collapses it.
        if (itemBean.getCity() != null) {
            mHolder.tvCity.setVisibility(View.VISIBLE);
            mHolder.tvCity.setText(itemBean.getCity());
        } else {
            mHolder.tvCity.setVisibility(View.INVISIBLE);
        }
        GlideUtils.load750X(mContext, itemBean.getHeadImgUrl(), mHolder.ivHeader);

        // The online status text is shown only when onlineStatus is 1.
        if (itemBean.getOnlineStatus() == 1) {
            mHolder.tvStatus.setVisibility(View.VISIBLE);
        } else {
            mHolder.tvStatus.setVisibility(View.INVISIBLE);
        }

        // The accost button is made visible when the current user's own sex value is 1.
        if (SnsRepository.getInstance().getUserSex() == 1) {
            mHolder.tvAccost.setVisibility(View.VISIBLE);
        }
        // isChatUp 1 means this user was already greeted, so the button reads private chat; any
        // other value offers a greeting.
        if (itemBean.getIsChatUp() == 1) {
            mHolder.tvAccost.setBackgroundResource(R.drawable.bg_auto_chat_close);
            mHolder.tvAccost.setText("私聊");
            mHolder.tvAccost.setOnClickListener(null);
        } else {
            mHolder.tvAccost.setBackgroundResource(R.drawable.bg_status_layout_offline);
            mHolder.tvAccost.setText("搭讪");
        }
        // One listener serves both states and reads isChatUp at click time, so a successful send
        // that set it to 1 takes effect even before the card is rebound.
        mHolder.tvAccost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (itemBean.getIsChatUp() == 1) {
                    RongIM.getInstance()
                            .startConversation(mContext, Conversation.ConversationType.PRIVATE, itemBean.getUserId(), itemBean.getNickName());
                    return;
                }
                // The clicked view is kept so the button can be relabelled after a successful
                // send.
                final TextView textView = (TextView) v;
                Call<ApiBean<List<ChatUpText>>> call = SnsRepository.getInstance().getUserListService().chatUpTextList();
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<ChatUpText>>() {
                    @Override
                    public void onSuccess(List<ChatUpText> result) {
                        // An empty or missing greeting list stops here, so no balance check,
                        // message or toast follows.
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        // Picks one greeting at random: with 5 texts, nextInt(5) yields an index
                        // from 0 to 4.
                        String sayHello = result.get(new Random().nextInt(result.size())).getText();

                        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;

                        Call<ApiBean<UserBalance>> call = SnsRepository.getInstance().getUserService().balance();
                        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserBalance>() {
                            @Override
                            public void onSuccess(UserBalance userBalance) {
                                // Sending goes ahead when either balance is at least 2; e.g.
                                // diamonds 1 and diamonds2 3 passes, while 1 and 1 shows the
                                // recharge toast.
                                if (!(userBalance.getDiamonds() >= 2 || userBalance.getDiamonds2() >= 2)) {
                                    ToastUtils.showLong("钻石余额不足，请充值");
                                    return;
                                }
                                TextMessage myTextMessage = TextMessage.obtain(sayHello);

                                // The message is addressed by getUserId, the same id used to open
                                // the conversation.
                                Message myMessage = Message.obtain(itemBean.getUserId(), conversationType, myTextMessage);

                                RongIMClient.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {
                                        //消息成功存到本地数据库的回调
                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        // Logs the greeting, reports success to the server and
                                        // marks the model as greeted before any view is touched.
                                        AppLogUtils.chatUp(itemBean.getUserId());
                                        pushSendSuccessUser(itemBean.getUserId());
                                        ToastUtils.showLong("搭讪成功");
                                        itemBean.setIsChatUp(1);
                                        // The holder may show another user by now; then only the
                                        // model changes, and a later bind shows private chat.
                                        if (mHolder.getAdapterPosition() != mDataSet.indexOf(itemBean)) {
                                            return;
                                        }
                                        // Relabels the button and replaces its listener so the
                                        // next tap opens the conversation instead of sending
                                        // another greeting.
                                        v.setBackgroundResource(R.drawable.bg_auto_chat_close);
                                        textView.setText("私聊");
                                        mHolder.tvAccost.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Tracker.onClick(v);
                                                RongIM.getInstance()
                                                        .startConversation(mContext, Conversation.ConversationType.PRIVATE, itemBean.getUserId(), itemBean.getNickName());
                                            }
                                        });
                                        //消息发送成功的回调
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        // Only the failure is reported; the model keeps isChatUp
                                        // unchanged, so the button still offers a greeting.
                                        pushSendFailUser(itemBean.getUserId());
                                        //消息发送失败的回调
                                    }
                                });
                            }
                        });

                    }
                });
            }
        });
        // The tag image shows only for users not followed (isFollow other than 1).
        if (itemBean.getIsFollow() != 1) {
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
     * The server reply is only logged.
     */
    private void pushSendSuccessUser(String userId) {
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getAutoHelloService().reportSuccess(userId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                KLog.i("搭讪成功");
            }
        });
    }

    /**
     * Counterpart of pushSendSuccessUser, called from the IM send error callback.
     */
    private void pushSendFailUser(String userId) {
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getAutoHelloService().reportFail(userId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                KLog.i("搭讪失败");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so an item's id follows its row rather than its user.
        return position;
    }


    public class UserInfoViewHolder extends RecyclerView.ViewHolder {
        //昵称
        TextView tvName;
        //头像
        QMUIRadiusImageView2 ivHeader;
        //年龄
        TextView tvAge;
        //城市
        TextView tvCity;
        //视频图标
        ImageView ivVideo;
        //语音图标
        ImageView ivVoice;
        //在线状态
        TextView tvStatus;
        //搭讪
        TextView tvAccost;
        //等级
        ImageView iv_level;
        TextView tv_level;
        //标签
        ImageView iv_tag;

        /**
         * Time of the last accepted tap on this card, used by the one-second guard below.
         */
        long lastTime = 0;

        //签名
        TextView tvSignature;

        //实名认证
        ImageView ivRealNameAuth;
        //真人认证
        ImageView ivRealPersonAuth;

        public UserInfoViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            ivHeader = view.findViewById(R.id.ivHeader);
            tvAge = view.findViewById(R.id.tvAge);
            tvCity = view.findViewById(R.id.tvCity);
            ivVideo = view.findViewById(R.id.ivVideo);
            ivVoice = view.findViewById(R.id.ivVoice);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvAccost = view.findViewById(R.id.tv_accost);
            iv_level = view.findViewById(R.id.iv_level);
            tv_level = view.findViewById(R.id.tv_level);
            iv_tag = view.findViewById(R.id.iv_tag);
            iv_tag = view.findViewById(R.id.iv_tag);
            tvSignature = view.findViewById(R.id.tvSignature);
            ivRealNameAuth = view.findViewById(R.id.iv_real_name_auth);
            ivRealPersonAuth = view.findViewById(R.id.iv_real_person_auth);

            // Taps within 1000 ms of the last accepted one are dropped: after a tap accepted at
            // 10000 ms, a tap at 10800 is ignored and one at 11000 opens the profile.
            view.setOnClickListener(v -> {
                Tracker.onClick(v);
                long trueTime = System.currentTimeMillis();
                if (trueTime - lastTime < 1000) {
                    return;
                }
                lastTime = trueTime;
                // getLayoutPosition indexes mDataSet directly, so with a banner at 0 the users
                // occupy positions 1 onward.
                UserInfo item = (UserInfo) mDataSet.get(getLayoutPosition());
                // The report module is index_girl when the shown user's sex is 2 and index_boy
                // otherwise; the report itself uses getId and getTuiJianId.
                String moduleName = item.getSex() == 2 ? "index_girl" : "index_boy";
                Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getUserListService().click(
                        moduleName, item.getId(), item.getTuiJianId());
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {

                    }
                });
                Intent intent = new Intent();
                //PS：startAcitivity方法无返回值
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// （非常重要）因为用户信息页打开意图中获取到application，所以这边标记意图的启动方式。
                intent.putExtra("userId", item.getUserId());
                intent.setClass(mContext, UserInfoActivity.class);
                SnsApplication.getContext().startActivity(intent);

                // A separate click log keyed by the user's IM id follows the profile launch.
                SnsRepository.getInstance().postClickLog("action_index_userinfo_click", item.getUserId());


            });
        }
    }

    /**
     * Holds only the carousel view; onBindBannerViewHolder sets its delegate, adapter and data on
     * each bind.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        BGABanner b_banner;

        public BannerViewHolder(View view) {
            super(view);
            b_banner = view.findViewById(R.id.b_banner);
        }


    }

}
