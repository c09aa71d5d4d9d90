package app.market;

import au.com.dortelio.entity.MediaEntity;

import app.mvp.base.MvpView;

import java.util.List;

/** The buy/swap/sell list as its presenter sees it. */
public interface MarketListingView extends MvpView {
    /** Items of the chosen category; append adds them below the rows already shown. */
    void showListings(boolean append, List<MediaEntity> items);
}
