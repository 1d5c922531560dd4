/*
 * Shows the user's withdrawal records in a pull-to-refresh list that loads one page at a time.
 * Refresh resets page to 1, load-more advances it only while totalPage is larger, and getList
 * fetches the current page, replacing the list on page 1 and appending otherwise. The empty text
 * is shown whenever the list is empty after a load.
 */
package com.caltebex.xqs.ui.me;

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
import com.caltebex.xqs.data.http.model.UserTakeMoney;
import com.caltebex.xqs.ui.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 提现记录，分页
 */
public class MeWithdrawalListActivity extends BaseActivity {
    /**
     * page is the page last requested and totalPage the count from the last response; both start
     * at 1.
     */
    private int page = 1;
    private int totalPage = 1;
    private SmartRefreshLayout mRefreshLayout;
    private TextView tvEmpty;
    private final List<UserTakeMoney> mList = new ArrayList<>();
    private ArrayAdapter<UserTakeMoney> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_withdrawal_list);
        initTitle("提现记录");
        tvEmpty = findViewById(R.id.tv_empty);
        ListView lvWithdrawal = findViewById(R.id.lv_withdrawal);
        // Uses the stock two-line list item; getView fills text1 with amount and status and text2
        // with the creation time, replacing ArrayAdapter's default toString text.
        adapter = new ArrayAdapter<UserTakeMoney>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                UserTakeMoney bean = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText("提现" + bean.getOptMoney() + "元  " + getStatusText(bean.getStatus()));
                ((TextView) view.findViewById(android.R.id.text2)).setText(bean.getCtime());
                return view;
            }
        };
        lvWithdrawal.setAdapter(adapter);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            getList();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Example: with totalPage 3 and page 3 no request is made and the footer shows no more
            // data.
            if (totalPage > page) {
                page++;
                getList();
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
        getList();
    }

    /**
     * Any code other than 0 or 1 reads as failed.
     */
    private String getStatusText(int status) {
        switch (status) {
            case 0:
                return "审核中";
            case 1:
                return "已到账";
            default:
                return "提现失败";
        }
    }

    private void getList() {
        Call<ApiBean<Page<UserTakeMoney>>> call = SnsRepository.getInstance().getUserService().takeMoneyList(page);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Page<UserTakeMoney>>() {
            @Override
            public void onSuccess(Page<UserTakeMoney> result) {
                // Both are finished whichever action started the request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                if (page == 1) {
                    // Page 1 clears the list before the null check, so a null first page leaves it
                    // empty and shows the empty text.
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
                // After the last page loads, load-more is closed at once; a single-page result
                // with totalPage 1 closes it after the first load.
                if (totalPage <= page) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }
}
