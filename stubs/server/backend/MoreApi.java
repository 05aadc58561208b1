package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The backend's More calls: the users' suggestions, and the new client's package at the seed's
 * clientRelease.updateUrl (the version answer itself is HomeApi.versionInfo).
 */
class MoreApi {

	static void register(final Backend b) {
		b.soap.put("saveSuggestInfo", r -> saveSuggest(b, r.json("suggestInfo")));
		String url = b.data.getAsJsonObject("clientRelease").get("updateUrl").getAsString();
		b.files.put(url.substring(url.indexOf('/', "http://".length())), unsignedPackage());
	}

	/** Stores the suggestion and answers "1" when its phone is an operator's and it has a text, else "0". */
	static String saveSuggest(Backend b, JsonObject s) {
		String phone = s.has("opPhone") ? s.get("opPhone").getAsString() : "";
		String content = s.has("suggestContent") ? s.get("suggestContent").getAsString().trim() : "";
		if (b.find("operators", "phone", phone) == null || content.isEmpty()) {
			return "0";
		}
		b.list("suggestions").add(s);
		return "1";
	}

	/** The new client as served: an archive that carries no signature. */
	private static byte[] unsignedPackage() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write("<manifest package=\"com.lx100.activity\" />".getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
