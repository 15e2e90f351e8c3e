/*
 * Paints the wheel's selection overlay from fields of its WheelView. bottomPaint shades the area
 * above the band and the area below it, topPaint fills the band itself, and dividerPaint draws
 * lines along the band's top and bottom edges. The band is filled after the shading and the lines
 * are drawn last, so they show on top.
 */
package com.jaltatia.smarturc.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class WheelDividerDrawable extends Drawable {
    final WheelView wheelView;

    WheelDividerDrawable(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * getSelectionBand()[0] and [1] are the top and bottom y of the selection band.
     */
    public void draw(Canvas canvas) {
        canvas.drawRect(0.0f, 0.0f, (float) this.wheelView.width, (float) this.wheelView.getSelectionBand()[0], this.wheelView.bottomPaint);
        // The lower shade ends at the wheel's full height, itemHeight × visibleCount; for example,
        // 40 × 5 puts its bottom at y 200.
        canvas.drawRect(0.0f, (float) this.wheelView.getSelectionBand()[1], (float) this.wheelView.width, (float) (this.wheelView.itemHeight * this.wheelView.visibleCount), this.wheelView.bottomPaint);
        canvas.drawRect(0.0f, (float) this.wheelView.getSelectionBand()[0], (float) this.wheelView.width, (float) this.wheelView.getSelectionBand()[1], this.wheelView.topPaint);
        canvas.drawLine(0.0f, (float) this.wheelView.getSelectionBand()[0], (float) this.wheelView.width, (float) this.wheelView.getSelectionBand()[0], this.wheelView.dividerPaint);
        canvas.drawLine(0.0f, (float) this.wheelView.getSelectionBand()[1], (float) this.wheelView.width, (float) this.wheelView.getSelectionBand()[1], this.wheelView.dividerPaint);
    }

    public void setAlpha(int alpha) {
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * Alpha and color filters are ignored. 0 is PixelFormat.UNKNOWN, so no opacity is claimed.
     */
    public int getOpacity() {
        return 0;
    }
}
