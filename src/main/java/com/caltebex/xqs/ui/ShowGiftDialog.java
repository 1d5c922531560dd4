/*
 * Shows a bottom-anchored dialog that loads the gift catalogue and the user's diamond balance,
 * lets the user pick one gift in a paged grid, and sends that gift to a chat target. Sending first
 * calls the gift API with the target id and gift id. Only when that call succeeds is a GiftMessage
 * built with the returned log id and sent through RongIM. After the send, the shown balance is
 * lowered locally by the gift price. The nested adapter holds the selected index, which item
 * clicks set and the send handler reads.
 */
package com.caltebex.xqs.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.GifBean;
import com.caltebex.xqs.data.http.model.Gift;
import com.caltebex.xqs.data.http.model.UserBalance;
import com.caltebex.xqs.im.message.GiftMessage;
import com.caltebex.xqs.ui.recharge.RechargeNewActivity;
import com.caltebex.xqs.ui.utils.GlideUtils;
import com.gcssloop.widget.PagerGridLayoutManager;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * The target id and conversation type given at construction are used both for the gift API call
 * and for addressing the outgoing chat message.
 */
public class ShowGiftDialog extends Dialog {
    @BindView(R.id.btn_package_send)
    Button btnPackageSend;
    Dialog dialog;
    View view;
    /**
     * Used to build the adapter and to start the recharge screen.
     */
    Context mContext;
    String targetId;
    Conversation.ConversationType conversationType;
    private final String TAG = "--ShowGiftDialog";
    TextView tvDiamondCount;

