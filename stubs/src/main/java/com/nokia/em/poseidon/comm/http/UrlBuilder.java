// Stand-in for the platform's UrlBuilder: joins the parts of a URL; http unless a scheme is given.
package com.nokia.em.poseidon.comm.http;

public final class UrlBuilder {
    private UrlBuilder() {
    }

    public static String buildUrl(String scheme, String host, int port, String path) {
        String rest = path == null ? "" : path;
        return (scheme == null || scheme.isEmpty() ? "http" : scheme) + "://" + host + ":" + port
                + (rest.isEmpty() || rest.startsWith("/") ? rest : "/" + rest);
    }
}
