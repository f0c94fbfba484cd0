/*
 * Pages through guide texts from a string array in a ViewPager, inflating one page per entry. Only
 * the last page shows the start button. Tapping it stores is_show_guide as false, opens the login
 * and register screen, and closes this one.
 */
package com.velbevia.travel.ui.welcome;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbevia.library.common.utils.SharedPreferencesUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.ui.loginregister.LoginRegisterActivity;

/**
 * 首次启动的引导页，看完后不再显示
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
        super.onCreate(savedInstanceState);
        final String[] pages = getResources().getStringArray(R.array.guide_pages);
        ViewPager vpGuide = (ViewPager) findViewById(R.id.vp_guide);
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = getLayoutInflater().inflate(R.layout.view_guide_page, container, false);
                ((TextView) page.findViewById(R.id.tv_guide_page)).setText(pages[position]);
                View start = page.findViewById(R.id.btn_guide_start);
                // 最后一页才有"立即体验"
                start.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
                // The listener is set on every page, but the button is visible, and so tappable,
                // only on the last page.
                start.setOnClickListener(GuideActivity.this);
                // The page must be added to the container here; destroyItem removes the same view
                // when the pager drops it.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_guide_start) {
            SharedPreferencesUtils.setParam(mContext, "is_show_guide", false);
            doActivity(LoginRegisterActivity.class);
            // Finishing after the jump keeps Back from returning to the guide.
            finish();
        }
    }
}
