package com.velbevia.travel.ui.main.customertravel;

/**
 * 出发地点搜索：和景点搜索一样，选中后以101返回"sights"
 */
public class StartAddrSearchActivity extends SightsSearchActivity {
    {
        resultCode = 101;
    }
}
