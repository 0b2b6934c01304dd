/*
 * Immutable token result that implements the accessors of e: a nullable token string, a long
 * expiration timestamp and a nullable e.b code. The nested builder b_2 gathers values through
 * chained setters, and its a() refuses to build until the timestamp is set. e() seeds a builder
 * from an existing result, so a modified copy can be produced.
 */
package com.google.firebase.installations.v;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class b extends e {

    private final String a;
    private final long b;

    private final e.b c;

    private b(@Nullable final String token,
        final long tokenExpirationTimestamp,
        @Nullable final e.b responseCode) {
        this.a = token;
        this.b = tokenExpirationTimestamp;
        this.c = responseCode;
    }

    @Nullable
    @Override
    public e.b b() {
        return this.c;
    }

    @Nullable
    @Override
    public String c() {
        return this.a;
    }

    @NonNull
    @Override
    public long d() {
        return this.b;
    }

    @Override
    public e.a e() {
        return new b_2(this);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof e) {
            final e tokenResult = (e)o;

            final boolean tokenEquality = (this.a == null)
                ? (tokenResult.c() == null)
                : this.a.equals(tokenResult.c());
            if (tokenEquality) {
                // The timestamp is a primitive long on both sides, so == compares values.
                if (this.b == tokenResult.d()) {
                    return (this.c == null)
                        ? (tokenResult.b() == null)
                        : this.c.equals(tokenResult.b());
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        final int h = 1000003;
        int hash = h;
        hash = (hash ^ ((this.a == null) ? 0 : this.a.hashCode())) * h;
        // Folds the 64-bit timestamp into an int by XORing its high half into its low half. For
        // example, 2^32 + 5 gives (2^32 + 5) ^ 1 = 2^32 + 4, which truncates to 4.
        hash = (hash ^ ((int)(this.b ^ (this.b >>> 32)))) * h;
        hash = (hash ^ (this.c == null ? 0 : this.c.hashCode()));
        return hash;
    }

    @Override
    public String toString() {
        return "TokenResult{"
            + "token=" + this.a
            + ", tokenExpirationTimestamp=" + this.b
            + ", responseCode=" + this.c
            + "}";
    }


    static final class b_2 extends e.a {
        private String a;
        /**
         * Boxed so that null marks a timestamp never set. e.a() sets it to 0 up front, while a
         * builder made with the bare constructor starts without one.
         */
        private Long b;
        private e.b c;


        @Override
        public e a() {
            // Collects the names of unset required properties. Only the timestamp is checked, so
            // building while it is still null throws IllegalStateException.
            String missingProperties = "";
            if (this.b == null) {
                missingProperties += " tokenExpirationTimestamp";
            }
            if (!missingProperties.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missingProperties);
            }

            // Qualified: the simple name b here means the inherited enum e.b
            return new com.google.firebase.installations.v.b(this.a, this.b, this.c);
        }

        @Override
        public e.a b(final e.b value) {
            this.c = value;
            return this;
        }

        @Override
        public e.a c(final String value) {
            this.a = value;
            return this;
        }

        @Override
        public e.a d(final long value) {
            this.b = value;
            return this;
        }

        b_2() {}

        private b_2(final e tokenResult) {
            this.a = tokenResult.c();
            this.b = tokenResult.d();
            this.c = tokenResult.b();
        }
    }
}
