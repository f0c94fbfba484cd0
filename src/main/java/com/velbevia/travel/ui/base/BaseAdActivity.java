/*
 * Shows a looping ad banner in a ViewPager with a row of dot indicators below it. setAdData builds
 * the pages with a padding copy of the last ad in front and a padding copy of the first ad at the
 * end, so N ads give N+2 pages and N dots. A Runnable posted every adWheeltime milliseconds sends
 * the handler a message that either advances one page or, if the user released the pager recently,
 * only reschedules the next tick. onPageSelected maps padding pages to their real copies and
 * updates the dots, and when the pager goes idle it jumps there without animation. Tapping a page
 * opens the gallery at that ad's index.
 */
package com.velbevia.travel.ui.base;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.velbevia.library.common.widget.cycleviewpager.BaseViewPager;
import com.velbevia.library.common.widget.cycleviewpager.CycleViewPagerHandler;
import com.velbevia.travel.R;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.entity.TravelFileItem;
import com.velbevia.travel.ui.common.ImageGalleryActivity;
import com.velbevia.travel.utils.PublicUtil;
import com.velbevia.travel.utils.ViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部包含了广告轮播组件:
 * </p>可轮播，可手动滚动，页面滑动的时候停止轮播，轮播的时候自动显示指示器
 *
 */
public class BaseAdActivity extends BaseActivity  implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener{
    /**
     * Container the dots are inflated into; it is cleared on each non-empty setAdData.
     */
    private LinearLayout llViewpagerIndicatorAd;
    private BaseViewPager viewPageAd;
    private ViewPagerAdapter adapter;
    /**
     * Pages in pager order; the first and last entries are padding copies, so real ad i sits at
     * page i+1.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();// 滚动图片
    /**
     * One dot per real ad; stays null until the first non-empty setAdData.
     */
    private ImageView[] indicators; //指示器图片
    /**
     * Delay between automatic advances; the runnable also uses it minus 500 ms as its idle
     * threshold.
     */
    private int adWheeltime = 3000;//轮播时间,毫秒
    /**
     * Page the pager sits on, kept on a real page: onPageSelected replaces padding pages 0 and
     * size-1 with pages size-2 and 1.
     */
    private int currentPosition = 0;//当前的位置
    /**
     * True while the user drags; the handler then skips advancing but still reschedules.
     */
    private boolean isScrolling = false;//页面是否在滚动
    /**
     * When true, the two padding pages get no dot and page numbers are mapped back to ad indices.
     */
    private boolean isCycle = true;
    /**
     * Read by the runnable; when false it sends nothing, so the wheel stops until runnable is
     * posted again.
     */
    private boolean isWheel = true;//是否要轮播
    /**
     * Time of the last finger release or automatic advance; the runnable measures from it.
     */
    private long releaseTime = 0;//手指松开、页面不滚动时间，防止手机松开后短时间进行切换
    /**
     * WHEEL makes the handler advance a page; WHEEL_WAIT only reschedules the next tick.
     */
    private int WHEEL = 100;//转动
    private int WHEEL_WAIT = 101;//等待
    /**
     * Ad list last passed to setAdData; onClickAds serializes the whole list for the gallery.
     */
    List<TravelFileItem> adInfoList = new ArrayList<TravelFileItem>();

    /**
     * Outer pager that is re-enabled for paging each time the ad pager returns to idle, when it is
     * set.
     */
    private BaseViewPager parentViewPager;

    public String[] imageUrls = new String[]{"http://img.taodiantong.cn/v55183/infoimg/2013-07/130720115322ky.jpg",
            "http://pic30.nipic.com/20130626/8174275_085522448172_2.jpg",
            "http://pic18.nipic.com/20111215/577405_080531548148_2.jpg",
            "http://pic15.nipic.com/20110722/2912365_092519919000_2.jpg",
            "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups return null unless the content view holding both ids is set by the time
        // super.onCreate returns, and setAdData then fails on them.
        viewPageAd = (BaseViewPager) findViewById(R.id.view_page_ad);
        llViewpagerIndicatorAd = (LinearLayout) findViewById(R.id.ll_viewpager_indicator_ad);
    }

