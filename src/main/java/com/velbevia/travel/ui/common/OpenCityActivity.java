/*
 * Turns a JSON string extra into a list of City objects, binds each name to a row through
 * CommonAdapter, and sends the tapped City back to the caller as a Serializable extra. initData
 * fills cityList and the click listener reads it. The listener can be registered before the data
 * exists because clicks only arrive once rows are shown.
 */
package com.velbevia.travel.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.velbevia.travel.R;
import com.velbevia.travel.core.config.ConfigCode;
import com.velbevia.travel.adapter.CommonAdapter;
import com.velbevia.travel.adapter.ViewHolder;
import com.velbevia.travel.core.entity.City;
import com.velbevia.travel.ui.base.BaseActivity;

import java.util.List;

/**
 * Lists the cities parsed from the "city" extra. A tap returns the chosen City with result code
 * CUSTOMER_TRAVEL_SELECT_CITY_REQ_A and closes the screen.
 */
public class OpenCityActivity extends BaseActivity {

    private ListView lvOpenCity;
    /**
     * Stays null when the activity starts without extras, in which case the list has no adapter
     * and no rows to click.
     */
    private List<City> cityList = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_open_city);
        super.onCreate(savedInstanceState);
        this.initViewListen();
        this.initData();
    }

    private void initViewListen() {
        this.lvOpenCity = (ListView) findViewById(R.id.lv_open_city);

        this.lvOpenCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // putSerializable requires City to be Serializable. The output reuses the key
                // "city", which on input holds the JSON string.
                bundle.putSerializable("city", cityList.get(position));
                // The caller must check for result code CUSTOMER_TRAVEL_SELECT_CITY_REQ_A, not RESULT_OK.
                OpenCityActivity.this.setResult(ConfigCode.CUSTOMER_TRAVEL_SELECT_CITY_REQ_A,new Intent().putExtras(bundle));
                OpenCityActivity.this.finish();
            }
        });
    }

    private void initData() {
        Bundle data=getIntent().getExtras();
        // Without any extras the screen stays empty; a missing "city" key within extras goes
        // straight to parseArray.
        if(data!=null){
            this.cityList=JSON.parseArray(data.getString("city"),City.class);
            this.lvOpenCity.setAdapter(new CommonAdapter<City>(mContext, R.layout.list_item_open_city, cityList) {
                @Override
                public void convert(ViewHolder holder, City city) {
                    // Each row shows only the city name, placed in tv_open_city_name.
                    holder.setText(R.id.tv_open_city_name, city.getName());

                }
            });
        }
    }
}
