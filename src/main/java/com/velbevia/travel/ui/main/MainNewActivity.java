/*
 * Main screen activity that hosts two tab fragments in a swipe pager, plus a side drawer showing
 * the current user's profile and links to other screens. onCreate sets the layout, binds views and
 * listeners, registers a local broadcast receiver, then sends INIT_DATA_M, which handleMyMessage
 * turns into initData. That call builds the fragments, fills the drawer, registers the push alias
 * and fires three server requests. Their replies come back through responseSuccess, matched by
 * request tag: the unread-message badge, app-wide config written into ConfigApi static fields, and
 * an optional update dialog. The badge is also refreshed by the broadcast, by returning from the
 * message screen and by onNewIntent.
 */
package com.velbevia.travel.ui.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevia.library.common.utils.FileUtils;
import com.velbevia.library.common.utils.SharedPreferencesUtils;
import com.velbevia.library.common.widget.cycleviewpager.BaseViewPager;
import com.velbevia.travel.R;
import com.velbevia.travel.adapter.FragmentAdapter;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.config.ConfigCode;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.config.Constants;
import com.velbevia.travel.core.entity.apibeen.MessageStatusResponse;
import com.velbevia.travel.core.greendao.DbServiceGen;
import com.velbevia.travel.core.greendao.RequestParams;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.base.BaseSetHeaderActivity;
import com.velbevia.travel.ui.common.H5Activity;
import com.velbevia.travel.ui.interf.DownLoadFileListen;
import com.velbevia.travel.ui.main.carpooltour.CarpoolTourFragment;
import com.velbevia.travel.ui.main.carpooltour.CarpoolTourOrderListActivity;
import com.velbevia.travel.ui.main.customertravel.CarTourFragment;
import com.velbevia.travel.ui.main.customertravel.OpenCityHotSightsActivity;
import com.velbevia.travel.ui.main.personalcenter.CouponActivity;
import com.velbevia.travel.ui.main.personalcenter.InvitePrizesActivity;
import com.velbevia.travel.ui.main.personalcenter.SettingActivity;
import com.velbevia.travel.ui.main.sysmessage.SystemMessageActivity;
import com.velbevia.travel.ui.main.wallet.WalletActivity;
import com.velbevia.travel.utils.DialogUtil;
import com.velbevia.travel.utils.PublicUtil;
import com.lzy.okhttputils.model.HttpHeaders;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.BaseRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * setOnClickListener(this) is used for every drawer and header button, so onClick below is the
 * single dispatcher for them; tab changes arrive through onCheckedChanged.
 */
