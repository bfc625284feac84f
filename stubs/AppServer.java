/*
 * Stand-in for the app's own servers (games.example and stats.example), which can't be had here.
 * One small HTTP server on 127.0.0.1:80 (stubs/hosts maps both names there) serving every path the
 * app calls, from its own data files in stubs/: matches, their statistics, group tables computed
 * from the group matches' scores, and players ranked per section. It records, per deviceuid, the
 * registration, the followed teams and the notification flags. A request that lacks what its path
 * needs, or names an unknown operation, section or match, gets 400; an unknown path gets 404.
 */
package com.teltetia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
	public static final int PAGE = 8;
	public static final List<String> SECTIONS = Arrays.asList(
			"topscorers", "assists", "shotsontarget", "foulscommitted", "redcards", "yellowcards");

	/** What the server holds for one device. */
	public static class Device {
		public String token, model, version;
		public final Set<Integer> teams = new TreeSet<Integer>();
		/** goals, miss, overtime, cards, as sent; null until set. */
		public String flags;
		public int resets;
	}

	public static final Map<String, Device> devices = new ConcurrentHashMap<String, Device>();

	private static HttpServer server;
	private static final List<String[]> matches = read("matches.txt");
	private static final List<String[]> matchStats = read("match_stats.txt");
	private static final List<String[]> players = read("players.txt");

	public static synchronized void start() throws Exception {
		if (server != null) return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", AppServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server == null) return;
		server.stop(0);
		server = null;
	}

	private static List<String[]> read(String file) {
		List<String[]> rows = new ArrayList<String[]>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				AppServer.class.getResourceAsStream("/" + file), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (!line.startsWith("#") && !line.isEmpty()) rows.add(line.split(";"));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return rows;
	}

	private static void handle(HttpExchange ex) throws java.io.IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		String path = ex.getRequestURI().getPath();
		int status = 200;
		String body;
		try {
			body = answer(path, q);
			if (body == null) status = 404;
		} catch (IllegalArgumentException e) {
			status = 400;
			body = e.getMessage();
		}
		if (body == null) body = "unknown path";
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/xml; charset=utf-8" : "text/plain");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String answer(String path, Map<String, String> q) {
		switch (path) {
			case "/games/UCL/getMatches.php": return matches(q);
			case "/games/UCL/getMatchStatistics.php": return matchStatistics(number(q, "id"));
			case "/games/ranking/getRankingXML.php": return ranking();
			case "/games/stats/getPlayersStats.php": return playersStats(need(q, "section"));
			case "/games/UCL/apns.php":
				if (!"register".equals(need(q, "task"))) throw new IllegalArgumentException("unknown task");
				Device d = device(q);
				d.token = need(q, "devicetoken");
				d.model = need(q, "devicemodel");
				d.version = need(q, "appversion");
				return "OK";
			case "/games/UCL/resetInfo.php":
				Device r = device(q);
				r.teams.clear();
				r.flags = null;
				r.resets++;
				return "OK";
			case "/games/UCL/setTeams.php":
				int operation = number(q, "operation");
				int team = number(q, "teamid");
				if (operation != 1 && operation != 2) throw new IllegalArgumentException("unknown operation");
				Device t = device(q);
				if (operation == 1) t.teams.add(team); else t.teams.remove(team);
				return "OK";
			case "/games/UCL/setNotifications.php":
				StringBuilder flags = new StringBuilder();
				for (String flag : new String[] {"goals", "miss", "overtime", "cards"}) {
					String v = need(q, flag);
					if (!v.equals("0") && !v.equals("1")) throw new IllegalArgumentException(flag);
					flags.append(v);
				}
				device(q).flags = flags.toString();
				return "OK";
		}
		return null;
	}

	private static String need(Map<String, String> q, String name) {
		String v = q.get(name);
		if (v == null || v.isEmpty()) throw new IllegalArgumentException("missing " + name);
		return v;
	}

	private static int number(Map<String, String> q, String name) {
		try {
			return Integer.parseInt(need(q, name));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("bad " + name);
		}
	}

	private static Device device(Map<String, String> q) {
		return devices.computeIfAbsent(need(q, "deviceuid"), k -> new Device());
	}

	/** Newest first: the newest page, or the next count matches older than toid. */
	private static String matches(Map<String, String> q) {
		int toid = Integer.MAX_VALUE, count = PAGE;
		if (q.containsKey("toid") || q.containsKey("count")) {
			toid = number(q, "toid");
			count = number(q, "count");
		}
		List<String[]> newest = new ArrayList<String[]>(matches);
		newest.sort(Comparator.comparingInt((String[] m) -> Integer.parseInt(m[0])).reversed());
		StringBuilder xml = new StringBuilder("<matches>");
		for (String[] m : newest) {
			if (count == 0) break;
			if (Integer.parseInt(m[0]) >= toid) continue;
			count--;
			xml.append("<match>").append(el("id", m[0])).append(el("teamGazda", m[2])).append(el("teamOaspeti", m[3]))
					.append(el("score", m[4])).append(el("created", m[5])).append(el("modified", m[6]))
					.append(el("lastUpdate", m[7])).append("</match>");
		}
		return xml.append("</matches>").toString();
	}

	private static String matchStatistics(int id) {
		StringBuilder xml = new StringBuilder("<stats>");
		int row = 0;
		boolean found = false;
		for (String[] s : matchStats) {
			row++;
			if (Integer.parseInt(s[0]) != id) continue;
			found = true;
			xml.append("<stat>").append(el("id", row + "")).append(el("match_id", s[0])).append(el("name", s[1]))
					.append(el("teamGazda", s[2])).append(el("teamOaspeti", s[3])).append("</stat>");
		}
		if (!found) throw new IllegalArgumentException("unknown match");
		return xml.append("</stats>").toString();
	}

	/** One team's line in its group's table. */
	private static class Row {
		String team;
		int played, wins, draws, defeats, points;

		void add(int result) {
			played++;
			if (result > 0) wins++; else if (result == 0) draws++; else defeats++;
			points += result > 0 ? 3 : result == 0 ? 1 : 0;
		}
	}

	/** Each group's table from its matches: played, wins, draws, defeats, points at 3/1/0. */
	private static String ranking() {
		Map<String, List<Row>> tables = new TreeMap<String, List<Row>>();
		String latest = "";
		for (String[] m : matches) {
			List<Row> rows = tables.computeIfAbsent(m[1], k -> new ArrayList<Row>());
			String[] goals = m[4].split("-");
			int diff = Integer.signum(Integer.parseInt(goals[0]) - Integer.parseInt(goals[1]));
			row(rows, m[2]).add(diff);
			row(rows, m[3]).add(-diff);
			if (m[7].compareTo(latest) > 0) latest = m[7];
		}
		StringBuilder xml = new StringBuilder("<grupe>");
		for (Map.Entry<String, List<Row>> group : tables.entrySet()) {
			group.getValue().sort(Comparator.comparingInt((Row r) -> -r.points));
			xml.append("<grupa>").append(el("nume", group.getKey())).append("<echipe>");
			for (Row r : group.getValue()) {
				xml.append("<echipa>").append(el("denumire", r.team)).append(el("jucate", r.played + ""))
						.append(el("puncte", r.points + "")).append(el("victorii", r.wins + ""))
						.append(el("egaluri", r.draws + "")).append(el("infrangeri", r.defeats + "")).append("</echipa>");
			}
			xml.append("</echipe></grupa>");
		}
		return xml.append(el("date", latest)).append("</grupe>").toString();
	}

	private static Row row(List<Row> rows, String team) {
		for (Row r : rows) if (r.team.equals(team)) return r;
		Row r = new Row();
		r.team = team;
		rows.add(r);
		return r;
	}

	/** Players ordered by the section's figure, highest first. */
	private static String playersStats(String section) {
		int column = SECTIONS.indexOf(section);
		if (column < 0) throw new IllegalArgumentException("unknown section");
		List<String[]> ranked = new ArrayList<String[]>(players);
		Collections.sort(ranked, Comparator.comparingInt((String[] p) -> -Integer.parseInt(p[2 + column])));
		StringBuilder xml = new StringBuilder("<stats>");
		for (String[] p : ranked) {
			xml.append("<player>").append(el("name", p[0])).append(el("team", p[1]))
					.append(el("value", p[2 + column])).append("</player>");
		}
		return xml.append("</stats>").toString();
	}

	private static String el(String name, String value) {
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
	}
}
