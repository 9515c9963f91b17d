/*
 * Binds a list of shop items to rows that show name, monthly sales, price and image, plus + and −
 * controls that edit the app-wide shopping cart in VlifeApplication.shoppingList. Each row's
 * quantity is read from the cart, not from the item list, so the cart is the single source of
 * truth. After each change, notifyDataSetChanged rebuilds every row. A click handler then sums the
 * whole cart and pushes the totals, the state of the confirm buttons and the badge count into
 * static views held by BusinessFragment. A + click also flies a small image from the button toward
 * the cart icon on a transparent layer added to the window.
 */
package com.belnotix.consumer.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;
import com.belnotix.consumer.activitys.ImageShower;
import com.belnotix.consumer.bean.BusinessBean;
import com.belnotix.consumer.bean.ShoppingBean;
import com.belnotix.consumer.fragments.BusinessFragment;
import com.belnotix.consumer.tools.Decimal;

import java.util.ArrayList;

/**
 * Reads and writes state that lives outside the adapter: the cart list in the application
 * singleton and the static widgets of BusinessFragment. Those widgets must be set up before any +
 * or − click.
 */
public class BusinessAdapter extends BaseAdapter {
    private ArrayList<BusinessBean> list;
    private Context context;
    private ImageView ball;
    /**
     * Overwritten with a newly created overlay on every + click, so the value passed to the
     * constructor is replaced on the first animation.
     */
    private ViewGroup anim_mask_layout;//动画层
    /**
     * When 0, both confirm buttons read 休息中 and stay unclickable whatever the cart total; any
     * other value enables the minimum-order check.
     */
    private int StoreState;

    /**
     * A cart total must reach this amount before the confirm buttons are enabled.
     */
    private double sendPrice;//起送价

    public BusinessAdapter(ArrayList<BusinessBean> list, Context context, ImageView ball, ViewGroup anim_mask_layout, double sendprice, int StoreState) {
        this.list = list;
        this.context = context;
        this.ball = ball;
        this.anim_mask_layout = anim_mask_layout;
        this.sendPrice = sendprice;
        this.StoreState = StoreState;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the ID, so IDs are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BusinessBean bean = list.get(position);
        // A fresh cart entry is built for every bind, filled from this row's item and captured by
        // the click handlers. It is added to the cart only when the item is not already in it.
        final ShoppingBean shoppingBean = new ShoppingBean();
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.business_item, null);
            holder.img_icon = (ImageView) convertView
                    .findViewById(R.id.img_icon);

            holder.img_plus = (ImageView) convertView
                    .findViewById(R.id.img_plus);
            holder.img_reduce = (ImageView) convertView
                    .findViewById(R.id.img_reduce);

            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_sold_count = (TextView) convertView.findViewById(R.id.txt_sold_count);
            holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Looked up on every bind, not only when the holder is created, and then stored into the
        // holder.
        final TextView txt_count = (TextView) convertView.findViewById(R.id.txt_count);


        holder.txt_name.setText(bean.getName());
        holder.txt_sold_count.setText("月售" + bean.getSoldCount() + "份");
        holder.txt_price.setText(bean.getPrice() + "");

        ImageLoader.getInstance().displayImage(bean.getIcon(), holder.img_icon, VlifeApplication.getInstance().getOptions());

        holder.txt_count = txt_count;
        // Copies the cart quantity into both the label and the item. If several cart entries share
        // the ID, the last one's count is used.
        if (isExist(bean.getId(), VlifeApplication.getInstance().shoppingList)) {//判断该商品是否已在购物车中，如果在，则显示购物车中的数量
            for (ShoppingBean d : VlifeApplication.getInstance().shoppingList) {
                if (d.getId() == bean.getId()) {
                    holder.txt_count.setText(d.getCount() + "");
                    bean.setCount(d.getCount());
                }
            }
        } else {
            bean.setCount(0);
            holder.txt_count.setText(bean.getCount() + "");
        }
        // The quantity is read back from the label just set, and it is fixed for this bind. The
        // handlers below compute count ± 1 from it. This stays correct because each click ends
        // with notifyDataSetChanged, which rebinds the row with the new count.
        final int count = Integer.parseInt(holder.txt_count.getText()
                .toString());