    RecyclerView mRecyclerView;
    List<Gift> mList;
    /**
     * Stays null until the gift list request succeeds, so the send handler checks it before
     * reading a selection.
     */
    GiftListAdapter giftListAdapter;
    public ShowGiftDialog(Context context,String targetId, Conversation.ConversationType conversationType) {
        super(context);
        this.mContext = context;
        this.targetId = targetId;
        this.conversationType = conversationType;
    }
    /**
     * Time of the last accepted send, in milliseconds; it starts at 0 so the first click always
     * passes the 500 ms throttle.
     */
    long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_gift_list);
        // Runs after setContentView because the binding looks up btn_package_send in the window's
        // views and fails if the view is absent.
        ButterKnife.bind(this);
        // A transparent window background, bottom gravity and full width with wrapped height make
        // the dialog sit as a sheet along the bottom edge.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        mRecyclerView = findViewById(R.id.rv_gift_list);
        tvDiamondCount = findViewById(R.id.tv_package_diamond_count);
        TextView tvPackageRecharge = findViewById(R.id.tv_package_recharge);
        Button btnSendNotMike = findViewById(R.id.btn_send_not_mike);
        // Called only after mRecyclerView and tvDiamondCount are assigned, because the request
        // callbacks write into those two views.
        initData();
        tvPackageRecharge.setVisibility(View.GONE);
        btnSendNotMike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Gift gift = null;
                if (giftListAdapter == null) {
                    ToastUtils.showShort("没有礼物信息");
                    return;
                }else {
                    gift = giftListAdapter.getSelectGift();
                    if (gift == null) {
                        ToastUtils.showShort("请选择礼物");
                        return;
                    }
                }
                // Users whose sex value is 2 are stopped here, before any network call.
                if (SnsRepository.getInstance().getUserSex() == 2) {
                    ToastUtils.showShort("女嘉宾无需送礼物哦");
                    return;
                }
                long cu = System.currentTimeMillis();
                // Example: with a send accepted at 1000 ms, a click at 1300 gives 300 < 500 and is
                // refused without updating lastClickTime, while a click at 1600 is accepted.
                if (cu - lastClickTime < 500L) {
                    ToastUtils.showShort("亲，先休息下吧");
                    return;
                }
                lastClickTime = cu;
                // Effectively-final copy so the anonymous callbacks below can read the chosen
                // gift.
                Gift finalGift = gift;
                // The charge is made by this server call; the chat message is only sent after it
                // succeeds.
                Call<ApiBean<GifBean>> call = SnsRepository.getInstance().getIMService().giveGift(targetId,gift.getId());
                SnsRepository.getInstance().execute(call, new HttpCallBack<GifBean>() {
                    @Override
                    public void onSuccess(final GifBean bean) {
                        KLog.i(TAG, "礼物ID：" + bean.getLogId());
                        //自己的打赏礼物信息
                        GiftMessage giftMessage = GiftMessage.obtain(finalGift.getId(), finalGift.getName(), finalGift.getImgUrl(), finalGift.getSvgUrl(),1, finalGift.getPrice(),bean.getLogId());

                        // The message is addressed to the same target and conversation type as the
                        // API call.
                        final Message message = Message.obtain(targetId, conversationType, giftMessage);
                        String content = "[礼物]"+finalGift.getName();
                        RongIM.getInstance().sendMessage(message, "收到礼物", content, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {

                            }

                            @Override
                            public void onSuccess(Message message) {

                                //礼物消耗的钻石和当前用户的钻石数量
                                int count = Integer.parseInt(tvDiamondCount.getText().toString());
                                count -= finalGift.getPrice();
                                tvDiamondCount.setText(count+"");
                                ToastUtils.showShort("赠送礼物成功！");
                                // Posts the sent message on the EventBus so its subscribers can
                                // react to it.
                                EventBus.getDefault().post(message);
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode e) {
                                // The server has already charged for the gift, so sending again
                                // would charge twice; only its chat message is missing.
                                int count = Integer.parseInt(tvDiamondCount.getText().toString());
                                // The same local deduction as in onSuccess.
                                tvDiamondCount.setText(count - finalGift.getPrice() + "");
                                ToastUtils.showShort("礼物已赠送，消息发送失败");
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String err) {
                        ToastUtils.showLong(err);
                        // The server message is shown for every error, and error code 7005
                        // additionally opens the recharge screen through mContext.
                        if(code == 7005){
                            Intent it = new Intent(mContext, RechargeNewActivity.class);
                            mContext.startActivity(it);
                        }
                    }

                });
            }
        });

    }

    /**
     * Starts two independent requests, so the gift list and the balance may arrive in either
     * order.
     */
    private void initData(){
        Call<ApiBean<List<Gift>>> call = SnsRepository.getInstance().getSystemService().giftList();
        SnsRepository.getInstance().execute(call, new HttpCallBack<List<Gift>>() {
            @Override
            public void onSuccess(List<Gift> list) {
                mList = list;
                // Two rows by four columns with horizontal paging shows eight gifts per page.
                PagerGridLayoutManager pagerGridLayoutManager = new PagerGridLayoutManager(2, 4, PagerGridLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(pagerGridLayoutManager);
                giftListAdapter = new GiftListAdapter(mList,mContext);
                giftListAdapter.setOnItemClickListener(new GiftListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The selection lives only in the adapter, and clicking the same item
                        // again keeps it selected.
                        giftListAdapter.setSelectedIndex(position);
                    }
                });
                mRecyclerView.setAdapter(giftListAdapter);
            }

            @Override
            public void onError(int code, String err) {
                ToastUtils.showShort("获取礼物失败");
            }
        });
        //获取当前用户账号钻石数量
        Call<ApiBean<UserBalance>> userBalancecall = SnsRepository.getInstance().getUserService().balance();
        // Only success is handled, so after a failed balance request the label keeps its layout
        // text.
        SnsRepository.getInstance().execute(userBalancecall, new HttpSuccessCallBack<UserBalance>() {
            @Override
            public void onSuccess(UserBalance res) {
                tvDiamondCount.setText(res.getDiamonds()+"");
            }
        });


    }

    @OnClick(R.id.btn_package_send)
    public void onViewClicked() {
        // Reached through the ButterKnife binding for btn_package_send and only shows a toast; the
        // actual sending is wired to btn_send_not_mike.
        ToastUtils.showShort("btn");

    }


    /**
     * Shows the gifts and tracks a single selection, where selectedIndex -1 means nothing is
     * chosen.
     */
    public static class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.RecyclerHolder> {
        private List<Gift> giftList;
        private int selectedIndex = -1;
        public void setSelectedIndex(int index) {
            selectedIndex = index;
            // Rebinds every row so the previously selected item loses its highlight.
            notifyDataSetChanged();
        }

        public Gift getSelectGift() {
            // With no selection this returns null, which the send handler turns into a prompt to
            // pick a gift.
            if (selectedIndex == -1) {
                return null;
            } else if(giftList != null && giftList.size() >= (selectedIndex)) {
                return giftList.get(selectedIndex);
            }
            return null;
        }

        // 声明自定义的监听器
        private OnItemClickListener mOnItemClickListener;

        private Context mContext;

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        public GiftListAdapter(List<Gift> list,Context context) {
            this.giftList = list;
            this.mContext = context;
        }
        @Override
        public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_package_gift_view, parent, false);
            return new RecyclerHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerHolder holder, final int position) {
            final Gift gift = giftList.get(position);
            holder.tvName.setText(gift.getName());
            holder.tvPrice.setText(gift.getPrice() +"钻石");
            GlideUtils.load(mContext,gift.getImgUrl(),holder.giftImage);
            // The click listener captures the bind-time position and passes it to the dialog,
            // which stores it as the selection.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    if(mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });

            // The selected row gets full opacity and the selected border, and every other row gets
            // 0.8 alpha and the unselected border.
            if (selectedIndex == position) {
                holder.rlLayout.setAlpha(1.0f);
                holder.rlLayout.setBackgroundResource(R.drawable.gift_boder_select);
            }else {
                holder.rlLayout.setBackgroundResource(R.drawable.gift_boder_un_select);
                holder.rlLayout.setAlpha(0.8f);
            }

        }

        @Override
        public int getItemCount() {
            // The list given to the constructor must be non-null, since the item count is read
            // from it directly.
            return giftList.size();
        }
        /**
         * Caches the image, name, price and container views of one gift row.
         */
        static class RecyclerHolder extends RecyclerView.ViewHolder {
            ImageView giftImage;
            TextView tvName,tvPrice;
            RelativeLayout rlLayout;
            public RecyclerHolder(View itemView) {
                super(itemView);
                giftImage = itemView.findViewById(R.id.img_gift);
                tvName = itemView.findViewById(R.id.tv_name);
                tvPrice = itemView.findViewById(R.id.tv_price);
                rlLayout = itemView.findViewById(R.id.layout);
            }
        }

        // 自定义监听器
        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }
    }
}
