/*
 * Pages through recharge records. getList requests page pageNum with pageSize entries, and the
 * refresh and load-more handlers of the SmartRefreshLayout set pageNum before calling it. The
 * response callback replaces the list when pageNum is 1 and appends otherwise. It also stores
 * totalPage from the server and tells the layout when no more pages remain.
 */
package com.caltebex.xqs.ui.recharge;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.Page;
import com.caltebex.xqs.data.http.model.PayDetail;
import com.caltebex.xqs.ui.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 充值明细，分页
 */
public class RechargeDetailsActivity extends BaseActivity {
    /**
     * 1-based index of the page most recently requested.
     */
    private int pageNum = 1;
    private final int pageSize = 20;
    /**
     * Page count reported by the server; it starts at 1, so before the first answer arrives
     * load-more reports no more data.
     */
    private int totalPage = 1;
    private SmartRefreshLayout mRefreshLayout;
    private TextView tvEmpty;
    private final List<PayDetail> mList = new ArrayList<>();
    private ArrayAdapter<PayDetail> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_details);
        initTitle("充值明细");
        tvEmpty = findViewById(R.id.tv_empty);
        ListView lvRechargeDetails = findViewById(R.id.lv_recharge_details);
        adapter = new ArrayAdapter<PayDetail>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Example: a price of 1990 shows as ￥19.9 and 2000 as ￥20.0, because the float
                // quotient is printed in Java's float string form.
                PayDetail bean = getItem(position);
                // price is in fen
                ((TextView) view.findViewById(android.R.id.text1)).setText(bean.getTitle() + "  +" + bean.getDiamonds() + "钻  ￥" + bean.getPrice() / 100f);
                ((TextView) view.findViewById(android.R.id.text2)).setText(bean.getCtime());
                return view;
            }
        };
        lvRechargeDetails.setAdapter(adapter);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // A refresh restarts at page 1, which the callback treats as replace rather than
            // append.
            pageNum = 1;
            getList();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Example with totalPage 3: pageNum goes 1, 2, 3, and the next load-more ends with no
            // more data without sending a request.
            if (totalPage > pageNum) {
                pageNum++;
                getList();
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
        getList();
    }

    private void getList() {
        Call<ApiBean<Page<PayDetail>>> call = SnsRepository.getInstance().getPayService().getPayDetail(pageNum, pageSize);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Page<PayDetail>>() {
            @Override
            public void onSuccess(Page<PayDetail> result) {
                // Both finish calls run on every answer, because one callback serves both refresh
                // and load-more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // Cleared only when the answer arrives, so old rows stay visible during a refresh.
                if (pageNum == 1) {
                    mList.clear();
                }
                if (result != null) {
                    // A null result keeps the previous totalPage.
                    totalPage = result.getTotalPage();
                    if (result.getList() != null) {
                        mList.addAll(result.getList());
                    }
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                // Marks the end as soon as the last page has loaded, so no further empty load is
                // offered.
                if (totalPage <= pageNum) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }
}
