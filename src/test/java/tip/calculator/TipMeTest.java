/*
 * Checks the TipMe main screen end to end: each test launches the app's launcher activity as
 * Android would and drives it with touches, key events, clicks, menu selections and sensor events.
 * Helpers cover typing into whatever has focus, choosing from the percent list by building that
 * activity from the captured intent and feeding its result back, building the options menu by
 * hand, and adding an accelerometer before setup. Assertions read the trimmed text of views, so
 * the expected values are the screen's formatted strings, and several tests relaunch to check that
 * the default tip, font, tax and shake settings are kept.
 */
package tip.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class TipMeTest {

	/** Builds the launcher activity the way Android starts it, from the manifest. */
	static ActivityController<? extends Activity> build() throws Exception {
		// The launch intent comes from the package manager, so the manifest decides which activity
		// is started; startsOnTheMainScreenWithEmptyBill then checks that it is TipMe.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("tip.calculator");
		// asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent);
	}

	static Activity launch() throws Exception {
		// setup runs the activity through create, start, resume and making it visible, as a real
		// launch would.
		return build().setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString().trim();
	}

	static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		// Down and up at the same instant and spot make a tap that can move focus, which
		// performClick would not do; typeBill needs this so keys reach the bill field.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Types keys into whatever has focus in the activity or dialog. */
	static void type(Window.Callback window, String keys) {
		// Idling first runs anything posted to the main thread, such as focus changes, before keys
		// are sent.
		shadowOf(Looper.getMainLooper()).idle();
		for (char c : keys.toCharArray()) {
			// Each char becomes a key code by name, so "5" maps to KEYCODE_5 and "a" to KEYCODE_A;
			// letters are sent so tests can show they are ignored.
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + Character.toUpperCase(c));
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
	}

	static void typeBill(Activity activity, String digits) {
		touch(activity.findViewById(R.id.Bill));
		type(activity, digits);
	}

	/** Opens the percent list, taps a row (or leaves with Back when row is -1), and returns. */
	static void pickPercent(Activity activity, int row) {
		activity.findViewById(R.id.PercentButton).performClick();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The list is built from the same intent TipMe started, so extras such as the font reach
		// it.
		ActivityController<listView> list = Robolectric.buildActivity(listView.class, started.intent).setup();
		if (row >= 0) {
			ListView rows = list.get().getListView();
			rows.performItemClick(rows.getChildAt(row), row, row);
		} else {
			list.get().onBackPressed();
		}
		// The list's result code and intent are handed back to TipMe as if the list had finished,
		// whether a row was tapped or Back was pressed.
		shadowOf(activity).receiveResult(started.intent, shadowOf(list.get()).getResultCode(),
				shadowOf(list.get()).getResultIntent());
	}

	static Dialog menu(Activity activity, int item) {
		choose(activity, optionsMenu(activity), item);
		// Returns whichever dialog was shown last, so this assumes the menu item opens a dialog.
		return ShadowDialog.getLatestDialog();
	}

	static boolean keyboardShown() {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class))
				.isSoftInputVisible();
	}

	static void assertTotals(Activity activity, String percent, String tip, String total) {
		assertEquals(percent, text(activity, R.id.PercentAmount));
		assertEquals(tip, text(activity, R.id.TipAmount));
		assertEquals(total, text(activity, R.id.TotalAmount));
	}

	@Test
	public void startsOnTheMainScreenWithEmptyBill() throws Exception {
		Activity activity = launch();

		assertEquals(TipMe.class, activity.getClass());
		assertEquals("$0.00", text(activity, R.id.Bill));
		// With no bill the default tip is 15% and both amounts are $0.00.
		assertTotals(activity, "15", "$0.00", "$0.00");
		assertEquals("0", text(activity, R.id.SplitNumber));
		assertEquals(View.VISIBLE, activity.findViewById(R.string.Reset).getVisibility());
	}

	@Test
	public void typedDigitsAreTheBillInCents() throws Exception {
		Activity activity = launch();
		// Digits fill the bill from the cent end and the letter is dropped: "12a34" is 1234 cents,
		// $12.34; 15% of that is 1.851, shown as $1.85, so the total is $14.19.
		typeBill(activity, "12a34");

		assertEquals("$12.34", text(activity, R.id.Bill));
		assertTotals(activity, "15", "$1.85", "$14.19");
	}

	@Test
	public void percentListSetsThePercentOrLeavesItAlone() throws Exception {
		Activity activity = launch();
		typeBill(activity, "1234");

		activity.findViewById(R.id.PercentButton).performClick();
		Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals(TipMe.FONT_STYLE1, intent.getStringExtra("font"));
		ListView rows = Robolectric.buildActivity(listView.class, intent).setup().get().getListView();
		assertEquals(6, rows.getCount());
		// Row 3 reads "20%"; 20% of $12.34 is 2.468, shown as $2.47, total $14.81.
		assertEquals("20%", ((TextView) rows.getChildAt(3)).getText().toString());

		pickPercent(activity, 3);
		assertTotals(activity, "20", "$2.47", "$14.81");

		// Leaving the list with Back keeps the percent chosen before.
		pickPercent(activity, -1);
		assertTotals(activity, "20", "$2.47", "$14.81");
	}

	@Test
	public void customPercentIsTypedAndEmptyCountsAsZero() throws Exception {
		Activity activity = launch();
		typeBill(activity, "10000");

		// The last row, index 5, moves focus to the hidden percent field, and with nothing typed
		// the percent counts as 0, so the total equals the bill.
		pickPercent(activity, 5);
		TextView hiddenPercent = activity.findViewById(R.id.hiddenPercent);
		assertTrue(hiddenPercent.isFocused());
		assertTotals(activity, "0", "$0.00", "$100.00");

		type(activity, "18");
		assertTotals(activity, "18", "$18.00", "$118.00");
		assertTrue(keyboardShown());

		hiddenPercent.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(keyboardShown());
		typeBill(activity, "0");
		// One more "0" after Done goes to the bill: 100000 cents is $1,000.00, and 18% adds
		// $180.00.
		assertTotals(activity, "18", "$180.00", "$1,180.00");

		pickPercent(activity, 5);
		hiddenPercent.onEditorAction(EditorInfo.IME_ACTION_DONE);
		typeBill(activity, "0");
		// Done with nothing typed sets the percent to 0, so another "0" makes the bill $10,000.00
		// with no tip.
		assertTotals(activity, "0", "$0.00", "$10,000.00");
	}

	@Test
	public void splitSkipsOneAndShowsTheShare() throws Exception {
		Activity activity = launch();
		View up = activity.findViewById(R.id.SplitUp);
		View down = activity.findViewById(R.id.SplitDown);

		// Up from 0 skips 1 and shows 2; the Adjustments button stays invisible until there is a
		// bill.
		up.performClick();
		assertEquals("2", text(activity, R.id.SplitNumber));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.PersonAdjustmentsBtn).getVisibility());

		typeBill(activity, "10000");
		// $100.00 plus 15% is $115.00, split two ways as $57.50.
		assertEquals("$57.50", text(activity, R.id.PerPerson));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.PerPerson).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.PersonAdjustmentsBtn).getVisibility());

		// Down from 2 skips back to 0, a further Down stays at 0, and 100 Ups stop at 99.
		down.performClick();
		assertEquals("0", text(activity, R.id.SplitNumber));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.PerPerson).getVisibility());
		down.performClick();
		assertEquals("0", text(activity, R.id.SplitNumber));

		for (int i = 0; i < 100; i++) {
			up.performClick();
		}
		assertEquals("99", text(activity, R.id.SplitNumber));
	}

	@Test
	public void roundTipAndRoundTotalAreExclusiveAndUndo() throws Exception {
		Activity activity = launch();
		typeBill(activity, "1234");
		CheckedTextView roundTip = activity.findViewById(R.id.RoundTip);
		CheckedTextView roundTotal = activity.findViewById(R.id.RoundTotal);

		roundTip.performClick();
		// Rounding $1.85 up to $2.00 rewrites the percent as 2.00 / 12.34 * 100 =
		// 16.207455429497568, and the total becomes $14.34.
		assertTotals(activity, "16.207455429497568", "$2.00", "$14.34");

		// Round Total clears Round Tip, brings the total down to $14.00 and leaves $1.66 as the
		// tip.
		roundTotal.performClick();
		assertFalse(roundTip.isChecked());
		assertEquals("$14.00", text(activity, R.id.TotalAmount));
		assertEquals("$1.66", text(activity, R.id.TipAmount));

		// Unchecking Round Total restores the unrounded 15%, $1.85 and $14.19.
		roundTotal.performClick();
		assertTotals(activity, "15", "$1.85", "$14.19");
	}

	@Test
	public void roundTotalWithASplitRoundsEachShare() throws Exception {
		Activity activity = launch();
		typeBill(activity, "10000");
		activity.findViewById(R.id.SplitUp).performClick();
		activity.findViewById(R.id.SplitUp).performClick();

		activity.findViewById(R.id.RoundTotal).performClick();
		// $115.00 over three is 38.33, rounded to $38.00 each, so the total is 3 x 38 = $114.00
		// and the tip $14.00.
		assertEquals("$38.00", text(activity, R.id.PerPerson));
		assertEquals("$114.00", text(activity, R.id.TotalAmount));
		assertEquals("$14.00", text(activity, R.id.TipAmount));
	}

	/** Issue: a percent chosen while rounding is on was replaced by the rounded percent. */
	@Test
	public void percentChosenWhileRoundingIsOnIsTheOneUsed() throws Exception {
		Activity activity = launch();
		typeBill(activity, "1234");
		activity.findViewById(R.id.RoundTip).performClick();

		pickPercent(activity, 3);
		// The bill becomes 12345 cents, $123.45; 20% is $24.69, rounded to $25.00, which shows the
		// chosen 20% was kept rather than the earlier rounded percent.
		typeBill(activity, "5");
		assertEquals("$25.00", text(activity, R.id.TipAmount));

		// R.string.Reset is used as the Reset view's id, here and in the other tests.
		activity.findViewById(R.string.Reset).performClick();
		activity.findViewById(R.id.RoundTip).performClick();
		typeBill(activity, "1234");
		pickPercent(activity, 5);
		type(activity, "20");
		((TextView) activity.findViewById(R.id.hiddenPercent)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		typeBill(activity, "5");
		assertEquals("$25.00", text(activity, R.id.TipAmount));

		activity.findViewById(R.string.Reset).performClick();
		activity.findViewById(R.id.RoundTip).performClick();
		typeBill(activity, "1234");
		Dialog dialog = menu(activity, R.id.defaultTip);
		type(dialog, "20");
		dialog.findViewById(R.id.percentOkButton).performClick();
		typeBill(activity, "5");
		assertEquals("$25.00", text(activity, R.id.TipAmount));

		activity.findViewById(R.id.RoundTip).performClick();
		// Turning rounding off shows the plain 20%: $24.69 tip on $123.45, total $148.14.
		assertTotals(activity, "20", "$24.69", "$148.14");
	}

	@Test
	public void taxDialogSetsTheRateAndTipsBeforeTax() throws Exception {
		Activity activity = launch();
		typeBill(activity, "10888");

		activity.findViewById(R.id.TaxButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Whole-number steps up 9 and down 1 give 8; seven fraction steps give 875, so the rate is
		// 8.875%.
		for (int i = 0; i < 9; i++) {
			dialog.findViewById(R.id.TaxWholeNumUp).performClick();
		}
		dialog.findViewById(R.id.TaxWholeNumDown).performClick();
		for (int i = 0; i < 7; i++) {
			dialog.findViewById(R.id.TaxFractionUp).performClick();
		}
		dialog.findViewById(R.id.taxOkButton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("8.875%", text(activity, R.id.TaxAmount));
		assertEquals("Tip before tax", text(activity, R.id.TaxText));
		// The tip is taken on the pre-tax amount: $108.88 / 1.08875 = $100.00, so 15% is $15.00
		// and the total is $108.88 + $15.00 = $123.88.
		assertTotals(activity, "15", "$15.00", "$123.88");

		// tapping the rate reopens it; Cancel drops the edits
		activity.findViewById(R.id.TaxAmount).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("8", ((TextView) dialog.findViewById(R.id.TaxWholeNum)).getText().toString());
		dialog.findViewById(R.id.TaxWholeNumUp).performClick();
		dialog.findViewById(R.id.taxCancelButton).performClick();
		assertEquals("8.875%", text(activity, R.id.TaxAmount));

		// typed digits: a fraction of "5" is half a percent
		activity.findViewById(R.id.TaxAmount).performClick();
		dialog = ShadowDialog.getLatestDialog();
		touch(dialog.findViewById(R.id.TaxFraction));
		type(dialog, "5");

		dialog.findViewById(R.id.taxOkButton).performClick();
		assertEquals("8.5%", text(activity, R.id.TaxAmount));

		// A fresh launch keeps tax switched on at 8.5%; switching it off shows 0% and "Tip on
		// total".
		Activity again = launch();
		assertTrue(((CheckedTextView) again.findViewById(R.id.TaxButton)).isChecked());
		assertEquals("8.5%", text(again, R.id.TaxAmount));

		again.findViewById(R.id.TaxButton).performClick();
		assertEquals("0%", text(again, R.id.TaxAmount));
		assertEquals("Tip on total", text(again, R.id.TaxText));
	}

	@Test
	public void taxStepsWrapUpAndStopAtZeroDown() throws Exception {
		Activity activity = launch();
		activity.findViewById(R.id.TaxButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView whole = dialog.findViewById(R.id.TaxWholeNum);
		TextView fraction = dialog.findViewById(R.id.TaxFraction);

		// Down at 0 stays at 0, while 100 steps up wrap back to 0, so whole numbers run 0 to 99.
		dialog.findViewById(R.id.TaxWholeNumDown).performClick();
		assertEquals("0", whole.getText().toString());
		for (int i = 0; i < 100; i++) {
			dialog.findViewById(R.id.TaxWholeNumUp).performClick();
		}
		assertEquals("0", whole.getText().toString());

		dialog.findViewById(R.id.TaxFractionDown).performClick();
		assertEquals("0", fraction.getText().toString());
		// Fraction steps are 125 (thousandths of a percent), so eight steps go 125 ... 875 and
		// wrap to 0, and one more gives 125.
		for (int i = 0; i < 8; i++) {
			dialog.findViewById(R.id.TaxFractionUp).performClick();
		}
		assertEquals("0", fraction.getText().toString());
		dialog.findViewById(R.id.TaxFractionUp).performClick();
		assertEquals("125", fraction.getText().toString());

		// OK with the keyboard already hidden leaves it hidden
		dialog.findViewById(R.id.taxOkButton).performClick();
		assertFalse(keyboardShown());

		// a typed "5" is half a percent, so a step up gives 0.625
		activity.findViewById(R.id.TaxAmount).performClick();
		dialog = ShadowDialog.getLatestDialog();
		fraction = dialog.findViewById(R.id.TaxFraction);
		touch(fraction);
		type(dialog, "5");
		dialog.findViewById(R.id.TaxFractionUp).performClick();
		// The typed "5" counts as 500, so one 125 step up gives 625.
		assertEquals("625", fraction.getText().toString());
	}

	@Test
	public void resetClearsBillSplitAndRoundingAndRestoresTheDefault() throws Exception {
		Activity activity = launch();
		typeBill(activity, "1234");
		pickPercent(activity, 3);
		activity.findViewById(R.id.SplitUp).performClick();
		activity.findViewById(R.id.RoundTip).performClick();

		activity.findViewById(R.string.Reset).performClick();
		assertEquals("$0.00", text(activity, R.id.Bill));
		assertEquals("0", text(activity, R.id.SplitNumber));
		assertFalse(((CheckedTextView) activity.findViewById(R.id.RoundTip)).isChecked());
		assertTotals(activity, "15", "$0.00", "$0.00");
	}

	@Test
	public void defaultTipIsAppliedAndKeptForTheNextStart() throws Exception {
		Activity activity = launch();
		typeBill(activity, "10000");

		Dialog dialog = menu(activity, R.id.defaultTip);
		// OK stays disabled until something is typed; Cancel then drops the typed "2".
		assertFalse(dialog.findViewById(R.id.percentOkButton).isEnabled());
		type(dialog, "2");
		dialog.findViewById(R.id.percentCancelButton).performClick();
		assertFalse(dialog.isShowing());
		assertTotals(activity, "15", "$15.00", "$115.00");

		dialog = menu(activity, R.id.defaultTip);
		type(dialog, "20");
		assertTrue(dialog.findViewById(R.id.percentOkButton).isEnabled());
		dialog.findViewById(R.id.percentOkButton).performClick();
		// 20% of $100.00 gives $20.00 and $120.00, and the next launch starts at 20% with an empty
		// bill.
		assertTotals(activity, "20", "$20.00", "$120.00");

		assertTotals(launch(), "20", "$0.00", "$0.00");
	}

	/** Issue: the chosen font was lost at the next start on a device without an accelerometer. */
	@Test
	public void chosenFontRestylesAndIsKeptForTheNextStart() throws Exception {
		Activity activity = launch();
		TextView billText = activity.findViewById(R.string.BillText);
		float size = billText.getTextSize();

		Dialog dialog = menu(activity, R.id.setFont);
		dialog.findViewById(R.id.font3).performClick();
		assertFalse(dialog.isShowing());
		// Font 3 makes the bill label smaller; the same size and the FONT_STYLE3 extra for the
		// percent list come back after a relaunch.
		assertTrue(billText.getTextSize() < size);

		Activity again = launch();
		assertEquals(billText.getTextSize(), ((TextView) again.findViewById(R.string.BillText)).getTextSize(), 0);
		again.findViewById(R.id.PercentButton).performClick();
		assertEquals(TipMe.FONT_STYLE3,
				shadowOf(again).getNextStartedActivityForResult().intent.getStringExtra("font"));
	}

	@Test
	public void shakeItemIsHiddenWithoutAnAccelerometer() throws Exception {
		assertFalse(optionsMenu(launch()).findItem(R.id.shake_feature).isVisible());
	}

	@Test
	public void shakeMenuTogglesShakeToResetWhenThereIsAnAccelerometer() throws Exception {
		ActivityController<? extends Activity> controller = withAccelerometer(build()).setup();
		Activity activity = controller.get();
		// With an accelerometer present the Reset view starts invisible and the menu reads "Shake
		// Off".
		assertEquals(View.INVISIBLE, activity.findViewById(R.string.Reset).getVisibility());
		Menu menu = optionsMenu(activity);
		MenuItem shake = menu.findItem(R.id.shake_feature);
		assertTrue(shake.isVisible());
		assertEquals("Shake Off", shake.getTitle().toString());

		typeBill(activity, "1234");
		SensorManager sensors = activity.getSystemService(SensorManager.class);
		// listening stops while the screen is away and comes back with it
		controller.pause();
		// Pausing must unregister every sensor listener.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		controller.resume();
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Two readings 150 ms apart with a jump from 0 to 30 on the x axis count as a shake and
		// clear the bill.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder
				.newBuilder(accelerometer, new float[] { 0, 0, 9.81f }).build());
		Thread.sleep(150);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder
				.newBuilder(accelerometer, new float[] { 30, 0, 9.81f }).build());
		assertEquals("$0.00", text(activity, R.id.Bill));

		choose(activity, menu, R.id.shake_feature);
		// Choosing the item makes Reset visible again and switches the title and icon to the "on"
		// state, which the next launch keeps.
		assertEquals(View.VISIBLE, activity.findViewById(R.string.Reset).getVisibility());
		assertEquals("Shake On", shake.getTitle().toString());
		assertEquals(R.drawable.menu_shake_on, shadowOf(shake.getIcon()).getCreatedFromResId());

		Activity again = withAccelerometer(build()).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.string.Reset).getVisibility());
		assertEquals("Shake On", optionsMenu(again).findItem(R.id.shake_feature)
				.getTitle().toString());
	}

	/** The options menu, built as Android builds it for the menu key or the action bar. */
	static Menu optionsMenu(Activity activity) {
		Menu menu = new RoboMenu(activity);
		// Asking the activity to fill the panel menu runs the same callbacks Android uses,
		// including the one that hides the shake item when there is no accelerometer.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	static void choose(Activity activity, Menu menu, int item) {
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(item));
	}

	static ActivityController<? extends Activity> withAccelerometer(ActivityController<? extends Activity> controller) {
		// controller.get() returns the activity before create runs, so the sensor is added before
		// the activity looks for it; this must be called before setup.
		shadowOf(controller.get().getSystemService(SensorManager.class))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return controller;
	}

	@Test
	public void backClosesTheApp() throws Exception {
		Activity activity = launch();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rotationKeepsBillPercentSplitAndRounding() throws Exception {
		ActivityController<? extends Activity> controller = build().setup();
		Activity activity = controller.get();
		typeBill(activity, "10000");
		pickPercent(activity, 3);
		activity.findViewById(R.id.SplitUp).performClick();
		activity.findViewById(R.id.RoundTotal).performClick();

		RuntimeEnvironment.setQualifiers("+land");
		// "+land" forces a configuration change, so recreate rebuilds the activity from its saved
		// state.
		activity = controller.recreate().get();
		assertEquals("$100.00", text(activity, R.id.Bill));
		assertEquals("2", text(activity, R.id.SplitNumber));
		assertTrue(((CheckedTextView) activity.findViewById(R.id.RoundTotal)).isChecked());
		// At 20% with two people, $120.00 / 2 = $60.00 each under Round Total; unchecking it shows
		// the unrounded 20%, $20.00 and $120.00.
		assertEquals("$60.00", text(activity, R.id.PerPerson));

		activity.findViewById(R.id.RoundTotal).performClick();
		assertTotals(activity, "20", "$20.00", "$120.00");
	}
}
