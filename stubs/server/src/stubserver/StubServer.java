// Stand-in for the app's SOAP backend (services/doctor.asmx, customer.asmx, dangan.asmx, HuanXin.asmx
// under one base), with the terms page and placeholder pictures; state in memory, loaded from data.json.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final String TIME_RE = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}";

	private static HttpServer server;
	private static String base;
	private static File dataFile = new File(System.getProperty("stubserver.data", "stubs/server/data.json"));
	private static JSONObject data;
	private static final Map<String, String> codes = new HashMap<>();
	private static final Map<String, byte[]> uploads = new HashMap<>();
	private static JSONObject lastLogin;
	private static final Random random = new Random();

	/** Starts the server on 127.0.0.1 (port 0: any free port) and returns its base; a running server returns its own base. */
	public static synchronized String start(int port) throws IOException {
		if (server != null) {
			return base;
		}
		reset();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", StubServer::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		return base;
	}

	/** Reloads the sample data; check codes, uploads and the last login are forgotten. */
	public static synchronized void reset() {
		try {
			data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
			// the sample's dates keep their distance from its "today"
			long days = ChronoUnit.DAYS.between(LocalDate.parse(data.getString("today")), LocalDate.now());
			shift(data, days);
		} catch (Exception e) {
			throw new IllegalStateException("cannot load " + dataFile, e);
		}
		codes.clear();
		uploads.clear();
		lastLogin = null;
	}

	/** The check code last sent to a phone. */
	public static synchronized String checkCode(String mobile) {
		return codes.get(mobile);
	}

	public static void main(String[] args) throws Exception {
		System.out.println("stubserver: " + start(Integer.getInteger("stubserver.port", 8089)));
		Thread.currentThread().join();
	}

	private static void shift(Object node, long days) throws Exception {
		if (node instanceof JSONObject) {
			JSONObject o = (JSONObject) node;
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String k = it.next();
				Object v = o.get(k);
				if (v instanceof String && ((String) v).matches(TIME_RE)) {
					o.put(k, LocalDateTime.parse((String) v, TIME).plusDays(days).format(TIME));
				} else {
					shift(v, days);
				}
			}
		} else if (node instanceof JSONArray) {
			JSONArray a = (JSONArray) node;
			for (int i = 0; i < a.length(); i++) {
				shift(a.get(i), days);
			}
		}
	}

	// ---------------------------------------------------------------- HTTP

	private static void handle(HttpExchange ex) throws IOException {
		try {
			if ("POST".equals(ex.getRequestMethod())) {
				soap(ex);
			} else {
				get(ex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void soap(HttpExchange ex) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element body = null;
		try {
			Node b = f.newDocumentBuilder().parse(ex.getRequestBody()).getElementsByTagNameNS("*", "Body").item(0);
			body = (Element) b;
		} catch (Exception e) {
			fault(ex, "soap:Client", "请求不是有效的 SOAP 报文");
			return;
		}
		Element call = body == null ? null : firstElement(body.getFirstChild());
		String op = call != null ? call.getLocalName() : null;
		if (op == null) {
			String action = ex.getRequestHeaders().getFirst("SOAPAction");
			op = action == null ? "" : action.replace("\"", "").substring(action.replace("\"", "").lastIndexOf('/') + 1);
		}
		Map<String, String> p = new HashMap<>();
		for (Element e = call == null ? null : firstElement(call.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
			p.put(e.getLocalName(), e.getTextContent());
		}
		String result;
		synchronized (StubServer.class) {
			result = dispatch(op, p);
		}
		if (result == null) {
			fault(ex, "soap:Client", "未知的操作: " + op);
			return;
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
				+ "<" + op + "Response xmlns=\"http://tempuri.org/\"><" + op + "Result>" + escape(result) + "</" + op + "Result></"
				+ op + "Response></soap:Body></soap:Envelope>";
		send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static Element firstElement(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static void fault(HttpExchange ex, String code, String message) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(message) + "</faultstring></soap:Fault>"
				+ "</soap:Body></soap:Envelope>";
		send(ex, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
	}

	private static void get(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getQuery();
		byte[] body = null;
		String type = "image/png";
		synchronized (StubServer.class) {
			if (path.equalsIgnoreCase("/Html/ServerClause.aspx")) {
				String id = query != null && query.startsWith("id=") ? query.substring(3) : "";
				JSONObject clause = data.getJSONObject("clauses").optJSONObject(id);
				if (clause != null) {
					StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
							.append(escape(clause.getString("title"))).append("</title></head><body><h3>")
							.append(escape(clause.getString("title"))).append("</h3>");
					JSONArray paragraphs = clause.getJSONArray("paragraphs");
					for (int i = 0; i < paragraphs.length(); i++) {
						html.append("<p>").append(escape(paragraphs.getString(i))).append("</p>");
					}
					body = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
					type = "text/html; charset=utf-8";
				}
			} else if (path.startsWith("/upload/")) {
				body = uploads.get(path.substring(1));
				type = "image/jpeg";
			} else if (path.matches("/img/[\\w.-]+\\.png")) {
				File file = new File(new File(dataFile.getAbsoluteFile().getParentFile(), "img"), path.substring(5));
				body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			}
		}
		if (body == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, type, body);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	// ---------------------------------------------------------------- operations

	/** The operation's result text, or null for an unknown operation. */
	static String dispatch(String op, Map<String, String> p) throws Exception {
		switch (op) {
		// ---- account
		case "GetMobileCheckCode": {
			String mobile = s(p, "mobile");
			if (!mobile.matches("1\\d{10}")) {
				return status("1", "请输入正确的手机号");
			}
			// This stub sends no text message, although its reply says the code was sent (验证码已发送).
			// The code is only kept in codes under the mobile and printed to the console. It is
			// then read back by checkCode and compared by codeOk. Each new request for the same
			// mobile replaces the earlier code.
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile, code);
			System.out.println("stubserver: check code for " + mobile + ": " + code);
			return status("0", "验证码已发送");
		}
		case "DoRegister": {
			String mobile = s(p, "mobile");
			if (s(p, "userName").isEmpty() || mobile.isEmpty() || s(p, "password").isEmpty()) {
				return status("1", "请填写姓名、手机号和密码");
			}
			if (!codeOk(mobile, p)) {
				return status("1", "验证码错误");
			}
			if (find("doctors", "Mobile", mobile) != null) {
				return status("1", "该手机号已注册");
			}
			JSONObject d = new JSONObject();
			d.put("ID", nextId(arr("doctors"))).put("Mobile", mobile).put("Password", s(p, "password"))
					.put("ChatPassword", Long.toHexString(random.nextLong())).put("DoctorName", s(p, "userName"))
					.put("Title", "").put("Hospital", "").put("Department", "").put("Adept", "").put("Demo", "")
					.put("Img", "").put("QRCodeImg", "img/qrcode.png").put("Account", 0).put("IsCheck", 0).put("IsOpen", 0)
					.put("VideoFee", 0).put("VoiceFee", 0).put("ZiXunFee", 0).put("IsOpenZiXun", 0).put("IsOpenPhoneZiXun", 0)
					.put("IsOpenYuYue", 0).put("IsOpenVideo", 0).put("IsOpenVoice", 0).put("VoiceTimes", new JSONArray());
			arr("doctors").put(d);
			return login(d, "注册成功");
		}
		case "DoLogin": {
			JSONObject d = find("doctors", "Mobile", s(p, "mobile"));
			lastLogin = null;
			if (d == null) {
				return status("1", "该手机号未注册");
			}
			if (!d.getString("Password").equals(s(p, "password"))) {
				return status("1", "密码错误");
			}
			lastLogin = d;
			return login(d, "登录成功");
		}
		case "PasswordForget": {
			JSONObject d = find("doctors", "Mobile", s(p, "mobile"));
			if (d == null) {
				return status("1", "该手机号未注册");
			}
			if (!codeOk(s(p, "mobile"), p)) {
				return status("1", "验证码错误");
			}
			if (s(p, "newpassword").isEmpty()) {
				return status("1", "新密码不能为空");
			}
			d.put("Password", s(p, "newpassword"));
			return login(d, "密码已重置");
		}
		case "PasswordUpdate": {
			JSONObject d = find("doctors", "Mobile", s(p, "mobile"));
			if (d == null) {
				return status("1", "该手机号未注册");
			}
			if (!codeOk(s(p, "mobile"), p)) {
				return status("1", "验证码错误");
			}
			if (!d.getString("Password").equals(s(p, "oldpassword"))) {
				return status("1", "原密码错误");
			}
			if (s(p, "newpassword").isEmpty()) {
				return status("1", "新密码不能为空");
			}
			d.put("Password", s(p, "newpassword"));
			return status("0", "密码修改成功");
		}
		case "CheckDoctorStatus": {
			JSONObject d = doctor(p);
			if (d == null) {
				return status("1", "医生不存在");
			}
			return d.optInt("IsCheck") == 1 ? status("0", "已认证") : status("1", "资料审核中");
		}
		case "CallAssistant": {
			JSONObject d = doctor(p);
			if (d == null) {
				return status("1", "医生不存在");
			}
			// No call is placed here, although the reply reports success (请求成功). The request is
			// only appended to callRequests with the current time and printed to the console.
			arr("callRequests").put(new JSONObject().put("DoctorID", d.getInt("ID")).put("Atime", now()));
			System.out.println("stubserver: call back doctor " + d.getInt("ID") + " at " + d.getString("Mobile"));
			return status("0", "请求成功");
		}
		case "Supplement": {
			JSONObject d = doctor(p);
			if (d == null) {
				return status("1", "医生不存在");
			}
			d.put("ZhengShuPics", saveImages(s(p, "regZhengShuPic"))).put("Photos", saveImages(s(p, "regPhoto")))
					.put("Demo", s(p, "demo"));
			return status("0", "资料已提交");
		}
		case "GetQRCode": {
			JSONObject d = doctor(p);
			return d == null ? "" : url(d.optString("QRCodeImg"));
		}
		case "SetDortorOpen": {
			JSONObject d = doctor(p);
			String key = "zx".equals(s(p, "type")) ? "IsOpenZiXun" : "yuyin".equals(s(p, "type")) ? "IsOpenVoice" : null;
			if (d == null || key == null || !s(p, "open").matches("[01]")) {
				return status("1", "设置失败");
			}
			d.put(key, Integer.parseInt(s(p, "open")));
			return status("0", "设置成功");
		}
		case "SetDortorCost": {
			JSONObject d = doctor(p);
			String key = "zx".equals(s(p, "type")) ? "ZiXunFee" : "yuyin".equals(s(p, "type")) ? "VoiceFee" : null;
			if (d == null || key == null) {
				return status("1", "设置失败");
			}
			if (!s(p, "cost").matches("\\d{1,6}")) {
				return status("1", "请输入正确的价格");
			}
			d.put(key, Integer.parseInt(s(p, "cost")));
			return status("0", "设置成功");
		}
		case "SetDortorTime": {
			JSONObject d = doctor(p);
			if (d == null || !"yuyin".equals(s(p, "type"))) {
				return status("1", "设置失败");
			}
			JSONArray times = new JSONArray();
			for (String t : s(p, "allTimeList").split(",")) {
				if (!t.trim().isEmpty()) {
					times.put(t.trim());
				}
			}
			d.put("VoiceTimes", times);
			return status("0", "设置成功");
		}
		// ---- the assistant's messages
		case "SubmitMessage": {
			JSONObject d = doctor(p);
			if (d == null) {
				return status("1", "医生不存在");
			}
			if (s(p, "content").isEmpty()) {
				return status("1", "留言内容不能为空");
			}
			int id = 0;
			for (JSONObject m : list("messages")) {
				id = m.getInt("Types") == 0 ? Math.max(id, m.getInt("ID")) : id;
			}
			arr("messages").put(new JSONObject().put("ID", id + 1).put("DoctorID", d.getInt("ID")).put("Types", 0)
					.put("Title", "我的留言").put("Descr", s(p, "content")).put("Atime", now()).put("UserType", "0")
					.put("Read", true).put("Deleted", false).put("Replies", new JSONArray()));
			return status("0", "留言成功");
		}
		case "MessageServer": {
			int doctorID = n(p, "doctorID");
			String state = s(p, "state");
			int month = n(p, "month");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject m : list("messages")) {
				if (m.getInt("DoctorID") != doctorID || m.optBoolean("Deleted")) {
					continue;
				}
				if ("1".equals(state) && m.optBoolean("Read")) {
					m.put("Deleted", true); // 删除已读
					continue;
				}
				if ("0".equals(state) && m.optBoolean("Read")) {
					continue;
				}
				if (month > 0 && m.getString("Atime").compareTo(LocalDateTime.now().minusMonths(month).format(TIME)) < 0) {
					continue;
				}
				rows.add(m);
			}
			rows.sort((a, b) -> b.optString("Atime").compareTo(a.optString("Atime")));
			int size = Math.max(1, n(p, "pageSize") > 0 ? n(p, "pageSize") : 8);
			int from = Math.max(0, n(p, "pageIndex") - 1) * size;
			JSONArray out = new JSONArray();
			for (int i = from; i < Math.min(rows.size(), from + size); i++) {
				JSONObject m = rows.get(i);
				out.put(new JSONObject().put("ID", m.getInt("ID")).put("Title", m.getString("Title")).put("Descr", m.getString("Descr"))
						.put("Atime", m.getString("Atime")).put("Types", m.getInt("Types")).put("NoReadNum", m.optBoolean("Read") ? 0 : 1));
			}
			return out.toString();
		}
		case "MessageMarkDel": {
			JSONArray out = new JSONArray();
			for (JSONObject m : list("messages")) {
				if (String.valueOf(m.getInt("ID")).equals(s(p, "msgID")) && String.valueOf(m.getInt("Types")).equals(s(p, "types"))
						&& (!p.containsKey("doctorID") || m.getInt("DoctorID") == n(p, "doctorID")) && !m.optBoolean("Deleted")) {
					m.put("Deleted", true);
					out.put(new JSONObject().put("msgID", m.getInt("ID")).put("states", 1));
				}
			}
			return out.toString();
		}
		case "MessageDetail": {
			String types = s(p, "types");
			int id = n(p, "msgID");
			for (JSONObject m : list("messages")) {
				if (m.getInt("ID") == id && String.valueOf(m.getInt("Types")).equals(types)) {
					m.put("Read", true);
				}
			}
			if ("0".equals(types)) {
				JSONObject m = null;
				for (JSONObject x : list("messages")) {
					m = x.getInt("ID") == id && x.getInt("Types") == 0 ? x : m;
				}
				if (m == null) {
					return status("1", "消息不存在");
				}
				return new JSONObject().put("ID", id).put("UserType", m.optString("UserType")).put("Descr", m.getString("Descr"))
						.put("Atime", m.getString("Atime")).put("Reply", m.getJSONArray("Replies").toString()).toString();
			}
			String kind = "1".equals(types) ? "picConsults" : "2".equals(types) ? "phoneConsults" : "3".equals(types) ? "appointments" : null;
			JSONObject c = kind == null ? null : find(kind, "ID", id);
			if (c == null) {
				return status("1", "咨询不存在");
			}
			c.put("NoReadNum", 0);
			JSONObject d = find("doctors", "ID", c.getInt("DoctorID"));
			JSONObject out = new JSONObject().put("ID", id).put("DangAnID", c.getInt("DangAnID")).put("ToDoctorID", c.getInt("DoctorID"))
					.put("Status", c.getInt("Status")).put("DoctorName", d == null ? "" : d.getString("DoctorName"))
					.put("Imgs", urls(c.optJSONArray("Imgs")).toString()).put("Demo", c.getString("Descr"))
					.put("Name", patientName(c.getInt("DangAnID"))).put("Addtime", c.getString("AddTime"));
			if ("1".equals(types)) {
				out.put("Reply", c.getJSONArray("Replies").toString());
			} else {
				out.put("StatusName", statusName(kind, c.getInt("Status"))).put("MianTime", c.optString("MianTime"));
			}
			if ("3".equals(types)) {
				out.put("Address", c.optString("Address")).put("MianHospitalName", c.optString("MianHospitalName")).put("Fee", c.optInt("Fee"));
			}
			return out.toString();
		}
		// ---- consultations
		case "MyAskImageTextList":
			return consults("picConsults", p, 2, true, false);
		case "GetCustomerAskImageTextList":
			return consults("picConsults", p, 2, false, false);
		case "MyAskPhoneList":
			return consults("phoneConsults", p, 3, true, false);
		case "MyAskYuYueList":
			return consults("appointments", p, 4, true, true);
		case "GetCustomerAskYuYueList":
			return consults("appointments", p, 4, false, false);
		case "SubmitAskImageTextReply": {
			JSONObject d = doctor(p);
			JSONObject c = find("picConsults", "ID", n(p, "zxID"));
			if (d == null || c == null) {
				return status("1", "咨询不存在");
			}
			if (s(p, "content").isEmpty()) {
				return status("1", "回复内容不能为空");
			}
			c.getJSONArray("Replies").put(new JSONObject().put("DoctorName", d.getString("DoctorName"))
					.put("DemoStr", s(p, "content")).put("ReplyTime", now()));
			c.put("Status", 1);
			return status("0", "回复成功");
		}
		case "MyDingZhiPaged": {
			JSONArray out = new JSONArray();
			for (JSONObject o : newest(list("orders"), "ATime")) {
				if (o.getInt("DoctorID") == n(p, "doctorID") && ("-1".equals(s(p, "status")) || s(p, "status").equals(String.valueOf(o.getInt("Status"))))) {
					out.put(order(o));
				}
			}
			return out.toString();
		}
		case "GetDingZhiDetail": {
			JSONObject o = find("orders", "OrderCode", s(p, "orderCode"));
			if (o == null) {
				return status("1", "订单不存在");
			}
			o.put("IsRead", 1);
			return order(o).put("Imgs", urls(o.optJSONArray("Imgs")).toString()).put("Remark", o.optString("Remark"))
					.put("TaoCanName", o.optString("TaoCanName")).toString();
		}
		case "boolPaaSUser": {
			JSONObject d = p.containsKey("outuserid") ? find("doctors", "ID", n(p, "outuserid")) : lastLogin;
			return new JSONObject().put("username", d == null ? "" : "doctor" + d.getInt("ID"))
					.put("password", d == null ? "" : d.getString("ChatPassword")).toString();
		}
		case "GetZiXunBody": {
			int patient = chatPatient(s(p, "userName"));
			JSONObject newest = null;
			String types = "";
			String[] kinds = { "picConsults", "phoneConsults", "appointments" };
			for (int k = 0; k < kinds.length; k++) {
				for (JSONObject c : list(kinds[k])) {
					if (c.getInt("DangAnID") == patient && c.getInt("DoctorID") == n(p, "doctorID")
							&& (newest == null || c.getString("AddTime").compareTo(newest.getString("AddTime")) > 0)) {
						newest = c;
						types = String.valueOf(k + 1);
					}
				}
			}
			if (newest == null) {
				return new JSONObject().put("status", "1").put("msg", "没有咨询").put("ArrayImg", new JSONArray()).toString();
			}
			JSONArray imgs = urls(newest.optJSONArray("Imgs"));
			return new JSONObject().put("ID", newest.getInt("ID")).put("DangAnID", String.valueOf(patient)).put("Types", types)
					.put("AddTime", newest.getString("AddTime")).put("Imgs", imgs.toString()).put("Demo", newest.getString("Descr"))
					.put("ArrayImg", imgs).toString();
		}
		case "GetHuanXiMassage": {
			JSONObject pt = find("patients", "ID", chatPatient(s(p, "userName")));
			if (pt == null) {
				return status("1", "用户不存在");
			}
			return new JSONObject().put("UserId", s(p, "userName")).put("Name", pt.getString("Name"))
					.put("HeadImg", url(pt.optString("HeadImg"))).toString();
		}
		// ---- patients' records
		case "GetDangAnList": {
			JSONArray out = new JSONArray();
			for (JSONObject pt : list("patients")) {
				if (contains(pt.getJSONArray("Doctors"), n(p, "doctorID")) && pt.getString("Name").contains(s(p, "keyword"))) {
					out.put(new JSONObject().put("ID", pt.getInt("ID")).put("Name", pt.getString("Name")));
				}
			}
			return out.toString();
		}
		case "GetDangAnByID": {
			JSONObject pt = find("patients", "ID", n(p, "dangAnID"));
			if (pt == null) {
				return status("1", "档案不存在");
			}
			JSONObject out = new JSONObject(pt.toString());
			out.remove("Doctors");
			return out.put("HeadImg", url(pt.optString("HeadImg"))).toString();
		}
		case "GetPhoneService": {
			JSONObject pt = find("patients", "ID", n(p, "dangAnID"));
			return new JSONObject().put("phone", pt != null ? pt.getString("Tel") : data.getString("servicePhone")).toString();
		}
		case "MyLaboratoryList": {
			JSONArray out = new JSONArray();
			for (JSONObject l : newest(list("laboratories"), "Addtime")) {
				if (l.getInt("DangAnID") == n(p, "dangAnID") && String.valueOf(l.getInt("Types")).equals(s(p, "types"))
						&& ("2".equals(s(p, "status")) || s(p, "status").equals(String.valueOf(l.getInt("Status"))))) {
					out.put(new JSONObject().put("ID", l.getInt("ID")).put("DangAnID", l.getInt("DangAnID")).put("Status", l.getInt("Status"))
							.put("Addtime", l.getString("Addtime")).put("Demo", l.getString("Demo")).put("Name", patientName(l.getInt("DangAnID")))
							.put("Imgs", urls(l.optJSONArray("Imgs")).toString()).put("Reply", l.getJSONArray("Replies").toString()));
				}
			}
			return out.toString();
		}
		case "LaboratoryDetail": {
			JSONObject l = find("laboratories", "ID", n(p, "hydID"));
			if (l == null) {
				return status("1", "记录不存在");
			}
			return new JSONObject().put("ID", l.getInt("ID")).put("Name", patientName(l.getInt("DangAnID"))).put("Addtime", l.getString("Addtime"))
					.put("Demo", l.getString("Demo")).put("Imgs", urls(l.optJSONArray("Imgs")).toString()).put("Status", l.getInt("Status"))
					.put("Reply", l.getJSONArray("Replies").toString()).put("Comment", l.optString("Comment")).toString();
		}
		case "LaboratoryReply": {
			JSONObject d = doctor(p);
			JSONObject l = find("laboratories", "ID", n(p, "hydID"));
			if (d == null || l == null) {
				return status("1", "记录不存在");
			}
			if (s(p, "content").isEmpty()) {
				return status("1", "回复内容不能为空");
			}
			l.getJSONArray("Replies").put(new JSONObject().put("DoctorName", d.getString("DoctorName"))
					.put("DemoStr", s(p, "content")).put("ReplyTime", now()));
			l.put("Status", 1);
			return status("0", "回复成功");
		}
		case "LaboratoryAdd": {
			JSONObject d = doctor(p);
			JSONObject pt = find("patients", "ID", n(p, "dangAnID"));
			if (d == null || pt == null || !s(p, "types").matches("[1-4]")) {
				return status("1", "提交失败");
			}
			arr("laboratories").put(new JSONObject().put("ID", nextId(arr("laboratories"))).put("DangAnID", pt.getInt("ID"))
					.put("DoctorID", d.getInt("ID")).put("Types", n(p, "types")).put("Status", 1).put("Addtime", now())
					.put("Demo", s(p, "demo")).put("Imgs", saveImages(s(p, "base64s"))).put("Comment", "").put("Replies", new JSONArray()));
			return status("0", "提交成功");
		}
		case "MyDailyMessageList": {
			JSONArray out = new JSONArray();
			for (JSONObject l : newest(list("dailyLogs"), "Atime")) {
				if (l.getInt("DangAnID") == n(p, "dangAnID")) {
					out.put(l);
				}
			}
			return out.toString();
		}
		case "DailyMessageDetail": {
			JSONObject l = find("dailyLogs", "ID", n(p, "msgID"));
			return l == null ? status("1", "记录不存在") : l.toString();
		}
		default:
			return null;
		}
	}

	/** A consultation list: status "all" is allValue; mine = to this doctor, otherwise the patient's (dangAnID). */
	private static String consults(String kind, Map<String, String> p, int allValue, boolean mine, boolean withImg) throws Exception {
		int doctorID = n(p, "doctorID");
		String status = s(p, "status");
		int month = n(p, "month");
		JSONArray out = new JSONArray();
		for (JSONObject c : newest(list(kind), "AddTime")) {
			if (mine ? c.getInt("DoctorID") != doctorID : c.getInt("DangAnID") != n(p, "dangAnID")) {
				continue;
			}
			if (!String.valueOf(allValue).equals(status) && !status.equals(String.valueOf(c.getInt("Status")))) {
				continue;
			}
			if (month > 0 && c.getString("AddTime").compareTo(LocalDateTime.now().minusMonths(month).format(TIME)) < 0) {
				continue;
			}
			JSONObject d = find("doctors", "ID", c.getInt("DoctorID"));
			JSONArray replies = c.optJSONArray("Replies");
			JSONObject row = new JSONObject().put("ID", c.getInt("ID")).put("No", c.getString("No"))
					.put("DoctorName", d == null ? "" : d.getString("DoctorName")).put("Name", patientName(c.getInt("DangAnID")))
					.put("DoctorImg", d == null ? "" : url(d.optString("Img"))).put("Adept", d == null ? "" : d.optString("Adept"))
					.put("AddTime", c.getString("AddTime")).put("Descr", c.getString("Descr"))
					.put("Demostr", replies == null || replies.length() == 0 ? "" : replies.getJSONObject(replies.length() - 1).getString("DemoStr"))
					.put("Status", statusName(kind, c.getInt("Status"))).put("NoReadNum", c.optInt("NoReadNum"))
					.put("IsDoctorSelf", c.getInt("DoctorID") == doctorID ? 1 : 0);
			if (withImg) {
				JSONObject pt = find("patients", "ID", c.getInt("DangAnID"));
				row.put("Img", pt == null ? "" : url(pt.optString("HeadImg")));
			}
			out.put(row);
		}
		return out.toString();
	}

	private static JSONObject order(JSONObject o) throws Exception {
		JSONObject d = find("doctors", "ID", o.getInt("DoctorID"));
		return new JSONObject().put("ID", o.getInt("ID")).put("IsRead", o.getInt("IsRead")).put("OrderCode", o.getString("OrderCode"))
				.put("DoctorName", d == null ? "" : d.getString("DoctorName")).put("UserName", patientName(o.getInt("DangAnID")))
				.put("DingZhiName", o.getString("DingZhiName")).put("Fee", o.getString("Fee")).put("StartTime", o.getString("StartTime"))
				.put("EndTime", o.getString("EndTime")).put("Status", statusName("orders", o.getInt("Status"))).put("ATime", o.getString("ATime"));
	}

	/** The DoLogin answer for a doctor, counts of unread items included. */
	private static String login(JSONObject d, String msg) throws Exception {
		int id = d.getInt("ID");
		int all = 0, mine = 0;
		for (JSONObject m : list("messages")) {
			if (m.getInt("DoctorID") == id && !m.optBoolean("Read") && !m.optBoolean("Deleted")) {
				all++;
				mine += m.getInt("Types") == 0 ? 1 : 0;
			}
		}
		JSONObject out = new JSONObject().put("status", "0").put("msg", msg).put("Account", d.optInt("Account")).put("Tel", d.getString("Mobile"))
				.put("ID", id).put("IsCheck", d.optInt("IsCheck")).put("MsgCount", all).put("MsgCount_ImageText", unread("picConsults", id))
				.put("MsgCount_Phone", unread("phoneConsults", id)).put("MsgCount_YuYue", unread("appointments", id)).put("MsgCount_My", mine)
				.put("VideoFee", d.optInt("VideoFee")).put("VoiceFee", d.optInt("VoiceFee")).put("ZiXunFee", d.optInt("ZiXunFee")).put("IsOpen", d.optInt("IsOpen"))
				.put("DoctorName", d.getString("DoctorName")).put("Img", url(d.optString("Img"))).put("Title", d.optString("Title"))
				.put("Hospital", d.optString("Hospital")).put("QRCodeImgUrl", url(d.optString("QRCodeImg")));
		for (String k : new String[] { "IsOpenZiXun", "IsOpenPhoneZiXun", "IsOpenYuYue", "IsOpenVideo", "IsOpenVoice" }) {
			out.put(k, d.optInt(k));
		}
		return out.toString();
	}

	private static int unread(String kind, int doctorID) throws Exception {
		int n = 0;
		for (JSONObject c : list(kind)) {
			n += c.getInt("DoctorID") == doctorID && c.optInt("NoReadNum") > 0 ? 1 : 0;
		}
		return n;
	}

	private static String statusName(String kind, int status) throws Exception {
		return data.getJSONObject("statusNames").getJSONObject(kind).optString(String.valueOf(status), String.valueOf(status));
	}

	/** Base64 JPEGs joined by ",", kept for /upload/; their relative names. */
	private static JSONArray saveImages(String base64s) {
		JSONArray names = new JSONArray();
		for (String part : base64s.split(",")) {
			if (!part.trim().isEmpty()) {
				String name = "upload/" + (uploads.size() + 1) + ".jpg";
				uploads.put(name, Base64.getMimeDecoder().decode(part.trim()));
				names.put(name);
			}
		}
		return names;
	}

	// ---------------------------------------------------------------- helpers

	private static boolean codeOk(String mobile, Map<String, String> p) {
		return !s(p, "checkcode").isEmpty() && s(p, "checkcode").equals(codes.get(mobile));
	}

	private static String s(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	private static int n(Map<String, String> p, String key) {
		try {
			return Integer.parseInt(s(p, key));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String status(String status, String msg) throws Exception {
		return new JSONObject().put("status", status).put("msg", msg).toString();
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static String url(String path) {
		return path.isEmpty() || path.startsWith("http") ? path : base + path;
	}

	private static JSONArray urls(JSONArray paths) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; paths != null && i < paths.length(); i++) {
			out.put(url(paths.getString(i)));
		}
		return out;
	}

	private static JSONArray arr(String name) throws Exception {
		if (!data.has(name)) {
			data.put(name, new JSONArray());
		}
		return data.getJSONArray(name);
	}

	private static List<JSONObject> list(String name) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = arr(name);
		for (int i = 0; i < a.length(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	private static List<JSONObject> newest(List<JSONObject> rows, String timeKey) {
		rows.sort((a, b) -> b.optString(timeKey).compareTo(a.optString(timeKey)));
		return rows;
	}

	private static JSONObject find(String name, String key, Object value) throws Exception {
		for (JSONObject o : list(name)) {
			if (o.optString(key).equals(String.valueOf(value))) {
				return o;
			}
		}
		return null;
	}

	private static JSONObject doctor(Map<String, String> p) throws Exception {
		return find("doctors", "ID", n(p, "doctorID"));
	}

	private static int nextId(JSONArray a) throws Exception {
		int max = 0;
		for (int i = 0; i < a.length(); i++) {
			max = Math.max(max, a.getJSONObject(i).getInt("ID"));
		}
		return max + 1;
	}

	private static boolean contains(JSONArray a, int value) throws Exception {
		for (int i = 0; i < a.length(); i++) {
			if (a.getInt(i) == value) {
				return true;
			}
		}
		return false;
	}

	private static String patientName(int id) throws Exception {
		JSONObject pt = find("patients", "ID", id);
		return pt == null ? "" : pt.getString("Name");
	}

	/** The patient id in a chat user name "patient<ID>". */
	private static int chatPatient(String userName) {
		try {
			return userName.startsWith("patient") ? Integer.parseInt(userName.substring(7)) : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
