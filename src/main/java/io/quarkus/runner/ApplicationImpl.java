/*
 * Boots the application in a fixed sequence. Logging comes first, then Vert.x, the IO-thread
 * detector, CORS, the worker executor, the Arc bean container, static resources and the RESTEasy
 * handler. Each value the later steps need is stored in one StartupContext under a string key. The
 * three router steps must run after all puts, because they read those keys. Any failure closes the
 * context and is rethrown, and doStop closes the same context on a normal stop.
 */
package io.quarkus.runner;

import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.VertxHttpProcessor$finalizeRouter_617594651;
import io.quarkus.deployment.steps.VertxHttpProcessor$initializeRouter_2005395277;
import io.quarkus.deployment.steps.VertxHttpProcessor$openSocket_2064782366;
import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.BlockingOperationControl;
import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.IOThreadDetector;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.LoggingSetupRecorder;
import io.quarkus.runtime.shutdown.ShutdownListener;
import io.quarkus.runtime.shutdown.ShutdownRecorder;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.http.runtime.StaticResourcesRecorder;
import io.quarkus.vertx.http.runtime.cors.CORSRecorder;
import io.vertx.core.Vertx;
import org.jboss.resteasy.core.ResteasyDeploymentImpl;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;

// Starts the program: puts into the StartupContext the values that the three startup steps read,
// then runs the steps in order.
public class ApplicationImpl extends Application {

    static {
        // Must be set before anything touches java.util.logging, because the JDK LogManager reads
        // this property once, when it first initialises.
        System.setProperty("java.util.logging.manager", "org.jboss.logmanager.LogManager");
        Timing.staticInitStarted();
    }

    private StartupContext context;

    @Override
    protected void doStart(String[] args) {
        // Runs before the StartupContext exists, so the later steps and their failures log through
        // the configured handlers.
        new LoggingSetupRecorder().initializeLogging(Config.LogConfig, Config.LogBuildTimeConfig, Collections.emptyList(),
                Collections.emptyList(), Collections.emptyList(), null);
        Timing.mainStarted();
        context = new StartupContext();
        try {
            // The same ShutdownContext is handed to each recorder below, so closing the
            // StartupContext undoes everything they registered.
            ShutdownContext shutdown = (ShutdownContext) context.getValue(ShutdownContext.class.getName());
            VertxCoreRecorder vertxRecorder = new VertxCoreRecorder();
            Supplier<Vertx> vertx = vertxRecorder.configureVertx(Config.VertxConfiguration, LaunchMode.NORMAL, shutdown, Collections.emptyList());
            // The key strings are matched literally by the deploy steps' lookups; renaming one
            // here without the reader leaves that step with a missing value.
            context.putValue("proxykey17", vertx);
            context.putValue("proxykey16", vertxRecorder.calculateEventLoopThreads(Config.VertxConfiguration));
            // Lets blocking-operation checks recognise the Vert.x event-loop threads created
            // above.
            BlockingOperationControl.setIoThreadDetector(new IOThreadDetector[] { vertxRecorder.detector() });
            context.putValue("proxykey19", new CORSRecorder().corsHandler(Config.HttpConfiguration));
            ExecutorService executor = new ExecutorRecorder().setupRunTime(shutdown, Config.ThreadPoolConfig, LaunchMode.NORMAL);
            context.putValue("proxykey30", executor);
            ArcRecorder arcRecorder = new ArcRecorder();
            ArcContainer container = arcRecorder.getContainer(shutdown);
            // Built before the RESTEasy handler, which takes this bean container as an argument.
            BeanContainer beanContainer = arcRecorder.initBeanContainer(container, Collections.emptyList());
            context.putValue("proxykey44", beanContainer);
            StaticResourcesRecorder staticResourcesRecorder = new StaticResourcesRecorder();
            // An empty set means no static resources are registered; start still returns a handler
            // to store.
            staticResourcesRecorder.staticInit(Collections.emptySet());
            context.putValue("proxykey46", staticResourcesRecorder.start());
            ResteasyStandaloneRecorder resteasyRecorder = new ResteasyStandaloneRecorder();
            resteasyRecorder.staticInit(new ResteasyDeploymentImpl(), "/");
            context.putValue("proxykey53", resteasyRecorder.vertxRequestHandler(vertx, beanContainer, executor,
                    Config.HttpConfiguration, Config.ResteasyVertxConfig));
            // Called only after the request handler has been created and stored.
            resteasyRecorder.start(shutdown, false);
            // The router is initialised, then finalised, and the socket is opened last, so it
            // opens only after both router steps have run.
            new VertxHttpProcessor$initializeRouter_2005395277().deploy(context);
            new VertxHttpProcessor$finalizeRouter_617594651().deploy(context);
            new VertxHttpProcessor$openSocket_2064782366().deploy(context);
            // proxykey64 is put by none of the lines above, so it comes from one of the three
            // steps; this line must stay after them.
            new ShutdownRecorder().setListeners(List.of((ShutdownListener) context.getValue("proxykey64")), Config.ShutdownConfig);
            Timing.printStartupTime(getName(), "1.0.0-SNAPSHOT", "1.13.7.Final", "cdi, resteasy, smallrye-health, vertx", "prod", false);
        } catch (Throwable t) {
            // Closing runs the shutdown work registered so far, such as Vert.x and the executor,
            // before the failure propagates.
            context.close();
            throw new RuntimeException("Failed to start quarkus", t);
        }
    }

    @Override
    protected void doStop() {
        // Reuses the context created in doStart; calling stop before a start would find it null.
        context.close();
    }

    @Override
    public String getName() {
        // This name appears in the startup line printed after a successful start.
        return "app";
    }
}
