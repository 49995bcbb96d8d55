package tip.calculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TipMeTest {

	/** Starts the launcher activity the way Android does, from the manifest. */
	static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("tip.calculator");
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString().trim();
	}

	@Test
	public void startsOnTheMainScreenWithEmptyBill() throws Exception {
		Activity activity = launch();

		assertEquals(TipMe.class, activity.getClass());
		assertEquals("$0.00", text(activity, R.id.Bill));
		assertEquals("15", text(activity, R.id.PercentAmount));
		assertEquals("$0.00", text(activity, R.id.TipAmount));
		assertEquals("$0.00", text(activity, R.id.TotalAmount));
		assertEquals("0", text(activity, R.id.SplitNumber));
		assertEquals(View.VISIBLE, activity.findViewById(R.string.Reset).getVisibility());
	}
}
