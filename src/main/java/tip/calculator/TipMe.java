/*
 * A tip calculator screen. The user types bill digits, which are read as cents, and a text watcher
 * turns them into billAmount and a currency display. calculateTotals then works out the tip and
 * total from billAmount and percentAmount, leaving the tax portion out of the tip base when tax is
 * on. calculatePerPerson splits the result and applies rounding last. Results pass between methods
 * through shared fields such as billAmount, percentAmount, totalTip, total, people and
 * perPersonTotal. Private preferences hold the font, default percent, tax rate and shake setting
 * across sessions. An optional accelerometer listener resets everything on a shake, and dialogs
 * edit the default tip, font and tax rate.
 */
package tip.calculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Most methods look their views up again with findViewById before use, so they do not depend on
 * which other method assigned the field last.
 */
public class TipMe extends Activity {

	// Sensor variables
	private float speed;
	/**
	 * Magnitude of the previously accepted sample; the shake detector subtracts it from the
	 * current magnitude to get the change between samples.
	 */
	private float lastSpeed;
	/**
	 * Shake threshold, set on the first event after a reset to 1.4 times the acceleration
	 * magnitude then measured; both currentSpeed and the accumulated speed are compared against
	 * it.
	 */
	private float sensitivity;
	private float currentSpeed;
	/**
	 * Starts at -1 so the very first sensor event passes the time gate.
	 */
	private long lastUpdate = -1;
	/**
	 * Minimum milliseconds between accepted accelerometer samples; events arriving sooner are not
	 * measured.
	 */
	private final int TIME_THRESHOLD = 100;

	private SensorManager mSensorManager;

	// UI Layout variables
	private TextView billText, percentText, percentSymbol, taxText,
			numPeopleBox, tipAmountText, tipAmountBox, totalAmountText,
			perPersonAmountBox, font1, font2, font3, perPersonText, taxRate,
			defaultPercentSym, splitText, totalAmountBox;

	// UI Control variables
	private EditText percentAmountBox, hiddenPercent, hiddenBillAmountBox,
			billAmountBox, defaultPercent, taxFraction;
	private EditText taxWholeNum;
	private Button personAdjustmentsBtn, resetButton, splitUp, splitDown,
			percentButton, defaultPercentOkButton,
			defaultPercentCancelButton, fractionUp, wholeNumUp, fractionDown,
			wholeNumDown, taxOkButton, taxCancelButton;
	/**
	 * These are toggled by hand in the click listeners, which flip the checked state and swap the
	 * background drawable together, so the two must always be changed as a pair.
	 */
	private CheckedTextView taxButton, roundTip, roundTotal;

	// UI Alert Variables
	private Dialog defaultPercentAlert, taxAlert;
	private TextView taxPercentSymbol;
	/**
	 * Both strings are used only as preference keys for the saved tax whole number and tax
	 * fraction, never as displayed text.
	 */
	private final String TAX_WHOLENUM_ENTRY = "0";
	private final String TAX_FRACTION_ENTRY = ".00";

	// person-related variables
	private String perPersonAmount;
	/**
	 * Number of people parsed from numPeopleBox; the split buttons only ever produce 0 or a value
	 * from 2 to 99.
	 */
	private int people;
	/**
	 * billAmount is in currency units, for example typed digits 1234 become 12.34.
	 */
	private double billAmount, perPersonTotal, roundedPerson;

	// tip-related variables
	private final String DEFAULT_PERCENT_AMOUNT = "15";
	/**
	 * Formatted currency strings from the last unrounded calculation; turning rounding off puts
	 * these back on screen without recomputing.
	 */
	private String percent, tipAmount, totalAmount;
	/**
	 * percentAmount is a plain percent, so 15 means fifteen percent and the tip factor is
	 * percentAmount / 100.
	 */
	private double percentAmount, totalTip, total, roundedTip, roundedTotal;
	/**
	 * taxFractionEntry holds thousandths of a percent once adjustTaxFractionEntry has scaled it,
	 * so 250 with a whole part of 8 means 8.25%.
	 */
	private int taxWholeNumEntry, taxFractionEntry;

	// Instance variables to be saved
	private String savedHiddenPercent, savedPercentAmount, savedNumPeople;
	/**
	 * Filled only by onRestoreInstanceState from the bundle written in onSaveInstanceState.
	 */
	private boolean savedRoundTip, savedRoundTotal;

	// Font Preferences
	public static final String FONT_STYLE1 = "fonts/hand_font.ttf";
	public static final String FONT_STYLE2 = "fonts/Abscissa.ttf";
	public static final String FONT_STYLE3 = "fonts/BobsFrantic.ttf";
	/**
	 * This and the following strings are keys into the private preference file, not values shown
	 * to the user.
	 */
	private String FONT_PREFS = "this is the saved font";

	// Generic Preferences
	private String PREFS = "Application preferences";
	private String SHAKE_PREFS = "Shake Preferences";
	private String DEFAULT_PERCENT = "Default Percent Amount";
	private String SHAKE_TITLE = "Shake Title";
	private String SHAKE_ICON = "Shake Icon";
	/**
	 * Key whose stored value "true" marks that first-run defaults have been written; a null lookup
	 * triggers the setup in onCreate.
	 */
	private String SAVED_PREFS_EXIST = "false";
	private String TAX_ON = "Whether tax button is on/off";
	private SharedPreferences prefsPrivate;
	private SharedPreferences.Editor prefsPrivateEditor;

	// General variables
	private String font = FONT_STYLE1;
	/**
	 * Mirrors whether mSensorListener is currently registered, so start and stop never register
	 * twice or unregister when not registered.
	 */
	private boolean isSensorListening = false;
	/**
	 * The user's shake setting; startSensorListener does nothing unless it is true.
	 */
	private boolean isShakeOn = false;
	/**
	 * When true, the next sensor event recalibrates the sensitivity threshold instead of comparing
	 * against the old one.
	 */
	private boolean sensorReset = true;
	/**
	 * Remembers in onPause whether the listener was running, so onResume restarts it only in that
	 * case.
	 */
	private boolean isSensorPaused = false;
	public static Locale chosenLocale = Locale.getDefault();

	// Listeners
	SplitListener splitListener = new SplitListener();
	DefaultPercentListener defaultPercentListener = new DefaultPercentListener();
	/**
	 * A single ClickListener instance serves many views and dispatches on the clicked view's id,
	 * so a new view needs both a setOnClickListener call and a case in its switch.
	 */
	ClickListener clickListener = new ClickListener();
	TaxClickListener taxClickListener = new TaxClickListener();
	TaxWholeNumTextChangeListener taxWholeNumTextChangeListener = new TaxWholeNumTextChangeListener();
	TaxFractionTextChangeListener taxFractionTextChangeListener = new TaxFractionTextChangeListener();
	FontSelectionListener fontSelectionListener = new FontSelectionListener();
	FocusChangeListener focusChangeListener = new FocusChangeListener();
	HiddenBillTextChangeListener hiddenBillTextChangeListener = new HiddenBillTextChangeListener();
	TouchListener touchListener = new TouchListener();
	KeyListener keyListener = new KeyListener();
	HiddenPercentTextChangeListener hiddenPercentTextChangeListener = new HiddenPercentTextChangeListener();
	EditorActionListener editorActionListener = new EditorActionListener();
	SplitTextChangeListener splitTextChangeListener = new SplitTextChangeListener();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		resetButton = (Button) findViewById(R.string.Reset);
		// Must be assigned before the first checkAccelerometer call below, because that method
		// queries this manager.
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		// Shared preferences setup
		prefsPrivate = getSharedPreferences(PREFS, MODE_PRIVATE);
		// The editor is kept in a field and reused by the listeners, which write and commit
		// through it later.
		prefsPrivateEditor = prefsPrivate.edit();

		// Does preferences exist?
		if (prefsPrivate.getString(SAVED_PREFS_EXIST, null) == null) {

			// First run only: shake values are seeded only when an accelerometer exists, storing
			// INVISIBLE for the reset button, which is how this class encodes shake being on.
			if (checkAccelerometer()) {
				// Create shake menu item values
				prefsPrivateEditor.putInt(SHAKE_PREFS, View.INVISIBLE);
				prefsPrivateEditor.putInt(SHAKE_TITLE, R.string.Shake_Off);
				prefsPrivateEditor.putInt(SHAKE_ICON, R.drawable.menu_shake_off);
			}

			// Create initial saved-preference values
			prefsPrivateEditor.putString(FONT_PREFS, FONT_STYLE1);
			// Marks setup as done so these defaults are written only once per install.
			prefsPrivateEditor.putString(SAVED_PREFS_EXIST, "true");
			prefsPrivateEditor.putString(DEFAULT_PERCENT, DEFAULT_PERCENT_AMOUNT);
			prefsPrivateEditor.commit();
		}

		// Set Font preference from last session
		font = prefsPrivate.getString(FONT_PREFS, FONT_STYLE1);

