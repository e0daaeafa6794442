package net.caltano.garden;

public final class R {
    public R() {

    }
}
