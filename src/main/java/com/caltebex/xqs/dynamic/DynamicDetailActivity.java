/*
 * Shows one post and lets the user comment on it and like it. onCreate reads the id extra and
 * wires every view and listener, then, only for an id above 0, requests the detail and the first
 * page of comments. The detail response fills dynamicBean; sending a comment and liking both
 * return silently until it arrives, because each request needs its uid. Comments load 20 at a time
 * through pageNum, which load-more raises and a sent comment resets to 1. A like result updates
 * the local count and then calls every listener registered through setDynamicId.
 */
package com.caltebex.xqs.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.DynamicListBean;
import com.caltebex.xqs.data.http.model.NewDynamicBean;
import com.caltebex.xqs.dynamic.adapter.DynamicCommentListAdapter;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.UserInfo.UserInfoActivity;
import com.caltebex.xqs.ui.utils.GlideUtils;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 动态详情：动态内容，评论 / 点赞两页（点赞页是 DynamiclikeListFragment，它通过 setDynamicId 拿动态 ID），
 * 底部发评论，点"赞"点赞或取消。启动时带 int extra "dynamicId"。
 */
public class DynamicDetailActivity extends BaseActivity {
    /**
     * Log tag, used when logging the comment result.
     */
    private final String TAG = "SNS--DynamicDetailActivity";
    /**
     * Post id from the intent; 0 means the extra was missing, and then no request is made.
     */
    private int dynamicId;
    /**
     * Null until getItemInfo succeeds; sendComment, clickLike and the avatar tap all check it
     * first.
     */
    private NewDynamicBean dynamicBean;
    /**
     * Listeners added by setDynamicId; each is called again after every successful like request.
     */
    private final List<OnDynamicId> onDynamicIds = new ArrayList<>();

    private ImageView ivHead;
    private TextView tvNickName;
    private TextView tvTime;
    private TextView tvContent;
    private LinearLayout llImages;
    private TextView tvLike;
    private SmartRefreshLayout srlComment;
    private View flLike;
    private EditText etComment;
    private DynamicCommentListAdapter commentAdapter;
    private int pageNum = 1;
    /**
     * Also the end-of-list test: a page with fewer than 20 rows means there is no more to load.
     */
    private final int pageSize = 20;

    /**
     * Callback that receives the post id; setDynamicId says when it fires.
     */
    public interface OnDynamicId {
        void getDynamicId(int dynamicId);
    }

