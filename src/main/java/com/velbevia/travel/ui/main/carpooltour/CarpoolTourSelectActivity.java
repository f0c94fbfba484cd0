/*
 * Lists carpool tour templates filtered by city, by a line or theme tab and by a tag, and lets the
 * user open one. Startup requests the city and tag data. Its reply fills the city list, selects
 * the first city and checks the line tab, whose listener loads the first page of templates.
 * Choosing a city, tag or tab updates themeLineType and dayTypeId, then calls getThemeLineData,
 * which clears the list and requests it again. Replies come back through responseSuccess and are
 * told apart by request tag. A change made while a load is pending is recorded in isReload and
 * reloaded once that reply arrives.
 */
package com.velbevia.travel.ui.main.carpooltour;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velbevia.travel.R;
import com.velbevia.travel.adapter.CtSelectRecycleAdapter;
import com.velbevia.travel.adapter.ListItemCtSelectCityAdapter;
import com.velbevia.travel.adapter.ListItemCtSelectCityDayAdapter;
import com.velbevia.travel.adapter.interf.OnItemClickListener;
import com.velbevia.travel.core.entity.CarTypePrice;
import com.velbevia.travel.core.entity.CarpoolTourSelect;
import com.velbevia.travel.core.entity.CityDayType;
import com.velbevia.travel.core.entity.CityTagItem;
import com.velbevia.travel.core.entity.TravelTypeItem;
import com.velbevia.travel.core.entity.apibeen.CarpoolTravelRoutesRequest;
import com.velbevia.travel.core.entity.apibeen.CarpoolTravelTemplateResponse;
import com.velbevia.travel.core.entity.apibeen.CityTagResponse;
import com.velbevia.travel.ui.base.BasePullRefreshActivity;
import com.velbevia.travel.ui.widget.recycleview.AutoLoadMoreRecyclerViewNew;
import com.velbevia.travel.core.config.ConfigApi;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 拼车游选择页
 */
public class CarpoolTourSelectActivity extends BasePullRefreshActivity implements Animation.AnimationListener {
    private AutoLoadMoreRecyclerViewNew rvCarpoolTourSelectTravel;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout rlActionbarMyTitleView;
    private RadioGroup rgCarpoolTourSelect;
    private RadioButton rbCarpoolTourSelectLine, rbCarpoolTourSelectTheme;
    private CheckBox cbCtSelectCity;
    private LinearLayout llCarpoolTourSelectCity;
    private ListView lvCarpoolTourSelectCity, lvCarpoolTourSelectDay;
    private Animation animationEnter, animationExit;

    private ListItemCtSelectCityAdapter cityAdapter;
    private ListItemCtSelectCityDayAdapter dayTypesAdapter;
    private CtSelectRecycleAdapter itemCarpoolTourSelectAdapter;
    private List<CityDayType> cityListTest = new ArrayList<>();
    private List<CityDayType> dayTypesListTest = new ArrayList<>();
    private List<CarpoolTourSelect> carpoolListTest = new ArrayList<>();
    private List<CarTypePrice> carTypePriceListTest = new ArrayList<>();
    private List<CityTagResponse> allList = new ArrayList<>();
    private List<CarpoolTravelTemplateResponse> carpoolSelectList = new ArrayList<>(); //行程模板集合

