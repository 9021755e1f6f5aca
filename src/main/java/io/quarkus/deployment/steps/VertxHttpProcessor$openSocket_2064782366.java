/*
 * Starts the HTTP server by calling startServer on a new VertxHttpRecorder. It passes two HTTP
 * config objects, the shutdown context and two suppliers read from the context by key. Any
 * Throwable from this, checked or not, reaches the caller of deploy unchanged through rethrow.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket_2064782366 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
        Object[] objarr = new Object[3];
        deploy_0(context, objarr);
    }

    public void deploy_0(StartupContext context, Object[] objarr) {
        // Both config fields are read inside the try, so anything thrown while reading them is
        // rethrown the same way.
        try {
            objarr[1] = Config.HttpBuildTimeConfig;
            objarr[2] = Config.HttpConfiguration;
            objarr[0] = new VertxHttpRecorder();
            ((VertxHttpRecorder) objarr[0]).startServer((Supplier)context.getValue("proxykey17"), (ShutdownContext)context.getValue("io.quarkus.runtime.ShutdownContext"), (HttpBuildTimeConfig)objarr[1], (HttpConfiguration)objarr[2], LaunchMode.valueOf("NORMAL"), false, true, (Supplier)context.getValue("proxykey16"), "");
        } catch (Throwable undeclared) {
            // rethrow never returns. The throw keyword only gives the catch block an ending the
            // compiler accepts, while the original throwable is what propagates.
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no ClassCastException occurs. At the call site
        // T is inferred as RuntimeException, so callers need no throws clause.
        throw (T) thrown;
    }
}
