/*
 * Shows either the user's own family or a list of popular families to apply to. onCreate wires the
 * views and calls getMyFamilyInfo. A response with a group id fills the family card and lets the
 * user enter its group chat. An empty answer or an error falls back to getHotFamilyList, which
 * loads the first 50 families into the list. Tapping a listed family asks for confirmation and
 * then sends a join request.
 */
package com.caltebex.xqs.ui.Family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.FamilyListBean;
import com.caltebex.xqs.data.http.model.MyFamilyInfoBean;
import com.caltebex.xqs.data.http.model.Page;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.View.dialog.DialogUtil.CommitDialog;
import com.caltebex.xqs.ui.utils.GlideUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 我的家族：已加入则显示家族并可进入家族群聊，否则显示热门家族列表供申请加入
 */
public class FamilyMainActivity extends BaseActivity {
    public static String TAG = "SNS---FamilyMainActivity";
    private LinearLayout llMyFamily;
    private ImageView ivFamilyImg;
    private TextView tvFamilyName;
    private ListView lvHotFamily;
    /**
     * Set only after a response with a non-empty group id; until then the enter button does
     * nothing.
     */
    private MyFamilyInfoBean myFamilyInfo;
    /**
     * The adapter reads this same list, so it is refilled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private final List<FamilyListBean> familyList = new ArrayList<>();
    private ArrayAdapter<FamilyListBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_main);
        initTitle("我的家族");
        llMyFamily = findViewById(R.id.ll_my_family);
        ivFamilyImg = findViewById(R.id.iv_family_img);
        tvFamilyName = findViewById(R.id.tv_family_name);
        lvHotFamily = findViewById(R.id.lv_hot_family);

        findViewById(R.id.btn_enter_family).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Covers taps made before the family info arrives or when the user has no family.
                if (myFamilyInfo == null) {
                    return;
                }
                RongIM.getInstance().startConversation(FamilyMainActivity.this, Conversation.ConversationType.GROUP, myFamilyInfo.getGroupId(), myFamilyInfo.getName());
            }
        });
        // The default row would show FamilyListBean.toString(); the override writes the family
        // name into the stock text1 view.
        adapter = new ArrayAdapter<FamilyListBean>(this, android.R.layout.simple_list_item_1, familyList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getName());
                return view;
            }
        };
        lvHotFamily.setAdapter(adapter);
        lvHotFamily.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tracker.onItemClick(parent, view, position, id);
                // position indexes familyList because the adapter is built on that same list.
                applyJoin(familyList.get(position));
            }
        });
        getMyFamilyInfo();
    }

    private void getMyFamilyInfo() {
        Call call = SnsRepository.getInstance().getFamilyService().myFamilyInfo();
        SnsRepository.getInstance().execute(call, new HttpCallBack<MyFamilyInfoBean>() {
            @Override
            public void onSuccess(MyFamilyInfoBean data) {
                // A missing or empty group id counts as not being in a family; for example, a null
                // body or a groupId of "" leads to the hot list.
                if (data != null && !TextUtils.isEmpty(data.getGroupId())) {
                    myFamilyInfo = data;
                    llMyFamily.setVisibility(View.VISIBLE);
                    lvHotFamily.setVisibility(View.GONE);
                    GlideUtils.loadDefault(FamilyMainActivity.this, data.getImgUrl(), ivFamilyImg);
                    tvFamilyName.setText(data.getName());
                } else {
                    getHotFamilyList();
                }
            }

            @Override
            public void onError(int code, String message) {
                KLog.i(TAG, "myFamilyInfo," + code + "," + message);
                // A failed lookup also shows the hot list, so the user still gets families to
                // join.
                getHotFamilyList();
            }
        });
    }

    private void getHotFamilyList() {
        // The visibility switch comes before the request, so the list area shows at once and stays
        // empty until the page arrives.
        llMyFamily.setVisibility(View.GONE);
        lvHotFamily.setVisibility(View.VISIBLE);
        // Page 1 with size 50: only the first 50 families are fetched, with no further paging.
        Call call = SnsRepository.getInstance().getFamilyService().getHotFamilyList(1, 50);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Page<FamilyListBean>>() {
            @Override
            public void onSuccess(Page<FamilyListBean> data) {
                // Cleared before adding, so repeated loads do not duplicate entries; a null page
                // or list leaves it empty.
                familyList.clear();
                if (data != null && data.getList() != null) {
                    familyList.addAll(data.getList());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void applyJoin(final FamilyListBean family) {
        CommitDialog dialog = new CommitDialog(this, "申请加入", "确定申请加入" + family.getName() + "吗？");
        dialog.setOnClick(new CommitDialog.OnCommitResult() {
            @Override
            public void onClick() {
                // No message text goes with the request, and success only shows a toast without
                // reloading the screen.
                Call call = SnsRepository.getInstance().getFamilyService().applyJoin(family.getFid(), "");
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // An empty server reply gets a default pending-review text; otherwise the
                        // server's own string is shown.
                        ToastUtils.showShort(TextUtils.isEmpty(data) ? "申请已提交，请等待审核" : data);
                    }
                });
            }
        });
        dialog.show();
    }
}