public class MainNewActivity extends BaseSetHeaderActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rgMainViewPageTab;
    private RadioButton rbMainCarpoolTour, rbMainCarTour;
    private BaseViewPager vpMainViewPager;
    /**
     * Order matters: index 0 is the carpool fragment and index 1 the car tour fragment, matching
     * the pager indices used in onCheckedChanged.
     */
    private List<Fragment> mainFragmentList;
    private FragmentAdapter fragmentAdapter;

    private DrawerLayout drawer;
    private ImageButton imgPersonalCenterOpen, imgSystemMessage;
    private TextView tvSysMessageNewNum;

    private LinearLayout llPersonalInfo;
    private SimpleDraweeView sdvPcHender;
    private TextView tvPcName, tvPcPhone, tvPcMyOrder, tvPcBalance, tvPcInvitePrizes, tvPcCoupon,
            tvPcAboutUs, tvPcSetting,tvPcContactUs;

    private CarTourFragment carTourFragment;
    private CarpoolTourFragment carPoolTourFragment;

    /**
     * Assigned in initPersonalInfo; initJpushAlias reads its user id, so it must be set first.
     */
    private User user;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;
    private Dialog contactUsDialog;
    //新版本更新的对话框
    private Dialog dialogNewVersion;
    /**
     * The receiver and manager are kept as fields so onDestroy can unregister the same instance
     * registered in initReceiver.
     */
    private IntentFilter mIntentFilter;
    private LocalBroadcastReceiver mLocalBroadcastReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * The list exists before onCreate, so initFragment only has to append to it.
     */
    public MainNewActivity() {
        this.mainFragmentList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the content view already exists when the
        // base class's onCreate runs.
        setContentView(R.layout.activity_main_new);
        super.onCreate(savedInstanceState);
        initViewListen();
        initReceiver();
        // Data loading is not done inline; it runs when handleMyMessage receives this code.
        sendMessage(ConfigCode.INIT_DATA_M);
    }

    /**
     * 初始化各类数据
     */
    private void initData() {
        // Order is required: initPersonalInfo assigns the user field, and initJpushAlias
        // dereferences it, so swapping those two calls would throw a NullPointerException.
        initFragment();
        initPersonalInfo();
        initJpushAlias();
        initBaseData();
    }

    private void initJpushAlias() {
        // The flag lives in shared preferences, so the alias is registered once per install rather
        // than once per launch.
        boolean hasSetAlias = (boolean) SharedPreferencesUtils.getParam(getApplicationContext(), "jpush_alias_has_set", false);
        if (!hasSetAlias) {
            TagAliasCallback tagAliasCallback = new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    // Only result code 0 stores the flag; any other code leaves it false, so the
                    // next initData call tries again.
                    if (i == 0) {
                        Log.d("Jpush", "极光推送别名设置成功");
                        SharedPreferencesUtils.setParam(mContext.getApplicationContext(), "jpush_alias_has_set", true);
                    }
                }
            };
            // The user id becomes the push alias, and no tags are passed.
            JPushInterface.setAliasAndTags(mContext, user.getUserId(), null, tagAliasCallback);
        }
    }

    private void initBaseData() {
        // The three requests are sent without waiting on each other. initPersonalInfo has already
        // built the header URI from ConfigApi.PICTURE_PATH before the base-data reply updates that
        // field.
        getSysMessageStatus();
        getAppBaseData();
        checkNewVersion();
    }

    /**
     * 注册接收器
     */
    private void initReceiver() {
        mIntentFilter = new IntentFilter();
        // A single action is registered; onReceive still checks the action before acting.
        mIntentFilter.addAction(ConfigCode.ACTION_REFRESH_SYS_STATUS);

        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        // LocalBroadcastManager delivers only broadcasts sent inside this app process; the
        // registration is undone in onDestroy.
        mLocalBroadcastManager.registerReceiver(mLocalBroadcastReceiver, mIntentFilter);
    }

    /**
     * 本地广播接收器，收到后刷新系统消息状态
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The badge itself changes later, when the status reply reaches responseSuccess.
            if (ConfigCode.ACTION_REFRESH_SYS_STATUS.equals(intent.getAction())) {
                getSysMessageStatus();
            }
        }
    }

    @Override
    public void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        // Only INIT_DATA_M is handled here; every other code is left to the base class.
        switch (msg.what) {
            case ConfigCode.INIT_DATA_M:
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterLocalBroadcastReceiver();
    }

    private void unRegisterLocalBroadcastReceiver() {
        // The null checks avoid unregistering when initReceiver never ran.
        if (mLocalBroadcastManager != null && mLocalBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastReceiver);
        }
    }

    /**
     * 获取应用的基础数据
     */
    private void getAppBaseData() {
        // No parameters are sent; the reply sets the picture path, share URL and about-us URL in
        // ConfigApi.
        getDataServer(ConfigApi.API_GET_APP_BASE_DATA, null);
    }

    /**
     * 检查是否有新版本
     */
    private void checkNewVersion() {
        HttpParams httpParams = new HttpParams();
        // The server compares the client flag and current version name and answers with an isNew
        // flag.
        httpParams.put("clientFlag", ConfigApi.CLIENT_FLAG);
        String versionName = ConfigApi.VERSION_NUM;
        try {
            // If the package lookup throws NameNotFoundException, the ConfigApi.VERSION_NUM value
            // assigned above is sent instead.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        httpParams.put("appCurVersionNum", versionName);
        getDataServer(ConfigApi.API_CHECK_NEW_VERSION, httpParams);
    }

    /**
     * 获取系统消息的状态，判断是否需要显示有新的系统消息提示
     */
    private void getSysMessageStatus() {
        HttpParams httpParams = new HttpParams();
        // Uses the user from MyApplication at call time, not the user field, so it works even
        // before initPersonalInfo has run.
        httpParams.put("memberId", MyApplication.getCurrentUser().getUserId());
        getDataServer(ConfigApi.API_GET_MESSAGE_STATUS, httpParams);
    }

    private void initViewListen() {
        //viewPage的tab
        rgMainViewPageTab = (RadioGroup) findViewById(R.id.rg_sys_msg_view_page_tab);
        rbMainCarpoolTour = (RadioButton) findViewById(R.id.rb_main_carpool_tour);
        rbMainCarTour = (RadioButton) findViewById(R.id.rb_main_car_tour);
        vpMainViewPager = (BaseViewPager) findViewById(R.id.vp_main_view_pager);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        imgPersonalCenterOpen = (ImageButton) findViewById(R.id.img_personal_center_open);
        imgSystemMessage = (ImageButton) findViewById(R.id.img_system_message);
        tvSysMessageNewNum = (TextView) findViewById(R.id.tv_system_message_new_num);
        //侧滑菜单中的的控件
        llPersonalInfo = (LinearLayout) drawer.findViewById(R.id.ll_personal_info);
        sdvPcHender = (SimpleDraweeView) drawer.findViewById(R.id.img_ct_personal_detail_header);
        tvPcName = (TextView) drawer.findViewById(R.id.tv_personal_center_name);
        tvPcPhone = (TextView) drawer.findViewById(R.id.tv_personal_center_phone);
        tvPcMyOrder = (TextView) drawer.findViewById(R.id.tv_personal_center_my_order);
        tvPcBalance = (TextView) drawer.findViewById(R.id.tv_personal_center_balance);
        tvPcInvitePrizes = (TextView) drawer.findViewById(R.id.tv_personal_center_invite_prizes);
        tvPcCoupon = (TextView) drawer.findViewById(R.id.tv_personal_center_coupon);
        tvPcAboutUs = (TextView) drawer.findViewById(R.id.tv_personal_center_about_us);
        tvPcSetting = (TextView) drawer.findViewById(R.id.tv_personal_center_setting);
        tvPcContactUs=(TextView) drawer.findViewById(R.id.tv_personal_center_contact_us);
        //事件的监听
        rgMainViewPageTab.setOnCheckedChangeListener(this);
        sdvPcHender.setOnClickListener(this);
        llPersonalInfo.setOnClickListener(this);
        tvPcMyOrder.setOnClickListener(this);
        tvPcBalance.setOnClickListener(this);
        tvPcInvitePrizes.setOnClickListener(this);
        tvPcCoupon.setOnClickListener(this);
        tvPcAboutUs.setOnClickListener(this);
        tvPcSetting.setOnClickListener(this);
        tvPcContactUs.setOnClickListener(this);
        imgPersonalCenterOpen.setOnClickListener(this);
        imgSystemMessage.setOnClickListener(this);
    }

    private void initFragment() {
        carPoolTourFragment = new CarpoolTourFragment();
        mainFragmentList.add(carPoolTourFragment);
        carTourFragment = new CarTourFragment();
        mainFragmentList.add(carTourFragment);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mainFragmentList);
        vpMainViewPager.setAdapter(fragmentAdapter);
        // The change listener is already attached in initViewListen, so checking the first button
        // also moves the pager to index 0.
        rgMainViewPageTab.check(R.id.rb_main_carpool_tour);
        carPoolTourFragment.disableParentViewPagerTouchEvent(vpMainViewPager);
    }

    /**
     * 初始化侧滑菜单的个人信息
     */
    private void initPersonalInfo() {
        user = MyApplication.getCurrentUser();
        // Name and phone come straight from the current user; the header image is only set when
        // the stored URL is non-empty.
        tvPcName.setText(user.getName());
        tvPcPhone.setText(user.getPhone_number());
        String headerUrl = user.getUser_header_url();
        Log.v("headerUrl", String.valueOf(headerUrl));
        if (!TextUtils.isEmpty(headerUrl)) {
            // The stored value is relative and is appended to the configured picture path, e.g. a
            // base of "base/" and a URL of "a.jpg" give "base/a.jpg".
            Uri imgHeaderUri = Uri.parse(ConfigApi.PICTURE_PATH + user.getUser_header_url());
            sdvPcHender.setAspectRatio(1.0f);
            sdvPcHender.setImageURI(imgHeaderUri);
        }
        //获取全局的httpHeaders
        try {
            // This local user shadows the field and is the first User row in the database; its
            // RequestParams row supplies the access token. The token becomes the global
            // Authorization header in PublicUtil. Any exception, for example get(0) on an empty
            // list, is printed and leaves the global headers unchanged.
            User user = DbServiceGen.getInstance(User.class).loadAllT().get(0);
            RequestParams mrParams = DbServiceGen.getInstance(RequestParams.class).loadByPKey(user.getUserId());
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.put("Authorization", mrParams.getAccess_token());
            PublicUtil.getInstance().setHttpHeaders(httpHeaders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        // Replies are told apart by request.tag(), compared with the API constant passed to
        // getDataServer.
        if (ConfigApi.API_GET_MESSAGE_STATUS.equals(request.tag())) {
            MessageStatusResponse messageStatusResponse = JSON.parseObject(strResult, MessageStatusResponse.class);
            String isRead = messageStatusResponse.getIsRead();
            // Only the exact string "1" shows the badge; any other value, null included, hides it.
            if ("1".equals(isRead)) {
                tvSysMessageNewNum.setVisibility(View.VISIBLE);
                // Concatenating with "" yields a CharSequence, so a numeric count is never taken
                // as a string resource id by setText.
                tvSysMessageNewNum.setText(messageStatusResponse.getAllMsgCnt() + "");
            } else {
                tvSysMessageNewNum.setVisibility(View.GONE);
            }
        } else if (ConfigApi.API_GET_APP_BASE_DATA.equals(request.tag())) {
            JSONObject jsonObject = JSON.parseObject(strResult);
            // These static fields are overwritten for the whole app; fastjson's getString returns
            // null for a missing key, so an absent key sets the field to null.
            ConfigApi.PICTURE_PATH = jsonObject.getString("picturePath");
            Log.v("picturePath", jsonObject.getString("picturePath"));
            ConfigApi.H5_SHARE_TO_FRIENDS_URL = jsonObject.getString("shareUrl");
            ConfigApi.API_H5_ABOUT_US = jsonObject.getString("aboutus");
        } else if (ConfigApi.API_CHECK_NEW_VERSION.equals(request.tag())) {
            JSONObject object = JSON.parseObject(strResult);
            boolean hasNew = object.getBoolean("isNew");
            if (hasNew) {
                // No dialog is built when isNew is false.
                showNewVersion(object);
            }
        }
    }


    private void showNewVersion(JSONObject object) {
        // A new dialog is built on every call, and outside touches cannot dismiss it, so the user
        // must press confirm or cancel.
        dialogNewVersion = DialogUtil.createCustomerDialog(mContext, R.layout.dialog_version_update, Gravity.CENTER, 0);
        dialogNewVersion.setCanceledOnTouchOutside(false);
        TextView tvVersionTitle = (TextView) dialogNewVersion.findViewById(R.id.tv_dialog_version_update_title);
        TextView tvVersionContent = (TextView) dialogNewVersion.findViewById(R.id.tv_version_update_content);
        final TextView tvVersionProcess = (TextView) dialogNewVersion.findViewById(R.id.tv_version_update_process);
        final TextView tvVersionUpdate = (TextView) dialogNewVersion.findViewById(R.id.tv_dialog_confirm);
        TextView tvVersionCancel = (TextView) dialogNewVersion.findViewById(R.id.tv_dialog_cancel);
        final ProgressBar pdVersion = (ProgressBar) dialogNewVersion.findViewById(R.id.pb_dialog_version_progressbar);

        tvVersionTitle.setText(String.format(getString(R.string.dialog_title_version), object.getString("newVersionName")));
        tvVersionContent.setText(object.getString("content"));
        final String downUrl = object.getString("downloadAddress");
        //提前计算下载的文件的名和访问路径
        final String apkName = downUrl.substring(downUrl.lastIndexOf("/"), downUrl.lastIndexOf(".apk"));
        final String apkFilePath = Constants.APK_SAVE_CHACH + apkName;
        // Checked once when the dialog is built; a file downloaded afterwards does not change this
        // captured flag.
        final boolean isApkExit = FileUtils.isExitFile(apkFilePath);
        tvVersionUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断文件是否存在
                if (isApkExit) {
                    // When install returns false, the dialog stays open and the button text
                    // switches to the retry wording.
                    if (!PublicUtil.getInstance().installApk(mContext, new File(apkFilePath))) {
                        tvVersionUpdate.setText(getString(R.string.dialog_version_confirm_again));
                    }
                } else {
                    // The progress bar and text become visible only when a download starts.
                    pdVersion.setVisibility(View.VISIBLE);
                    tvVersionProcess.setVisibility(View.VISIBLE);
                    downloadFile(downUrl, Constants.APK_SAVE_CHACH, apkName, new DownLoadFileListen() {
                        @Override
                        public void onDownloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                            String downloadLength = Formatter.formatFileSize(getApplicationContext(), currentSize);
                            String totalLength = Formatter.formatFileSize(getApplicationContext(), totalSize);
                            // progress is a 0–1 fraction; scaling by 10000, rounding and dividing
                            // by 100 keeps two decimals, e.g. 0.12345 gives 1235 and then
                            // "12.35%", followed by formatted sizes such as "1.2 MB/9.8 MB".
                            tvVersionProcess.setText((Math.round(progress * 10000) * 1.00f / 100) + "%  " + downloadLength + "/" + totalLength);
                            pdVersion.setMax(100);
                            // The cast truncates, so 0.12345 puts the bar at 12 of 100.
                            pdVersion.setProgress((int) (100 * progress));
                        }

                        @Override
                        public void onBefore(BaseRequest request) {

                        }

                        @Override
                        public void onDownloadSuccess(boolean isFromCache, File file, Request request, Response response) {
                            // The freshly downloaded file is installed at once; a false result
                            // switches the button to the retry wording, as in the cached-file
                            // branch.
                            if (!PublicUtil.getInstance().installApk(mContext, file)) {
                                tvVersionUpdate.setText(getString(R.string.dialog_version_confirm_again));
                            }
                        }

                        @Override
                        public void onDownloadFailed(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            // On failure only the button text changes; the progress views stay
                            // visible with their last values.
                            tvVersionUpdate.setText(getString(R.string.dialog_version_confirm_again));
                        }
                    });
                }
            }
        });
        tvVersionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNewVersion.cancel();
            }
        });
        dialogNewVersion.show();

    }

    @Override
    public void responseFailed(String requestFailedMsg, Request request) {
        super.responseFailed(requestFailedMsg, request);
        // Only header-photo upload failures get a toast here; other failures are left to the base
        // class.
        if (ConfigApi.API_UPLOAD_PHOTO.equals(request.tag())) {
            showToast(R.string.personal_update_header_failed);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio ids map to pager indices in the same order as mainFragmentList.
        switch (checkedId) {
            case R.id.rb_main_carpool_tour:
                vpMainViewPager.setCurrentItem(0);
                break;
            case R.id.rb_main_car_tour:
                vpMainViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从系统消息返回
        if (requestCode == ConfigCode.ACTIVITY_REFRESH_STATUS_A) {
            getSysMessageStatus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ct_personal_detail_header: //头像设置的监听
                showHeaderDialog();
                break;
            case R.id.img_personal_center_open: //打开侧滑菜单栏
                // Opens with Gravity.LEFT, while onBackPressed checks GravityCompat.START; the two
                // match in left-to-right layouts.
                drawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.img_system_message: //打开系统消息界面
                // Started for a result so onActivityResult can refresh the badge on return.
                doActivity(SystemMessageActivity.class, ConfigCode.ACTIVITY_REFRESH_STATUS_A);
                break;
            case R.id.tv_main_customer_travel_city:
                doActivity(OpenCityHotSightsActivity.class, ConfigCode.CUSTOMER_TRAVEL_SELECT_CITY_REQ_A);
                break;
            case R.id.tv_personal_center_contact_us://侧滑菜单栏的联系我们
                contactUs();
                break;
            case R.id.tv_personal_center_my_order:
                doActivity(CarpoolTourOrderListActivity.class);
                break;
            case R.id.tv_personal_center_balance:
                doActivity(WalletActivity.class);
                break;
            case R.id.tv_personal_center_invite_prizes:
                doActivity(InvitePrizesActivity.class);
                break;
            case R.id.tv_personal_center_coupon:
                doActivity(CouponActivity.class);
                break;
            case R.id.tv_personal_center_about_us:
                aboutUs();
                break;
            case R.id.tv_personal_center_setting:
                doActivity(SettingActivity.class);
                break;
            default:
                break;
        }
    }

    private void aboutUs() {
        Bundle bundle=new Bundle();
        bundle.putString("h5Title",getString(R.string.personal_center_about_us));
        bundle.putString("h5Url",ConfigApi.API_H5_ABOUT_US);
        // The URL comes from ConfigApi.API_H5_ABOUT_US, which the base-data reply may have
        // overwritten.
        doActivity(H5Activity.class,bundle);
    }

    /**
     * 联系我们
     */
    private void contactUs() {
        // The dialog and its button listeners are created on first use only, then reused on each
        // later call.
        if (contactUsDialog == null) {
            contactUsDialog = DialogUtil.createCustomerDialog(mContext, R.layout.dialog_contact_us);
            Button btnCall = (Button) contactUsDialog.findViewById(R.id.btn_dialog_contact_us_call);
            Button btnCallCancel = (Button) contactUsDialog.findViewById(R.id.btn_dialog_contact_us_cancel);
            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the dialer is launched, so it is already
                    // closed when the user comes back.
                    contactUsDialog.dismiss();
                    PublicUtil.getInstance().call(mContext, getString(R.string.phone_num_contact_us));
                }
            });
            btnCallCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contactUsDialog.dismiss();
                }
            });
        }
        contactUsDialog.show();
    }

    @Override
    public void uploadHeaderSuccess(String headerUrl) {
        super.uploadHeaderSuccess(headerUrl);
        sdvPcHender.setAspectRatio(1.0f);
        // The uploaded URL is used as given, without the picture-path prefix used in
        // initPersonalInfo.
        sdvPcHender.setImageURI(Uri.parse(headerUrl));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to this running activity refreshes the badge and asks the carpool fragment
        // to reload its data.
        getSysMessageStatus();
        carPoolTourFragment.refreshDataAfterSign();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        // Looks the drawer up again rather than using the field; both refer to the same
        // drawer_layout view.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Two presses within 2000 ms exit. With exitTime 0, a press at 10000 ms shows the
            // toast and stores 10000; a press at 11500 ms (gap 1500) exits, while one at 12500 ms
            // (gap 2500) shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, R.string.exit_app, Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Exit closes every tracked activity, clears Fresco's memory caches and finishes
                // this activity; overridePendingTransition follows finish so the fade and zoom
                // animation applies to this exit.
                MyApplication.getInstance().closeAllActivity();
                Fresco.getImagePipeline().clearMemoryCaches();
                finish();
                overridePendingTransition(android.R.anim.fade_in, R.anim.zoom_exit);
            }
        }
    }
}
