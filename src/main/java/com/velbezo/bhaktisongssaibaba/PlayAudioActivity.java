/*
 * Plays a small set of bundled songs, one at a time, over a background image and title that all
 * come from the same index pos. onCreate reads the starting index from the launching Intent and
 * calls play, which builds a MediaPlayer for the raw resource and restarts a once-a-second loop
 * that moves the seek bar and clock. The previous and next buttons and the end of a track all
 * change pos and call play again. A call-state listener pauses playback during phone calls. Ads
 * are requested on start, when settings is tapped, and from play.
 */
package com.velbezo.bhaktisongssaibaba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;

/**
 * Plays one of three bundled tracks. pos indexes godArray, ringtoneArray and titles together,
 * so all three must stay the same length and in the same order.
 */
public class PlayAudioActivity extends Activity implements
        MediaPlayer.OnCompletionListener, SeekBar.OnTouchListener,
        MediaPlayer.OnBufferingUpdateListener {
    int adshowCount = 0;

    public static RelativeLayout adview_rel;
    static AdView mAdView;
    protected boolean _active = true;
    protected int _splashTime = 1000;

    MediaPlayer mediaPlayer;

    TextView titleText, txt_current, txt_duration;
    Button playButton, nextButton, prevButton;

    private SeekBar songProgressBar;
    /**
     * Created on the thread that builds the activity, so progressRunnable runs there and can touch
     * the views directly.
     */
    private final Handler handler = new Handler();
    /**
     * Duration in milliseconds of the current track, set in play and used to convert between
     * milliseconds and the seek bar's 0-100 scale.
     */
    private int lengthOfAudio;

    Utilities util;

    int oldPosition = 0;
    /**
     * Current track index, shared by every click handler, the completion listener and the settings
     * launch.
     */
    int pos = 0;
    private InterstitialAd interstitialAd;
    /**
     * Set only when the call listener pauses playback, so that when the call ends it resumes only
     * what the call paused, not a pause the user made.
     */
    Boolean isCall = false;
    String[] titles;
    RelativeLayout background;
    int[] godArray = {R.drawable.sai1, R.drawable.sai3, R.drawable.sai8};

    int[] ringtoneArray = {R.raw.sai_tere_darshan_pane_ko,
            R.raw.sai_tujhe_milne_ka, R.raw.badi_door_se_main_tere};

    PhoneStateListener callStateListener;
    AdRequest adRequest;
    Boolean flag = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.play);

        loadInterstitial();

        Config.startAppAdInner = new StartAppAd(PlayAudioActivity.this);
        showStartAppInterstitial();

        adview_rel = findViewById(R.id.rel_admob);
        mAdView = findViewById(R.id.adview);
        mAdView.setAdListener(new ToastAdListener(PlayAudioActivity.this));
        mAdView.loadAd(new AdRequest.Builder().build());


        Resources res = getResources();
        titles = res.getStringArray(R.array.god_array);

        background = findViewById(R.id.background);

        callStateListener = new PhoneStateChangeListener();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Registered here and removed with LISTEN_NONE in onBackPressed and onDestroy.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        ImageView setting = findViewById(R.id.imageView_setting);

        setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The ad shown here keeps the close listener from the loadInterstitial call that
                // created it, so closing it opens Settings; loadInterstitial then swaps in a fresh
                // ad for the next tap.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    loadInterstitial();
                } else {

                    Intent intent = new Intent(PlayAudioActivity.this,
                            SettingActivity.class);
                    // Settings gets the title, raw resource id and drawable id for the track
                    // playing at the time of the tap.
                    intent.putExtra("ringtone", titles[pos]);
                    intent.putExtra("filename", ringtoneArray[pos]);
                    intent.putExtra("wallpaperId", godArray[pos]);
                    startActivity(intent);

                }

            }
        });

        util = new Utilities();
        txt_current = findViewById(R.id.textView_current);
        txt_duration = findViewById(R.id.TextView_length);

        titleText = findViewById(R.id.textView1);

        playButton = findViewById(R.id.button1);
        prevButton = findViewById(R.id.button3);
        nextButton = findViewById(R.id.button4);

        songProgressBar = findViewById(R.id.seekbar_bar);

        songProgressBar.setOnTouchListener(this);

        // pos must be read before the button checks and play below, which all index the arrays
        // with it.
        Intent intent = getIntent();
        pos = intent.getIntExtra("Position", 0);

        // With three tracks, starting at 0 disables previous and starting at 2 disables next.
        if (pos == 0) {
            prevButton.setEnabled(false);
        }

        if (pos == (ringtoneArray.length - 1)) {
            nextButton.setEnabled(false);
        }

        background.setBackgroundResource(godArray[pos]);
        titleText.setText(titles[pos]);
        play(ringtoneArray[pos]);
        playButton.setBackgroundResource(R.drawable.pause);

        playButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                if (mediaPlayer == null) {
                    play(ringtoneArray[pos]);
                    playButton.setBackgroundResource(R.drawable.pause);
                } else {

                    if (mediaPlayer.isPlaying()) {
                        playButton.setBackgroundResource(R.drawable.play);
                        mediaPlayer.pause();
                    } else {
                        playButton.setBackgroundResource(R.drawable.pause);
                        mediaPlayer.start();
                    }
                }
            }
        });


        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Wraps backwards, so 0 becomes -1 and then 2, the last track.
                pos--;

                if (pos < 0) {
                    pos = ringtoneArray.length - 1;

                }
                // When mediaPlayer is null the click only moves pos and leaves the screen
                // unchanged.
                if (pos >= 0 && mediaPlayer != null) {
                    // The old player is stopped and released before play overwrites the
                    // mediaPlayer field with a new one.
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    play(ringtoneArray[pos]);
                    playButton.setBackgroundResource(R.drawable.pause);
                    nextButton.setEnabled(true);

                    titleText.setText(titles[pos]);
                    background.setBackgroundResource(godArray[pos]);

                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Wraps forwards, so 2 becomes 3 and then 0.
                pos++;
                if (pos == ringtoneArray.length) {
                    pos = 0;

                }
                if (pos < ringtoneArray.length && mediaPlayer != null) {
                    // Stops only a player that is playing; release runs either way.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    play(ringtoneArray[pos]);
                    playButton.setBackgroundResource(R.drawable.pause);
                    prevButton.setEnabled(true);

                    titleText.setText(titles[pos]);
                    background.setBackgroundResource(godArray[pos]);

                }

            }
        });

    }

    /**
     * Releases the player, stops the refresh loop and unregisters the call listener; onDestroy does
     * the same when the screen goes away otherwise, such as on rotation.
     */
    @Override
    public void onBackPressed() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            handler.removeCallbacks(progressRunnable);

        }

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(callStateListener,
                PhoneStateListener.LISTEN_NONE);

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        handler.removeCallbacks(progressRunnable);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Replaces mediaPlayer with a player for raw resource number, resets the duration label and
     * seek bar, and restarts the progress loop.
     */
    public void play(int number) {

        // A resource id of 0 falls back to the last bundled track.
        if (number == 0) {
            number = R.raw.badi_door_se_main_tere;

        }
        // Removing any pending update first keeps a single progress loop running, because
        // updateSeekProgress below posts a new one.
        handler.removeCallbacks(progressRunnable);
        flag = false;
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this, number);
        try {
            mediaPlayer.prepare();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Cached once per track for the percentage math in onTouch and updateSeekProgress.
        lengthOfAudio = mediaPlayer.getDuration();
        txt_duration.setText(util.milliSecondsToTimer(lengthOfAudio));

        updateSeekProgress();

        mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }

        });

        // Replaces the listener set above, so this one handles the end of the track.
        mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Unlike the next button, this does not wrap. At the last track pos goes 2 to 3,
                // the first check fails, and the second steps it back to 2, disables next and
                // shows the play icon.
                pos++;

                if (pos < ringtoneArray.length) {
                    mediaPlayer.stop();
                    mediaPlayer.release();

                    play(ringtoneArray[pos]);
                    playButton.setBackgroundResource(R.drawable.pause);
                    prevButton.setEnabled(true);

                    titleText.setText(titles[pos]);

                    background.setBackgroundResource(godArray[pos]);

                }

                if (pos == ringtoneArray.length) {
                    pos = pos - 1;
                    nextButton.setEnabled(false);
                    playButton.setBackgroundResource(R.drawable.play);

                }

            }

        });
        // The seek bar works in percent, matching the 0-100 scale used in onTouch and
        // updateSeekProgress.
        songProgressBar.setProgress(0);
        songProgressBar.setMax(100);

        // Runs after pos has been updated by the caller. With three tracks, only index 0 passes
        // this check.
        if (pos % 3 == 0) {
            showStartAppInterstitial();
        }

    }

    /**
     * Track ends are handled by the listener set in play, not by this method.
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
    }

    /**
     * Maps the touched bar position back to milliseconds, but only while a track is playing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

            SeekBar sb = (SeekBar) v;

            // Progress is a percentage of the total duration
            int playPositionInMilliseconds = (lengthOfAudio / 100)
                    * sb.getProgress();

            /* Seek to specified position in milliseconds */
            mediaPlayer.seekTo(playPositionInMilliseconds);

        }

        // Returning false lets the SeekBar handle the event itself and move its thumb.
        return false;
    }

    /**
     * Reschedules itself every second even when paused or with no player; only removeCallbacks in
     * play, onBackPressed and onDestroy ends the loop.
     */
    private void updateSeekProgress() {
        // Example: at 60000 ms of a 240000 ms track, the bar is set to 25. When paused, the bar
        // and clock keep their last values.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Updating progress bar
                int progress = (int) (((float) mediaPlayer
                        .getCurrentPosition() / lengthOfAudio) * 100);
                songProgressBar.setProgress(progress);
                oldPosition = mediaPlayer.getCurrentPosition();

                txt_current.setText(util.milliSecondsToTimer(oldPosition));
            }
        }
        // Run this update again after a second
        handler.postDelayed(progressRunnable, 1000);
    }

    /**
     * A single shared instance, so that removeCallbacks in play, onBackPressed and onDestroy can
     * find and cancel the pending post.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();
        }
    };

    /**
     * percent is on the same 0-100 scale as the bar's max.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        songProgressBar.setSecondaryProgress(percent);
    }


    /**
     * Builds a new interstitial every time it is called. Its close listener reads pos when the ad
     * closes, not when it loaded.
     */
    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(PlayAudioActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.AD_UNIT_ID));

        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

                Intent intent = new Intent(PlayAudioActivity.this,
                        SettingActivity.class);
                intent.putExtra("ringtone", titles[pos]);
                intent.putExtra("filename", ringtoneArray[pos]);
                intent.putExtra("wallpaperId", godArray[pos]);
                startActivity(intent);
            }
        });

    }

    /**
     * Drops the reference after showing, so a second call does nothing until loadInterstitial
     * creates a new ad.
     */
    public void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd = null;
        }

    }

    /**
     * Config.startAppAdInner is shared static state set in onCreate. A ready ad is shown and
     * another full-page ad is queued right away; otherwise loading starts so a later call can show
     * one.
     */
    public void showStartAppInterstitial() {
        if (Config.startAppAdInner != null) {
            if (Config.startAppAdInner.isReady()) {
                Config.startAppAdInner.showAd();
                Config.startAppAdInner.loadAd(StartAppAd.AdMode.FULLPAGE);
            } else
                Config.startAppAdInner.loadAd(StartAppAd.AdMode.FULLPAGE);
        }
    }

    /**
     * Ringing or off-hook pauses a playing track and sets isCall. Idle resumes only when isCall is
     * set. Example: if the user paused before the call, isPlaying is false, isCall stays false,
     * and the track stays paused afterwards.
     */
    private class PhoneStateChangeListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // Incoming call: Pause music
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    isCall = true;
                    mediaPlayer.pause();

                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // Not in call: Play music
                if (mediaPlayer != null && !mediaPlayer.isPlaying() && isCall) {
                    mediaPlayer.start();
                    isCall = false;
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // A call is dialing, active or on hold
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    isCall = true;
                    mediaPlayer.pause();
                }
            }
        }
    }

}
