// Stand-in for the project's SwipeListView: a ListView that carries the width of the rows' right-hand view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeListView extends ListView {
    private int rightViewWidth;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    public void setRightViewWidth(int width) {
        rightViewWidth = width;
    }
}
