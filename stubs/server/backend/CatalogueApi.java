package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue's calls: busiForPersonNew opens or invites members of a customer's friends net
 * (亲友网) when it carries tjPhone, and lists the net's members when it does not.
 */
class CatalogueApi {

	/** Members a net holds at most, besides the main number. */
	static final int NET_MAX = 8;

	static void register(final Backend b) {
		b.servlet.put("busiForPersonNew", r -> friendBusi(b, r.json("params")));
	}

	/**
	 * resultCode 0 done, 2 refused (no net, a member already in it or the net full), 3 unknown operator,
	 * 5 a number that is not one mobile number; messageInfo tells the user.
	 */
	static JsonObject friendBusi(Backend b, JsonObject req) {
		String opPhone = str(req, "opPhone");
		String mainPhone = str(req, "mainPhone");
		String tjPhone = str(req, "tjPhone");
		if (opPhone == null || b.find("operators", "phone", opPhone) == null) {
			return reply(3, "操作员未登录或不存在，请先登录");
		}
		if (mainPhone == null || !mainPhone.matches("1[0-9]{10}")) {
			return reply(5, "主号码" + mainPhone + "不是有效的手机号码");
		}
		JsonObject nets = b.data.getAsJsonObject("friendNets");
		if (nets == null) {
			nets = new JsonObject();
			b.data.add("friendNets", nets);
		}
		JsonObject net = nets.getAsJsonObject(mainPhone);
		if (tjPhone == null) {
			if (net == null) {
				return reply(2, mainPhone + "尚未开通亲友网");
			}
			List<String> members = new ArrayList<String>();
			for (JsonElement m : net.getAsJsonArray("members")) {
				members.add(m.getAsJsonObject().get("phone").getAsString());
			}
			return reply(0, mainPhone + "的亲友网（服务号" + net.get("serveNumber").getAsString() + "）成员："
					+ String.join("、", members));
		}
		if (str(req, "busiCode") == null || str(req, "serveNumber") == null) {
			return reply(2, "该业务不能在此办理");
		}
		String[] phones = tjPhone.split("[,，]");
		JsonArray members = net == null ? new JsonArray() : net.getAsJsonArray("members");
		for (String p : phones) {
			if (!p.matches("1[0-9]{10}") || p.equals(mainPhone)) {
				return reply(5, "成员号码" + p + "不是有效的手机号码或与主号码相同");
			}
			for (JsonElement m : members) {
				if (m.getAsJsonObject().get("phone").getAsString().equals(p)) {
					return reply(2, p + "已是" + mainPhone + "的亲友网成员");
				}
			}
		}
		if (members.size() + phones.length > NET_MAX) {
			return reply(2, mainPhone + "的亲友网最多" + NET_MAX + "个成员，现有" + members.size() + "个");
		}
		if (net == null) {
			net = new JsonObject();
			net.addProperty("busiCode", str(req, "busiCode"));
			net.addProperty("serveNumber", str(req, "serveNumber"));
			net.add("members", members);
			nets.add(mainPhone, net);
		}
		for (String p : phones) {
			JsonObject m = new JsonObject();
			m.addProperty("phone", p);
			m.addProperty("opPhone", opPhone);
			members.add(m);
		}
		return reply(0, "已向" + String.join("、", phones) + "发出" + mainPhone + "的亲友网邀请，共" + members.size() + "个成员");
	}

	private static String str(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() && !o.get(name).getAsString().isEmpty() ? o.get(name).getAsString() : null;
	}

	private static JsonObject reply(int code, String message) {
		JsonObject resp = new JsonObject();
		resp.addProperty("resultCode", String.valueOf(code));
		resp.addProperty("messageInfo", message);
		return resp;
	}
}
