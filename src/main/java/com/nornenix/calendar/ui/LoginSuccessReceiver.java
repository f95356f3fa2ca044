/*
 * Reacts to the login-success broadcast by switching MainActivity into its logged-in state. The
 * descriptor from the intent extra becomes the activity's userInfo and triggers a location report.
 * It also drives the auto-sync switch from the stored UserConfigEntity, fills the nickname and
 * avatar, and is saved to preferences. Finally the last-sync text and the logout controls are
 * shown.
 */
package com.nornenix.calendar.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.birthday.location.GeoInfo;
import com.nornenix.calendar.common.DateUtils;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.common.StringUtils;
import com.nornenix.calendar.db.bean.UserConfigEntity;

import java.io.File;

final class LoginSuccessReceiver extends BroadcastReceiver {
    final MainActivity activity;

    LoginSuccessReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // Any other action leaves the activity untouched.
            if (!StringUtils.isEmpty(intent.getAction()) && "com.nornenix.calendar.longinok".equals(intent.getAction())) {
                this.activity.isLoggedIn = true;
                LogUtil.log("json", "=====接到成功登录广播 改变ui=======");
                LogUtil.log("json", "=====保存的user json=======" + PrefsUtil.getString(context, "login_user_info_json_string", ""));
                Descriptor descriptor = (Descriptor) intent.getSerializableExtra("userJsonBean_login");
                this.activity.userInfo = descriptor;
                // A location report is queued only for a descriptor with a non-zero count and a
                // saved GeoInfo. The network work runs on AppContext.executor, off the receiver's
                // thread.
                if (!(descriptor == null || descriptor.getCount() == 0)) {
                    GeoInfo geoInfo = (GeoInfo) PrefsUtil.readObject(context, "user_geographyInfo");
                    if (geoInfo != null) {
                        AppContext.executor.execute(new LocationReportTask(this.activity, descriptor.getCount(), geoInfo));
                    }
                }
                UserConfigEntity userConfigEntity = MainActivity.dbUtils.findById(UserConfigEntity.class, descriptor.getCount());
                this.activity.loginInfoLayout.setVisibility(View.VISIBLE);
                // With no stored config for this user, auto-sync shows as off.
                if (userConfigEntity == null) {
                    this.activity.updateAutoSyncView(false, this.activity.isLoggedIn);
                } else {
                    this.activity.updateAutoSyncView(userConfigEntity.getAutoSync().booleanValue(), this.activity.isLoggedIn);
                }
                String nickname;
                // The group is shown as the nickname when it is not empty; otherwise the display
                // value is used.
                if (StringUtils.isEmpty(descriptor.getGroup())) {
                    nickname = descriptor.getDisplay();
                } else {
                    nickname = descriptor.getGroup();
                }
                this.activity.nicknameView.setText(nickname);
                // A count of 0 gets the built-in avatar drawable. Any other count uses the cached
                // PNG if it exists, or else loads getCategory() and lets AvatarSaveListener cache
                // the result.
                if (descriptor == null || descriptor.getCount() == 0) {
                    ImageLoader.getInstance().displayImage("file://drawable://" + R.drawable.user_exit_avatar, this.activity.avatarView);
                } else {
                    String avatarPath = this.activity.fileUtils.getSdCardPath() + "/flash_calendar/" + "pic/cache/images" + "/avatar_flash_calendar_" + descriptor.getCount() + ".png";
                    if (new File(avatarPath).exists()) {
                        ImageLoader.getInstance().displayImage("file://" + avatarPath, this.activity.avatarView);
                    } else {
                        ImageLoader.getInstance().displayImage(descriptor.getCategory(), this.activity.avatarView, new AvatarSaveListener(this, descriptor));
                    }
                }
                PrefsUtil.saveObject(context, "login_user_info_obj", descriptor);
                LogUtil.log("json", "=====保存的user obj=======登录类型:" + descriptor.getMode());
                // With no stored config, the last-sync time shown is the current time, formatted
                // with the activity's timeFormat.
                String syncTime = DateUtils.format(userConfigEntity == null ? System.currentTimeMillis() : userConfigEntity.getStartSyncTime(), this.activity.timeFormat);
                this.activity.syncTimeView.setText(new StringBuilder(String.valueOf(this.activity.resources.getString(R.string.last_sync_time))).append(syncTime).toString());
                this.activity.syncInfoRow.setVisibility(View.VISIBLE);
                this.activity.logoutView.setVisibility(View.VISIBLE);
                this.activity.logoutRow.setVisibility(View.VISIBLE);
                // isLoggedIn is true at this point, so the nickname and avatar stop being
                // clickable once logged in.
                this.activity.nicknameView.setClickable(!this.activity.isLoggedIn);
                this.activity.avatarView.setClickable(!this.activity.isLoggedIn);
                this.activity.loginType = descriptor.getMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The flag set at the top is cleared again, but views already changed before the
            // exception keep their new state.
            this.activity.isLoggedIn = false;
        }
    }
}
