/*
 * Declares an order activity that adds nothing to BaseActivity.
 */
package com.velbevia.travel.ui.main.order;

import com.velbevia.travel.ui.base.BaseActivity;

public class CtorderActivity extends BaseActivity {
}
