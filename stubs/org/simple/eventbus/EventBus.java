// Stand-in for AndroidEventBus (org.simple.eventbus.EventBus): a tag-addressed event bus.
// register(obj) collects obj's @Subscriber methods (its class and superclasses); post(event, tag)
// calls, on the main thread, every registered method whose tag equals tag and whose one parameter
// accepts the event (a primitive parameter takes its boxed type). Posted on the main thread, the
// call happens at once; from another thread it is posted to the main looper.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Only tagged posting is stubbed. AndroidEventBus also has post(event) with a default tag and
 * sticky events, and a subscriber's mode() can choose a thread other than the main one, but this
 * stub never reads mode().
 */
public class EventBus {

    private static final String TAG = "EventBus";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new ArrayList<Subscription>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.subscriber == subscriber) {
                    return;
                }
            }
            for (Class<?> c = subscriber.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber a = m.getAnnotation(Subscriber.class);
                    if (a != null && m.getParameterTypes().length == 1) {
                        m.setAccessible(true);
                        subscriptions.add(new Subscription(subscriber, m, a.tag()));
                    }
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                if (subscriptions.get(i).subscriber == subscriber) {
                    subscriptions.remove(i);
                }
            }
        }
    }

    public void post(final Object event, final String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, tag);
                }
            });
        }
    }

    private void deliver(Object event, String tag) {
        List<Subscription> targets = new ArrayList<Subscription>();
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.tag.equals(tag) && s.accepts(event)) {
                    targets.add(s);
                }
            }
        }
        for (Subscription s : targets) {
            // a subscriber unregistered by an earlier call of this post is no longer told
            synchronized (subscriptions) {
                if (!subscriptions.contains(s)) {
                    continue;
                }
            }
            try {
                s.method.invoke(s.subscriber, event);
            } catch (Exception e) {
                Log.e(TAG, "post " + tag + " to " + s.method, e);
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;

        Subscription(Object subscriber, Method method, String tag) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
        }

        boolean accepts(Object event) {
            Class<?> type = boxed(method.getParameterTypes()[0]);
            return event == null || type.isInstance(event);
        }

        private static Class<?> boxed(Class<?> type) {
            if (!type.isPrimitive()) return type;
            if (type == boolean.class) return Boolean.class;
            if (type == int.class) return Integer.class;
            if (type == long.class) return Long.class;
            if (type == double.class) return Double.class;
            if (type == float.class) return Float.class;
            if (type == short.class) return Short.class;
            if (type == byte.class) return Byte.class;
            return Character.class;
        }
    }
}
