package sdk.newsdk.com.juhesdk;

import org.talvedor.sdk.base.inter.PolyListener;

/**
 * 游戏收到聚合SDK全部结果的回调；登录成功时 data 为 JuheLoginback。
 */
public interface JuheXinyouListener extends PolyListener {
}
