package belledex.photovideomaker.slideshowvideo.editor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The voice switch: prefs "BirthdayVideoMaker", key "voice_enable" (default true), which the age
 * calculator reads before speaking.
 */
public class Settings extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.lin_back).setOnClickListener(v -> finish());
        SharedPreferences preferences = getSharedPreferences("BirthdayVideoMaker", MODE_PRIVATE);
        Switch voice = findViewById(R.id.voice_switch);
        voice.setChecked(preferences.getBoolean("voice_enable", true));
        voice.setOnCheckedChangeListener((button, checked) -> preferences.edit().putBoolean("voice_enable", checked).apply());
    }
}
