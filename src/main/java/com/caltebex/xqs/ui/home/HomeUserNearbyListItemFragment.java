/*
 * Shows a paged grid of nearby users with a banner row on top: nearby boys when the signed-in
 * user's sex is 2, nearby girls otherwise. onCreate builds the adapter first. onCreateView then
 * runs initBanner, initView, initRefreshLayout, initData(0) and setListener, because the banner
 * must be stored before the first replace and initData's callbacks use the views that initView
 * looks up. mPage, totalPage and time are shared between the refresh and load-more listeners and
 * initData. A refresh resets the page to 1 and replaces the list; a load-more advances the page
 * and appends to it.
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
import com.caltebex.xqs.data.http.HttpCallBack;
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

/**
 * 附近的人列表
 **/
public class HomeUserNearbyListItemFragment extends Fragment {
    /**
     * 列表列数
     */
    public static int mColumnCount = 2;
    /**
     * 列数参数的 key
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String TAG = "SNS---HomeUserNearbyListItemFragment";
    /**
     * The current page, starting at 1. Load-more raises it, refresh resets it, and a failed
     * load-more lowers it again.
     */
    private int mPage = 1;

    /**
     * A counter sent with every list request alongside the page. Each pull-to-refresh raises it by
     * one.
     */
    private int time = 1;

    /**
     * The page count from the last successful response. Load-more runs only while it is above
     * mPage.
     */
    private int totalPage;

    SmartRefreshLayout mRefreshLayout;

    private LinearLayout llEmpty;

    private LinearLayout llLoading;

    /**
     * Holds only the last page received. The adapter keeps the accumulated items.
     */
    List<UserInfo> mList = new ArrayList<>();

    RecyclerViewAtViewPager2 recyclerView;

    private HomeUserNearbyListItemAdapter userListAdapter;
    private DragLayout dl_dragLayout;

    public HomeUserNearbyListItemFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance() {
        return new HomeUserNearbyListItemFragment();
    }

    public static HomeUserNearbyListItemFragment newInstance(int columnCount) {
        HomeUserNearbyListItemFragment fragment = new HomeUserNearbyListItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // mColumnCount is static, so this value is shared by every instance.
            // initMyUserInfoData, called just after, sets it to 2.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        // The adapter is created before any view exists, so that initBanner can hand it the banner
        // in onCreateView.
        userListAdapter = new HomeUserNearbyListItemAdapter(getActivity());

        initMyUserInfoData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_user_nearby_list, container, false);

        // 加载banner数据
        initBanner();
        initView(view);
        initRefreshLayout();
        initData(0);
        setListener();

