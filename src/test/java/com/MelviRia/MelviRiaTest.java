/*
 * Robolectric tests of the MelviRia player screen, opened through Main's start button so that it
 * runs with the Intent Main really sends. Before each test, media info is registered for the four
 * raw clips so the shadow player can play them. The controller is kept so that tests can drive
 * pause, resume, stop and destroy. The helpers read private fields by reflection (the stub
 * banner's stored settings and the activity's mediaPlayer) and simulate touches and key presses.
 * Together the tests check the banner set-up, looping playback per button, and release of the clip
 * on stop, back and destroy.
 */
package com.MelviRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.smaato.SOMA.SOMABanner;

/** The player screen, opened with the Intent that Main's start button sends. */
@RunWith(RobolectricTestRunner.class)
public class MelviRiaTest {

	private ActivityController<MelviRia> controller;
	private MelviRia player;

	@Before
	public void openFromMain() {
		// Robolectric's own set-up: the media it plays for each raw clip
		for (int clip : new int[] { R.raw.g, R.raw.d, R.raw.a, R.raw.e }) {
			// MediaInfo(1000, 0) gives each clip a 1000 ms duration with no preparation delay. It
			// is keyed by the same DataSource that source() builds, so the URIs must match
			// exactly.
			ShadowMediaPlayer.addMediaInfo(source(clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.start).performClick();
		// The Intent popped here is the one the start click queued on Main.
		controller = Robolectric.buildActivity(MelviRia.class,
				shadowOf(main).getNextStartedActivity()).setup();
		player = controller.get();
	}

	@Test
	public void opensTitledWithTheBannerSetUp() {
		assertEquals(player.getString(R.string.app_name), player.getTitle().toString());
		SOMABanner banner = (SOMABanner) player.findViewById(R.id.BannerView);
		// These values are read back from the stub's fields, so they pin what MelviRia passes to
		// the setters. fetches of 1 means exactly one fetchDrawableOnThread call during set-up.
		assertEquals("YOUR_PUB_ID", banner(banner, "pubID"));
		assertEquals("YOUR_AD_ID", banner(banner, "adID"));
		assertEquals(Color.BLACK, (int) banner(banner, "backgroundColor"));
		assertEquals(Color.GRAY, (int) banner(banner, "fontColor"));
		assertFalse(banner(banner, "hideWhenError"));
		assertTrue(banner(banner, "autoRefresh"));
		assertFalse(banner(banner, "animationOn"));
		assertEquals(1, (int) banner(banner, "fetches"));
		assertEquals(60, (int) banner(banner, "nextAdSeconds"));
	}

	@Test
	public void bannerAutoRefreshFollowsTheScreen() {
		SOMABanner banner = (SOMABanner) player.findViewById(R.id.BannerView);
		controller.pause();
		assertFalse(banner(banner, "autoRefresh"));
		controller.resume();
		assertTrue(banner(banner, "autoRefresh"));
		controller.pause().stop();
		// Only start is called here, without resume, so true shows that autoRefresh is switched
		// back on before resume.
		controller.start();
		assertTrue(banner(banner, "autoRefresh"));
	}

	@Test
	public void theClipPausesWithTheScreenAndIsReleasedWithIt() {
		tap(R.id.d);
		MediaPlayer clip = current();
		controller.pause();
		assertFalse(clip.isPlaying());
		controller.resume();
		playing(R.raw.d);

		controller.pause().stop().destroy();
		// END is the shadow's state after release(), so destroying the screen must release the
		// clip.
		assertEquals(State.END, shadowOf(clip).getState());
	}

	@Test
	public void clipButtonsPlayTheirOwnClipLooping() {
		View g = player.findViewById(R.id.g);
		touch(g, MotionEvent.ACTION_DOWN);
		// Backgrounds are compared by resource id: transparent2 while pressed, transparent once
		// released.
		assertEquals(R.drawable.transparent2, shadowOf(g.getBackground()).getCreatedFromResId());
		touch(g, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.transparent, shadowOf(g.getBackground()).getCreatedFromResId());
		assertEquals(50, shadowOf(player.getSystemService(Vibrator.class)).getMilliseconds());
		MediaPlayer first = playing(R.raw.g);

		int[] ids = { R.id.d, R.id.a, R.id.e };
		int[] clips = { R.raw.d, R.raw.a, R.raw.e };
		for (int i = 0; i < ids.length; i++) {
			tap(ids[i]);
			playing(clips[i]);
		}
		// After three further taps the first player has reached END, so each new clip releases the
		// previous player.
		assertEquals(State.END, shadowOf(first).getState());
	}

	@Test
	public void stopReleasesThePlayingClipAndReplacesThePlayer() {
		tap(R.id.g);
		MediaPlayer clip = current();
		// Reset so that the 50 ms read below comes from the stop click, not from the earlier tap.
		ShadowVibrator.reset();
		player.findViewById(R.id.stop).performClick();

		assertEquals(50, shadowOf(player.getSystemService(Vibrator.class)).getMilliseconds());
		assertEquals(State.END, shadowOf(clip).getState());
		assertNotSame(clip, current());
		// The replacement is a fresh player still in IDLE, with no data source set.
		assertEquals(State.IDLE, shadowOf(current()).getState());
	}

	@Test
	public void stopWithNothingPlayingDoesNoHarm() {
		// Stop is clicked before any clip has played; the tap after it must still play, so stop
		// leaves a usable player behind.
		player.findViewById(R.id.stop).performClick();
		tap(R.id.a);
		playing(R.raw.a);
	}

	@Test
	public void backReleasesThePlayingClipAndCloses() {
		tap(R.id.e);
		MediaPlayer clip = current();
		// key returns what dispatchKeyEvent returned, so true means the activity consumed the back
		// key.
		assertTrue(key(KeyEvent.KEYCODE_BACK));

		assertEquals(State.END, shadowOf(clip).getState());
		assertTrue(player.isFinishing());
	}

	@Test
	public void backWithNothingPlayingCloses() {
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(player.isFinishing());
	}

	@Test
	public void volumeKeysChangeTheMusicVolumeAndEveryKeyIsConsumed() {
		AudioManager audio = player.getSystemService(AudioManager.class);
		// Starting at 5: one volume-up gives 6, then two volume-downs give 4, so each press moves
		// the volume by exactly one step. Flags 0 ask for no volume UI.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

		assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_DOWN));
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// An unrelated key is also consumed, yet it must not close the screen.
		assertTrue(key(KeyEvent.KEYCODE_A));
		assertFalse(player.isFinishing());
	}

