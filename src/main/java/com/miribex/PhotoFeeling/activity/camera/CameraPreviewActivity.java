/*
 * Preview screen built on TemplatePreviewActivity that fills in the template's hooks for saving
 * and for its three confirmation dialogs. Saving puts the bitmap in a static holder and starts
 * ShareActivity tagged as coming from the camera. The back, delete and save dialogs each build a
 * fresh BackDialog whose listener dismisses it on either button. Back and delete also act on OK:
 * back clears the preview and closes the screen without an animation, and delete calls the
 * template's dialogDeleteAction.
 */
package com.miribex.PhotoFeeling.activity.camera;

import android.content.Intent;
import android.graphics.Bitmap;

import brayden.best.libcamera.activity.TemplatePreviewActivity;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.ShareActivity;
import com.miribex.PhotoFeeling.activity.main.MainActivity;
import com.miribex.PhotoFeeling.widget.BackDialog;

import org.aurona.lib.holder.BitmapHolder;

/***************************** 显示预览界面Activity **************************/
public class CameraPreviewActivity extends TemplatePreviewActivity {

	@Override
	protected void onSaveClicked(Bitmap bitmap) {
		// The bitmap travels through the static BitmapHolder.result, not as an Intent extra.
		BitmapHolder.result = bitmap;
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("come_type", "camera");
		startActivity(intent);

	}
	@Override
	protected void dialogCancel(){
		final BackDialog backDialog = new BackDialog(this,R.style.dialog);
		backDialog.setListener(new BackDialog.BackDialogListener() {
			
			@Override
			public void onBtnOk() {
				// The preview image is cleared before finish(), and overridePendingTransition(0,
				// 0) right after finish() turns off the exit animation.
				getPreview().setImageBitmap(null);
				finish();
				overridePendingTransition(0, 0);
				backDialog.dismiss();
				
			}
			
			@Override
			public void onBtnCancel() {
				backDialog.dismiss();
			}
		});
		backDialog.show();
	}
	@Override
	protected void dialogDelete(){
		final BackDialog backDialog = new BackDialog(this,R.style.dialog);
		// The delete dialog differs from the back dialog only by its message text and its OK
		// action.
		backDialog.setDeleteTextRes(R.string.dialog_delete_message);
		backDialog.setListener(new BackDialog.BackDialogListener() {
			
			@Override
			public void onBtnOk() {
				dialogDeleteAction();
				backDialog.dismiss();
				
			}
			
			@Override
			public void onBtnCancel() {
				backDialog.dismiss();
			}
		});
		backDialog.show();
	}
	@Override
	protected void dialogSave(){
		final BackDialog backDialog = new BackDialog(this,R.style.dialog);
		backDialog.setTitleRes(R.string.dialog_save_message);
		// In TipMode, OK and cancel both just dismiss the dialog, so it works as a notice and not
		// as a choice.
		backDialog.setType(BackDialog.BackDialogType.TipMode);
		backDialog.setListener(new BackDialog.BackDialogListener() {
			
			@Override
			public void onBtnOk() {
				backDialog.dismiss();
				
			}
			
			@Override
			public void onBtnCancel() {
				backDialog.dismiss();
			}
		});
		backDialog.show();
	}

	@Override
	public Class getEditorClass() {
		return MainActivity.class;
	}

}