    /**
     * Registers this activity as the refresh listener; onRefresh here does nothing, so subclasses
     * override it to reload.
     */
    public void initSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout){
        swipeRefreshLayout.setOnRefreshListener(this);
        PublicUtil.getInstance().setSwipeRefreshLayout(mContext,swipeRefreshLayout);
    }

    /**
     * Both message kinds end by re-posting runnable, so the wheel keeps going as long as the
     * runnable's checks pass; with no pages neither branch runs and the wheel stops.
     */
    private CycleViewPagerHandler handler = new CycleViewPagerHandler(mContext) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHEEL && imageViews.size() != 0) {
                if (!isScrolling) {
                    int max = imageViews.size() + 1;
                    // Example with ads A,B,C (5 pages): currentPosition 3 gives page 4, the
                    // padding copy of A; onPageSelected then sets currentPosition 1 and the idle
                    // jump moves to page 1.
                    int position = (currentPosition + 1) % imageViews.size();
                    viewPageAd.setCurrentItem(position, true);
                    if (position == max) { // 滚到最后一张时，跳到第二张图
                        viewPageAd.setCurrentItem(1, false);
                    }
                }
                // Counts an automatic advance as a release too, so the next tick, one adWheeltime
                // later, passes the runnable's 2500 ms check.
                releaseTime = System.currentTimeMillis();
                // Drops any other pending tick, such as one posted by a repeated setAdData, so
                // only one stays queued from here.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, adWheeltime);
                return;
            }
            if (msg.what == WHEEL_WAIT && imageViews.size() != 0) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, adWheeltime);
            }
        }
    };

    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Nothing is sent once the activity is finishing or isWheel is false, which ends the
            // wheel.
            if (mContext != null && !isFinishing() && isWheel) {
                long now = System.currentTimeMillis();
                // 按照扫描时间，通过手机的滚动时间和扫描时间，确定是由哪种Handler传递消息。
                // 保证手动滑动时，不会发生跳动现象
                if (now - releaseTime > adWheeltime - 500) {
                    handler.sendEmptyMessage(WHEEL);
                } else {
                    handler.sendEmptyMessage(WHEEL_WAIT);
                }
            }
        }
    };

    /**
     * 设置广告数据
     * @param adInfos
     */
    public void setAdData(List<TravelFileItem> adInfos){
        // Stores the caller's list itself; the gallery later serializes whatever it then holds.
        adInfoList = adInfos;
        imageViews.clear();

        // Null or empty data only clears the page list and tells the pager so; the indicators and
        // the wheel are left untouched.
        if (adInfos != null && adInfos.size()!=0) {
            int countAd = adInfos.size();
            // Padding page in front: a copy of the last ad.
            imageViews.add(ViewFactory.getImageView(mContext, ConfigApi.PICTURE_PATH+adInfos.get(countAd - 1).getPictureUrl()));
            for (int i = 0; i < countAd; i++) {
                imageViews.add(ViewFactory.getImageView(mContext, ConfigApi.PICTURE_PATH + adInfos.get(i).getPictureUrl()));
            }
            // Padding page at the end: a copy of the first ad. For ads A,B,C the pages are
            // C,A,B,C,A.
            imageViews.add(ViewFactory.getImageView(mContext, ConfigApi.PICTURE_PATH + adInfos.get(0).getPictureUrl()));

            int ivSize = imageViews.size();
            indicators = new ImageView[ivSize];
            if (isCycle) {
                // Two fewer dots than pages, one per real ad: 5 pages give 3 dots.
                indicators = new ImageView[ivSize-2];
            }
            llViewpagerIndicatorAd.removeAllViews();
            for (int i = 0; i < indicators.length; i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_cycle_viewpager_indicator, null);
                indicators[i] = (ImageView) view.findViewById(R.id.image_indicator);
                llViewpagerIndicatorAd.addView(view);
            }
            adapter = new ViewPagerAdapter();
            setIndicator(0);
            viewPageAd.setOffscreenPageLimit(3);
            // This activity receives the page callbacks that drive currentPosition, the dots and
            // the idle jump.
            viewPageAd.setOnPageChangeListener(this);
            viewPageAd.setAdapter(adapter);
            // Page 0 is the padding copy of the last ad, so the first ad is page 1.
            viewPageAd.setCurrentItem(1);
            // Starts the wheel; the first tick comes one adWheeltime later.
            handler.postDelayed(runnable, adWheeltime);
        } else if (adapter != null) {
            // The page list is now empty and getItemPosition returns POSITION_NONE, so the pager
            // drops its old pages.
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onRefresh() {

    }

    /**
     * Serves the prebuilt ImageViews from imageViews by page index instead of creating new views.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            ImageView v = imageViews.get(position);
            // Maps the page to an ad index, so a tap on a padding page opens the ad it copies.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAds(getCurrentPosition(position));
                }
            });
            container.addView(v);
            return v;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes every page count as gone on notifyDataSetChanged, so the pager rebuilds all of
            // them.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //state ==1的时候表示正在滑动，state==2的时候表示滑动完毕了，state==0的时候表示什么都没做，就是停在那
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isScrolling = true;
        } else {
            // On idle, releaseTime restarts the wait and the unanimated jump to currentPosition
            // turns a stop on a padding page into the same image on its real page.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if(parentViewPager!=null){
                    parentViewPager.setScrollable(true);
                }
                releaseTime = System.currentTimeMillis();
                viewPageAd.setCurrentItem(currentPosition, false); // 防止写在旁边闪
            }
            isScrolling = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * With 5 pages (ads A,B,C): page 0 becomes currentPosition 3 and dot 2, page 4 becomes
     * currentPosition 1 and dot 0, page 2 stays 2 and lights dot 1.
     */
    @Override
    public void onPageSelected(int page) {
        int position = page;
        int max = imageViews.size() - 1;
        currentPosition = page;
        if (isCycle) {
            if (page == 0) {
                currentPosition = max - 1;
            } else if (page == max) {
                currentPosition = 1;
            }
            position = currentPosition - 1;
        }
        setIndicator(position);
    }

    /**
     * 设置指示器
     *
     * @param selectedPosition
     */
    private void setIndicator(int selectedPosition) {
        // Resets every dot, then lights the selected one; an index at or past the dot count leaves
        // all dots unlit.
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(R.drawable.icon_point);
        }
        if (indicators.length > selectedPosition) {
            indicators[selectedPosition].setBackgroundResource(R.drawable.icon_point_present);
        }
    }

    /**
     *  禁止父ViewPager滑动
     * @param parentViewPager 外层的ViewPager
     */
    public void disableParentViewPagerTouchEvent(BaseViewPager parentViewPager){
       // Null is ignored; this only turns paging off on the pager passed in.
       if(parentViewPager!=null){
           parentViewPager.setScrollable(false);
       }
    }

    /**
     * Same page-to-ad mapping as onPageSelected without changing currentPosition: with 5 pages,
     * page 0 gives 2, page 4 gives 0 and page 3 gives 2.
     */
    public int getCurrentPosition(int page){
        int position = page;
        int tagPosition = page;
        int max = imageViews.size() - 1;
        if (isCycle) {
            if (page == 0) {
                tagPosition = max - 1;
            } else if (page == max) {
                tagPosition = 1;
            }
            position = tagPosition - 1;
        }
        return position;
    }

    /**
     * 点击图片跳转至大图模式
     * @param position
     */
    public void onClickAds(int position){
        // Passes the whole ad list as JSON plus the tapped index, so the gallery can start at that
        // ad.
        Bundle bundle = new Bundle();
        bundle.putString("json", JSON.toJSONString(adInfoList));
        bundle.putInt("position", position);
        doActivity(ImageGalleryActivity.class,bundle);
    }
}
