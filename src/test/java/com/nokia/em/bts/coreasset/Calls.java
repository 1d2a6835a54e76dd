/*
 * Builds dynamic proxies that push each call into one blocking queue shared by every proxy of this
 * recorder, with the method name first and the arguments after. next and await take calls back in
 * the order they were made.
 */
package com.nokia.em.bts.coreasset;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test support: a listener of any interface that records the calls the library makes on it.
 */
public final class Calls {
    private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();

    /** A listener of the type given whose calls this recorder keeps. */
    public <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // equals, hashCode and toString are answered here by identity and by the type's
                // simple name, so they are never recorded.
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode")
                        ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            Object[] call = new Object[(args == null ? 0 : args.length) + 1];
            call[0] = method.getName();
            if (args != null) {
                System.arraycopy(args, 0, call, 1, args.length);
            }
            calls.add(call);
            Class<?> r = method.getReturnType();
            // Primitive results get the zero of their type from a new one-element array, for
            // example 0 for int and false for boolean; void and object results get null.
            return r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
        }));
    }

    /** Waits for the next call and gives its method name followed by its arguments. */
    public Object[] next() throws InterruptedException {
        // Twenty seconds without a call fails the test.
        Object[] call = calls.poll(20, TimeUnit.SECONDS);
        if (call == null) {
            throw new AssertionError("no call");
        }
        return call;
    }

    /** Waits for a call of the method given, passing over others, and gives its arguments. */
    public Object[] await(String method) throws InterruptedException {
        // Calls passed over are consumed and are not available to later next calls.
        for (Object[] call = next(); ; call = next()) {
            if (call[0].equals(method)) {
                return java.util.Arrays.copyOfRange(call, 1, call.length);
            }
        }
    }
}
