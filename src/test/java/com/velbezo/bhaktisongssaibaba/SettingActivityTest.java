/*
 * Tests SettingActivity with the intent that the player builds itself, so the extra keys and
 * values are checked end to end rather than written by hand. Setup launches the player through
 * PlayAudioActivityTest.launch, moves to track 1 and captures the intent its settings icon starts.
 * Each test presses one button, then checks the bytes copied into the new ringtone row and the
 * default ringtone URI, the redirect to the write-settings screen, the installed wallpaper, or the
 * privacy screen.
 */
package com.velbezo.bhaktisongssaibaba;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    SettingActivity settings;

    /** Opens settings the way the player does, from its settings button on track 1. */
    @Before
    public void openFromPlayer() throws Exception {
        PlayAudioActivity player = PlayAudioActivityTest.launch(0);
        player.nextButton.performClick();
        player.findViewById(R.id.imageView_setting).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        // setup runs create through resume, so the buttons have their listeners before a test
        // clicks them.
        settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void ringtoneButtonMakesTrackTheDefaultRingtone() throws Exception {
        // The test expects the first inserted media row at id 1; registering a stream for that URI
        // captures whatever openOutputStream writes there.
        Uri row = Uri.parse("content://media/external/audio/media/1");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(settings.getContentResolver()).registerOutputStream(row, written);

        settings.findViewById(R.id.button_ringtone).performClick();

        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(settings,
                RingtoneManager.TYPE_RINGTONE));
        try (InputStream raw = settings.getResources().openRawResource(R.raw.sai_tujhe_milne_ka)) {
            // Comparing every byte with the raw resource shows the chunked copy dropped or
            // repeated nothing.
            assertArrayEquals(raw.readAllBytes(), written.toByteArray());
        }
        assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ringtoneButtonAsksForWriteSettingsWhenNotAllowed() {
        // Denying the write-settings app op makes Settings.System.canWrite report false for this
        // package.
        shadowOf(settings.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), settings.getPackageName(), AppOpsManager.MODE_ERRORED);

        settings.findViewById(R.id.button_ringtone).performClick();

        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                shadowOf(settings).getNextStartedActivity().getAction());
        // No default ringtone is set when the right is missing; the activity only opens the grant
        // screen.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(settings,
                RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void wallpaperButtonSetsTrackImage() {
        assertEquals("Sai Tujhe Milne Ka",
                ((TextView) settings.findViewById(R.id.textView_title)).getText().toString());

        settings.findViewById(R.id.button_wallpaper).performClick();

        // sai3 is the drawable passed in the extras for track 1.
        assertTrue(WallpaperManager.getInstance(settings).hasResourceWallpaper(R.drawable.sai3));
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyButtonOpensPrivacyPolicy() {
        settings.findViewById(R.id.button_privacy).performClick();

        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
