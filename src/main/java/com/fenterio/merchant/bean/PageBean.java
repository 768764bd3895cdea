/*
 * Accumulates paged list results and reports when all items have been loaded.
 */
package com.fenterio.merchant.bean;

import java.util.List;

public class PageBean<T> {

    public static final int DEFAULT_SIZE = 10;
    public int totalNum;
    public List<T> list;
    public String msg;
    public int sizeAdd;

    public boolean isLoaded() {
        return list != null && (totalNum == list.size()||isLastPageShort());//即将加载的条目数小于第一页时时，也可视为加载完了；
    }

    private boolean isLastPageShort() {
        return sizeAdd>0&&sizeAdd<DEFAULT_SIZE;
    }

    /**
     * Appends the next page and records its size; list must already be non-null. A returned page
     * of 5 makes isLoaded true even while list.size() is still below totalNum.
     */
    public void addPageBean(PageBean<T> pageBean) {
        if (pageBean != null) {
            totalNum = pageBean.totalNum;
            list.addAll(pageBean.list);
            sizeAdd = pageBean.list.size();
        }
    }

    @Override
    public String toString() {
        return "total:" + totalNum + "," + list;
    }


}
