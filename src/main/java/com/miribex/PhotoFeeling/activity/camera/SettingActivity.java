package com.miribex.PhotoFeeling.activity.camera;

import brayden.best.libcamera.activity.TemplateCameraSettingActivity;

/**
 * 调整照相的设置界面
 * 
 */
public class SettingActivity extends TemplateCameraSettingActivity {
	
	
}
