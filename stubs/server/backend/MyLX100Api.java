package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lx100.util.LX100Utils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The backend's "My LX100" calls: the operator's own details, bank account, recommendation records
 * and school rewards; the handsets on sale, the sales submitted and their records; the bare-phone
 * IMEI check and sale. A call with a token answers only for the operator that token belongs to.
 */
class MyLX100Api {

	/** Sales records a page. */
	static final int PAGE = 10;

	static void register(final Backend b) {
		b.soap.put("queryUserInfo", r -> own(r) ? userInfo(b, r.param("opPhone")) : "");
		b.soap.put("queryBankInfo", r -> own(r) ? keyed(b, "opBankAccounts", r.param("opPhone")) : "");
		b.soap.put("queryRecommendRecords", r -> own(r) ? recommendRecords(b, r.param("opPhone"), r.param("startMonth"), r.param("endMonth")) : "");
		b.soap.put("queryRewardFeeForSchool", r -> rewardFee(b, r.param("opPhone"), r.param("month")));
		b.soap.put("queryMobileInfos", r -> r.operator("token") == null ? "" : b.list("handsets"));
		b.soap.put("submitCampOrders", r -> own(r) ? submitCampOrder(b, r.param("opPhone"), JsonParser.parseString(r.param("mobileInfo")).getAsJsonObject()) : "1");
		b.soap.put("queryMobileSellRecord", r -> own(r) ? sellRecords(b, r.param("opPhone"), r.param("startMonth"), r.param("endMonth"), Integer.parseInt(r.raw("start"))) : "");
		b.soap.put("checkIMEI", r -> r.operator("token") == null ? status(3) : checkImei(b, r.param("imei")));
		b.soap.put("saveBareInfo", r -> own(r) ? saveBareSale(b, r.param("imei"), r.param("opPhone"), r.param("clientPhone")) : status(3));
	}

	/** Whether the token belongs to the opPhone the call names. */
	static boolean own(Backend.Request r) {
		String op = r.operator("token");
		return op != null && op.equals(r.param("opPhone"));
	}

	/** The object kept under the phone in a seed map, or "" (the app reads null) when there is none. */
	static Object keyed(Backend b, String map, String phone) {
		JsonElement e = b.data.getAsJsonObject(map).get(phone);
		return e == null ? "" : e;
	}

	/** Name and type from the operator, the rest from opDetails. */
	static Object userInfo(Backend b, String phone) {
		JsonObject op = b.find("operators", "phone", phone);
		JsonElement detail = b.data.getAsJsonObject("opDetails").get(phone);
		if (op == null || detail == null) {
			return "";
		}
		JsonObject info = detail.getAsJsonObject().deepCopy();
		info.add("opName", op.get("name"));
		info.add("opType", op.get("opType"));
		return info;
	}

