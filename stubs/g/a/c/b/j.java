// Stand-in for the TopOn ad SDK core type g.a.c.b.j (no ad service here): extra request info for one network.
package g.a.c.b;

public class j {
    protected String adSourceId;

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }
}
