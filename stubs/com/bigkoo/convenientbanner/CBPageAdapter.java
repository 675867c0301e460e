// Stand-in for the ConvenientBanner library (not served by any registry): only the members this app calls.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CBPageAdapter<T> extends PagerAdapter {
    public interface Holder<T> {
        View createView(Context context);

        void UpdateUI(Context context, int position, T data);
    }

    private static final int LOOPS = 500;
    private final CBViewHolderCreator<?> holderCreator;
    private final List<T> datas;
    ConvenientBanner.OnItemClickListener onItemClickListener;

    CBPageAdapter(CBViewHolderCreator<?> holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        // This copies the list, so later changes to the caller's list never reach the banner; the
        // library keeps the caller's list itself.
        this.datas = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
    }

    int realCount() {
        return datas.size();
    }

    int startPosition() {
        return realCount() > 1 ? realCount() * (LOOPS / 2) : 0;
    }

    @Override
    public int getCount() {
        return realCount() > 1 ? realCount() * LOOPS : realCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        final int real = position % realCount();
        Context context = container.getContext();
        Holder<T> holder = (Holder<T>) holderCreator.createHolder();
        View view = holder.createView(context);
        holder.UpdateUI(context, real, datas.get(real));
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(real);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