	private static DataSource source(int clip) {
		// Builds an android.resource URI from the package and the raw id, the same form the shadow
		// records as the player's data source.
		return DataSource.toDataSource("android.resource://com.MelviRia/" + clip);
	}

	private static <T> T banner(SOMABanner banner, String field) {
		// The generic return lets callers take the result as any type. Int fields come back boxed,
		// which is why callers cast them to int.
		return ReflectionHelpers.getField(banner, field);
	}

	private MediaPlayer current() {
		// Relies on MelviRia keeping its player in a field named mediaPlayer; renaming that field
		// breaks these tests.
		return ReflectionHelpers.getField(player, "mediaPlayer");
	}

	/** Asserts that the current player plays the clip, looping, and returns it. */
	private MediaPlayer playing(int clip) {
		MediaPlayer current = current();
		assertEquals(source(clip), shadowOf(current).getDataSource());
		assertTrue(current.isPlaying());
		assertTrue(current.isLooping());
		return current;
	}

	private void touch(View view, int action) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now; (1, 1) lies inside the view's bounds, and
		// metaState is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1f, 1f, 0));
	}

	private void tap(int id) {
		touch(player.findViewById(id), MotionEvent.ACTION_DOWN);
		// Down then up on the same view: as the g test shows, this swaps the background and then
		// vibrates and starts the clip.
		touch(player.findViewById(id), MotionEvent.ACTION_UP);
	}

	private boolean key(int keyCode) {
		// Sends only an ACTION_DOWN event; no matching ACTION_UP follows.
		return player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

}
