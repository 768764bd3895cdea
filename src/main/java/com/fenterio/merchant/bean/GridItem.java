/*
 * Holds three ints for one grid entry: a mode, an icon and a name.
 */
package com.fenterio.merchant.bean;

public class GridItem {
    public GridItem(int mode, int icon, int name) {
        this.mode = mode;
        this.icon = icon;
        this.name = name;
    }

    public int mode;
    public int icon;
    public int name;

}
