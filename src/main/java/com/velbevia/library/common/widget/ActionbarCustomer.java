/*
 * Compound title-bar view that inflates its layout into itself and then styles the children from
 * ActionbarCustomer XML attributes. Only the two-argument constructor, which the layout inflater
 * uses for XML tags, inflates the layout and calls initView. With the other constructors the child
 * fields stay null. initView first finds the five children, then reads every attribute with a
 * fallback, recycles the TypedArray, and only then applies the values. The two visibility
 * attributes are enum indexes into viewVisibilitys.
 */
package com.velbevia.library.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevia.library.R;

/**
 * 自定义通用actionbar
 * <p/>
 * actionbar中的view列表：
 * 1. rlActionbar: 整个actionbar,包括左图片按钮  右、中间文字 及一条下面的长条view
 * *              包括整个actionbar的背景样式及一条具体显示view的视图样式xml等；
 * 2. imgBtnLeft: 标题左边的图片按钮；
 * 3. ivRight：标题右边的图片视图；
 * 4. tvTitle:  标题中间文字。
 * 5. viewBottom: actionbar下面的近穿条；
 * <p/>
 * 使用方法：
 * 第一步：在res/values下面的attrs.xml文件中配置styleable：
 * 如：
 * <declare-styleable name="ActionbarCustomer">
 * <attr name="abc_height" format="dimension" />            actionBar整体高度
 * <attr name="abc_background" format="color|reference" />    actionBar背景色
 * <attr name="abc_leftIcon" format="reference" />            actionBar左边的图片按钮
 * <attr name="abc_rightIcon" format="reference" />           actionBar右边的图片按钮（可不引用）
 * <attr name="abc_rightIconVisibility">
 * <enum name="visible" value="0" />
 * <enum name="gone" value="1" />
 * <enum name="invisible" value="2" />
 * </attr>                                                    actionBar右图片按钮的显示与隐藏,visible :显示  gone:隐藏  invisible:不可见
 * <attr name="abc_title_textColor" format="reference|color" />  标题文字颜色
 * <attr name="abc_title_textSize" format="reference" />         标题文字样式
 * <attr name="abc_title_text" format="string|reference" />      标题文字内容
 * <attr name="abc_bottomView_style" format="reference" />       actionBar下面的view样式引用（通常为一条切割线）
 * <attr name="abc_bottomViewVisibility">                        actionBar下面的view显示与否（通常为一条切割线是否显示）visible :显示  gone:隐藏
 * <enum name="visible" value="0" />
 * <enum name="gone" value="1" />
 * <enum name="invisible" value="2" />
 * </attr>
 * </declare-styleable>
 * <p/>
 * 第二步：在布局xml中引用此自定义view类，并配置好各定义的属性值即可
 */
public class ActionbarCustomer extends LinearLayout {

    private RelativeLayout rlActionbar;
    private ImageButton imgBtnLeft;    //自定义整体actionbar左图片按钮
    private ImageView ivRight;
    private TextView tvTitle;   //自定义整体actionbar标题中文字
    private TextView viewBottom;  //自定义整体actionbar下面的条形视图

    private Context mContext;

    //自定义属性
    private float abcHeight;
    private int abcBackgroud;
    private int abcViewBottomStyle;
    //自定义整体actionbar下面的条形视图显示与否。visible :显示  gone:隐藏  invisible:不可见
    private int abcViewBottomVisibility;
    private int abcLeftResId;
    private int abcRightResId;
    //自定义整体actionbar右图片按钮的显示与隐藏。visible :显示  gone:隐藏  invisible:不可见
    private int abcRightVisibility;
    /**
     * Index order matches the attribute enums: 0 maps to VISIBLE, 1 to GONE and 2 to INVISIBLE.
     * Values must stay within 0..2 because they are used directly as indexes.
     */
    private int[] viewVisibilitys = {View.VISIBLE, View.GONE, View.INVISIBLE};
    private int abcTitleTextColor;
    private int abcTitleTextStyle;
    private String abcTitleText;

    public ActionbarCustomer(Context context) {
        // This constructor inflates nothing, so the child view fields remain null.
        super(context);
    }

