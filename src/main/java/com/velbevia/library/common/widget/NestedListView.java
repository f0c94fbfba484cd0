/*
 * ListView that enables nested scrolling in its constructor, so it passes scroll deltas to a
 * nested-scrolling parent.
 */
package com.velbevia.library.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 参与嵌套滚动的ListView
 */
public class NestedListView extends ListView {

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
