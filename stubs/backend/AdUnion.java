// Stands in for the ad-union server (adunion.example): channel info, ad flows, event reports.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Ad-union routes of the stub back end (all GET, parameters in the query). Policies, the channel and the
 * daily show limits come from the data file's "adunion" (a null flow is answered as success without data); reports are
 * counted per device, day, ad type and action.
 */
final class AdUnion {
    private final StubServer server;
    /** "device|day|adType|action" → count. */
    final Map<String, Integer> counts = new HashMap<>();

    AdUnion(StubServer server) {
        this.server = server;
    }

    private JsonObject config() {
        return server.data.getAsJsonObject("adunion");
    }

    JsonObject route(StubServer.Req req) {
        switch (req.path) {
            case "/adunion/channel": return StubServer.ok(config().get("channel"));
            case "/adunion/flow": return flow(req);
            case "/adunion/report": return report(req);
            default: return null;
        }
    }

    /** The flow of the asked policy (else the channel's) for the ad type, code-specific entry first. */
    private JsonObject flow(StubServer.Req req) {
        String adType = req.query.get("adType");
        if (adType == null) return StubServer.error(1100, "缺少广告类型");
        JsonObject policies = config().getAsJsonObject("policies");
        String policyId = req.query.get("policyId");
        if (policyId == null || !policies.has(policyId)) policyId = StubServer.str(config().getAsJsonObject("channel"), "adPolicyId");
        JsonObject policy = policies.getAsJsonObject(policyId);
        JsonElement flow = policy.get(adType + ":" + req.query.get("codeId"));
        if (flow == null) flow = policy.get(adType);
        if (flow == null) return StubServer.error(1102, "该广告位未配置流量");
        if (flow.isJsonNull()) return StubServer.ok(null);
        JsonElement limit = config().getAsJsonObject("dayShowLimit").get(adType);
        if (limit != null && count(req, adType, "3") >= limit.getAsInt()) return StubServer.error(1101, "今日广告次数已达上限");
        JsonObject out = flow.getAsJsonObject().deepCopy();
        out.addProperty("policyId", policyId);
        if (!out.has("adType")) out.addProperty("adType", Integer.parseInt(adType));
        return StubServer.ok(out);
    }

    /** Counts one ad event; a load (action 6) gets a fresh uuid that the show and click reports carry back. */
    private JsonObject report(StubServer.Req req) {
        String action = req.query.get("action");
        if (action == null || !action.matches("[23467]")) return StubServer.error(1103, "未知的广告事件");
        String adType = req.query.getOrDefault("adType", "0");
        counts.merge(key(req, adType, action), 1, Integer::sum);
        String uuid = req.query.get("uuid");
        if ("6".equals(action)) {
            uuid = UUID.randomUUID().toString();
        }
        JsonObject out = new JsonObject();
        if (uuid != null) out.addProperty("uuid", uuid);
        return StubServer.ok(out);
    }

    int count(StubServer.Req req, String adType, String action) {
        return counts.getOrDefault(key(req, adType, action), 0);
    }

    private static String key(StubServer.Req req, String adType, String action) {
        return req.device + "|" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "|" + adType + "|" + action;
    }
}
