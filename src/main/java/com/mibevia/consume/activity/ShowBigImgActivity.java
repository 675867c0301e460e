/*
 * Shows one image file, named by the "path" intent extra, in a PhotoView under a black top bar,
 * and optionally lets the user ask for it to be deleted. initView sets up the bar and adds the
 * delete action unless "isedited" is false. It then starts ImageLoadTask, which decodes the file
 * off the main thread and hands the bitmap to the view in onPostExecute. Deletion is only reported
 * back through the result code; the activity itself removes nothing.
 */
package com.mibevia.consume.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.consume.view.photoview.PhotoView;

public class ShowBigImgActivity extends BaseMXActivity {

    @ViewInject(R.id.photoview)
    private PhotoView photoView;
    /**
     * Result code set when the user confirms deletion; setResult sends no data Intent with it, so
     * this value alone tells the caller what happened.
     */
    public static int deleteResultCode = 11111;


    @Override
    public int setLayoutResId() {
        return R.layout.activity_showbig_img;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initView() {
        setTitleLeftDrawable(R.drawable.nav_back_white).setTopbarBackgroundColor(Color.BLACK).setTitleBackEnable();

        // The extra defaults to true, so the delete action appears unless the caller explicitly
        // passes false.
        if (getIntent().getBooleanExtra("isedited", true)) {
            setTitleRightDrawable(R.drawable.nav_jiekuan_delete, new RightClickListener() {
                @Override
                public void onRightClick() {
                    DialogUtils.showConfirmDialog(ShowBigImgActivity.this, "是否确认删除？", true, new DialogUtils.DialogClickListener() {
                        @Override
                        public void onPrimaryClick(Dialog dialog, View view) {
                            setResult(deleteResultCode);
                            finish();
                        }

                        @Override
                        public void onSecondaryClick(Dialog dialog, View view) {
                            // Cancel only closes the dialog; the activity stays open and no result
                            // is set.
                            super.onSecondaryClick(dialog, view);
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
        String path = getIntent().getStringExtra("path");
        ImageLoadTask imageLoadTask = new ImageLoadTask(path, photoView);

        // From API 11 on, execute() runs tasks one at a time on a shared serial executor, so the
        // thread pool lets this decode run alongside other tasks; executeOnExecutor only exists
        // from API 11.
        if (Build.VERSION.SDK_INT > 10) {
            imageLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            imageLoadTask.execute();
        }
    }

    /**
     * 加载图片
     */

    public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
        // 加载图片的路径
        private String path;
        private PhotoView photoView;

        public ImageLoadTask(String path, PhotoView photoView) {
            this.path = path;
            this.photoView = photoView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            return decodeBitmap(params);
        }

        protected Bitmap decodeBitmap(Void... params) {
            // 加载图片
            if (path == null || StringUtils.isEmpty(path)) {
                return null;
            }
            return BitmapFactory.decodeFile(path);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showBitmap(result);
        }

        protected void showBitmap(Bitmap result) {
            super.onPostExecute(result);
            // 处理返回图片的显示
            photoView.setImageBitmap(result);
        }
    }
}