		// Without an accelerometer the reset button is the only way to clear, so it is shown and
		// wired regardless of the stored shake setting.
		if (!checkAccelerometer()) {
			// if no accelerometer
			resetButton.setVisibility(View.VISIBLE);
			isShakeOn = false;
			resetButton.setOnClickListener(clickListener);
		} else {
			// The stored value is the reset button's visibility; when nothing is stored the
			// default VISIBLE means shake is off.
			resetButton.setVisibility(prefsPrivate.getInt(SHAKE_PREFS, View.VISIBLE));

			// if shake feature is on
			if (prefsPrivate.getInt(SHAKE_PREFS, View.VISIBLE) == View.INVISIBLE) {
				// Shake is considered on only if the button really ended up hidden on screen.
				if (resetButton.isShown() == false) {
					isShakeOn = true;
				}
			} else {
				// if shake feature is off
				resetButton.setOnClickListener(clickListener);
			}
		}

		// all clickListeners
		percentButton = (Button) findViewById(R.id.PercentButton);
		percentButton.setOnClickListener(clickListener);

		splitUp = (Button) findViewById(R.id.SplitUp);
		splitUp.setOnClickListener(splitListener);
		splitDown = (Button) findViewById(R.id.SplitDown);
		splitDown.setOnClickListener(splitListener);

		taxButton = (CheckedTextView) findViewById(R.id.TaxButton);
		// Gaining focus on the tax button re-enables the bill box, which KeyListener disables
		// while digits are typed.
		taxButton.setOnFocusChangeListener(focusChangeListener);

		hiddenPercent = (EditText) findViewById(R.id.hiddenPercent);
		hiddenPercent.setOnFocusChangeListener(focusChangeListener);
		hiddenPercent.addTextChangedListener(hiddenPercentTextChangeListener);
		hiddenPercent.setOnEditorActionListener(editorActionListener);

		numPeopleBox = (TextView) findViewById(R.id.SplitNumber);
		numPeopleBox.addTextChangedListener(splitTextChangeListener);

		roundTip = (CheckedTextView) findViewById(R.id.RoundTip);
		roundTip.setOnClickListener(clickListener);

		roundTotal = (CheckedTextView) findViewById(R.id.RoundTotal);
		roundTotal.setOnClickListener(clickListener);

		taxRate = (TextView) findViewById(R.id.TaxAmount);
		taxRate.setOnClickListener(taxClickListener);

		personAdjustmentsBtn = (Button) findViewById(R.id.PersonAdjustmentsBtn);
		personAdjustmentsBtn.setOnClickListener(clickListener);

