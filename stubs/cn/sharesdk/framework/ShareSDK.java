/*
 * Stand-in for the sharing SDK's entry point (an outside service that can't be reached here): it
 * offers the six platforms the app knows, one instance each for the life of the process.
 */
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Platform[] PLATFORMS = {new Wechat(), new WechatMoments(), new QQ(),
            new QZone(), new SinaWeibo(), new Email()};

    public static Platform[] getPlatformList() {
        return PLATFORMS.clone();
    }

    public static Platform getPlatform(String name) {
        for (Platform platform : PLATFORMS) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }
}
