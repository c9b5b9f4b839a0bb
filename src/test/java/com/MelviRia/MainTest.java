/*
 * Robolectric tests that build the Main activity and check its six image buttons. Each button must
 * show its own drawable, and each click must vibrate for 50 ms. The start button must open
 * MelviRia, and the other five must send ACTION_VIEW Intents carrying store URIs. setUp builds a
 * fresh activity for every test, so no test sees Intents started by another.
 */
package com.MelviRia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

/** The launcher screen: its six image buttons and where each one leads. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private Main main;

	@Before
	public void setUp() {
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	@Test
	public void showsSixImageButtonsWithTheirOwnImages() {
		int[] ids = { R.id.start, R.id.wb, R.id.more, R.id.one, R.id.two, R.id.three };
		int[] images = { R.drawable.start, R.drawable.wb, R.drawable.more, R.drawable.one,
				R.drawable.two, R.drawable.three };
		for (int i = 0; i < ids.length; i++) {
			ImageButton button = (ImageButton) main.findViewById(ids[i]);
			// getCreatedFromResId gives the resource the drawable was loaded from, so this
			// compares resource ids, not pixels; ids and images are paired by index.
			assertEquals(images[i], shadowOf(button.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void startVibratesAndOpensThePlayer() {
		main.findViewById(R.id.start).performClick();

		assertEquals(50, vibration());
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MelviRia.class.getName(), intent.getComponent().getClassName());
		// Building the player from the very Intent that was sent shows that the launch actually
		// works, not just that it names the right class.
		MelviRia player = Robolectric.buildActivity(MelviRia.class, intent).setup().get();
		assertEquals(Button.class, player.findViewById(R.id.stop).getClass());
	}

	@Test
	public void storeButtonsVibrateAndViewTheirLinks() {
		String details = "https://market.android.com/details?id=%s&feature=search_result";
		int[] ids = { R.id.wb, R.id.more, R.id.one, R.id.two, R.id.three };
		String[] links = { "market://search?q=pub:\"Example Developer\"",
				"market://search?q=pub:\"Example Developer\"",
				String.format(details, "com.Accordi"), String.format(details, "com.wb.Torcia"),
				String.format(details, "com.wb.MosquitoKiller") };
		for (int i = 0; i < ids.length; i++) {
			// Clearing the recorded vibration means the 50 ms read below must come from this
			// click, not from an earlier one.
			ShadowVibrator.reset();
			main.findViewById(ids[i]).performClick();

			assertEquals(50, vibration());
			// getNextStartedActivity removes the Intent it returns, so each pass of the loop reads
			// only its own click's Intent.
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(Uri.parse(links[i]), intent.getData());
		}
	}

	@Test
	public void storeSearchWithNoStoreAppOnlyVibrates() {
		// With checkActivities on, startActivity throws when nothing resolves the Intent, so these
		// clicks pass only if that exception is kept from escaping.
		shadowOf(main.getApplication()).checkActivities(true);
		for (int id : new int[] { R.id.wb, R.id.more }) {
			ShadowVibrator.reset();
			main.findViewById(id).performClick();

			assertEquals(50, vibration());
		}
	}

	private long vibration() {
		// Returns the duration of the most recent vibration the shadow recorded.
		return shadowOf(main.getSystemService(Vibrator.class)).getMilliseconds();
	}

}
