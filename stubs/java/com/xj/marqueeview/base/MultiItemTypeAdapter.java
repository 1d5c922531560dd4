// Stand-in for the MarqueeView library (com.xj.marqueeview, not served): supplies the marquee's
// items, one layout per position, and reports taps on them.
package com.xj.marqueeview.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class MultiItemTypeAdapter<T> {
    protected Context mContext;
    protected List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    protected abstract int getLayoutId(int position);

    protected abstract void convert(ViewHolder holder, T t, int position);

    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public View getItemView(ViewGroup parent, final int position) {
        View itemView = LayoutInflater.from(mContext).inflate(getLayoutId(position), parent, false);
        convert(new ViewHolder(itemView), mDatas.get(position), position);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, v);
                }
            }
        });
        return itemView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
