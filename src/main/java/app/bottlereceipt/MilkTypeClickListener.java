/*
 * Handles a pick in the milk type popup list. The chosen text is copied into the form's milk type
 * field, then the popup is closed if the activity holds one.
 */
package app.bottlereceipt;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import au.com.dortelio.gingerbreadkindergarten.R;
import au.com.dortelio.ui.bottlereceipt.BottleReceiptActivity;

/** A picked milk type goes into the milk type field and the popup closes. */
public final class MilkTypeClickListener implements AdapterView.OnItemClickListener {
    public final String[] milkTypes;
    public final BottleReceiptActivity activity;

    public MilkTypeClickListener(String[] milkTypes, BottleReceiptActivity activity) {
        this.milkTypes = milkTypes;
        this.activity = activity;
    }

    /**
     * position indexes milkTypes directly, so this must be the array the popup's adapter shows, in
     * the same order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((EditText) activity.findViewById(R.id.bottle_receipt_edt_milk_type)).setText(milkTypes[position]);
        // With no popup, only the field is set.
        if (activity.getMilkTypePopup() != null) {
            activity.getMilkTypePopup().dismiss();
        }
    }
}
