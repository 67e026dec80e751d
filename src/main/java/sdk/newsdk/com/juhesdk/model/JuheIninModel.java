/*
 * Holds the two string values xy_pid and xy_gid through plain getters and setters; each stays null
 * until it is set.
 */
package sdk.newsdk.com.juhesdk.model;

/**
 * 初始化参数：聚合后台分配的产品 pid 与游戏 gid。
 */
public class JuheIninModel {
    private String xy_pid;
    private String xy_gid;

    public String getXy_pid() {
        return xy_pid;
    }

    public void setXy_pid(String xy_pid) {
        this.xy_pid = xy_pid;
    }

    public String getXy_gid() {
        return xy_gid;
    }

    public void setXy_gid(String xy_gid) {
        this.xy_gid = xy_gid;
    }
}
