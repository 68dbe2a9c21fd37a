package school;

import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;

/** The IM interface's calls (/IMServer/imInterface?method=...): server time and file upload. */
public class Im {
	/** Base of uploaded files' URLs: a file stored as NAME is served by GET at base + "/IMServer/" + NAME. */
	static String base = "http://127.0.0.1:9092";

	public static void install(Data d) {
		Calls c = Calls.IM;

		c.add("getTime", p -> Account.reply("time", Data.now()));

		// 上传: each file part is kept under its file name (a relative path; else the part's name)
		c.add("newUpload", p -> {
			JSONObject r = null;
			for (Web.Part part : c.files.values()) {
				String name = (Data.empty(part.fileName) ? part.name : part.fileName).replaceAll("^/+", "");
				if (name.isEmpty() || name.contains(".."))
					throw new Fail("10010");
				Path f = upload(d, name);
				Files.createDirectories(f.getParent());
				Files.write(f, part.data);
				r = Account.reply("path", base + "/IMServer/" + name, "fileName", name, "size", part.data.length);
			}
			if (r == null)
				throw new Fail("10010");
			return r;
		});
	}

	/** Where an uploaded file of that name is kept. */
	static Path upload(Data d, String name) {
		return d.work.resolve("upload").resolve(name);
	}
}
