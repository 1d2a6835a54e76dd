// Stand-in for the platform's BtsIdentity: names one BTS, so that it can key a map.
package com.nokia.em.bts.rp.master;

public final class BtsIdentity {
    private final String id;

    public BtsIdentity(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BtsIdentity && ((BtsIdentity) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
