package com.google.firebase.installations.v;

import androidx.annotation.o0;
import androidx.annotation.q0;

@m.d.b.a.c
public abstract class d {

    /**
     * Response code of an installation response. Unlike e.b, it has no AUTH_ERROR.
     */
    public enum b {
        OK,
        BAD_CONFIG
    }

    /**
     * Returns an empty builder. Its a() never throws, since no field is required.
     */
    @o0
    public static a a() {
        return new com.google.firebase.installations.v.a.b();
    }

    /**
     * The uri.
     */
    @q0
    public abstract String f();

    /**
     * The fid.
     */
    @q0
    public abstract String c();

    /**
     * The refresh token.
     */
    @q0
    public abstract String d();

    /**
     * The auth token.
     */
    @q0
    public abstract e b();

    /**
     * The response code.
     */
    @q0
    public abstract b e();

    /**
     * Builder for instances of this class.
     */
    @m.d.b.a.c.a
    public abstract static class a {

        @o0
        public abstract a f(@o0 final String value);

        @o0
        public abstract a c(@o0 final String value);

        @o0
        public abstract a d(@o0 final String value);

        @o0
        public abstract a b(@o0 final e value);

        @o0
        public abstract a e(@o0 final b value);

        @o0
        public abstract d a();

    }

    /**
     * Builder holding this instance's values, for building a modified copy.
     */
    @o0
    public abstract a g();
}
