// Stand-in for the TopOn ad SDK core type g.a.c.b.k (no ad service here): a network's confirm info.
package g.a.c.b;

public class k {
}
