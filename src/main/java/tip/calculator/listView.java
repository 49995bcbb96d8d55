/*
 * Shows the R.array.Percent strings as a single-choice list drawn in a custom font and returns the
 * tapped row to the starting activity. onCreate loads the typeface named by the "font" extra, so
 * the starting intent must carry that extra with an asset path. It then sets an adapter that
 * styles each row and calls selection, which adds the click handler that reports the choice and
 * closes.
 */
package tip.calculator;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class listView extends ListActivity {
	 
    private LayoutInflater mInflater;
 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle data = getIntent().getExtras();
        String font = data.getString("font");
        
        final Typeface fontFace = Typeface.createFromAsset(getAssets(), font);
 
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        String[] percent = getResources().getStringArray(R.array.Percent);
 
        setListAdapter(new ArrayAdapter<String>(this, R.layout.listview, percent) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View row;
 
                // Recycled rows are reused as they are, and only new rows are inflated.
                if (null == convertView) {
                    row = mInflater.inflate(R.layout.listview, null);
                } else {
                    row = convertView;
                }
                
                TextView percent = (TextView)row.findViewById(R.id.percentRow);
 
                percent.setText(getItem(position));
                // The style goes on before the typeface, so the custom font is applied last and
                // wins over any typeface the style sets.
                percent.setTextAppearance(getApplication(), R.style.PercentList);
                percent.setTypeface(fontFace);
                
                return row;
            }
        });
 
        selection();

    }
    
    public void selection() {
    	final ListView lv = getListView();
    	
		/* Set the user selection
		 * Use an anonymous inner class instance to listen to the click event
		 */
		 
		lv.setSelector(R.drawable.percent_list_bkgd_focused);
		lv.setDrawSelectorOnTop(true);
		 
		//Set a list selection mode
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		 
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
		     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        Intent intent = new Intent();
				
		        // Positions are zero-based, so the first row gives 1 and the third gives 3.
		        int percent = lv.getCheckedItemPosition() + 1; 
				intent.putExtra("percent", percent);
				// The percent is sent both as the result code and as the "percent" extra.
				setResult(percent, intent);
				finish(); 
		    } 
		 });
    }
    
}
