/*
 * Shows a paged list of posts for the user in the "uid" extra, or the current user's own posts
 * when uid is 0 or matches the logged-in id. Only own posts get a long-press that deletes after a
 * confirm dialog. page and totalPage drive paging: pull-to-refresh sets page to 1, load-more
 * advances only while totalPage is larger than page, and getList replaces the list on page 1 and
 * appends otherwise. A successful delete reloads from page 1.
 */
package com.caltebex.xqs.ui.UserInfo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.DynamicBean;
import com.caltebex.xqs.data.http.model.Page;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.xqs.ui.utils.GlideUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 动态列表，extras "uid"/"headImgUrl"/"NickName"；自己的动态可长按删除
 */
public class MyDynamicsListActivity extends BaseActivity {
    /**
     * Page size sent with every list request.
     */
    private static final int PAGE_SIZE = 20;
    private int uid;
    private boolean isMine;
    /**
     * page is the page last requested; totalPage comes from the last response and stays 1 until
     * one arrives.
     */
    private int page = 1;
    private int totalPage = 1;
    private SmartRefreshLayout mRefreshLayout;
    private TextView tvEmpty;
    /**
     * The adapter wraps this same list, so it is changed in place and then notifyDataSetChanged is
     * called; long-press positions index it directly.
     */
    private final List<DynamicBean> mList = new ArrayList<>();
    private ArrayAdapter<DynamicBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamics_list);
        uid = getIntent().getIntExtra("uid", 0);
        // uid 0 means the profile had not arrived yet; then it can only be my own list
        isMine = uid == 0 || uid == SnsRepository.getInstance().getId();
        initTitle(isMine ? "我的动态" : "TA的动态");

        ImageView ivHead = findViewById(R.id.iv_head);
        TextView tvNickName = findViewById(R.id.tv_nick_name);
        GlideUtils.loadDefault(this, getIntent().getStringExtra("headImgUrl"), ivHead);
        String nickName = getIntent().getStringExtra("NickName");
        tvNickName.setText(nickName == null ? "" : nickName);
        tvEmpty = findViewById(R.id.tv_empty);

        ListView lvDynamic = findViewById(R.id.lv_dynamic);
        adapter = new ArrayAdapter<DynamicBean>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView fills text1 from the item's toString first; both lines are then
                // overwritten with the content and time.
                View view = super.getView(position, convertView, parent);
                DynamicBean bean = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(bean.getContent());
                ((TextView) view.findViewById(android.R.id.text2)).setText(bean.getCtime());
                return view;
            }
        };
        lvDynamic.setAdapter(adapter);
        if (isMine) {
            lvDynamic.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    deleteDynamic(mList.get(position));
                    return true;
                }
            });
        }

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            page = 1;
            getList();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Example: with totalPage 3 and page 2, page 3 is requested; at page 3 the footer
            // shows no more data.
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
        // The own-list endpoint takes no uid; the other list is queried by uid.
        Call call = isMine ? SnsRepository.getInstance().getUserListService().myDynamicList(page, PAGE_SIZE)
                : SnsRepository.getInstance().getUserListService().list(uid, page, PAGE_SIZE);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Page<DynamicBean>>() {
            @Override
            public void onSuccess(Page<DynamicBean> result) {
                // Both indicators are finished because the same callback serves refresh and
                // load-more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // Page 1 replaces the list, so refresh and post-delete reloads do not duplicate
                // rows.
                if (page == 1) {
                    mList.clear();
                }
                if (result != null) {
                    // totalPage changes only when a response body exists.
                    totalPage = result.getTotalPage();
                    if (result.getList() != null) {
                        mList.addAll(result.getList());
                    }
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                // Example: one page in total after the first load means load-more is closed right
                // away.
                if (totalPage <= page) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    private void deleteDynamic(final DynamicBean bean) {
        CommitDialog dialog = new CommitDialog(this, "删除动态", "确定删除这条动态吗？");
        dialog.setOnClick(new CommitDialog.OnCommitResult() {
            @Override
            public void onClick() {
                // Deletes by the post's id; after success paging restarts from page 1, which
                // clears the list.
                Call call = SnsRepository.getInstance().getUserListService().delete(bean.getId());
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        ToastUtils.showShort("删除成功");
                        page = 1;
                        getList();
                    }
                });
            }
        });
        dialog.show();
    }
}