        return view;
    }

    private void initBanner() {
        // Banners come from the app-wide system options. A null list leaves the adapter without a
        // banner row.
        List<SysOption.BannerList> data = SnsApplication.sysOption.getBannerList();
        String userSex = SnsRepository.getInstance().getUserSex() == 2 ? "girl" : "boy";

        if (data == null) {
            return;
        }

        // 筛选boy、girl
        BannerList bannerList = new BannerList();
        for (int i = 0; i < data.size(); i++) {
            // A banner is kept when its tag contains both "near" and the user's sex word; for a
            // female user, "near_girl" passes and "near_boy" does not. If none pass, the empty
            // BannerList is still set and the banner row hides itself.
            if (data.get(i).getTag().contains("near") && data.get(i).getTag().contains(userSex)) {
                bannerList.addItem(data.get(i).getImgUrl(), data.get(i).getActionUrl());
            }
        }

        userListAdapter.setBannerInfo(bannerList);
    }


    /**
     * Mode 0 replaces the list (first load, refresh or retry). Mode 1 appends a page (load-more).
     * The request carries the current time and mPage.
     */
    private void initData(final int mode) {
        Call<ApiBean<Page<UserInfo>>> call;
        // Users with sex 2 are shown nearby boys; everyone else is shown nearby girls.
        if (SnsRepository.getInstance().getUserSex() == 2) {
            call = SnsRepository.getInstance().getUserListService().nearBoyV3(time, mPage);
            AppLogUtils.nearBoyV3(time, mPage);

        } else {
            call = SnsRepository.getInstance().getUserListService().nearGirlV3(time, mPage);
            AppLogUtils.nearGirlV3(time, mPage);
        }

        SnsRepository.getInstance().execute(call, new HttpCallBack<Page<UserInfo>>() {
            @Override
            public void onSuccess(Page<UserInfo> resultList) {

                llLoading.setVisibility(View.GONE);

                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();

                KLog.i(TAG, "nearGirl,size=" + (resultList.getList() == null ? 0 : resultList.getList().size()) + ",totalPage=" + resultList.getTotalPage());

                totalPage = resultList.getTotalPage();
                // With totalPage 3 and mPage 3, the footer switches to no-more-data and the
                // load-more listener stops advancing.
                if (totalPage <= mPage) {
                    KLog.i(LogTag.COMMON, "没有数据新增");
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }

                // mList is replaced by the response's list, so it holds just this page.
                if(resultList != null && resultList.getList() != null && mList != null) {
                    if (mList.size() > 0) {
                        mList.clear();
                    }
                    mList = resultList.getList();
                }

                // The empty view replaces the grid only when a first-page load returns nothing. An
                // empty appended page leaves the grid as it is.
                if (mList.size() == 0 && mode == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                    dl_dragLayout.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                    dl_dragLayout.setVisibility(View.VISIBLE);
                }

                // Mode 0 rebuilds the adapter as the banner plus this page. Mode 1 appends only
                // when the response actually had a list.
                if (mode == 0) {
                    userListAdapter.refreshItems(mList);
                } else if (mode == 1 && resultList.getList() != null) {
                    userListAdapter.addItems(mList);
                }
            }

            @Override
            public void onError(int code, String msg) {
                KLog.i(TAG, "附近的人" + msg);
                llLoading.setVisibility(View.GONE);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // A failed load-more asks for the same page next time.
                if (mode == 1) {
                    mPage = mPage - 1;
                }
                // The empty view is shown on any failure, and tapping it reloads from page 1.
                llEmpty.setVisibility(View.VISIBLE);
            }
        });


    }


    private void initView(View view) {

        dl_dragLayout = view.findViewById(R.id.dl_dragLayout);

        recyclerView = view.findViewById(R.id.list);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        // Set the adapter
        // 第一项（banner）占满整行
        GridLayoutManager manager = new GridLayoutManager(getActivity(), mColumnCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 spans all columns whether it holds the banner or, when no banner was
                // set, the first user.
                if (position == 0) {
                    return mColumnCount;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(userListAdapter);

        mRefreshLayout = view.findViewById(R.id.refreshLayout);

        // Refresh and load-more are triggered after pulling half the header or footer height.
        mRefreshLayout.setHeaderTriggerRate(0.5f);
        mRefreshLayout.setFooterTriggerRate(0.5f);


        llEmpty = view.findViewById(R.id.ll_empty);
        // Tapping the empty view retries from page 1 in replace mode.
        llEmpty.setOnClickListener(v -> {
            Tracker.onClick(v);
            mPage = 1;
            initData(0);
        });

        llLoading = view.findViewById(R.id.ll_loading);
    }

    /**
     * Both branches set two columns, so the grid has two columns whatever the user's sex.
     */
    private void initMyUserInfoData() {
        if (SnsRepository.getInstance().getUserSex() == 2) {
            mColumnCount = 2;
        } else {
            mColumnCount = 2;
        }
    }


    private void initRefreshLayout() {
        //设置没有更多数据后 Footer 始终可见
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // Load-more starts by itself when the list is scrolled to its end.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableOverScrollBounce(false);
    }


    private void setListener() {
        // A refresh restarts at page 1 and raises time, so the new first-page request carries a
        // different time value.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            mPage = 1;
            time = time + 1;

            initData(0);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {

            // Load-more requests the next page only while totalPage is above mPage; for example,
            // totalPage 3 and mPage 2 requests page 3.
            if (totalPage > mPage) {
                mPage = mPage + 1;
                initData(1);
            }

        });


    }

}
