/*
 * Wraps one immutable user id, built by AccountManager from the userId in a login, register or
 * reset reply.
 */
package com.bradalin.b;

/**
 * The signed-in user.
 */
public class UserInfo {
    private final long userId;

    public UserInfo(long userId) {
        this.userId = userId;
    }

    /**
     * The user id.
     */
    public long getUserId() {
        return userId;
    }
}
