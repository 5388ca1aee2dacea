/*
 * Photo-album picker for the camera flow; its only override hands CameraPreviewActivity to the
 * inherited template as the editor class.
 */
package com.miribex.PhotoFeeling.activity.camera;

import brayden.best.libcamera.activity.TemplateCameraPhotoSelectorActivity;

/**
 * 自拍的相册选择界面
 *
 */
public class CameraPhotoSelectorActivity extends
        TemplateCameraPhotoSelectorActivity {
	@Override
	public Class getEditorClass() {
		return CameraPreviewActivity.class;
	}
}
