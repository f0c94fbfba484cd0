/*
 * Builds Android dialogs from layout resources without showing them, so callers must call show on
 * the result. Each overload inflates a layout, applies the app font to it and sizes the window:
 * centered dialogs get a width scaled from the display width, others span the full width, and
 * every height wraps content. The first overload also fills in a title, a message and two button
 * labels and attaches click listeners, while the others set gravity and an optional window
 * animation. The two-argument form delegates to the four-argument one with bottom placement.
 */
package com.velbevia.travel.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevia.library.application.BaseApplication;
import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.config.Constants;

public class DialogUtil {
	/**
	 * 创建自定义dialog
	 * 
	 * @Title: createCustomerDialog
	 * @param mContext
	 *            上下文环境
	 * @param titleId
	 *            定标题
	 * @param contentId
	 *            定义提示内容
	 * @param positiveNameId
	 *            定义确定按钮
	 * @param negativeNameId
	 *            定义取消按钮
	 * @param viewId
	 *            定义dialog的样式
	 * @param positiveListener
	 *            定义确定按钮的监听事件
	 * @param negativeListen
	 *            定义取消按钮的监听事件
	 */
	public static Dialog createCustomerDialog(Context mContext, int titleId, int contentId, int positiveNameId, int negativeNameId, int viewId, View.OnClickListener positiveListener,
											  View.OnClickListener negativeListen) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(viewId, null);
		MyApplication.getInstance();
		BaseApplication.applyFont(view);
		// The layout must hold all five ids, or these lookups return null and the calls below
		// fail. ll_customer_dialog must also be the inflated root, because setContentView adds it
		// to the dialog window and rejects a view that already has a parent.
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_customer_dialog);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_dialog_content);
		TextView tvConfirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		TextView tvCancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);

		// The title and message keep the layout's own text when the resource string is empty; the
		// button labels below are always overwritten.
		if (!TextUtils.isEmpty(mContext.getString(titleId))) {
			tvTitle.setText(mContext.getString(titleId));
		}
		if (!TextUtils.isEmpty(mContext.getString(contentId))) {
			tvContent.setText(mContext.getString(contentId));
		}
		tvConfirm.setText(mContext.getString(positiveNameId));
		tvCancel.setText(mContext.getString(negativeNameId));
		tvConfirm.setOnClickListener(positiveListener);
		tvCancel.setOnClickListener(negativeListen);
		Dialog dialogCustomer = new Dialog(mContext, R.style.acl_loading_dialog);
		// Only the LinearLayout is installed, with match-parent params inside the window.
		dialogCustomer.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		Window dialogWindow = dialogCustomer.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		WindowManager m = dialogWindow.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Width is the display width times the scale, truncated; a scale of 0.8 on a 1080-pixel
		// display gives 864.
		lp.width = (int) (d.getWidth() * Constants.DIALOG_WIDTH_SCALE); // 宽度按屏幕比例设置
		// The changed attributes take effect only once they are written back to the window.
		dialogWindow.setAttributes(lp);

		return dialogCustomer;
	}

	/**
	 * 创建自定义dialog
	 * 
	 * @Title: createCustomerDialog
	 * @param mContext
	 *            上下文环境
	 * @param location
	 *            指定Dialog显示的位置
	 * @param animationsId
	 *            dialog的出场动画
	 * @param viewId
	 *            定义dialog的布局样式
	 */
	public static Dialog createCustomerDialog(Context mContext, int viewId, int location, int animationsId) {
		View view = LayoutInflater.from(mContext).inflate(viewId, null);
		MyApplication.getInstance();
		BaseApplication.applyFont(view);

		// Uses the fixed acl_loading_dialog theme; the five-argument overload takes the theme as a
		// parameter instead.
		Dialog dialogCustomer = new Dialog(mContext, R.style.acl_loading_dialog);
		dialogCustomer.setContentView(view);
		Window dialogWindow = dialogCustomer.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		// Only Gravity.CENTER gets the scaled width; any other gravity, including BOTTOM from the
		// two-argument overload, spans the full width.
		if (location == Gravity.CENTER) {
			WindowManager m = dialogWindow.getWindowManager();
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.width = (int) (d.getWidth() * Constants.DIALOG_WIDTH_SCALE); // 宽度按屏幕比例设置
		} else {
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		}

		lp.gravity = location;
		dialogWindow.setAttributes(lp);
		// Zero skips the call, leaving the window animations unchanged.
		if (animationsId != 0)
			dialogWindow.setWindowAnimations(animationsId);
		return dialogCustomer;
	}

	/**
	 * 
	 * 
	 * @Title: createCustomerDialog
	 * @Description: 创建一个默认底部的dialog
	 * @param mContext
	 *            上下文环境
	 * @param viewId
	 *            定义一个dialog的样式
	 * @return dialog对象
	 */
	public static Dialog createCustomerDialog(Context mContext, int viewId) {
		// Uses bottom placement with DialogAnimationStyle and the fixed theme.
		return createCustomerDialog(mContext, viewId, Gravity.BOTTOM, R.style.DialogAnimationStyle);
	}

	/**
	 * 创建自定义dialog
	 * 
	 * @Title: createCustomerDialog
	 * @param mContext
	 *            上下文环境
	 * @param location
	 *            指定Dialog显示的位置
	 * @param styleId
	 *            dialog的样式
	 * @param animationsId
	 *            dialog的出场动画
	 * @param viewId
	 *            定义dialog的布局样式
	 */
	public static Dialog createCustomerDialog(Context mContext, int viewId, int location, int styleId, int animationsId) {

		View view = LayoutInflater.from(mContext).inflate(viewId, null);
		MyApplication.getInstance();
		BaseApplication.applyFont(view);

		// Apart from this theme argument, the steps match the four-argument overload.
		Dialog dialogCustomer = new Dialog(mContext, styleId);
		dialogCustomer.setContentView(view);
		Window dialogWindow = dialogCustomer.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		if (location == Gravity.CENTER) {
			WindowManager m = dialogWindow.getWindowManager();
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.width = (int) (d.getWidth() * Constants.DIALOG_WIDTH_SCALE); // 宽度按屏幕比例设置
		} else {
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		}

		lp.gravity = location;
		dialogWindow.setAttributes(lp);
		if (animationsId != 0) {
			dialogWindow.setWindowAnimations(animationsId);
		}

		return dialogCustomer;
	}

}
