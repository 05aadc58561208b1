package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The Business tab's calls: the one-sentence recommendation (a customer's offers, properties and tags;
 * ordering an offer, logging a proxy or a refusal) and the high-school zone (business types and
 * businesses, app recommendation, campus activities and their orders, schools and student details).
 */
class BusiApi {

	static void register(final Backend b) {
		b.soap.put("awordShellQuery", r -> awordShellQuery(b, r));
		b.soap.put("updateUserMainOffer", r -> orderOffer(b, r, true));
		b.soap.put("orderVasOffer", r -> orderOffer(b, r, false));
		b.soap.put("awordShellLogSave", r -> awordShellLogSave(b, r.param("awordShellLogSaveParam")));
		b.soap.put("queryHsBusiType", r -> b.list("hsBusiTypes"));
		b.soap.put("queryHsBusiInfo", r -> {
			JsonArray busi = b.data.getAsJsonObject("hsBusiInfo").getAsJsonArray(String.valueOf(r.param("busiType")));
			return busi == null ? new JsonArray() : busi;
		});
		b.soap.put("recommendApp", r -> recommendApp(b, r.param("opPhone"), r.param("custPhone"), r.param("appList")));
		b.soap.put("queryHsActivityBusiList", r -> hsOperator(b, r.param("opPhone")) == null ? new JsonArray() : b.list("hsActivityBusi"));
		b.soap.put("orderActivityBusi", r -> orderActivityBusi(b, r.param("opPhone"), r.param("custPhone"), r.param("offerId")));
		b.servlet.put("selectHighSchoolInfo", r -> selectHighSchoolInfo(b, r.param("params")));
		b.servlet.put("saveHighSchoolPeopleInfo", r -> saveHighSchoolPeopleInfo(b, r.json("params")));
	}

	/** X_RESULTCODE and X_RESULTINFO of a CRM reply. */
	static JsonObject result(String code, String info) {
		JsonObject resp = new JsonObject();
		resp.addProperty("X_RESULTCODE", code);
		resp.addProperty("X_RESULTINFO", info);
		return resp;
	}

	/** The customer's offers, properties and tags (token checked); code 1 for a phone the data lacks. */
	static JsonObject awordShellQuery(Backend b, Backend.Request r) {
		if (r.operator("token") == null) {
			return result("-1", "登录已失效，请重新登录");
		}
		JsonObject cust = customer(b, r.param("custPhone"));
		if (cust == null) {
			return result("1", "未查询到该客户信息");
		}
		JsonObject resp = result("0", "查询成功");
		resp.add("returnOfferList", cust.get("offers"));
		resp.add("returnUserProperty", cust.get("properties"));
		resp.add("returnUserTag", cust.get("tags"));
		return resp;
	}

	static JsonObject customer(Backend b, String phone) {
		return phone == null ? null : b.data.getAsJsonObject("awordShell").getAsJsonObject(phone);
	}

	/** The customer's offer with that id: RES_ID, or OFFER_ID,EXT_B when EXT_B is set. */
	static JsonObject offer(JsonObject cust, String offerId) {
		for (JsonElement e : cust.getAsJsonArray("offers")) {
			JsonObject o = e.getAsJsonObject();
			String extB = o.get("EXT_B").getAsString();
			String id = extB.isEmpty() ? o.get("RES_ID").getAsString() : o.get("OFFER_ID").getAsString() + "," + extB;
			if (id.equals(offerId)) {
				return o;
			}
		}
		return null;
	}

	/**
	 * Orders a recommended plan (updateUserMainOffer) or add-on (orderVasOffer): the offer leaves the
	 * customer's recommendations and the log parameter the app sends is kept with soType 1.
	 */
	static JsonObject orderOffer(Backend b, Backend.Request r, boolean plan) {
		if (r.operator("token") == null) {
			return result("-1", "登录已失效，请重新登录");
		}
		JsonObject cust = customer(b, r.param("custPhone"));
		JsonObject offer = cust == null ? null : offer(cust, r.param("OfferId"));
		if (offer == null) {
			return result("1", "该客户没有此推荐产品");
		}
		if (plan != "OFFER_PLAN".equals(offer.get("OFFER_TYPE").getAsString())) {
			return result("1", "产品类型不符，不能办理");
		}
		if (!offer.get("IsCanOrder").getAsBoolean()) {
			return result("1", offer.get("Rejected").getAsString());
		}
		cust.getAsJsonArray("offers").remove(offer);
		String logId = saveLog(b, JsonParser.parseString(r.param("awordShellLogSaveParamStr")).getAsJsonObject());
		JsonObject resp = result("0", "办理成功");
		resp.addProperty("X_ORDERID", "O" + logId);
		resp.addProperty("DoneCode", logId);
		return resp;
	}

	static String saveLog(Backend b, JsonObject log) {
		JsonArray logs = b.list("awordShellLogs");
		String logId = String.valueOf(100001 + logs.size());
		log.addProperty("LogId", logId);
		logs.add(log);
		return logId;
	}

