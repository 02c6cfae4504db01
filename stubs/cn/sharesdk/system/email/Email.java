/*
 * Stand-in for the sharing SDK's e-mail platform (an outside service that can't be reached here).
 */
package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {
    public static final String NAME = "Email";

    @Override
    public String getName() {
        return NAME;
    }
}