		// Set default amounts and styles
		setBillChangeListeners();
		// setTaxButton must run before setTaxRateText, because the rate text depends on whether
		// the tax button is checked.
		setTaxButton();
		// The saved tax parts default to 0 when nothing has been stored yet.
		taxWholeNumEntry = prefsPrivate.getInt(TAX_WHOLENUM_ENTRY, 0);
		taxFractionEntry = prefsPrivate.getInt(TAX_FRACTION_ENTRY, 0);
		setTaxRateText(taxWholeNumEntry, taxFractionEntry);
		loadDefaultPercent();
		// setStyle runs before setFonts so the asset typeface is applied after each view's text
		// appearance.
		setStyle();
		setFonts();

	}

	/**
	 * Adds options menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		resetButton = (Button) findViewById(R.string.Reset);

		prefsPrivate = getSharedPreferences(PREFS, MODE_PRIVATE);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		// The shake item is looked up by its position in the menu resource, so reordering the menu
		// file changes which item this is.
		MenuItem shake = menu.getItem(1);

		// No accelerometer
		if (!checkAccelerometer()) {
			resetButton.setVisibility(View.VISIBLE);
			shake.setVisible(false);
			isShakeOn = false;
		} else {
			// Title and icon are the resource ids saved by the last shake toggle, so the menu
			// reflects the stored state.
			shake.setTitle(prefsPrivate.getInt(SHAKE_TITLE, 1));
			shake.setIcon(prefsPrivate.getInt(SHAKE_ICON, 1));
		}
		return true;
	}

	/**
	 * Listener for menu items
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Initial values only; the shake branch below assigns both before they are used.
		int newShakeTitleId = R.string.Shake_On;
		int newShakeIconId = R.drawable.menu_shake_on;

		resetButton = (Button) findViewById(R.string.Reset);
		percentAmountBox = (EditText) findViewById(R.id.PercentAmount);
		hiddenPercent = (EditText) findViewById(R.id.hiddenPercent);

		prefsPrivate = getSharedPreferences(PREFS, MODE_PRIVATE);
		prefsPrivateEditor = prefsPrivate.edit();
		// A new dialog is built on every menu selection, and both the default-tip and font
		// branches use it; FontSelectionListener and the percent buttons dismiss whichever one is
		// showing.
		defaultPercentAlert = new Dialog(TipMe.this);

		// Handle menu item selection
		switch (item.getItemId()) {

		case R.id.defaultTip:
			defaultPercentAlert.setContentView(R.layout.default_percent);
			defaultPercentAlert.setTitle(R.string.Default_Tip_Text);
			defaultPercentAlert.setCancelable(true);

			defaultPercent = (EditText) defaultPercentAlert
					.findViewById(R.id.DefaultPercent);
			defaultPercentSym = (TextView) defaultPercentAlert
					.findViewById(R.id.DefaultPercentSym);
			defaultPercentOkButton = (Button) defaultPercentAlert
					.findViewById(R.id.percentOkButton);
			defaultPercentCancelButton = (Button) defaultPercentAlert
					.findViewById(R.id.percentCancelButton);

			// The field is freshly inflated and so has no text yet, which leaves the OK button
			// disabled until DefaultPercentListener sees input.
			percent = defaultPercent.getText().toString();

			defaultPercent.addTextChangedListener(defaultPercentListener);
			defaultPercentOkButton.setOnClickListener(clickListener);
			defaultPercentCancelButton.setOnClickListener(clickListener);

			int numStyle;

			// Style choice: FONT_STYLE1 uses the formNumbers styles and any other font uses the
			// formNumbers2 styles, each with a Large variant when the large layout is loaded.
			if (FONT_STYLE1.equals(font)) {
				if (isLayoutSizeLarge() == false) {
					numStyle = R.style.formNumbers;
				} else {
					numStyle = R.style.formNumbersLarge;
				}
			} else {
				if (isLayoutSizeLarge() == false) {
					numStyle = R.style.formNumbers2;
				} else {
					numStyle = R.style.formNumbers2Large;
				}
			}

			defaultPercent.setTextAppearance(this, numStyle);
			defaultPercentSym.setTextAppearance(this, numStyle);
			defaultPercent.setTypeface(Typeface.createFromAsset(getAssets(),
					font));
			defaultPercentSym.setTypeface(Typeface.createFromAsset(getAssets(),
					font));
			// The current default percent is shown as a hint rather than as text, so the field
			// still starts empty.
			defaultPercent.setHint(prefsPrivate
					.getString(DEFAULT_PERCENT, null));

			Utilities.setInputFilter(defaultPercent);

			if (percent == null || percent.equals("")) {
				defaultPercentOkButton.setEnabled(false);
			}
			showSoftKeyboard();
			defaultPercentAlert.show();
			break;

		case R.id.shake_feature:
			// An invisible reset button means shake is currently on, so this branch turns it off
			// and makes the button usable again; the else branch does the reverse.
			if (resetButton.getVisibility() == View.INVISIBLE) {
				newShakeTitleId = R.string.Shake_On;
				newShakeIconId = R.drawable.menu_shake_on;
				resetButton.setVisibility(View.VISIBLE);
				isShakeOn = false;
				stopSensorListener();
				resetButton.setOnClickListener(clickListener);

			} else {
				newShakeTitleId = R.string.Shake_Off;
				newShakeIconId = R.drawable.menu_shake_off;
				resetButton.setVisibility(View.INVISIBLE);
				isShakeOn = true;
				startSensorListener();
			}

			item.setTitle(newShakeTitleId);
			item.setIcon(newShakeIconId);
			// The button's new visibility is stored as the shake state, along with the swapped
			// title and icon that onCreateOptionsMenu reads back.
			prefsPrivateEditor.putInt(SHAKE_PREFS, resetButton.getVisibility());
			prefsPrivateEditor.putInt(SHAKE_TITLE, newShakeTitleId);
			prefsPrivateEditor.putInt(SHAKE_ICON, newShakeIconId);
			prefsPrivateEditor.commit();
			break;

		case R.id.setFont:
			// The same dialog object is refilled with the font picker layout; each sample line is
			// drawn in its own font.
			defaultPercentAlert.setContentView(R.layout.set_font);
			defaultPercentAlert.setTitle(R.string.selectFont);
			defaultPercentAlert.setCancelable(true);

			font1 = (TextView) defaultPercentAlert.findViewById(R.id.font1);
			font2 = (TextView) defaultPercentAlert.findViewById(R.id.font2);
			font3 = (TextView) defaultPercentAlert.findViewById(R.id.font3);

			font1.setTypeface(Typeface.createFromAsset(getAssets(), FONT_STYLE1));
			font2.setTypeface(Typeface.createFromAsset(getAssets(), FONT_STYLE2));
			font3.setTypeface(Typeface.createFromAsset(getAssets(), FONT_STYLE3));

			font1.setOnClickListener(fontSelectionListener);
			font2.setOnClickListener(fontSelectionListener);
			font3.setOnClickListener(fontSelectionListener);
			defaultPercentAlert.show();
			break;
		}
		return true;
	}

	/**
	 * Results from the custom tip percent-entry view
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (resultCode) {
		case RESULT_CANCELED:
			break;
		default:
			// Any non-cancel result is read as a list selection from listView.
			int percent = data.getExtras().getInt("percent");
			// The returned value is decremented before use as an index into the Percent array, so
			// a returned 6 reaches the custom-entry case at index 5.
			percent--;
			percentChange(percent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first Back press, not a key repeat, finishes the screen and consumes the event; other
		// keys fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finishActivity(0);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Save UI changes before dismissal
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		percentAmountBox = (EditText) findViewById(R.id.PercentAmount);
		hiddenPercent = (EditText) findViewById(R.id.hiddenPercent);
		roundTip = (CheckedTextView) findViewById(R.id.RoundTip);
		roundTotal = (CheckedTextView) findViewById(R.id.RoundTotal);
		numPeopleBox = (TextView) findViewById(R.id.SplitNumber);

		// An empty hidden percent is saved as "0", so that onRestoreInstanceState always has a
		// number to parse.
		String hiddenPercentAmount = "0";

		// prevent an empty value if user has not entered percentAmount yet
		if (hiddenPercent.length() <= 0) {
			hiddenPercent.setText("0");
		} else {
			hiddenPercentAmount = hiddenPercent.getText().toString();

		}

		// These bundle keys must match the ones read in onRestoreInstanceState.
		outState.putString("Hidden_Percent_Amount", hiddenPercentAmount);

		String percentAmount = percentAmountBox.getText().toString();
		outState.putString("Percent_Amount", percentAmount);

		String people = numPeopleBox.getText().toString();
		outState.putString("Split", people);

		boolean roundTipChecked = roundTip.isChecked();
		outState.putBoolean("Round_Tip_Checked", roundTipChecked);

		boolean roundTotalChecked = roundTotal.isChecked();
		outState.putBoolean("Round_Total_Checked", roundTotalChecked);

		super.onSaveInstanceState(outState);
	}

	/**
	 * Restores saved UI variables from last session in case of interruption or
	 * screen rotation
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		savedHiddenPercent = savedInstanceState
				.getString("Hidden_Percent_Amount");
		savedPercentAmount = savedInstanceState.getString("Percent_Amount");
		savedNumPeople = savedInstanceState.getString("Split");
		savedRoundTip = savedInstanceState.getBoolean("Round_Tip_Checked");
		savedRoundTotal = savedInstanceState.getBoolean("Round_Total_Checked");

		// Only the hidden value is parsed, because the display box may hold a rounded percent or
		// padding.
		percentAmount = Double.parseDouble(savedHiddenPercent);

		percentAmountBox = (EditText) findViewById(R.id.PercentAmount);
		// The restored display text gets the same two trailing spaces that other code adds when
		// setting the percent box from a plain number.
		percentAmountBox.setText(savedPercentAmount + "  ");

		numPeopleBox = (TextView) findViewById(R.id.SplitNumber);
		numPeopleBox.setText(savedNumPeople);

		roundTip = (CheckedTextView) findViewById(R.id.RoundTip);
		roundTip.setChecked(savedRoundTip);
		// Only the "on" background is set here; an unchecked button keeps whatever background its
		// layout gives it.
		if (roundTip.isChecked()) {
			roundTip.setBackgroundResource(R.drawable.round_button_on);
		}

		roundTotal = (CheckedTextView) findViewById(R.id.RoundTotal);
		roundTotal.setChecked(savedRoundTotal);
		if (roundTotal.isChecked()) {
			roundTotal.setBackgroundResource(R.drawable.round_button_on);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Initialize listeners for bill amount
	 */
	public void setBillChangeListeners() {
		billAmountBox = (EditText) findViewById(R.id.Bill);
		// The visible bill box only shows formatted currency, starting at zero in the device
		// locale.
		billAmountBox.setText(NumberFormat.getCurrencyInstance(Locale
				.getDefault()).format(0));
		hiddenBillAmountBox = (EditText) findViewById(R.id.hiddenBill);
		// The hidden field holds the raw digit string; its watcher is the single place where
		// billAmount is derived and totals are recalculated.
		hiddenBillAmountBox
				.addTextChangedListener(hiddenBillTextChangeListener);
		// Clicks, touches and key presses on the visible box are all redirected to the hidden
		// field by the shared listeners.
		billAmountBox.setOnClickListener(clickListener);
		billAmountBox.setOnTouchListener(touchListener);
		billAmountBox.setOnKeyListener(keyListener);
		Utilities.setInputFilter(hiddenBillAmountBox);
		Utilities.setInputFilter(billAmountBox);

	}

	/**
	 * Load default tip percent amount
	 */
	public void loadDefaultPercent() {
		percentAmountBox = (EditText) findViewById(R.id.PercentAmount);
		hiddenPercent = (EditText) findViewById(R.id.hiddenPercent);
		prefsPrivate = getSharedPreferences(PREFS, MODE_PRIVATE);

		// The display copy gets two trailing spaces of padding, while the hidden copy holds the
		// bare number that HiddenPercentTextChangeListener parses.
		percentAmountBox.setText(prefsPrivate.getString(DEFAULT_PERCENT,
				DEFAULT_PERCENT_AMOUNT) + "  ");
		hiddenPercent.setText(prefsPrivate.getString(DEFAULT_PERCENT,
				DEFAULT_PERCENT_AMOUNT));
		// Double.parseDouble trims surrounding whitespace, so the padded text "15  " parses to
		// 15.0.
		percentAmount = Double
				.parseDouble(percentAmountBox.getText().toString());
		percentAmountBox.setGravity(Gravity.BOTTOM
				| Gravity.RIGHT);
	}

	/**
	 * Sends info to listView
	 */
	public void setPercentAmount() {
		// The font name is passed along so the picker can draw its list in the same font; the
		// result comes back through onActivityResult with request code 0.
		Intent myIntent = new Intent(TipMe.this, listView.class);
		Bundle b = new Bundle(); // easy bundle pass
		b.putString("font", font);
		myIntent.putExtras(b);

		startActivityForResult(myIntent, 0);
	}

	/**
	 * Applies the percent selected in listView
	 * 
	 * @param percent
	 *            number selection from listView
	 */
	public void percentChange(int percent) {
		percentAmountBox = (EditText) findViewById(R.id.PercentAmount);
		hiddenPercent = (EditText) findViewById(R.id.hiddenPercent);
		String[] percentSelection = getResources().getStringArray(
				R.array.Percent);

		// custom percent entry
		if (percent == 5) {
			customPercentEntry();
		} else {
			// The first two characters of the chosen array entry are taken as the percent; an
			// entry starting with "18" yields 18. Setting the hidden field also fires
			// HiddenPercentTextChangeListener, which recalculates on its own.
			percentAmountBox.setText(percentSelection[percent].substring(0, 2)
					+ "  ");
			hiddenPercent
					.setText(percentSelection[percent].substring(0, 2));
			// Read from the hidden field: with rounding on, the display box shows the effective
			// percent instead.
			percentAmount = Double.parseDouble((hiddenPercent.getText()
					.toString()));
			calculateTotals();
		}
	}

	/**
	 * For entering custom tip percent amount
	 */
	public void customPercentEntry() {
		percentAmountBox = (EditText) findViewById(R.id.PercentAmount);
		hiddenPercent = (EditText) findViewById(R.id.hiddenPercent);
		// Clearing the hidden field and focusing it means the digits typed next flow through
		// HiddenPercentTextChangeListener; "0 " is shown until then.
		hiddenPercent.setText("");
		percentAmountBox.setText("0 ");
		percentAmount = 0;
		Utilities.setInputFilter(hiddenPercent);
		hiddenPercent.requestFocus();
		showSoftKeyboard();
	}

	/**
	 * Calculates tip, total, and person amount
	 */
	public void calculateTotals() {
		totalAmountBox = (TextView) findViewById(R.id.TotalAmount);
		tipAmountBox = (TextView) findViewById(R.id.TipAmount);
		taxButton = (CheckedTextView) findViewById(R.id.TaxButton);
		hiddenBillAmountBox = (EditText) findViewById(R.id.hiddenBill);
		double tax = 0;

		// The hidden bill field being empty, rather than billAmount being zero, decides which
		// branch runs.
		String checkBill = hiddenBillAmountBox.getText().toString();
		// validity check
		if (checkBill == null || checkBill.equals("")) {
			// Empty input zeroes every derived value so that calculatePerPerson and the rounding
			// code work from zeros rather than stale numbers.
			billAmount = 0;
			people = 0;
			totalTip = 0;
			total = 0;
			perPersonTotal = 0;
			totalAmount = NumberFormat.getCurrencyInstance(Locale.getDefault())
					.format(total);
			totalAmountBox.setText(totalAmount);

			tipAmount = NumberFormat.getCurrencyInstance(Locale.getDefault())
					.format(totalTip);
			tipAmountBox.setText(tipAmount);
		} else {
			// When tax is on, the bill is treated as already including tax, and only the pre-tax
			// part is tipped.
			if (taxButton.isChecked()) {
				tax = calculateTaxAmount();
			}

			// calculate total amount
			totalTip = (billAmount - tax) * (percentAmount / 100);
			total = totalTip + billAmount;
			totalAmount = NumberFormat.getCurrencyInstance(Locale.getDefault())
					.format(total);
			tipAmount = NumberFormat.getCurrencyInstance(Locale.getDefault())
					.format(totalTip);

			// display amounts
			totalAmountBox.setText(totalAmount);
			tipAmountBox.setText(tipAmount);
		}
		// Always called last, so splitting and rounding run after every recalculation and their
		// results overwrite the unrounded values just shown.
		calculatePerPerson();
	}

	/**
	 * Calculates total amount per person
	 */
	public void calculatePerPerson() {
		numPeopleBox = (TextView) findViewById(R.id.SplitNumber);
		perPersonAmountBox = (TextView) findViewById(R.id.PerPerson);
		roundTip = (CheckedTextView) findViewById(R.id.RoundTip);
		roundTotal = (CheckedTextView) findViewById(R.id.RoundTotal);
		personAdjustmentsBtn = (Button) findViewById(R.id.PersonAdjustmentsBtn);

		String numPeopleString = numPeopleBox.getText().toString();
		// numPeopleBox is only set by code, to digits such as "0" or "2", so this parse expects a
		// plain integer.
		people = Integer.parseInt(numPeopleString);

		// With no bill, or with fewer than two people, the per-person row is hidden and the
		// current perPersonTotal is only formatted, not recomputed.
		if (billAmount <= 0 || people <= 1) {
			// validity check
			personAdjustmentsBtn.setVisibility(View.INVISIBLE);
			findViewById(R.string.PerPersonText).setVisibility(View.INVISIBLE);
			findViewById(R.id.PerPerson).setVisibility(View.INVISIBLE);
			perPersonAmount = NumberFormat.getCurrencyInstance(Locale.getDefault()).format(perPersonTotal);
			perPersonAmountBox.setText(perPersonAmount);
		} else {
			// Example: a bill of 108.00 plus a tip of 15.00, split between 3 people, gives 41.00
			// each.
			perPersonTotal = (billAmount + totalTip) / people;
			perPersonAmount = NumberFormat.getCurrencyInstance(Locale.getDefault()).format(perPersonTotal);
			perPersonAmountBox.setText(perPersonAmount);
			personAdjustmentsBtn.setVisibility(View.VISIBLE);
			findViewById(R.string.PerPersonText).setVisibility(View.VISIBLE);
			findViewById(R.id.PerPerson).setVisibility(View.VISIBLE);
		}

		// apply rounding if selected
		if (roundTip.isChecked() == true) {
			// Rounding is applied after the unrounded amounts are written, so the rounded values
			// replace them on screen; the click listener lets at most one of the two stay checked.
			roundTip();
		}
		if (roundTotal.isChecked() == true) {
			roundTotal();
		}
	}

	/**
	 * Calculates round tip amount
	 */
	public void roundTip() {
		tipAmountBox = (TextView) findViewById(R.id.TipAmount);
		totalAmountBox = (TextView) findViewById(R.id.TotalAmount);
		perPersonAmountBox = (TextView) findViewById(R.id.PerPerson);
		percentAmountBox = (EditText) findViewById(R.id.PercentAmount);
		taxButton = (CheckedTextView) findViewById(R.id.TaxButton);
		double preTaxBillAmount;
		double roundedPercent;
		String roundedPercentAmount;

		// The local int roundedTip shadows the field of the same name, so this method leaves the
		// field unchanged. For example, a tip of 15.40 becomes 15 and 15.60 becomes 16.
		int roundedTip = (int) Math.round(totalTip);
		String roundedTipAmount = NumberFormat
				.getCurrencyInstance(Locale.getDefault()).format(roundedTip);
		tipAmountBox.setText(roundedTipAmount);

		// The rounded total is the full bill plus the rounded tip, and the per-person amount below
		// divides that total by people.
		roundedTotal = roundedTip + billAmount;
		String roundedTotalAmount = NumberFormat
				.getCurrencyInstance(Locale.getDefault()).format(roundedTotal);
		totalAmountBox.setText(roundedTotalAmount);

		roundedPerson = (roundedTotal) / people;
		String roundedPersonAmount = NumberFormat
				.getCurrencyInstance(Locale.getDefault())
				.format(roundedPerson);
		perPersonAmountBox.setText(roundedPersonAmount);

		// The percent box is rewritten as the percent the rounded tip represents. For example, a
		// tip of 12 on a bill of 80 shows "15.0", because Double.toString is used without
		// formatting. The hidden percent, and with it percentAmount, stays as the user chose it.
		if (billAmount > 0) {
			if (taxButton.isChecked()) {
				preTaxBillAmount = calculatePreTaxBillAmount();
				roundedPercent = (roundedTip / preTaxBillAmount) * 100;
			} else {
				roundedPercent = (roundedTip / billAmount) * 100;
			}
			roundedPercentAmount = Double.toString(roundedPercent);

			percentAmountBox.setGravity(Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL);
			percentAmountBox.setText(roundedPercentAmount);
		}
	}

	/**
	 * Calculates round total amount
	 */
	public void roundTotal() {
		tipAmountBox = (TextView) findViewById(R.id.TipAmount);
		totalAmountBox = (TextView) findViewById(R.id.TotalAmount);
		perPersonAmountBox = (TextView) findViewById(R.id.PerPerson);
		percentAmountBox = (EditText) findViewById(R.id.PercentAmount);
		taxButton = (CheckedTextView) findViewById(R.id.TaxButton);
		double preTaxBillAmount;
		double roundedPercent;
		String roundedPercentAmount;

		// no splitting
		if (people < 2) {
			// Without a split, the total itself is rounded to a whole amount, for example 123.40
			// becomes 123.
			roundedTotal = (int) Math.round(total);
			String roundedTotalAmount = NumberFormat.getCurrencyInstance(
					Locale.getDefault()).format(roundedTotal);
			totalAmountBox.setText(roundedTotalAmount);
		} else {
			// With a split, each share is rounded and the total rebuilt from the shares. For
			// example, 123.40 over 3 is 41.13, which rounds to 41, giving a total of 123.
			roundedPerson = (int) Math.round(perPersonTotal);
			String roundedPersonAmount = NumberFormat.getCurrencyInstance(
					Locale.getDefault()).format(roundedPerson);
			perPersonAmountBox.setText(roundedPersonAmount);
			roundedTotal = roundedPerson * people;
			String roundedTotalAmount = NumberFormat.getCurrencyInstance(
					Locale.getDefault()).format(roundedTotal);
			totalAmountBox.setText(roundedTotalAmount);
		}

		// Here the tip is whatever makes the rounded total work, so it absorbs the rounding and
		// can come out below the unrounded tip.
		roundedTip = roundedTotal - billAmount;
		String roundedTipAmount = NumberFormat
				.getCurrencyInstance(Locale.getDefault()).format(roundedTip);
		tipAmountBox.setText(roundedTipAmount);

		// As in roundTip, the displayed percent is worked back from the adjusted tip, using the
		// pre-tax base when tax is on.
		if (billAmount > 0) {
			if (taxButton.isChecked()) {
				preTaxBillAmount = calculatePreTaxBillAmount();
				roundedPercent = (roundedTip / preTaxBillAmount) * 100;
			} else {
				roundedPercent = (roundedTip / billAmount) * 100;
			}

			roundedPercentAmount = Double.toString(roundedPercent);

			percentAmountBox.setGravity(Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL);
			percentAmountBox.setText(roundedPercentAmount);
		}
	}

	/**
	 * Sets variables to default value.
	 */
	public void resetValues() {
		hiddenBillAmountBox = (EditText) findViewById(R.id.hiddenBill);
		numPeopleBox = (TextView) findViewById(R.id.SplitNumber);
		roundTip = (CheckedTextView) findViewById(R.id.RoundTip);
		roundTotal = (CheckedTextView) findViewById(R.id.RoundTotal);

		// Clearing the hidden bill fires its watcher, which recalculates and calls
		// startSensorListener. The shake path is still registered at that point, so that call does
		// nothing before stopSensorListener runs.
		hiddenBillAmountBox.setText("");
		// Setting the split to "0" fires SplitTextChangeListener, which recomputes and hides the
		// per-person row.
		numPeopleBox.setText("0");
		loadDefaultPercent();

		// The fields are zeroed after the watcher-driven recalculation, so they end at zero
		// whatever it computed.
		billAmount = 0;
		people = 0;
		totalTip = 0;
		total = 0;
		perPersonTotal = 0;

		roundTip.setChecked(false);
		roundTip.setBackgroundResource(R.drawable.round_button);
		roundTotal.setChecked(false);
		roundTotal.setBackgroundResource(R.drawable.round_button);

		// Focus goes back to the hidden bill field, ready for new digits.
		hiddenBillAmountBox.requestFocus();
	}

	/**
	 * Sets state of tax button
	 */
	public void setTaxButton() {
		taxButton = (CheckedTextView) findViewById(R.id.TaxButton);

		// The tax on/off state is restored from preferences, defaulting to off, and the background
		// is set to match.
		taxButton.setChecked(prefsPrivate.getBoolean(TAX_ON, false));

		if (taxButton.isChecked()) {
			taxButton.setBackgroundResource(R.drawable.round_button_on);
		} else {
			taxButton.setBackgroundResource(R.drawable.round_button);
		}

		taxButton.setOnClickListener(taxClickListener);
	}

	/**
	 * Prompt user for entry
	 */
	public void taxEntry() {
		// A new tax dialog is built on each call; the field listeners below write taxWholeNumEntry
		// and taxFractionEntry as the user edits.
		taxAlert = new Dialog(TipMe.this);
		prefsPrivate = getSharedPreferences(PREFS, MODE_PRIVATE);
		taxAlert.setContentView(R.layout.set_tax);
		taxAlert.setTitle(R.string.TaxHeader);
		taxAlert.setCancelable(true);
		Typeface fontFace = Typeface.createFromAsset(getAssets(), font);

		taxWholeNum = (EditText) taxAlert.findViewById(R.id.TaxWholeNum);
		taxFraction = (EditText) taxAlert.findViewById(R.id.TaxFraction);
		taxPercentSymbol = (TextView) taxAlert
				.findViewById(R.id.TaxPercentSymbol);

		taxOkButton = (Button) taxAlert.findViewById(R.id.taxOkButton);
		taxCancelButton = (Button) taxAlert.findViewById(R.id.taxCancelButton);
		wholeNumUp = (Button) taxAlert.findViewById(R.id.TaxWholeNumUp);
		wholeNumDown = (Button) taxAlert.findViewById(R.id.TaxWholeNumDown);
		fractionUp = (Button) taxAlert.findViewById(R.id.TaxFractionUp);
		fractionDown = (Button) taxAlert.findViewById(R.id.TaxFractionDown);

		// Clicks, the up and down buttons, and OK/Cancel all go through TaxClickListener, which
		// dispatches on view id.
		taxWholeNum.setOnClickListener(taxClickListener);
		taxWholeNum.addTextChangedListener(taxWholeNumTextChangeListener);
		taxWholeNum.setOnEditorActionListener(editorActionListener);
		taxWholeNum.setOnTouchListener(touchListener);
		wholeNumUp.setOnClickListener(taxClickListener);
		wholeNumDown.setOnClickListener(taxClickListener);
		taxFraction.setOnClickListener(taxClickListener);
		taxFraction.addTextChangedListener(taxFractionTextChangeListener);
		taxFraction.setOnEditorActionListener(editorActionListener);
		taxFraction.setOnTouchListener(touchListener);
		fractionUp.setOnClickListener(taxClickListener);
		fractionDown.setOnClickListener(taxClickListener);
		taxOkButton.setOnClickListener(taxClickListener);
		taxCancelButton.setOnClickListener(taxClickListener);

		int numStyle;
		if (FONT_STYLE1.equals(font)) {
			if (isLayoutSizeLarge() == false)
				numStyle = R.style.formNumbers;
			else
				numStyle = R.style.formNumbersLarge;
		} else {
			if (isLayoutSizeLarge() == false)
				numStyle = R.style.formNumbers2;
			else
				numStyle = R.style.formNumbers2Large;
		}
		
		taxWholeNum.setTextAppearance(this, numStyle);
		taxFraction.setTextAppearance(this, numStyle);
		taxPercentSymbol.setTextAppearance(this, numStyle);
		taxWholeNum.setTypeface(fontFace);
		taxFraction.setTypeface(fontFace);
		taxPercentSymbol.setTypeface(fontFace);

		// The saved entries are reloaded so any unsaved edits from a cancelled dialog are dropped.
		taxWholeNumEntry = prefsPrivate.getInt(TAX_WHOLENUM_ENTRY, 0);
		taxFractionEntry = prefsPrivate.getInt(TAX_FRACTION_ENTRY, 0);
		// A saved fraction under 100 is scaled to thousandths before being shown, for example 5
		// becomes 500.
		adjustTaxFractionEntry();

		// These setText calls also fire the text watchers, which parse the same values back into
		// the entry fields.
		taxWholeNum.setText(Integer.toString(taxWholeNumEntry));
		taxFraction.setText(Integer.toString(taxFractionEntry));

		Utilities.setInputFilter(taxWholeNum);
		Utilities.setInputFilter(taxFraction);
		taxAlert.show();
	}

	/**
	 * Adjust tax rate format on UI beside tax button
	 * 
	 * @return tax rate format
	 */
	public int adjustTaxRate() {
		int tempFraction = 0;

		String strFraction = Integer.toString(taxFractionEntry);
		if (strFraction != null && strFraction.length() > 0) {

			// A trailing zero is dropped once, for example 250 becomes 25 and 500 becomes 50,
			// while 255 is returned unchanged.
			if (strFraction.charAt(strFraction.length() - 1) == '0') {
				tempFraction = taxFractionEntry / 10;
			} else {
				tempFraction = taxFractionEntry;
			}
		}
		return tempFraction;
	}

	/**
	 * Sets tax rate text beside tax button
	 */
	public void setTaxRateText(int taxWholeNum, int taxFraction) {
		taxRate = (TextView) findViewById(R.id.TaxAmount);
		taxButton = (CheckedTextView) findViewById(R.id.TaxButton);
		taxText = (TextView) findViewById(R.id.TaxText);
		double fractionConversion;
		double fractionLen, fraction;

		// The fraction is read as digits after the decimal point: 250 has three digits, so it
		// becomes 250 / 1000 = 0.25, and with a whole part of 8 the text reads "8.25%". A fraction
		// of 0 gives "8.0%".
		fractionLen = String.valueOf(taxFraction).length();
		fractionConversion = Math.pow(10, fractionLen);
		fraction = taxFraction / fractionConversion;

		// The numeric rate is shown only while tax is on; otherwise a fixed resource text and the
		// post-tax label are used.
		if (taxButton.isChecked()) {
			taxRate.setText(Double.toString(taxWholeNum + fraction) + "%");
			taxText.setText(R.string.PreTax);
		} else {
			taxRate.setText(R.string.defaultTaxRate);
			taxText.setText(R.string.PostTax);
		}
	}

	/**
	 * Sets font style of text and numbers
	 */
	public void setFonts() {
		billText = (TextView) findViewById(R.string.BillText);
		billAmountBox = (EditText) findViewById(R.id.Bill);

		percentText = (TextView) findViewById(R.string.TipPercentText);
		percentAmountBox = (EditText) findViewById(R.id.PercentAmount);
		percentSymbol = (TextView) findViewById(R.id.PercentSymbol);

		splitText = (TextView) findViewById(R.string.SplitText);
		numPeopleBox = (TextView) findViewById(R.id.SplitNumber);

		tipAmountText = (TextView) findViewById(R.string.TipAmountText);
		tipAmountBox = (TextView) findViewById(R.id.TipAmount);
		totalAmountText = (TextView) findViewById(R.string.TotalAmountText);
		totalAmountBox = (TextView) findViewById(R.id.TotalAmount);
		perPersonText = (TextView) findViewById(R.string.PerPersonText);

		perPersonAmountBox = (TextView) findViewById(R.id.PerPerson);
		taxRate = (TextView) findViewById(R.id.TaxAmount);
		taxText = (TextView) findViewById(R.id.TaxText);

		// One Typeface is built from the asset path in font and shared by every main-screen view.
		Typeface fontFace = Typeface.createFromAsset(getAssets(), font);
		taxRate.setTypeface(fontFace);
		billText.setTypeface(fontFace);
		billAmountBox.setTypeface(fontFace);
		percentText.setTypeface(fontFace);
		percentAmountBox.setTypeface(fontFace);
		percentSymbol.setTypeface(fontFace);
		splitText.setTypeface(fontFace);
		numPeopleBox.setTypeface(fontFace);
		tipAmountText.setTypeface(fontFace);
		taxText.setTypeface(fontFace);
		tipAmountBox.setTypeface(fontFace);
		totalAmountText.setTypeface(fontFace);
		totalAmountBox.setTypeface(fontFace);
		perPersonText.setTypeface(fontFace);
		perPersonAmountBox.setTypeface(fontFace);
	}

	/**
	 * Checks if accelerometer is available in user's device
	 * 
	 * @return true accelerometer is available
	 */
	public boolean checkAccelerometer() {
		// Reports true when the sensor manager lists at least one accelerometer.
		boolean supported = true;
		List<Sensor> sensors = mSensorManager
				.getSensorList(Sensor.TYPE_ACCELEROMETER);

		if (sensors.size() > 0) {
			supported = true;
		} else {
			supported = false;
		}
		return supported;
	}

	/**
	 * Sets input filters for various EditText objects
	 * 
	 * @param input
	 *            field to restrict to digits
	 */
	public void setInputFilter(EditText input) {
		// A key listener that accepts only the ten digits and asks for the phone input type, which
		// brings up a dial-pad style keyboard.
		NumberKeyListener dialpadIO = new NumberKeyListener() {

			protected char[] getAcceptedChars() {
				return new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
						'8', '9' };
			}

			public int getInputType() {
				return android.text.InputType.TYPE_CLASS_PHONE;
			}
		};
		input.setKeyListener(dialpadIO);
	}

	/**
	 * Resets font style and text size to values of selected font
	 */
	public void setStyle() {
		billText = (TextView) findViewById(R.string.BillText);
		billAmountBox = (EditText) findViewById(R.id.Bill);

		percentText = (TextView) findViewById(R.string.TipPercentText);
		percentAmountBox = (EditText) findViewById(R.id.PercentAmount);
		percentSymbol = (TextView) findViewById(R.id.PercentSymbol);

		splitText = (TextView) findViewById(R.string.SplitText);
		numPeopleBox = (TextView) findViewById(R.id.SplitNumber);

		tipAmountText = (TextView) findViewById(R.string.TipAmountText);
		tipAmountBox = (TextView) findViewById(R.id.TipAmount);
		totalAmountText = (TextView) findViewById(R.string.TotalAmountText);
		totalAmountBox = (TextView) findViewById(R.id.TotalAmount);
		perPersonText = (TextView) findViewById(R.string.PerPersonText);

		perPersonAmountBox = (TextView) findViewById(R.id.PerPerson);
		taxRate = (TextView) findViewById(R.id.TaxAmount);
		taxText = (TextView) findViewById(R.id.TaxText);

		int taxNumStyle;
		int taxTextStyle;
		int numStyle;
		int textStyle;

		// Styles are chosen in two dimensions: FONT_STYLE1 against the other fonts, and normal
		// against large layout. Each combination supplies separate styles for the tax number, tax
		// label, numbers and labels.
		if (font == FONT_STYLE1 || font.equals(FONT_STYLE1)) {
			if (isLayoutSizeLarge() == false) {
				taxNumStyle = R.style.taxAmount;
				taxTextStyle = R.style.taxText;
				numStyle = R.style.formNumbers;
				textStyle = R.style.formText;
			} else {
				taxNumStyle = R.style.taxAmountLarge;
				taxTextStyle = R.style.taxTextLarge;
				numStyle = R.style.formNumbersLarge;
				textStyle = R.style.formTextLarge;
			}
		} else {
			if (isLayoutSizeLarge() == false) {
				taxNumStyle = R.style.taxAmount2;
				taxTextStyle = R.style.taxText2;
				numStyle = R.style.formNumbers2;
				textStyle = R.style.formText2;
			} else {
				taxNumStyle = R.style.taxAmount2Large;
				taxTextStyle = R.style.taxText2Large;
				numStyle = R.style.formNumbers2Large;
				textStyle = R.style.formText2Large;
			}
		}

		taxRate.setTextAppearance(this, taxNumStyle);
		billText.setTextAppearance(this, textStyle);
		billAmountBox.setTextAppearance(this, numStyle);
		percentText.setTextAppearance(this, textStyle);
		percentAmountBox.setTextAppearance(this, numStyle);
		percentSymbol.setTextAppearance(this, numStyle);
		splitText.setTextAppearance(this, textStyle);
		numPeopleBox.setTextAppearance(this, numStyle);
		tipAmountText.setTextAppearance(this, textStyle);
		taxText.setTextAppearance(this, taxTextStyle);
		tipAmountBox.setTextAppearance(this, numStyle);
		totalAmountText.setTextAppearance(this, textStyle);
		totalAmountBox.setTextAppearance(this, numStyle);
		perPersonText.setTextAppearance(this, textStyle);
		perPersonAmountBox.setTextAppearance(this, numStyle);
	}

	/**
	 * Returns size of screen for sizing function
	 * 
	 * @return True if screen is big
	 */
	public Boolean isLayoutSizeLarge() {
		// Large is detected by the presence of the largeLayout view in the loaded content layout,
		// not by measuring the screen.
		return (findViewById(R.id.largeLayout) != null);
	}

	/**
	 * Passes pertinent variables to Adjustments activity
	 */
	public void openPersonAdjustments() {
		personAdjustmentsBtn = (Button) findViewById(R.id.PersonAdjustmentsBtn);
		Intent myIntent = new Intent(TipMe.this, Adjustments.class);
		roundTip = (CheckedTextView) findViewById(R.id.RoundTip);
		roundTotal = (CheckedTextView) findViewById(R.id.RoundTotal);
		numPeopleBox = (TextView) findViewById(R.id.SplitNumber);

		// send rounded totals if applicable
		Double totalAmount;
		// If either rounding mode is on, the rounded total is sent, so the other screen sees the
		// same total as this one.
		if (roundTip.isChecked() || roundTotal.isChecked()) {
			totalAmount = roundedTotal;
		} else {
			totalAmount = total;
		}

		// The values always go with the intent: a new screen needs them, and a screen brought to
		// the front keeps its own.
		Bundle b = new Bundle();
		// The people count is parsed from the on-screen text, while the comparison below uses the
		// people field set by the last calculatePerPerson.
		b.putInt("numPeople",
				Integer.parseInt(numPeopleBox.getText().toString()));
		b.putDouble("tipPercent", percentAmount);
		b.putDouble("totalAmount", totalAmount);
		b.putString("font", font);
		myIntent.putExtras(b);

		// don't recreate activity
		if (Adjustments.totalAmount == totalAmount.doubleValue()
				&& Adjustments.tipPercent == percentAmount
				&& Adjustments.numPerson == people) {
			// The existing instance is brought forward only when the static values held by
			// Adjustments equal the total, percent and people being sent; otherwise the other flag
			// is used.
			myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		} else {
			myIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		startActivityForResult(myIntent, 0);

	}

	/**
	 * Opens keyboard
	 */
	private void showSoftKeyboard() {
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput switches the keyboard's state, so calling it while the keyboard is
		// already up can close it.
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * Closes keyboard
	 */
	public void hideSoftKeyboard() {
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the window's decor view token, so the keyboard is hidden whichever field holds
		// focus.
		mgr.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Adjusts tax rate entry to allow additional precision
	 */
	private void adjustTaxFractionEntry() {
		// Scales typed fractions to thousandths of a percent by digit count: one digit "5" (.5%)
		// becomes 500, and two digits "25" (.25%) become 250. Values of 100 or more, and 0, are
		// left as they are.
		if (taxFractionEntry < 100) {
			int fractionLen;
			fractionLen = String.valueOf(taxFractionEntry).length();

			switch (fractionLen) {
			case 1:
				taxFractionEntry *= 100;
				break;
			case 2:
				taxFractionEntry *= 10;
				break;
			}
		}
	}

	/**
	 * Calculates tax amount based on tax rate
	 * 
	 * @return tax amount
	 */
	private double calculateTaxAmount() {
		double preTaxBillAmount;
		double tax;
		// The rate in percent is the whole part plus thousandths, for example 8 and 250 give 8.25,
		// and it is then divided by 100 to make 0.0825.
		double taxRate = taxWholeNumEntry + taxFractionEntry / 1000.0;
		taxRate /= 100;
		// The bill is taken as tax-inclusive, so the tax is the bill minus the bill divided by (1
		// + rate). For example, 108.00 at 8% gives 100.00 pre-tax and 8.00 tax.
		preTaxBillAmount = billAmount / (1 + taxRate);
		tax = billAmount - preTaxBillAmount;
		return tax;
	}

	/**
	 * Calculates bill amount before tax is added
	 * 
	 * @return pre tax bill amount
	 */
	private double calculatePreTaxBillAmount() {
		double preTaxBillAmount;
		// Relies on calculateTaxAmount, so it reads the same billAmount and tax entries.
		preTaxBillAmount = billAmount - calculateTaxAmount();

		return preTaxBillAmount;
	}

	/**
	 * Starts monitoring change in phone motion for optional shake-to-reset
	 * function
	 */
	public void startSensorListener() {
		try { 
			// All three conditions are required: this is called on every bill change, and the
			// isSensorListening check keeps it from registering twice.
			if (checkAccelerometer() == true && isSensorListening == false && isShakeOn == true) {
				// The next event recalibrates the threshold from the current reading before any
				// shake is judged.
				sensorReset = true;
				mSensorManager.registerListener(mSensorListener,
						mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_NORMAL);
				isSensorListening = true;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Stops monitoring change in phone motion for optional shake-to-reset
	 * function
	 */
	private void stopSensorListener() {
		try {
			// Unregisters only when registered, and arms recalibration for the next start.
			if (checkAccelerometer() == true && isSensorListening == true) {
				mSensorManager.unregisterListener(mSensorListener);
				isSensorListening = false;
				sensorReset = true;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Stops shake monitoring while the screen is away; onResume starts it again if it was on
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The running state is captured before stopping, because stopSensorListener clears
		// isSensorListening.
		isSensorPaused = isSensorListening;
		stopSensorListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts only if the listener ran before the pause; startSensorListener still requires
		// shake to be on.
		if (isSensorPaused == true) {
			startSensorListener();
		}
	}

	/**
	 * Determines the change in speed after measuring the momentum (in x, y, and
	 * z planes) during user shaking motion
	 */
	private SensorEventListener mSensorListener = new SensorEventListener() {

		public void onSensorChanged(SensorEvent se) {
			if (checkAccelerometer() == true) {
				float x, y, z;
				long curTime = System.currentTimeMillis();

				// On the first event after a reset, the threshold is set 40% above the current
				// magnitude. A device at rest reads about 9.8 from gravity, which gives about
				// 13.7.
				if (sensorReset == true) {
					x = se.values[SensorManager.DATA_X];
					y = se.values[SensorManager.DATA_Y];
					z = se.values[SensorManager.DATA_Z];
					sensorReset = false;
					sensitivity = (float) ((float) Math.sqrt(x * x + y * y + z * z) * 1.4);
					lastSpeed = sensitivity;
				} else {
					// This runs on every event, even those the time gate rejects, but currentSpeed
					// only changes on accepted samples, so lastSpeed is always the previous
					// accepted sample.
					lastSpeed = currentSpeed;
				}

				// At most one sample is measured per 100 ms.
				if ((curTime - lastUpdate) >= TIME_THRESHOLD) {
					lastUpdate = curTime;

					x = se.values[SensorManager.DATA_X];
					y = se.values[SensorManager.DATA_Y];
					z = se.values[SensorManager.DATA_Z];

					currentSpeed = (float) Math
							.sqrt(x * x + y * y + z * z);

					// Only samples stronger than the threshold feed the accumulator, so gentle
					// movement never builds toward a reset.
					if (currentSpeed > sensitivity) {

						float diffSpeed = currentSpeed - lastSpeed;
						// The accumulator decays by 10% per sample and adds the change in
						// magnitude. With a threshold of 13.7 and readings of 20, 25 and 30 from a
						// start of 0, it goes 6.3, 10.67, then 14.6, which passes the threshold.
						speed = speed * 0.9f + diffSpeed;

						if (speed > sensitivity) {
							// Reset runs first, and its bill-field watcher finds the listener
							// still registered; the listener is then stopped until the next bill
							// change restarts it.
							resetValues();
							stopSensorListener();
						}
					}
				}
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * Handles every click in the tax feature, both the main-screen tax button and rate text and
	 * every control inside the tax dialog, by switching on view id.
	 */
	public class TaxClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.TaxButton:
				// Toggling saves the new state at once. Turning tax on also opens the dialog, but
				// the rate text and totals below are refreshed straight away with the entries
				// already held.
				if (taxButton.isChecked()) {
					taxButton.setBackgroundResource(R.drawable.round_button);
					taxButton.setChecked(false);
					prefsPrivateEditor.putBoolean(TAX_ON, false);
				} else {
					taxButton.setBackgroundResource(R.drawable.round_button_on);
					taxButton.setChecked(true);
					prefsPrivateEditor.putBoolean(TAX_ON, true);
					taxEntry();
				}
				prefsPrivateEditor.commit();
				setTaxRateText(taxWholeNumEntry, taxFractionEntry);
				calculateTotals();
				break;

			case R.id.TaxAmount:
				if (taxButton.isChecked()) {
					taxEntry();
				}
				break;

			case R.id.TaxWholeNumUp:
				// The whole-number part wraps from 99 back to 0; stepping down stops at 0.
				if (taxWholeNumEntry != 99) {
					taxWholeNumEntry++;
				} else {
					taxWholeNumEntry = 0;
				}
				taxWholeNum.setText(Integer.toString(taxWholeNumEntry));
				break;

			case R.id.TaxWholeNum:
				// Clearing the field makes its watcher set the whole-number entry to 0 until new
				// digits are typed.
				taxWholeNum.setText("");
				showSoftKeyboard();
				break;
				
			case R.id.TaxFraction:
				taxFraction.setText("");
				showSoftKeyboard();
				break;

			case R.id.TaxWholeNumDown:
				if (taxWholeNumEntry != 0) {
					taxWholeNumEntry--;
					taxWholeNum.setText(Integer.toString(taxWholeNumEntry));
				}
				break;

			// Steps in eighths of a percent (125 thousandths) and wraps from 875 back to 0. A
			// value under 100 is first scaled as on save, so 5 becomes 500 and then 625, 25
			// becomes 250 and then 375, and 0 becomes 125.
			case R.id.TaxFractionUp:
				adjustTaxFractionEntry();

				if (taxFractionEntry >= 875) {
					taxFractionEntry = 0;
				} else {
					taxFractionEntry += 125;
				}
				taxFraction.setText(Integer.toString(taxFractionEntry));
				break;

			case R.id.TaxFractionDown:
				adjustTaxFractionEntry();

				// Stepping down is scaled the same way first, so 5 becomes 500 and then 375.
				// Anything under 125 stops at 0 instead of going negative.
				if (taxFractionEntry == 0 || taxFractionEntry < 125) {
					taxFractionEntry = 0;
				} else {
					taxFractionEntry -= 125;
				}
				taxFraction.setText(Integer.toString(taxFractionEntry));
				break;

			case R.id.taxOkButton:
				// The fraction is scaled before saving, so a typed "5" is stored as 500 and later
				// screens read thousandths.
				adjustTaxFractionEntry();
				prefsPrivateEditor.putInt(TAX_WHOLENUM_ENTRY, taxWholeNumEntry);
				prefsPrivateEditor.putInt(TAX_FRACTION_ENTRY, taxFractionEntry);
				prefsPrivateEditor.commit();
				setTaxRateText(taxWholeNumEntry, taxFractionEntry);
				calculateTotals();
				taxAlert.dismiss();
				hideSoftKeyboard();
				break;

			case R.id.taxCancelButton:
				hideSoftKeyboard();
				// Cancel reloads the saved values, dropping any typing or stepping done in the
				// dialog.
				taxWholeNumEntry = prefsPrivate.getInt(TAX_WHOLENUM_ENTRY, 0);
				taxFractionEntry = prefsPrivate.getInt(TAX_FRACTION_ENTRY, 0);
				taxAlert.dismiss();
				break;
			}
		}
	}

	/**
	 * Keeps taxWholeNumEntry in step with the dialog field on every edit, including the setText
	 * calls made by the code itself.
	 */
	public class TaxWholeNumTextChangeListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// An empty field counts as 0, and the field's own text is parsed rather than the
			// change arguments.
			if (taxWholeNum != null && taxWholeNum.length() > 0) {
				taxWholeNumEntry = Integer.valueOf(taxWholeNum.getText()
						.toString());
			} else {
				taxWholeNumEntry = 0;
			}
		}

	}

	/**
	 * Keeps taxFractionEntry in step with the dialog field as raw digits; scaling to thousandths
	 * happens only in adjustTaxFractionEntry.
	 */
	public class TaxFractionTextChangeListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// An empty field counts as 0.
			if (taxFraction != null && taxFraction.length() > 0) {
				taxFractionEntry = Integer.valueOf(taxFraction.getText()
						.toString());
			} else {
				taxFractionEntry = 0;
			}
		}

	}

	/**
	 * Stores the chosen asset path in font, saves it, restyles the screen and closes the shared
	 * dialog. setStyle comes before setFonts, as in onCreate.
	 */
	public class FontSelectionListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.font1:
				font = FONT_STYLE1;
				break;

			case R.id.font2:
				font = FONT_STYLE2;
				break;

			case R.id.font3:
				font = FONT_STYLE3;
				break;
			}
			// save font change
			prefsPrivateEditor.putString(FONT_PREFS, font);
			prefsPrivateEditor.commit();

			// reset styles and fonts
			setStyle();
			setFonts();
			defaultPercentAlert.dismiss();

		}
	}

	/**
	 * Watches the hidden digit field and is the single place where typed bill digits become
	 * billAmount and trigger a full recalculation.
	 */
	public class HiddenBillTextChangeListener implements TextWatcher {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Each bill change arms shake detection, so shaking has an effect only after some
			// entry.
			startSensorListener();

			// The digits are read as cents, so "1234" becomes 12.34 and "5" becomes 0.05.
			if (hiddenBillAmountBox.length() >= 1) {
				billAmount = Double.valueOf(hiddenBillAmountBox.getText()
						.toString());
				billAmount /= 100;
			} else {
				billAmount = 0;
			}

			// set bill amount text
			billAmountBox.setEnabled(true);
			// The visible box is re-enabled, after KeyListener disabled it, and rewritten in local
			// currency format.
			billAmountBox.setText(NumberFormat.getCurrencyInstance(
					Locale.getDefault()).format(billAmount));
			calculateTotals();
		}
	}

	/**
	 * Mirrors the hidden percent into percentAmount and the padded display, then recalculates once
	 * the edit is complete.
	 */
	public class HiddenPercentTextChangeListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// The recalculation waits until afterTextChanged, by which point onTextChanged has
			// already updated percentAmount.
			calculateTotals();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (hiddenPercent.length() > 0) {
				percentAmount = Double.parseDouble(hiddenPercent.getText()
						.toString());
			} else {
				percentAmount = 0;
			}
			// The display gets the two-space padding, and any rounded percent shown earlier is
			// replaced by the typed value.
			percentAmountBox.setText(hiddenPercent.getText().toString() + "  ");
		}

	}

	/**
	 * Done on either tax field only closes the keyboard. Done on the hidden percent commits the
	 * typed value and consumes the action; other actions return false.
	 */
	public class EditorActionListener implements OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			switch (v.getId()) {
			case R.id.TaxWholeNum:
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					hideSoftKeyboard();
				}
				break;

			case R.id.TaxFraction:
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					hideSoftKeyboard();
				}
				break;

			case R.id.hiddenPercent:
				String tempPercent = percentAmountBox.getText().toString();
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					hideSoftKeyboard();
					tempPercent = hiddenPercent.getText().toString();

					// prevent a parse error if user has not entered
					// percentAmount yet
					if (tempPercent == null || tempPercent.equals("")) {
						percentAmountBox.setText("0 ");
						tempPercent = "0";
					}

					// An empty entry has been turned into "0" above, so this parse always gets
					// digits.
					percentAmount = Double.parseDouble(tempPercent);

					return true;
				}
				break;
			}
			return false;
		}
	}

	/**
	 * Touching the bill or tax fields moves focus to the proper input instead; returning true
	 * consumes every touch, so the touched view does not handle it.
	 */
	public class TouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.Bill:
				hiddenBillAmountBox.requestFocus();
				showSoftKeyboard();
				break;

			case R.id.TaxWholeNum:
				taxWholeNum.requestFocus();
				// performClick sends the touch through TaxClickListener, which clears the field
				// and shows the keyboard.
				taxWholeNum.performClick();
				break;

			case R.id.TaxFraction:
				taxFraction.requestFocus();
				taxFraction.performClick();
				break;
			}

			return true;
		}
	}

	/**
	 * Catches digit keys pressed on the visible bill box and appends them to the hidden digit
	 * field, whose watcher rewrites the visible box.
	 */
	public class KeyListener implements OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// getNumber gives the digit character for the key, so non-digit keys are ignored.
			char key = (char) event.getNumber();
			if (Character.isDigit(key)) {
				// The visible text is cleared only while the hidden field has fewer than 9
				// characters; the digit is appended either way.
				if (hiddenBillAmountBox.length() < 9) {
					billAmountBox.setText("");
				}
				hiddenBillAmountBox.append(Character.toString(key));
				// The append has already re-enabled and rewritten the visible box through the
				// watcher; it is disabled afterwards, and focus moves to the hidden field.
				billAmountBox.setEnabled(false);
				hiddenBillAmountBox.requestFocus();
			}
			// Returning false lets the key continue to its normal handling.
			return false;
		}

	}

	public class FocusChangeListener implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.TaxButton:
				// A focused tax button brings the bill box back into use after KeyListener
				// disabled it.
				if (taxButton.isFocused()) {
					billAmountBox.setEnabled(true);
				}
				break;

			case R.id.hiddenPercent:
				// Leaving the hidden percent empty shows "0 " and zeroes percentAmount, so no
				// empty value is ever parsed.
				if (hiddenPercent.isFocused() == false
						&& hiddenPercent.length() < 1) {
					percentAmountBox.setText("0 ");
					percentAmount = 0;
				}
				break;
			}
		}
	}

	/**
	 * Enables the default-percent OK button only while the field has text, and switches the text
	 * alignment between centred and left.
	 */
	public class DefaultPercentListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			defaultPercent.setGravity(Gravity.CENTER);
			percent = defaultPercent.getText().toString();
			if (percent == null || percent.equals("")) {
				defaultPercentOkButton.setEnabled(false);
				defaultPercent.setGravity(Gravity.LEFT);
			} else {
				defaultPercentOkButton.setEnabled(true);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * The split count skips 1: going up moves 0 to 2, and going down moves 2 to 0. It is capped at
	 * 99 and never goes below 0.
	 */
	public class SplitListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			int numPeople = Integer.parseInt(numPeopleBox.getText().toString());
			switch (v.getId()) {
			case R.id.SplitUp:
				if (numPeople < 99) {
					numPeople++;
				}
				// A count that reaches 1 after the step is moved one more in the same direction.
				if (numPeople == 1) {
					numPeople++;
				}
				break;

			case R.id.SplitDown:
				if (numPeople > 0) {
					numPeople--;
				}
				if (numPeople == 1) {
					numPeople--;
				}
				break;
			}
			String numPeopleString = Integer.toString(numPeople);
			// Setting the text fires SplitTextChangeListener, which recomputes the per-person
			// amount.
			numPeopleBox.setText(numPeopleString);
		}
	}

	/**
	 * Recomputes the split, including any rounding, whenever the people count text changes.
	 */
	public class SplitTextChangeListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			calculatePerPerson();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	}

	/**
	 * Handles the percent picker, bill box, rounding toggles, per-person button, reset and
	 * default-percent dialog buttons by switching on view id.
	 */
	public class ClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.PercentButton:
				setPercentAmount();
				// The percent watcher is added each time the picker is opened, as well as once in
				// onCreate.
				hiddenPercent
						.addTextChangedListener(hiddenPercentTextChangeListener);
				break;

			case R.id.Bill:
				hiddenBillAmountBox.requestFocus();
				showSoftKeyboard();
				break;

			case R.id.RoundTip:// round tip button
				// Turning rounding off restores the unrounded strings saved by the last
				// calculation. Turning it on applies roundTip and unchecks round-total, so at most
				// one mode stays on.
				if (roundTip.isChecked() == true) {
					roundTip.setBackgroundResource(R.drawable.round_button);
					roundTip.setChecked(false);
					tipAmountBox.setText(tipAmount);
					totalAmountBox.setText(totalAmount);
					perPersonAmountBox.setText(perPersonAmount);
					percentAmountBox.setText(hiddenPercent.getText().toString()
							+ "  ");
					percentAmountBox.setGravity(Gravity.BOTTOM
							| Gravity.RIGHT);
				} else {
					roundTip.setBackgroundResource(R.drawable.round_button_on);
					roundTip.setChecked(true);
					// roundTip works from the unrounded totalTip field, so it gives the same
					// result whichever mode was on before.
					roundTip();
					roundTotal.setChecked(false);
					roundTotal.setBackgroundResource(R.drawable.round_button);
				}
				break;

			case R.id.RoundTotal:// round total button
				if (roundTotal.isChecked() == true) {
					roundTotal.setBackgroundResource(R.drawable.round_button);
					roundTotal.setChecked(false);
					totalAmountBox.setText(totalAmount);
					tipAmountBox.setText(tipAmount);
					perPersonAmountBox.setText(perPersonAmount);
					percentAmountBox.setText(hiddenPercent.getText().toString()
							+ "  ");
					percentAmountBox.setGravity(Gravity.BOTTOM
							| Gravity.RIGHT);
				} else {
					// Same as the tip toggle: roundTotal works from the unrounded total and
					// perPersonTotal, and round-tip is switched off.
					roundTotal.setBackgroundResource(R.drawable.round_button_on);
					roundTotal.setChecked(true);
					roundTotal();
					roundTip.setChecked(false);
					roundTip.setBackgroundResource(R.drawable.round_button);
				}
				break;

			case R.id.PersonAdjustmentsBtn:
				openPersonAdjustments();
				break;

			case R.string.Reset:
				resetValues();
				break;

			case R.id.percentOkButton:
				percent = defaultPercent.getText().toString();
				percentAmountBox.setText(percent + "  ");
				// Setting the hidden field fires its watcher, which recalculates; the default is
				// also saved, so it becomes the percent loaded by loadDefaultPercent and
				// resetValues.
				hiddenPercent.setText(percent);
				percentAmount = Double.parseDouble(hiddenPercent.getText()
						.toString());
				prefsPrivateEditor.putString(DEFAULT_PERCENT, percent);
				prefsPrivateEditor.commit();
				hideSoftKeyboard();
				calculateTotals();
				defaultPercentAlert.dismiss();
				break;

			case R.id.percentCancelButton:
				hideSoftKeyboard();
				defaultPercentAlert.dismiss();
				break;
			}
		}
	}
}
