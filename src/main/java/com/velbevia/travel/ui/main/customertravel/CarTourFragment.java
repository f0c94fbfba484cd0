/*
 * Lets a customer plan a chartered car tour by choosing a city, a start address and up to five
 * sights, then hands them to OrderSaveCtActivity as an OrderConditionInfoCt. On start it requests
 * the city and hot-sights list from the server, saves it to the local database and builds the
 * allCity string that verifyCity checks against. City, start and sight picking happen in other
 * activities, and onActivityResult writes selectCity, startAddr or mySightsList depending on the
 * result code. While no real sight is chosen, mySightsList holds one placeholder Sights, which
 * decides the row buttons and whether Next is shown. A map view and a location client fill in the
 * current city name, and the client is stopped and released on pause or on a failed fix.
 */
package com.velbevia.travel.ui.main.customertravel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.entity.OrderConditionInfoCt;
import com.velbevia.travel.core.entity.SightOrder;
import com.velbevia.travel.core.greendao.CitySights;
import com.velbevia.travel.core.greendao.DbServiceGen;
import com.velbevia.travel.core.greendao.Sights;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.base.BaseFragment;
import com.velbevia.travel.ui.main.order.OrderSaveCtActivity;
import com.velbevia.travel.utils.PublicUtil;
import com.velbevia.travel.core.config.ConfigCode;
import com.velbevia.travel.core.config.ConfigApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 包车游
 *
 */
public class CarTourFragment extends BaseFragment implements AdapterView.OnItemClickListener, AMapLocationListener {

	private MyTravelSightsAdapter myTravelSAdapter;
	private MapView mvCarTourMap;
	private TextView tvMainCustomerTravelCity, tvMainCustomerTravelStart;
	private LinearLayout linearLayout;
	private Button btnCarTourNext;
	private ListView lvCarTourSights;
	private AMap aMap;
	private User user;

	/**
	 * The planned route in order; the adapter reads it directly. Initialisation, reset and delete
	 * all leave it holding at least the placeholder.
	 */
	private List<Sights> mySightsList = new ArrayList<Sights>();
	/**
	 * Only startAddr is initialised here; sightsDefault stays null until initData. startAddr
	 * begins as an empty Sights, so createOrder refuses to continue until a start address is
	 * returned.
	 */
	private Sights sightsDefault,startAddr = new Sights();
	/**
	 * Null until a city is returned by OpenCityHotSightsActivity; a location fix only sets the
	 * city text, not this field.
	 */
	private CitySights selectCity;
	private List<CitySights> cityList = new ArrayList<CitySights>();
	private Animation animationExpand = null, animationHide = null;
	/**
	 * Starts true and is flipped at the start of expandList, so the first toggle collapses the
	 * list.
	 */
	private boolean isExpand = true;
	/**
	 * Comma-prefixed city names, for example ",A,B" after cities A and B; checks against it are
	 * substring matches.
	 */
	private String allCity = "";

