// Stand-in for the RongCloud IM SDK's event bus (a greenrobot EventBus 2 fork; not served): dispatches a
// posted event to every registered subscriber's public one-argument methods named onEvent (posting thread),
// onEventMainThread (main thread), onEventBackgroundThread (a background thread when posted on the main
// thread) and onEventAsync (always a background thread), matched by the event's class, superclasses and
// interfaces. Registering a subscriber twice, or one without such methods, throws.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    private static final EventBus defaultInstance = new EventBus();
    private static final int POSTING = 0, MAIN = 1, BACKGROUND = 2, ASYNC = 3;

    private final Map<Object, List<SubscriberMethod>> subscribers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static EventBus getDefault() {
        return defaultInstance;
    }

    /**
     * Both failures throw IllegalStateException here. In greenrobot EventBus 2, registering twice
     * or registering a subscriber with no onEvent methods throws its own EventBusException, so a
     * catch for that type never sees these.
     */
    public synchronized void register(Object subscriber) {
        if (subscribers.containsKey(subscriber)) {
            throw new IllegalStateException("Subscriber " + subscriber.getClass() + " already registered");
        }
        List<SubscriberMethod> methods = findSubscriberMethods(subscriber.getClass());
        if (methods.isEmpty()) {
            throw new IllegalStateException("Subscriber " + subscriber.getClass() + " has no public methods called onEvent");
        }
        subscribers.put(subscriber, methods);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        List<Object[]> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Object, List<SubscriberMethod>> entry : subscribers.entrySet()) {
                for (SubscriberMethod method : entry.getValue()) {
                    if (method.eventType.isInstance(event)) {
                        targets.add(new Object[]{entry.getKey(), method});
                    }
                }
            }
        }
        boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
        for (Object[] target : targets) {
            final Object subscriber = target[0];
            final SubscriberMethod method = (SubscriberMethod) target[1];
            Runnable invocation = new Runnable() {
                @Override
                public void run() {
                    // An unregistered subscriber gets nothing still queued for it.
                    if (isRegistered(subscriber)) {
                        invoke(subscriber, method, event);
                    }
                }
            };
            switch (method.threadMode) {
                case MAIN:
                    if (mainThread) {
                        invocation.run();
                    } else {
                        mainHandler.post(invocation);
                    }
                    break;
                case BACKGROUND:
                    if (mainThread) {
                        executor.execute(invocation);
                    } else {
                        invocation.run();
                    }
                    break;
                case ASYNC:
                    executor.execute(invocation);
                    break;
                default:
                    invocation.run();
            }
        }
    }

    /**
     * A subscriber's exception is rethrown here, to the poster or on the main or executor thread
     * that ran it. greenrobot EventBus 2 by default catches it, logs it and posts a
     * SubscriberExceptionEvent, so posting goes on to the remaining subscribers.
     */
    private static void invoke(Object subscriber, SubscriberMethod method, Object event) {
        try {
            method.method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<SubscriberMethod> findSubscriberMethods(Class<?> subscriberClass) {
        List<SubscriberMethod> result = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Class<?> clazz = subscriberClass; clazz != null; clazz = clazz.getSuperclass()) {
            String name = clazz.getName();
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                    || name.startsWith("androidx.")) {
                break;
            }
            for (Method method : clazz.getDeclaredMethods()) {
                String methodName = method.getName();
                int modifiers = method.getModifiers();
                if (!methodName.startsWith("onEvent") || !Modifier.isPublic(modifiers)
                        || Modifier.isStatic(modifiers) || Modifier.isAbstract(modifiers) || method.isBridge()
                        || method.getParameterTypes().length != 1) {
                    continue;
                }
                int threadMode;
                String modifier = methodName.substring("onEvent".length());
                if (modifier.isEmpty()) {
                    threadMode = POSTING;
                } else if (modifier.equals("MainThread")) {
                    threadMode = MAIN;
                } else if (modifier.equals("BackgroundThread")) {
                    threadMode = BACKGROUND;
                } else if (modifier.equals("Async")) {
                    threadMode = ASYNC;
                } else {
                    continue;
                }
                // An override in a subclass hides the superclass method with the same signature.
                String key = methodName + ">" + method.getParameterTypes()[0].getName();
                if (seen.contains(key)) {
                    continue;
                }
                seen.add(key);
                result.add(new SubscriberMethod(method, threadMode, method.getParameterTypes()[0]));
            }
        }
        return result;
    }

    private static final class SubscriberMethod {
        final Method method;
        final int threadMode;
        final Class<?> eventType;

        SubscriberMethod(Method method, int threadMode, Class<?> eventType) {
            this.method = method;
            this.threadMode = threadMode;
            this.eventType = eventType;
            method.setAccessible(true);
        }
    }
}
