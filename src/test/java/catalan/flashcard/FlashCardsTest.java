/*
 * Robolectric tests that start the flashcard activity through the package's launcher intent and
 * check the card text, wrap-around navigation, picture loading from assets, sound playback and the
 * website link. Each test gets a new activity from launch(), but index_of_pic is static and so is
 * shared by every instance; one test sets it directly to reach the last card.
 */
package catalan.flashcard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FlashCardsTest {

	/** Starts the app as its launcher does. */
	private FlashCards launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("catalan.flashcard");
		// Resolving the class named by the launcher intent means the tests fail if the launcher
		// entry stops pointing at a FlashCards subclass, since asSubclass throws otherwise.
		Class<?> activity = Class.forName(intent.getComponent().getClassName());
		return (FlashCards) Robolectric.buildActivity(activity.asSubclass(FlashCards.class), intent).setup().get();
	}

	private String text(FlashCards a) {
		return ((TextView) a.findViewById(R.id.words_textView)).getText().toString();
	}

	@Test
	public void launcherStartsOnFirstCard() throws Exception {
		FlashCards a = launch();
		// A card is shown as the English word, a spaced hyphen, then the Catalan word.
		assertEquals(a.english_words[0] + " - " + a.catalan_words[0], text(a));
	}

	@Test
	public void websiteButtonOpensBrowser() throws Exception {
		FlashCards a = launch();
		a.findViewById(R.id.button1).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://languages.example/catalan.php", i.getDataString());
	}

	@Test
	public void nextShowsPictureAndWrapsToFirst() throws Exception {
		FlashCards a = launch();
		a.next_btn.performClick();
		assertEquals(a.english_words[1] + " - " + a.catalan_words[1], text(a));
		ImageView img = a.findViewById(R.id.main_imageView);
		// The pixels are compared with the asset decoded from the English word plus ".png", the
		// same name the activity is expected to load.
		assertTrue(((BitmapDrawable) img.getDrawable()).getBitmap().sameAs(
				BitmapFactory.decodeStream(a.getAssets().open("animal_pics/" + a.english_words[1] + ".png"))));
		// Setting the index to the last card lets a single click test the wrap to index 0.
		FlashCards.index_of_pic = a.english_words.length - 1;
		a.next_btn.performClick();
		assertEquals(a.english_words[0] + " - " + a.catalan_words[0], text(a));
	}

	@Test
	public void previousWrapsToLast() throws Exception {
		FlashCards a = launch();
		a.prev_btn.performClick();
		int last = a.english_words.length - 1;
		assertEquals(a.english_words[last] + " - " + a.catalan_words[last], text(a));
	}

	@Test
	public void pictureAndSpeakerPlayCurrentWord() throws Exception {
		FlashCards a = launch();
		a.next_btn.performClick();
		String uri = "android.resource://catalan.flashcard/raw/" + a.english_words[1];
		// Registers a 200 ms clip with no preparation delay for the raw resource URI, so the
		// shadow player can load it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(200, 0));
		List<MediaPlayer> players = new ArrayList<>();
		// Collects every player the activity creates for the two clicks below.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		a.findViewById(R.id.main_imageView).performClick();
		a.findViewById(R.id.audio_imageView).performClick();
		assertEquals(2, players.size());
		for (MediaPlayer p : players) {
			assertEquals(DataSource.toDataSource(uri), shadowOf(p).getDataSource());
			assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(p).getState());
		}
		// Idling 300 ms runs past the 200 ms clip, so playback completes and each player should
		// then be released.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		for (MediaPlayer p : players)
			assertEquals("released once played", ShadowMediaPlayer.State.END, shadowOf(p).getState());
	}

	@Test
	public void everyWordHasCatalanPictureAndSound() throws Exception {
		FlashCards a = launch();
		assertEquals(100, a.english_words.length);
		assertEquals(a.english_words.length, a.catalan_words.length);
		for (String word : a.english_words) {
			// open throws if the picture is missing, which fails the test; close frees the stream.
			a.getAssets().open("animal_pics/" + word + ".png").close();
			// getIdentifier returns 0 when no raw resource has that name, and the word is the
			// failure message.
			assertNotEquals(word, 0, a.getResources().getIdentifier(word, "raw", "catalan.flashcard"));
		}
	}
}
