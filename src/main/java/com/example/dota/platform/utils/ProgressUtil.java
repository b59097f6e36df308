/*
 * Thin wrappers over ProgressDialog. show makes an indeterminate dialog that the back key can
 * cancel, which calls the listener. dismiss accepts null or dialogs that are already hidden.
 */
package com.example.dota.platform.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 可取消的进度框
 */
public class ProgressUtil {

	/**
	 * 显示进度框，取消时回调listener
	 */
	public static ProgressDialog show(Context context, int titleId, int messageId,
			DialogInterface.OnCancelListener listener) {
		return ProgressDialog.show(context, context.getString(titleId), context.getString(messageId), true,
				true, listener);
	}

	/**
	 * 关闭进度框，可以传null或已关闭的
	 */
	public static void dismiss(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
