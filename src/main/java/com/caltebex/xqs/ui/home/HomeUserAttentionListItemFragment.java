/*
 * Shows a paged list of the users the current user follows, with pull-to-refresh and load-more,
 * and lets the user greet or open a private chat with each one. onCreateView inflates the layout,
 * wires the views, and requests page 1; refresh and load-more listeners then call initData with
 * mode 0 to replace the list or mode 1 to append to it. The nested MyAdapter binds each UserInfo
 * to a row, and its greet button runs a chain of three steps: fetch greeting texts, check the
 * diamond balance, then send a text message through the instant-messaging client. mPage and
 * totalPage are shared between the listeners and the network callback to decide when paging stops.
 */
package com.caltebex.xqs.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.common.LogTag;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ChatUpText;
import com.caltebex.xqs.data.http.model.Page;
import com.caltebex.xqs.data.http.model.UserBalance;
import com.caltebex.xqs.data.http.model.UserInfo;
import com.caltebex.xqs.ui.UserInfo.UserInfoActivity;
import com.caltebex.xqs.ui.utils.DragLayout;
import com.caltebex.xqs.ui.utils.GlideUtils;
import com.caltebex.xqs.ui.utils.RecyclerViewAtViewPager2;
import com.caltebex.xqs.utils.AppLogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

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
 * A fragment listing the users the current user follows.
 */
public class HomeUserAttentionListItemFragment extends Fragment {

    /**
     * Bundle key that newInstance(int) writes and onCreate reads back into mColumnCount.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 2;

    /**
     * One-based page number of the most recent request; reset to 1 on refresh and raised by one on
     * each allowed load-more.
     */
    private int mPage = 1;
    private int intSex;
    /**
     * Page count reported by the last response; load-more is only allowed while it is greater than
     * mPage.
     */
    private int totalPage;
    private LinearLayout llEmpty;
    private LinearLayout llLoading;
    private List<UserInfo> mList = new ArrayList<>();
    private MyAdapter myAdapter;
    private Context mContext;
    SmartRefreshLayout mRefreshLayout;
    private DragLayout dl_dragLayout;
    RecyclerViewAtViewPager2 recyclerView;


