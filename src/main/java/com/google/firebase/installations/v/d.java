/*
 * AutoValue-annotated abstract value type with five nullable properties and the builder contract
 * that fills them, while class a supplies the storage. The static a() starts an empty builder, and
 * g() on an instance starts one pre-filled from it.
 */
package com.google.firebase.installations.v;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@com.google.auto.value.AutoValue
public abstract class d {

    /**
     * Result codes a response can carry, with OK and BAD_CONFIG as the only values.
     */
    public enum b {
        OK,
        BAD_CONFIG
    }

    @NonNull
    public static a a() {
        return new com.google.firebase.installations.v.a.b();
    }

    /**
     * The uri.
     */
    @Nullable
    public abstract String f();

    /**
     * The fid.
     */
    @Nullable
    public abstract String c();

    /**
     * The refresh token.
     */
    @Nullable
    public abstract String d();

    /**
     * The auth token.
     */
    @Nullable
    public abstract e b();

    /**
     * The response code.
     */
    @Nullable
    public abstract b e();

    /**
     * Builder for instances of this class.
     */
    @com.google.auto.value.AutoValue.Builder
    public abstract static class a {

        @NonNull
        public abstract a f(@NonNull final String value);

        @NonNull
        public abstract a c(@NonNull final String value);

        @NonNull
        public abstract a d(@NonNull final String value);

        @NonNull
        public abstract a b(@NonNull final e value);

        @NonNull
        public abstract a e(@NonNull final b value);

        /**
         * The implementation in a.b accepts any unset property and leaves it null.
         */
        @NonNull
        public abstract d a();

    }

    @NonNull
    public abstract a g();
}
