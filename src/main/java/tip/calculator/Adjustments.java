package tip.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

public class Adjustments extends Activity {
	private static float WIDTH_SCALE = 12;
	private static double INCREMENT_VALUE = .01;
	public static double totalAmount = 0;
	public static int numPerson = 0;
	public static double tipPercent = 0;
	private TextView[] personTotal;
	private TextView[] personAmount;
	private TextView[] personTip;
	private Button[] decreaseButton;
	private Button[] increaseButton;
	private SeekBar[] seekBar;
	private double totalNumAmount[];
	private boolean[] customized;
	private double personTotalAmount;
	private double personTipAmount;
	private double totalWithoutTip;
	private int seekBarIncrementValue;

	private String font;

	private boolean threadRunning = false;
	private boolean cancelThread = false;

	// The handler used for the thread
	private Handler handler = new Handler();
	int currentFocusedPerson = 0;

	double remainingTotal = 0;
	int customizedPeople = 0;

	/*
	 * Screen orientation changes destroy and re-create the activity losing the current values,
	 * so this method is called for savings the values of all the amounts for each person and each
	 * of the button's statuses ( whether they are activated or grayed out) The amounts and buttons
	 * statutes are stored in arrays
	 */
	@Override
	protected void onSaveInstanceState ( Bundle outState) {
		// Remember each person's amount
		outState.putDoubleArray("Person_Total", totalNumAmount);
		outState.putBooleanArray("Customized", customized);
		// Remember each buttons state
		for (int i=0; i<numPerson; i++) {
			// Keys carry the person index, for example "SeekBar_Status0".
			outState.putBoolean("SeekBar_Status"+i,  seekBar[i].isEnabled());
			outState.putBoolean("Increase_Btn_Status"+i, increaseButton[i].isEnabled());
			outState.putBoolean("Decrease_Btn_Status" +i, decreaseButton[i].isEnabled());
		}
		super.onSaveInstanceState(outState);
	}

