package pricelist;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The rows of the sell-item price popup, one price a row. */
public final class PriceListAdapter extends ArrayAdapter<String> {
    public PriceListAdapter(Context context, String[] prices) {
        super(context, android.R.layout.simple_list_item_1, prices);
    }
}
