/*
 * Encodes a bitmap as PNG on a background thread and uploads it under the saved user's id, or asks
 * the user to log in first. Login info is read through the owning fragment's context; with no info
 * or a getCount of 0, nothing is uploaded and a toast is posted to the main thread instead.
 */
package com.nornenix.calendar.ui.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.nornenix.calendar.server.ImageUploader;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.PrefsUtil;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

final class ShiGuangUploadThread extends Thread {
    private final Bitmap bitmap;
    final ShiGuangFragment fragment;
    
    ShiGuangUploadThread(ShiGuangFragment fragment, Bitmap bitmap) {
        super();
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the 95 quality value does not change the bytes; size is just
                // the encoded length.
                bitmap.compress(Bitmap.CompressFormat.PNG, 95, baos);
                byte[] bytes = baos.toByteArray();
                int size = bytes.length;

                Descriptor mUserInfo = (Descriptor) PrefsUtil.getObject(fragment.context, "login_user_info_obj");
                if (mUserInfo == null||mUserInfo.getCount() == 0) {
                    // Toasts need a looper, so show it on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(fragment.context, "您还没有登陆，请先登录", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    LogUtil.d("ShiGuangFragment","<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<上传图片到服务器>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+mUserInfo.getCount());
                    // The upload name is a random UUID with its four hyphens removed, leaving 32
                    // hex characters, sent with the type png, byte count, bytes and user id.
                    ImageUploader.uploadImage(UUID.randomUUID().toString().trim().replaceAll("-", ""), "png", size,
                            bytes, mUserInfo.getCount());
                }
        } catch (Exception e) {
            // Any failure in encoding or upload is only printed; the user is not told.
            e.printStackTrace();
        }
    }
}
