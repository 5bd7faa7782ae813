/*
 * Final generic subclass of o_2 whose static methods i, j, k and l each build a fresh a_2, call
 * one inherited method (e, f, h or b) and cast the result back to a_2.
 */
package com.bumptech.glide;

import androidx.annotation.NonNull;

public final class a_2<TranscodeType>
        extends o_2<a_2<TranscodeType>, TranscodeType> {

    @NonNull
    public static <TranscodeType> a_2<TranscodeType> i(int v) {
        return (a_2) new a_2<>().e(v);
    }

    @NonNull
    public static <TranscodeType> a_2<TranscodeType> j(@NonNull s5.g_2<? super TranscodeType> options) {
        return (a_2) new a_2<>().f(options);
    }

    @NonNull
    public static <TranscodeType> a_2<TranscodeType> k(@NonNull s5.j_2.a_2 listener) {
        return (a_2) new a_2<>().h(listener);
    }

    @NonNull
    public static <TranscodeType> a_2<TranscodeType> l() {
        return (a_2) new a_2<>().b();
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only to another a_2 that the parent check also accepts; hashCode stays the
        // parent's.
        return obj instanceof a_2 && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

}
