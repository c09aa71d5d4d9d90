/*
 * Four shared instances, told apart by kind, let one object serve several callback interfaces.
 * Only apply() reads kind: it casts its input to a Result for kind 0 and to a Throwable otherwise,
 * and returns null either way. c() hands a JsonReader to hg.a_2.b, and g() rebuilds a q1_2.d_2
 * from a Bundle; neither of them depends on kind.
 */
package app.callbacks2;

import android.os.Bundle;
import android.util.JsonReader;

import java.io.IOException;

import la.n0_2;
import la.q1_2;
import results.Result;

public final class CallbackFactory implements gk.e_2, gk.d_2, la.g_2.a_2, hg.a_2.a_3 {
    public static final CallbackFactory KIND_ZERO = new CallbackFactory(0);
    public static final CallbackFactory KIND_ONE = new CallbackFactory(1);
    public static final CallbackFactory KIND_TWO = new CallbackFactory(2);
    public static final CallbackFactory KIND_THREE = new CallbackFactory(3);
    /**
     * Fixed at construction; apply() treats 0 one way and every other value, 1 to 3 included, the
     * same way.
     */
    public final int kind;

    public CallbackFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(Object obj) {
        // The cast throws ClassCastException for a non-Boolean argument; a null passes, and the
        // method has no other effect.
        Boolean value = (Boolean) obj;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                Result result = (Result) obj;
                return null;
            default:
                Throwable error = (Throwable) obj;
                return null;
        }
    }

    @Override
    public Object c(JsonReader jsonReader) throws IOException {
        return hg.a_2.b(jsonReader);
    }

    @Override
    public la.g_2 g(Bundle bundle) {
        // An absent nested bundle gives null instead of a decoded object; absent times default to
        // -9223372036854775807L, flags to false, and offsets and indices to 0.
        Bundle mediaItemBundle = bundle.getBundle(q1_2.d_2.d(1));
        n0_2 mediaItem = mediaItemBundle != null ? (n0_2) ((w5.f_2) n0_2.A).g(mediaItemBundle) : null;
        long firstTime = bundle.getLong(q1_2.d_2.d(2), -9223372036854775807L);
        long secondTime = bundle.getLong(q1_2.d_2.d(3), -9223372036854775807L);
        long thirdTime = bundle.getLong(q1_2.d_2.d(4), -9223372036854775807L);
        boolean firstFlag = bundle.getBoolean(q1_2.d_2.d(5), false);
        boolean secondFlag = bundle.getBoolean(q1_2.d_2.d(6), false);
        Bundle configurationBundle = bundle.getBundle(q1_2.d_2.d(7));
        n0_2.g_2 configuration = configurationBundle != null ? (n0_2.g_2) ((ha.l_2) n0_2.g_2.B).g(configurationBundle) : null;
        boolean thirdFlag = bundle.getBoolean(q1_2.d_2.d(8), false);
        long firstOffset = bundle.getLong(q1_2.d_2.d(9), 0L);
        long fourthTime = bundle.getLong(q1_2.d_2.d(10), -9223372036854775807L);
        int firstIndex = bundle.getInt(q1_2.d_2.d(11), 0);
        int secondIndex = bundle.getInt(q1_2.d_2.d(12), 0);
        long secondOffset = bundle.getLong(q1_2.d_2.d(13), 0L);
        q1_2.d_2 restored = new q1_2.d_2();
        // thirdFlag is not one of the arguments to e, so it is written to G after e returns.
        restored.e(q1_2.d_2.N, mediaItem, null, firstTime, secondTime, thirdTime, firstFlag, secondFlag, configuration, firstOffset, fourthTime, firstIndex, secondIndex, secondOffset);
        restored.G = thirdFlag;
        return restored;
    }
}
