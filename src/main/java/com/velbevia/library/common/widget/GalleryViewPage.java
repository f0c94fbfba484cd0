/*
 * ViewPager that hides exceptions thrown by the parent's touch handling. Interception swallows any
 * Exception, while onTouchEvent swallows only IllegalArgumentException.
 */
package com.velbevia.library.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 忽略滑动时触摸事件处理中抛出的异常的viewPage
 */
public class GalleryViewPage extends ViewPager {

    public GalleryViewPage(Context context) {
        super(context);
    }

    public GalleryViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
        }
        // After a swallowed exception, false means the event is not intercepted and goes on to the
        // children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {

        }
        // After a swallowed exception, false reports this touch event as unhandled.
        return false;
    }

}
