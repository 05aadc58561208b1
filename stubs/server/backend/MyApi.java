package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend's servlet calls of the My tab: the weather page of the operator's city, the top
 * recommenders of that city and a number's location. Each replies with resultCode and messageInfo
 * (LxServerForClientMessg); the servlet's params is the phone itself.
 */
class MyApi {

	static void register(final Backend b) {
		b.servlet.put("selectWeatherUrlInfo", r -> weather(b, r.param("params")));
		b.servlet.put("selectRecommendTopDao", r -> recommendTop(b, r.param("params")));
		b.servlet.put("getPhoneNumOrg", r -> phoneOrg(b, r.param("params")));
	}

	static JsonObject message(String code, String info) {
		JsonObject m = new JsonObject();
		m.addProperty("resultCode", code);
		m.addProperty("messageInfo", info);
		return m;
	}

	/** 5 with the weather page (WeatherCityInfo) of the operator's city; 6 when there is none. */
	static JsonObject weather(Backend b, String phone) {
		JsonObject op = phone == null ? null : b.find("myOperators", "phone", phone);
		JsonObject city = op == null ? null : b.find("weatherUrls", "city", op.get("city").getAsString());
		if (city == null) {
			return message("6", "未找到该号码所在地市的天气信息");
		}
		JsonObject info = new JsonObject();
		info.add("weatherUrl", city.get("weatherUrl"));
		return message("5", info.toString());
	}

	/** 0 with the ten operators of the caller's city who recommended most, ranked; 2 for an unknown caller. */
	static JsonObject recommendTop(Backend b, String phone) {
		JsonObject me = phone == null ? null : b.find("myOperators", "phone", phone);
		if (me == null) {
			return message("2", "未找到该操作员的推荐信息");
		}
		List<JsonObject> sameCity = new ArrayList<JsonObject>();
		for (JsonElement e : b.list("myOperators")) {
			if (e.getAsJsonObject().get("city").equals(me.get("city"))) {
				sameCity.add(e.getAsJsonObject());
			}
		}
		sameCity.sort((x, y) -> y.get("recommendNum").getAsInt() - x.get("recommendNum").getAsInt());
		JsonArray top = new JsonArray();
		for (int i = 0; i < sameCity.size() && i < 10; i++) {
			JsonObject op = sameCity.get(i);
			JsonObject row = new JsonObject();
			row.addProperty("sortNum", String.valueOf(i + 1));
			row.addProperty("opName", op.get("name").getAsString());
			row.addProperty("countyName", op.get("county").getAsString());
			row.addProperty("recommendNum", op.get("recommendNum").getAsString());
			top.add(row);
		}
		return message("0", top.toString());
	}

	/** 0 with the region (ResultPhoneNumOrg) of the segment holding the number; 4 when none does. */
	static JsonObject phoneOrg(Backend b, String phone) {
		JsonObject org = new JsonObject();
		for (JsonElement e : b.list("phoneSegments")) {
			JsonObject segment = e.getAsJsonObject();
			if (phone != null && phone.startsWith(segment.get("prefix").getAsString())) {
				org.addProperty("X_RESULTINFO", "查询成功");
				org.add("regionCode", segment.get("regionCode"));
				org.add("provName", segment.get("provName"));
				org.add("regionName", segment.get("regionName"));
				return message("0", org.toString());
			}
		}
		org.addProperty("X_RESULTINFO", "未查询到号码" + phone + "的归属地");
		return message("4", org.toString());
	}
}
