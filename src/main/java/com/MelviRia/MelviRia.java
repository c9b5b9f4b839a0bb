/*
 * Keeps a single MediaPlayer field that the four touch handlers, the stop button, the key handler
 * and the lifecycle callbacks all act on, each releasing or replacing it in place. A touch handler
 * swaps the button background on press and does the clip swap on release, so a clip starts only
 * when the finger lifts. The clipPaused flag carries the paused state from onPause to onResume,
 * and the banner is configured in onCreate and starts fetching in onStart.
 */
package com.MelviRia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;

import com.smaato.SOMA.SOMABanner;

/**
 * Plays one looping clip at a time, chosen by four buttons. A new press replaces the current clip,
 * and stop silences it. The lifecycle callbacks switch the banner's auto refresh on and off, pause
 * the clip while the screen is away and release the player when the screen is destroyed.
 */
public class MelviRia extends Activity {

	/**
	 * Starts as an idle player with no data source; after a button release it holds a looping
	 * clip, and after stop a fresh idle player again.
	 */
	private MediaPlayer mediaPlayer;
	private Button primo, secondo, terzo, quarto, stop;
	private Vibrator vibrator;
	private AudioManager audio;
	private SOMABanner mBanner;
	/**
	 * Set only when onPause paused a playing clip and cleared when onResume restarts it, so a clip
	 * the user stopped is not restarted on return.
	 */
	private boolean clipPaused;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		primo = (Button) findViewById(R.id.g);
		secondo = (Button) findViewById(R.id.d);
		terzo = (Button) findViewById(R.id.a);
		quarto = (Button) findViewById(R.id.e);
		stop = (Button) findViewById(R.id.stop);

		setTitle(R.string.app_name);

		mBanner = (SOMABanner) findViewById(R.id.BannerView);

		mBanner.setPubID("YOUR_PUB_ID");
		mBanner.setAdID("YOUR_AD_ID");

		mBanner.setSOMABackgroundColor(Color.BLACK);
		mBanner.setFontColor(Color.GRAY);

		mBanner.setHideWhenError(false);
		
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// An idle player, so the first handler has an object to call isPlaying and release on;
		// isPlaying is false for it.
		mediaPlayer = new MediaPlayer();

		primo.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for ACTION_DOWN claims the gesture so that ACTION_UP is delivered
				// here too; other actions return false.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					primo.setBackgroundResource(R.drawable.transparent2);

					return true;

				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					primo.setBackgroundResource(R.drawable.transparent);

					vibrator.vibrate(50);

					if (mediaPlayer.isPlaying()) {

						mediaPlayer.stop();

					}
					// Release runs whether or not a clip was playing, since an idle or paused
					// player still holds resources.
					mediaPlayer.release();

					// MediaPlayer.create returns a prepared player, so start can follow with no
					// prepare call.
					mediaPlayer = MediaPlayer.create(MelviRia.this,
							R.raw.g);

					mediaPlayer.start();
					// The clip repeats until a later press, stop or the end of the screen releases
					// the player.
					mediaPlayer.setLooping(true);
					return true;
				}

				return false;
			}

		});

		// Same press and release pattern as the first button, with its own clip; here the
		// vibration comes before the background change.
		secondo.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					secondo.setBackgroundResource(R.drawable.transparent2);

					return true;

				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					vibrator.vibrate(50);

					secondo.setBackgroundResource(R.drawable.transparent);

					if (mediaPlayer.isPlaying()) {

						mediaPlayer.stop();

					}
					mediaPlayer.release();

					mediaPlayer = MediaPlayer.create(MelviRia.this,
							R.raw.d);

					mediaPlayer.start();
					mediaPlayer.setLooping(true);
					return true;
				}

				return false;
			}

		});

		terzo.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					terzo.setBackgroundResource(R.drawable.transparent2);

					return true;

				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					vibrator.vibrate(50);

					terzo.setBackgroundResource(R.drawable.transparent);

					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
					mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(MelviRia.this,
							R.raw.a);

					mediaPlayer.start();
					mediaPlayer.setLooping(true);
					return true;
				}

				return false;
			}

		});

		quarto.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					quarto.setBackgroundResource(R.drawable.transparent2);

					return true;

				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					vibrator.vibrate(50);

					quarto.setBackgroundResource(R.drawable.transparent);

					if (mediaPlayer.isPlaying()) {

						mediaPlayer.stop();

					}
					mediaPlayer.release();

					mediaPlayer = MediaPlayer.create(MelviRia.this,
							R.raw.e);

					mediaPlayer.start();
					mediaPlayer.setLooping(true);
					return true;
				}

				return false;
			}

		});

		stop.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				vibrator.vibrate(50);

				// a player that never got a data source cannot be stopped
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				
				// A fresh idle player takes the released one's place, so later isPlaying and
				// release calls act on a live object.
				mediaPlayer = new MediaPlayer();
			}

		});

	}

	@Override
	protected void onResume(){
		super.onResume();
		mBanner.setAutoRefresh(true);
		// the clip that onPause paused plays on
		if (clipPaused) {
			clipPaused = false;
			mediaPlayer.start();
		}
		
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		mBanner.setAutoRefresh(false);
		// A playing clip pauses with the screen. A finishing screen skips this, as Back may have
		// released its player already, and onDestroy releases it.
		if (!isFinishing() && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			clipPaused = true;
		}
		
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Releases whatever player the field holds at this point, idle, paused or playing.
		mediaPlayer.release();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		// Auto refresh is switched on here and again in onResume, and off in onPause.
		mBanner.setAutoRefresh(true);
		mBanner.setAnimationOn(false);
		mBanner.fetchDrawableOnThread();
		mBanner.nextAd(60);
		
	}
	

	/**
	 * Interessa usare i tasti Volume per regolare la musica e non per alzare e
	 * abbassare il volume vero e proprio
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first down event of a held Back key is acted on; repeats match no branch and
		// fall through to return true.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				finish();
			}

			finish();
		}

		else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

		// Every key, handled here or not, is reported as consumed, so none reaches the default key
		// handling.
		return true;
	}

}
