// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus, with Bus as its implementation:
// register takes a class (its static @SubscribeEvent methods) or an object (its instance ones);
// post calls every listener whose parameter type the event is.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public interface IEventBus {
    void register(Object target);

    boolean post(Event event);

    class Bus implements IEventBus {
        private record Listener(Method method, Object target) {}

        private final List<Listener> listeners = new ArrayList<>();

        @Override public void register(Object target) {
            boolean statics = target instanceof Class<?>;
            for (Method m : (statics ? (Class<?>) target : target.getClass()).getMethods()) {
                if (m.isAnnotationPresent(SubscribeEvent.class) && statics == Modifier.isStatic(m.getModifiers())) {
                    listeners.add(new Listener(m, statics ? null : target));
                }
            }
        }

        @Override public boolean post(Event event) {
            for (Listener l : new ArrayList<>(listeners)) {
                if (!l.method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    l.method.invoke(l.target, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return false;
        }
    }
}
