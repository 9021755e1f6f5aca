/*
 * Builds the runtime configuration once, on first access to this class. The static block installs
 * the config, then each public field fills one configuration root from it. The block appears
 * before the field initialisers, and Java runs static code in textual order. Moving it below them
 * would make load read the configuration before it is set up. Values are fixed after class init,
 * so properties set later are not seen.
 */
package io.quarkus.runtime.generated;

import io.quarkus.resteasy.runtime.ResteasyVertxConfig;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.configuration.ConfigInstantiator;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.HttpHostConfigSource;

// The configuration roots that the startup steps read, filled once from -D properties, environment
// variables and application.properties; quarkus.http.host defaults to 0.0.0.0.
public class Config {

    static {
        // HttpHostConfigSource is added alongside the standard sources at ordinal 100.
        QuarkusConfigFactory.setConfig(ConfigUtils.configBuilder(true).withSources(new HttpHostConfigSource(100)).build());
    }

    public static final LiveReloadConfig LiveReloadConfig = load(new LiveReloadConfig());
    public static final HttpConfiguration HttpConfiguration = load(new HttpConfiguration());
    public static final ShutdownConfig ShutdownConfig = load(new ShutdownConfig());
    public static final HttpBuildTimeConfig HttpBuildTimeConfig = load(new HttpBuildTimeConfig());
    public static final VertxConfiguration VertxConfiguration = load(new VertxConfiguration());
    public static final ThreadPoolConfig ThreadPoolConfig = load(new ThreadPoolConfig());
    public static final LogConfig LogConfig = load(new LogConfig());
    public static final LogBuildTimeConfig LogBuildTimeConfig = load(new LogBuildTimeConfig());
    public static final ResteasyVertxConfig ResteasyVertxConfig = load(new ResteasyVertxConfig());

    /**
     * Fills the object in place and returns that same instance, so each field is initialised in
     * one expression.
     */
    private static <T> T load(T config) {
        ConfigInstantiator.handleObject(config);
        return config;
    }
}
