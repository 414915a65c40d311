/*
 * Holds two int values, left and width, both 0 until set, with plain accessors.
 */
package com.obvatro.earlybirdieltslistening.bean;

public class HengxianBean {
    private int left;
    private int width;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
