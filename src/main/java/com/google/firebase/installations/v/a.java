/*
 * Immutable value that implements the abstract accessors of d: three nullable strings, a nullable
 * e token result and a nullable d.b code. Objects are built only through the nested builder b,
 * which collects values with chained setters and passes them to the private constructor in a().
 * Going the other way, g() seeds a new builder from an existing object, so a changed copy can be
 * built while the original, whose fields are final, stays unchanged.
 */
package com.google.firebase.installations.v;

import androidx.annotation.Nullable;

final class a extends d {

    /**
     * The accessor names do not follow the field letters: field a is returned by f(), b by c(), c
     * by d(), d by b() and e by e().
     */
    private final String a;

    private final String b;

    private final String c;

    private final e d;

    private final d.b e;

    private a(
        @Nullable final String uri, @Nullable final String fid, @Nullable final String refreshToken,
        @Nullable final e authToken, @Nullable final d.b responseCode) {
        this.a = uri;
        this.b = fid;
        this.c = refreshToken;
        this.d = authToken;
        this.e = responseCode;
    }

    @Nullable
    @Override
    public e b() {
        return this.d;
    }

    @Nullable
    @Override
    public String c() {
        return this.b;
    }

    @Nullable
    @Override
    public String d() {
        return this.c;
    }

    @Nullable
    @Override
    public d.b e() {
        return this.e;
    }

    @Nullable
    @Override
    public String f() {
        return this.a;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Any d implementation can compare equal, not only this class, because the other side is
        // read through its accessors. Each field is compared null-safely in turn, and the first
        // mismatch falls through to false.
        if (o instanceof d) {
            final d installationResponse = (d)o;

            final boolean uriEquality = (this.a == null)
                ? (installationResponse.f() == null)
                : this.a.equals(installationResponse.f());
            if (uriEquality) {
                final boolean fidEquality = (this.b == null)
                    ? (installationResponse.c() == null)
                    : this.b.equals(installationResponse.c());
                if (fidEquality) {
                    final boolean refreshTokenEquality =
                        (this.c == null)
                            ? (installationResponse.d() == null)
                            : this.c.equals(installationResponse.d());
                    if (refreshTokenEquality) {
                        final boolean authTokenEquality =
                            (this.d == null)
                            ? (installationResponse.b() == null)
                            : this.d.equals(installationResponse.b());
                        if (authTokenEquality) {
                            return (this.e == null)
                                ? (installationResponse.e() == null)
                                 : this.e.equals(installationResponse.e());
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public d.a g() {
        // Returns a builder pre-filled with this object's five values, so setting one field and
        // calling a() gives a modified copy.
        return new b(this);
    }

    @Override
    public int hashCode() {
        final int h = 1000003;
        int hash = h;
        // Each step XORs a field's hash into the running value and multiplies by 1000003, letting
        // int overflow wrap. A null field contributes 0, so objects that are equal under equals()
        // hash alike.
        hash = (hash ^ ((this.a == null) ? 0 : this.a.hashCode())) * h;
        hash = (hash ^ ((this.b == null) ? 0 : this.b.hashCode())) * h;
        hash = (hash ^ ((this.c == null) ? 0 : this.c.hashCode())) * h;
        hash = (hash ^ ((this.d == null) ? 0 : this.d.hashCode())) * h;
        hash = (hash ^ ((this.e == null) ? 0 : this.e.hashCode()));
        return hash;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and the auth token appears through its own toString.
        return "InstallationResponse{"
            + "uri=" + this.a
            + ", fid=" + this.b
            + ", refreshToken=" + this.c
            + ", authToken=" + this.d
            + ", responseCode=" + this.e
            + "}";
    }


    /**
     * Mutable builder whose fields stay null until a setter runs. a() performs no checks, so any
     * property left unset is null in the built object.
     */
    static final class b extends d.a {
        private String a;
        private String b;
        private String c;
        private e d;
        private d.b e;

        @Override
        public d a() {
            // Qualified: the simple name a here means the inherited builder type d.a
            return new com.google.firebase.installations.v.a(
                this.a,
                this.b,
                this.c,
                this.d,
                this.e);
        }

        @Override
        public d.a b(final e value) {
            this.d = value;
            return this;
        }

        @Override
        public d.a c(final String value) {
            this.b = value;
            return this;
        }

        @Override
        public d.a d(final String value) {
            this.c = value;
            return this;
        }

        @Override
        public d.a e(final d.b value) {
            this.e = value;
            return this;
        }

        @Override
        public d.a f(final String value) {
            this.a = value;
            return this;
        }

        b() {}

        /**
         * Reads through the d accessors, so it can seed from any d implementation.
         */
        private b(final d installationResponse) {
            this.a = installationResponse.f();
            this.b = installationResponse.c();
            this.c = installationResponse.d();
            this.d = installationResponse.b();
            this.e = installationResponse.e();
        }
    }
}