        // The − button appears only when the item has at least one unit in the cart.
        if (count <= 0) {
            holder.img_reduce.setVisibility(View.GONE);
        } else {
            holder.img_reduce.setVisibility(View.VISIBLE);
        }
        shoppingBean.setId(bean.getId());
        shoppingBean.setName(bean.getName());
        shoppingBean.setCount(count);
        // The line total is price × quantity, for example 12.5 × 2 = 25.0.
        shoppingBean.setAllMoney(bean.getPrice() * count);
        shoppingBean.setPrice(bean.getPrice());
        holder.img_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageShower.class);
                intent.putExtra("IconPath", bean.getIcon());
                context.startActivity(intent);
                //acitvity出现的动画
                ((Activity) context).overridePendingTransition(R.anim.zoomin, R.anim.exit_out);
            }
        });
        holder.img_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching entries are collected into removelist and removed after the loop,
                // because removing from the list while iterating it with for-each would throw
                // ConcurrentModificationException. An entry whose quantity falls to 0 is removed
                // rather than kept with count 0.
                bean.setCount(count - 1);
                ArrayList<ShoppingBean> removelist = new ArrayList<>();//待从购物车中移除的记录
                if (isExist(bean.getId(), VlifeApplication.getInstance().shoppingList)) {//判断该商品是否已在购物车中
                    for (ShoppingBean d : VlifeApplication.getInstance().shoppingList) {
                        if (d.getId() == bean.getId()) {
                            if (count - 1 == 0) {//如果购物车中的数量为0，就去除此条记录
                                removelist.add(d);
                            } else {
                                d.setCount(count - 1);
                                d.setAllMoney(bean.getPrice() * (count - 1));
                            }
                        }
                    }
                    VlifeApplication.getInstance().shoppingList.removeAll(removelist);
                } else {
                    shoppingBean.setCount(count - 1);
                    shoppingBean.setAllMoney(bean.getPrice() * (count - 1));
                    VlifeApplication.getInstance().shoppingList.add(shoppingBean);
                }
                // Rebinding redraws every row from the cart and replaces the handlers with ones
                // capturing the new count.
                BusinessAdapter.this.notifyDataSetChanged();

                // Recomputes the totals over the whole cart, not only this item. For example,
                // entries of 2 × 12.5 (25.0) and 1 × 8 (8.0) give Count 3 and AllMoney 33.0.
                double AllMoney = 0;
                int Count = 0;
                for (int i = 0; i < VlifeApplication.getInstance().shoppingList.size(); i++) {
                    Count += VlifeApplication.getInstance().shoppingList.get(i).getCount();
                    AllMoney += VlifeApplication.getInstance().shoppingList.get(i).getAllMoney();
                }
                // Both the collapsed and the expanded cart bars in BusinessFragment show the same
                // total.
                BusinessFragment.txt_out_all_money.setText("￥" + Decimal.getMoney(AllMoney));
                BusinessFragment.txt_in_all_money.setText("￥" + Decimal.getMoney(AllMoney));
                if (StoreState == 0) {
                    BusinessFragment.btn_out_confirm.setBackgroundResource(R.drawable.btn_background_choose_nomal);
                    BusinessFragment.btn_out_confirm.setClickable(false);
                    BusinessFragment.btn_out_confirm.setText("休息中");
                    BusinessFragment.btn_in_confirm.setBackgroundResource(R.drawable.btn_background_choose_nomal);
                    BusinessFragment.btn_in_confirm.setText("休息中");
                    BusinessFragment.btn_in_confirm.setClickable(false);
                } else {
                    // Buttons are enabled only when the total is at least sendPrice and not zero.
                    // With sendPrice 20, a total of 33.0 enables them; 15.0 disables them and
                    // shows "20.0元起送", because adding a double to a string prints it as 20.0. The
                    // zero check keeps an empty cart disabled even when sendPrice is 0.
                    if (!(AllMoney < sendPrice) && AllMoney != 0) {
                        BusinessFragment.btn_out_confirm.setBackgroundResource(R.drawable.btn_background_choose);
                        BusinessFragment.btn_out_confirm.setClickable(true);
                        BusinessFragment.btn_in_confirm.setBackgroundResource(R.drawable.btn_background_choose);
                        BusinessFragment.btn_in_confirm.setClickable(true);
                        BusinessFragment.btn_in_confirm.setText("选好了");
                        BusinessFragment.btn_out_confirm.setText("选好了");
                    } else {
                        BusinessFragment.btn_out_confirm.setBackgroundResource(R.drawable.btn_background_choose_nomal);
                        BusinessFragment.btn_out_confirm.setClickable(false);
                        BusinessFragment.btn_out_confirm.setText(sendPrice + "元起送");
                        BusinessFragment.btn_in_confirm.setBackgroundResource(R.drawable.btn_background_choose_nomal);
                        BusinessFragment.btn_in_confirm.setText(sendPrice + "元起送");
                        BusinessFragment.btn_in_confirm.setClickable(false);
                    }
                }
                // With an empty cart both badges are hidden; otherwise they show the total unit
                // count, not the number of distinct items.
                if (VlifeApplication.getInstance().shoppingList.size() == 0) {
                    BusinessFragment.imgoutPoint.hide();
                    BusinessFragment.imginPoint.hide();
                } else {
                    BusinessFragment.imgoutPoint.show();
                    BusinessFragment.imginPoint.show();
                    BusinessFragment.imgoutPoint.setContent(Count);
                    BusinessFragment.imginPoint.setContent(Count);
                }
            }
        });
        holder.img_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's window position is where the flying image starts.
                int[] startLocation = new int[2];//一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                v.getLocationInWindow(startLocation);//获取按钮在窗口中的X、Y坐标
                // A new image view is created for every click, so rapid clicks animate several
                // images at once.
                ball = new ImageView(context);// 动画用的小球
                ball.setImageResource(R.drawable.sign);// 设置小球的图片
                setAnim(ball, startLocation);// 开始执行动画

                // Same cart update as the − handler but one unit up. An item not yet in the cart
                // enters it through the shoppingBean prepared during binding, with count 1.
                bean.setCount(count + 1);
                if (BusinessAdapter.this.isExist(bean.getId(), VlifeApplication.getInstance().shoppingList)) {
                    for (ShoppingBean d : VlifeApplication.getInstance().shoppingList) {
                        if (d.getId() == bean.getId()) {
                            d.setCount(count + 1);
                            d.setAllMoney(bean.getPrice() * (count + 1));
                        }
                    }
                } else {
                    shoppingBean.setCount(count + 1);
                    shoppingBean.setAllMoney(bean.getPrice() * (count + 1));
                    VlifeApplication.getInstance().shoppingList.add(shoppingBean);
                }
                BusinessAdapter.this.notifyDataSetChanged();

                // The rest of this handler repeats the − handler: it recomputes the totals,
                // updates the button states and updates the badges.
                double AllMoney = 0;
                int Count = 0;
                for (int i = 0; i < VlifeApplication.getInstance().shoppingList.size(); i++) {
                    Count += VlifeApplication.getInstance().shoppingList.get(i).getCount();
                    AllMoney += VlifeApplication.getInstance().shoppingList.get(i).getAllMoney();
                }
                BusinessFragment.txt_out_all_money.setText("￥" + Decimal.getMoney(AllMoney));
                BusinessFragment.txt_in_all_money.setText("￥" + Decimal.getMoney(AllMoney));
                if (StoreState == 0) {
                    BusinessFragment.btn_out_confirm.setBackgroundResource(R.drawable.btn_background_choose_nomal);
                    BusinessFragment.btn_out_confirm.setClickable(false);
                    BusinessFragment.btn_in_confirm.setBackgroundResource(R.drawable.btn_background_choose_nomal);
                    BusinessFragment.btn_in_confirm.setClickable(false);
                    BusinessFragment.btn_in_confirm.setText("休息中");
                    BusinessFragment.btn_out_confirm.setText("休息中");
                } else {
                    // The same minimum-order rule as the − handler: enabled only when AllMoney ≥
                    // sendPrice and AllMoney ≠ 0.
                    if (!(AllMoney < sendPrice) && AllMoney != 0) {
                        BusinessFragment.btn_out_confirm.setBackgroundResource(R.drawable.btn_background_choose);
                        BusinessFragment.btn_out_confirm.setClickable(true);
                        BusinessFragment.btn_in_confirm.setBackgroundResource(R.drawable.btn_background_choose);
                        BusinessFragment.btn_in_confirm.setClickable(true);
                        BusinessFragment.btn_in_confirm.setText("选好了");
                        BusinessFragment.btn_out_confirm.setText("选好了");
                    } else {
                        BusinessFragment.btn_out_confirm.setBackgroundResource(R.drawable.btn_background_choose_nomal);
                        BusinessFragment.btn_out_confirm.setClickable(false);
                        BusinessFragment.btn_in_confirm.setBackgroundResource(R.drawable.btn_background_choose_nomal);
                        BusinessFragment.btn_in_confirm.setClickable(false);
                        BusinessFragment.btn_in_confirm.setText(sendPrice + "元起送");
                        BusinessFragment.btn_out_confirm.setText(sendPrice + "元起送");
                    }

                }
                if (VlifeApplication.getInstance().shoppingList.size() == 0) {
                    BusinessFragment.imgoutPoint.hide();
                    BusinessFragment.imginPoint.hide();
                } else {
                    BusinessFragment.imgoutPoint.show();
                    BusinessFragment.imginPoint.show();
                    BusinessFragment.imgoutPoint.setContent(Count);
                    BusinessFragment.imginPoint.setContent(Count);
                }
            }
        });
        return convertView;
    }


    /**
     * 创建动画层并执行小球飞入购物车的动画
     */
    private void setAnim(final View v, int[] startLocation) {
        // A new full-window overlay is added for each animation, and the image is placed in it at
        // the button's window coordinates through its margins.
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v,
                startLocation);
        int[] endLocation = new int[2];//存储动画结束位置的X、Y坐标
        BusinessFragment.img_shopping_out_cart.getLocationInWindow(endLocation);
        //小车动画终点的坐标
        int endX = 0 - startLocation[0] + 80;
        int endY = endLocation[1] - startLocation[1];
        // The horizontal move is linear while the vertical one accelerates, so together they trace
        // a curve like a falling throw.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationY.setFillAfter(true);
        // false gives each child its own interpolator. The 800 ms set on the set is applied to
        // both moves, so they start and end together.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);//动画的执行时间
        view.startAnimation(set);
        //动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // When the flight ends, the image is hidden and the cart area in BusinessFragment
                // plays the shake animation.
                v.setVisibility(View.GONE);
                Animation shakeAnima = AnimationUtils.loadAnimation(context, R.anim.shake);
                BusinessFragment.shoping_layout .startAnimation(shakeAnima);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 将view添加到动画层
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        // The margins take effect because the view has already been added to the overlay, which is
        // a LinearLayout. The same view is returned.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;//到左边界面的距离
        lp.topMargin = y;//到上面界面的距离
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 创建展示动画的层
     */
    private ViewGroup createAnimLayout() {
        // The overlay is attached to the window's decor view, so it covers the whole screen above
        // the fragment's layout. Its transparent background leaves the screen visible beneath it.
        ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        // All overlays created this way share the ID Integer.MAX_VALUE.
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 判断某商品是否已经在购物车中
     */
    public boolean isExist(int id, ArrayList<ShoppingBean> list) {
        // A linear scan by item ID; an empty cart returns false.
        for (ShoppingBean d : list) {
            if (d.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Caches the row's views in the row's tag, so reused rows skip the findViewById lookups.
     * txt_count is also refreshed on each bind.
     */
    class ViewHolder {
        private ImageView img_icon;
        private ImageView img_plus;
        private ImageView img_reduce;
        private TextView txt_name;
        private TextView txt_sold_count;
        private TextView txt_price;
        private TextView txt_count;
    }
}
