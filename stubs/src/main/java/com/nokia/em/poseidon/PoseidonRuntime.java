// Stand-in for the platform's PoseidonRuntime: a registry of services, and settings read from System properties.
package com.nokia.em.poseidon;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PoseidonRuntime {
    private static final PoseidonRuntime INSTANCE = new PoseidonRuntime();

    private final List<Object> services = new CopyOnWriteArrayList<>();
    private final Configuration configuration = new Configuration();

    public static PoseidonRuntime getInstance() {
        return INSTANCE;
    }

    /** The service registered last that is a type, or null. */
    public Object getService(Class<?> type) {
        for (Object service : services) {
            if (type.isInstance(service)) {
                return service;
            }
        }
        return null;
    }

    /** Registers a service; the stand-in looks services up by type only, so name and flag go unused. */
    public void registerService(Object service, String name, boolean flag) {
        services.add(0, service);
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    /** Settings: the System properties. */
    public static final class Configuration {
        public boolean getBoolean(String key) {
            return Boolean.getBoolean(key);
        }
    }
}
