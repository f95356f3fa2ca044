/*
 * Static helpers for short toasts and for one shared loading dialog held in a static field; the
 * argument-order overloads and the hide and progress names all forward to the same two operations.
 */
package com.nornenix.calendar.common;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.nornenix.calendar.dialog.LoadingDialog;

/**
 * Short toasts, and one loading dialog (LoadingDialog) shared by the loading and progress calls:
 * showing a new one replaces the old, and any of the dismiss calls closes it.
 */
public final class ToastUtils {

	private static LoadingDialog loadingDialog;

	private ToastUtils() {
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String msg, Context context) {
		showToast(context, msg);
	}

	public static void show(String msg, Context context) {
		showToast(context, msg);
	}

	public static void show(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showLoading(Activity activity, String msg) {
		// Closing the old dialog first keeps at most one open; otherwise the old one would stay on
		// screen with no reference left to dismiss it.
		dismissLoading();
		loadingDialog = LoadingDialog.create(activity);
		LoadingDialog.setMessage(msg);
		loadingDialog.show();
	}

	public static void showProgress(Activity activity, String msg) {
		showLoading(activity, msg);
	}

	public static void dismissLoading() {
		LoadingDialog dialog = loadingDialog;
		// The field is cleared before dismissing, so a second call finds null and does nothing.
		loadingDialog = null;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void hideLoading() {
		dismissLoading();
	}

	public static void dismissProgress() {
		dismissLoading();
	}
}
