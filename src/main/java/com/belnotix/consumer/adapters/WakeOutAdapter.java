/*
 * Backs a swipeable ListView of takeaway stores grouped by category, where each Category gives a
 * header row followed by its store rows, all flattened into one run of positions. getCount,
 * getItem and getItemViewType walk mListData in order, subtracting each category's item count to
 * map a flat position onto a category and an offset within it; offset 0 is the header.
 * generateView inflates one of two layouts by that type, and fillValues fills in either the header
 * text or a WakeOutBean's store details, promotions and click handlers. The swipe menu's click
 * posts a CollectRequest whose reply goes to the Handler the caller supplied.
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
import com.belnotix.consumer.activitys.MainActivity;
import com.belnotix.consumer.bean.Category;
import com.belnotix.consumer.bean.WakeOutBean;
import com.belnotix.consumer.httpprotocol.CollectRequest;
import com.belnotix.consumer.listview.SimpleSwipeListener;
import com.belnotix.consumer.listview.SwipeLayout;
import com.belnotix.consumer.listview.adapter.BaseSwipeAdapter;
import com.belnotix.consumer.tools.Decimal;
import com.belnotix.consumer.tools.NetUtil;
import com.belnotix.consumer.tools.ToastUtil;

import java.util.ArrayList;

public class WakeOutAdapter extends BaseSwipeAdapter {

    private Context context;
    /**
     * Holds the caller's list by reference, not a copy, so changes the caller makes are seen by
     * the next count or lookup.
     */
    private ArrayList<Category> mListData;//所有数据


    /**
     * Passed to NetUtil.post with message code 10028 by the swipe menu click, which is the only
     * place it is read.
     */
    private Handler handler;
    /**
     * 种类项类型
     */
    private static final int TYPE_CATEGORY_ITEM = 0;
    /**
     * 普通项类型
     */
    private static final int TYPE_ITEM = 1;

    public WakeOutAdapter(Context context, ArrayList<Category> mListData, Handler handler) {
        this.mListData = mListData;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // Each category's count includes its header row, since getItemViewType treats offset 0 as
        // the header; categories of 3 and 2 items give 5 rows, and a null list gives 0.
        int count = 0;
        if (mListData == null)
            return count;

        //分类栏目的的数目叠加和
        for (Category category : mListData) {
            count += category.getItemCount();
        }
        return count;
    }

    /**
     * 如果是种类项返回对应的种类名字符串，否则返回种类项中对应的项内容对象
     */
    @Override
    public Object getItem(int position) {
        if (mListData == null || position < 0 || position > getCount())
            return null;

        // Example with categories of 3 and 2 items: position 4 fails 4 < 3 in the first, so
        // categoryFirstIndex becomes 3 and the second category gets offset 1, its first store;
        // position 3 gives offset 0, the second header, which fillValues reads as a String.
        int categoryFirstIndex = 0;

        for (Category category : mListData) {
            int size = category.getItemCount();
            // 在当前分类中的索引值
            int categoryIndex = position - categoryFirstIndex;
            if (categoryIndex < size) {
                return category.getItem(categoryIndex);
            }

            // 索引移动到当前分类结尾，即下一个分类第一个元素索引
            categoryFirstIndex += size;
        }

        // Reached only when position lies past the last category.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions are treated as store rows.
        if (mListData == null || position < 0 || position > getCount()) {
            return TYPE_ITEM;
        }

        //用来记录每一项所占的位置，
        int categoryFirstIndex = 0;

        // 对于每个种类，第一项是种类名，后面接着若干项内容
        for (Category category : mListData) {

            int size = category.getItemCount();
            // 在当前分类中的索引值
            int categoryIndex = position - categoryFirstIndex;
            // A position inside an earlier category gives a positive offset there and negative
            // offsets after it, never 0, so it falls through to TYPE_ITEM at the end.
            if (categoryIndex == 0) {
                return TYPE_CATEGORY_ITEM;
            }

            // 索引移动到当前分类结尾，即下一个分类第一个元素索引
            categoryFirstIndex += size;
        }

        return TYPE_ITEM;
    }

    /**
     * 返回所有的layout的数量
     */
    @Override
    public int getViewTypeCount() {
        // Must match the two type constants, because the ListView keeps a separate pool of
        // recycled rows for each type that getItemViewType returns.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        int res = 0;
        int type = getItemViewType(position);
        // Both row types keep their SwipeLayout under the same id; any other type would give 0.
        switch (type) {
            case TYPE_ITEM:
            case TYPE_CATEGORY_ITEM:
                res = R.id.swipe;
                break;
        }

        return res;
    }

    @Override
    public View generateView(int position, View convertView) {
        // Inflates without a parent and ignores convertView, so a new row is built on each call;
        // only the row type picks the layout.
        View view = null;
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_ITEM:
                // 当前项为种类下的项
                view = LayoutInflater.from(context).inflate(R.layout.wakeout_item, null);
                break;
            case TYPE_CATEGORY_ITEM:
                // 当前项为种类名
                view = LayoutInflater.from(context).inflate(R.layout.no_delivery_item, null);
                break;
        }

        return view;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        int type = getItemViewType(position);
        switch (type) {

            case TYPE_CATEGORY_ITEM:
                TextView txt_no_delivery = (TextView) convertView.findViewById(R.id.txt_no_delivery);
                LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);
                String itemValue = (String) getItem(position);
                txt_no_delivery.setText(itemValue);
                // Hides this layout for the header at the very top of the list and shows it for
                // every later header.
                if(position==0){

                    layout.setVisibility(View.GONE);
                }else{
                    layout.setVisibility(View.VISIBLE);
                }
                break;

            case TYPE_ITEM:

                final WakeOutBean bean = (WakeOutBean) getItem(position);
                ImageView img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
                ImageView img_business_state = (ImageView) convertView.findViewById(R.id.img_business_state);
                TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                TextView txt_sold = (TextView) convertView.findViewById(R.id.txt_sold);
                TextView txt_address = (TextView) convertView.findViewById(R.id.txt_address);
                TextView txt_delivery = (TextView) convertView.findViewById(R.id.txt_delivery);
                TextView txt_firstorder = (TextView) convertView.findViewById(R.id.txt_firstorder);
                TextView txt_full_reduce = (TextView) convertView.findViewById(R.id.txt_full_reduce);
                LinearLayout full_layout = (LinearLayout) convertView.findViewById(R.id.full_layout);
                View view = convertView.findViewById(R.id.view);
                txt_name.setText(bean.getStoreName());
                // Money values go through Decimal.getMoney, while the sold count is shown as
                // given.
                txt_sold.setText("月售" + bean.getSold() + "份" + "   |  " + "起送价￥" + Decimal.getMoney(bean.getSendPrice()) + "  |  " + "外送费￥" + Decimal.getMoney(bean.getOutSentMoney()));
                txt_address.setText("地址：" + bean.getAddress());

                //显示图像
                ImageLoader.getInstance().displayImage(bean.getIcon(), img_icon, VlifeApplication.getInstance().getOptions());
                // Only states 1 and 0 set an image; any other value sets none.
                if (bean.getStoreState() == 1) {
                    img_business_state.setImageResource(R.drawable.operation);
                } else if (bean.getStoreState() == 0) {
                    img_business_state.setImageResource(R.drawable.close_down);
                }
                if (bean.isIsFirstOrder()) {
                    txt_firstorder.setVisibility(View.VISIBLE);
                    // Starts at 0, so the label shows a zero discount when no type-2 entry exists;
                    // with several type-2 entries, the last one in the list wins.
                    double SMoney = 0;
                    for (int i = 0; i < bean.getActivityReduce().size(); i++) {
                        if (bean.getActivityReduce().get(i).getActiveType() == 2) {
                            SMoney = bean.getActivityReduce().get(i).getSMoney();
                        }
                    }
                    txt_firstorder.setText("首单立减" + Decimal.getMoney(SMoney));
                } else {
                    txt_firstorder.setVisibility(View.GONE);
                }
                if (bean.isIsFull()) {
                    // Joins the type-1 entries in list order as 满M减J, with '/' between them, so
                    // two entries give 满A减B/满C减D.
                    StringBuffer buffer = new StringBuffer();
                    //满减
                    for (int i = 0; i < bean.getActivityReduce().size(); i++) {
                        if (bean.getActivityReduce().get(i).getActiveType() == 1) {
                            if (buffer.length() != 0) {
                                buffer.append("/");
                            }
                            buffer.append("满" + Decimal.getMoney(bean.getActivityReduce()
                                    .get(i).getMMoney()) + "减" + Decimal.getMoney(bean.getActivityReduce().get(i).getJMoney()));

                        }
                    }
                    full_layout.setVisibility(View.VISIBLE);
                    txt_full_reduce.setText(buffer.toString());
                } else {
                    full_layout.setVisibility(View.GONE);
                }

                // The divider view shows whenever at least one of the two promotion lines is
                // visible.
                if ((!bean.isIsFirstOrder())&&(!bean.isIsFull())){
                    view.setVisibility(View.GONE);
                }else{
                    view.setVisibility(View.VISIBLE);
                }
                img_icon.setOnClickListener(new View.OnClickListener() {//让图片可以点击
                    @Override
                    public void onClick(View view) {
                        // The cast of context to Activity below means the adapter must be built
                        // with an Activity, or the click throws ClassCastException.
                        Intent intent = new Intent(context, ImageShower.class);
                        intent.putExtra("IconPath", bean.getIcon());
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.zoomin, R.anim.exit_out);
                    }
                });

                // Finds this row's SwipeLayout by the id from getSwipeLayoutResourceId; the menu
                // click below closes it.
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


                // A user id of 0 sends the user to tab 3 through MainActivity.setTabSelection; any
                // other id posts a CollectRequest with flag 2 and this store's id, or shows a
                // toast when there is no network. The menu closes in every case.
                convertView.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks the bean up again by the captured position instead of using the
                        // outer bean.
                        WakeOutBean bean = (WakeOutBean) getItem(position);
                        if(VlifeApplication.getInstance().getUserId()==0){
                            MainActivity.setTabSelection(context, 3, 0);
                        }else{
                            if(NetUtil.checkNetWorkStatus(context)){
                                CollectRequest collectRequest = new CollectRequest();
                                collectRequest.setUserId(VlifeApplication.getInstance().getUserId());
                                collectRequest.setFlag(2);
                                collectRequest.setId(bean.getStoreId());
                                NetUtil.post("http://shop.example/User_getdata.ashx", collectRequest, handler, 10028);
                            }else{
                                ToastUtil.show(context, context.getString(R.string.please_inspect_network));
                            }

                        }
                        swipeLayout.close();
                    }
                });
                break;
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows report as disabled, so they take no clicks or selection; areAllItemsEnabled
        // returning false makes the list ask this per row.
        return (getItemViewType(position) != TYPE_CATEGORY_ITEM);
    }

}
