/*
 * Groups WakeOutBean items under one name and exposes them as one flat list whose first entry is
 * the name, so a caller can index header and items with a single position counter.
 */
package com.belnotix.consumer.bean;

import java.util.ArrayList;

public class Category {
    private ArrayList<WakeOutBean> mCategoryItem;
    private String mCategoryName;

    public ArrayList<WakeOutBean> getmCategoryItem() {
        return mCategoryItem;
    }

    public void setmCategoryItem(ArrayList<WakeOutBean> mCategoryItem) {
        this.mCategoryItem = mCategoryItem;
    }

    public void setmCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    public Category(String mCategroyName) {
        super();
        mCategoryItem = new ArrayList<WakeOutBean>();
        mCategoryName = mCategroyName;
    }

    public String getmCategoryName() {
        return mCategoryName;
    }

    public void addItem(WakeOutBean pItem) {
        mCategoryItem.add(pItem);
    }

    // Position 0 is the category header; the rest map to the items
    public Object getItem(int pPosition) {
        // Example: with three items getItemCount returns 4, position 0 yields the name and
        // position 3 yields the item at index 2; a negative position or one at or above the count
        // makes ArrayList.get throw IndexOutOfBoundsException.
        return pPosition == 0 ? mCategoryName : mCategoryItem.get(pPosition - 1);
    }

    public int getItemCount() {
        return mCategoryItem.size() + 1;
    }
}