    public ActionbarCustomer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout and returns this view.
        View view = inflater.inflate(R.layout.actionbar_customer, this);
        initView(view, context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ActionbarCustomer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ActionbarCustomer(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 初始化及获取view上的控件，并应用xml中配置的自定义属性
     *
     * @param view    view上的视图对象
     * @param context 上下文
     * @param attrs   xml中自定义完属性的set集合
     */
    private void initView(View view, Context context, AttributeSet attrs) {
        rlActionbar = (RelativeLayout) view.findViewById(R.id.abc_rl_back);
        imgBtnLeft = (ImageButton) view.findViewById(R.id.btn_back);
        ivRight = (ImageView) view.findViewById(R.id.iv_actionbar_right);
        tvTitle = (TextView) view.findViewById(R.id.tv_my_actionBar_title);
        viewBottom = (TextView) view.findViewById(R.id.abc_view_bottom);
        //获取属性
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.ActionbarCustomer);
        // Only NotFoundException is caught. Fields read before a failure keep their values, later
        // ones keep Java defaults, and recycle runs in every case.
        try {
            // getDimension returns pixels. When the attribute is absent, the height falls back to
            // the action_bar_title_view_height dimension resource.
            abcHeight = typedArray.getDimension(
                    R.styleable.ActionbarCustomer_abc_height,
                    this.getResources().getDimension(
                            R.dimen.action_bar_title_view_height));
            abcBackgroud = typedArray.getColor(R.styleable.ActionbarCustomer_abc_background,
                    Color.WHITE);
            abcViewBottomStyle = typedArray.getResourceId(R.styleable.ActionbarCustomer_abc_bottomView_style,
                    1);
            abcViewBottomVisibility = typedArray.getInteger(R.styleable.ActionbarCustomer_abc_bottomViewVisibility,
                    0);
            abcLeftResId = typedArray.getResourceId(R.styleable.ActionbarCustomer_abc_leftIcon, 0);
            // Both icon ids fall back to 0 when their attribute is absent.
            abcRightResId = typedArray.getResourceId(R.styleable.ActionbarCustomer_abc_rightIcon, 0);
            //默认值为viewVisibilitys的下标，1即gone
            abcRightVisibility = typedArray.getInt(R.styleable.ActionbarCustomer_abc_rightIconVisibility,
                    1);
            abcTitleTextColor = typedArray.getColor(R.styleable.ActionbarCustomer_abc_title_textColor,
                    Color.BLACK);
            abcTitleTextStyle = typedArray.getResourceId(R.styleable.ActionbarCustomer_abc_title_textSize, 18);
            // getString returns null when no title is set, and setText then shows empty text.
            abcTitleText = typedArray.getString(R.styleable.ActionbarCustomer_abc_title_text);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } finally {
            //recycle()方法通知系统在阅读完属性后清除静态缓存
            typedArray.recycle();
        }

        // The colour is set on the inner RelativeLayout, not on this LinearLayout.
        rlActionbar.setBackgroundColor(abcBackgroud);
        LinearLayout.LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, (int) abcHeight);
        // The pixel height is truncated by the int cast, so 48.7 becomes 48. The width always
        // matches the parent.
        rlActionbar.setLayoutParams(layoutParams);
        // An id of 0 from a missing abc_leftIcon clears the button background.
        imgBtnLeft.setBackgroundResource(abcLeftResId);
        tvTitle.setTextColor(abcTitleTextColor);
        // This runs after setTextColor, so a textColor defined in the appearance style replaces
        // the colour set just before.
        tvTitle.setTextAppearance(mContext, abcTitleTextStyle);
        tvTitle.setText(abcTitleText);
        // With no abc_rightIconVisibility the default 1 selects viewVisibilitys[1], so the right
        // image is GONE.
        ivRight.setVisibility(viewVisibilitys[abcRightVisibility]);
        ivRight.setBackgroundResource(abcRightResId);
        // The default 0 for abc_bottomViewVisibility selects VISIBLE, so the bottom strip shows
        // unless it is configured otherwise.
        viewBottom.setVisibility(viewVisibilitys[abcViewBottomVisibility]);
        viewBottom.setTextAppearance(mContext,abcViewBottomStyle);
    }

}
