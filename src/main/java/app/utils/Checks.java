package app.utils;

/**
 * Which file service the image decoder context reads through (kind 1: the default one).
 */
public final class Checks {
    public final int kind;

    public Checks(int kind) {
        this.kind = kind;
    }
}
