/*
 * Backs a swipeable ListView of takeaway orders, with one WakeoutOrderBean per row in list order.
 * getCount and getItem read the caller's list directly, and generateView inflates a new
 * wake_order_item row on each call. fillValues then writes the order time, store name, total and a
 * status label, loads the store icon and makes it open ImageShower.
 */
package com.belnotix.consumer.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.activitys.ImageShower;
import com.belnotix.consumer.bean.WakeoutOrderBean;
import com.belnotix.consumer.listview.SimpleSwipeListener;
import com.belnotix.consumer.listview.SwipeLayout;
import com.belnotix.consumer.listview.adapter.BaseSwipeAdapter;

import java.util.ArrayList;

public class WakeoutOrderAdapter extends BaseSwipeAdapter {


    /**
     * Holds the caller's list by reference; a null list gives a count of 0.
     */
    private ArrayList<WakeoutOrderBean> list;
    private Context context;

    private Handler handler;

    public WakeoutOrderAdapter(ArrayList<WakeoutOrderBean> list, Context context, Handler handler) {
        this.list = list;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Expects a position from 0 to size-1; ArrayList.get throws IndexOutOfBoundsException
        // otherwise.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id.
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, View convertView) {
        // Inflates with no parent and ignores convertView, so each call builds a new row.
        return LayoutInflater.from(context).inflate(R.layout.wake_order_item, null);
    }

    @Override
    public void fillValues(final int position, View convertView) {

        final WakeoutOrderBean bean = list.get(position);
        ImageView img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
        TextView txt_order_time = (TextView) convertView.findViewById(R.id.txt_order_time);
        TextView txt_order_state = (TextView) convertView.findViewById(R.id.txt_order_state);
        TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
        TextView txt_money = (TextView) convertView.findViewById(R.id.txt_money);

        txt_order_time.setText(bean.getTime());
        txt_name.setText(bean.getStoreName());
        // Shows the total as given after the yuan sign, with no Decimal formatting.
        txt_money.setText("￥" + bean.getAllMoney());
        // Maps order states 1 to 7 onto fixed labels; any other value sets no text.
        switch (bean.getOrderState()) {
            case 1:
                txt_order_state.setText("新订单");
                break;
            case 2:
                txt_order_state.setText("订单未配送");
                break;
            case 3:
                txt_order_state.setText("订单已配送");
                break;
            case 4:
                txt_order_state.setText("订单已作废");
                break;
            case 5:
                txt_order_state.setText("已申请退款");
                break;
            case 6:
                txt_order_state.setText("已退款成功");
                break;
            case 7:
                txt_order_state.setText("已确认收货");
                break;
        }

        ImageLoader.getInstance().displayImage(bean.getStoreIcon(), img_icon, VlifeApplication.getInstance().getOptions());// 显示图片
        // The cast of context to Activity in the handler means the adapter must be built with an
        // Activity, or the click throws ClassCastException.
        img_icon.setOnClickListener(new View.OnClickListener() {//让图片可以点击
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ImageShower.class);
                intent.putExtra("IconPath", bean.getStoreIcon());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.zoomin, R.anim.exit_out);
            }
        });
        // Finds this row's SwipeLayout by the id that getSwipeLayoutResourceId returns.
        final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });
        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
            }
        });
        LinearLayout ll_menu = (LinearLayout) convertView.findViewById(R.id.ll_menu);
        ll_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

}
