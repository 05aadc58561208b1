package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The backend's start and catalogue calls: version check, operator login, the business catalogue,
 * the hot list and the notices.
 */
class HomeApi {

	static void register(final Backend b) {
		b.soap.put("queryVersionInfo", r -> versionInfo(b, r.param("clientVersion"), r.param("dataVersion")));
		b.soap.put("modifyLogin", r -> login(b, r.param("opPhone"), r.param("loginPwd")));
		b.servlet.put("queryBusiInfo", r -> b.list("busiInfo"));
		b.soap.put("queryBusiInfo", r -> b.list("busiInfo"));
		b.soap.put("queryBusiHotInfo", r -> b.list("hotBusi"));
		b.servlet.put("queryPublicInfo", r -> b.list("publicInfo"));
	}

	/**
	 * Status 2, 3 or 4 when data releases newer than the app's exist (2 catalogue, 3 hot list, 4 both
	 * or mixed), else 1 when the seed's client release is newer than the app, else 0.
	 */
	static JsonObject versionInfo(Backend b, String clientVersion, String dataVersion) {
		JsonObject resp = new JsonObject();
		JsonObject newest = null;
		int kind = 0;
		for (JsonElement e : b.list("dataVersions")) {
			JsonObject release = e.getAsJsonObject();
			if (release.get("versionCode").getAsString().compareTo(dataVersion) > 0) {
				int k = release.get("kind").getAsInt();
				kind = kind == 0 || kind == k ? k : 4;
				if (newest == null || release.get("versionCode").getAsString().compareTo(newest.get("versionCode").getAsString()) > 0) {
					newest = release;
				}
			}
		}
		JsonObject client = b.data.getAsJsonObject("clientRelease");
		if (newest != null) {
			resp.addProperty("status", kind);
			resp.add("phoneUpdateCfg", newest);
		} else if (client != null && compareVersions(client.get("versionCode").getAsString(), clientVersion) > 0) {
			resp.addProperty("status", 1);
			resp.add("phoneUpdateCfg", client);
		} else {
			resp.addProperty("status", 0);
		}
		return resp;
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/** Status 1 for an unknown phone or a wrong password; else the operator's status, a token and opType. */
	static JsonObject login(Backend b, String phone, String password) {
		JsonObject resp = new JsonObject();
		JsonObject op = phone == null ? null : b.find("operators", "phone", phone);
		if (op == null || !op.get("password").getAsString().equals(password)) {
			resp.addProperty("status", 1);
			return resp;
		}
		int status = op.get("status").getAsInt();
		resp.addProperty("status", status);
		resp.addProperty("token", b.newToken(String.valueOf(status), phone));
		resp.add("opType", op.get("opType"));
		return resp;
	}
}
