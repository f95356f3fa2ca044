/*
 * Shows one saved entry passed in the intent under shiGuangContentEntity: its dates, title, text
 * and image, plus the remind window when reminding is on. Setup runs views, then data, then
 * listeners, because the data step fills the views and the listeners attach to them. Edit opens
 * the editor for request 100, and the intent it returns, or the original one, reloads the screen.
 * Tapping the image opens a popup placed at the last tap position. A picked or captured picture is
 * saved to a per-user file and stored on the entry in the database.
 */
package com.nornenix.calendar.ui.shiguang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.BitmapUtil;
import com.nornenix.calendar.common.DateUtils;
import com.nornenix.calendar.common.FileUtil;
import com.nornenix.calendar.common.ImagePicker;
import com.nornenix.calendar.common.FileUtils;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.lib.exception.DbException;
import com.nornenix.calendar.db.lib.utils.DbUtils;
import com.nornenix.calendar.ui.base.BaseActivity;

import java.io.File;

/**
 * 浏览时光集内容信息界面方法类 提供浏览、修改功能
 */
public class ShiGuangInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView createTimeText;
    private TextView titleText;
    private TextView contentText;
    private TextView remindStartText;
    private TextView remindEndText;
    private TextView updateTimeText;
    ImageView contentImage;
    private LinearLayout backLayout;

    private RelativeLayout titleLayout;
    private TextView leftTitleText;
    private TextView rightTitleText;
    private TextView editButton;

    /**
     * The entry on screen. It is replaced on each loadIntentData call and changed in place when a
     * new image is saved.
     */
    ShiGuangContentEntity contentEntity;

    /**
     * The last picked or captured image, decoded in onActivityResult. It is recycled and nulled on
     * back.
     */
    private Bitmap bitmap;
    /**
     * The number from the stored login object, or 0 when none is stored. It is used in image file
     * names.
     */
    private int userId;
    DbUtils dbUtils;

    PopupWindow popupWindow;
    /**
     * touchX and touchY hold the raw screen position of the last single tap, written by
     * InfoTapListener and used to place the image popup.
     */
    int touchX;
    int touchY;
    GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.shiguang_info);
        // The database helper is fetched before setup, since saves in this screen go through it.
        dbUtils = AppContext.getDbUtils();
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected final void initViews() {
        editButton = (TextView) findViewById(R.id.initEditBtn);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        createTimeText = (TextView) findViewById(R.id.createTimeText);
        titleText = (TextView) findViewById(R.id.titleText);
        contentText = (TextView) findViewById(R.id.contentText);
        remindStartText = (TextView) findViewById(R.id.remindStartText);
        remindEndText = (TextView) findViewById(R.id.remindEndText);
        updateTimeText = (TextView) findViewById(R.id.updateTimeText);
        contentImage = (ImageView) findViewById(R.id.contentImage);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);

        leftTitleText = (TextView) findViewById(R.id.actionTitle);
        rightTitleText = (TextView) findViewById(R.id.titleRightButton);
    }

    @Override
    protected final void initData() {
        // The launching intent must carry extras, because getExtras returning null would throw
        // here. loadIntentData reads the same entity again.
        contentEntity = (ShiGuangContentEntity) getIntent().getExtras().getSerializable("shiGuangContentEntity");

        // editButton is labelled save and the right title text Edit, but onClick opens the editor
        // for both.
        editButton.setText(resHelper.getString(R.string.save));
        leftTitleText.setText(resHelper.getString(R.string.shiguang_content_info));
        titleLayout.setVisibility(View.VISIBLE);
        rightTitleText.setText(resHelper.getString(R.string.Edit));

        Intent intent = getIntent();
        if (intent != null) {
            loadIntentData(intent);
        }
        Descriptor descriptor = (Descriptor) PrefsUtil.getObject(this, "login_user_info_obj");
        userId = 0;
        if (descriptor != null) {
            userId = descriptor.getCount();
        }
    }

    private void loadIntentData(Intent intent) {
        contentEntity = (ShiGuangContentEntity) intent.getExtras().getSerializable("shiGuangContentEntity");
        createTimeText.setText(resHelper.getString(R.string.create_date) + DateUtils.format(contentEntity.getClientCreateTime(), DateUtils.DATE_FORMAT));
        titleText.setText(contentEntity.getTitle());
        contentText.setText(contentEntity.getContent());
        String clientImageUrl = contentEntity.getClientImageUrl();
        // A null or empty path, or a path with no file on disk, leaves contentImage as the layout
        // set it.
        if ((clientImageUrl != null) && !"".equals(clientImageUrl)) {
            File file = new File(clientImageUrl);
            if (file.exists()) {
                // The image's own width and height are passed as the requested decode size. A
                // failed decode hides the view.
                int[] size = BitmapUtil.getImageSize(clientImageUrl);
                Bitmap b = BitmapUtil.decodeSampledBitmap(clientImageUrl, size[0], size[1]);
                if (b != null) {
                    contentImage.setImageBitmap(b);
                    contentImage.setVisibility(View.VISIBLE);
                } else {
                    contentImage.setVisibility(View.GONE);
                }
            }
        }
        // Any non-zero isRemind counts as reminding on; otherwise both remind lines are hidden.
        if (contentEntity.getIsRemind() != 0) {
            remindStartText.setText(resHelper.getString(R.string.remind_start) + DateUtils.format(contentEntity.getRemindStartTime(), DateUtils.DATE_FORMAT));
            remindEndText.setText(resHelper.getString(R.string.remind_end) + DateUtils.format(contentEntity.getRemindEndTime(), DateUtils.DATE_FORMAT));
            remindStartText.setVisibility(View.VISIBLE);
            remindEndText.setVisibility(View.VISIBLE);
        } else {
            remindStartText.setVisibility(View.GONE);
            remindEndText.setVisibility(View.GONE);
        }
        updateTimeText.setText(resHelper.getString(R.string.update_date) + DateUtils.format(contentEntity.getClientUpdateTime(), DateUtils.DATE_FORMAT));
    }

    @Override
    protected final void initListeners() {
        editButton.setOnClickListener(this);
        rightTitleText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        contentImage.setOnClickListener(this);
        contentImage.setOnTouchListener(new ShiGuangTouchListener(this));
        // The detector passes single taps to InfoTapListener, which writes touchX and touchY for
        // the popup position.
        gestureDetector = new GestureDetector(new InfoTapListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branching uses requestCode only; resultCode plays no part.
        super.onActivityResult(requestCode, resultCode, data);
        // 1: 相册选图, 2: 拍照, 100: 编辑界面返回
        if ((requestCode == 1)) {
            LogUtil.log("jdoe", "requestCode" + requestCode);
            Uri uri = data != null ? data.getData() : null;
            if (uri != null) {
                try {
                    File file = ImagePicker.getFileFromUri(uri, this);
                    int[] size = BitmapUtil.getImageSize(file.getPath());
                    // Landscape images pass 1536 as the requested width with their own height, and
                    // others their own width with 1536 as height. For example, 4000x3000 requests
                    // 1536x3000, while 3000x4000 requests 3000x1536.
                    if (size[0] > size[1]) {
                        bitmap = BitmapUtil.decodeSampledBitmap(file.getPath(), 1536, size[1]);
                    } else {
                        bitmap = BitmapUtil.decodeSampledBitmap(file.getPath(), size[0], 1536);
                    }
                    // The picked image is stored whether or not the entry had an image before.
                    if (bitmap != null) {
                        saveContentImage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2) {
            int[] size = BitmapUtil.getImageSize(ImagePicker.tempPath);
            if (size[0] > size[1]) {
                bitmap = BitmapUtil.decodeSampledBitmap(ImagePicker.tempPath, 1536, size[1]);
            } else {
                bitmap = BitmapUtil.decodeSampledBitmap(ImagePicker.tempPath, size[0], 1536);
            }
            // The camera path also requires the temporary file to still exist before saving.
            if ((bitmap != null) && FileUtil.fileExists(ImagePicker.tempPath)) {
                saveContentImage();
            }
        } else if (requestCode == 100) {
            if (data != null) {
                loadIntentData(data);
            } else {
                loadIntentData(getIntent());
            }
        } else {
            // Any other request code closes the screen.
            finish();
        }
    }

    /**
     * Writes bitmap as a JPEG named from userId and the current milliseconds, so user 7 gets a
     * name starting with 7_. The returned path becomes clientImageUrl and the entity is saved. The
     * directory under FileUtils.getBaseDir() is created first if it is absent.
     */
    private void saveContentImage() {
        FileUtils fileUtils = new FileUtils();
        String filePath = "flash_calendar/shiguang_content_image/" + userId + "_" + System.currentTimeMillis() + ".jpg";
        String dirPath = FileUtils.getBaseDir() + "/shiguang_content_image";
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String url = fileUtils.saveBitmap(filePath, bitmap, "jpg");
        contentEntity.setClientImageUrl(url);
        try {
            dbUtils.saveOrUpdate(contentEntity);
            // The image is shown only after the database save succeeds. If the save fails, the
            // entity still holds the new path in memory.
            contentImage.setImageBitmap(bitmap);
            contentImage.setVisibility(View.VISIBLE);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 返回
        case R.id.backLayout:
            // The view lets go of the bitmap, which is then recycled before finishing; the field is
            // nulled, so later checks see no bitmap.
            if (bitmap != null) {
                contentImage.setImageDrawable(null);
                bitmap.recycle();
                bitmap = null;
                System.gc();
            }
            finish();
            break;
        // 编辑 (the title bar's Edit; initEditBtn is hidden in the layout)
        case R.id.titleRightButton:
        case R.id.initEditBtn:
            // The current entity goes to the editor, and its result returns through
            // onActivityResult as request 100.
            Intent editorIntent = new Intent(ShiGuangInfoActivity.this, ShiGuangEditorActivity.class);
            editorIntent.putExtra("shiGuangContentEntity", contentEntity);
            startActivityForResult(editorIntent, 100);
            break;
        // 添加图片删除更新图片的弹出框
        case R.id.contentImage:
            // A fresh popup layout is inflated on every tap of the image.
            View layout = View.inflate(getApplicationContext(), R.layout.shiguang_update_pop, null);

            LinearLayout updateLayout = (LinearLayout) layout.findViewById(R.id.update_layout);
            // The popup scales from nothing to full size around its left edge and vertical middle,
            // over 200 ms.
            ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(200);
            updateLayout.startAnimation(animation);

            ImageView imageDelete = (ImageView) layout.findViewById(R.id.img_delete);
            ImageView imageUpdate = (ImageView) layout.findViewById(R.id.img_update);
            // The same listener instance is set on both popup buttons.
            ShiGuangDialogClickListener shiGuangDialogClickListener = new ShiGuangDialogClickListener(this);
            imageDelete.setOnClickListener(shiGuangDialogClickListener);
            imageUpdate.setOnClickListener(shiGuangDialogClickListener);

            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // An empty BitmapDrawable background lets the focusable popup close on an outside
            // touch.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            // The popup is placed at the last tap, shifted 90 pixels left. For example, a tap at
            // (400, 600) places it at (310, 600).
            popupWindow.showAtLocation(contentImage, Gravity.NO_GRAVITY, touchX - 90, touchY);
            break;
        default:
            break;
        }
    }

}
