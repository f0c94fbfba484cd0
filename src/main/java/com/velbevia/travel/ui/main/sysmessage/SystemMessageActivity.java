/*
 * Hosts the carpool tour and system message tabs and keeps a RadioGroup and a ViewPager in step.
 * onCreate sets the result code, finds the views and registers this activity as the listener for
 * both, then loads the two fragments into the pager and checks the tour tab. Checking a radio
 * button moves the pager through onCheckedChanged, and swiping the pager checks the matching
 * button through onPageSelected. Both directions rely on the tour fragment sitting at index 0 and
 * the system fragment at index 1.
 */
package com.velbevia.travel.ui.main.sysmessage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velbevia.travel.R;
import com.velbevia.travel.core.config.ConfigCode;
import com.velbevia.travel.adapter.FragmentAdapter;
import com.velbevia.travel.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息 Activity
 */
public class SystemMessageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener{

    //具体item tab
    private RadioGroup rgSysMsgViewPageTab;
    private RadioButton rbSystemMessageTour;  //tab具体按钮（拼车游）
    private RadioButton rbSystemMessageSys;  //tab具体按钮（系统）

    //viewpager
    private ViewPager vpSystemMessage;

    //具体item fragment
    private SysMsgSysFragment sysMsgSysFragment; //系统
    private SysMsgTourFragment sysMsgTourFragment; //拼车游
    private List<Fragment> sysMsgFragmentList = new ArrayList<Fragment>();  //放上述两个fg的集合

    //fragment适配器
    private FragmentAdapter fragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_message);
        super.onCreate(savedInstanceState);
        // 返回时通知调用方刷新消息状态
        setResult(ConfigCode.ACTIVITY_REFRESH_STATUS_A);

        // Views and listeners must exist before initFragment, which uses both the pager and the
        // radio group.
        initViewListen();
        initFragment();
    }

    /**
     * 初始化底层-fragment
     */
    private void initFragment() {
        sysMsgSysFragment = new SysMsgSysFragment();
        sysMsgTourFragment = new SysMsgTourFragment();
        // Insertion order fixes the page positions: tour is 0 and system is 1, matching both
        // switch statements below.
        sysMsgFragmentList.add(sysMsgTourFragment);
        sysMsgFragmentList.add(sysMsgSysFragment);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),sysMsgFragmentList);
        vpSystemMessage.setAdapter(fragmentAdapter);
        // The group listener is registered in initViewListen, so this check runs onCheckedChanged
        // and moves the pager to page 0.
        rgSysMsgViewPageTab.check(R.id.rb_system_message_tour);
    }

    /**
     * 初始化view，注册点击，监听
     */
    private void initViewListen() {
        //具体item tab初始
        rgSysMsgViewPageTab = (RadioGroup) findViewById(R.id.rg_sys_msg_view_page_tab);
        rbSystemMessageTour = (RadioButton) findViewById(R.id.rb_system_message_tour);
        rbSystemMessageSys = (RadioButton) findViewById(R.id.rb_system_message_sys);

        //viewpager初始化
        vpSystemMessage = (ViewPager) findViewById(R.id.vp_system_message);

        //监听
        rgSysMsgViewPageTab.setOnCheckedChangeListener(this);
        vpSystemMessage.setOnPageChangeListener(this);
    }


    /**
     * viewpager 滑动切换事件
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * viewpager 切换结束后事件
     */
    @Override
    public void onPageSelected(int position) {
        // Positions mirror the list order built in initFragment.
        switch (position) {
            case 0:
                // Checking a button in the group also fires onCheckedChanged, which sets the pager
                // to the page it already shows.
                rbSystemMessageTour.setChecked(true);
                rbSystemMessageSys.setChecked(false);
                break;
            case 1:
                rbSystemMessageTour.setChecked(false);
                rbSystemMessageSys.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * viewpager 滑动状态变化事件
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * tab切换事件
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_system_message_tour: //拼车游
                // Index 0 holds the tour fragment, because it was added first in initFragment.
                vpSystemMessage.setCurrentItem(0);  //fragment列表的第一个位置
                break;
            case R.id.rb_system_message_sys://系统
                vpSystemMessage.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
