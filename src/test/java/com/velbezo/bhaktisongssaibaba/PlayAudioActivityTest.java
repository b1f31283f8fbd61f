/*
 * Robolectric tests start PlayAudioActivity through the package's launch intent and check its
 * fields, views and player after clicks, looper time and phone-call state changes. Every track
 * reports 5000 ms, so idling the main looper past 5 s completes the current track. The tests cover
 * playback across the three tracks, pausing for calls, release on back and on recreate, and the
 * intent that opens SettingActivity. The static helpers are shared with SettingActivityTest, which
 * reaches settings through launch.
 */
package com.velbezo.bhaktisongssaibaba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayAudioActivityTest {

    /**
     * Starts the activity that the package's launch intent names, as Android does, with a host
     * that knows every track as 5 seconds long.
     */
    static PlayAudioActivity launch(int position) throws Exception {
        // Set before the activity exists so every player it creates reports 5000 ms duration with
        // no preparation delay; elapsed time in the tests is counted against this length.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent resolves to the manifest's launcher activity, so the cast on return
        // fails with ClassCastException if PlayAudioActivity is not the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // launch(0) adds no extra, so it tests the activity's default when Position is absent.
        if (position > 0) {
            intent.putExtra("Position", position);
        }
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, so views and listeners exist
        // before the test clicks anything.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs the tasks that startup posted to the main looper and that are already due, without
        // moving the clock.
        idle(0);
        return (PlayAudioActivity) activity;
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock and runs each task due within that span; this is
        // how the tests make playback time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static int imageOf(View view) {
        // getCreatedFromResId yields the drawable resource a background was built from, so images
        // compare as resource ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static void assertPlaying(PlayAudioActivity a, int track, String title) {
        // Idling first applies any work that a click handler posted before the state is read.
        idle(0);
        assertEquals(track, a.pos);
        assertEquals(title, a.titleText.getText().toString());
        assertEquals(a.godArray[track], imageOf(a.background));
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, imageOf(a.playButton));
    }

    @Test
    public void startsOnFirstTrackFromLaunchIntent() throws Exception {
        PlayAudioActivity a = launch(0);
        assertPlaying(a, 0, "Sai Tere Darshan Pane Ko");
        // 5000 ms in m:ss form, as milliSecondsToTimer gives it.
        assertEquals("0:05", a.txt_duration.getText().toString());
        assertFalse(a.prevButton.isEnabled());
        assertTrue(a.nextButton.isEnabled());
    }

    @Test
    public void startsOnTrackThatPositionNames() throws Exception {
        PlayAudioActivity a = launch(2);
        assertPlaying(a, 2, "Badi Door Se Main Tere");
        assertTrue(a.prevButton.isEnabled());
        assertFalse(a.nextButton.isEnabled());
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        PlayAudioActivity a = launch(0);
        a.playButton.performClick();
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, imageOf(a.playButton));
        a.playButton.performClick();
        assertPlaying(a, 0, "Sai Tere Darshan Pane Ko");
    }

    @Test
    public void nextAndPreviousWrapAround() throws Exception {
        PlayAudioActivity a = launch(0);
        a.nextButton.performClick();
        assertPlaying(a, 1, "Sai Tujhe Milne Ka");
        assertTrue(a.prevButton.isEnabled());
        a.nextButton.performClick();
        // performClick runs the listener even on a disabled view, so this second click at track 2,
        // where next is disabled, reaches the wrap: 0 to 1 to 2 to 0, then previous goes from 0 to
        // 2.
        a.nextButton.performClick();
        assertPlaying(a, 0, "Sai Tere Darshan Pane Ko");
        a.prevButton.performClick();
        assertPlaying(a, 2, "Badi Door Se Main Tere");
    }

    @Test
    public void completedTrackAdvancesAndStopsAfterTheLast() throws Exception {
        PlayAudioActivity a = launch(0);
        // 5500 ms passes the 5000 ms track end; the third completion, on the last track, stops
        // playback and restores the play icon instead of wrapping.
        idle(5500);
        assertPlaying(a, 1, "Sai Tujhe Milne Ka");
        idle(5500);
        assertPlaying(a, 2, "Badi Door Se Main Tere");
        idle(5500);
        assertEquals(2, a.pos);
        assertFalse(a.mediaPlayer.isPlaying());
        assertFalse(a.nextButton.isEnabled());
        assertEquals(R.drawable.play, imageOf(a.playButton));
    }

    @Test
    public void progressFollowsPlaybackAndTouchSeeks() throws Exception {
        PlayAudioActivity a = launch(0);
        SeekBar bar = a.findViewById(R.id.seekbar_bar);
        idle(2000);
        // 2000 of 5000 ms on a 0 to 100 bar gives 2000 * 100 / 5000 = 40.
        assertEquals(40, bar.getProgress());
        assertEquals("0:02", a.txt_current.getText().toString());

        bar.setProgress(80);
        // Progress 80 of 100 maps to 80 * 5000 / 100 = 4000 ms, which the assertion reads back
        // from the player.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(0);
        assertEquals(4000, a.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void callsPauseAndResumeOnlyWhatTheyPaused() throws Exception {
        PlayAudioActivity a = launch(0);
        ShadowTelephonyManager tm = shadowOf(a.getSystemService(TelephonyManager.class));
        tm.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(a.mediaPlayer.isPlaying());
        tm.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(a.mediaPlayer.isPlaying());
        tm.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(a.mediaPlayer.isPlaying());
        tm.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(a.mediaPlayer.isPlaying());

        // Pausing by hand before a call: the return to idle must not restart playback, since the
        // call listener resumes only a pause it caused.
        a.playButton.performClick();
        tm.setCallState(TelephonyManager.CALL_STATE_RINGING);
        tm.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(a.mediaPlayer.isPlaying());
    }

    @Test
    public void backReleasesPlayerAndStopsListening() throws Exception {
        PlayAudioActivity a = launch(0);
        ShadowTelephonyManager tm = shadowOf(a.getSystemService(TelephonyManager.class));
        a.onBackPressed();

        assertNull(a.mediaPlayer);
        assertTrue(a.isFinishing());
        // A zero next-task time means nothing is left scheduled on the main looper, so no progress
        // update keeps running after back.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        assertFalse(callListeners(tm).iterator().hasNext());
    }

    @Test
    public void rotationReleasesTheOldPlayerAndListener() throws Exception {
        PlayAudioActivity a = launch(0);
        ShadowMediaPlayer old = shadowOf(a.mediaPlayer);
        // The old player must reach END, that is, be released, and none of the call-state
        // listeners still registered may be the one held in callStateListener.
        a.recreate();
        idle(0);
        assertEquals(ShadowMediaPlayer.State.END, old.getState());
        for (Object left : callListeners(shadowOf(a.getSystemService(TelephonyManager.class)))) {
            assertNotSame(a.callStateListener, left);
        }
    }

    /** The shadow keeps the listeners behind a protected getter. */
    static Iterable<?> callListeners(ShadowTelephonyManager tm) throws Exception {
        // getDeclaredMethod throws NoSuchMethodException if the shadow's method is renamed,
        // failing the two tests that count listeners.
        Method listeners = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
        listeners.setAccessible(true);
        return (Iterable<?>) listeners.invoke(tm, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Test
    public void settingsButtonOpensSettingsWithCurrentTrack() throws Exception {
        PlayAudioActivity a = launch(0);
        // After next, track 1 is current, so the extras must name its title, its raw resource and
        // its drawable sai3.
        a.nextButton.performClick();
        a.findViewById(R.id.imageView_setting).performClick();

        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Sai Tujhe Milne Ka", started.getStringExtra("ringtone"));
        assertEquals(R.raw.sai_tujhe_milne_ka, started.getIntExtra("filename", 0));
        assertEquals(R.drawable.sai3, started.getIntExtra("wallpaperId", 0));
    }

    @Test
    public void bannerToastsWhatBecameOfTheAd() throws Exception {
        launch(0);
        // AdView.loadAd reports ERROR_CODE_NO_FILL, which is 3, to its listener, so the latest
        // toast is ToastAdListener's failure text with that code.
        assertEquals("Ad failed to load (error 3)", ShadowToast.getTextOfLatestToast());
    }
}
