package app.sdk.core.config;

/**
 * 与 AppConfig2 共用同一份配置
 */
public class AppConfig extends AppConfig2 {
}
