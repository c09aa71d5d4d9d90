/*
 * Shared callback instances serving several interfaces. apply turns any error into an empty list,
 * and a reads an error's message with no other effect. g restores an object from a Bundle: kind 2
 * rebuilds two lists plus an order array, and every other kind rebuilds a record of times, count,
 * uris and arrays. The remaining methods hand out a one-element array and delegate Uri-based
 * lookup to qa.m_2.a.
 */
package app.quabevex;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;

import la.q1_2;

import of.f0_2;

import qa.n_2;

public final class ParcelKindTwo implements gk.e_2, gk.d_2, la.g_2.a_2, n_2 {
    public static final ParcelKindTwo KIND_ZERO = new ParcelKindTwo(0);
    public static final ParcelKindTwo KIND_ONE = new ParcelKindTwo(1);
    public static final ParcelKindTwo KIND_FOUR = new ParcelKindTwo(4);
    public final int kind;

    @Override
    public void a(Object error) {
        ((Throwable) error).getMessage();
    }

    @Override
    public Object apply(Object error) {
        // Any error becomes a new empty list, so a failing source yields an empty result instead
        // of an error.
        Throwable it = (Throwable) error;
        return new ArrayList<>();
    }

    @Override
    public qa.i_2[] e() {
        return new qa.i_2[]{new xa.e_2(0)};
    }

    @Override
    public la.g_2 g(Bundle bundle) {
        int kind = this.kind;
        int index = 0;
        switch (kind) {
            case 2:
                {
                    // Both lists are rebuilt from the Bundle lists stored under the first two
                    // keys.
                    of.n_2 firstList = q1_2.a(q1_2.d_2.P, s9.c_2.e(bundle, q1_2.s(0)));
                    of.n_2 secondList = q1_2.a(q1_2.b_2.C, s9.c_2.e(bundle, q1_2.s(1)));
                    int[] intArray = bundle.getIntArray(q1_2.s(2));
                    if (intArray == null) {
                        // Defaults to the identity order over the first list
                        int size = ((f0_2) firstList).y;
                        // A first list of size 3 gives {0, 1, 2}.
                        intArray = new int[size];
                        for (; index < size; index++) {
                            intArray[index] = index;
                        }
                    }
                    return new q1_2.c_2(firstList, secondList, intArray);
                }
            default:
                {
                    long time = bundle.getLong(nb.a_2.a_3.c(0));
                    // Count falls back to -1 when absent; time and offset fall back to 0, and the
                    // flag to false.
                    int count = bundle.getInt(nb.a_2.a_3.c(1), -1);
                    ArrayList uriList = bundle.getParcelableArrayList(nb.a_2.a_3.c(2));
                    int[] intArray = bundle.getIntArray(nb.a_2.a_3.c(3));
                    long[] longArray = bundle.getLongArray(nb.a_2.a_3.c(4));
                    long offset = bundle.getLong(nb.a_2.a_3.c(5));
                    boolean flag = bundle.getBoolean(nb.a_2.a_3.c(6));
                    // Null arrays and a null Uri list become empty arrays, so the constructor
                    // never receives null for them.
                    int[] ints = intArray == null ? new int[0] : intArray;
                    Uri[] uris = uriList == null ? new Uri[0]
                            : (Uri[]) uriList.toArray(new Uri[0]);
                    long[] longs = longArray == null ? new long[0] : longArray;
                    return new nb.a_2.a_3(time, count, ints, uris, longs, offset, flag);
                }
        }
    }

    public ParcelKindTwo(int kind) {
        this.kind = kind;
    }

    @Override
    public qa.i_2[] h(Uri uri, Map headers) {
        return qa.m_2.a(this, uri, headers);
    }
}
