/*
 * AutoValue-annotated abstract token result with a nullable token, a nullable response code and a
 * long expiration timestamp, implemented by class b. Builders come from the static a() or, for a
 * copy of an existing result, from e().
 */
package com.google.firebase.installations.v;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@com.google.auto.value.AutoValue
public abstract class e {

    public enum b {
        OK,
        BAD_CONFIG,
        AUTH_ERROR
    }

    @NonNull
    public static a a() {
        // Presets the timestamp to 0 because the builder's a() throws while the timestamp is
        // unset.
        return new com.google.firebase.installations.v.b.b_2().d(0L);
    }


    /**
     * The response code.
     */
    @Nullable
    public abstract b b();

    /**
     * The token.
     */
    @Nullable
    public abstract String c();

    /**
     * The token expiration timestamp.
     */
    @NonNull
    public abstract long d();


    /**
     * Builder for instances of this class.
     */
    @com.google.auto.value.AutoValue.Builder
    public abstract static class a {

        @NonNull
        public abstract a b(@NonNull final b value);

        @NonNull
        public abstract a c(@NonNull final String value);

        @NonNull
        public abstract a d(final long value);

        @NonNull
        public abstract e a();
    }

    @NonNull
    public abstract a e();
}
