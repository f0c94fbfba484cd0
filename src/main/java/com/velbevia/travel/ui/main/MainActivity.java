/*
 * Lets the user build a custom tour on one screen: pick a city, a start point and up to five
 * sights, then hand them as an order condition to the order-saving screen. On creation it adds a
 * placeholder route entry, puts the stored access token into the shared HTTP headers, requests the
 * open-city list, binds the views, and starts an AMap location request that fills the city label.
 * The picker screens report their choices back through onActivityResult, keyed by result code. The
 * adapter draws myTsList directly; deleting a row goes through the message handler, with
 * deletePosition as shared state. A side drawer offers header photo upload, orders, wallet,
 * coupons, settings and the contact and about pages.
 */
package com.velbevia.travel.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velbevia.library.common.utils.BitmapUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.config.ConfigCode;
import com.velbevia.travel.core.config.ConfigApi;
import com.velbevia.travel.core.entity.OrderConditionInfoCt;
import com.velbevia.travel.core.entity.SightOrder;
import com.velbevia.travel.core.greendao.CitySights;
import com.velbevia.travel.core.greendao.DbServiceGen;
import com.velbevia.travel.core.greendao.RequestParams;
import com.velbevia.travel.core.greendao.Sights;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.ui.common.H5Activity;
import com.velbevia.travel.ui.main.customertravel.OpenCityHotSightsActivity;
import com.velbevia.travel.ui.main.customertravel.SightsSearchActivity;
import com.velbevia.travel.ui.main.customertravel.StartAddrSearchActivity;
import com.velbevia.travel.ui.main.order.OrderListActivity;
import com.velbevia.travel.ui.main.order.OrderSaveCtActivity;
import com.velbevia.travel.ui.main.personalcenter.CouponActivity;
import com.velbevia.travel.ui.main.personalcenter.InvitePrizesActivity;
import com.velbevia.travel.ui.main.personalcenter.SettingActivity;
import com.velbevia.travel.ui.main.sysmessage.SystemMessageActivity;
import com.velbevia.travel.ui.main.wallet.WalletActivity;
import com.velbevia.travel.utils.DialogUtil;
import com.velbevia.travel.utils.PublicUtil;
import com.lzy.okhttputils.model.HttpHeaders;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 功能：客户定制行程订单
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener, AMapLocationListener {

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;// 退出时间

    private MapView mMapView = null;
    private AMap aMap;
    private LinearLayout llPersonalInfo;// 个人信息
    private DrawerLayout drawer;
    private SimpleDraweeView imgPcHender;
    private ImageButton imgPersonalCenterOpen, imgSystemMessage;// 系统消息、打开个人菜单
    private TextView tvPcName, tvPcPhone, tvPcMyOrder, tvPcBalance, tvPcInvitePrizes, tvPcCoupon, tvPcAboutUs, tvPcSetting, tvPcContactUs;// 个人中心项
    private TextView tvMainCustomerTravelCity, tvMainCustomerTravelStart;// 订单列表城市、起点
    private ListView lvMainTravelAttractions;// 景点列表
    private TextView tvMainCustomerTravelNext;// 下一步

    private User user;

    /**
     * Placeholder entry, marked by isDefault rather than by its name. It sits alone at index 0
     * when no sight is chosen, and there it hides the next button.
     */
    private Sights sightsDefault;// 默认景点
    /**
     * Route being built. Every shown flow that empties it adds the placeholder back, so it always
     * has at least one entry.
     */
    private List<Sights> myTsList = new ArrayList<>();// 我的订制
    /**
     * Start point chosen through StartAddrSearchActivity. createOrder refuses to go on while its
     * name is empty.
     */
    private Sights startAddr = new Sights();// 我的起点
    /**
     * Set only from the city picker result and null until then; verifyCity fails while it is null.
     */
    private CitySights selectCity;// 选中的城市
    private List<CitySights> cityList = new ArrayList<>();
    /**
     * Open city names, each prefixed with a comma, e.g. ",A,B". verifyCity checks the city label
     * against it with a substring match.
     */
    private String allCity = "";// 所有的城市

    private MyTravelSightsAdapter myTravelSAdapter;

    private Animation animationExpand = null;
    private Animation animationHide = null;
    /**
     * Starts true and is flipped at the start of expandList, so the first tap collapses the list.
     */
    private boolean isExpand = true;// 景点列表是否伸展
    /**
     * Written by a row's delete button just before it posts REF_LIST_VIEW_AFTER_DELETE__M; the
     * handler reads it.
     */
    private int deletePosition;// 当前项目位置

    /**
     * Last cropped header bitmap; it is recycled before a new one replaces it.
     */
    private Bitmap bmHeader;// 头像位图
    private Dialog headerDialog;
    private Dialog contactUsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        // Order matters: initMainData must come first because initMainView reads user and
        // myTsList, and initLocation needs the mMapView that initMainView binds.
        initMainData();
        initMainView(savedInstanceState);
        initMainListen();
        initLocation();
    }

    /**
     * 初始化主页面
     *
     * @param savedInstanceState
     */
    private void initMainView(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.map_main);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);// 客户定制页面
        imgPersonalCenterOpen = (ImageButton) findViewById(R.id.img_personal_center_open);
        imgSystemMessage = (ImageButton) findViewById(R.id.img_system_message);

        tvMainCustomerTravelCity = (TextView) findViewById(R.id.tv_main_customer_travel_city);// 选中行程的城市
        tvMainCustomerTravelStart = (TextView) findViewById(R.id.tv_main_customer_travel_start);// 选中旅途的起点
        tvMainCustomerTravelNext = (TextView) findViewById(R.id.tv_main_customer_travel_next);// 下一步
        lvMainTravelAttractions = (ListView) findViewById(R.id.lv_main_travel_attractions);// 景点列表

        // 个人中心
        llPersonalInfo = (LinearLayout) drawer.findViewById(R.id.ll_personal_info);// 个人信息
        imgPcHender = (SimpleDraweeView) drawer.findViewById(R.id.img_ct_personal_detail_header);
        tvPcName = (TextView) drawer.findViewById(R.id.tv_personal_center_name);
        tvPcPhone = (TextView) drawer.findViewById(R.id.tv_personal_center_phone);
        tvPcMyOrder = (TextView) drawer.findViewById(R.id.tv_personal_center_my_order);
        tvPcBalance = (TextView) drawer.findViewById(R.id.tv_personal_center_balance);
        tvPcInvitePrizes = (TextView) drawer.findViewById(R.id.tv_personal_center_invite_prizes);
        tvPcCoupon = (TextView) drawer.findViewById(R.id.tv_personal_center_coupon);
        tvPcAboutUs = (TextView) drawer.findViewById(R.id.tv_personal_center_about_us);
        tvPcSetting = (TextView) drawer.findViewById(R.id.tv_personal_center_setting);
        tvPcContactUs = (TextView) drawer.findViewById(R.id.tv_personal_center_contact_us);

        // user comes from MyApplication.getCurrentUser() in initMainData and must be non-null
        // here.
        tvPcName.setText(user.getName());
        tvPcPhone.setText(user.getPhone_number());

        // 头像
        String headerUrl = user.getUser_header_url();
        // The stored header URL is relative and gets PICTURE_PATH in front. With an empty URL the
        // view keeps its layout default.
        if (!TextUtils.isEmpty(headerUrl)) {
            Uri imgHeaderUri = Uri.parse(ConfigApi.PICTURE_PATH + user.getUser_header_url());
            imgPcHender.setAspectRatio(1.0f);
            imgPcHender.setImageURI(imgHeaderUri);
        }

        // The adapter reads myTsList, which so far holds only the placeholder, so showNextButton
        // hides the next button.
        myTravelSAdapter = new MyTravelSightsAdapter();
        lvMainTravelAttractions.setAdapter(myTravelSAdapter);
        showNextButton();
    }

    /**
     * 订单页面事件监听处理
     */
    private void initMainListen() {
        // Every click below goes to this activity's onClick switch, which tells them apart by view
        // id; list rows go to onItemClick.
        imgPcHender.setOnClickListener(this);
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
        tvMainCustomerTravelCity.setOnClickListener(this);
        tvMainCustomerTravelStart.setOnClickListener(this);
        tvMainCustomerTravelNext.setOnClickListener(this);
        lvMainTravelAttractions.setOnItemClickListener(this);
    }

    /**
     * 初始化我的预约
     */
    private void initMainData() {
        // Placeholder with coordinates "0". Only the isDefault flag marks it for showNextButton,
        // the adapter and the result handling.
        sightsDefault = new Sights();
        sightsDefault.setDefault(true);
        sightsDefault.setSights_name(getString(R.string.customer_travel_line_sights_hint));
        sightsDefault.setLatitude("0");
        sightsDefault.setLongitude("0");
        myTsList.add(sightsDefault);
        // Field user comes from the application. The local user inside the try below is a separate
        // object: the first User row in the database.
        user = MyApplication.getCurrentUser();

        try {
            // With an empty User table, get(0) throws; a missing RequestParams row makes
            // getAccess_token throw. Either way the catch only logs it and the Authorization
            // header is not set.
            User user = DbServiceGen.getInstance(User.class).loadAllT().get(0);
            RequestParams mrParams = DbServiceGen.getInstance(RequestParams.class).loadByPKey(user.getUserId());
            // 所有请求头
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.put("Authorization", mrParams.getAccess_token());
            // The header set is kept on the PublicUtil singleton instead of being attached to a
            // single request here.
            PublicUtil.getInstance().setHttpHeaders(httpHeaders);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // GET_CITY_SIGHTS_M fetches the open city list.
        sendMessage(ConfigCode.GET_CITY_SIGHTS_M);
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // The map object is fetched from the view once and reused.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);//定位一次，且将视角移动到地图中心点。
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放控件
        // The client is created only while the field is null: on first use and after deactivate
        // has cleared it. An existing client is left as it is.
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
        }
    }

    /**
     * 处理回退事件
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {// 是否显示个人中心
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // 捕捉返回事件;按两次退出
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                // First press, or one more than 2000 ms after the last hint: show the hint and
                // restart the window. Presses at 10000 and 11500 ms exit; presses at 10000 and
                // 12500 ms only show the hint again.
                Toast.makeText(MainActivity.this, R.string.exit_app, Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Closes every activity the application tracks, then finishes this one with a fade
                // and zoom exit.
                MyApplication.getInstance().closeAllActivity();
                finish();
                overridePendingTransition(android.R.anim.fade_in, R.anim.zoom_exit);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera capture writes to the head image URI through EXTRA_OUTPUT, so it returns with
        // no data intent and that file URI is cropped instead. Other results with null data are
        // ignored.
        if (data == null) {
            if (requestCode == ConfigCode.SELECT_HEADER_FROM_CAMERA_REQ_A && resultCode == RESULT_OK) {
                // Cropping needs the SD card; without it only a toast appears.
                if (PublicUtil.getInstance().existSDCard()) {
                    PublicUtil.getInstance().cropImage(PublicUtil.getHeadImageUri(), mContext);
                } else {
                    showToast(R.string.sd_card_not_exist);
                }
            }
            return;
        }

        // The CUSTOMER_TRAVEL_* results are matched on resultCode alone, so the child screens must
        // return these exact codes, whatever the request code was.
        if (resultCode == ConfigCode.CUSTOMER_TRAVEL_ADD_SIGHTS_REQ_A) {
            // 增加景点
            Sights sights = (Sights) data.getSerializableExtra("sights");
            // The new sight goes to the end. If index 0 is still the placeholder, it is removed:
            // [placeholder] plus A gives [placeholder, A] and then [A], and the next button
            // appears.
            myTsList.add(sights);
            if (myTsList.get(0).isDefault()) {
                myTsList.remove(0);
                showNextButton();
            }
            myTravelSAdapter.notifyDataSetChanged();
        } else if (resultCode == ConfigCode.CUSTOMER_TRAVEL_SELECT_CITY_REQ_A) {
            // 选择城市；默认景点
            selectCity = (CitySights) data.getSerializableExtra("city");
            // The city name comes from the object the picker returned.
            String city = selectCity.getCity();
            // allCity is appended only when it is empty or does not contain the city yet.
            if ("".equals(allCity) || !allCity.contains(city)) {
                // The leading comma matches the format that responseSuccess builds.
                allCity += "," + city;
            }
            // From now on selectCity is non-null, so verifyCity can pass when the label is an open
            // city.
            tvMainCustomerTravelCity.setText(city);
        } else if (resultCode == ConfigCode.CUSTOMER_TRAVEL_START_REQ_A) {
            // 选择起点位置
            startAddr = (Sights) data.getSerializableExtra("sights");
            // createOrder later reads this name and these coordinates.
            tvMainCustomerTravelStart.setText(startAddr.getSights_name());
        } else if (requestCode == ConfigCode.SELECT_HEADER_FROM_GALLERY_REQ_A && resultCode == RESULT_OK) {
            // A picked gallery image goes to cropping. The crop result comes back as RESIZE_PHOTO_CODE_REQ_A.
            PublicUtil.getInstance().cropImage(data.getData(), mContext);
        } else if (requestCode == ConfigCode.RESIZE_PHOTO_CODE_REQ_A && resultCode == RESULT_OK && data != null) {
            // The cropped image arrives here after the gallery or camera branch has started
            // cropping.
            setHeaderImage(data);
        }
    }

    /**
     * 设置头像图片
     *
     * @param data
     */
    private void setHeaderImage(final Intent data) {
        // Called from onActivityResult for RESIZE_PHOTO_CODE_REQ_A once the crop returns with data.
        if (headerDialog != null && headerDialog.isShowing()) {
            // Closes the photo-source dialog if it is still open.
            headerDialog.dismiss();
        }

        // The cropped bitmap is read from the extras under "data". Without extras nothing changes
        // and nothing is uploaded.
        Bundle extras = data.getExtras();
        if (extras != null) {
            if (bmHeader != null) {
                bmHeader.recycle();
            }

            bmHeader = extras.getParcelable("data");
            // The bitmap is compressed through BitmapUtils with argument 200 and saved to the head
            // image file; the view then shows that file's URI.
            PublicUtil.getInstance().saveBitmapFile(BitmapUtils.compressImage(bmHeader, 200));
            imgPcHender.setAspectRatio(1f);
            imgPcHender.setImageURI(PublicUtil.getHeadImageUri());

            // 上传图片到服务器
            HttpParams params = new HttpParams();
            // Multipart upload of the saved file with the member id. The reply comes back in
            // responseSuccess under API_UPLOAD_PHOTO.
            params.put("memberId", user.getUserId());
            params.put("file", PublicUtil.getHeadImageFile());
            postDataServer(ConfigApi.API_UPLOAD_PHOTO, params, R.string.header_photo_uploading);
        }
    }

    /**
     * 判断是否已经选择景点，如果已经选择景点，显示下一步按钮
     */
    private void showNextButton() {
        // Only index 0 is checked, because the placeholder only ever sits there as the sole entry.
        if (myTsList.get(0).isDefault()) {
            tvMainCustomerTravelNext.setVisibility(View.GONE);
        } else {
            tvMainCustomerTravelNext.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        switch (msg.what) {
            case ConfigCode.INIT_MAIN_DATA_M:
                // Runs initMainData again: it makes a new sightsDefault, appends it to myTsList,
                // rebuilds the headers and requests the city list once more.
                initMainData();
                break;
            case ConfigCode.GET_CITY_SIGHTS_M:
                HttpParams hParams = new HttpParams();
                // A GET with no params. The request is tagged with the API constant, and
                // responseSuccess matches the reply on that tag.
                getDataServer(ConfigApi.API_GET_CITY_HOT_SIGHTS, null);
                break;
            // Posted 200 ms after an expand animation ends, so the fixed animated height goes back
            // to wrap_content.
            case ConfigCode.RESET_LIST_VIEW_HEIGHT_M:
                ViewGroup.LayoutParams linearParams = lvMainTravelAttractions.getLayoutParams(); // 取控件p当前的布局参数
                linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;// 当控件的高强制设成wrap_content
                lvMainTravelAttractions.setLayoutParams(linearParams);// 使设置好的布局参数应用到控件p中
                break;
            case ConfigCode.REF_LIST_VIEW_AFTER_DELETE__M:
                // Removes the row recorded by the delete button's click.
                myTsList.remove(deletePosition);
                // If the list is now empty, the placeholder goes back in and the next button is
                // hidden again.
                if (myTsList.size() == 0) {
                    myTsList.add(sightsDefault);
                    showNextButton();
                }
                // With one entry left, a new adapter is attached; otherwise the current adapter is
                // told the data changed.
                if (myTsList.size() == 1) {
                    myTravelSAdapter = new MyTravelSightsAdapter();
                    lvMainTravelAttractions.setAdapter(myTravelSAdapter);
                } else {
                    myTravelSAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        // The two replies are told apart by the request tag, which equals the API constant used to
        // send it.
        if (ConfigApi.API_GET_CITY_HOT_SIGHTS.equals(request.tag())) {
            if (!TextUtils.isEmpty(strResult)) {
                // Cached CitySights rows are cleared only when the reply is non-empty; an empty
                // reply keeps the old rows.
                DbServiceGen.getInstance(CitySights.class).deleteAll();
                // Expects a JSON array of objects, each with "city" and a "touris" array. That
                // array is stored on the entity as its JSON text.
                JSONArray jsonArray = JSONArray.parseArray(strResult);
                int count = jsonArray.size();
                for (int i = 0; i < count; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    CitySights citySights = new CitySights();
                    String city = object.getString("city");
                    // No duplicate check here: cities A then B make allCity ",A,B".
                    allCity += "," + city;
                    citySights.setCity(city);
                    citySights.setSights(object.getJSONArray("touris").toString());
                    // cityList is never cleared here, so it keeps the cities of every reply
                    // received, and saveTLists gets all of them.
                    cityList.add(citySights);
                }
                DbServiceGen.getInstance(CitySights.class).saveTLists(cityList);
            }
        } else if (ConfigApi.API_UPLOAD_PHOTO.equals(request.tag())) {
            // The reply's "url" becomes the new header path. An empty value leaves the stored user
            // as it was.
            String headImgUrl = JSON.parseObject(strResult).getString("url");
            if (!TextUtils.isEmpty(headImgUrl)) {
                user.setUser_header_url(headImgUrl);
                // The updated URL is saved to the User table, so initMainView can load it on a
                // later start.
                DbServiceGen.getInstance(User.class).saveT(user);
            }
        }
    }

    /**
     * app在另一个任务中重进，点击返回或回退
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        tvMainCustomerTravelStart.setText(R.string.start_address);
        // Resets the route to the single placeholder, the start label and startAddr.
        startAddr = new Sights();
        myTsList.clear();

        // A new placeholder object is built. selectCity, allCity and the city label are kept, so
        // an earlier chosen city still passes verifyCity.
        sightsDefault = new Sights();
        sightsDefault.setDefault(true);
        sightsDefault.setSights_name(getString(R.string.customer_travel_line_sights_hint));
        sightsDefault.setLatitude("0");
        sightsDefault.setLongitude("0");

        myTsList.add(sightsDefault);
        myTravelSAdapter = new MyTravelSightsAdapter();
        lvMainTravelAttractions.setAdapter(myTravelSAdapter);
        showNextButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ct_personal_detail_header:
                // Opens the dialog to take the header from the gallery or the camera.
                headerPhoto();
                break;
            case R.id.img_personal_center_open:
                drawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.img_system_message:
                doActivity(SystemMessageActivity.class);
                break;
            case R.id.tv_main_customer_travel_city:
                // onActivityResult handles the pick by its result code,
                // CUSTOMER_TRAVEL_SELECT_CITY_REQ_A.
                doActivity(OpenCityHotSightsActivity.class, ConfigCode.CUSTOMER_TRAVEL_SELECT_CITY_REQ_A);
                break;
            case R.id.tv_main_customer_travel_start:
                // verifyCity already returns false while selectCity is null. The picker gets a new
                // CitySights that carries only the city name.
                if (verifyCity()) {
                    if(selectCity != null){
                        Bundle bundle = new Bundle();
                        CitySights citySights = new CitySights();
                        citySights.setCity(selectCity.getCity());
                        bundle.putSerializable("city", citySights);
                        // The chosen start comes back as result CUSTOMER_TRAVEL_START_REQ_A.
                        doActivity(StartAddrSearchActivity.class, bundle, ConfigCode.CUSTOMER_TRAVEL_START_REQ_A);
                    }
                }
                break;
            case R.id.tv_main_customer_travel_next:
                // The next button is visible only when real sights are chosen, so the placeholder
                // is never sent in an order.
                createOrder();
                break;
            case R.id.tv_personal_center_contact_us:
                contactUs();
                break;
            case R.id.tv_personal_center_my_order:
                doActivity(OrderListActivity.class);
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

    private void headerPhoto() {
        // The dialog and its button listeners are built on the first call only; later calls just
        // show it again.
        if (headerDialog == null) {
            headerDialog = DialogUtil.createCustomerDialog(mContext, R.layout.dialog_photo_header);
            Button btnPhotoGallery = (Button) headerDialog.findViewById(R.id.btn_dialog_header_photo_gallery);
            Button btnPhotoGraph = (Button) headerDialog.findViewById(R.id.btn_dialog_header_photo_graph);
            Button btnPhotoCancel = (Button) headerDialog.findViewById(R.id.btn_dialog_header_photo_cancel);

            btnPhotoGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, ConfigCode.SELECT_HEADER_FROM_GALLERY_REQ_A);
                }
            });
            btnPhotoGraph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 申明camera intent
                        // The camera writes to the head image URI. Its result therefore has no
                        // data and takes the null-data branch in onActivityResult.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, PublicUtil.getHeadImageUri());
                        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);// 设置程序启动camera进行视频捕帧时的视频质量，须是 0 或 1
                        startActivityForResult(cameraIntent, ConfigCode.SELECT_HEADER_FROM_CAMERA_REQ_A);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.open_camera_error);
                    }
                }
            });
            btnPhotoCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headerDialog.dismiss();
                }
            });
        }
        headerDialog.show();
    }

    private void contactUs() {
        // Built on first use and reused, like the header dialog.
        if (contactUsDialog == null) {
            contactUsDialog = DialogUtil.createCustomerDialog(mContext, R.layout.dialog_contact_us);
            Button btnCall = (Button) contactUsDialog.findViewById(R.id.btn_dialog_contact_us_call);
            Button btnCallCancel = (Button) contactUsDialog.findViewById(R.id.btn_dialog_contact_us_cancel);

            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contactUsDialog.dismiss();
                    // Dials the number held in the phone_num_contact_us string resource.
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

    /**
     * 创建订单
     */
    private void createOrder() {
        try {
            // startAddr gets a name only from the start picker, which itself needs verifyCity to
            // pass, so selectCity is non-null when this branch runs.
            if (!TextUtils.isEmpty(startAddr.getSights_name())) {
                OrderConditionInfoCt oCInfoCt = new OrderConditionInfoCt();

                HashMap<String, String> userIdMap = new HashMap<>();
                userIdMap.put("id", user.getUserId());
                oCInfoCt.setMember(userIdMap);
                oCInfoCt.setArea(selectCity.getCity());
                oCInfoCt.setStartPlace(startAddr.getSights_name());
                // Jd fields carry longitude and Wd fields carry latitude, for the start point and
                // for each sight.
                oCInfoCt.setStartJd(startAddr.getLongitude());
                oCInfoCt.setStartWd(startAddr.getLatitude());

                List<SightOrder> sightOrders = new ArrayList<>();
                int count = myTsList.size();
                // Each route entry becomes one SightOrder, in list order.
                for (int i = 0; i < count; i++) {
                    SightOrder sightOrder = new SightOrder();
                    Sights sights = myTsList.get(i);
                    sightOrder.setName(sights.getSights_name());
                    sightOrder.setJd(sights.getLongitude());
                    sightOrder.setWd(sights.getLatitude());
                    sightOrders.add(sightOrder);
                }
                oCInfoCt.setTouristRoutes(sightOrders);

                Bundle bundle = new Bundle();
                bundle.putSerializable("order_condition_info", oCInfoCt);
                // OrderSaveCtActivity receives the whole condition under "order_condition_info".
                doActivity(OrderSaveCtActivity.class, bundle);
            } else {
                showToast(R.string.customer_travel_start_addr_empty);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关于我们
     */
    private void aboutUs() {
        Bundle bundle = new Bundle();
        // H5Activity gets its title and URL through the bundle.
        bundle.putString("h5Title", getString(R.string.personal_center_about_us));
        bundle.putString("h5Url", ConfigApi.API_H5_ABOUT_US);
        doActivity(H5Activity.class, bundle);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 如果是最后一个位置，则可以添加
        if (position == myTsList.size() - 1) {
            // The lone placeholder is also the last row, so tapping it starts adding a sight.
            addSights();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means success. Then only the label changes; selectCity is still unset.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            tvMainCustomerTravelCity.setText(aMapLocation.getCity());
        } else {
            if (aMapLocation != null) {
                // The error code and error text are logged when a location object came back.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
            // On failure, or on a null location, the user is told, the label gets the hint text
            // and location updates stop.
            showToast(R.string.customer_travel_city_location_failed);
            tvMainCustomerTravelCity.setText(R.string.customer_travel_line_city_hint);
            deactivate();
        }
    }

    /**
     * 增加行程点
     */
    private void addSights() {
        if (verifyCity()) {
            // Five entries block further adds. With four sights the picker opens and the fifth is
            // added; the lone placeholder counts as one and is replaced.
            if (myTsList.size() == 5) {
                showToast(R.string.customer_travel_sights_over);
            } else {
                Bundle bundle = new Bundle();
                // The whole selected city object goes to the search screen, unlike the start
                // picker, which gets a copy carrying only the name.
                bundle.putSerializable("city", selectCity);
                doActivity(SightsSearchActivity.class, bundle, ConfigCode.CUSTOMER_TRAVEL_ADD_SIGHTS_REQ_A);
            }
        }
    }

    private boolean verifyCity() {
        // The label alone is not enough: selectCity is set only through the city picker (result
        // CUSTOMER_TRAVEL_SELECT_CITY_REQ_A). A city filled in by location still fails here.
        if (!TextUtils.isEmpty(tvMainCustomerTravelCity.getText().toString()) && selectCity != null) {
            // The label must occur in allCity. If allCity is still empty because the list has not
            // loaded, any city passes; with ",A,B", the label "A" passes.
            if (!TextUtils.isEmpty(allCity) && !allCity.contains(tvMainCustomerTravelCity.getText())) {
                showToast(R.string.customer_travel_city_not_open);
                return false;
            } else {
                return true;
            }
        } else {
            // Reached when the label is empty or no city was picked through the picker.
            showToast(R.string.error_empty_customer_travel_city);
        }
        return false;
    }

    /**
     * Holds a row's views so they are looked up once per inflated row; the app font is applied at
     * the same time.
     */
    private static class ViewHolder {
        public View rootView;
        public TextView tv_list_item_sights_name;
        public ImageView iv_list_item_expand, iv_list_item_sights_add, iv_list_item_sights_delete;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_list_item_sights_name = (TextView) rootView.findViewById(R.id.tv_list_item_sights_name);
            this.iv_list_item_expand = (ImageView) rootView.findViewById(R.id.iv_list_item_expand);
            this.iv_list_item_sights_add = (ImageView) rootView.findViewById(R.id.iv_list_item_sights_add);
            this.iv_list_item_sights_delete = (ImageView) rootView.findViewById(R.id.iv_list_item_sights_delete);
            MyApplication.applyFont(rootView);
        }
    }

    /**
     * Draws myTsList directly, so every change to that list needs notifyDataSetChanged or a new
     * adapter.
     */
    private class MyTravelSightsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return myTsList.size();
        }

        @Override
        public Object getItem(int position) {
            return myTsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;
            // Recycled rows bring their holder in the view tag; new rows are inflated and tagged.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.list_item_travel_sights, null);
                holder = new ViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            Sights sights = myTsList.get(position);
            holder.tv_list_item_sights_name.setText(sights.getSights_name());

            // Icon rules: a lone placeholder shows add only; the last real sight shows delete and
            // add; the first of several shows expand only; the rest show delete only. [A,B,C]
            // gives A expand, B delete, C delete and add; [A] alone gives delete and add.
            int count = myTsList.size();
            if (count == 1 && sights.isDefault()) {
                holder.iv_list_item_sights_delete.setVisibility(View.GONE);
                holder.iv_list_item_sights_add.setVisibility(View.VISIBLE);
                holder.iv_list_item_expand.setVisibility(View.GONE);
            } else if (position == count - 1 && !sights.isDefault()) {
                holder.iv_list_item_sights_delete.setVisibility(View.VISIBLE);
                holder.iv_list_item_sights_add.setVisibility(View.VISIBLE);
                holder.iv_list_item_expand.setVisibility(View.GONE);
            } else if (position == 0 && count > 1) {
                holder.iv_list_item_sights_delete.setVisibility(View.GONE);
                holder.iv_list_item_sights_add.setVisibility(View.GONE);
                holder.iv_list_item_expand.setVisibility(View.VISIBLE);
            } else {
                holder.iv_list_item_sights_delete.setVisibility(View.VISIBLE);
                holder.iv_list_item_sights_add.setVisibility(View.GONE);
                holder.iv_list_item_expand.setVisibility(View.GONE);
            }

            final ViewHolder finalHolder = holder;
            // The listeners are set again on every bind, so a recycled row captures its current
            // position.
            holder.iv_list_item_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandList(finalHolder.iv_list_item_expand);
                }
            });
            holder.iv_list_item_sights_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addSights();
                }
            });
            holder.iv_list_item_sights_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion goes through REF_LIST_VIEW_AFTER_DELETE__M, which reads this field.
                    deletePosition = position;
                    sendMessage(ConfigCode.REF_LIST_VIEW_AFTER_DELETE__M);
                }
            });

            return v;
        }
    }

    /**
     * 展开/收拢列表
     *
     * @param expandView
     */
    private void expandList(final View expandView) {
        isExpand = !isExpand;
        // Captured before the height changes; the collapse target uses count - 1.
        final int count = lvMainTravelAttractions.getCount();
        int targetHeight;
        lvMainTravelAttractions.clearAnimation();
        // The animation starts from the list's current height, even if an earlier animation was
        // cut short by clearAnimation.
        final int startValue = lvMainTravelAttractions.getHeight();
        final int heightDelta;
        int durationMillis = 350;

        // Expanding targets getListSpecifyHeight(list, 0) and collapsing targets
        // getListSpecifyHeight(list, count - 1). Each icon animation is loaded once and reused.
        if (isExpand) {
            targetHeight = PublicUtil.getInstance().getListSpecifyHeight(lvMainTravelAttractions, 0);

            heightDelta = targetHeight - startValue;
            if (animationExpand == null) {
                animationExpand = AnimationUtils.loadAnimation(mContext, R.anim.travel_list_button_up);
            }
            expandView.startAnimation(animationExpand);
        } else {
            targetHeight = PublicUtil.getInstance().getListSpecifyHeight(lvMainTravelAttractions, count - 1);

            heightDelta = targetHeight - startValue;
            if (animationHide == null) {
                animationHide = AnimationUtils.loadAnimation(mContext, R.anim.travel_list_hide_down);
            }
            expandView.startAnimation(animationHide);
        }

        Animation animationList = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.LayoutParams linearParams = lvMainTravelAttractions.getLayoutParams(); // 取控件当前的布局参数
                // The height moves linearly from startValue to the target. For example, start 120
                // and target 360 give heightDelta = 240, so the height is 240 at interpolatedTime 0.5.
                linearParams.height = (int) (startValue + heightDelta * interpolatedTime);
                lvMainTravelAttractions.setLayoutParams(linearParams);
            }
        };
        // 开启动画
        animationHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the hide animation finishes, the icon background becomes ic_hide.
                expandView.setBackgroundResource(R.drawable.ic_hide);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationList.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isExpand) {
                    // After expanding, the fixed animated height is replaced with WRAP_CONTENT
                    // through RESET_LIST_VIEW_HEIGHT_M, 200 ms later, so the list follows its content again.
                    myHandler.sendMessageDelayed(myHandler.obtainMessage(ConfigCode.RESET_LIST_VIEW_HEIGHT_M), 200);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The height animation runs for 350 ms; the icon animations keep their own resource
        // durations.
        animationList.setDuration(durationMillis);
        lvMainTravelAttractions.startAnimation(animationList);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view must be destroyed along with the activity. The location client is destroyed
        // only if it still exists.
        mMapView.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        // Cached city rows are deleted here, so they last only while this screen exists.
        DbServiceGen.getInstance(CitySights.class).deleteAll();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Location stops on every pause. initLocation runs only from onCreate, so resuming does
        // not start it again.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Non-null only from initLocation until deactivate runs.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * 停止定位
     */
    public void deactivate() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            // The client is stopped and destroyed, then the field is cleared so initLocation would
            // build a new one.
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
}
