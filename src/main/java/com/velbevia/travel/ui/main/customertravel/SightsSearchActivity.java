/*
 * Lets the user pick one sight in a city and hands it back to the calling screen. initSights reads
 * the CitySights extra, fills the hot-sight grid from its JSON sights string and binds the search
 * list. Each change of the search text starts an asynchronous AMap POI search limited to that
 * city, and onPoiSearched shows the hits. A tap in either list builds a Sights object, sets it as
 * the result and finishes. The query field is shared by onTextChanged and onPoiSearched, so only
 * the response to the latest query fills the list.
 */
package com.velbevia.travel.ui.main.customertravel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.velbevia.travel.R;
import com.velbevia.travel.core.config.ConfigCode;
import com.velbevia.travel.adapter.ListItemSightsHotAdapter;
import com.velbevia.travel.adapter.ListItemSightsSearchAdapter;
import com.velbevia.travel.core.greendao.CitySights;
import com.velbevia.travel.core.greendao.Sights;
import com.velbevia.travel.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen for a sight in one city. It offers hot sights from the passed CitySights and live
 * AMap POI search, and returns the pick with result code CUSTOMER_TRAVEL_ADD_SIGHTS_REQ_A.
 */
public class SightsSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        TextWatcher, PoiSearch.OnPoiSearchListener {
    /**
     * Each search asks for one page of at most this many POIs; later pages are never requested.
     */
    private static final int PAGE_SIZE = 20;
    protected int resultCode = ConfigCode.CUSTOMER_TRAVEL_ADD_SIGHTS_REQ_A;
    private TextView tvSightsSearchCity;
    private TextView tvSightsSearchCancel;
    private GridView gvSightsHot;
    private LinearLayout llSightsHot;
    private ListView lvSightsSearch;
    private EditText etSightsSearch;
    private ListItemSightsHotAdapter sightsHotAdapter;
    private ListItemSightsSearchAdapter sightsSearchAdapter;
    private String strCity;
    /**
     * Replaced on every non-empty text change; onPoiSearched compares each response's query with
     * this one to drop responses to older text.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;

    /**
     * The empty list the search adapter starts with; search hits reach the adapter through
     * setData, not through this field.
     */
    List<PoiItem> poiItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class runs with the content view
        // already in place.
        setContentView(R.layout.activity_sights_search);
        super.onCreate(savedInstanceState);

        // Views must be found first, because the listener and data steps that follow use these
        // fields.
        initSightsView();
        initSightsListen();
        initSights();
    }

    private void initSights() {
        // The extras must hold a CitySights under "city"; without them the bundle or citySights is
        // null and the next lines throw.
        Bundle bundle = getIntent().getExtras();
        CitySights citySights = (CitySights) bundle.getSerializable("city");
        // Expected to be a JSON array string; it is parsed only when non-empty.
        String sights = citySights.getSights();
        strCity = citySights.getCity();
        tvSightsSearchCity.setText(strCity);

        // 搜索结果的adapter初始化
        sightsSearchAdapter = new ListItemSightsSearchAdapter(mContext, poiItems);
        lvSightsSearch.setAdapter(sightsSearchAdapter);

        // 热门景点的adapter初始化
        if (!TextUtils.isEmpty(sights)) {
            JSONArray hotSightsArray = JSONArray.parseArray(sights);
            sightsHotAdapter = new ListItemSightsHotAdapter(mContext, hotSightsArray);
            gvSightsHot.setAdapter(sightsHotAdapter);
        } else {
            // With no hot sights the whole hot section is hidden and only the search stays usable.
            llSightsHot.setVisibility(View.GONE);
        }
    }

    private void initSightsListen() {
        // Both lists share this listener; onItemClick tells them apart by their adapter type.
        gvSightsHot.setOnItemClickListener(this);
        lvSightsSearch.setOnItemClickListener(this);
        tvSightsSearchCancel.setOnClickListener(this);
        etSightsSearch.addTextChangedListener(this);
    }

    private void initSightsView() {
        tvSightsSearchCity = (TextView) findViewById(R.id.tv_sights_search_city);
        tvSightsSearchCancel = (TextView) findViewById(R.id.tv_sights_search_cancel);
        gvSightsHot = (GridView) findViewById(R.id.gv_sights_hot);
        lvSightsSearch = (ListView) findViewById(R.id.lv_sights_search);
        etSightsSearch = (EditText) findViewById(R.id.et_sights_search);
        llSightsHot = (LinearLayout) findViewById(R.id.ll_sights_hot);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter type decides the kind of pick: the hot grid gives only a name, the search
        // list gives a PoiItem with coordinates.
        BaseAdapter adapter = (BaseAdapter) parent.getAdapter();
        Sights sights = new Sights();
        if (adapter instanceof ListItemSightsHotAdapter) {
            // The name is whatever the hot adapter's item turns into through toString; no
            // coordinates are set for a hot pick.
            sights.setSights_name(adapter.getItem(position).toString());
        } else {
            PoiItem poiItem = (PoiItem) parent.getAdapter().getItem(position);
            sights.setSights_name(poiItem.getTitle());
            // Coordinates are stored as strings, so a latitude of 39.9 becomes "39.9".
            sights.setLatitude("" + poiItem.getLatLonPoint().getLatitude());
            sights.setLongitude("" + poiItem.getLatLonPoint().getLongitude());
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("sights", sights);
        // Callers read the pick from the "sights" extra with resultCode (CUSTOMER_TRAVEL_ADD_SIGHTS_REQ_A, or
        // CUSTOMER_TRAVEL_START_REQ_A for the start place).
        setResult(resultCode, intent.putExtras(bundle));
        finish();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so that the base class can still handle its own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_sights_search_cancel://取消
                // Finishing here sets no result, so the caller gets Android's default cancelled
                // result and no "sights" extra.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The text is trimmed, so input of only spaces counts as empty and hides the list instead
        // of searching.
        String newText = s.toString().trim();
        if (!TextUtils.isEmpty(newText)) {
            // A dialog and a search start on every keystroke. Typing "ab" sends a query for "a"
            // and then one for "ab"; a late "a" reply fails the equals check in onPoiSearched and
            // is dropped.
            showProgressDialog(R.string.sights_search_searching);
            // The empty second argument leaves the POI type open; the city limits the search to
            // the city passed in.
            query = new PoiSearch.Query(newText, "", strCity);
            // 设置每页最多返回多少条poiItem
            query.setPageSize(PAGE_SIZE);
            // 设置查第一页
            query.setPageNum(1);

            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } else {
            // Earlier results stay in the adapter; only the list view is hidden until new hits
            // arrive.
            lvSightsSearch.setVisibility(View.GONE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // The dialog closes on every reply, stale ones included, because it runs before any check.
        closeProgressDialog();
        // Only code 1000 counts as success; any other code is shown to the user as a bare number.
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                // A reply for an older query falls through here with no toast and no change to the
                // list.
                if (poiResult.getQuery().equals(query)) {// 是否是同一条
                    // This local list shadows the field of the same name and holds only this
                    // reply's hits.
                    List<PoiItem> poiItems = poiResult.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        sightsSearchAdapter.setData(poiItems);
                        lvSightsSearch.setVisibility(View.VISIBLE);
                    } else {
                        // An empty or missing POI list shows a toast but leaves the previous
                        // results and list visibility as they were.
                        showToast(R.string.sights_search_no_result);
                    }

                }
            } else {
                showToast(R.string.sights_search_no_result);
            }
        } else {
            showToast("" + rCode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }
}
