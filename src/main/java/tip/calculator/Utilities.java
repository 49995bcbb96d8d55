/*
 * Helpers for typing currency amounts into Android text fields: a key listener that accepts only
 * digits, a length cap chosen per locale, and parsing of typed text into a number. Both
 * cleanAmount overloads keep only the digits. They then format that number in TipMe.chosenLocale's
 * currency and compare it with its digits. If the two differ, the locale shows fraction digits, so
 * the last two digits are taken as cents.
 */
package tip.calculator;

import android.text.InputFilter;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.widget.EditText;

import java.text.NumberFormat;
import java.util.Locale;

public class Utilities {

    /**
     * The phone input type brings up a numeric keypad, and the digit-only accepted set blocks
     * separators and currency symbols.
     */
    public static NumberKeyListener numberKeyListener = new NumberKeyListener() {
        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_PHONE;
        }

        @Override
        protected char[] getAcceptedChars() {
            return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        }
    };

    public static void setInputFilter(EditText input) {
        input.setKeyListener(numberKeyListener);
    }

    /**
     * The cap depends on how long zero is when formatted in the locale's currency. For example,
     * "$0.00" has five characters, which gives a limit of 11.
     */
    public static InputFilter[] setLengthFilter(Locale locale) {
        // Set length filter
        InputFilter[] filterArray = new InputFilter[1];
        if (NumberFormat.getCurrencyInstance(locale).format(0).length() >= 9)
            filterArray[0] = new InputFilter.LengthFilter(14);
        else if (NumberFormat.getCurrencyInstance(locale).format(0).length() >= 7)
            filterArray[0] = new InputFilter.LengthFilter(13);
        else if (NumberFormat.getCurrencyInstance(locale).format(0).length() >= 5)
            filterArray[0] = new InputFilter.LengthFilter(11);
        else {
            filterArray[0] = new InputFilter.LengthFilter(12);
        }
        return filterArray;
    }

    public static double cleanAmount(String textBoxValue) {
        double amount;
        String cleanString;
        // Leading zeros are dropped, so an input of only zeros leaves an empty string and an
        // amount of 0.
        if (textBoxValue.replaceAll("[^0-9]", "").startsWith("0")) {
            cleanString = textBoxValue.replaceAll("[^0-9]", "").replaceFirst("^0+", "");
        } else {
            cleanString = textBoxValue.replaceAll("[^0-9]", "");
        }
        if (!cleanString.isEmpty()) {
            String testString = (NumberFormat.getCurrencyInstance(TipMe.chosenLocale).format(Double.parseDouble(textBoxValue.replaceAll("[^0-9]", "")))).replaceAll("[^0-9]", "");
            // For "12345" in US dollars, the test digits are "1234500", which differs from 12345,
            // so the amount is 123.45.
            if (Double.parseDouble(cleanString) != Double.parseDouble(testString)) {
                amount = Double.parseDouble(cleanString) / 100.0d;
            } else {
                amount = Double.parseDouble(cleanString);
            }
        } else {
            amount = 0;
        }
        return amount;
    }

    public static double cleanAmount(CharSequence s) {
        double amount;
        String cleanString = s.toString().replaceAll("[^0-9]", "");
        // This overload keeps one zero from the leading run, so "0012" becomes "012", and all
        // zeros become "0". Either way the parsed value is the same.
        if (cleanString.startsWith("0")) {
            int toRemove = 0;
            for (char c : cleanString.toCharArray()) {
                if (c == '0') {
                    toRemove++;
                } else {
                    break;
                }
            }
            if (toRemove != cleanString.length()) {
                cleanString = cleanString.substring(toRemove - 1);
            } else {
                cleanString = "0";
            }
        } else {
            cleanString = s.toString().replaceAll("[^0-9]", "");
        }
        if (!cleanString.isEmpty()) {
            String testString = (NumberFormat.getCurrencyInstance(TipMe.chosenLocale).format(Double.parseDouble(s.toString().replaceAll("[^0-9]", "")))).replaceAll("[^0-9]", "");
            if (Double.parseDouble(cleanString) != Double.parseDouble(testString)) {
                amount = Double.parseDouble(cleanString) / 100.0d;
            } else {
                amount = Double.parseDouble(cleanString);
            }
        } else {
            amount = 0;
        }
        return amount;
    }
}
