// Stand-in for the school's server, which can't be had here. It serves, on this machine, the three
// addresses of utility.Constants from the students in students.csv: the login check, the portal
// page and the forgot-ID page. The SMS that the real server sends is printed instead.
// Start: java stubs/server/school/SchoolServer.java [students file]
package school;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SchoolServer {
	public static final int PORT = 8085;
	// ID -> {ID, name, class, mobile}
	private final Map<String, String[]> students = new HashMap<>();
	// student ID -> the push token that the last login from a device sent
	public final Map<String, String> pushTokens = new ConcurrentHashMap<>();
	private final HttpServer server;

	public SchoolServer(String studentsFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(studentsFile), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				String[] student = line.split(",");
				students.put(student[0], student);
			}
		}
		server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/StudentService.asmx/RegisterDevice", this::registerDevice);
		server.createContext("/StudentProfile.aspx", this::profile);
		server.createContext("/ForgotStudentId.aspx", this::forgotId);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	// Answers as an ASP.NET web service does: "Ok" for a student's ID, "Invalid" for any other.
	private void registerDevice(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(exchange);
		String studentId = form.getOrDefault("StudentId", "");
		String answer = "Invalid";
		if (students.containsKey(studentId)) {
			pushTokens.put(studentId, form.getOrDefault("PushToken", ""));
			answer = "Ok";
		}
		reply(exchange, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n"
				+ "<string xmlns=\"http://tempuri.org/\">\"" + answer + "\"</string>");
	}

	private void profile(HttpExchange exchange) throws IOException {
		String[] student = students.get(form(exchange).getOrDefault("StudentId", ""));
		reply(exchange, "text/html", page(student == null ? "<p>No student has this ID.</p>"
				: "<h3>" + student[1] + "</h3><p>" + student[2] + "</p>"));
	}

	// A form for the registered mobile number; on submit the ID goes by SMS to that number.
	private void forgotId(HttpExchange exchange) throws IOException {
		String mobile = form(exchange).get("mobile");
		String body = "<form method='post'>Registered mobile number: <input name='mobile'>"
				+ "<input type='submit' value='Send my student ID'></form>";
		if (mobile != null) {
			body = "<p>No student has this mobile number.</p>";
			for (String[] student : students.values()) {
				if (student[3].equals(mobile.trim())) {
					System.out.println("SMS to " + student[3] + ": the student ID of " + student[1] + " is " + student[0]);
					body = "<p>The student ID has been sent by SMS to " + student[3] + ".</p>";
				}
			}
		}
		reply(exchange, "text/html", page(body));
	}

	private static String page(String body) {
		return "<!DOCTYPE html><html><body>" + body + "</body></html>";
	}

	// The pairs of the query and of a URL-encoded body.
	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) {
			body.write(buffer, 0, n);
		}
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> pairs = new HashMap<>();
		for (String pair : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				pairs.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
			}
		}
		return pairs;
	}

	private static void reply(HttpExchange exchange, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		new SchoolServer(args.length > 0 ? args[0] : "stubs/server/students.csv");
		System.out.println("School server stand-in on http://localhost:" + PORT + "/");
	}
}
