/*
 * Maps each visit action name to a handler that reads the request's requestParams object and
 * answers with a status object, looking rows up in the lists Backend holds with find and list and
 * removing the fields named in open before rows are returned. Writes change the stored rows in
 * place. A code that sendCode stores in smsCodes is checked by login and then removed, so it works
 * for one login. A sign-out is accepted only after a sign-in at the same channel.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lx100.util.Des3Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The backend's visit-channel interface (interfaceAction!NAME.action, requestParams as Des3 JSON):
 * channel staff login by SMS code, channels and their contents, visit tasks, QR sign-in, channel
 * updates and competitors. Success is status "1", except appLogin, whose success is "0" (as the
 * client reads it). Staff with roleType 1 see everyone's channels, tasks and competitors; others
 * see their own.
 */
public class VisitApi {

	/** Rows in one page of channelList, myTask and competitorsInfo. */
	static final int PAGE = 5;

	private static final Random RANDOM = new Random();

	static void register(final Backend b) {
		b.visit.put("sendSmsVerifyCode", r -> sendCode(b, r.json("requestParams")));
		b.visit.put("appLogin", r -> login(b, r.json("requestParams")));
		b.visit.put("channelList", r -> page(own(b, "channels", r.json("requestParams")), r.json("requestParams"),
				"qdChannelInfoList"));
		b.visit.put("channelContent", r -> items(b, "channelContents", "channelId",
				str(r.json("requestParams"), "channelId"), "qdChannelContentList"));
		b.visit.put("channelAttr", r -> items(b, "channelAttrs", "channelContentId",
				str(r.json("requestParams"), "channelContentId"), "qdChannelAttrList"));
		b.visit.put("myTask", r -> page(own(b, "visitTasks", r.json("requestParams")), r.json("requestParams"),
				"qdSysTaskList"));
		b.visit.put("taskDetail", r -> items(b, "taskDetails", "taskId", str(r.json("requestParams"), "taskId"),
				"qdSysTaskDetailList"));
		b.visit.put("visitSign", r -> sign(b, r.json("requestParams")));
		b.visit.put("visitChannel", r -> visitChannel(b, str(r.json("requestParams"), "visitObjectId")));
		b.visit.put("visitChannelContent", r -> items(b, "objectAttrs", "contentId",
				str(r.json("requestParams"), "channelContentId"), "qdObjectAttrList"));
		b.visit.put("submitChannelInfo", r -> submitChannel(b, r.json("requestParams")));
		b.visit.put("competitorType", r -> with(status("1", ""), "qdCompetitorsTypeList", b.list("competitorTypes")));
		b.visit.put("competitorsInfo", r -> competitors(b, r.json("requestParams")));
		b.visit.put("visitCompetitors", r -> visitCompetitor(b, str(r.json("requestParams"), "competitorsId")));
		b.visit.put("submitCompetitors", r -> submitCompetitor(b, r.json("requestParams")));
	}

	/** The text of a QR code a channel shows: Des3 of its VisitSignInfo; type "0" signs in, "1" signs out. */
	public static String signQr(Backend b, String channelId, String type) {
		JsonObject channel = b.find("channels", "channelId", channelId);
		JsonObject info = new JsonObject();
		info.addProperty("channelId", channelId);
		info.add("channelName", channel.get("channelName"));
		info.add("mac", channel.get("mac"));
		info.addProperty("type", type);
		return Des3Util.encode(info.toString());
	}

