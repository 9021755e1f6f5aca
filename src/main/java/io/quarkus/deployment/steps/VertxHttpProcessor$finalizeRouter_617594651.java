/*
 * Finishes HTTP router setup with one VertxHttpRecorder. It creates a graceful shutdown handler,
 * passes two routers and the "/q/" prefix to mountFrameworkRouter, and then hands a one-element
 * filter list and several config objects to finalizeRouter. Values move through the StartupContext
 * by key. The routers under "proxykey55" and "proxykey56" are put there by the initializeRouter
 * task, so that task must run first, and every other key read here must already be present.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class VertxHttpProcessor$finalizeRouter_617594651 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
        // Nine slots, indices 0 to 8, one for each value filled in deploy_0.
        Object[] objarr = new Object[9];
        deploy_0(context, objarr);
    }

    public void deploy_0(StartupContext context, Object[] objarr) {
        objarr[0] = new VertxHttpRecorder();
        VertxHttpRecorder recorder = (VertxHttpRecorder) objarr[0];
        // Stored before the last call below, which reads "proxykey64" back and passes it to finalizeRouter as
        // the graceful shutdown filter.
        context.putValue("proxykey64", recorder.createGracefulShutdownHandler());
        // Reads the two router values from the context; "proxykey55" is read again for
        // finalizeRouter, so both keys must be present before this line.
        recorder.mountFrameworkRouter((RuntimeValue)context.getValue("proxykey55"), (RuntimeValue)context.getValue("proxykey56"), "/q/");
        // The filter list is built in objarr[3] and passed from objarr[4]. The alias slots hold
        // the same list and filter objects, not copies, so the one SimpleFilter added here is the
        // list's only element.
        objarr[3] = new ArrayList<>();
        objarr[1] = new Filters.SimpleFilter();
        ((Filters.SimpleFilter) objarr[1]).setHandler((Handler)context.getValue("proxykey19"));
        ((Filters.SimpleFilter) objarr[1]).setPriority(300);
        objarr[2] = objarr[1];
        ((Collection)objarr[3]).add(objarr[2]);
        objarr[4] = objarr[3];
        objarr[5] = Config.LiveReloadConfig;
        objarr[6] = Optional.empty();
        objarr[7] = Config.HttpConfiguration;
        objarr[8] = Config.ShutdownConfig;
        // Arguments follow finalizeRouter's parameter order. The literal "/", LaunchMode NORMAL,
        // false, null and an empty Optional are fixed values. valueOf throws
        // IllegalArgumentException if no enum constant has the given name.
        recorder.finalizeRouter((BeanContainer)context.getValue("proxykey44"), (Consumer)context.getValue("proxykey46"), (List)objarr[4], (Supplier)context.getValue("proxykey17"), (LiveReloadConfig)objarr[5], (Optional)objarr[6], (RuntimeValue)context.getValue("proxykey55"), "/", LaunchMode.valueOf("NORMAL"), false, null, (HttpConfiguration)objarr[7], (GracefulShutdownFilter)context.getValue("proxykey64"), (ShutdownConfig)objarr[8], (Executor)context.getValue("proxykey30"));
    }
}
