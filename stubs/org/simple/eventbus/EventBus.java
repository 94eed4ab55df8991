/*
 * Stand-in for the event bus library, which the registries here do not serve: a small working
 * replacement with only the members this app calls.
 */
package org.simple.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Delivers posted events, on the posting thread, to the @Subscriber methods of registered objects.
 */
public class EventBus {
    private static final EventBus sDefault = new EventBus();

    private final List<Object> mSubscribers = new ArrayList<Object>();

    public static EventBus getDefault() {
        return sDefault;
    }

    /** Registering the same object twice keeps one registration. */
    public synchronized void register(Object subscriber) {
        for (Object o : mSubscribers) {
            if (o == subscriber) {
                return;
            }
        }
        mSubscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    /** Calls each registered method whose tag matches and whose parameter takes the event. */
    public void post(Object event, String tag) {
        List<Object> subscribers;
        synchronized (this) {
            subscribers = new ArrayList<Object>(mSubscribers);
        }
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                Class<?>[] types = method.getParameterTypes();
                if (annotation != null && annotation.tag().equals(tag) && types.length == 1
                        && types[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}
