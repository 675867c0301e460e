/*
 * Draws an animated pull-to-refresh indicator as a custom View with three states. onPullProgress
 * turns pull progress into an offset of 0..100. That offset moves ten coin bitmaps from scattered
 * start points toward the center, drawn under a centered base bitmap. Once the offset reaches 100,
 * or startRefresh is called, a handler loop redraws every 300 ms while drawRefresh alternates the
 * fill bitmap between scale 1 and 1.1. onMeasure builds every bitmap and coin, so drawing relies
 * on a measure pass having run first.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.R;

import java.util.ArrayList;

public class MXLoadingView extends View {
	/**
	 * Chooses the draw routine in onDraw; startRefresh sets REFRESH and onPullProgress sets it
	 * back to PULL_DOWN.
	 */
	public RefreshState state = RefreshState.PULL_DOWN;

	Paint paint = new Paint();

	private Bitmap baseBitmap;
	private Bitmap fillBitmap;

	private int width;
	private int height;

	private ArrayList<CoinSprite> coins;

	/**
	 * Pull offset in 0..100 set by onPullProgress; a value of 100 or more makes drawPullDown show
	 * the refresh picture instead of coins.
	 */
	int offset = 0;
	
	/**
	 * Set by each handler tick and cleared by onPullProgress; while it is true, startRefresh does
	 * not restart the tick loop.
	 */
	boolean refreshSent = false;

	private int baseHeight;
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 3 is the redraw tick; drawPullDown and startRefresh remove pending 3
			// messages before sending one, so only one loop runs at a time.
			if (msg.what == 3) {
				// Re-posts itself every 300 ms so the refresh bitmap keeps pulsing
				handler.sendEmptyMessageDelayed(3, 300);
				invalidate();
				refreshSent = true;
			}
		}

	};



	public MXLoadingView(Context context) {
		this(context, null);
	}

	public MXLoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MXLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

	}

	/**
	 * Current size factor of the fill bitmap, flipped between 1 and 1.1 on every refresh draw to
	 * make it pulse.
	 */
	float scale = 1;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (state) {
		case COMPLATE:
			drawComplete(canvas);
			break;
		case PULL_DOWN:
			drawPullDown(canvas);
			break;
		case REFRESH:
			drawRefresh(canvas);
			break;
		}
	}

	private void drawComplete(Canvas canvas) {
		canvas.drawBitmap(baseBitmap, width / 2 - baseBitmap.getWidth() / 2, 0,
				paint);
	}

	private void drawRefresh(Canvas canvas) {
		// Rescaling from the unchanged fillBitmap on each draw keeps the two sizes fixed instead
		// of compounding.
		Bitmap goBackBitmap = scaleBitmap(fillBitmap, scale);
		canvas.drawBitmap(goBackBitmap,
				width / 2 - goBackBitmap.getWidth() / 2,
				height / 2 - goBackBitmap.getHeight() / 2, paint);
		if (scale == 1) {
			scale = 1.1f;
		} else {
			scale = 1;
		}
	}

	private void drawPullDown(Canvas canvas) {
		if (offset >= 100) {
			drawRefresh(canvas);
			// The loop starts only on the first draw at full offset; the flag is re-armed once the
			// offset drops below 100.
			if (canAnimate) {
				canAnimate = false;
				handler.removeMessages(3);
				handler.sendEmptyMessage(3);
			}
		} else {
			canAnimate = true;
			// Coins are drawn before the base bitmap, so the base bitmap covers any coin that
			// reaches the center.
			for (CoinSprite sprite : coins) {
				int[] position = sprite.getPosition(offset);
				canvas.drawBitmap(sprite.bitmap, position[0], position[1],
						paint);
			}
			canvas.drawBitmap(baseBitmap,
					width / 2 - baseBitmap.getWidth() / 2, height / 2
							- baseBitmap.getHeight() / 2, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		// Coins and bitmaps are rebuilt on every measure pass, so positions and sizes follow the
		// latest measured width and height.
		coins = new ArrayList<MXLoadingView.CoinSprite>();
		coins.clear();
		// Each coin starts at a fraction of the view size, e.g. coin2 at (0.1w, 0.8h), and ends at
		// the center (w/2, h/2); the last scale argument sets its size.
		CoinSprite coin1 = new CoinSprite(0, 0, width / 2, height / 2,
				scaleBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.pull_coin), 1));
		coins.add(coin1);
		CoinSprite coin2 = new CoinSprite((int) (width * 0.1),
				(int) (height * 0.8), width / 2, height / 2,
				scaleBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.pull_coin), 1.2f));
		coins.add(coin2);
		CoinSprite coin3 = new CoinSprite((int) (width * 0.2),
				(int) (height * 0.3), width / 2, height / 2,
				scaleBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.pull_coin), 0.6f));
		coins.add(coin3);
		CoinSprite coin4 = new CoinSprite((int) (width * 0.3),
				(int) (height * 0.6), width / 2, height / 2,
				scaleBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.pull_coin), 0.9f));
		coins.add(coin4);
		CoinSprite coin5 = new CoinSprite((int) (width * 0.4),
				(int) (height * 0.9), width / 2, height / 2,
				scaleBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.pull_coin), 1));
		coins.add(coin5);
		CoinSprite coin6 = new CoinSprite((int) (width * 0.5),
				(int) (height * 0.3), width / 2, height / 2,
				scaleBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.pull_coin), 1));
		coins.add(coin6);
		CoinSprite coin7 = new CoinSprite((int) (width * 0.6),
				(int) (height * 0.6), width / 2, height / 2,
				scaleBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.pull_coin), 0.8f));
		coins.add(coin7);
		CoinSprite coin8 = new CoinSprite((int) (width * 0.7),
				(int) (height * 0.2), width / 2, height / 2,
				scaleBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.pull_coin), 1));
		coins.add(coin8);
		CoinSprite coin9 = new CoinSprite((int) (width * 0.85),
				(int) (height * 0.8), width / 2, height / 2,
				scaleBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.pull_coin), 0.8f));
		coins.add(coin9);
		CoinSprite coin10 = new CoinSprite((int) (width * 0.9),
				(int) (height * 0.4), width / 2, height / 2,
				scaleBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.pull_coin), 1f));
		coins.add(coin10);
		baseBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.non_qiandai);
		baseHeight = baseBitmap.getHeight();
		// The factor height / (1.4 × original height) makes the base bitmap about height/1.4 tall,
		// e.g. a 140 px view gives a 100 px bitmap; fillBitmap gets the same factor.
		baseBitmap = scaleBitmap(baseBitmap, height / (baseHeight*1.4f));
		fillBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.fill_qiandai);
		fillBitmap = scaleBitmap(fillBitmap, height / (baseHeight*1.4f));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private static Bitmap scaleBitmap(Bitmap input, float scale) {

		Matrix m = new Matrix();
		m.postScale(scale, scale);

		return Bitmap.createBitmap(input, 0, 0, input.getWidth(),
				input.getHeight(), m, true);

	}

	enum RefreshState {
		PULL_DOWN, REFRESH, COMPLATE
	}

	class CoinSprite {
		int startX;
		int endX;
		int startY;
		int endY;

		public Bitmap bitmap;

		public CoinSprite(int startX, int startY, int endX, int endY,
				Bitmap bitmap) {
			super();
			this.startX = startX;
			this.endX = endX;
			this.startY = startY;
			this.endY = endY;
			this.bitmap = bitmap;
		}

		public int[] getPosition(int offset) {
			int[] position = new int[] { 0, 0 };

			// Linear interpolation by offset/100: startX 0, endX 200 and offset 50 give 100, with
			// offset 0 at the start and 100 at the end.
			position[0] = (int) ((endX - startX) / 100f * offset + startX);
			position[1] = (int) ((endY - startY) / 100f * offset + startY);

			return position;
		}

	}

	public void startRefresh() {
		state = RefreshState.REFRESH;
		// If a tick has already run since the last pull update, the loop is still going and is
		// left alone.
		if(!refreshSent){
			handler.removeMessages(3);
			handler.sendEmptyMessage(3);
		}
	}
	boolean canAnimate = true;

	/**
	 * Percent below 50 keeps the offset at 0; 50..100 maps linearly to 0..100, e.g. 75 gives 50.
	 */
	public void onPullProgress(int percent) {
		// Clearing this flag lets a later startRefresh restart the tick loop.
		refreshSent = false;
		state = RefreshState.PULL_DOWN;
		if (percent < 50) {
			this.offset = 0;
		} else {
			this.offset = (percent - 50) * 2;
			if (canAnimate) {
				// Redraws only while canAnimate is true; at full offset the handler loop does the
				// redrawing instead.
				invalidate();
			}
		}
	}
}
