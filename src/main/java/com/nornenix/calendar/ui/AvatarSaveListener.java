/*
 * Handles the result of loading a logged-in user's avatar. When the bitmap arrives, it is written
 * as a PNG whose name carries the user's count, and the descriptor's category is pointed at the
 * saved path. Started, failed and cancelled loads do nothing, so in those cases the descriptor
 * keeps its old category.
 */
package com.nornenix.calendar.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.FileUtils;
import com.nornenix.calendar.common.LogUtil;

final class AvatarSaveListener implements ImageLoadingListener {
    final LoginSuccessReceiver receiver;
    private final Descriptor userInfo;

    AvatarSaveListener(LoginSuccessReceiver loginSuccessReceiver, Descriptor descriptor) {
        this.receiver = loginSuccessReceiver;
        this.userInfo = descriptor;
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // For a count of 42 the name ends in avatar_flash_calendar_42.png. That is the same name
        // LoginSuccessReceiver checks under the SD card path before loading the avatar from the
        // network.
        String savedPath = new FileUtils().saveBitmap("flash_calendar/" + "pic/cache/images" + "/avatar_flash_calendar_" + this.userInfo.getCount() + ".png", bitmap, null);
        this.userInfo.setCategory(savedPath);
        LogUtil.log("json", "保存用户头像到sp中。。。");
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }
}
