/*
 * Builds the health reporter by hand instead of through CDI injection. It is reached through the
 * SingletonBean factory, so the Arc container is already running when it is called. Every Instance
 * field is first filled by container lookup. Then the plain collaborators and the two config
 * values are set. initChecks runs last, once all of them are in place.
 */
package io.smallrye.health;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ArcContainer;
import io.smallrye.health.registry.LivenessHealthRegistry;
import io.smallrye.health.registry.ReadinessHealthRegistry;
import org.eclipse.microprofile.config.Config;
import org.eclipse.microprofile.config.ConfigProvider;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

// Creates the SmallRyeHealthReporter bean: sets each field that it injects, then calls its @PostConstruct.
public class SmallRyeHealthReporterFactory {

    public static SmallRyeHealthReporter create() {
        ArcContainer container = Arc.container();
        Config config = ConfigProvider.getConfig();
        SmallRyeHealthReporter reporter = new SmallRyeHealthReporter();
        try {
            // getDeclaredFields covers only fields declared on SmallRyeHealthReporter itself, not
            // inherited ones.
            for (Field field : SmallRyeHealthReporter.class.getDeclaredFields()) {
                if (field.getType() == Instance.class) {
                    // Each Instance field must be declared as Instance of a plain class; that
                    // first type argument is the type selected.
                    Class<?> type = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    // Every annotation on the field except @Inject is passed on as a qualifier to
                    // the lookup.
                    Annotation[] qualifiers = Arrays.stream(field.getAnnotations())
                            .filter(annotation -> annotation.annotationType() != Inject.class).toArray(Annotation[]::new);
                    field.set(reporter, container.select(type, qualifiers));
                }
            }
        } catch (IllegalAccessException e) {
            // Rethrown unchecked so that creating the bean fails instead of returning a half-built
            // reporter.
            throw new IllegalStateException(e);
        }
        reporter.beanManager = container.beanManager();
        reporter.asyncHealthCheckFactory = new AsyncHealthCheckFactory();
        reporter.livenessHealthRegistry = new LivenessHealthRegistry();
        // Liveness and readiness share one AsyncHealthCheckFactory instance.
        reporter.livenessHealthRegistry.setAsyncHealthCheckFactory(reporter.asyncHealthCheckFactory);
        reporter.readinessHealthRegistry = new ReadinessHealthRegistry();
        reporter.readinessHealthRegistry.setAsyncHealthCheckFactory(reporter.asyncHealthCheckFactory);
        // Unset keys fall back to "UP" for an empty outcome and 60 for the timeout.
        reporter.emptyChecksOutcome = config.getOptionalValue("io.smallrye.health.emptyChecksOutcome", String.class).orElse("UP");
        reporter.timeoutSeconds = config.getOptionalValue("io.smallrye.health.timeout.seconds", Integer.class).orElse(60);
        reporter.initChecks();
        return reporter;
    }
}
