/*
 * Draws a one-pixel grey grid over a GridView: after the normal drawing, each attached child gets
 * a line along its bottom edge and, unless it ends a row, a line along its right edge.
 */
package com.jaltatia.smarturc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class FrameGridView extends GridView {

    private Paint gridPaint;

    public FrameGridView(Context context) {
        this(context, null);
    }

    public FrameGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint = new Paint();
        gridPaint.setColor(0xff747474);
        gridPaint.setStrokeWidth(1);
    }

    public FrameGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gridPaint = new Paint();
        gridPaint.setColor(0xff747474);
        gridPaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int index = 0;
        while (true) {
            View childView = getChildAt(index);
            // index is bumped before the column test, so it counts children from 1; with 3 columns
            // the third child gives 3 % 3 == 0 and gets no right line.
            index++;
            // getChildAt returns null past the last attached child, which is the only exit from
            // the loop.
            if (childView == null) {
                return;
            }

            int childTop = childView.getTop();
            int childLeft = childView.getLeft();
            int childRight = childView.getRight();
            int childBottom = childView.getBottom();
            canvas.drawLine(childLeft, childBottom, childRight, childBottom, gridPaint); // draw bottom line
            if (index % getNumColumns() != 0)
                canvas.drawLine(childRight, childTop, childRight, childBottom, gridPaint); // draw right line

        }
    }
}