	/** The operator's monthly records from startMonth to endMonth (yyyyMM), in month order. */
	static JsonArray recommendRecords(Backend b, String phone, String startMonth, String endMonth) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		JsonElement records = b.data.getAsJsonObject("recommendRecords").get(phone);
		if (records != null) {
			for (JsonElement e : records.getAsJsonArray()) {
				String month = e.getAsJsonObject().get("months").getAsString();
				if (month.compareTo(startMonth) >= 0 && month.compareTo(endMonth) <= 0) {
					found.add(e.getAsJsonObject());
				}
			}
		}
		found.sort((x, y) -> x.get("months").getAsString().compareTo(y.get("months").getAsString()));
		JsonArray out = new JsonArray();
		found.forEach(out::add);
		return out;
	}

	/** Orders and the sum of their rewards in the month (yyyyMM), for a known operator. */
	static Object rewardFee(Backend b, String phone, String month) {
		if (phone == null || b.find("operators", "phone", phone) == null) {
			return "";
		}
		int count = 0;
		BigDecimal fee = new BigDecimal("0.00");
		JsonElement records = b.data.getAsJsonObject("schoolRewards").get(phone);
		if (records != null) {
			for (JsonElement e : records.getAsJsonArray()) {
				if (e.getAsJsonObject().get("month").getAsString().equals(month)) {
					count++;
					fee = fee.add(new BigDecimal(e.getAsJsonObject().get("fee").getAsString()));
				}
			}
		}
		JsonObject reward = new JsonObject();
		reward.addProperty("orderCount", count);
		reward.addProperty("rewardFee", fee.toPlainString());
		return reward;
	}

	/** Records a sale of a handset on sale in one of its campaigns, at that campaign's price: "0"; else "2". */
	static String submitCampOrder(Backend b, String phone, JsonObject sale) {
		JsonObject camp = null;
		for (JsonElement e : b.list("handsets")) {
			JsonObject h = e.getAsJsonObject();
			if (h.get("mobileBrand").getAsString().equals(str(sale, "mobileBrand")) && h.get("mobileCode").getAsString().equals(str(sale, "mobileCode"))) {
				for (JsonElement c : h.getAsJsonArray("camps")) {
					if (c.getAsJsonObject().get("campName").getAsString().equals(str(sale, "campName"))) {
						camp = c.getAsJsonObject();
					}
				}
			}
		}
		if (camp == null || str(sale, "mobileIMEI").length() != 15 || !LX100Utils.isValidPhoneNumber(str(sale, "clientPhone"))) {
			return "2";
		}
		JsonObject record = sale.deepCopy();
		record.add("mobilePrice", camp.get("price"));
		record.addProperty("sellerPhone", phone);
		record.add("sellerName", b.find("operators", "phone", phone).get("name"));
		record.add("bossChannelName", b.data.getAsJsonObject("opDetails").getAsJsonObject(phone).get("channelName"));
		record.addProperty("sellTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		b.list("mobileSales").add(record);
		return "0";
	}

	/** The operator's sales in the month range (yyyyMM), newest first: the page from start and the count. */
	static JsonObject sellRecords(Backend b, String phone, String startMonth, String endMonth, int start) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : b.list("mobileSales")) {
			JsonObject sale = e.getAsJsonObject();
			String time = sale.get("sellTime").getAsString();
			String month = time.substring(0, 4) + time.substring(5, 7);
			if (phone.equals(str(sale, "sellerPhone")) && month.compareTo(startMonth) >= 0 && month.compareTo(endMonth) <= 0) {
				found.add(sale);
			}
		}
		found.sort((x, y) -> y.get("sellTime").getAsString().compareTo(x.get("sellTime").getAsString()));
		JsonArray page = new JsonArray();
		found.subList(Math.min(start, found.size()), Math.min(start + PAGE, found.size())).forEach(page::add);
		JsonObject resp = new JsonObject();
		resp.addProperty("records", found.size());
		resp.add("mobileInfos", page);
		return resp;
	}

	/** 0 with the handset's brand, model and price (fen); 1 for an unknown IMEI; 2 when it has been sold. */
	static JsonObject checkImei(Backend b, String imei) {
		JsonObject handset = imei == null ? null : b.find("bareImeis", "imei", imei);
		if (handset == null) {
			return status(1);
		}
		if (b.find("bareSales", "imei", imei) != null) {
			return status(2);
		}
		JsonObject resp = status(0);
		resp.add("bareImeiInfo", handset);
		return resp;
	}

	/** Records the sale of a known, unsold IMEI to a valid phone: 4; else 5. */
	static JsonObject saveBareSale(Backend b, String imei, String phone, String clientPhone) {
		if (checkImei(b, imei).get("status").getAsInt() != 0 || clientPhone == null || !LX100Utils.isValidPhoneNumber(clientPhone)) {
			return status(5);
		}
		JsonObject sale = new JsonObject();
		sale.addProperty("imei", imei);
		sale.addProperty("opPhone", phone);
		sale.addProperty("clientPhone", clientPhone);
		sale.addProperty("saveTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		b.list("bareSales").add(sale);
		return status(4);
	}

	static JsonObject status(int status) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		return o;
	}

	/** A string field, "" when absent. */
	static String str(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}
}
