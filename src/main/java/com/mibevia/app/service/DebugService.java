/*
 * Shows a draggable bug icon in a system overlay window for as long as the service runs, and
 * removes it again in onDestroy. The touch listener consumes every event, so clicks are raised by
 * hand when a finger lifts without dragging. A short press opens DebugViewActivity through
 * onClick, and a press held for 2 s or more stops the service through closeService. Drags move the
 * window, kept inside the display bounds.
 */
package com.mibevia.app.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.mobile.base.util.FormatUtils;
import com.mibevia.R;
import com.mibevia.app.debug.DebugViewActivity;

public class DebugService extends Service implements View.OnClickListener{

    private WindowManager windowManager;
    private ImageView floatingIcon;
    private WindowManager.LayoutParams layoutParams;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The window manager must be fetched before createFloatingView, which adds the icon
        // through it.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        createFloatingView();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Takes away the overlay added in createFloatingView; without this the icon would stay on
        // screen after the service stops.
        windowManager.removeView(floatingIcon);
    }

    /**
     * 初始化系统悬浮窗口
     *
     */
    public void createFloatingView() {
        // Built on the application context, so the view is not tied to any activity.
        floatingIcon=new ImageView(getApplicationContext());
        floatingIcon.setImageResource(R.drawable.bug);
        layoutParams=new WindowManager.LayoutParams();
        layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width=WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity= Gravity.LEFT|Gravity.TOP;// 默认位置：左上角

        layoutParams.x = FormatUtils.getScreenWidth(this) - floatingIcon.getMeasuredWidth();
        // Vertically centred in the area below the status bar; for example, a 1920 px screen with
        // a 60 px status bar gives y = (1920 - 60) / 2 = 930.
        layoutParams.y = (FormatUtils.getScreenHeight(this) - FormatUtils.getStatusBarHeight(this)) / 2;

        /**
         * FLAG_NOT_FOCUSABLE      不能获得按键输入焦点
         * FLAG_KEEP_SCREEN_ON     保持屏幕常亮
         */
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        //设置图片格式，可以支持透明度
        layoutParams.format= PixelFormat.TRANSLUCENT;
        // A system window type, so the icon floats above other apps rather than inside an
        // activity.
        layoutParams.type=WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;

        //添加floatingIcon到窗口中
        windowManager.addView(floatingIcon,layoutParams);
        // Taps go to this service's onClick, which opens the debug screen.
        floatingIcon.setOnClickListener(this);
        //设置长按之后进行关闭服务
        floatingIcon.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // stopSelf leads to onDestroy, which removes the icon.
                closeService();
                return true;
            }
        });
        //设置图片悬浮窗的触摸事件
        floatingIcon.setOnTouchListener(new View.OnTouchListener() {
            //定义需要用到的变量
            int startX;
            // startX/startY hold the last raw position seen and are moved forward on every move
            // event; prevX/prevY keep the position where the finger went down.
            int startY;
            int prevX;
            int prevY;
            // Press start time, used on lift to tell a short press from a long one.
            long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("ShowLocationService","手指按到了控件上");
                        //获取按下时的坐标值
                        startX = (int) event.getRawX();
                        startY = (int) event.getRawY();
                        //记录按下时的位置，用来判断是否滑动了控件
                        prevX =  (int) event.getRawX();
                        prevY = (int) event.getRawY();
                        downTime = System.currentTimeMillis();
                        Log.i("ShowLocationService","开始位置："+startX+","+startY);
                        break;

                    //判断是否按下图标并松手，此时如果没有拖动则响应点击事件
                    case MotionEvent.ACTION_UP:
                        Log.i("ShowLocationService","手指离开屏幕");
                        long totalTime = System.currentTimeMillis() - downTime;
                        // Compares the down point with the last move position, not the lift point.
                        // Down at (100,100) and a last move at (106,108) give sqrt(36 + 64) = 10,
                        // which is not below 10, so no click fires.
                        double distanceSquare = Math.pow(prevX - startX, 2) + Math.pow(prevY - startY, 2);
                        double distance = Math.sqrt(distanceSquare);
                        // 移动距离小于10个像素视为没有拖动
                        if (distance < 10) {
                            //判断此次动作的时间间隔，如果是短按则响应点击事件，否则响应长按事件
                            if (totalTime < 2000) {
                                // Under 2000 ms counts as a tap; 2000 ms or more goes to the
                                // long-click listener, which stops the service.
                                floatingIcon.performClick();
                            } else {
                                floatingIcon.performLongClick();
                            }
                        }
                        break;

                    //判断是否拖动控件，如果是则更新控件位置，并把控件绘制到屏幕上
                    case MotionEvent.ACTION_MOVE:
                        Log.i("ShowLocationService","手指在控件上移动");
                        //获取移动时的坐标值
                        int newX = (int) event.getRawX();
                        int newY = (int) event.getRawY();
                        Log.i("ShowLocationService","新的位置："+newX+","+newY);
                        //创建一个相对位移量
                        int offsetX = newX - startX;
                        int offsetY = newY - startY;
                        Log.i("ShowLocationService","偏移量："+offsetX+","+offsetY);

                        Log.i("ShowLocationService","更新控件在屏幕上的位置");
                        layoutParams.x += offsetX;
                        layoutParams.y += offsetY;
                        //修正控件位置，避免跑出屏幕外
                        if (layoutParams.x < 0)
                            layoutParams.x = 0;
                        if (layoutParams.y < 0)
                            layoutParams.y = 0;
                        // Keeps the icon fully on screen; on a 1080 px wide display with a 96 px
                        // icon, x is capped at 984.
                        if (layoutParams.x > windowManager.getDefaultDisplay().getWidth() - floatingIcon.getWidth())
                            layoutParams.x = windowManager.getDefaultDisplay().getWidth() - floatingIcon.getWidth();
                        if (layoutParams.y > windowManager.getDefaultDisplay().getHeight() - floatingIcon.getHeight())
                            layoutParams.y = windowManager.getDefaultDisplay().getHeight() - floatingIcon.getHeight();

                        //调用LayoutParams的x,y坐标属性，实时变更位置
                        windowManager.updateViewLayout(floatingIcon, layoutParams);

                        //根据当前位置更新起始位置坐标
                        startX = (int) event.getRawX();
                        // Resets the baseline so the next move event adds only its own movement.
                        startY = (int) event.getRawY();
                        break;
                }
                // Returning true consumes every event, so the view's built-in click and long-click
                // detection never runs; the ACTION_UP branch raises them instead.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, DebugViewActivity.class);
        // Needed because the activity is started from a service context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 关闭当前自己
     *
     */
    public void closeService() {
        stopSelf();
    }
}
