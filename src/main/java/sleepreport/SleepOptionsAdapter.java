package sleepreport;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The sleep options offered in a row's popup ("Sleep", "Rest", "Woke" as the page gives them). */
public final class SleepOptionsAdapter extends ArrayAdapter<String> {
    public SleepOptionsAdapter(Context context, List<String> options) {
        super(context, android.R.layout.simple_list_item_1, options);
    }
}
