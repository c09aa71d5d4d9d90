/*
 * A base class for a pager's page source, in the shape of Android's PagerAdapter. Subclasses must
 * implement getCount and isViewFromObject, and must override instantiateItem and destroyItem or
 * those calls throw. The update, primary-item and state hooks default to doing nothing, and
 * getItemPosition returns -1. The observable and observer fields hold data-set observers, but no
 * method in this class notifies them.
 */
package app.ui.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class ItemPagerAdapter {
    public final DataSetObservable observable = new DataSetObservable();

    public DataSetObserver observer;

    public void startUpdate(final ViewGroup container) {
    }

    public Object instantiateItem(final ViewGroup container, final int position) {
        // The method is not abstract, so a subclass that forgets to override it compiles and fails
        // only when the pager first asks for a page.
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void setPrimaryItem(
            final ViewGroup container, final int position, final Object object) {
    }

    public void finishUpdate(final ViewGroup container) {
    }

    public CharSequence getPageTitle(final int position) {
        return null;
    }

    public abstract int getCount();

    public abstract boolean isViewFromObject(final View view, final Object object);

    public void restoreState(final Parcelable state, final ClassLoader loader) {
    }

    public Parcelable saveState() {
        return null;
    }

    public int getItemPosition(final Object object) {
        // -1 is the value PagerAdapter uses for POSITION_UNCHANGED.
        return -1;
    }
}
