// Stand-in for the TopOn ad SDK core type g.a.c.b.o (no ad service here): an ad error, code, description and full text.
package g.a.c.b;

import android.text.TextUtils;

public class o {
    private final String code;
    private final String desc;

    public o(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** The error a load with an empty placement id gets, or null when the id is set. */
    public static o ofPlacement(String placementId) {
        return TextUtils.isEmpty(placementId) ? new o("4001", "empty placement id") : null;
    }

    public String a() {
        return code;
    }

    public String b() {
        return desc;
    }

    public String c() {
        return "code:" + code + ",desc:" + desc;
    }

    @Override
    public String toString() {
        return c();
    }
}