	/**
	 * Set to null by deactivate; initLocation only builds a client when this is null.
	 */
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Row index set by a row's delete button and read later when REF_LIST_VIEW_AFTER_DELETE__M is
	 * handled, so it only points at the right row while the list is unchanged.
	 */
	private int deletePosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_car_tour, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must run first, because initLocation needs mvCarTourMap and initData needs the
		// adapter.
		initView(view, savedInstanceState);
		initLocation();
		initData();
	}

	private void initView(View view, Bundle savedInstanceState) {
		mvCarTourMap = (MapView) view.findViewById(R.id.mv_car_tour_map);
		// The MapView is given each lifecycle call by hand: onResume, onPause, onSaveInstanceState
		// and onDestroy below forward to it.
		mvCarTourMap.onCreate(savedInstanceState);
		tvMainCustomerTravelCity = (TextView) view.findViewById(R.id.tv_main_customer_travel_city);
		tvMainCustomerTravelStart = (TextView) view.findViewById(R.id.tv_main_customer_travel_start);
		lvCarTourSights = (ListView) view.findViewById(R.id.lv_car_tour_sights);
		linearLayout = (LinearLayout)view.findViewById(R.id.linearLayout);
		btnCarTourNext = (Button) view.findViewById(R.id.btn_car_tour_next);
		btnCarTourNext.setOnClickListener(this);
		tvMainCustomerTravelCity.setOnClickListener(this);
		tvMainCustomerTravelStart.setOnClickListener(this);

		lvCarTourSights.setOnItemClickListener(this);
		myTravelSAdapter = new MyTravelSightsAdapter();
		lvCarTourSights.setAdapter(myTravelSAdapter);
	}

	private void initData() {
		user = MyApplication.getCurrentUser();

		// The reply arrives later in responseSuccess, matched by the request tag against this same
		// constant.
		getDataServer(ConfigApi.API_GET_CITY_HOT_SIGHTS, null);

		// Placeholder row: marked default, shows the hint text and has "0" coordinates, so the
		// list shows a single add-only row and Next stays hidden.
		sightsDefault = new Sights();
		sightsDefault.setDefault(true);
		sightsDefault.setSights_name(getString(R.string.customer_travel_line_sights_hint));
		sightsDefault.setLatitude("0");
		sightsDefault.setLongitude("0");
		mySightsList.add(sightsDefault);
		myTravelSAdapter.notifyDataSetChanged();
	}

	private void initLocation() {
		aMap = mvCarTourMap.getMap();
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE); // 设置定位的类型为定位模式
		aMap.getUiSettings().setZoomControlsEnabled(false); // 隐藏缩放按钮
		// A client that already exists is reused as it is; a new client is only made and started
		// when none is held.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(mContext);
			mLocationOption = new AMapLocationClientOption();
			mlocationClient.setLocationListener(this);
			// 设置定位模式为高精度模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_main_customer_travel_city:
			// The choice comes back through onActivityResult with result code
			// CUSTOMER_TRAVEL_SELECT_CITY_REQ_A.
			doActivity(OpenCityHotSightsActivity.class, ConfigCode.CUSTOMER_TRAVEL_SELECT_CITY_REQ_A);
			break;

		case R.id.tv_main_customer_travel_start:
			// Only a new CitySights holding the city name is passed on, without the selected
			// city's sights.
			if(verifyCity() && selectCity != null){
				Bundle bundle = new Bundle();
				CitySights city = new CitySights();
				city.setCity(selectCity.getCity());
				bundle.putSerializable("city", city);
				doActivity(StartAddrSearchActivity.class, bundle, ConfigCode.CUSTOMER_TRAVEL_START_REQ_A);
			}
			break;

		case R.id.btn_car_tour_next:
			createOrder();
			break;
		}

	}

	@Override
	public void responseSuccess(String strResult, Request request) {
		super.responseSuccess(strResult, request);
		// Only the hot-sights reply with a non-empty body is handled; any other tag falls through
		// to the base class alone.
		if (ConfigApi.API_GET_CITY_HOT_SIGHTS.equals(request.tag()) && !TextUtils.isEmpty(strResult)) {
			// Stored city rows are wiped before the list is saved again.
			DbServiceGen.getInstance(CitySights.class).deleteAll();
			JSONArray jsonArray = JSONArray.parseArray(strResult);
			int count = jsonArray.size();
			for (int i = 0; i < count; i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				CitySights city = new CitySights();
				String sCity = object.getString("city");
				// Each city adds a leading comma, so cities A then B turn "" into ",A,B".
				allCity += "," + sCity;
				city.setCity(sCity);
				// The "touris" array is stored as JSON text in the sights field.
				city.setSights(object.getJSONArray("touris").toString());
				cityList.add(city);
			}
			DbServiceGen.getInstance(CitySights.class).saveTLists(cityList);
		}
	}

	private void createOrder() {
		try {
			// Only the start name is checked. A start address can only be chosen after verifyCity
			// passes, which needs selectCity to be non-null, so selectCity is set here. Any
			// exception thrown while building is caught below and only printed.
			if (!TextUtils.isEmpty(startAddr.getSights_name())) {
				OrderConditionInfoCt orderConditionInfo = new OrderConditionInfoCt();

				HashMap<String, String> userId = new HashMap<>();
				userId.put("id", user.getUserId());
				orderConditionInfo.setMember(userId);
				orderConditionInfo.setArea(selectCity.getCity());
				orderConditionInfo.setStartPlace(startAddr.getSights_name());
				// Jd carries the longitude and Wd the latitude, for the start and for every sight.
				orderConditionInfo.setStartJd(startAddr.getLongitude());
				orderConditionInfo.setStartWd(startAddr.getLatitude());

				List<SightOrder> touristRoutes = new ArrayList<SightOrder>();
				SightOrder sightOrder = null;
				// Every list entry becomes a SightOrder in list order; if only the placeholder is
				// left, it is copied too, with its hint name and "0" coordinates.
				int count = mySightsList.size();
				for (int i = 0; i < count; i++) {
					sightOrder = new SightOrder();
					Sights sights = mySightsList.get(i);
					sightOrder.setName(sights.getSights_name());
					sightOrder.setJd(sights.getLongitude());
					sightOrder.setWd(sights.getLatitude());
					touristRoutes.add(sightOrder);
				}
				orderConditionInfo.setTouristRoutes(touristRoutes);

				/**
				 * 启动新创建包车游订单的 Activity
				 */
				Bundle bundle = new Bundle();
				bundle.putSerializable("order_condition_info", orderConditionInfo);
				doActivity(OrderSaveCtActivity.class, bundle);
			} else {
				showToast(R.string.customer_travel_start_addr_empty);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 成功创建包车游订单，重置该 Fragment 为默认状态
	 */
	public void resetDataAfterSuccessOrder(){
		tvMainCustomerTravelStart.setText(R.string.start_address);
		startAddr = new Sights();
		mySightsList.clear();
		sightsDefault = new Sights();
		sightsDefault.setDefault(true);
		sightsDefault.setSights_name(getString(R.string.customer_travel_line_sights_hint));
		sightsDefault.setLatitude("0");
		sightsDefault.setLongitude("0");
		mySightsList.add(sightsDefault);
		// The adapter is replaced rather than notified, as the delete path does when one row is
		// left.
		myTravelSAdapter = new MyTravelSightsAdapter();
		lvCarTourSights.setAdapter(myTravelSAdapter);
		showNextButton();
	}

	private void showNextButton(){
		// [placeholder] or an empty list hides Next, while [A] or [A, B] shows it, because only
		// the first entry is checked.
		if(mySightsList.size() == 0 || mySightsList.get(0).isDefault())
			btnCarTourNext.setVisibility(View.GONE);
		else
			btnCarTourNext.setVisibility(View.VISIBLE);
	}

	@Override
	public void handleMyMessage(Message msg) {
		super.handleMyMessage(msg);
		switch (msg.what) {
		// Sent 200 ms after an expand animation ends, so the fixed animated height goes back to
		// WRAP_CONTENT.
		case ConfigCode.RESET_LIST_VIEW_HEIGHT_M:
			ViewGroup.LayoutParams params = lvCarTourSights.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			lvCarTourSights.setLayoutParams(params);
			break;

		case ConfigCode.REF_LIST_VIEW_AFTER_DELETE__M:
			// If this removes the last entry, the same sightsDefault object is put back and Next
			// is hidden: [A] becomes [] and then [placeholder].
			mySightsList.remove(deletePosition);
			if (mySightsList.size() == 0) {
				mySightsList.add(sightsDefault);
				showNextButton();
			}
			// With one row left the adapter is rebuilt instead of notified; longer lists are only
			// notified.
			if (mySightsList.size() == 1) {
				myTravelSAdapter = new MyTravelSightsAdapter();
				lvCarTourSights.setAdapter(myTravelSAdapter);
			} else
				myTravelSAdapter.notifyDataSetChanged();
			break;

		case ConfigCode.GET_CITY_SIGHTS_M: // 刷新城市列表
			getDataServer(ConfigApi.API_GET_CITY_HOT_SIGHTS, null);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the last row starts adding; with three sights, only position 2 does.
		if (position == mySightsList.size() - 1) {
			addSights();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Error code 0 means a good fix. Only the text is set, so verifyCity still refuses until a
		// city is picked in the list.
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			tvMainCustomerTravelCity.setText(aMapLocation.getCity());
		} else {
			if (aMapLocation != null) {
				String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
			}
			showToast(R.string.customer_travel_city_location_failed);
			tvMainCustomerTravelCity.setText(R.string.customer_travel_line_city_hint);
			// The client is released here and is not made again by this class, since initLocation
			// is only called from onViewCreated.
			deactivate();

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are told apart by resultCode, not requestCode: CUSTOMER_TRAVEL_ADD_SIGHTS_REQ_A
		// adds a sight, CUSTOMER_TRAVEL_SELECT_CITY_REQ_A picks a city, CUSTOMER_TRAVEL_START_REQ_A
		// sets the start address. A null Intent changes nothing.
		if (data != null) {
			if (resultCode == ConfigCode.CUSTOMER_TRAVEL_ADD_SIGHTS_REQ_A) {
				// The new sight is appended first; if index 0 is the placeholder it is then
				// removed, so [placeholder] plus A gives [A].
				Sights sights = (Sights) data.getSerializableExtra("sights");
				mySightsList.add(sights);
				if (mySightsList.get(0).isDefault()) {
					mySightsList.remove(0);
					showNextButton();
				}
				myTravelSAdapter.notifyDataSetChanged();
			} else if (resultCode == ConfigCode.CUSTOMER_TRAVEL_SELECT_CITY_REQ_A) {
				selectCity = (CitySights) data.getSerializableExtra("city");
                String city = selectCity.getCity();
                // The contains check is a substring match on allCity, so a name that already
                // appears inside it is not added again.
                if("".equals(allCity) || !allCity.contains(city))
                    allCity += "," + city;
                tvMainCustomerTravelCity.setText(city);
			}else if(resultCode == ConfigCode.CUSTOMER_TRAVEL_START_REQ_A){
				// The chosen start is kept whole, because createOrder reads its name, longitude
				// and latitude.
				startAddr = (Sights) data.getSerializableExtra("sights");
				tvMainCustomerTravelStart.setText(startAddr.getSights_name());
			}
		}
	}

	private void addSights(){
		if(verifyCity()){
			// At five entries no more are added; the placeholder only counts when it is alone, so
			// the limit is five real sights.
			if (mySightsList.size() == 5) {
				showToast(R.string.customer_travel_sights_over);
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("city", selectCity);
				doActivity(SightsSearchActivity.class, bundle, ConfigCode.CUSTOMER_TRAVEL_ADD_SIGHTS_REQ_A);
			}
		}
	}

	private boolean verifyCity(){
		boolean flag = false;
		// Both a non-empty city text and a picked selectCity are needed; a city text filled only
		// by location still fails.
		if (TextUtils.isEmpty(tvMainCustomerTravelCity.getText().toString()) || selectCity == null) {
			showToast(R.string.error_empty_customer_travel_city);
		} else {
			// Passes when no city list has loaded yet, or when the text appears in allCity: with
			// ",A,B" the text "A" passes and "C" shows the not-open toast.
			if(TextUtils.isEmpty(allCity) || allCity.contains(tvMainCustomerTravelCity.getText())) {
				flag = true;
			}else{
				showToast(R.string.customer_travel_city_not_open);
			}
		}
		return flag;
	}

	/**
	 * Row buttons depend on position and list size, for example with three sights: row 0 shows
	 * expand, row 1 delete, row 2 delete and add.
	 */
	private class MyTravelSightsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mySightsList.size();
		}

		@Override
		public Object getItem(int position) {
			return mySightsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.list_item_travel_sights, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Sights sight = mySightsList.get(position);
			holder.tv_list_item_sights_name.setText(sight.getSights_name());

			int count = mySightsList.size();

			// 只有默认提示项时，只显示添加按钮
			if ((count == 1 && sight.isDefault())) {
				holder.iv_list_item_sights_delete.setVisibility(View.GONE);
				holder.iv_list_item_sights_add.setVisibility(View.VISIBLE);
				holder.iv_list_item_expand.setVisibility(View.GONE);
			}
			// 最后一个景点显示删除和添加按钮
			else if (position == count - 1 && !sight.isDefault()) {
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
			// Final copy so the click listener can reach the holder of this row.
			final ViewHolder finalHolder = holder;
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
					// position is captured at bind time. The removal happens later, in
					// handleMyMessage case REF_LIST_VIEW_AFTER_DELETE__M.
					deletePosition = position;
					sendMessage(ConfigCode.REF_LIST_VIEW_AFTER_DELETE__M);
				}
			});

			return convertView;
		}
	}

	/**
	 * Caches a row's views so a recycled convertView is not searched again.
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
	 * list 展开或者折叠
	 * 
	 * @param btnState
	 */
	private void expandList(final View btnState) {
		// Flipped before the heights are worked out, so isExpand names the target state.
		isExpand = !isExpand;
		int count = lvCarTourSights.getCount();

		lvCarTourSights.clearAnimation();
		// 用来设置恢复不同情况的 list 的 layout_height 值
		int deHeight, startValue = lvCarTourSights.getHeight();
		int duration = 350;

		if (isExpand) {
			// 计算 list 展开后的高度
			deHeight = PublicUtil.getInstance().getListSpecifyHeight(lvCarTourSights, 0) - startValue;
			if (animationExpand == null)
				animationExpand = AnimationUtils.loadAnimation(mContext, R.anim.travel_list_button_up);
			btnState.startAnimation(animationExpand);
		}
		// 按钮收起为向下箭头并设置
		else {
			// 计算 list 折叠的高度
			deHeight = PublicUtil.getInstance().getListSpecifyHeight(lvCarTourSights, count - 1) - startValue;
			if (animationHide == null)
				animationHide = AnimationUtils.loadAnimation(mContext, R.anim.travel_list_hide_down);
			btnState.startAnimation(animationHide);
		}

		Animation animationList = new Animation() {
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				ViewGroup.LayoutParams params = lvCarTourSights.getLayoutParams();
				// Height moves linearly: from 300 with deHeight -200, halfway gives 200 and the
				// end gives 100.
				params.height = (int) (startValue + deHeight * interpolatedTime);
				lvCarTourSights.setLayoutParams(params);
			}
		};

		// button 动画结束之后再显示向下箭头
		animationHide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				btnState.setBackgroundResource(R.drawable.ic_hide);
			}
		});

		animationList.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Only after expanding is the height handed back to WRAP_CONTENT, via RESET_LIST_VIEW_HEIGHT_M.
				// A collapsed list keeps its fixed animated height.
				if (isExpand)
					myHandler.sendMessageDelayed(myHandler.obtainMessage(ConfigCode.RESET_LIST_VIEW_HEIGHT_M), 200);
			}
		});
		// The list height animation runs 350 ms alongside the button animation.
		animationList.setDuration(duration);
		lvCarTourSights.startAnimation(animationList);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mvCarTourMap.onDestroy();
		if (null != mlocationClient) {
			mlocationClient.onDestroy();
		}
		// Stored cities are wiped when the fragment goes, so OpenCityHotSightsActivity asks the
		// server again when it finds none.
		DbServiceGen.getInstance(CitySights.class).deleteAll();
	}

	@Override
	public void onResume() {
		super.onResume();
		mvCarTourMap.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mvCarTourMap.onPause();
		// Location stops on pause and onResume does not restart it.
		deactivate();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mvCarTourMap.onSaveInstanceState(outState);
	}

	/**
	 * Public so the failure path and onPause share one teardown; the client is stopped, destroyed
	 * and dropped.
	 */
	public void deactivate() {
		if (null != mlocationClient) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

}
