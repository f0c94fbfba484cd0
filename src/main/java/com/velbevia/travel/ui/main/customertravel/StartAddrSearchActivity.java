/*
 * Sets the result code for start-address picks and then hands off to SightsSearchActivity. Before
 * the parent starts, it swaps the incoming "city" extra for the stored CitySights record with the
 * same city name, when one exists.
 */
package com.velbevia.travel.ui.main.customertravel;

import android.os.Bundle;

import com.velbevia.travel.core.config.ConfigCode;
import com.velbevia.travel.core.greendao.CitySights;
import com.velbevia.travel.core.greendao.CitySightsDao;
import com.velbevia.travel.core.greendao.DbServiceGen;

import java.util.List;

/**
 * 出发地点搜索：和景点搜索一样，选中后以CUSTOMER_TRAVEL_START_REQ_A返回"sights"；
 * 传入的城市只带城市名，热门景点从已存的城市列表（CitySights）中按城市名取出，地图搜索不可用时也能从中选出发地
 */
public class StartAddrSearchActivity extends SightsSearchActivity {
    {
        // The instance initializer runs before onCreate, so resultCode is already set whenever the
        // parent code runs.
        resultCode = ConfigCode.CUSTOMER_TRAVEL_START_REQ_A;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CitySights city = (CitySights) getIntent().getSerializableExtra("city");
        // Only the city name is matched; if several rows share it, the first one returned is used.
        List<CitySights> stored = DbServiceGen.getInstance(CitySights.class).queryTLists(CitySightsDao.Properties.City.eq(city.getCity()));
        // The swap happens before super.onCreate, so reads of the "city" extra during the parent's
        // onCreate see the stored record. With no match, the original extra stays.
        if (!stored.isEmpty()) getIntent().putExtra("city", stored.get(0));
        super.onCreate(savedInstanceState);
    }
}
