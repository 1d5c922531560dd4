/*
 * Shows the user's income records page by page in a ListView backed by mList. Pull-to-refresh
 * resets the page to 1, and load-more moves it forward while totalPage allows. Both gestures call
 * getList(). Its success handler replaces or extends mList, shows or hides the empty hint, and
 * switches off load-more on the last page.
 */
package com.caltebex.xqs.ui.me.IncomeList;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.Page;
import com.caltebex.xqs.data.http.model.UserIncome;
import com.caltebex.xqs.ui.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 历史收益列表，按天分页
 */
public class MeIncomelListActivity extends BaseActivity {
    /**
     * page is the 1-based number of the page last requested. totalPage is the page count from the
     * latest response. It starts at 1, so load-more does nothing until a response reports more
     * pages.
     */
    private int page = 1;
    private int totalPage = 1;
    private SmartRefreshLayout mRefreshLayout;
    private TextView tvEmpty;
    private final List<UserIncome> mList = new ArrayList<>();
    private ArrayAdapter<UserIncome> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_incomel_list);
        initTitle("收益明细");
        tvEmpty = findViewById(R.id.tv_empty);
        ListView lvIncome = findViewById(R.id.lv_income);
        adapter = new ArrayAdapter<UserIncome>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView() inflates or reuses the two-line row, and both texts are then
                // overwritten with the record's day and income.
                View view = super.getView(position, convertView, parent);
                UserIncome bean = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(bean.getStatDay());
                ((TextView) view.findViewById(android.R.id.text2)).setText("收益：" + bean.getIncome());
                return view;
            }
        };
        lvIncome.setAdapter(adapter);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            getList();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Example: with totalPage 3, the next two pulls fetch pages 2 and 3. A third pull only
            // ends load-more with no more data.
            if (totalPage > page) {
                page++;
                getList();
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
        getList();
    }

    private void getList() {
        Call call = SnsRepository.getInstance().getUserService().userIncomeList(page);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Page<UserIncome>>() {
            @Override
            public void onSuccess(Page<UserIncome> result) {
                // Both indicators are closed, whichever gesture started the request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // During a refresh the old rows stay on screen until the first page arrives, then
                // they are replaced. Later pages are appended.
                if (page == 1) {
                    mList.clear();
                }
                if (result != null) {
                    totalPage = result.getTotalPage();
                    if (result.getList() != null) {
                        mList.addAll(result.getList());
                    }
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                // This also covers the first load: a result with a single page switches off
                // load-more straight away.
                if (totalPage <= page) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }
}
