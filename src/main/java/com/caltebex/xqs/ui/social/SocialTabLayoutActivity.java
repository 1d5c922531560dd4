package com.caltebex.xqs.ui.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.Page;
import com.caltebex.xqs.data.http.model.UserInfo;
import com.caltebex.xqs.data.http.model.UserInfoVisit;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.UserInfo.UserInfoActivity;
import com.caltebex.xqs.ui.utils.GlideUtils;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 关注 / 粉丝 / 访客。SocialType 选开始的页："fans" 关注（我关注的人），"follower" 粉丝，"visit" 访客，
 * 与我的页面上的入口一致。点一行打开对方主页。
 */
public class SocialTabLayoutActivity extends BaseActivity {
    private static final int TAB_FOLLOWING = 0;
    private static final int TAB_FOLLOWER = 1;
    private static final int TAB_VISIT = 2;
    private int tab = TAB_FOLLOWING;
    private int page = 1;
    private int totalPage = 1;
    private SmartRefreshLayout mRefreshLayout;
    private TextView tvEmpty;
    private final List<Object> mList = new ArrayList<>();
    private UserAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_tab_layout);
        initTitle("我的好友");
        String socialType = getIntent().getStringExtra("SocialType");
        if ("follower".equals(socialType)) {
            tab = TAB_FOLLOWER;
        } else if ("visit".equals(socialType)) {
            tab = TAB_VISIT;
        }
        tvEmpty = findViewById(R.id.tv_empty);
        ListView lvUser = findViewById(R.id.lv_user);
        adapter = new UserAdapter();
        lvUser.setAdapter(adapter);
        lvUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tracker.onItemClick(parent, view, position, id);
                Object item = mList.get(position);
                String userId = item instanceof UserInfoVisit ? ((UserInfoVisit) item).getUserId() : ((UserInfo) item).getUserId();
                Intent intent = new Intent(SocialTabLayoutActivity.this, UserInfoActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            getList();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            if (totalPage > page) {
                page++;
                getList();
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        });

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("关注"), tab == TAB_FOLLOWING);
        tabLayout.addTab(tabLayout.newTab().setText("粉丝"), tab == TAB_FOLLOWER);
        tabLayout.addTab(tabLayout.newTab().setText("访客"), tab == TAB_VISIT);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selected) {
                tab = selected.getPosition();
                page = 1;
                mList.clear();
                adapter.notifyDataSetChanged();
                mRefreshLayout.resetNoMoreData();
                getList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        getList();
    }

    private void getList() {
        final int requestTab = tab;
        final int requestPage = page;
        if (requestTab == TAB_VISIT) {
            Call<ApiBean<Page<UserInfoVisit>>> call = SnsRepository.getInstance().getUserService().visitList(requestPage);
            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Page<UserInfoVisit>>() {
                @Override
                public void onSuccess(Page<UserInfoVisit> result) {
                    showPage(requestTab, requestPage, result == null ? 0 : result.getTotalPage(), result == null ? null : result.getList());
                }
            });
        } else {
            Call<ApiBean<Page<UserInfo>>> call;
            if (requestTab == TAB_FOLLOWING) {
                call = SnsRepository.getInstance().getUserFollowService().following(requestPage);
            } else {
                call = SnsRepository.getInstance().getUserFollowService().follower(requestPage);
            }
            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Page<UserInfo>>() {
                @Override
                public void onSuccess(Page<UserInfo> result) {
                    showPage(requestTab, requestPage, result == null ? 0 : result.getTotalPage(), result == null ? null : result.getList());
                }
            });
        }
    }

    private void showPage(int requestTab, int requestPage, int total, List<?> list) {
        // An answer for a tab that is no longer shown is dropped.
        if (requestTab != tab) {
            return;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (requestPage == 1) {
            mList.clear();
        }
        totalPage = total;
        if (list != null) {
            mList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        if (totalPage <= page) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private class UserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SocialTabLayoutActivity.this).inflate(R.layout.item_social_user, parent, false);
            }
            ImageView ivHead = convertView.findViewById(R.id.iv_head);
            TextView tvNickName = convertView.findViewById(R.id.tv_nick_name);
            TextView tvDesc = convertView.findViewById(R.id.tv_desc);
            Object item = mList.get(position);
            if (item instanceof UserInfoVisit) {
                UserInfoVisit visit = (UserInfoVisit) item;
                GlideUtils.loadRounded(SocialTabLayoutActivity.this, visit.getHeadImgUrl(), ivHead);
                tvNickName.setText(visit.getNickName());
                tvDesc.setText("来访时间：" + visit.getVisitTime());
            } else {
                UserInfo userInfo = (UserInfo) item;
                GlideUtils.loadRounded(SocialTabLayoutActivity.this, userInfo.getHeadImgUrl(), ivHead);
                tvNickName.setText(userInfo.getNickName());
                tvDesc.setText(userInfo.getSignature());
            }
            return convertView;
        }
    }
}
