package de.lanratro.i_like_football;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