	/*
	 * Restores all the amounts of each person and the each of the button's statuses from
	 * any arrays saved previously
	 */
	@Override
	protected void onRestoreInstanceState (Bundle savedInstanceState) {
		// numPerson and the widgets come from onCreate, which runs before this method. The saved
		// arrays must have the same length as the widget arrays.
		totalNumAmount = new double[numPerson];
		// The count is rebuilt from the saved flags rather than kept from before the re-creation.
		customizedPeople = 0;
		totalNumAmount = savedInstanceState.getDoubleArray("Person_Total");
		boolean[] isCustomized = savedInstanceState.getBooleanArray("Customized");
		for (int i=0; i<numPerson; i++) {
			boolean decreaseBtnStatus = savedInstanceState.getBoolean("Decrease_Btn_Status" +i);
			decreaseButton[i].setEnabled(decreaseBtnStatus);
			boolean seekBarStatus = savedInstanceState.getBoolean("SeekBar_Status"+i);
			seekBar[i].setEnabled(seekBarStatus);
			boolean increaseBtnStatus = savedInstanceState.getBoolean("Increase_Btn_Status"+i);
			increaseButton[i].setEnabled(increaseBtnStatus);
			customized[i] = isCustomized[i];
			if (customized[i]) {
				customizedPeople++;
			}
			// setPersonAmounts refreshes the labels and bar from the restored amount.
			setPersonAmounts(i);
			seekBar[i].setMax((int)(totalWithoutTip*100));
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/*
	 * Respond to the user pressing "Back" button on the device
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventHandled = false;
		// Repeat count 0 means a held Back key starts TipMe only once.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			Intent myIntent = new Intent(this, TipMe.class);
			// REORDER_TO_FRONT brings the existing TipMe activity forward, and this activity stays
			// in the stack.
			myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(myIntent);
			eventHandled = true;
		} else {
			eventHandled = super.onKeyDown(keyCode, event);
		}
		return eventHandled;
	}

	// Setup a relative layout with views that will be populated with data from the number of people previously set in the main activity
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retrieve each of the values passed from the Tip Me activity using the Extras bundle
		Bundle extras = getIntent().getExtras();
		font = extras.getString("font");
		numPerson = extras.getInt("numPeople");
		totalAmount = extras.getDouble("totalAmount");
		tipPercent = extras.getDouble("tipPercent");
		// totalAmount already includes the tip, so dividing by (1 + percent/100) gives the pre-tip
		// bill. For example, 115.00 at 15% gives 100.00, and split among 4 that is 25.00 each plus
		// a 3.75 tip.
		totalWithoutTip = (totalAmount/(1+tipPercent/100));
		personTotalAmount = (totalWithoutTip)/numPerson;
		personTipAmount = (personTotalAmount)*(tipPercent/100);

		// Math.round returns a long, which is widened to double here. So 115.37 gives "115.0", a
		// length of 5, and after adding one the minimum width is 6 * WIDTH_SCALE = 72 dp.
		int totalLength = Double.toString(Math.round(totalAmount)).length();
		if (totalLength < 11)
			totalLength+= 1;

		Typeface fontFace = Typeface.createFromAsset(getAssets(), font);
		int headerFontStyle = setFontStyle("header");
		int bodyFontStyle = setFontStyle("body");

		// Create a RelativeLayout that fills the screen width and wraps its content height
		RelativeLayout relativeLayout = new RelativeLayout(this);

		ScrollView scrollView = new ScrollView(this);
		scrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
		scrollView.setPadding(0, convertDensityPixel(4), convertDensityPixel(1), convertDensityPixel(4));

		relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.percent_list_bkgd));
		relativeLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		TableLayout mainTable = new TableLayout(this);
		LayoutParams mainTableParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		mainTable.setLayoutParams(mainTableParams);
		mainTable.setPadding(convertDensityPixel(5), 0, convertDensityPixel(5), 0);

		TableLayout adjustmentsTable = new TableLayout(this);
		TableRow adjustmentsRow = new TableRow(this);
		TableLayout leftTable = new TableLayout(this);
		TableLayout rightTable = new TableLayout(this);
		TableRow totalRow = new TableRow(this);
		totalRow.setPadding(0, convertDensityPixel(5), 0,
				convertDensityPixel(5));

		TextView totalText = new TextView(this);
		Button resetButton = new Button(this);

		NumberFormat localizedNumbers = NumberFormat
				.getCurrencyInstance(Locale.getDefault());

		totalText.setText("Total: " + localizedNumbers.format(totalAmount)
				+ " ");
		totalText.setTextAppearance(getApplication(), bodyFontStyle);
		totalText.setTypeface(fontFace);
		totalText.setPadding(0, convertDensityPixel(10), 0, convertDensityPixel(10));
		resetButton.setText("Reset");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		resetButton.setLayoutParams(params);
		resetButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_button));
		TableRow divider = new TableRow(this);
		divider.setBackgroundDrawable(getResources().getDrawable(R.drawable.person_adjustments_divider));

		relativeLayout.addView(resetButton, params);
		relativeLayout.setPadding(0, convertDensityPixel(2), 0, convertDensityPixel(2));
		mainTable.addView(totalText);
		mainTable.addView(divider);

		TableLayout leftColumn = new TableLayout(this);
		leftColumn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		leftColumn.setPadding(0, convertDensityPixel(10), 0, 0);

		TableLayout rightColumn = new TableLayout(this);
		rightColumn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		rightColumn.setPadding(convertDensityPixel(5), convertDensityPixel(10), 0, 0);

		// initialize and set up all widgets
		personTotal = new TextView[numPerson];
		totalNumAmount = new double[numPerson];
		personAmount = new TextView[numPerson];
		personTip = new TextView[numPerson];
		decreaseButton = new Button[numPerson];
		seekBar = new SeekBar[numPerson];
		increaseButton = new Button[numPerson];
		customized = new boolean[numPerson];

		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// scale the display width down to leave room for the columns and seek bars
		int width = (int)(display.getWidth()/1.135);

		// Check to see if the screen is extra large
		Configuration config = getResources().getConfiguration();
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			width = (int)(display.getWidth()/2.5);
		}
		People people = new People(numPerson);
		for (int i = 0; i < numPerson; i++) {
			TableRow personRow = new TableRow(this);
			personRow.setGravity(Gravity.CENTER_HORIZONTAL);
			TableRow personAmountRow = new TableRow(this);
			personAmountRow.setGravity(Gravity.CENTER_HORIZONTAL);
			TableRow personTipRow = new TableRow(this);
			personTipRow.setGravity(Gravity.CENTER_HORIZONTAL);
			TableLayout progressTable = new TableLayout(this);
			progressTable.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			progressTable.setColumnShrinkable(1, true);
			TableLayout seekBarTable = new TableLayout(this);
			seekBarTable.setMinimumWidth(convertDensityPixel(225));
			seekBarTable.setStretchAllColumns(true);
			TableRow progressRow = new TableRow(this);
			progressRow.setPadding(0, 0, 0, convertDensityPixel(12));
			progressRow.setVerticalGravity(Gravity.CENTER);
			progressRow.setHorizontalGravity(Gravity.CENTER);

			TextView person = new TextView(this);
			TextView personAmountText = new TextView(this);
			TextView personTipText = new TextView(this);

			personTotal[i] = new TextView(this);
			personTotal[i].setMinimumWidth(convertDensityPixel((int)(totalLength*WIDTH_SCALE)));
			personAmount[i] = new TextView(this);
			personTip[i] = new TextView(this);
			customized[i] = false;
			remainingTotal = totalWithoutTip;

			person.setText(people.people.get(i) + ": ");
			personTotal[i].setText(localizedNumbers.format(personTotalAmount+personTipAmount) + " ");
			totalNumAmount[i] = personTotalAmount;
			personAmountText.setText("Amount: ");
			personAmountText.setPadding(convertDensityPixel(10), convertDensityPixel(2), 0, 0);
			personAmount[i].setText(localizedNumbers.format(personTotalAmount) + " ");
			personTipText.setText("Tip: ");
			personTipText.setPadding(convertDensityPixel(10), convertDensityPixel(1), 0, convertDensityPixel(2));
			personTip[i].setPadding(0, convertDensityPixel(1), 0, convertDensityPixel(2));
			personTip[i].setText(localizedNumbers.format(personTipAmount) + " ");
			person.setTextAppearance(getApplication(), headerFontStyle);
			personTotal[i].setTextAppearance(getApplication(), bodyFontStyle);
			personAmountText.setTextAppearance(getApplication(), bodyFontStyle);
			personAmount[i].setTextAppearance(getApplication(), bodyFontStyle);
			personTipText.setTextAppearance(getApplication(), bodyFontStyle);
			personTip[i].setTextAppearance(getApplication(), bodyFontStyle);
			person.setTypeface(fontFace);
			personTotal[i].setTypeface(fontFace);
			personAmountText.setTypeface(fontFace);
			personAmount[i].setTypeface(fontFace);
			personTipText.setTypeface(fontFace);
			personTip[i].setTypeface(fontFace);

			decreaseButton[i] = new Button(this);
			decreaseButton[i].setMinWidth(40);
			decreaseButton[i].setText("-");
			decreaseButton[i].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.split_down_button));
			seekBar[i] = new SeekBar(this);
			// Progress is in cents with truncation. A pre-tip total of 100.00 gives a max of
			// 10000.
			seekBar[i].setMax((int)((totalWithoutTip)*100));
			seekBar[i].setPadding(convertDensityPixel(5), 0, convertDensityPixel(5), convertDensityPixel(1));
			// The cast applies before the division, so this is integer division. 10000 over 3
			// people gives 3333.
			seekBar[i].setProgress(((int)(totalWithoutTip*100)/numPerson));
			// Arrow keys move 10 cents for bills under 100, otherwise 100 cents.
			if (totalWithoutTip < 100) {
				seekBar[i].setKeyProgressIncrement(10);
			} else {
				seekBar[i].setKeyProgressIncrement(100);
			}
			increaseButton[i] = new Button(this);
			increaseButton[i].setMinWidth(40);
			increaseButton[i].setText("+");
			increaseButton[i].setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.split_up_button));

			personRow.addView(person);
			personRow.addView(personTotal[i]);
			personAmountRow.addView(personAmountText);
			personAmountRow.addView(personAmount[i]);
			personTipRow.addView(personTipText);
			personTipRow.addView(personTip[i]);

			seekBarTable.addView(seekBar[i]);
			progressRow.addView(decreaseButton[i]);
			progressRow.addView(seekBarTable);
			progressRow.addView(increaseButton[i]);
			progressTable.addView(progressRow);

			// In landscape, even-indexed people go in the left column and odd-indexed people in
			// the right, each half the width.
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				personRow.setMinimumWidth(width/2);
				if (i % 2 == 0) {
					leftColumn.addView(personRow);
					leftColumn.addView(personAmountRow);
					leftColumn.addView(personTipRow);
					leftColumn.addView(progressTable);
				} else {
					rightColumn.addView(personRow);
					rightColumn.addView(personAmountRow);
					rightColumn.addView(personTipRow);
					rightColumn.addView(progressTable);
				}
			} else {
				personRow.setMinimumWidth(width);
				leftColumn.addView(personRow);
				leftColumn.addView(personAmountRow);
				leftColumn.addView(personTipRow);
				leftColumn.addView(progressTable);
			}
		}

		// add each column view to the scroll view then to the main table
		leftTable.addView(leftColumn);
		adjustmentsRow.addView(leftTable);
		// The right column is only attached in landscape, since only landscape fills it.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			rightTable.addView(rightColumn);
			adjustmentsRow.addView(rightTable);
		}
		adjustmentsRow.setGravity(Gravity.CENTER_HORIZONTAL);
		adjustmentsTable.addView(adjustmentsRow);
		scrollView.addView(adjustmentsTable);
		mainTable.addView(scrollView);
		relativeLayout.addView(mainTable);
		setContentView(relativeLayout);

		// Reset to reverse the adjustments back to the original amounts and once again divide
		// the total among the number of people entered
		resetButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				resetPersonTotals();
			}
		});

		for (int i = 0; i < numPerson; i++) {
			final int person = i;
			// Check to see if the add button for each person was pressed or long pressed
			increaseButton[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					currentFocusedPerson = person;
					calculateCustomizedPeople();
					handleButtonDown(increaseButton);
				}
			});
			increaseButton[i].setOnLongClickListener(new Button.OnLongClickListener(){
				public boolean onLongClick(View v) {
					currentFocusedPerson = person;
					calculateCustomizedPeople();
					handleButtonDown(increaseButton);
					return false;
				}
			});
			// Check to see if the decrease (minus) button for each person was pressed or long pressed
			decreaseButton[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					currentFocusedPerson = person;
					calculateCustomizedPeople();
					handleButtonDown(decreaseButton);
				}
			});
			decreaseButton[i].setOnLongClickListener(new Button.OnLongClickListener(){
				public boolean onLongClick(View v) {
					currentFocusedPerson = person;
					calculateCustomizedPeople();
					handleButtonDown(decreaseButton);
					return false;
				}
			});

			/*
			 * listen to when the seek bar is changed and adjust other person's totals/amounts
			 * depending on which person's slider bar was dragged and the progress of that slider
			 */
			seekBar[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				// When the progress is changed and it is the seek bar the user is touching,
				// adjust others people's totals
				@Override
				public void onProgressChanged(SeekBar seekBarCurrent,
						int progress, boolean fromUser) {
					// setProgress from setPersonAmounts fires this listener on the other bars as
					// well, so only a bar that is focused or pressed redistributes the bill.
					// Without this guard each programmatic update would trigger another round of
					// splitting.
					if (seekBar[person].isFocused() || seekBar[person].isPressed()) {
						// Set the person/seekbar that was last touched to store locations
						// of the total, amount and tip for use with adjusting other people's amounts
						currentFocusedPerson = person;
						calculateCustomizedPeople();
						int numPeopleToSplit = determineNumPeopleToSplit();
						// New amount for the changed person, taken from the progress
						totalNumAmount[currentFocusedPerson] = progress;
						totalNumAmount[currentFocusedPerson] = totalNumAmount[currentFocusedPerson]/100; // progress is in cents
						setPersonAmounts(currentFocusedPerson);
						// Buttons disabled by an earlier adjustment are re-enabled first.
						// disableAllButtons at the end then disables them again from the new
						// amounts.
						enableAllButtons();
						/*
						 * Calculate the amount that each of the other person's need to add or
						 * subtract by to take into the account the new total that the changed
						 * person now has
						 */
						double leftover= 0.00;
						double amountToAdd = 0.00;
						// get remaining amount from customized people
						for (int i = 0; i < numPerson; i++) {
							if (customized[i]) {
								leftover+= totalNumAmount[i];
							}
						}
						// subtract untouched total amount by the customized total amount to leave the remainder
						amountToAdd = totalWithoutTip - leftover;
						/*
						 * Split the amount that needs to be added or subtracted among all the
						 * other non-customized people -- do not change values that have been
						 * previously adjusted
						 */
						if (numPerson != customizedPeople) {
							// Split amount among non-customized people
							for (int i = 0; i < numPerson; i++) {
								if (i != currentFocusedPerson && !customized[i]){
									// Non-customized people are overwritten with equal shares
									// rather than adjusted. Continuing the example, the 60.00 is
									// split among 3, giving 20.00 each.
									totalNumAmount[i] = amountToAdd/numPeopleToSplit;
									setPersonAmounts(i);
								}
							}
						} else {
							// everyone is customized, so spread the remainder among all other people
							for (int i = 0; i < numPerson; i++) {
								if (i != currentFocusedPerson) {
									// Once everyone is customized, amountToAdd is only the drift
									// from the total. It is added on top of each other person's
									// current amount instead of replacing it.
									totalNumAmount[i] = totalNumAmount[i] + (amountToAdd/(numPerson-1));
									setPersonAmounts(i);
								}
							}
						}
						// sum up any amounts that dropped to $0.00 or below
						double negativeAmount = 0;
						for (int i = 0; i < numPerson; i++) {
							if (totalNumAmount[i] <= 0) {
								negativeAmount += totalNumAmount[i];
							}
						}
						// Amounts at or below zero are clamped to zero. If the dragged person
						// still has money, the deficit comes out of their amount, so the shares
						// still add up to totalWithoutTip. For example, a -5.00 deficit takes
						// 95.00 down to 90.00.
						if (negativeAmount < 0) {
							for (int i = 0; i < numPerson; i++) {
								if (totalNumAmount[i] <= 0) {
									setPersonAmountsToZero(i);
								}
							}
							if (totalNumAmount[currentFocusedPerson] > 0) {
								totalNumAmount[currentFocusedPerson] += negativeAmount;
								// The labels are set directly instead of through setPersonAmounts,
								// so this person's seek bar stays at the dragged position.
								double tipAmount = totalNumAmount[currentFocusedPerson]*(tipPercent/100);
								personTotal[currentFocusedPerson].setText(
										localizedNumbers.format(totalNumAmount[currentFocusedPerson]+tipAmount) + " ");
								personAmount[currentFocusedPerson].setText(
										localizedNumbers.format(totalNumAmount[currentFocusedPerson]) + " ");
								personTip[currentFocusedPerson].setText(
										localizedNumbers.format(tipAmount) + " ");
							} else if (numPerson != customizedPeople) {
								// Split amount among non-customized people
								for (int i = 0; i < numPerson; i++) {
									if (i != currentFocusedPerson && !customized[i]){
										totalNumAmount[i] = negativeAmount/numPeopleToSplit;
										// Clamping keeps the amount within 0 to totalWithoutTip
										// after the deficit is applied.
										setAmountToZeroOrTotal(i);
										setPersonAmounts(i);
									}
								}
							} else {
								// everyone is customized, so spread the negative amount among all other people
								for (int i = 0; i < numPerson; i++) {
									if (i != currentFocusedPerson) {
										totalNumAmount[i] = totalNumAmount[i] + (negativeAmount/(numPerson-1));
										setAmountToZeroOrTotal(i);
										setPersonAmounts(i);
									}
								}
							}
						}
						// Fine tune slider values to obtain accuracy down to the cent
						// check to see if any of the values are below thresholds that might need
						// greater accuracy fine tuning
						double smallestAmount = getSmallestAmount();
						// Key-step size follows the smallest share. At 0.10 or less it is 1 cent,
						// at 1.00 or less it is 10 cents, otherwise it is 100 cents. In the last
						// case smallestAmount is also raised to 100.
						if (smallestAmount <= 1) {
							if (smallestAmount <= .10) {
								seekBarIncrementValue = 1;
							} else {
								seekBarIncrementValue = 10;
							}
						} else {
							smallestAmount = 100;
							seekBarIncrementValue = 100;
						}
						// set the key progress increment based on smallestAmount threshold
						for (int i = 0; i < numPerson; i++) {
							seekBar[i].setKeyProgressIncrement(seekBarIncrementValue);
						}								
						// If any of the amounts are less than or equal to that threshold
						boolean belowThreshold = false;
						for (int i = 0; i < numPerson; i++) {
							if (totalNumAmount[i] <= (smallestAmount/numPeopleToSplit)){
								belowThreshold = true;
							}
						}
						if (belowThreshold) {
							if (seekBarIncrementValue > 1) {
								for (int i = 0; i < numPerson; i++) {
									seekBar[i].setKeyProgressIncrement(seekBarIncrementValue);
								}
							}
						}
						disableAllButtons();
					}
					// This check runs outside the focus guard, so any bar that reaches its maximum
					// gives that person the whole pre-tip amount and sets everyone else to zero.
					// That includes a bar moved by setPersonAmounts.
					if (progress == seekBar[person].getMax()) {
						for (int i = 0; i < numPerson; i++) {
							if (i == person) {
								totalNumAmount[i] = totalWithoutTip;
								setPersonAmounts(i);
							} else {
								setPersonAmountsToZero(i);
							}
						}
						disableAllButtons();
					}
				}
				public void onStartTrackingTouch(SeekBar seekBar) {
					// Does nothing, CALLBACK
				}
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Does nothing, CALLBACK
				}
			});
		}

	}

	/**
	 * Starts the thread that repeatedly adjusts the amount, unless it is
	 * already running.
	 * 
	 * @param button
	 */
	private void handleButtonDown(Button[] button) {
		if (threadRunning)
			return;
		startThread(button);
	}

	/**
	 * Method used to start up the thread. cancelThread will be set to true by
	 * handleButtonUp when the user releases the click. While the thread is
	 * running, the amount is regularly adjusted for as long as the user
	 * continues pressing on the button.
	 * 
	 * @param button
	 */
	private void startThread(final Button[] button) {
		// Initialize the thread
		Thread thread = new Thread() {
			public void run() {
				try {
					threadRunning = true;
					// Keep running until handleButtonUp is performed
					while (!cancelThread) {
						// Amount changes are posted to the UI thread through handler. Every 100 ms
						// tick moves the amount by INCREMENT_VALUE, so holding for one second
						// moves about 0.10.
						handler.post(new Runnable() {
							public void run() {
								// A button disabled at a bound (zero or the whole total) stops
								// further changes even while it is still held.
								if (button[currentFocusedPerson].isEnabled())
									adjustAmount(button);
							}
						});
						// Slow down the pace at which the amount is changed
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							throw new RuntimeException(
									"Could not wait between amount changes", e);
						}
						// If the button is no longer pressed we need to finish
						// this thread.
						if (!checkIfButtonIsPressed(button)) {
							// The loop ends after the current sleep once the held button is
							// released.
							handleButtonUp();
						}
					}
				} finally {
					// Both flags are reset here so the next press can start a new thread.
					threadRunning = false;
					cancelThread = false;
				}
			}
		};
		// Start the thread running
		thread.start();
	}

	/**
	 * Called when the button is no longer pressed. Cancel the thread.
	 */
	private void handleButtonUp() {
		cancelThread = true;
	}

	// Set the font style -- if large screen layout, used large screen styles
	private int setFontStyle(String area) {
		int style;
		if (font == TipMe.FONT_STYLE1 || font.equals(TipMe.FONT_STYLE1)) {
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
				if (area == "header") {
					style = R.style.formText;
				} else {
					style = R.style.formNumbers;
				}
			} else {
				if (area == "header") {
					style = R.style.formTextLarge;
				} else {
					style = R.style.formNumbersLarge;
				}
			}		
		} else {
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
				if (area == "header") {
					style = R.style.formText2;
				} else {
					style = R.style.formNumbers2;
				}
			} else {
				if (area == "header") {
					style = R.style.formText2Large;
				} else {
					style = R.style.formNumbers2Large;
				}
			}
		}
		return style;
	}

	/**
	 * Method used to make sure that the user is still pressing the button for
	 * an increase/decrease in the amount
	 * 
	 * @return true if pressed
	 */
	private boolean checkIfButtonIsPressed(Button[] button) {
		// Check if the button is pressed
		return button[currentFocusedPerson].isPressed();
	}

	/**
	 * Disable the increase buttons and seek bars of everyone except the person
	 * passed in, keeping the seek bar enabled for anyone holding the whole total
	 */
	private void disableAllOtherIncreaseButtons(int person) {
		for (int i = 0; i < numPerson; i++) {
			if (i != person) {
				increaseButton[i].setPressed(false);
				increaseButton[i].setEnabled(false);
				seekBar[i].setPressed(false);
				seekBar[i].setEnabled(false);
			}
			if (totalNumAmount[i] == totalWithoutTip) {
				seekBar[i].setEnabled(true);
			}
		}
	}

	/**
	 * Re-enable the decrease button and seek bar of anyone above $0.00 and the
	 * increase button and seek bar of anyone below the whole total.
	 */
	private void enableAllButtons() {
		for (int i = 0; i < numPerson; i++) {
			if (totalNumAmount[i] > 0) {
				decreaseButton[i].setEnabled(true);
				seekBar[i].setEnabled(true);
			}
			if (totalNumAmount[i] < totalWithoutTip) {
				increaseButton[i].setEnabled(true);
				seekBar[i].setEnabled(true);
			}
		}
	}

	/**
	 * Disable the decrease button and seek bar of people who have a $0.00 amount
	 * and the increase buttons of everyone else. If exactly one person is at
	 * $0.00, their seek bar stays enabled.
	 */
	private void disableAllButtons() {
		int count = 0;
		int person = 0;
		for (int i = 0; i < numPerson; i++) {
			if (totalNumAmount[i] <= 0) {
				count++;
				person = i;
				// Each person at zero disables the increase buttons and bars of everyone else.
				// Anyone holding the whole total keeps their bar.
				disableAllOtherIncreaseButtons(i);
				decreaseButton[i].setPressed(false);
				decreaseButton[i].setEnabled(false);
				seekBar[i].setPressed(false);
				seekBar[i].setEnabled(false);
			}
		}
		// With exactly one person at zero, that person's bar stays usable so they can be dragged
		// back up.
		if (count == 1) {
			seekBar[person].setEnabled(true);
		}
	}

	// Calculate the smallest amount out of all totals
	private double getSmallestAmount() {
		// Index 0 is read before the loop, so this needs at least one person.
		double smallest = totalNumAmount[0];
		for(int i = 0; i < numPerson; i++) {
			if(totalNumAmount[i] < smallest)
				smallest = totalNumAmount[i];
		}
		return(smallest);
	}

	/*
	 * Increase the total number of people who have customized their amounts
	 */
	private void calculateCustomizedPeople() {
		// mark the current changed person as customized
		if (customizedPeople < numPerson && customized[currentFocusedPerson] == false) {
			// A person is counted only once, so customizedPeople never exceeds numPerson.
			customized[currentFocusedPerson] = true;
			customizedPeople++;
		}
	}

	// Determine the scale factor of the current devices' resolutions
	public int convertDensityPixel(int dip) {
		// Converts dp to pixels, truncated. At density 1.5, 10 dp becomes 15 px.
		return ((int) (dip * getApplicationContext().getResources().getDisplayMetrics().density));
	}

	/**
	 * This returns how many people absorb a change. That is everyone except the focused person
	 * when all are customized, otherwise the non-customized count.
	 */
	private int determineNumPeopleToSplit() {
		int numPeopleToSplit;
		if (numPerson == customizedPeople) {
			numPeopleToSplit = numPerson-1;
		} else if (numPerson-customizedPeople >= 1) {
			numPeopleToSplit = numPerson-customizedPeople;
		} else {
			numPeopleToSplit = 1;
		}
		return numPeopleToSplit;
	}

	// If an amount goes below $0.00, set to $0.00 and if an amount goes above
	// the total without tip, set it to the total without tip
	private void setAmountToZeroOrTotal(int person) {
		if (totalNumAmount[person] <= 0)
			totalNumAmount[person] = 0;
		if (totalNumAmount[person] >= totalWithoutTip)
			totalNumAmount[person] = totalWithoutTip;
	}

	// Set a person who drops to $0.00 total amount to $0.00
	private void setPersonAmountsToZero(int person) {
		totalNumAmount[person] = 0;
		personTotal[person].setText(NumberFormat.getCurrencyInstance(
				Locale.getDefault()).format(0)
				+ " ");
		personAmount[person].setText(NumberFormat.getCurrencyInstance(
				Locale.getDefault()).format(0)
				+ " ");
		personTip[person].setText(NumberFormat.getCurrencyInstance(
				Locale.getDefault()).format(0)
				+ " ");
		seekBar[person].setProgress(0);
	}

	// Set the person's amount as the new totalNumAmount[person] value
	private void setPersonAmounts(int person) {
		double tipAmount = totalNumAmount[person]*(tipPercent/100);
		personTotal[person].setText(NumberFormat.getCurrencyInstance(
				Locale.getDefault()).format(
						totalNumAmount[person]+tipAmount)
						+ " ");
		personAmount[person].setText(NumberFormat.getCurrencyInstance(
				Locale.getDefault()).format(
						totalNumAmount[person])
						+ " ");
		personTip[person].setText(NumberFormat.getCurrencyInstance(
				Locale.getDefault()).format(
						tipAmount)
						+ " ");
		// Progress is in cents and truncated. For example, 33.333 becomes 3333. Setting it fires
		// that bar's listener.
		seekBar[person].setProgress((int)(totalNumAmount[person]*100));
	}

	// Perform the logic for adding or subtracting to the total of a each person
	private void adjustAmount(Button[] button) {
		int numPeopleToSplit = determineNumPeopleToSplit();
		final int operator;
		// This compares array identity, so only the increaseButton array counts as an increase.
		// Any other array decreases.
		if (button == increaseButton) {
			// Add to the person pressing the add button or minus from the
			// person pressing the minus button
			operator = 1;
		} else {
			operator = -1;
		}
		double value = INCREMENT_VALUE * operator;
		totalNumAmount[currentFocusedPerson] += value;
		setPersonAmounts(currentFocusedPerson);
		enableAllButtons();
		if (numPerson != customizedPeople) {
			for (int i = 0; i < numPerson; i++) {
				// Split the opposite change among the people who have not been customized
				if (i != currentFocusedPerson && !customized[i]) {
					// The opposite change is split so the sum is preserved. With 4 people and only
					// the focused one customized, +0.01 takes about 0.0033 from each of the other
					// three.
					totalNumAmount[i] -= (value / numPeopleToSplit);
					setAmountToZeroOrTotal(i);
					setPersonAmounts(i);
				}
			}
		} else {
			// Everyone is customized, so split the opposite change among all other people
			for (int i = 0; i < numPerson; i++) {
				if (i != currentFocusedPerson) {
					// When everyone is customized, the change is taken from all others. numPerson
					// - 1 matches determineNumPeopleToSplit for that case.
					totalNumAmount[i] -= (value / (numPerson-1));
					setAmountToZeroOrTotal(i);
					setPersonAmounts(i);
				}
			}
		}
		disableAllButtons();
	}

	// Reset all amounts back to an even split, clear the customized state
	// and re-enable all buttons
	private void resetPersonTotals() {
		for (int i = 0; i < numPerson; i++) {
			remainingTotal = 0;
			customizedPeople = 0;
			customized[i] = false;
			decreaseButton[i].setEnabled(true);
			seekBar[i].setEnabled(true);
			increaseButton[i].setEnabled(true);
			// personTotalAmount is the even pre-tip share from onCreate, so this restores the
			// starting split.
			totalNumAmount[i] = personTotalAmount;
			setPersonAmounts(i);
		}
	}
}
