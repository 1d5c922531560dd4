/*
 * Lists the users who liked one dynamic, shown inside DynamicDetailActivity. onCreateView binds
 * the views, wires refresh and load-more and creates an empty adapter, but it does not load
 * anything itself. Instead it registers an OnDynamicId callback with the host activity, and each
 * id delivered there is stored and triggers getLikeList. Refresh resets pageNum to 1, while
 * load-more increments it before the request. isMore tells the success callback whether to clear
 * the adapter first.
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
import com.caltebex.xqs.data.http.model.DynamicListBean;
import com.caltebex.xqs.dynamic.adapter.DynamicLikeListAdapter;
import com.caltebex.xqs.ui.utils.DragLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

import retrofit2.Call;

public class DynamiclikeListFragment extends Fragment
{
    private final String TAG = "SNS--DynamiclikeListFragment";
    private boolean isMore;
    private RecyclerView rvDynamicList;
    private DynamicLikeListAdapter adapter;
    private int pageNum = 1, pageSize = 10;
    private LinearLayout llEmpty;
    private SmartRefreshLayout srlRefreshLayout;
    private DragLayout dlDragLayout;
    /**
     * The dynamic whose likes are listed. It is 0 until the host activity delivers an id, so a
     * refresh before then requests likes for id 0.
     */
    private int id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dynamic_list2, container, false);
        initView(view);
        initSmartRefresh();
        initReyclerView();

        // The cast requires the host to be a DynamicDetailActivity; any other host throws
        // ClassCastException here.
        DynamicDetailActivity detailActivity = (DynamicDetailActivity) getActivity();
        detailActivity.setDynamicId(new DynamicDetailActivity.OnDynamicId()
        {
            @Override
            public void getDynamicId(int dynamicId)
            {
                id = dynamicId;
                KLog.i(TAG, "动态ID:" + id);
                // The first page loads only when the activity reports an id, and every id it
                // reports triggers another request.
                getLikeList();
            }
        });
        return view;
    }

    private void initSmartRefresh()
    {
        srlRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) ->
        {
            isMore = false;
            pageNum = 1;
            getLikeList();

        });
        srlRefreshLayout.setOnLoadMoreListener((RefreshLayout refreshlayout) ->
        {
            isMore = true;
            // The counter moves before the request. After page 1, load-more asks for page 2, and
            // if that page is empty pageNum stays at 2, so the next pull asks for page 3.
            pageNum++;
            getLikeList();
        });
    }

    private void getLikeList()
    {
        Call<ApiBean<List<DynamicListBean>>> call = SnsRepository.getInstance().getUserDynamicService().getLikeList(id,
                pageNum, pageSize);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<List<DynamicListBean>>()
        {
            @Override
            public void onSuccess(List<DynamicListBean> list)
            {
                srlRefreshLayout.finishLoadMore();
                srlRefreshLayout.finishRefresh();
                if (list != null && list.size() > 0)
                {
                    // Rows arriving undo any earlier empty state by showing the drag layout again.
                    dlDragLayout.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                    if (!isMore)
                    {
                        // clearList does not notify, but the addList call that follows it does, so
                        // the replaced rows are redrawn together.
                        adapter.clearList();
                    }
                    adapter.addList(list);
                }
                else
                {
                    // An empty later page keeps the rows already shown; only an empty first page
                    // switches to the empty view.
                    if (pageNum == 1)
                    {
                        dlDragLayout.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initView(View view)
    {
        dlDragLayout = view.findViewById(R.id.dl_dragLayout);
        llEmpty = view.findViewById(R.id.ll_empty);
        srlRefreshLayout = view.findViewById(R.id.srl_refreshLayout);
        rvDynamicList = view.findViewById(R.id.rv_dynamic_list);
    }

    private void initReyclerView()
    {
        List<DynamicListBean> list = new ArrayList<>();
        adapter = new DynamicLikeListAdapter(getContext(), list);
        rvDynamicList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDynamicList.setAdapter(adapter);
    }
}
