package app.bottlereceipt;

import android.content.Context;
import android.widget.ArrayAdapter;

import au.com.dortelio.gingerbreadkindergarten.R;

/** Rows of the milk type popup, one text a type. */
public final class MilkTypeAdapter extends ArrayAdapter<String> {
    public MilkTypeAdapter(Context context, String[] milkTypes) {
        super(context, R.layout.item_spn_bottle_receipt, milkTypes);
    }
}
