/*
 * Runs a drag check in which the user drags a balloon image back onto a person image before moving
 * on. The balloon is placed at a random spot once, on the first window focus change. Touch events
 * then move it, clamped to the screen, and record its two bottom corners. On release, a corner
 * inside the person's bounds starts a flight animation, then a swinging rotation, then a success
 * dialog whose action opens the registration-code screen with the phone number and invitation code
 * loaded in loadData.
 */
package com.mibevia.app.activity;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.reactive.activity.AppRegistCodeActivity;

import java.util.Random;

/**
 * 拖动气球放回小人手里的操作验证页面
 */
public class FigureVerificationActivity extends BaseMXActivity implements
		View.OnTouchListener {
	/**
	 * Static, so all instances share the size from the most recent placeBalloonRandomly call; the
	 * drag clamp and the flight end use it.
	 */
	private static int screenWidth;
	private static int screenHeight;
	private int touchStartX;
	private int touchStartY;
	private int lastLeft;
	private int lastTop;
	/**
	 * The balloon's bottom-left corner is (hitLeft, hitBottom) and its bottom-right corner is
	 * (hitRight, hitBottomAlt); these are set on each move and read on release.
	 */
	private int hitLeft;
	private int hitRight;
	private int hitBottom;
	private int hitBottomAlt;
	private int balloonWidth;
	private int balloonHeight;
	private int personWidth;
	private int personHeight;
	String phoneNumber;
	String invitationCode;
	/**
	 * Current balloon bounds, shared by the drag handler and the flight animation;
	 * flyBalloonToPerson reuses top and right as left by the last move.
	 */
	int left;
	int top;
	int right;
	int bottom;

	@ViewInject(R.id.iv_balloons)
	ImageView balloonView;
	@ViewInject(R.id.iv_person)
	private ImageView personView;
	private boolean layoutPending = true;

	@Override
	public int setLayoutResId() {
		return R.layout.activity_figure_verification;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("操作验证");

		balloonView.setOnTouchListener(this);

	}

	@Override
	public void loadData() {
		// Needs the launching intent to carry extras; getExtras() returns null otherwise.
		phoneNumber = this.getIntent().getExtras()
				.getString("phone_number");
		invitationCode = this.getIntent().getExtras()
				.getString("invitation_code");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The flag makes the random placement run once, after layout has given both images their
		// real sizes, and not on later focus changes.
		if (layoutPending) {
			layoutPending = false;
			placeBalloonRandomly();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartX = (int) event.getRawX();
			touchStartY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			balloonWidth = balloonView.getWidth();
			balloonHeight = balloonView.getHeight();

			int x = (int) event.getRawX();
			int y = (int) event.getRawY();

			// The offset is measured from the previous event's raw position, which is stored again
			// after each move, so every move adds only the newest step.
			int dx = x - touchStartX;
			int dy = y - touchStartY;

			left = balloonView.getLeft() + dx;
			top = balloonView.getTop() + dy;
			right = balloonView.getRight() + dx;
			bottom = balloonView.getBottom() + dy;

			// Each edge is clamped and the opposite edge is rebuilt from the size, e.g. left -15
			// with width 80 becomes left 0, right 80, which keeps the balloon fully on screen.
			if (left < 0) {
				left = 0;
				right = left + balloonWidth;
			}
			if (right > screenWidth) {
				right = screenWidth;
				left = right - balloonWidth;
			}
			if (top < 0) {
				top = 0;
				bottom = top + balloonHeight;
			}
			if (bottom > screenHeight) {
				bottom = screenHeight;
				top = bottom - balloonHeight;
			}

			balloonView.layout(left, top, right, bottom);

			touchStartX = (int) event.getRawX();
			touchStartY = (int) event.getRawY();

			lastLeft = left;
			lastTop = top;
			hitLeft = lastLeft;
			hitBottom = lastTop + balloonHeight;
			hitRight = lastLeft + balloonWidth;
			hitBottomAlt = lastTop + balloonHeight;
			break;
		case MotionEvent.ACTION_UP:
			personWidth = personView.getWidth();
			personHeight = personView.getHeight();

			int personLeft = personView.getLeft();
			int personTop = personView.getTop();
			// Success needs a bottom corner strictly inside the person's rectangle, e.g. person at
			// left 200, width 100, top 500, height 150 accepts the corner (250, 520); the left
			// corner is tried first, then the right.
			if ((hitLeft > personLeft)
					&& (hitLeft < (personLeft + personWidth))
					&& (hitBottom > personTop)
					&& (hitBottom < (+personTop + personHeight))) {
				flyBalloonToPerson();

				break;
			}
			if ((hitRight > personLeft)
					&& (hitRight < (personLeft + personWidth))
					&& (hitBottomAlt > personTop)
					&& (hitBottomAlt < (+personTop + personHeight))) {
				flyBalloonToPerson();
				break;
			}
			// Neither corner is inside the person, so the balloon stays where it was dropped and
			// only a hint is shown.
			Toast.makeText(this, "请拖动气球放回我手里哦！", Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 进入该页面就随机将气球放置到屏幕上某个位置
	 */
	private void placeBalloonRandomly() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		// The usable height is the display height less a fixed 88 pixels, and it becomes the lower
		// limit of the drag clamp.
		screenHeight = metrics.heightPixels - 88;

		balloonWidth = balloonView.getWidth();
		balloonHeight = balloonView.getHeight();

		personWidth = personView.getWidth();
		personHeight = personView.getHeight();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) balloonView
				.getLayoutParams();

		Random qube = new Random();
		int ballonRange = screenWidth - balloonWidth;
		int yRandonRange = screenHeight - personHeight - balloonHeight - 100;
		// Random.nextInt throws unless its bound is positive, so the free width must be over 30
		// and the free height over 30; adding 30 keeps both margins at 30 or more.
		int x = qube.nextInt(ballonRange - 30) + 30; // 避免气球横坐标靠近屏幕两侧
		int y = qube.nextInt(yRandonRange - 30) + 30; // 避免气球纵坐标靠近屏幕两侧
		// The random values go into the top and right margins, so x is measured from the right
		// edge, not the left.
		params.setMargins(0, y, x, 0);
		AppLog.i("球的上右边距：x==" + x + "y==" + y);
		AppLog.i("屏幕：宽=" + screenWidth + "高=" + screenHeight);
	}

	/**
	 * 拖到小人手上后，模拟球移动过程，同时有翻转动画，动画结束后弹出验证成功的对话框
	 */
	private void flyBalloonToPerson() {

		left = balloonView.getLeft();
		bottom = balloonView.getBottom();

		int y = personView.getTop();
		int x = personView.getRight();
		int baloonOffsetFlyin = (int) getResources().getDimension(
				R.dimen.figure_verification);
		// The target x is the person's right-edge distance from the screen's right side plus a
		// dimension offset, and the target y is 130 below the person's top.
		x = (screenWidth - x) + baloonOffsetFlyin;
		y = y + 130;

		int dx = x - left;
		// dy is measured from the balloon's bottom as of the last drag, less 8 pixels.
		int dy = y - (top + balloonHeight - 8);
		AppLog.i("手 x=" + x + "  y=" + y);
		AppLog.i("位移距离 x=" + dx + "  y=" + dy);

		final TranslateAnimation flyin = new TranslateAnimation(0, dx, 0, dy);
		flyin.setInterpolator(new OvershootInterpolator());
		flyin.setDuration(600);

		// The pivot is the balloon's bottom centre; each 200 ms swing reverses and repeats 5
		// times, 6 runs in all.
		final RotateAnimation cw = new RotateAnimation(-10, 10,
				balloonView.getWidth() / 2, balloonView.getHeight());
		cw.setDuration(200);
		cw.setRepeatMode(Animation.REVERSE);
		cw.setRepeatCount(5);

		flyin.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The animation only moved the drawing, so the same offset is applied to the
				// stored bounds, clamped as in dragging, and the view is laid out there before the
				// swing starts.
				left = left + dx;
				right = right + dx;
				top = top + dy;
				bottom = bottom + dy;

				if (left < 0) {
					left = 0;
					right = left + balloonWidth;
				}
				if (right > screenWidth) {
					right = screenWidth;
					left = right - balloonWidth;
				}
				if (top < 0) {
					top = 0;
					bottom = top + balloonHeight;
				}
				if (bottom > screenHeight) {
					bottom = screenHeight;
					top = bottom - balloonHeight;
				}
				balloonView.layout(left, top, right, bottom);

				balloonView.startAnimation(cw);
			}
		});

		cw.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The swing ends, the animation is cleared, and the dialog's action starts the
				// next screen.
				balloonView.clearAnimation();
				DialogUtils.showHalfTransparentDialogAlt(
						FigureVerificationActivity.this, 123, R.drawable.certifi, "验证成功",
						() -> startRegistCodeActivity());
			}

			final void startRegistCodeActivity() {
				Intent intent = new Intent(
						FigureVerificationActivity.this,
						AppRegistCodeActivity.class);
				// The phone number is stored on the app object and also sent as an extra, together
				// with the invitation code; finish() then removes this screen from the back stack.
				app.setPhoneNumber(phoneNumber);
				intent.putExtra("phone_number",
						phoneNumber);
				intent.putExtra("invitation_code",
						invitationCode);
				startActivity(intent);
				finish();
			}
		});
		balloonView.startAnimation(flyin);
	}
}
