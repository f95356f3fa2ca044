package com.nornenix.calendar.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picking a picture: openAlbum starts the gallery for request 1, takePhoto the camera for request
 * 2, writing to the temp path (cameraImagePath = TEMP_IMAGE_PATH = tempPath). A screen that wants
 * the picture cropped hands results 1 and 2 to handleImageResult, which starts the crop; its
 * result comes back as request 3 with the cropped Bitmap in the extra "data".
 */
public final class ImagePicker {

	private static final int REQUEST_ALBUM = 1;
	private static final int REQUEST_CAMERA = 2;
	private static final int REQUEST_CROP = 3;
	/** Crop type of the ShiGuang cover (twice as wide as high). */
	private static final int CROP_COVER = 7;

	/**
	 * Where the camera writes the photo: <external storage>/flash_calendar/pic/cache/camera_temp.jpg.
	 * The three names hold the same path; takePhoto sets them again in case the storage root
	 * changed.
	 */
	public static String cameraImagePath = tempImagePath();
	public static String TEMP_IMAGE_PATH = cameraImagePath;
	public static String tempPath = cameraImagePath;

	private ImagePicker() {
	}

	private static String tempImagePath() {
		return FileUtils.getRootDir() + "/pic/cache/camera_temp.jpg";
	}

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	public static void showMessage(Context context, String msg, int duration) {
		showToast(context, msg, duration);
	}

	/**
	 * A dialog titled title offering the camera (takePhoto) and the gallery (openAlbum); type is
	 * passed on to them.
	 */
	public static void openPicker(final Activity activity, String title, final int type) {
		new AlertDialog.Builder(activity).setTitle(title)
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (which == 0) {
							takePhoto(activity, type);
						} else {
							openAlbum(activity, type);
						}
					}
				}).show();
	}

	public static void showPhotoPicker(Activity activity, String title, int type) {
		openPicker(activity, title, type);
	}

	/**
	 * Starts the gallery; the picked image's URI comes back as request 1. type does not change
	 * the request.
	 */
	public static void openAlbum(Activity activity, int type) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		start(activity, intent, REQUEST_ALBUM);
	}

	/**
	 * Starts the camera writing to the temp path; the result comes back as request 2. type does
	 * not change the request.
	 */
	public static void takePhoto(Activity activity, int type) {
		cameraImagePath = tempImagePath();
		TEMP_IMAGE_PATH = cameraImagePath;
		tempPath = cameraImagePath;
		File file = new File(cameraImagePath);
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		start(activity, intent, REQUEST_CAMERA);
	}

	/**
	 * For an OK result of request 1 (gallery URI in data) or 2 (photo at the temp path), starts
	 * the crop, whose Bitmap comes back as request 3 in the extra "data". type 6 crops a square
	 * avatar, 7 a cover twice as wide as high. Anything else is ignored.
	 */
	public static void handleImageResult(Activity activity, int requestCode, int resultCode,
			Intent data, int type) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Uri source = null;
		if (requestCode == REQUEST_ALBUM) {
			source = (data == null) ? null : data.getData();
		} else if (requestCode == REQUEST_CAMERA) {
			File file = new File(cameraImagePath);
			source = file.exists() ? Uri.fromFile(file) : null;
		}
		if (source == null) {
			return;
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		if (type == CROP_COVER) {
			intent.putExtra("aspectX", 2);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 480);
			intent.putExtra("outputY", 240);
		} else {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
		}
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		start(activity, intent, REQUEST_CROP);
	}

	public static void handleCropResult(Activity activity, int requestCode, int resultCode,
			Intent data, int type) {
		handleImageResult(activity, requestCode, resultCode, data, type);
	}

	private static void start(Activity activity, Intent intent, int requestCode) {
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			LogUtil.log("ImagePicker", "no activity for " + intent.getAction());
		}
	}

	/**
	 * The file behind a picked image: the path of a file: URI, else the file the media store
	 * names for it, else a copy of its content in the app's cache folder.
	 */
	public static File getFileFromUri(Uri uri, Context context) {
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return new File(uri.getPath());
		}
		ContentResolver resolver = context.getContentResolver();
		String path = null;
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (column >= 0) {
					path = cursor.getString(column);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (path != null && new File(path).exists()) {
			return new File(path);
		}
		File copy = new File(context.getCacheDir(), "picked_image");
		copy.delete();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = resolver.openInputStream(uri);
			if (in != null) {
				out = new FileOutputStream(copy);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return copy;
	}
}
