/*
 * Shows a paged grid of recommended users on the home screen and feeds it to
 * HomeUserListItemAdapter. onCreateView sets the column count and list kind from the current
 * user's sex, builds the banner from app-wide options, wires the views, then requests page 1; the
 * refresh and load-more listeners request further pages. Each request's callback hides the loading
 * view, ends the refresh or load-more animation, records totalPage, and hands the page to the
 * adapter as a replacement (type 0) or an append (type 1).
 */
package com.caltebex.xqs.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.common.LogTag;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.Page;
import com.caltebex.xqs.data.http.model.SysOption;
import com.caltebex.xqs.data.http.model.UserInfo;
import com.caltebex.xqs.data.vo.BannerList;
import com.caltebex.xqs.ui.utils.DragLayout;
import com.caltebex.xqs.ui.utils.RecyclerViewAtViewPager2;
import com.caltebex.xqs.utils.AppLogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

public class HomeUserListItemFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Static, so the value is shared by every instance; initMyUserInfoData sets it before initView
     * builds the grid.
     */
    public static int mColumnCount = 2;

    private LinearLayout llEmpty;
    private LinearLayout llLoading;

    // 分页页码
    private int page = 1;
    /**
     * Sent with every list request and incremented on each pull-to-refresh, while page goes back
     * to 1.
     */
    private int time = 1;

    //总页数
    private int totalPage;

    private DragLayout dl_dragLayout;

    RecyclerViewAtViewPager2 recyclerView;

    //刷新控件
    SmartRefreshLayout mRefreshLayout;

    //数据
    List<UserInfo> mList = new ArrayList<>();
    private HomeUserListItemAdapter userListAdapter;
    /**
     * 1 selects zhuboListV3 and 2 selects userListV3; set from the current user's own sex.
     */
    private int intSex;
    public static final String TAG = "HomeUserListItemFragment";

    public static Fragment newInstance() {
        HomeUserListItemFragment fragment = new HomeUserListItemFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initMyUserInfoData replaces this argument value in onCreateView before the grid reads
        // it.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        userListAdapter = new HomeUserListItemAdapter(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_user_list, container, false);

        // Order matters: the column count must be set before initView builds the grid, and the
        // banner must be stored before the first refresh so refreshItems keeps it at 0.
        initMyUserInfoData();
        initBanner();
        initView(view);
        initRefreshLayout();
        //首次加载
        initData(0);
        setListener();

        return view;
    }

    private void initBanner() {
        List<SysOption.BannerList> bannerList = SnsApplication.sysOption.getBannerList();

        String userSex = SnsRepository.getInstance().getUserSex() == 2 ? "girl" : "boy";
        // Without a banner option list no banner row is added, so users start at position 0.
        if (bannerList == null) {
            return;
        }
        BannerList banner = new BannerList();
        for (int i = 0; i < bannerList.size(); i++) {
            // Keeps only entries whose tag contains both index and the sex word; e.g. a tag
            // containing index and girl passes only when the current user's sex is 2.
            if (bannerList.get(i).getTag().contains("index") && bannerList.get(i).getTag().contains(userSex)) {
                banner.addItem(bannerList.get(i).getImgUrl(), bannerList.get(i).getActionUrl());
            }
        }
        // Even when no tag matches, an empty BannerList is added and its row hides the carousel.
        userListAdapter.setBannerInfo(banner);
    }


    // type: 0 = 刷新, 1 = 加载更多
    private void initData(int type) {

        Call<ApiBean<Page<UserInfo>>> call;
        if (intSex == 1) {
            call = SnsRepository.getInstance().getUserListService().zhuboListV3(time, page);
            AppLogUtils.zhuboListV3(time, page);
        } else {
            call = SnsRepository.getInstance().getUserListService().userListV3(time, page);
            AppLogUtils.userListV3(time,page);
        }

        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Page<UserInfo>>() {
            @Override
            public void onSuccess(Page<UserInfo> result) {
                llLoading.setVisibility(View.GONE);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();

                // Reaching the last page disables further load-more: with totalPage 3 and page 3
                // the footer reports that there is no more data.
                totalPage = result.getTotalPage();
                if (totalPage <= page){
                    KLog.i(LogTag.COMMON, "没有数据新增");
                    mRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                }

                if(result != null && result.getList() != null && mList != null) {
                    if(mList.size() > 0) {
                        mList.clear();
                    }
                    // mList now refers to this page's list only; refreshItems and addItems copy
                    // its entries into the adapter's own list.
                    mList = result.getList();
                }

                // The empty view appears only when a refresh returns nothing; an empty load-more
                // keeps the grid visible.
                if(mList.size() == 0 && type == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                    dl_dragLayout.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                    dl_dragLayout.setVisibility(View.VISIBLE);
                }

                if(type == 0) {
                    userListAdapter.refreshItems(mList);
                } else if(type == 1) {
                    userListAdapter.addItems(mList);
                }

            }

        });
    }



    /**
     * 初始化View
     */
    private void initView(View view) {

        recyclerView = view.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),mColumnCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0, where the banner sits, spans the whole row; every other card takes
                // one column, e.g. three per row when the current user's sex is 2.
                if (position ==0) {
                    return mColumnCount;
                } else {
                    return 1;
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        userListAdapter.setHasStableIds(true);
        recyclerView.setAdapter(userListAdapter);
        dl_dragLayout = view.findViewById(R.id.dl_dragLayout);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setHeaderTriggerRate(0.5f);
        mRefreshLayout.setFooterTriggerRate(0.5f);
        llEmpty = view.findViewById(R.id.ll_empty);
        // Tapping the empty view retries as a refresh, using the current page and time values.
        llEmpty.setOnClickListener(v->{
            Tracker.onClick(v);
            initData(0);
        });
        llLoading = view.findViewById(R.id.ll_loading);
    }


    private void initMyUserInfoData() {
        if (SnsRepository.getInstance().getUserSex() == 2) {
            mColumnCount =  3;
            intSex = 2;
        } else {
            mColumnCount =  2;
            intSex = 1;
        }
    }

    private void initRefreshLayout() {
        //底部添加显示
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRefreshLayout.setReboundDuration(500);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableOverScrollBounce(false);
    }

    private void setListener() {
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // A refresh starts over at page 1 and increments time before requesting.
            page =1;
            time++;
            initData(0);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Load-more advances only while pages remain; e.g. with totalPage 4, page goes to 2, 3
            // and 4 and then stops.
            if (totalPage>page) {
                page++;
                initData(1);
            }
        });
    }
}
