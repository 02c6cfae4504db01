/*
 * Stand-in for the comment SDK's comment entity (outside code that no registry serves):
 * only the members this project reads.
 */
package com.sohu.cyan.android.sdk.entity;

public class Comment {
    public long comment_id;
    public Passport passport;

    /** the commenter's account */
    public static class Passport {
        public String nickname;
    }
}
