/*
 * Checks the Utilities helpers on their own: the digit-only input filter and phone input type set
 * on a field, the maximum length derived from a locale, and the amount parser in both its String
 * and StringBuilder forms. Each test calls the helper directly, with no activity running.
 */
package tip.calculator;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	@Test
	public void inputFilterTakesDigitsFromAPhoneKeypad() {
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		Utilities.setInputFilter(field);

		// A digit, a letter, a period and another digit are sent, and only the two digits are
		// kept.
		for (int key : new int[] { KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_2 }) {
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		assertEquals("42", field.getText().toString());
		assertEquals(InputType.TYPE_CLASS_PHONE, field.getInputType());
	}

	@Test
	public void lengthFilterFollowsHowLongTheLocaleShowsZero() {
		// The maximum length differs by locale: 11 for US, 12 for Japan and 13 for Swiss German.
		assertEquals(11, maxLength(Locale.US));
		assertEquals(12, maxLength(Locale.JAPAN));
		assertEquals(13, maxLength(new Locale("de", "CH")));
	}

	private static int maxLength(Locale locale) {
		// Only the first filter of the returned array is read, and it is expected to be a
		// LengthFilter.
		return ((InputFilter.LengthFilter) Utilities.setLengthFilter(locale)[0]).getMax();
	}

	/** Issue: the String overload dropped every zero, so "$0.50" gave 0.05. */
	@Test
	public void cleanAmountReadsFormattedAmountsInCents() {
		// Both overloads must give the same results, so every case runs once as a String and once
		// as a StringBuilder; "$1,205.00" is read as 1205.00, and "$" alone as 0.
		for (boolean asString : new boolean[] { true, false }) {
			assertEquals(0.50, clean("$0.50", asString), 0);
			assertEquals(0.10, clean("$0.10", asString), 0);
			assertEquals(12.34, clean("$12.34", asString), 0);
			assertEquals(1205.00, clean("$1,205.00", asString), 0);
			assertEquals(0, clean("$0.00", asString), 0);
			assertEquals(0, clean("$", asString), 0);
		}
	}

	private static double clean(String text, boolean asString) {
		return asString ? Utilities.cleanAmount(text) : Utilities.cleanAmount(new StringBuilder(text));
	}
}
