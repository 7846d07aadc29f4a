package com.bradalin.b;

/**
 * The signed-in user.
 */
public class l {
    private final long userId;

    public l(long userId) {
        this.userId = userId;
    }

    /**
     * The user id.
     */
    public long a() {
        return userId;
    }
}
