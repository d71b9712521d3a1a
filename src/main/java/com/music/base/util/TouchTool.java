/*
 * Turns a drag distance into a scroll position that moves at half the finger's speed from a fixed
 * start.
 */
package com.music.base.util;

public class TouchTool{

    private int startX;
    private int startY;

    public TouchTool(int x ,int y){
        startX = x;
        startY = y;
    }
    public int getScrollX(float deltaX ){
        // For example, start 100 and delta 30 give 115. The int cast truncates toward zero.
        return (int) (startX+deltaX/2);
    }
    public int getScrollY(float deltaY ){
        return (int) (startY+deltaY/2);
    }
}
