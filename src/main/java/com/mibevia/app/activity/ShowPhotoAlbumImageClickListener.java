/*
 * Click listener that forwards each clicked view to onPhotoClick on the activity's
 * PhotoPagerAdapter rather than on the activity itself.
 */
package com.mibevia.app.activity;

import android.view.View;

final class ShowPhotoAlbumImageClickListener implements View.OnClickListener {
    /**
     * The adapter instance given to create; every click goes to it.
     */
    private final ShowPhotoAlbumImageActivity.PhotoPagerAdapter handler;

    private ShowPhotoAlbumImageClickListener(ShowPhotoAlbumImageActivity.PhotoPagerAdapter handler) {
        this.handler = handler;
    }

    public static View.OnClickListener create(ShowPhotoAlbumImageActivity.PhotoPagerAdapter handler) {
        return new ShowPhotoAlbumImageClickListener(handler);
    }

    @Override public void onClick(View view) {
        handler.onPhotoClick(view);
    }
}