    /**
     * The listener gets the id at once when it is already known, and again whenever the likes
     * change.
     */
    public void setDynamicId(OnDynamicId onDynamicId) {
        onDynamicIds.add(onDynamicId);
        // Registrations made while dynamicId is still 0 get no immediate call; they wait in the
        // list for the next successful like.
        if (dynamicId > 0) {
            onDynamicId.getDynamicId(dynamicId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        initTitle("动态详情");
        // A missing extra gives 0, which the check below turns into a toast and an early return.
        dynamicId = getIntent().getIntExtra("dynamicId", 0);
        ivHead = findViewById(R.id.iv_head);
        tvNickName = findViewById(R.id.tv_nick_name);
        tvTime = findViewById(R.id.tv_time);
        tvContent = findViewById(R.id.tv_content);
        llImages = findViewById(R.id.ll_images);
        tvLike = findViewById(R.id.tv_like);
        srlComment = findViewById(R.id.srl_comment);
        flLike = findViewById(R.id.fl_like);
        etComment = findViewById(R.id.et_comment);

        RecyclerView rvComment = findViewById(R.id.rv_comment);
        commentAdapter = new DynamicCommentListAdapter(this, new ArrayList<DynamicListBean>());
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setAdapter(commentAdapter);
        // Pull-to-refresh is off, so this list only pages forward. Load-more raises pageNum before
        // fetching, so after the first page the next request asks for page 2.
        srlComment.setEnableRefresh(false);
        srlComment.setOnLoadMoreListener(refreshLayout -> {
            pageNum++;
            getCommentList();
        });

        // On recreation the fragment manager restores the likes fragment itself, so adding it
        // again would put a second copy in fl_like.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_like, new DynamiclikeListFragment()).commit();
        }

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("评论"));
        tabLayout.addTab(tabLayout.newTab().setText("点赞"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the comment list and tab 1 the likes container; the other one is
                // hidden.
                srlComment.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                flLike.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                clickLike();
            }
        });
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Taps before the detail arrives, or on a post without a userId, do nothing.
                if (dynamicBean == null || TextUtils.isEmpty(dynamicBean.getUserId())) {
                    return;
                }
                Intent intent = new Intent(DynamicDetailActivity.this, UserInfoActivity.class);
                intent.putExtra("userId", dynamicBean.getUserId());
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                sendComment();
            }
        });

        // The listeners are already set, so with a bad id the screen stays empty: the like tap
        // does nothing and send stops after its input check, since dynamicBean never gets a value.
        if (dynamicId <= 0) {
            ToastUtils.showShort("动态不存在");
            return;
        }
        getItemInfo();
        getCommentList();
    }

    private void getItemInfo() {
        Call<ApiBean<NewDynamicBean>> call = SnsRepository.getInstance().getUserDynamicService().getItemInfo(dynamicId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<NewDynamicBean>() {
            @Override
            public void onSuccess(NewDynamicBean bean) {
                // A null body leaves the previous bean and the views unchanged.
                if (bean == null) {
                    return;
                }
                dynamicBean = bean;
                GlideUtils.loadRounded(DynamicDetailActivity.this, bean.getHeadImgUrl(), ivHead);
                tvNickName.setText(bean.getNickName());
                tvTime.setText(bean.getCtime());
                tvContent.setText(bean.getContent());
                // Clears old thumbnails so the row holds only this bean's images.
                llImages.removeAllViews();
                if (bean.getImgUrls() != null) {
                    // Each thumbnail is 100 dp square: at density 3.0 that is 300 px, with a right
                    // margin of 300 / 20 = 15 px.
                    int size = (int) (getResources().getDisplayMetrics().density * 100);
                    for (String url : bean.getImgUrls()) {
                        ImageView imageView = new ImageView(DynamicDetailActivity.this);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                        params.rightMargin = size / 20;
                        llImages.addView(imageView, params);
                        GlideUtils.load(DynamicDetailActivity.this, url, imageView);
                    }
                }
                // Runs last because showLike reads dynamicBean and must not run before it is set.
                showLike();
            }
        });
    }

    private void showLike() {
        // For isLike 1 and likeNum 12 this shows "已赞 12"; any other isLike value gives "赞 12".
        tvLike.setText((dynamicBean.getIsLike() == 1 ? "已赞 " : "赞 ") + dynamicBean.getLikeNum());
    }

    private void getCommentList() {
        Call<ApiBean<List<DynamicListBean>>> call = SnsRepository.getInstance().getUserDynamicService().getCommentList(dynamicId, pageNum, pageSize);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<DynamicListBean>>() {
            @Override
            public void onSuccess(List<DynamicListBean> list) {
                // Stops the load-more spinner before the list is touched, whatever came back.
                srlComment.finishLoadMore();
                // Page 1 replaces the list, which keeps the reload after sending a comment from
                // duplicating rows.
                if (pageNum == 1) {
                    commentAdapter.clearList();
                }
                // A null list is treated as empty.
                commentAdapter.addList(list == null ? new ArrayList<DynamicListBean>() : list);
                // A short page ends paging: 7 rows on page 2 stops load-more. A page of exactly 20
                // leaves it on, so the end is reached only after one more, empty request.
                if (list == null || list.size() < pageSize) {
                    srlComment.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    private void sendComment() {
        // Trimmed, so a comment of only spaces counts as empty.
        final String content = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入评论内容");
            return;
        }
        // The request needs the post's uid, which exists only after the detail has loaded.
        if (dynamicBean == null) {
            return;
        }
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getUserListService().insertComment(dynamicBean.getUid(), dynamicId, content);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The input is cleared and the list reloaded whatever Boolean comes back.
                KLog.i(TAG, "评论结果:" + result);
                etComment.setText("");
                ToastUtils.showShort("评论成功");
                // Goes back to page 1 and re-enables load-more, which an earlier short page may
                // have switched off.
                pageNum = 1;
                srlComment.resetNoMoreData();
                getCommentList();
            }
        });
    }

    private void clickLike() {
        if (dynamicBean == null) {
            return;
        }
        // The request carries no like or unlike flag; the returned Boolean sets the new state
        // below.
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getUserListService().onClickLikes(dynamicBean.getUid(), dynamicId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean isLike) {
                // true: liked now, false: the like was taken back
                boolean liked = isLike != null && isLike;
                // A null result counts as not liked.
                dynamicBean.setIsLike(liked ? 1 : 0);
                // The count is adjusted locally rather than fetched again: 5 becomes 6 on a like,
                // and 0 stays 0 on an unlike because of the floor at 0.
                dynamicBean.setLikeNum(Math.max(0, dynamicBean.getLikeNum() + (liked ? 1 : -1)));
                showLike();
                // Each registered listener is called with the same id after the local update.
                for (OnDynamicId onDynamicId : onDynamicIds) {
                    onDynamicId.getDynamicId(dynamicId);
                }
            }
        });
    }
}