    private String cityId = "";
    private String dayTypeId = "";
    private int themeLineType = 1;  //主题线路类型  1路线    2主题
    private int citySelectPosition = 0; //当前选择地址的位置
    private List<CityTagItem> lineTagList, themeTagList; //城市标签
    private boolean isReload = false; //请求中换了选项，答复后按新选项重新加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_carpool_tour_selcet);
        super.onCreate(savedInstanceState);
        initViewListen();
        getCityDayTypeData();
    }

    private void initViewListen() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        rlActionbarMyTitleView = (RelativeLayout) findViewById(R.id.rl_actionbar_my_title_view);
        rgCarpoolTourSelect = (RadioGroup) findViewById(R.id.rg_carpool_tour_select);
        rbCarpoolTourSelectLine = (RadioButton) findViewById(R.id.rb_carpool_tour_select_line);
        rbCarpoolTourSelectTheme = (RadioButton) findViewById(R.id.rb_carpool_tour_select_theme);
        lvCarpoolTourSelectCity = (ListView) findViewById(R.id.lv_carpool_tour_select_city);
        lvCarpoolTourSelectDay = (ListView) findViewById(R.id.lv_carpool_tour_select_day);
        rvCarpoolTourSelectTravel = (AutoLoadMoreRecyclerViewNew) findViewById(R.id.rv_carpool_tour_select_travel);
        cbCtSelectCity = (CheckBox) findViewById(R.id.cb_ct_select_city);
        llCarpoolTourSelectCity = (LinearLayout) findViewById(R.id.ll_carpool_tour_select_city);
        llCarpoolTourSelectCity.setOnClickListener(this);
        cbCtSelectCity.setOnClickListener(this);

        lvCarpoolTourSelectCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                citySelectPosition = position;
                // The city adapter holds allList, so each row is a CityTagResponse.
                CityTagResponse city = (CityTagResponse) parent.getAdapter().getItem(position);
                cbCtSelectCity.setText(city.getName());
                cityAdapter.refreshSelectStatus(position);
                //重新设置相应的线路或主题的标签
                resetThemeLineData(city);
                //设置选中后，立马更新上相应的主题或线路标签
                if (themeLineType == 2) { //主题
                    // The tag id is taken from index 0 to match the tag that resetThemeLineData
                    // just marked selected. An empty list sends an empty tag code.
                    dayTypesAdapter.resetData(themeTagList, true);
                    if (!themeTagList.isEmpty())
                        dayTypeId = themeTagList.get(0).getTagCode();
                    else
                        dayTypeId = "";
                } else {
                    dayTypesAdapter.resetData(lineTagList, true);
                    if (!lineTagList.isEmpty())
                        dayTypeId = lineTagList.get(0).getTagCode();
                    else
                        dayTypeId = "";
                }
                // The panel is open while its rows can be tapped, so this call plays the exit
                // animation and closes it.
                showHideCity();
                // Refresh type 1 asks for a fresh first page.
                getThemeLineData(1);
            }
        });

        lvCarpoolTourSelectDay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityTagItem cityDayType = (CityTagItem) parent.getAdapter().getItem(position);
                // Only the tag changes here. City and tab stay as they are, and the list reloads
                // from the top.
                dayTypeId = cityDayType.getTagCode();
                dayTypesAdapter.refreshSelectStatus(position);
                getThemeLineData(1);
            }
        });
        rgCarpoolTourSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab keeps its own tag list. Switching tabs only changes themeLineType
                // before the tag list is rebuilt and the list reloaded.
                switch (checkedId) {
                    case R.id.rb_carpool_tour_select_line:
                        themeLineType = 1;
                        resetDayTypesList();
                        break;
                    case R.id.rb_carpool_tour_select_theme:
                        themeLineType = 2;
                        resetDayTypesList();
                        break;
                }
            }
        });
        // Hands the refresh layout, the recycler and the template API to the base class, with a
        // vertical layout.
        initSwipeRefreshParams(swipeRefreshLayout, rvCarpoolTourSelectTravel, ConfigApi.API_GET_THEME_LINE_SELECT_DATA
                , LinearLayoutManager.VERTICAL, true);
        itemCarpoolTourSelectAdapter = new CtSelectRecycleAdapter(mContext, R.layout.list_item_carpool_tour_select,
                carpoolSelectList);
        rvCarpoolTourSelectTravel.setAdapter(itemCarpoolTourSelectAdapter);
        itemCarpoolTourSelectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object obj, int position) {
                Bundle extras = new Bundle();
                CarpoolTravelTemplateResponse response = (CarpoolTravelTemplateResponse) obj;
                // The introduction screen receives the template id under the key "ID".
                extras.putString("ID", response.getTravelTemplateId());
                doActivity(CptThemeLineIntroductionActivity.class, extras);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object obj, int position) {
                return false;
            }
        });

        cityAdapter = new ListItemCtSelectCityAdapter(mContext);
        lvCarpoolTourSelectCity.setAdapter(cityAdapter);
        dayTypesAdapter = new ListItemCtSelectCityDayAdapter(mContext);
        lvCarpoolTourSelectDay.setAdapter(dayTypesAdapter);

        // Both animations report to this activity. onAnimationEnd tells them apart by identity to
        // set the panel's final visibility.
        animationEnter = AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter_up_down);
        animationExit = AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit_down_top);
        animationEnter.setAnimationListener(this);
        animationExit.setAnimationListener(this);

    }

    //获得标签数据
    private void getCityDayTypeData() {
        // No params are sent. responseSuccess recognizes the reply by this API tag.
        getDataServer(ConfigApi.API_GET_CITY_DAYTYPE_DATA, null, R.string.loading_data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_ct_select_city:
            case R.id.ll_carpool_tour_select_city:
                showHideCity();
                break;
        }
    }

    /**
     * isShown also counts ancestor visibility. On close, the panel stays visible until the exit
     * animation ends, and onAnimationEnd then sets it GONE. On open, the panel is made visible
     * first so the enter animation can be seen.
     */
    private void showHideCity() {
        if (llCarpoolTourSelectCity.isShown()) {
            lvCarpoolTourSelectCity.startAnimation(animationExit);
            llCarpoolTourSelectCity.startAnimation(animationExit);
        } else {
            llCarpoolTourSelectCity.setVisibility(View.VISIBLE);
            lvCarpoolTourSelectCity.startAnimation(animationEnter);
        }
    }

    private void resetDayTypesList() {
        if ((themeLineType == 2)) { //主题
            // The null checks below cover a tab change before the city reply has built the tag
            // lists.
            dayTypesAdapter.resetData(themeTagList, false);
            if (themeTagList == null || themeTagList.isEmpty())
                dayTypeId = "";
            else {
                // The tag code comes from the adapter's selected item, not from index 0 as in the
                // city handler.
                dayTypeId = dayTypesAdapter.getIsSelectItem().getTagCode();
            }
        } else {
            dayTypesAdapter.resetData(lineTagList, false);
            if (lineTagList == null || lineTagList.isEmpty())
                dayTypeId = "";
            else {
                dayTypeId = dayTypesAdapter.getIsSelectItem().getTagCode();
            }
        }
        getThemeLineData(1);
    }

    //重新加载主题或线路的行程数据
    private void getThemeLineData(int refreshType) {
        Log.v("TAGSelect", "getThemeLineData: ");
        // While a load is running, nothing is cleared or requested. The new tab, tag or city is
        // kept in the fields and loaded once that load has answered (see responseSuccess).
        if (!rvCarpoolTourSelectTravel.isLoading()) {
            isReload = false;
            rvCarpoolTourSelectTravel.setLoading(true);
            //立刻清掉上次数据
            carpoolSelectList.clear();
            itemCarpoolTourSelectAdapter.resetData(carpoolSelectList);
            getListData(refreshType);
        } else {
            isReload = true;
        }
    }

    @Override
    protected void getListData(int refreshType) {
        super.getListData(refreshType);
        Log.v("TAGSelect", "getListData: ");
        // recordId is the anchor for paging. With 10 loaded templates, refresh type 1 sends the id
        // at index 0 and any other type sends the id at index 9. An empty list sends "".
        String recordId = "";
        HttpParams params = new HttpParams();
        int count = carpoolSelectList.size();
        if (refreshType == 1) {
            if (carpoolSelectList.size() > 0)
                recordId = carpoolSelectList.get(0).getTravelTemplateId();
        } else {
            if (count > 0)
                recordId = carpoolSelectList.get(count - 1).getTravelTemplateId();
        }
        CarpoolTravelRoutesRequest request = new CarpoolTravelRoutesRequest();
        // Sent as the string "1" for line or "2" for theme, with at most 10 records per page.
        request.setTravelType("" + themeLineType);
        request.setNum(10);
        request.setId(recordId);
        request.setRefreshType(refreshType);
        request.setTagCode(dayTypeId);
        // The whole request goes as one JSON string under the JSON_CLASS parameter.
        params.put("JSON_CLASS", JSON.toJSONString(request));
        getDataServer(ConfigApi.API_GET_THEME_LINE_SELECT_DATA, params);
    }

    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        if (ConfigApi.API_GET_CITY_DAYTYPE_DATA.equals(request.tag())) {
            // The reply is a JSON array of cities, each carrying its tag lists per travel type.
            allList = JSON.parseArray(strResult, CityTagResponse.class);
            if (allList != null && !allList.isEmpty()) {
                // The first city becomes the default. Its line tags are shown and it is marked
                // selected before the adapter receives the list.
                resetThemeLineData(allList.get(0));
                dayTypesAdapter.resetData(lineTagList, true);
                allList.get(0).setSelect(true);
                cbCtSelectCity.setText(allList.get(0).getName());
                cityAdapter.resetData(allList);
                // Checking the line tab goes through the tab listener, which builds the tag id and
                // requests templates.
                rgCarpoolTourSelect.check(R.id.rb_carpool_tour_select_line);
            }
        } else if (ConfigApi.API_GET_THEME_LINE_SELECT_DATA.equals(request.tag())) {
            // The reply belongs to a request made before the choice changed. It is dropped and a
            // load runs with the current fields.
            if (isReload) { //答复的是换选项之前的请求
                getThemeLineData(1);
                return;
            }
            JSONObject object = JSON.parseObject(strResult);
            // The templates are under the "travelTemplate" key of the reply object.
            String templateStr = object.getString("travelTemplate");
            List<CarpoolTravelTemplateResponse> list = JSON.parseArray(templateStr, CarpoolTravelTemplateResponse.class);
            if (list != null && list.size() > 0) {
                // A null or empty page leaves the adapter's rows as they are. The recycler's last
                // refresh type decides how the adapter merges the page.
                itemCarpoolTourSelectAdapter.refreshData(list, rvCarpoolTourSelectTravel.getRefreshTypeLast());
            }
        }
    }

    //根据所选城市，更新相应的线路和主题标签
    private void resetThemeLineData(CityTagResponse city) {
        // Travel type "1" fills the line tags and any other type fills the theme tags. If two
        // items share a type, the later one wins.
        List<TravelTypeItem> travelTypeItemList = city.getTravelTypeItems();
        if (travelTypeItemList == null || travelTypeItemList.isEmpty()) {
            lineTagList = new ArrayList<>();
            themeTagList = new ArrayList<>();
        } else {
            // A type missing from the reply leaves its list empty, not the previous city's.
            lineTagList = new ArrayList<>();
            themeTagList = new ArrayList<>();
            int size = travelTypeItemList.size();
            for (int i = 0; i < size; i++) {
                List<CityTagItem> list = travelTypeItemList.get(i).getCityTagItems();
                if ("1".equals(travelTypeItemList.get(i).getTravelType()))
                    lineTagList = list;
                else
                    themeTagList = list;
            }
            // setSelect marks the city's own tag objects, so the mark is still there when the city
            // is picked again.
            if (themeTagList.size() > 0)
                themeTagList.get(0).setSelect(true);
            if (lineTagList.size() > 0)
                lineTagList.get(0).setSelect(true);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only these two animations are registered, so any other animation is ignored.
        if (animation.equals(animationEnter))
            llCarpoolTourSelectCity.setVisibility(View.VISIBLE);
        else if (animation.equals(animationExit))
            llCarpoolTourSelectCity.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
