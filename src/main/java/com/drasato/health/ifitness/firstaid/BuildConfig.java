package com.drasato.health.ifitness.firstaid;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
