package com.nhncorp.nstatlog.aceclient;

public final class R {
    private R() {
    }
}
