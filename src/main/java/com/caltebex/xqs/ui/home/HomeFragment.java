/*
 * Builds the home screen from server answers requested in onCreateView: a tab pager of user lists,
 * a header button, a pulsing task button and a spinning quick-chat entry. HasNear decides whether
 * a nearby tab appears and only then builds the pager and tabs. It caches the answer in static
 * fields for fifteen minutes so later instances reuse it. The quick-chat entry first asks about
 * the video variant and falls back to the voice variant when video is hidden; onPause and onResume
 * stop and restart the icon spin only for the video variant. Clicks on the entry share a
 * two-second debounce and check with the server before opening a call screen.
 */
package com.caltebex.xqs.ui.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.LuckyDrawBean;
import com.caltebex.xqs.data.http.model.TitleRightBean;
import com.caltebex.xqs.ui.SnsCallKit.RtcCallActivity;
import com.caltebex.xqs.ui.SnsCallKit.SuiVideoActivity;
import com.caltebex.xqs.ui.View.dialog.luckyDraw.LuckyDrawDialog;
import com.caltebex.xqs.ui.View.dialog.luckyDraw.LuckyDrawResultDialog;
import com.caltebex.xqs.ui.me.task.TaskCenterActivity;
import com.caltebex.xqs.ui.utils.GlideUtils;
import com.caltebex.xqs.utils.AppLogUtils;
import com.caltebex.xqs.utils.MessageActionUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class HomeFragment extends Fragment {
    public static final String TAG = "SNS---HomeFragment";

    private TabLayout tabLayout;
    private ViewPager2 viewPager2;
    /**
     * Time in milliseconds of the last accepted quick-chat click. The video and voice listeners
     * share it, so an accepted click on either blocks the next one for two seconds.
     */
    private long firstTime = 0;
    private ConstraintLayout cl_casual_chat;
    private ImageView iv_casual_chat,iv_right;
    private ImageView iv_go_task;
    /**
     * Static, so the answer outlives this fragment. -1 means not yet known and 1 adds a nearby
     * tab; 0, or -1 after a failed fetch, gives two tabs.
     */
    public static int hasNear = -1;
    /**
     * Milliseconds of the last successful hasNear fetch, compared in HasNear against a
     * fifteen-minute limit.
     */
    public static long hasNearLastTime = -1;
    /**
     * Hold the last server answers. onResume and onPause use isSuiVideo to decide whether to
     * restart or clear the spin.
     */
    private boolean isSuiLiao, isSuiVideo;
    /**
     * Lets onResume skip the first resume, because on first creation the spin starts when the
     * video answer arrives.
     */
    private boolean isFirstCreate = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        tabLayout = root.findViewById(R.id.tab_layout);
        viewPager2 = root.findViewById(R.id.viewpager);
        //随聊布局
        cl_casual_chat = root.findViewById(R.id.cl_casual_chat);
        iv_casual_chat = root.findViewById(R.id.iv_casual_chat);
        iv_right = root.findViewById(R.id.iv_right);
        iv_go_task = root.findViewById(R.id.iv_go_task);

        // HasNear builds the pager itself, either at once from the cached answer or when its
        // request returns.
        HasNear();
        isShowTitleRight();
        isShowSuiVideo();
        //任务按钮
        setRedTask();

        return root;
    }

    /**
     * The task button's pulse; it repeats forever, so onDestroyView cancels it.
     */
    private AnimatorSet animSet;

    /**
     * 设置任务按钮
     * */
    private void setRedTask() {
        Call call = SnsRepository.getInstance().getUserService().showButton();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if(data){
                    iv_go_task.setVisibility(View.VISIBLE);

                    // A new set is made on each true answer. Scaling 1 to 0.95 to 1 on both axes
                    // makes a slight pulse. The 500 ms duration applies to each child animator, so
                    // one pulse lasts half a second and repeats without end.
                    animSet = new AnimatorSet();
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv_go_task, "scaleX", 1f, 0.95f,1f);
                    scaleX.setRepeatCount(ObjectAnimator.INFINITE);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv_go_task, "scaleY", 1f, 0.95f,1f);
                    scaleY.setRepeatCount(ObjectAnimator.INFINITE);
                    animSet.setDuration(500);
                    animSet.playTogether(
                            scaleX,
                            scaleY
                    );
                    animSet.start();
                }else{
                    iv_go_task.setVisibility(View.GONE);
                }
            }
        });
        // The click listener is set whether or not the button ends up visible. A click reports to
        // Tracker and AppLogUtils, then opens TaskCenterActivity.
        iv_go_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                AppLogUtils.taskRED();
                Intent intent = new Intent(getContext(), TaskCenterActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取标题栏数据
     * */
    private void isShowTitleRight() {
        Call call = SnsRepository.getInstance().getUserService().headerButton();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<TitleRightBean>() {
            @Override
            public void onSuccess(TitleRightBean data) {
                // A null body hides the button. Otherwise the button is shown, with an image
                // loaded only if imgUrl is non-empty.
                if(data == null){
                    iv_right.setVisibility(View.GONE);
                }else{
                    iv_right.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(data.getImgUrl())) {
                        GlideUtils.loadDefault(getActivity(),data.getImgUrl() , iv_right);
                    }
                    // The listener captures this TitleRightBean. Inside the draw callback below,
                    // the name data refers to the LuckyDrawBean instead.
                    iv_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tracker.onClick(v);
                            if("luckDraw".equals(data.getAction())){
                                // For the luckDraw action, the server's answer picks the outcome.
                                // Null shows a toast and stops; an empty name opens
                                // LuckyDrawDialog; a non-empty name opens LuckyDrawResultDialog
                                // with that bean.
                                Call call = SnsRepository.getInstance().getLuckDrawService().queryDraw();
                                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<LuckyDrawBean>() {
                                    @Override
                                    public void onSuccess(LuckyDrawBean data) {
                                        if(data==null){
                                            ToastUtils.showShort("抽奖次数已用完");
                                            return;
                                        }
                                        if(TextUtils.isEmpty(data.getName())){
                                            LuckyDrawDialog dialog = new LuckyDrawDialog(getContext());
                                            dialog.show();
                                        }else{
                                            LuckyDrawResultDialog dialog2 = new LuckyDrawResultDialog(getContext(),data);
                                            dialog2.show();
                                        }
                                    }
                                });
                            }else{
                                // Any other action is passed to MessageActionUtil together with
                                // its param.
                                MessageActionUtil.MessageActionUtil(getActivity(),data.getAction(),data.getParam());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 图标开始动画
     * */
    private void startAnim(){
        // Pivots at 0.5 relative to the view make the icon spin around its own center. One linear
        // turn takes 2.5 seconds and restarts endlessly.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setDuration(2500);
        iv_casual_chat.startAnimation(rotateAnimation);

    }

    /**
     * 加载fragment
     */
    private void initData() {
        try {
            // Page count and page order both follow hasNear. With 1 the pages are list, nearby and
            // attention; otherwise list then attention, so index 1 means a different page in each
            // case.
            viewPager2.setAdapter(new FragmentStateAdapter(this) {
                @Override
                public Fragment createFragment(int i) {
                    Fragment fragment;
                    if(hasNear == 1){
                        if (i == 0) {
                            fragment = HomeUserListItemFragment.newInstance();
                        } else if(i == 1) {
                            fragment = HomeUserNearbyListItemFragment.newInstance();
                        } else {
                            fragment = HomeUserAttentionListItemFragment.newInstance();
                        }
                    }else{
                        if (i == 0) {
                            fragment = HomeUserListItemFragment.newInstance();
                        } else {
                            fragment = HomeUserAttentionListItemFragment.newInstance();
                        }
                    }
                    return fragment;
                }

                @Override
                public int getItemCount() {
                    if(hasNear == 1){
                        return 3;
                    }
                    return 2;
                }
            });
        } catch (Exception e) {
            KLog.e(TAG, "创建tab失败");
        }
        viewPager2.setUserInputEnabled(true);
        try {
            // Each position's title must match the fragment createFragment returns for it; for
            // example, with hasNear 1, position 1 is the nearby list. attach() links the tabs to
            // the pages.
            new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> {
                if(hasNear == 1){
                    if (position == 0) {
                        tab.setText("推荐");
                    }else if(position == 1){
                        tab.setText("附近");
                    } else {
                        tab.setText("关注");
                    }
                }else{
                    if (position == 0) {
                        tab.setText("推荐");
                    } else {
                        tab.setText("关注");
                    }
                }
            }).attach();
        } catch (Exception e) {
            ToastUtils.showShort("数据出错");
            KLog.e(TAG, e);
        }
    }

    /**
     * 判断是否有附近
     * */
    private void HasNear() {
        // Example: a fetch 10 minutes ago gives diff 600 seconds, which is not above 900, so the
        // cached value is used and initData runs at once. After 16 minutes diff is 960 and the
        // fetch runs again.
        long nowTime = System.currentTimeMillis();
        long diff = (nowTime - hasNearLastTime)/1000;
        if((hasNear == -1) || diff > 15*60){
            Call call = SnsRepository.getInstance().getUserListService().hasNear();
            SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    if(data){
                        hasNear = 1;
                    }else{
                        hasNear = 0;
                    }
                    // Only a success updates the time. After an error, hasNear keeps its previous
                    // value and the pager is built from it.
                    hasNearLastTime = System.currentTimeMillis();
                    initData();
                }

                @Override
                public void onError(int code, String message) {
                    // initData runs on both outcomes, so the pager is built whether or not the
                    // request succeeds.
                    initData();
                }
            });
        }else{
            initData();
        }
    }

    /**
     * 判断是否显示随聊
     * */
    private void isShowSuiLiao() {
        Call call = SnsRepository.getInstance().getCallService().suiliao_show();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // Asked only when isShowSuiVideo hides the video entry, so the voice entry takes its
                // place.
                isSuiLiao = data;
                if(data){
                    startAnim();
                    cl_casual_chat.setVisibility(View.VISIBLE);
                    cl_casual_chat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tracker.onClick(v);
                            long currentTime = System.currentTimeMillis();
                            // Example: an accepted click at t=10,000 sets firstTime. A click at
                            // 11,500 comes 1,500 ms later, under 2,000, and is ignored.
                            if (currentTime - firstTime < 2000) {
                                return;
                            }
                            firstTime = currentTime;
                            Call call = SnsRepository.getInstance().getCallService().shuiliao_can_use();
                            SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
                                @Override
                                public void onSuccess(Boolean data) {
                                    // The fragment may be detached by the time the answer arrives;
                                    // getContext() then returns null and nothing is started.
                                    if (getContext() == null) {
                                        return;
                                    }
                                    if(data) {
                                        Intent i = new Intent();
                                        i.setClass(HomeFragment.this.getContext(), RtcCallActivity.class);
                                        startActivity(i);
                                    }else{
                                        ToastUtils.showLong("暂时无法发布随聊，请重试");
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                    ToastUtils.showLong(message);
                                }
                            });
                        }
                    });
                }else{
                    cl_casual_chat.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 判断是否显示视频随聊
     * */
    private void isShowSuiVideo() {
        Call call = SnsRepository.getInstance().getCallService().suiVideo_can_show();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // Recorded so that onResume and onPause know whether the spin belongs to the video
                // entry.
                isSuiVideo = data;
                if(data){
                    startAnim();
                    cl_casual_chat.setVisibility(View.VISIBLE);
                    cl_casual_chat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tracker.onClick(v);
                            long currentTime = System.currentTimeMillis();
                            if (currentTime - firstTime < 2000) {
                                return;
                            }
                            firstTime = currentTime;
                            // The click calls the same show endpoint again as its check. False
                            // shows a toast instead of opening SuiVideoActivity.
                            Call call = SnsRepository.getInstance().getCallService().suiVideo_can_show();
                            SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
                                @Override
                                public void onSuccess(Boolean data) {
                                    if (getContext() == null) {
                                        return;
                                    }
                                    if(data) {
                                        Intent i = new Intent();
                                        i.setClass(HomeFragment.this.getContext(), SuiVideoActivity.class);
                                        startActivity(i);
                                    }else{
                                        ToastUtils.showLong("短时间内发布太多次随聊，请等待一段时间后重试！");
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                    ToastUtils.showLong(message);
                                }
                            });
                        }
                    });
                }else{
                    cl_casual_chat.setVisibility(View.GONE);
                    // The entry is hidden first, then the voice variant decides whether to show it
                    // again.
                    isShowSuiLiao();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // On later resumes only, the spin restarts 220 ms after the fragment resumes.
        if( !isFirstCreate ){
            if( isSuiVideo ) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startAnim();
                    }
                }, 220);
            }
        }
        isFirstCreate = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the video entry's spin is cleared here, matching onResume, which restarts only that
        // case.
        if( isSuiVideo )
            iv_casual_chat.clearAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // animSet is null when the task button was never shown, because it is created only on a
        // true answer.
        if (animSet != null) {
            animSet.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
