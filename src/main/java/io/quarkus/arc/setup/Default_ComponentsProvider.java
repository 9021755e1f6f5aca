/*
 * Registers three hand-built singleton beans with the Arc container: the router producer, the
 * current Vert.x request holder and the health reporter. Each is wrapped in SingletonBean, which
 * pairs a class with a factory. A lookup goes through get, which asks the container's active
 * Singleton context for the instance. That context calls create, and so the factory, only when it
 * holds no instance yet, so each factory runs once per container.
 */
package io.quarkus.arc.setup;

import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;
import io.quarkus.vertx.http.runtime.RouterProducer;
import io.smallrye.health.SmallRyeHealthReporter;
import io.smallrye.health.SmallRyeHealthReporterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import javax.enterprise.context.spi.CreationalContext;
import javax.inject.Singleton;

// The beans that the router, the RESTEasy handler and the health handlers look up.
public class Default_ComponentsProvider implements ComponentsProvider {

    @Override
    public Components getComponents() {
        List<InjectableBean<?>> beans = List.of(new SingletonBean<>(RouterProducer.class, RouterProducer::new),
                new SingletonBean<>(CurrentVertxRequest.class, CurrentVertxRequest::new),
                new SingletonBean<>(SmallRyeHealthReporter.class, SmallRyeHealthReporterFactory::create));
        // Only beans are registered here; every other collection handed to Components is empty.
        return new Components(beans, Collections.emptyList(), Collections.emptyList(), Collections.emptyMap());
    }

    static class SingletonBean<T> implements InjectableBean<T> {

        private final Class<T> beanClass;
        private final Supplier<T> factory;

        SingletonBean(Class<T> beanClass, Supplier<T> factory) {
            this.beanClass = beanClass;
            this.factory = factory;
        }

        @Override
        public String getIdentifier() {
            // The class name is the identifier, so two SingletonBeans for the same class would
            // share one identifier.
            return beanClass.getName();
        }

        @Override
        public Set<Type> getTypes() {
            // Only the class itself and Object are exposed, so a lookup by an interface or
            // superclass of beanClass will not match this bean.
            return Set.of(beanClass, Object.class);
        }

        @Override
        public Class<?> getBeanClass() {
            return beanClass;
        }

        @Override
        public Class<? extends Annotation> getScope() {
            return Singleton.class;
        }

        @Override
        public T create(CreationalContext<T> creationalContext) {
            // Calls the factory every time; callers go through get so that the singleton context
            // stores the result and reuses it.
            return factory.get();
        }

        @Override
        public T get(CreationalContext<T> creationalContext) {
            return Arc.container().getActiveContext(Singleton.class).get(this, creationalContext);
        }
    }
}
