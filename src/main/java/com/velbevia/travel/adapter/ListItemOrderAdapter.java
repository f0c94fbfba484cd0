/*
 * Builds the order history rows: each TourisOrderDetail becomes an order number, a route summary,
 * a formatted departure time, the amount to pay and a status label. The list passed to the
 * constructor is kept as is, so refreshStatus writes the new status into the caller's own item
 * before redrawing. getFormatString fills each localized template with one value, and the statusId
 * table maps status codes to label resources.
 */
package com.velbevia.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbevia.library.common.utils.TimeUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.entity.SightOrder;
import com.velbevia.travel.core.entity.TourisOrderDetail;
import com.velbevia.travel.utils.PublicUtil;

import java.util.ArrayList;
import java.util.List;

public class ListItemOrderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<TourisOrderDetail> orderDetailsList = new ArrayList<>();
    /**
     * Indexed by the parsed status plus one: any negative code reaches index 0, and codes 0
     * through 4 land on entries 1 through 5.
     */
    private int[] statusId = {
            R.string.order_list_status_cancel,
            R.string.order_list_status_undone,
            R.string.order_detail_status_payed,
            R.string.order_list_status_car,
            R.string.order_detail_status_in_progress,
            R.string.order_detail_status_finish
    };

    /**
     * No copy is made; the adapter reads and writes the caller's list.
     */
    public ListItemOrderAdapter(Context context, List<TourisOrderDetail> orderDetailsList) {
        this.context = context;
        this.orderDetailsList = orderDetailsList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return orderDetailsList.size();
    }

    @Override
    public TourisOrderDetail getItem(int position) {
        return orderDetailsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_order, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(TourisOrderDetail object, ViewHolder holder) {
        holder.tvListItemOrderNumber.setText(getFormatString(context.getString(R.string.order_list_order_number), object.getOrderNum()));
        // 设置景点
        StringBuffer sb = new StringBuffer();
        // Stop names are joined with an arrow between them, so A, B, C becomes "A → B → C"; one
        // stop gives just its name, and no stops give an empty string.
        List<SightOrder> routes = object.getTouristRoutes();
        int last = routes.size();
        for (int i = 0; i < last; i++) {
            if (i == (last - 1)) {
                sb.append(routes.get(i).getName());
            } else {
                sb.append(routes.get(i).getName() + " → ");
            }
        }
        holder.tvListItemOrderSights.setText(getFormatString(context.getString(R.string.order_list_sights), sb));
        // The departure timestamp is rendered to the minute before it is placed into the start
        // date template.
        String startTime = TimeUtils.getFormatTimeFromTimestamp(object.getDepartureTime(), "yyyy-MM-dd HH:mm");
        // 用车时间
        holder.tvListItemOrderStartDate.setText(getFormatString(context.getString(R.string.order_list_start_date), startTime));
        // 实付金额
        holder.tvListItemOrderAmountReal.setText(PublicUtil.getInstance().getSb(String.format(context.getString(R.string.money_amount), Double.valueOf(object.getNeedPayAmount()))));
        // 状态
        try {
            // A non-numeric status throws NumberFormatException, which the catch below absorbs.
            // The status view is then left empty.
            int status = Integer.parseInt(object.getStatus());
            // Shifting by one reserves index 0 for negatives: "-3" gives 0 (cancelled), "0" gives
            // 1, "2" gives 3.
            if (status >= 0) {
                status = status + 1;
            } else {
                status = 0;
            }
            holder.tvListItemOrderStatus.setText(context.getString(statusId[status]));
            // Only index 1, status code 0, is shown in orange; the color is set in both branches
            // so a recycled row doesn't keep the orange.
            if (status == 1) {
                holder.tvListItemOrderStatus.setTextColor(context.getResources().getColor(R.color.colorOrange));
            } else {
                holder.tvListItemOrderStatus.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }
        } catch (Exception e) {
            // A code of 5 or more indexes past the six labels, and that exception also lands here,
            // leaving the status blank like a parse failure.
            holder.tvListItemOrderStatus.setText("");
            e.printStackTrace();
        }
    }

    /**
     * 格式化sb
     *
     * @param format 源
     * @param args   添加的字符串
     */
    private static String getFormatString(String format, Object args) {
        // Fills a localized template with a single value, as used for the order number, route and
        // start date rows.
        return String.format(format, args);
    }

    /**
     * Updates the status on the shared list item, so the caller's object changes too, then
     * redraws; position must be a valid index.
     */
    public void refreshStatus(int position, String status) {
        orderDetailsList.get(position).setStatus(status);
        notifyDataSetChanged();
    }


    protected class ViewHolder {
        private TextView tvListItemOrderNumber;
        private TextView tvListItemOrderSights;
        private TextView tvListItemOrderAmountReal;
        private TextView tvListItemOrderStartDate;
        private TextView tvListItemOrderStatus;

        public ViewHolder(View view) {
            this.tvListItemOrderNumber = (TextView) view
                    .findViewById(R.id.tv_list_item_order_number);
            this.tvListItemOrderSights = (TextView) view
                    .findViewById(R.id.tv_list_item_order_sights);
            this.tvListItemOrderAmountReal = (TextView) view
                    .findViewById(R.id.tv_list_item_order_amount_real);
            this.tvListItemOrderStartDate = (TextView) view
                    .findViewById(R.id.tv_list_item_order_start_date);
            this.tvListItemOrderStatus = (TextView) view
                    .findViewById(R.id.tv_list_item_order_status);
            MyApplication.applyFont(view);
        }
    }
}
