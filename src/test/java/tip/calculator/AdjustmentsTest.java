/*
 * Drives the per-person Adjustments screen through the real main screen: a bill is typed and split
 * on TipMe, the intent TipMe starts for Adjustments is captured, and Adjustments is built from
 * that intent. Screen state is read back by walking the view tree and joining each person's text
 * views into one line, so assertions compare whole shares at once. Taps, slider drags, rotation,
 * Reset and Back are then checked against those lines, along with reopening after a relaunch and
 * the People name list.
 */
package tip.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdjustmentsTest {

	/** Types the bill, splits it, taps Adjustments and returns the intent TipMe started. */
	static Intent openAdjustments(Activity main, String bill, int people) {
		// Split starts at 0 and the first step up lands on 2, so people - 1 clicks reach the
		// wanted count for any count of 2 or more.
		TipMeTest.typeBill(main, bill);
		for (int i = 1; i < people; i++) {
			main.findViewById(R.id.SplitUp).performClick();
		}
		main.findViewById(R.id.PersonAdjustmentsBtn).performClick();
		// Taking the next started intent consumes it from the shadow's queue, so each call sees
		// only the intent this click produced.
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	static ActivityController<Adjustments> start(Intent intent) {
		return Robolectric.buildActivity(Adjustments.class, intent).setup();
	}

	/**
	 * Depth-first, parent before children, with the root itself included when it matches; the
	 * order matters because button and shares rely on on-screen order to tell people apart.
	 */
	static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				views(((ViewGroup) root).getChildAt(i), type, found);
			}
		}
		return found;
	}

	static <T extends View> List<T> views(Activity activity, Class<T> type) {
		// android.R.id.content is the frame holding the activity's own layout, so window decor is
		// left out of the search.
		return views(activity.findViewById(android.R.id.content), type, new ArrayList<T>());
	}

	/** Each person's line as shown: "Person 1: $57.50 Amount: $50.00 Tip: $7.50". */
	static List<String> shares(Activity activity) {
		List<String> shares = new ArrayList<String>();
		for (TextView view : views(activity, TextView.class)) {
			String text = view.getText().toString().trim();
			// Buttons are TextViews too, so they are skipped first or their "+", "-" and "Reset"
			// labels would be glued onto a person's line.
			if (view instanceof Button) {
				continue;
			} else if (text.startsWith("Person")) {
				shares.add(text);
			} else if (!shares.isEmpty() && !text.startsWith("Total")) {
				shares.set(shares.size() - 1, shares.get(shares.size() - 1) + " " + text);
			}
		}
		return shares;
	}

	static Button button(Activity activity, String word, int person) {
		List<Button> found = new ArrayList<Button>();
		for (Button button : views(activity, Button.class)) {
			if (button.getText().toString().equals(word)) {
				found.add(button);
			}
		}
		// Returns the person-th match in tree order, so with one button of each label per person,
		// index 0 is Person 1; too few matches throws IndexOutOfBoundsException.
		return found.get(person);
	}

	/** A tap starts a thread that posts the change to the main thread and stops once the button is up. */
	static void tap(Activity activity, Button button) throws InterruptedException {
		List<String> before = shares(activity);
		button.performClick();
		// Polls up to 40 times at 50 ms (about two seconds), idling the main looper each round so
		// posted changes are applied; it stops as soon as the shares differ from before the click.
		for (int i = 0; i < 40 && before.equals(shares(activity)); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A fixed pause after the change appears, before the next step runs.
		Thread.sleep(300);
	}

	static void drag(SeekBar bar, int cents) {
		// Pressed is set around the change so it counts as a user drag; progress is in cents, so
		// 3000 is $30.00.
		bar.setPressed(true);
		bar.setProgress(cents);
		bar.setPressed(false);
	}

	@Test
	public void sharesMoveBetweenPeopleAndResetEvensThem() throws Exception {
		// Bill 10000 cents is $100.00; 15% tip gives $115.00, split two ways as $57.50, with
		// $50.00 and $7.50 each.
		Intent intent = openAdjustments(TipMeTest.launch(), "10000", 2);
		ActivityController<Adjustments> controller = start(intent);
		Activity screen = controller.get();
		assertEquals(Arrays.asList("Person 1: $57.50 Amount: $50.00 Tip: $7.50",
				"Person 2: $57.50 Amount: $50.00 Tip: $7.50"), shares(screen));

		// One "+" moves a single cent of amount from Person 2 to Person 1 while both tips stay at
		// $7.50.
		tap(screen, button(screen, "+", 0));
		assertEquals(Arrays.asList("Person 1: $57.51 Amount: $50.01 Tip: $7.50",
				"Person 2: $57.49 Amount: $49.99 Tip: $7.50"), shares(screen));

		// Person 2's slider set to $30.00 leaves $70.00 for Person 1, and each tip follows as 15%:
		// $10.50 and $4.50.
		drag(views(screen, SeekBar.class).get(1), 3000);
		assertEquals(Arrays.asList("Person 1: $80.50 Amount: $70.00 Tip: $10.50",
				"Person 2: $34.50 Amount: $30.00 Tip: $4.50"), shares(screen));

		RuntimeEnvironment.setQualifiers("+land");
		// The shares must survive the configuration change, not only the values passed in the
		// starting intent.
		screen = controller.recreate().get();
		assertEquals(Arrays.asList("Person 1: $80.50 Amount: $70.00 Tip: $10.50",
				"Person 2: $34.50 Amount: $30.00 Tip: $4.50"), shares(screen));

		button(screen, "Reset", 0).performClick();
		assertEquals(Arrays.asList("Person 1: $57.50 Amount: $50.00 Tip: $7.50",
				"Person 2: $57.50 Amount: $50.00 Tip: $7.50"), shares(screen));

		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(TipMe.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void othersAbsorbAChangeButNeverGoBelowZero() throws Exception {
		Activity screen = start(openAdjustments(TipMeTest.launch(), "10000", 3)).get();
		List<SeekBar> bars = views(screen, SeekBar.class);

		// With three people, $80.00 for Person 1 leaves $20.00, shared evenly by the other two as
		// $10.00 each.
		drag(bars.get(0), 8000);
		assertEquals(Arrays.asList("Person 1: $92.00 Amount: $80.00 Tip: $12.00",
				"Person 2: $11.50 Amount: $10.00 Tip: $1.50",
				"Person 3: $11.50 Amount: $10.00 Tip: $1.50"), shares(screen));

		// Asking $30.00 for Person 2 only reaches $20.00: Person 3 stops at $0.00 and Person 1's
		// $80.00 stays as it was.
		drag(bars.get(1), 3000);
		assertEquals(Arrays.asList("Person 1: $92.00 Amount: $80.00 Tip: $12.00",
				"Person 2: $23.00 Amount: $20.00 Tip: $3.00",
				"Person 3: $0.00 Amount: $0.00 Tip: $0.00"), shares(screen));
		// At $0.00 Person 3's "-" (the third "-" in tree order) is disabled.
		assertEquals(false, button(screen, "-", 2).isEnabled());
	}

	/** Issue: reopening after the app was closed and started again crashed without the extras. */
	@Test
	public void reopensAfterTheAppWasClosedAndStartedAgain() throws Exception {
		Activity main = TipMeTest.launch();
		Activity screen = start(openAdjustments(main, "10000", 2)).get();
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Backing out of both screens before a fresh launch reproduces the closed-and-restarted
		// path.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		Intent again = openAdjustments(TipMeTest.launch(), "10000", 2);
		// The exact flag set must equal the single reorder-to-front flag.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, again.getFlags());
		assertEquals(Arrays.asList("Person 1: $57.50 Amount: $50.00 Tip: $7.50",
				"Person 2: $57.50 Amount: $50.00 Tip: $7.50"), shares(start(again).get()));
	}

	@Test
	public void peopleHaveDefaultNamesThatTheScreenShows() throws Exception {
		People people = new People(3);
		// People numbers its defaults from 1 while setPersonName takes a zero-based index, so
		// index 1 renames "Person 2".
		assertEquals(Arrays.asList("Person 1", "Person 2", "Person 3"), people.people);
		people.setPersonName("Ann", 1);
		assertEquals(Arrays.asList("Person 1", "Ann", "Person 3"), people.people);

		Activity screen = start(openAdjustments(TipMeTest.launch(), "9000", 3)).get();
		List<String> names = new ArrayList<String>();
		for (String share : shares(screen)) {
			// Takes each line up to its first colon, which is the name part.
			names.add(share.substring(0, share.indexOf(':')));
		}
		assertEquals(Arrays.asList("Person 1", "Person 2", "Person 3"), names);
	}
}
