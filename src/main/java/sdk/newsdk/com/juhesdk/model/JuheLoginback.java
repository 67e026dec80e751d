/*
 * Holds one uid string that is fixed at construction and cannot change afterwards; toString prints
 * it as JuheLoginback{uid=...}.
 */
package sdk.newsdk.com.juhesdk.model;

/**
 * 登录结果：聚合服务器校验渠道登录后给出的用户 uid。
 */
public class JuheLoginback {
    private final String uid;

    public JuheLoginback(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "JuheLoginback{uid=" + uid + "}";
    }
}
