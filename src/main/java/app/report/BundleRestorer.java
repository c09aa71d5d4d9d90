/*
 * Strategy object whose behaviour is selected by the int kind given at construction, with shared
 * constants for kinds 0 to 3. It rebuilds objects from a Bundle and tests whether a span sets text
 * size. It also implements several other single-method callbacks.
 */
package app.report;

import android.net.Uri;
import android.os.Bundle;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.g_2;
import la.n1_2;

import mb.f0_2;
import mb.g0_2;

import nf.h_2;

import qa.i_2;
import qa.m_2;
import qa.n_2;

public final class BundleRestorer implements gk.d_2, g_2.a_2, n_2, h_2 {
    public static final BundleRestorer ZERO = new BundleRestorer(0);
    public static final BundleRestorer ONE = new BundleRestorer(1);
    public static final BundleRestorer TWO = new BundleRestorer(2);
    public static final BundleRestorer THREE = new BundleRestorer(3);

    /**
     * Only kind 1 is handled specially in g. Every other kind, including 0, 2 and 3, takes the
     * default branch.
     */
    public final int kind;

    public BundleRestorer(int kind) {
        this.kind = kind;
    }

    @Override
    public i_2[] h(Uri uri, Map map) {
        return m_2.a(this, uri, map);
    }

    @Override
    public g_2 g(Bundle bundle) {
        int kind = this.kind;
        boolean flag = false;
        switch (kind) {
            case 1:
                // The int under the first key is compared with 2, and a missing key reads as -1.
                // The resulting boolean is passed on.
                cc.a_2.a(bundle.getInt(n1_2.a(0), -1) == 2 ? true : flag);
                int intValue = bundle.getInt(n1_2.a(1), 5);
                float floatValue = bundle.getFloat(n1_2.a(2), -1.0f);
                // A missing float reads as the -1.0f default, which selects the one-argument
                // constructor instead of passing a value.
                return floatValue == -1.0f ? new n1_2(intValue) : new n1_2(intValue, floatValue);
            default:

                g0_2 emptyInstance = g0_2.y;
                g_2.a_2 creator = f0_2.y;
                // Integer.toString(0, 36) is just "0", the key of the parcelable list. That list
                // and creator together feed the array the result is built from.
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(Integer.toString(0, 36));
                of.a_2<Object> wrapper = of.n_2.w;
                List list = cc.b_2.b(creator, parcelableArrayList, of.f0_2.z);
                return new g0_2((f0_2[]) list.toArray(new f0_2[0]));
        }
    }

    @Override
    public i_2[] e() {
        return new i_2[]{new wa.d_2(0)};
    }

    @Override
    public boolean apply(Object span) {
        // Accepts both absolute and relative size spans and rejects every other span type.
        return span instanceof AbsoluteSizeSpan || span instanceof RelativeSizeSpan;
    }

    @Override
    public void a(Object o) {
        Throwable throwable = (Throwable) o;
    }
}
