/*
 * Lists the open cities and returns the one tapped to the caller. Cities are loaded from the local
 * database that CarTourFragment fills, and the server is only asked when none are stored. A reply
 * is appended to the list, saved and shown. A row tap sends back that CitySights under a result
 * code and closes the screen.
 */
package com.velbevia.travel.ui.main.customertravel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.greendao.CitySights;
import com.velbevia.travel.core.greendao.DbServiceGen;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.core.config.ConfigCode;
import com.velbevia.travel.core.config.ConfigApi;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 热门城市列表 Activity
 * 
 */
public class OpenCityHotSightsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView lvOpenCity;
	private ListItemOpenCityAdapter openCityAdapter;
	/**
	 * Replaced by the database load in initCityData; the adapter always reads this field, so the
	 * new list is what it shows.
	 */
	private List<CitySights> cityList = new ArrayList<CitySights>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_open_city);
		super.onCreate(savedInstanceState);
		initCityView();
		initCityData();
	}

	private void initCityView() {
		lvOpenCity = (ListView) findViewById(R.id.lv_open_city);
		openCityAdapter = new ListItemOpenCityAdapter(mContext);
		lvOpenCity.setAdapter(openCityAdapter);
		lvOpenCity.setOnItemClickListener(this);
	}

	private void initCityData(){
		cityList = DbServiceGen.getInstance(CitySights.class).loadAllT();
		// The server is only asked when the database holds no cities.
		if(cityList.size() == 0){
			new HttpParams();
			getDataServer(ConfigApi.API_GET_CITY_HOT_SIGHTS, null);
		}
	}

	@Override
	public void responseSuccess(String strResult, Request request) {
		super.responseSuccess(strResult, request);
		// Only the hot-sights reply with a non-empty body is handled.
		if(ConfigApi.API_GET_CITY_HOT_SIGHTS.equals(request.tag()) && !TextUtils.isEmpty(strResult)){
			JSONArray jsonArray = JSONArray.parseArray(strResult);
			int count = jsonArray.size();
			for(int i = 0; i < count; i++){
				JSONObject object = jsonArray.getJSONObject(i);
				CitySights city = new CitySights();
				city.setCity(object.getString("city"));
				city.setSights(object.getJSONArray("touris").toString());
				cityList.add(city);
			}
			// The parsed cities are saved and then shown by refreshing the adapter.
			DbServiceGen.getInstance(CitySights.class).saveTLists(cityList);
			openCityAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * 开放的城市列表的 adapter
	 * 
	 * 
	 */
	public class ListItemOpenCityAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;

		public ListItemOpenCityAdapter(Context context) {
			this.layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return cityList.size();
		}

		@Override
		public CitySights getItem(int position) {
			return cityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.list_item_open_city, null);
				convertView.setTag(new ViewHolder(convertView));
			}

			// The holder is made once per inflated row and reused when a row is recycled.
			initializeViews(getItem(position), (ViewHolder) convertView.getTag());
			return convertView;
		}

		private void initializeViews(CitySights city, ViewHolder holder) {
			holder.tvOpenCityName.setText(city.getCity());
		}
	}

	protected static class ViewHolder {
		private TextView tvOpenCityName;

		public ViewHolder(View view) {
			tvOpenCityName = (TextView) view.findViewById(R.id.tv_open_city_name);
			MyApplication.applyFont(view);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// CUSTOMER_TRAVEL_SELECT_CITY_REQ_A is what CarTourFragment reads as a city pick. The whole CitySights,
		// sights included, is returned.
		bundle.putSerializable("city", cityList.get(position));
		// The result code, not the request code, tells CarTourFragment what this result is.
		setResult(ConfigCode.CUSTOMER_TRAVEL_SELECT_CITY_REQ_A, new Intent().putExtras(bundle));
		finish();
	}

}