    public static Fragment newInstance(){
        return new HomeUserAttentionListItemFragment();
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public HomeUserAttentionListItemFragment() {
    }

    /**
     * Stores the column count in the fragment arguments so it survives re-creation by the fragment
     * manager; onCreateView later sets mColumnCount to 2 in both branches of initMyUserInfoData.
     */
    public static HomeUserAttentionListItemFragment newInstance(int columnCount) {
        HomeUserAttentionListItemFragment fragment = new HomeUserAttentionListItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mContext must be set before initView, because the layout manager and adapter there are
        // built with it.
        View view = inflater.inflate(R.layout.fragment_home_user_list, container, false);
        mContext = view.getContext();
        // The order matters: initView finds the views that initMyUserInfoData, initRefreshLayout,
        // initData and setListener all use, so it has to run first.
        initView(view);
        initMyUserInfoData();
        initRefreshLayout();
        initData(0);
        setListener();
        return view;
    }

    /**
     * Mode 0 replaces the adapter's rows and may show the empty view; mode 1 appends the fetched
     * page. The request uses the current mPage, so callers set mPage before calling.
     */
    private void initData(int mode) {
        Call call = SnsRepository.getInstance().getUserFollowService().following(mPage);
        SnsRepository.getInstance().execute(call, (HttpSuccessCallBack<Page<UserInfo>>) page -> {
            // Every success response hides the loading view and ends any running refresh or
            // load-more animation, whichever one started the request.
            llLoading.setVisibility(View.GONE);
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            totalPage = page.getTotalPage();
            // When the current page is the last one, for example totalPage 3 and mPage 3, the
            // footer switches to its no-more-data state so auto load-more stops.
            if (totalPage <= mPage) {
                KLog.i(LogTag.COMMON, "没有数据新增");
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            if (page != null && page.getList() != null && mList != null) {
                if (mList.size() > 0) {
                    mList.clear();
                }
                // mList now refers to the list of the page just fetched, so in mode 1 only that
                // page's rows are handed to addItems.
                mList = page.getList();
            }
            // The empty view replaces the list only for a first load or refresh that returned
            // nothing; an empty page during load-more leaves the rows already shown in place.
            if (mList.size() == 0 && mode == 0) {
                llEmpty.setVisibility(View.VISIBLE);
                dl_dragLayout.setVisibility(View.GONE);
            } else {
                llEmpty.setVisibility(View.GONE);
                dl_dragLayout.setVisibility(View.VISIBLE);
            }
            if (mode == 0) {
                myAdapter.refreshItems(mList);
            } else if (mode == 1 && page.getList() != null) {
                myAdapter.addItems(mList);
            }
        });
    }

    private void initView(View view) {
        dl_dragLayout = view.findViewById(R.id.dl_dragLayout);
        recyclerView = view.findViewById(R.id.list);
        // This layout manager is replaced by initMyUserInfoData right after, again with a vertical
        // LinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myAdapter = new MyAdapter(getActivity());
        // With stable ids, RecyclerView matches rows by getItemId, which here is the row position.
        myAdapter.setHasStableIds(true);
        recyclerView.setAdapter(myAdapter);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderTriggerRate(0.5f);
        mRefreshLayout.setFooterTriggerRate(0.5f);
        llEmpty = view.findViewById(R.id.ll_empty);
        // Tapping the empty view retries the first-page request in replace mode, using the current
        // mPage.
        llEmpty.setOnClickListener(v -> {
            Tracker.onClick(v);
            initData(0);
        });
        llLoading = view.findViewById(R.id.ll_loading);
    }

    /**
     * Records the current user's sex as 2 or 1 in intSex, treating any value other than 2 as 1.
     */
    private void initMyUserInfoData() {
        int sex = SnsRepository.getInstance().getUserSex();
        if (sex == 2) {
            mColumnCount = 2;
            intSex = 2;
        } else {
            mColumnCount = 2;
            intSex = 1;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initRefreshLayout() {
        // Rebound takes 500 ms, and auto load-more fires when the list scrolls to its end, without
        // an over-scroll bounce.
        mRefreshLayout.setReboundDuration(500);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableOverScrollBounce(false);
    }


    private void setListener() {
        // Refresh always restarts from page 1 and replaces the rows.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            initData(0);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            KLog.i(LogTag.COMMON, "总页数" + totalPage + "当前页" + mPage);
            // Load-more only requests when pages remain; for example, with totalPage 3 and mPage 2
            // it moves mPage to 3 and appends, while with mPage 3 it does nothing.
            if (totalPage > mPage) {
                mPage = mPage + 1;
                initData(1);
            }
        });
    }


    /**
     * Owns its own copy of the rows in mDataSet, filled by refreshItems or addItems, so clearing
     * the fragment's list does not empty the adapter.
     */
    public static class MyAdapter extends RecyclerView.Adapter {
        List<UserInfo> mDataSet = new ArrayList<>();
        Context mContext;

        public MyAdapter(Context c) {
            mContext = c;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_home_user_list, parent, false);
            MyViewHolder holder = new MyViewHolder(v);
            return holder;
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int position) {
            MyViewHolder holder = (MyViewHolder) h;
            final UserInfo itemBean = mDataSet.get(position);
            holder.tvName.setText(itemBean.getNickName());
            // Age is shown as the number followed by a suffix, and tvStatus is cleared when there
            // is no online text so a recycled row does not keep the previous user's text.
            holder.tvAge.setText(itemBean.getAge() + "岁");
            if (itemBean.getOnlineDesc() != null) {
                holder.tvStatus.setText(itemBean.getOnlineDesc());
            } else {
                holder.tvStatus.setText("");
            }
            if (itemBean.getCity() != null) {
                holder.tvCity.setText(itemBean.getCity());
                holder.tvCity.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the row's spacing the same whether or not a
                // city is present.
                holder.tvCity.setVisibility(View.INVISIBLE);
            }
            GlideUtils.load750X(mContext, itemBean.getHeadImgUrl(), holder.ivHeader);
            if (itemBean.getIsVideo() == 1) {
                holder.ivVideo.setVisibility(View.VISIBLE);
            } else {
                holder.ivVideo.setVisibility(View.INVISIBLE);
            }
            if (itemBean.getIsVoice() == 1) {
                holder.ivVoice.setVisibility(View.VISIBLE);
            } else {
                holder.ivVoice.setVisibility(View.INVISIBLE);
            }

            // The status text is only visible for users whose online status is 1.
            if (itemBean.getOnlineStatus() == 1) {
                holder.tvStatus.setVisibility(View.VISIBLE);
            } else {
                holder.tvStatus.setVisibility(View.INVISIBLE);
            }

            // The greet button is only made visible for users whose own sex is 1; otherwise it
            // keeps whatever visibility the layout or a recycled row gave it.
            if (SnsRepository.getInstance().getUserSex() == 1) {
                holder.tvAccost.setVisibility(View.VISIBLE);
            }
            // A flag of 1 means this user was already greeted, so the button reads as private
            // chat; otherwise it reads as greet.
            if (itemBean.getIsChatUp() == 1) {
                holder.tvAccost.setBackgroundResource(R.drawable.bg_auto_chat_close);
                holder.tvAccost.setText("私聊");
                holder.tvAccost.setOnClickListener(null);
            } else {
                holder.tvAccost.setBackgroundResource(R.drawable.bg_status_layout_offline);
                holder.tvAccost.setText("搭讪");
            }

            // The listener checks the flag when tapped, not when bound, so a row that became
            // greeted after binding opens the chat directly.
            holder.tvAccost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    if (itemBean.getIsChatUp() == 1) {
                        RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, itemBean.getUserId(), itemBean.getNickName());
                    } else {

                        TextView textView = (TextView) v;
                        Call call = SnsRepository.getInstance().getUserListService().chatUpTextList();
                        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<ChatUpText>>() {
                            @Override
                            public void onSuccess(List<ChatUpText> list) {
                                if (list == null || list.isEmpty()) {
                                    return;
                                }
                                // Picks one greeting text at random from the server's list; with 4
                                // entries the index is 0 to 3. An empty or null list aborts
                                // without any message.
                                String content = list.get(new Random().nextInt(list.size())).getText();
                                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                                Call call = SnsRepository.getInstance().getUserService().balance();
                                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserBalance>() {
                                    @Override
                                    public void onSuccess(UserBalance userBalance) {
                                        // Sending is blocked only when both balances are below 2;
                                        // for example, diamonds 1 and diamonds2 3 still lets the
                                        // message go out.
                                        if (userBalance.getDiamonds() < 2 && userBalance.getDiamonds2() < 2) {
                                            ToastUtils.showLong("钻石余额不足，请充值");
                                        } else {
                                            TextMessage textMessage = TextMessage.obtain(content);
                                            Message message = Message.obtain(itemBean.getUserId(), conversationType, textMessage);
                                            RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onAttached(Message message) {
                                                }

                                                @Override
                                                public void onSuccess(Message message) {
                                                    // After a successful send, the greeting is logged,
                                                    // reported to the server, and marked on the model so
                                                    // later binds of this row show private chat.
                                                    AppLogUtils.chatUp(itemBean.getUserId());
                                                    pushSendSuccessUser(itemBean.getUserId());
                                                    ToastUtils.showLong("搭讪成功");
                                                    itemBean.setIsChatUp(1);
                                                    // The holder may show another user by now; then
                                                    // only the model changes.
                                                    if (holder.getAdapterPosition() != mDataSet.indexOf(itemBean)) {
                                                        return;
                                                    }
                                                    // v and textView are the tapped button, which is the
                                                    // same view as holder.tvAccost.
                                                    v.setBackgroundResource(R.drawable.bg_auto_chat_close);
                                                    textView.setText("私聊");
                                                    // Replaces the greet handler so the next tap on this
                                                    // button opens the conversation without another
                                                    // balance check.
                                                    holder.tvAccost.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Tracker.onClick(v);
                                                            RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, itemBean.getUserId(), itemBean.getNickName());
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                    // A failed send is reported to the server; the model
                                                    // flag stays unchanged, so the user can greet again.
                                                    pushSendFailUser(itemBean.getUserId());
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            });

        }

        /**
         * Reports a successful greeting for uid; only the success callback is handled, and it only
         * writes a log line.
         */
        private void pushSendSuccessUser(String uid) {
            Call call = SnsRepository.getInstance().getAutoHelloService().reportSuccess(uid);
            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    KLog.i("搭讪成功");
                }
            });
        }

        /**
         * Reports a failed greeting for uid, handled the same way as the success report.
         */
        private void pushSendFailUser(String uid) {
            Call call = SnsRepository.getInstance().getAutoHelloService().reportFail(uid);
            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    KLog.i("搭讪失败");
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        /**
         * Replaces every row and redraws the whole list, so item positions start again at 0.
         */
        public void refreshItems(List<UserInfo> items) {
            mDataSet.clear();
            mDataSet.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Appends after the existing rows and redraws the whole list.
         */
        public void addItems(List<UserInfo> item) {
            mDataSet.addAll(item);
            notifyDataSetChanged();
        }

        /**
         * Adds one row without notifying the RecyclerView, so it only appears after a later notify
         * call.
         */
        public void addItem(UserInfo item) {
            mDataSet.add(item);
        }

        /**
         * After removing the row, every remaining row is rebound so that position-based data,
         * including item ids, matches the new indexes.
         */
        public void deleteItem(int index) {
            mDataSet.remove(index);
            notifyItemRemoved(index);    //刷新被删除的地方
            notifyItemRangeChanged(0, mDataSet.size()); //刷新列表项
        }

        @Override
        public long getItemId(int position) {
            // Each item id is its index in mDataSet.
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            ImageView ivHeader;
            TextView tvAge;
            TextView tvCity;
            ImageView ivVideo;
            ImageView ivVoice;
            TextView tvStatus;
            TextView tvAccost;

            public MyViewHolder(View view) {
                super(view);
                tvName = view.findViewById(R.id.tvName);
                ivHeader = view.findViewById(R.id.ivHeader);
                tvAge = view.findViewById(R.id.tvAge);
                tvCity = view.findViewById(R.id.tvCity);
                ivVideo = view.findViewById(R.id.ivVideo);
                ivVoice = view.findViewById(R.id.ivVoice);
                tvStatus = view.findViewById(R.id.tvStatus);
                tvAccost = view.findViewById(R.id.tv_accost);
                // Opening the profile reads the row at click time through getLayoutPosition. Taps
                // less than 1000 ms apart on the same holder are ignored; for example, taps at
                // 5000 ms and 5600 ms open the profile only once.
                view.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastTime < 1000) {
                        return;
                    }
                    lastTime = currentTime;
                    UserInfo itemBean = mDataSet.get(getLayoutPosition());
                    Intent intent = new Intent();
                    // The activity is started from the application context, which is not an
                    // Activity, so Android requires FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("userId", itemBean.getUserId());
                    intent.setClass(mContext, UserInfoActivity.class);
                    SnsApplication.getContext().startActivity(intent);
                    // Logs the profile open with the clicked user's id after the activity is
                    // started.
                    SnsRepository.getInstance().postClickLog("action_index_userinfo_click", itemBean.getUserId());
                });
            }

            /**
             * Time of the last accepted tap, in milliseconds; it is kept per holder, so taps on
             * different rows are not throttled against each other.
             */
            long lastTime = 0;

        }

    }
}
