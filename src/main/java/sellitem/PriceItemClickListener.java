package sellitem;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import au.com.dortelio.ui.buyswapsell.add.AddSellItemActivity;

/** A tap on a price row writes that price into the item's price field and closes the popup. */
public final class PriceItemClickListener implements AdapterView.OnItemClickListener {
    public final String[] prices;
    public final AddSellItemActivity activity;
    public final ListPopupWindow popup;

    public PriceItemClickListener(String[] prices, AddSellItemActivity activity, ListPopupWindow popup) {
        this.prices = prices;
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.setPrice(prices[position]);
        popup.dismiss();
    }
}