	/** Logs a proxy (SoType 2) or a refusal (SoType 3, the offer leaves the recommendations). */
	static Object awordShellLogSave(Backend b, String param) {
		if (param == null) {
			return "1";
		}
		JsonObject log = JsonParser.parseString(param).getAsJsonObject();
		JsonObject cust = log.has("handlePhone") ? customer(b, log.get("handlePhone").getAsString()) : null;
		JsonObject offer = null;
		if (cust != null && log.has("OfferId")) {
			for (JsonElement e : cust.getAsJsonArray("offers")) {
				if (e.getAsJsonObject().get("RES_ID").getAsString().equals(log.get("OfferId").getAsString())) {
					offer = e.getAsJsonObject();
				}
			}
		}
		if (offer == null) {
			return result("1", "未找到该推荐记录");
		}
		if (!log.has("opPhone") || b.find("operators", "phone", log.get("opPhone").getAsString()) == null) {
			return result("1", "操作员不存在");
		}
		if ("3".equals(log.get("SoType").getAsString())) {
			cust.getAsJsonArray("offers").remove(offer);
		}
		JsonObject resp = result("0", "登记成功");
		resp.addProperty("LogId", saveLog(b, log));
		return resp;
	}

	/** "1" when the operator, the customer's phone and the apps (codes of hsApps) are right, else "0". */
	static String recommendApp(Backend b, String opPhone, String custPhone, String appList) {
		JsonObject apps = b.data.getAsJsonObject("hsApps");
		if (opPhone == null || b.find("operators", "phone", opPhone) == null || custPhone == null
				|| !custPhone.matches("1\\d{10}") || appList == null) {
			return "0";
		}
		StringBuilder names = new StringBuilder();
		for (String app : appList.split(",")) {
			if (!apps.has(app)) {
				return "0";
			}
			names.append(apps.get(app).getAsString()).append(' ');
		}
		JsonObject rec = new JsonObject();
		rec.addProperty("opPhone", opPhone);
		rec.addProperty("custPhone", custPhone);
		rec.addProperty("appList", appList);
		b.list("appRecommends").add(rec);
		System.out.println("SMS to " + custPhone + ": 下载 " + names.toString().trim());
		return "1";
	}

	/** The operator when it may use the high-school zone (opType 130), else null. */
	static JsonObject hsOperator(Backend b, String opPhone) {
		JsonObject op = opPhone == null ? null : b.find("operators", "phone", opPhone);
		return op != null && op.get("opType").getAsInt() == 130 ? op : null;
	}

	/** OrderResult: result 1 with the reason, or 0 after the order is kept (once per customer and offer). */
	static JsonObject orderActivityBusi(Backend b, String opPhone, String custPhone, String offerId) {
		JsonObject resp = new JsonObject();
		resp.addProperty("result", 1);
		JsonObject offer = offerId == null ? null : b.find("hsActivityBusi", "offerId", offerId);
		if (hsOperator(b, opPhone) == null) {
			resp.addProperty("desc", "您没有订购营销活动的权限");
		} else if (offer == null) {
			resp.addProperty("desc", "该营销活动不存在");
		} else if (custPhone == null || !custPhone.matches("1\\d{10}")) {
			resp.addProperty("desc", "客户号码不正确");
		} else {
			for (JsonElement e : b.list("hsActivityOrders")) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("custPhone").getAsString().equals(custPhone) && o.get("offerId").getAsString().equals(offerId)) {
					resp.addProperty("desc", "该客户已订购" + offer.get("offerName").getAsString());
					return resp;
				}
			}
			JsonObject order = new JsonObject();
			order.addProperty("opPhone", opPhone);
			order.addProperty("custPhone", custPhone);
			order.addProperty("offerId", offerId);
			b.list("hsActivityOrders").add(order);
			resp.addProperty("result", 0);
			resp.addProperty("desc", "订购成功");
		}
		return resp;
	}

	static JsonObject message(String code, String info) {
		JsonObject resp = new JsonObject();
		resp.addProperty("resultCode", code);
		resp.addProperty("messageInfo", info);
		return resp;
	}

	/** Code 0 with the operator's schools as JSON, 1 for an operator without the zone, 2 when it has no school. */
	static JsonObject selectHighSchoolInfo(Backend b, String opPhone) {
		if (hsOperator(b, opPhone) == null) {
			return message("1", "您没有采集学生信息的权限");
		}
		JsonArray schools = b.data.getAsJsonObject("highSchools").getAsJsonArray(opPhone);
		if (schools == null || schools.size() == 0) {
			return message("2", "您名下暂无可采集的学校");
		}
		return message("0", b.gson.toJson(schools));
	}

	/** Code 4 when the student is kept; 5 with the reason for a school not the operator's or a student already kept. */
	static JsonObject saveHighSchoolPeopleInfo(Backend b, JsonObject people) {
		String opPhone = people.has("opPhone") ? people.get("opPhone").getAsString() : null;
		JsonArray schools = hsOperator(b, opPhone) == null ? null : b.data.getAsJsonObject("highSchools").getAsJsonArray(opPhone);
		boolean mySchool = false;
		for (JsonElement e : schools == null ? new JsonArray() : schools) {
			mySchool |= e.getAsJsonObject().get("schoolName").equals(people.get("schoolId"));
		}
		if (!mySchool) {
			return message("5", "学校信息有误，请重新选择");
		}
		for (JsonElement e : b.list("highSchoolPeople")) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("userId").equals(people.get("userId")) || p.get("userPhone").equals(people.get("userPhone"))) {
				return message("5", "该学生信息已采集");
			}
		}
		b.list("highSchoolPeople").add(people);
		return message("4", "采集信息成功");
	}
}
