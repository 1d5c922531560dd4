/*
 * Shows one of three feeds of dynamics in a paged RecyclerView inside a SmartRefreshLayout, chosen
 * by the integer argument stored under "type". onCreateView reads that argument, binds the views,
 * sets up pull-to-refresh and load-more, creates an empty adapter and requests page 1. Both
 * gestures call getData and differ only in whether they reset pageNum and how they set isMore. The
 * success callback reads the same two fields: isMore decides whether the page replaces or extends
 * the adapter's rows, and pageNum advances only after a page that has rows.
 */
package com.caltebex.xqs.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.NewDynamicBean;
import com.caltebex.xqs.dynamic.adapter.DynamicListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class DynamicListFragment extends Fragment
{
    private SmartRefreshLayout srlRefreshLayout;
    private RecyclerView rvDynamicList;
    private LinearLayout llEmpty;
    /**
     * Feed selector used by the switch in getData: 0 is the square feed, 1 the nearby feed and 2
     * the followed feed. It stays 0 when the fragment has no arguments.
     */
    private int type;

    private DynamicListAdapter adapter;
    /**
     * One-based page to request next. Only the success callback advances it, and only when rows
     * arrive, so a page that returns no rows is requested again on the next pull.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Set by load-more and cleared by refresh, so the callback knows whether to append the page or
     * replace the list with it.
     */
    private boolean isMore = false;

    /**
     * Sets no arguments, so onCreateView leaves type at 0.
     */
    public static Fragment newInstance()
    {
        return new DynamicListFragment();
    }

    /**
     * 0表示广场的动态
     * 1表示附近的动态
     * 2表示关注的动态
     */
    public static DynamicListFragment newInstance(int type)
    {
        DynamicListFragment fragment = new DynamicListFragment();
        Bundle bundle = new Bundle();
        // This key must match the one onCreateView reads.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (getArguments() != null)
        {
            type = getArguments().getInt("type");
        }
        View rootView = inflater.inflate(R.layout.fragment_dynamic_list, container, false);
        initView(rootView);
        initSmartRefresh();
        initReyclerView();
        // Runs after initReyclerView because the callback writes into adapter.
        getData();
        return rootView;
    }

    private void initView(View rootView)
    {
        srlRefreshLayout = rootView.findViewById(R.id.srl_refreshLayout);
        rvDynamicList = rootView.findViewById(R.id.rv_dynamic_list);
        llEmpty = rootView.findViewById(R.id.ll_empty);
    }

    private void initSmartRefresh()
    {
        srlRefreshLayout.setEnableRefresh(true);
        srlRefreshLayout.setEnableOverScrollDrag(true);
        srlRefreshLayout.setEnableOverScrollBounce(false);
        // Load-more is offered only once the rows fill the screen, and it triggers only when the
        // footer is pulled past half its height, since auto load-more is off.
        srlRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        srlRefreshLayout.setEnableScrollContentWhenLoaded(false);
        srlRefreshLayout.setEnableLoadMore(true);
        //设置加载更多触发距离比
        srlRefreshLayout.setFooterTriggerRate(0.5f);
        srlRefreshLayout.setEnableAutoLoadMore(false);
        srlRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) ->
        {
            isMore = false;
            // A refresh restarts from page 1, and the callback then replaces the existing rows.
            pageNum = 1;
            getData();
        });
        srlRefreshLayout.setOnLoadMoreListener((RefreshLayout refreshlayout) ->
        {
            // pageNum is left alone because the previous success already advanced it to the next
            // unread page.
            isMore = true;
            getData();
        });
    }

    private void initReyclerView()
    {
        List<NewDynamicBean> list = new ArrayList<>();
        adapter = new DynamicListAdapter(getActivity(), list);
        rvDynamicList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDynamicList.setAdapter(adapter);
    }

    private void getData()
    {
        Call<ApiBean<List<NewDynamicBean>>> call = null;
        switch (type)
        {
            case 0:
                call = SnsRepository.getInstance().getUserDynamicService().getAllList(
                        pageNum, pageSize);
                break;
            case 1:
                call = SnsRepository.getInstance().getUserDynamicService().getNearList(
                        pageNum, pageSize);
                break;
            case 2:
                call = SnsRepository.getInstance().getUserDynamicService().getFollowList(
                        pageNum, pageSize);
                break;
        }
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<NewDynamicBean>>()
        {
            @Override
            public void onSuccess(List<NewDynamicBean> list)
            {
                // Both indicators are stopped, because the same callback serves a request started
                // by either gesture.
                srlRefreshLayout.finishRefresh();
                srlRefreshLayout.finishLoadMore();
                if (list != null && list.size() > 0)
                {
                    if (!isMore)
                    {
                        adapter.cleanList();
                        adapter.addList(list, true);
                    }
                    else
                    {
                        adapter.addList(list, false);
                    }
                    // For example, if page 1 returns 10 rows, pageNum becomes 2 and the next
                    // load-more asks for page 2.
                    pageNum++;
                }
                else
                {
                    // An empty first page clears the rows and replaces the refresh layout with the
                    // empty view. An empty later page keeps the rows already shown.
                    if (pageNum == 1)
                    {
                        adapter.cleanList();
                        srlRefreshLayout.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }
}
