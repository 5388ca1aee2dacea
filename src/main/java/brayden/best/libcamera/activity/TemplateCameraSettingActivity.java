/*
 * Shows two checkboxes for the camera options and writes every change straight to SettingsStore in
 * the "camera_setting" group as the string "true" or "false". Readers treat anything but "false",
 * including an unset value, as on. The camera reads the shutter sound option when it opens the
 * camera and the front mirror option on resume, so changes apply when the user returns.
 */
package brayden.best.libcamera.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.miribex.PhotoFeeling.R;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.util.SettingsStore;

/**
 * Camera options, kept in SettingsStore "camera_setting" as "true"/"false"; both are on until
 * turned off.
 */
public class TemplateCameraSettingActivity extends FragmentActivityTemplate {

    public static final String SHUTTER_SOUND = "shutter_sound";
    public static final String FRONT_MIRROR = "front_mirror";

    /**
     * Returns the stored string for key, which is unset until the box has been changed once.
     */
    public static String getSetting(Context context, String key) {
        return SettingsStore.getString(context, "camera_setting", key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_camera_setting);
        bind(R.id.setting_shutter_sound, SHUTTER_SOUND);
        bind(R.id.setting_front_mirror, FRONT_MIRROR);
        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bind(int id, final String key) {
        CheckBox box = (CheckBox) findViewById(id);
        // The box starts checked unless the stored value is exactly "false".
        box.setChecked(!"false".equals(getSetting(this, key)));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsStore.putString(TemplateCameraSettingActivity.this, "camera_setting", key, String.valueOf(isChecked));
            }
        });
    }
}
