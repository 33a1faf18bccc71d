/*
 * Slides live in mSliders, and the adapter turns each one into a page by adding the view it
 * returns; POSITION_NONE makes every notifyDataSetChanged rebuild all pages. The cycle runs on a
 * main-looper handler and reposts itself. mCycling remembers that cycling was started, so a view
 * attached to the window again resumes it, and detaching removes the pending task.
 */
package com.qualerex.vip.core.component.myimagesliderbanner.Imageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qualerex.vip.core.component.myimagesliderbanner.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: a pager of slides that moves on to the next slide every duration milliseconds
 * while it holds more than one slide. setDuration (re)starts the cycle, stopAutoCycle and
 * pauseAutoCycle halt it.
 */
public class SliderLayout extends RelativeLayout {

    public SliderViewPager mViewPager;
    private final List<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mDuration = 4000;
    private boolean mCycling;

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            if (mSliders.size() > 1) {
                // Wraps to the first slide after the last: with 3 slides, item 2 goes to (2 + 1) %
                // 3 = 0. The task reposts only while more than one slide is held, so otherwise the
                // chain ends.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mSliders.size(), true);
                mHandler.postDelayed(this, mDuration);
            }
        }
    };

    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mSliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mSliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new SliderViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(mAdapter);
    }

    public void addSliderList(List<? extends BaseSliderView> sliders) {
        mSliders.addAll(sliders);
        mAdapter.notifyDataSetChanged();
    }

    public void setDuration(int duration) {
        mDuration = duration;
        // Stopping first removes any pending task, so repeated calls never run two cycles at once.
        stopAutoCycle();
        // Only the slides held at this moment count; slides added later do not start cycling until
        // this is called again.
        if (mSliders.size() > 1) {
            mCycling = true;
            mHandler.postDelayed(mCycleTask, mDuration);
        }
    }

    public void stopAutoCycle() {
        mCycling = false;
        mHandler.removeCallbacks(mCycleTask);
    }

    /**
     * Unlike stopAutoCycle this keeps mCycling set, so the cycle restarts the next time the view
     * is attached to the window.
     */
    public void pauseAutoCycle() {
        mHandler.removeCallbacks(mCycleTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCycling) {
            // Removing first avoids a second chain if a task is still pending.
            mHandler.removeCallbacks(mCycleTask);
            mHandler.postDelayed(mCycleTask, mDuration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mCycleTask);
        super.onDetachedFromWindow();
    }
}
