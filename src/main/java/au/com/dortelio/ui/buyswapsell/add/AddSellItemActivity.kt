package au.com.dortelio.ui.buyswapsell.add

import android.os.Bundle
import au.com.dortelio.gingerbreadkindergarten.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomEditText
import app.base.ActionClickListener
import ids.ViewIds

/** New buy/swap/sell item; the price field opens the price list popup. */
class AddSellItemActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_add_sell_item

    override fun initData(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.toolbar_tv_title) as android.widget.TextView?)?.setText(R.string.add_item)
        (findCachedViewById(ViewIds.add_market_item_tv_price) as CustomEditText).setOnClickListener(ActionClickListener(this))
    }

    /** Called by the price popup with the picked price. */
    fun setPrice(price: String) {
        (findCachedViewById(ViewIds.add_market_item_tv_price) as CustomEditText).setText(price)
    }
}
