// Stand-in for the TopOn ad SDK core type g.a.c.b.b_2 (no ad service here): an ad object's status, with the info of its loaded ad.
package g.a.c.b;

public class b_2 {
    private final a_2 info;

    /** info is null while no ad is loaded. */
    public b_2(a_2 info) {
        this.info = info;
    }

    public a_2 a() {
        return info;
    }
}
