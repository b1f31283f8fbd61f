/*
 * Reads a track title, a raw resource id and a drawable id from the launching intent, shows the
 * title, and wires three buttons: one copies the raw track into the media store and makes it the
 * default ringtone, one installs the drawable as wallpaper, and one opens PrivacyPolicyActivity.
 * The ringtone path checks the write-settings right first and, if it is missing, only opens the
 * system grant screen, so the user must press the button again after granting. Each outcome is
 * reported by a short Toast.
 */
package com.velbezo.bhaktisongssaibaba;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sets the track that the player hands on as ringtone, its image as wallpaper, and opens the
 * privacy policy. Extras: "ringtone" (title), "filename" (raw id), "wallpaperId" (drawable id).
 */
public class SettingActivity extends Activity {

    /**
     * Filled once in onCreate from the intent extras and read later by the click handlers;
     * getIntExtra leaves an id at 0 when its extra is absent.
     */
    String title;
    int rawId, wallpaperId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        Intent intent = getIntent();
        title = intent.getStringExtra("ringtone");
        rawId = intent.getIntExtra("filename", 0);
        wallpaperId = intent.getIntExtra("wallpaperId", 0);

        TextView titleText = findViewById(R.id.textView_title);
        titleText.setText(title);

        Button ringtoneButton = findViewById(R.id.button_ringtone);
        ringtoneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setRingtone();
            }
        });

        Button wallpaperButton = findViewById(R.id.button_wallpaper);
        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // setResource decodes the drawable and installs it as the system wallpaper; an
                    // IOException from that call becomes the failure toast instead of crashing the
                    // click.
                    WallpaperManager.getInstance(SettingActivity.this).setResource(wallpaperId);
                    Toast.makeText(SettingActivity.this, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(SettingActivity.this, R.string.wallpaper_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button privacyButton = findViewById(R.id.button_privacy);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, PrivacyPolicyActivity.class));
            }
        });
    }

    /**
     * Copies the raw track into a new MediaStore ringtone row and makes it the default ringtone;
     * without the right to write settings, sends the user to the screen that grants it.
     */
    private void setRingtone() {
        // setActualDefaultRingtoneUri writes a system setting, so this check comes before any
        // media store row is made; without the right, nothing is inserted and the default ringtone
        // stays as it was.
        if (!Settings.System.canWrite(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + getPackageName())));
            return;
        }

        // The row is inserted before any audio is written because openOutputStream needs its URI;
        // IS_RINGTONE marks the new row as a ringtone.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

        // try-with-resources closes both streams whether the copy finishes or throws, so the row
        // is not left open.
        try (InputStream in = getResources().openRawResource(rawId);
             OutputStream out = getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int count;
            // Writing only count bytes keeps the last, partial chunk exact, e.g. a 20000-byte
            // track goes out as 8192, 8192 and 3616 bytes.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // Returning here leaves the default ringtone unchanged after a failed copy.
            Toast.makeText(this, R.string.ringtone_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        // Runs only after every byte is copied, so the default ringtone points at a complete row.
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
        Toast.makeText(this, R.string.ringtone_set, Toast.LENGTH_SHORT).show();
    }
}
