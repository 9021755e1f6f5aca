package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.vertx.core.Handler;

import java.util.function.Function;
import java.util.function.Supplier;

public class VertxHttpProcessor$initializeRouter_2005395277 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
        Object[] objarr = new Object[25];
        deploy_0(context, objarr);
    }

    public void deploy_0(StartupContext context, Object[] objarr) {
        objarr[0] = new VertxHttpRecorder();
        VertxHttpRecorder recorder = (VertxHttpRecorder) objarr[0];
        // initializeRouter is called twice with the same supplier and the two results go under
        // different keys. Later routes here and in finalizeRouter depend on which key holds which
        // router, so 55 and 56 must not be swapped.
        context.putValue("proxykey55", recorder.initializeRouter((Supplier)context.getValue("proxykey17")));
        context.putValue("proxykey56", recorder.initializeRouter((Supplier)context.getValue("proxykey17")));
        // Each health route fills four slots: the BasicRoute, its alias, the handler and the
        // handler's alias. /health, for example, uses 1 to 4 and /health/live uses 5 to 8.
        objarr[1] = new BasicRoute();
        ((BasicRoute) objarr[1]).setPath("/health");
        objarr[2] = objarr[1];
        objarr[3] = new SmallRyeHealthHandler();
        objarr[4] = objarr[3];
        // HandlerType BLOCKING is resolved by name, and valueOf throws IllegalArgumentException if
        // no constant has that name.
        recorder.addRoute((RuntimeValue)context.getValue("proxykey56"), (Function)objarr[2], (Handler)objarr[4], HandlerType.valueOf("BLOCKING"));
        objarr[5] = new BasicRoute();
        ((BasicRoute) objarr[5]).setPath("/health/live");
        objarr[6] = objarr[5];
        objarr[7] = new SmallRyeLivenessHandler();
        objarr[8] = objarr[7];
        recorder.addRoute((RuntimeValue)context.getValue("proxykey56"), (Function)objarr[6], (Handler)objarr[8], HandlerType.valueOf("BLOCKING"));
        objarr[9] = new BasicRoute();
        ((BasicRoute) objarr[9]).setPath("/health/ready");
        objarr[10] = objarr[9];
        objarr[11] = new SmallRyeReadinessHandler();
        objarr[12] = objarr[11];
        recorder.addRoute((RuntimeValue)context.getValue("proxykey56"), (Function)objarr[10], (Handler)objarr[12], HandlerType.valueOf("BLOCKING"));
        objarr[13] = new BasicRoute();
        ((BasicRoute) objarr[13]).setPath("/health/group");
        objarr[14] = objarr[13];
        objarr[15] = new SmallRyeHealthGroupHandler();
        objarr[16] = objarr[15];
        recorder.addRoute((RuntimeValue)context.getValue("proxykey56"), (Function)objarr[14], (Handler)objarr[16], HandlerType.valueOf("BLOCKING"));
        objarr[17] = new BasicRoute();
        ((BasicRoute) objarr[17]).setPath("/health/well");
        objarr[18] = objarr[17];
        objarr[19] = new SmallRyeWellnessHandler();
        objarr[20] = objarr[19];
        recorder.addRoute((RuntimeValue)context.getValue("proxykey56"), (Function)objarr[18], (Handler)objarr[20], HandlerType.valueOf("BLOCKING"));
        objarr[21] = new BasicRoute();
        ((BasicRoute) objarr[21]).setPath("/");
        ((BasicRoute) objarr[21]).setOrder(10001);
        objarr[22] = objarr[21];
        recorder.addRoute((RuntimeValue)context.getValue("proxykey55"), (Function)objarr[22], (Handler)context.getValue("proxykey53"), HandlerType.valueOf("NORMAL"));
        objarr[23] = new BasicRoute();
        ((BasicRoute) objarr[23]).setPath("/*");
        ((BasicRoute) objarr[23]).setOrder(10001);
        objarr[24] = objarr[23];
        recorder.addRoute((RuntimeValue)context.getValue("proxykey55"), (Function)objarr[24], (Handler)context.getValue("proxykey53"), HandlerType.valueOf("NORMAL"));
        // Runs once, before all five redirect-handler lookups below.
        recorder.setNonApplicationRedirectHandler("/q/", "/");
        // Each lookup result goes under its own key, 58 to 62, is read straight back for addRoute,
        // and stays in the context after this task ends.
        context.putValue("proxykey58", recorder.getNonApplicationRedirectHandler());
        // objarr[2] is the same /health BasicRoute object added to router 56 above. Router 55
        // therefore also gets a route for that path, with a redirect handler instead. objarr[6],
        // [10], [14] and [18] do the same for live, ready, group and well.
        recorder.addRoute((RuntimeValue)context.getValue("proxykey55"), (Function)objarr[2], (Handler)context.getValue("proxykey58"), HandlerType.valueOf("BLOCKING"));
        context.putValue("proxykey59", recorder.getNonApplicationRedirectHandler());
        recorder.addRoute((RuntimeValue)context.getValue("proxykey55"), (Function)objarr[6], (Handler)context.getValue("proxykey59"), HandlerType.valueOf("BLOCKING"));
        context.putValue("proxykey60", recorder.getNonApplicationRedirectHandler());
        recorder.addRoute((RuntimeValue)context.getValue("proxykey55"), (Function)objarr[10], (Handler)context.getValue("proxykey60"), HandlerType.valueOf("BLOCKING"));
        context.putValue("proxykey61", recorder.getNonApplicationRedirectHandler());
        recorder.addRoute((RuntimeValue)context.getValue("proxykey55"), (Function)objarr[14], (Handler)context.getValue("proxykey61"), HandlerType.valueOf("BLOCKING"));
        context.putValue("proxykey62", recorder.getNonApplicationRedirectHandler());
        recorder.addRoute((RuntimeValue)context.getValue("proxykey55"), (Function)objarr[18], (Handler)context.getValue("proxykey62"), HandlerType.valueOf("BLOCKING"));
    }
}
