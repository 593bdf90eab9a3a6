package config;

/**
 * Stand-in for the payment SDK's settings (config.Config): where the order state is asked for
 * when the pay did not go through Alipay.
 */
public final class Config {

    public static final String NO_ALI_CALLBACK = "payment://no_ali_callback";

    private Config() {
    }
}
