/*
 * Holds one box of a layout: its size, weight, gravity, edge offsets, optional sizes array, and
 * links to a parent LayoutItem and its child LayoutItems. The constructor sets weight, gravity and
 * count to zero and starts with an empty children list.
 */
package com.brimevel.byapps;

import java.util.ArrayList;
import java.util.List;

public class LayoutBox {
    int count;

    boolean visible;
    int height;
    int width;
    int weight;
    int gravity;

    int right;
    int bottom;
    int left;
    int top;

    int[] sizes = null;
    LayoutItem parent;
    List<LayoutItem> children;

    public LayoutBox(){
        this.weight = 0;
        this.gravity = 0;
        this.children = new ArrayList<LayoutItem>();
        this.count = 0;
    }

    public int getHeight(){ return height; }
    public int getGravity(){ return gravity; }
    public int getWeight(){ return weight; }
    public int getWidth(){ return width; }
}
