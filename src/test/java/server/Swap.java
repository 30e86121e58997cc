package server;

/** Test-only: one endpoint of the replacement server answers with another route until closed. */
public final class Swap implements AutoCloseable {
    private final String name;
    private final StubServer.Route before;

    public Swap(String name, StubServer.Route route) {
        this.name = name;
        this.before = StubServer.routes.get(name);
        StubServer.routes.put(name, route);
    }

    /** The endpoint as it is, counting its calls in calls[0]. */
    public static Swap counted(String name, final int[] calls) {
        final StubServer.Route route = StubServer.routes.get(name);
        return new Swap(name, req -> {
            calls[0]++;
            return route.handle(req);
        });
    }

    @Override
    public void close() {
        StubServer.routes.put(name, before);
    }
}
