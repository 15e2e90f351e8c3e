/*
 * Plays an animated GIF resource, named by the gif attribute, through android.graphics.Movie,
 * choosing each frame from elapsed uptime rather than from a frame counter. init decodes the movie
 * once. Each onDraw then sets the movie time, draws that frame scaled and offset, and, unless
 * paused, asks for another draw. The redraws therefore form a loop that runs while the view is
 * visible, and the visibility callbacks update the flag that gates it and restart it on showing.
 */
package com.jaltatia.smarturc.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.jaltatia.smarturc.R;

@SuppressLint("NewApi")
public class GifView extends View {

	// Movie 对象是 Android 提供的
	private Movie movie;
	// 开始播放时间
	private long movieStartTime;
	// GIF 显示宽度
	private int movieWidth;
	// GIF 显示高度
	private int movieHeight;
	// 当前播放时长
	private int currentTime = 0;
	// 缩放比例
	private float scale = 1f;
	// 设置 GifView 的 GIF 图片资源 Id
	private int gifResId;
	// 绘图起始 x 坐标
	private float drawX;
	// 绘图其实 y 坐标
	private float drawY;
	// 从 xml 中取得的自定义属性： 是否暂停
	private volatile boolean paused = false;
	// GifView 是否可见
	private boolean visible = true;

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void scheduleRedraw() {
		if (visible) { // 只有在可见时才会分配刷新请求
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				postInvalidateOnAnimation();
			} else {
				invalidate();
			}
		}
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Movie frames are drawn through a software layer on API 11 and later, where hardware
			// acceleration could otherwise be on.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle, R.style.Widget_GifView);
		// 属性下标: 0 为 GIF 资源, 1 为是否暂停
		gifResId = array.getResourceId(R.styleable.GifView_gif, -1);
		paused = array.getBoolean(R.styleable.GifView_paused, false);
		array.recycle();
		// -1 is the default when the gif attribute is absent; movie then stays null and onDraw
		// draws nothing.
		if (gifResId != -1) {
			movie = Movie.decodeStream(getResources().openRawResource(gifResId));
		}
	}

	private void drawFrame(Canvas canvas) {
		movie.setTime(currentTime);
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.scale(scale, scale);
		// The offsets are divided by scale because the canvas is already scaled; with scale 2 and
		// drawX 40, the movie is placed at 20, which lands back at 40 on screen.
		movie.draw(canvas, drawX / scale, drawY / scale);
		canvas.restore();
	}

	private void updateTime() {
		long now = SystemClock.uptimeMillis();
		// Zero marks "not started", so the first frame drawn fixes the start time and playback
		// begins at time 0.
		if (movieStartTime == 0) {
			movieStartTime = now;
		}
		int movieTime = movie.duration();
		// A zero duration falls back to 1000 ms so the modulo never divides by zero; 2500 ms
		// elapsed with a 1000 ms duration gives currentTime 500.
		if (movieTime == 0) {
			movieTime = 1000;
		}
		this.currentTime = (int) ((now - movieStartTime) % movieTime);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie != null) {
			if (!paused) {
				updateTime();
				drawFrame(canvas);
				scheduleRedraw();
			} else {
				// When paused, the frame at the last currentTime is drawn again and no redraw is
				// requested, so the loop stops until something else invalidates the view.
				drawFrame(canvas);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Offsets that center a box of movieWidth by movieHeight inside the view's laid-out size.
		drawX = (getWidth() - movieWidth) / 2f;
		drawY = (getHeight() - movieHeight) / 2f;
		visible = getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		visible = visibility == View.VISIBLE;
		scheduleRedraw();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		visible = visibility == View.VISIBLE;
		scheduleRedraw();
	}
}