	static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static JsonObject status(String status, String desc) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("desc", desc);
		return o;
	}

	static JsonObject with(JsonObject o, String name, JsonElement value) {
		o.add(name, value);
		return o;
	}

	/** A copy without the fields the interface keeps to itself. */
	static JsonObject open(JsonObject o) {
		JsonObject copy = o.deepCopy();
		for (String hidden : new String[] { "opPhone", "mac", "typeId", "taskId", "contentId", "channelContentId" }) {
			copy.remove(hidden);
		}
		return copy;
	}

	/** A random six-digit code for a staff phone, kept in smsCodes and sent by the SMS gateway (the log). */
	static JsonObject sendCode(Backend b, JsonObject q) {
		String phone = str(q, "opPhone");
		if (phone == null || b.find("visitStaff", "phone", phone) == null) {
			return status("0", "该号码不是渠道人员");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		b.data.getAsJsonObject("smsCodes").addProperty(phone, code);
		System.out.println("[SMS gateway] to " + phone + ": 您的登录验证码为" + code);
		return status("1", "验证码已发送");
	}

	/** "0" with the staff's roleType when the code is the one last sent (it is used up), else "1". */
	static JsonObject login(Backend b, JsonObject q) {
		String phone = str(q, "opPhone");
		JsonObject staff = phone == null ? null : b.find("visitStaff", "phone", phone);
		JsonElement kept = phone == null ? null : b.data.getAsJsonObject("smsCodes").get(phone);
		if (staff == null || kept == null || !kept.getAsString().equals(str(q, "verifyCode"))) {
			return status("1", "验证码错误");
		}
		b.data.getAsJsonObject("smsCodes").remove(phone);
		JsonObject resp = status("0", "登录成功");
		resp.add("roleType", staff.get("roleType"));
		return resp;
	}

	/** The rows of a list that the caller may see: all for roleType 1, else those with the caller's opPhone. */
	static List<JsonObject> own(Backend b, String list, JsonObject q) {
		String phone = str(q, "opPhone");
		JsonObject staff = phone == null ? null : b.find("visitStaff", "phone", phone);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : b.list(list)) {
			JsonObject o = e.getAsJsonObject();
			if (staff != null && (staff.get("roleType").getAsInt() == 1 || phone.equals(str(o, "opPhone")))) {
				rows.add(o);
			}
		}
		return rows;
	}

	/** The page of rows from the request's start, with the total. */
	static JsonObject page(List<JsonObject> rows, JsonObject q, String listName) {
		int start = q.get("start").getAsInt();
		JsonArray page = new JsonArray();
		for (int i = start; i < rows.size() && i < start + PAGE; i++) {
			page.add(open(rows.get(i)));
		}
		JsonObject resp = with(status("1", ""), listName, page);
		resp.addProperty("total", rows.size());
		return resp;
	}

	/** All rows of a list whose field has the value. */
	static JsonObject items(Backend b, String list, String field, String value, String listName) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : b.list(list)) {
			if (String.valueOf(value).equals(str(e.getAsJsonObject(), field))) {
				rows.add(open(e.getAsJsonObject()));
			}
		}
		return with(status("1", ""), listName, rows);
	}

	/**
	 * Records a sign-in (0) or sign-out (1) of a staff member at a channel, if the QR's mac is the
	 * channel's and, for a sign-out, the member's last sign there is a sign-in. A sign-in for a task
	 * marks the task's detail signed.
	 */
	static JsonObject sign(Backend b, JsonObject q) {
		String phone = str(q, "opPhone");
		String channelId = str(q, "channelId");
		JsonObject channel = channelId == null ? null : b.find("channels", "channelId", channelId);
		if (phone == null || b.find("visitStaff", "phone", phone) == null) {
			return status("0", "非渠道人员，不能签到");
		}
		if (channel == null || !channel.get("mac").getAsString().equals(str(q, "mac"))) {
			return status("0", "二维码与渠道信息不符");
		}
		int signType = q.get("signType").getAsInt();
		JsonObject last = null;
		for (JsonElement e : b.list("visitSigns")) {
			JsonObject s = e.getAsJsonObject();
			if (phone.equals(str(s, "opPhone")) && channelId.equals(str(s, "channelId"))) {
				last = s;
			}
		}
		if (signType == 1 && (last == null || last.get("signType").getAsInt() != 0)) {
			return status("0", "尚未在该渠道签到，不能签离");
		}
		JsonObject record = new JsonObject();
		for (String f : new String[] { "channelId", "opPhone", "signType", "longitude", "latitude", "taskDetailId" }) {
			record.add(f, q.get(f));
		}
		record.addProperty("time", System.currentTimeMillis());
		b.list("visitSigns").add(record);
		JsonObject detail = b.find("taskDetails", "id", str(q, "taskDetailId"));
		if (signType == 0 && detail != null) {
			detail.addProperty("isSign", 1);
		}
		return status("1", signType == 0 ? "签到成功" : "签离成功");
	}

	/** A visit object (QdVisitObject) with its channel's names and its category. */
	static JsonObject visitChannel(Backend b, String visitObjectId) {
		JsonObject object = visitObjectId == null ? null : b.find("visitObjects", "id", visitObjectId);
		if (object == null) {
			return status("0", "走访对象不存在");
		}
		JsonObject channel = b.find("channels", "channelId", object.get("channelId").getAsString());
		JsonObject category = b.find("channelCategories", "categoryId", object.get("channelCategoryId").getAsString());
		JsonObject v = new JsonObject();
		for (String f : new String[] { "channelId", "channelName", "cityName", "countyName", "regionName", "status" }) {
			v.add(f, channel.get(f));
		}
		v.add("channelCategoryName", category.get("categoryValue"));
		for (String f : new String[] { "locationType", "longitude", "latitude", "createTime", "channelPic" }) {
			v.add(f, object.get(f));
		}
		v.addProperty("contentNum", object.getAsJsonArray("contents").size());
		v.add("qdObjectContentList", object.get("contents"));
		JsonArray categories = new JsonArray();
		categories.add(category);
		return with(with(status("1", ""), "qdVisitObject", v), "qdChannelCategoryList", categories);
	}

	/**
	 * Stores a channel update: the attributes' values (a required one may not be empty), the
	 * position and type of location and the photo, on the visit object of the channel.
	 */
	static JsonObject submitChannel(Backend b, JsonObject q) {
		String phone = str(q, "opPhone");
		JsonObject v = q.getAsJsonObject("qdVisitObject");
		JsonObject object = v == null ? null : b.find("visitObjects", "channelId", str(v, "channelId"));
		if (phone == null || b.find("visitStaff", "phone", phone) == null || object == null) {
			return status("0", "渠道信息不存在或无权修改");
		}
		JsonArray attrs = q.has("qdObjectAttrList") && q.get("qdObjectAttrList").isJsonArray()
				? q.getAsJsonArray("qdObjectAttrList") : new JsonArray();
		for (JsonElement e : attrs) {
			JsonObject attr = b.find("objectAttrs", "id", str(e.getAsJsonObject(), "id"));
			String value = str(e.getAsJsonObject(), "attrValue");
			if (attr == null) {
				return status("0", "属性不存在");
			}
			if (attr.get("isNull").getAsInt() == 1 && (value == null || value.trim().isEmpty())) {
				return status("0", attr.get("attrName").getAsString() + "不能为空");
			}
		}
		for (JsonElement e : attrs) {
			b.find("objectAttrs", "id", str(e.getAsJsonObject(), "id")).addProperty("attrValue",
					str(e.getAsJsonObject(), "attrValue"));
		}
		for (String f : new String[] { "longitude", "latitude", "locationType", "channelPic" }) {
			if (str(v, f) != null && !str(v, f).isEmpty()) {
				object.addProperty(f, str(v, f));
			}
		}
		return status("1", "提交成功");
	}

	/** A competitor (QdCompetitorsInfo) with the names of its operator and channel type and the choices. */
	static JsonObject competitorInfo(Backend b, JsonObject c) {
		JsonObject info = open(c);
		info.add("opTypeName", b.find("teleTypes", "opType", str(c, "opType")).get("opName"));
		info.add("channelTypeName", b.find("channelCategories", "categoryId", str(c, "channelType")).get("categoryValue"));
		info.add("qdTeleTypes", b.list("teleTypes"));
		info.add("qdChannelCategories", b.list("channelCategories"));
		return info;
	}

	/** A page of the competitors of one type that the caller may see. */
	static JsonObject competitors(Backend b, JsonObject q) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : own(b, "competitors", q)) {
			if (str(c, "typeId").equals(str(q, "competitorsType"))) {
				rows.add(competitorInfo(b, c));
			}
		}
		return page(rows, q, "qdCompetitorsInfoList");
	}

	static JsonObject visitCompetitor(Backend b, String id) {
		JsonObject c = id == null ? null : b.find("competitors", "id", id);
		if (c == null) {
			return status("0", "竞争对手不存在");
		}
		return with(status("1", ""), "competitorsInfo", competitorInfo(b, c));
	}

	/** Stores a competitor's name, description, operator, channel type and photo; name and description are required. */
	static JsonObject submitCompetitor(Backend b, JsonObject q) {
		String phone = str(q, "opPhone");
		JsonObject staff = phone == null ? null : b.find("visitStaff", "phone", phone);
		JsonObject info = q.getAsJsonObject("competitorsInfo");
		JsonObject c = info == null ? null : b.find("competitors", "id", str(info, "id"));
		if (staff == null || c == null) {
			return status("0", "竞争对手不存在或无权修改");
		}
		String name = str(info, "competitorsName");
		String desc = str(info, "competitorsDesc");
		if (name == null || name.trim().isEmpty() || desc == null || desc.trim().isEmpty()) {
			return status("0", "对手名称和描述不能为空");
		}
		c.addProperty("competitorsName", name);
		c.addProperty("competitorsDesc", desc);
		c.add("opType", info.get("opType"));
		c.add("channelType", info.get("channelType"));
		if (str(info, "competitorsPic") != null && !str(info, "competitorsPic").isEmpty()) {
			c.addProperty("competitorsPic", str(info, "competitorsPic"));
		}
		c.add("updateName", staff.get("name"));
		return status("1", "提交成功");
	}
}
