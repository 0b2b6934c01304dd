package com.google.firebase.installations.v;

import androidx.annotation.o0;
import androidx.annotation.q0;

@m.d.b.a.c
public abstract class e {

    /**
     * AUTH_ERROR appears only in token result codes, not in d.b.
     */
    public enum b {
        OK,
        BAD_CONFIG,
        AUTH_ERROR
    }

    @o0
    public static a a() {
        // Starts the timestamp at 0, so a() succeeds even if d(long) is never called.
        return new com.google.firebase.installations.v.b.b_2().d(0L);
    }


    /**
     * The response code.
     */
    @q0
    public abstract b b();

    /**
     * The token.
     */
    @q0
    public abstract String c();

    /**
     * The token expiration timestamp.
     */
    @o0
    public abstract long d();


    /**
     * Builder for instances of this class.
     */
    @m.d.b.a.c.a
    public abstract static class a {

        @o0
        public abstract a b(@o0 final b value);

        @o0
        public abstract a c(@o0 final String value);

        @o0
        public abstract a d(final long value);

        @o0
        public abstract e a();
    }

    @o0
    public abstract a e();
}
