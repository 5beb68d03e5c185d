/*
 * Inflates a styled dialog from a layout and fills its title and message. The confirm button runs
 * the caller's listener, while cancel only dismisses the dialog.
 */
package com.example.doctorappdemo.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norroro.mm.R;

/**
 * 提示对话框: 标题、内容, "确定"交给调用者处理, "取消"关闭对话框
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, String title, String message, View.OnClickListener onConfirm) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.my_dialog);
		((TextView) findViewById(R.id.textv_title)).setText(title);
		((TextView) findViewById(R.id.tvMessage)).setText(message);
		// Nothing here dismisses the dialog on confirm, so the caller's listener decides whether
		// it closes.
		findViewById(R.id.btnConfirm).setOnClickListener(onConfirm);
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
