// Stand-in for the TopOn ad SDK core type g.a.c.b.a_2 (no ad service here): the info of a served ad.
package g.a.c.b;

public class a_2 {
    /** The stand-in serves its ads itself, from no network of its own. */
    public static final int NO_NETWORK = 0;

    private final String placementId;

    public a_2(String placementId) {
        this.placementId = placementId;
    }

    public int f() {
        return NO_NETWORK;
    }

    public String g() {
        return placementId;
    }

    public double e() {
        return 0;
    }

    @Override
    public String toString() {
        return "{network:" + f() + ",placement:" + placementId + ",ecpm:" + e() + "}";
    }
}
