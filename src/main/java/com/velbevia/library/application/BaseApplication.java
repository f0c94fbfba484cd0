/*
 * Keeps the process-wide application object, an optional assets font and a list of activities to
 * finish together. onCreate publishes the instance and loads the font into a static Typeface, so
 * setFontName has to run before onCreate for the font to load. applyFont then restyles any view
 * tree with that Typeface. The activity list is filled by addActivity and emptied only by
 * closeAllActivity.
 */
package com.velbevia.library.application;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类Application：全局实例、应用字体、activity列表
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    private static Typeface typeface;
    private String fontName;
    private List<Activity> activityList = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (fontName != null) {
            typeface = Typeface.createFromAsset(getAssets(), fontName);
        }
    }

    /**
     * 设置assets下的字体路径，须在onCreate之前调用
     */
    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    /**
     * 给view树中所有TextView设置应用字体（保留粗体/斜体）
     */
    public static void applyFont(View view) {
        if (typeface == null || view == null) {
            return;
        }
        if (view instanceof TextView) {
            // Keeps the view's current style, so bold text stays bold in the new font; a view with
            // no typeface gets NORMAL.
            Typeface old = ((TextView) view).getTypeface();
            ((TextView) view).setTypeface(typeface, old == null ? Typeface.NORMAL : old.getStyle());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i));
            }
        }
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 关闭所有activity
     */
    public void closeAllActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // Cleared after the loop so these activities are not finished a second time by a later
        // call.
        activityList.clear();
    }
}
