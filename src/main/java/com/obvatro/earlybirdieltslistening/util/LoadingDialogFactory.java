/*
 * Builds a loading dialog: it inflates a layout, starts an animation on its image, shows the
 * message in white text and wraps the layout in a Dialog with a custom style. The dialog is
 * returned unshown, so the caller must call show() and later dismiss it.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.R;

public class LoadingDialogFactory {
	public static Dialog createLoadingDialog(Context context, String msg, AssetManager mg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.lrm_main_loadingdialog2, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView imgLoading = (ImageView) v.findViewById(R.id.img);// 加载图片
		TextView tvText = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.loading_animation);
		// 使用ImageView显示动画
		imgLoading.startAnimation(animation);
		tvText.setTextColor(Color.WHITE);
		tvText.setText(msg);// 设置加载信息
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		// The dialog can be dismissed with the back key but not by touching outside it, so the
		// back key is the only way for the user to cancel it.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(true);// 可以用“返回键”取消
		// The content view is the dialog_view layout looked up in the inflated view, sized to fill
		// the dialog window.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}
}
