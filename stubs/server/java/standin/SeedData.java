/*
 * Part of the stand-in for the app's web service, used by the tests and the start command.
 * Reads stubs/server/seed.txt (format described in that file) and turns it into the JSON rows the
 * service returns. Match dates are day offsets from the UTC date at load time.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SeedData {

    record League(String id, String name, String abbr, String country, String orders) {}
    record Team(String id, String name, String abbr, String stadium) {}
    record Match(String id, League league, LocalDate date, String time, String status,
                 String homeGoals, String awayGoals, String homePen, String awayPen, Team home, Team away) {}
    record QuinielaRow(String id, String type, LocalDate created, Match match, String orders) {}
    record Event(String matchId, String minute, String type, String side, String playerId, String player) {}
    record Standing(League league, Team team, int[] home, int[] away) {
        int won() { return home[0] + away[0]; }
        int draw() { return home[1] + away[1]; }
        int points() { return 3 * won() + draw(); }
        int gd() { return home[3] + away[3] - home[4] - away[4]; }
    }
    record User(String id, String email, String password) {}
    record Pick(String userId, String matchId, String type, String status) {}

    final Map<String, League> leagues = new LinkedHashMap<>();
    final Map<String, Team> teams = new LinkedHashMap<>();
    final Map<String, Match> matches = new LinkedHashMap<>();
    final List<QuinielaRow> quinielas = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final List<Standing> standings = new ArrayList<>();
    final List<User> users = new ArrayList<>();
    final List<Pick> picks = new ArrayList<>();
    /** date_updated and results_date_updated of every row: load time minus one hour (UTC). */
    final String dateUpdated;

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    SeedData(Path file) throws IOException {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        LocalDate today = now.toLocalDate();
        dateUpdated = now.minusHours(1).format(STAMP);
        int lineNo = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            lineNo++;
            int hash = line.indexOf('#');
            String text = (hash >= 0 ? line.substring(0, hash) : line).trim();
            if (text.isEmpty()) continue;
            String[] f = text.split("\\|", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
            try {
                switch (f[0]) {
                    case "league" -> leagues.put(f[1], new League(f[1], f[2], f[3], f[4], f[5]));
                    case "team" -> teams.put(f[1], new Team(f[1], f[2], f[3], f[4]));
                    case "match" -> {
                        String[] score = f[6].isEmpty() ? new String[] {"", ""} : f[6].split("-");
                        String[] pens = f[7].isEmpty() ? new String[] {"", ""} : f[7].split("-");
                        matches.put(f[1], new Match(f[1], need(leagues.get(f[2]), f[2]),
                                today.plusDays(Integer.parseInt(f[3])), f[4], f[5], score[0], score[1],
                                pens[0], pens[1], need(teams.get(f[8]), f[8]), need(teams.get(f[9]), f[9])));
                    }
                    case "quiniela" -> quinielas.add(new QuinielaRow(f[1], f[2],
                            today.plusDays(Integer.parseInt(f[3])), need(matches.get(f[4]), f[4]), f[5]));
                    case "event" -> events.add(new Event(need(matches.get(f[1]), f[1]).id(), f[2], f[3], f[4], f[5], f[6]));
                    case "standing" -> standings.add(new Standing(need(leagues.get(f[1]), f[1]),
                            need(teams.get(f[2]), f[2]), numbers(f[3]), numbers(f[4])));
                    case "user" -> users.add(new User(f[1], f[2], f[3]));
                    case "pick" -> picks.add(new Pick(f[1], f[2], f[3], f[4]));
                    default -> throw new IllegalArgumentException("unknown record " + f[0]);
                }
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(file + ":" + lineNo + ": " + e.getMessage(), e);
            }
        }
        standings.sort(Comparator.comparing((Standing s) -> Integer.parseInt(s.league().id()))
                .thenComparing(Comparator.comparingInt(Standing::points).reversed())
                .thenComparing(Comparator.comparingInt(Standing::gd).reversed()));
    }

    private static <T> T need(T value, String key) {
        if (value == null) throw new IllegalArgumentException("unknown id " + key);
        return value;
    }

    private static int[] numbers(String field) {
        String[] parts = field.split("\\s+");
        if (parts.length != 5) throw new IllegalArgumentException("need W D L GS GA: " + field);
        int[] n = new int[5];
        for (int i = 0; i < 5; i++) n[i] = Integer.parseInt(parts[i]);
        return n;
    }

    /** The fields shared by quiniela and league rows. */
    Map<String, String> matchFields(String id, Match m, String orders) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("league_id", m.league().id());
        r.put("league_name", m.league().name());
        r.put("match_id", m.id());
        r.put("match_status", m.status());
        r.put("match_date", m.date().format(SHOWN_DATE));
        r.put("match_formatted_date", m.date().toString());
        r.put("match_time", m.time());
        r.put("match_location", m.home().stadium());
        r.put("localteam_id", m.home().id());
        r.put("visitorteam_id", m.away().id());
        r.put("localteam_name", m.home().name());
        r.put("visitorteam_name", m.away().name());
        r.put("localteam_name_xml", m.home().name());
        r.put("visitorteam_name_xml", m.away().name());
        r.put("localteam_abbr_name", m.home().abbr());
        r.put("visitorteam_abbr_name", m.away().abbr());
        r.put("localteam_goal", m.homeGoals());
        r.put("visitorteam_goal", m.awayGoals());
        r.put("localteam_penalty", m.homePen());
        r.put("visitorteam_penalty", m.awayPen());
        r.put("localteam_logo", logo(m.home()));
        r.put("visitorteam_logo", logo(m.away()));
        r.put("orders", orders);
        r.put("timestamp", m.date() + " " + m.time() + ":00");
        r.put("date_updated", dateUpdated);
        r.put("results_date_updated", dateUpdated);
        return r;
    }

    Map<String, String> quinielaRow(QuinielaRow q) {
        Map<String, String> r = matchFields(q.id(), q.match(), q.orders());
        r.put("quiniela_type", q.type());
        r.put("date_created", q.created().toString());
        return r;
    }

    Map<String, String> leagueRow(Match m) {
        Map<String, String> r = matchFields(m.id(), m, m.league().orders());
        r.put("league_abbr_name", m.league().abbr());
        return r;
    }

    /** Events of one match; event_id = match id * 100 + n (n = 1, 2, ... in seed order). */
    List<Map<String, String>> eventRows(String matchId) {
        List<Map<String, String>> rows = new ArrayList<>();
        int rowId = 0, n = 0, home = 0, away = 0;
        for (Event e : events) {
            rowId++;
            if (!e.matchId().equals(matchId)) continue;
            n++;
            String result = "";
            if (e.type().equals("goal")) {
                if (e.side().equals("L")) home++; else away++;
                result = "[" + home + "-" + away + "]";
            }
            Map<String, String> r = new LinkedHashMap<>();
            r.put("id", String.valueOf(rowId));
            r.put("event_id", String.valueOf(Integer.parseInt(matchId) * 100 + n));
            r.put("event_type", e.type());
            r.put("event_minute", e.minute());
            r.put("event_team", e.side().equals("L") ? "localteam" : "visitorteam");
            r.put("player_name", e.player());
            r.put("player_id", e.playerId());
            r.put("result", result);
            rows.add(r);
        }
        return rows;
    }

    /** Standings, by league then position (points, then goal difference, descending). */
    List<Map<String, String>> positionRows() {
        List<Map<String, String>> rows = new ArrayList<>();
        String league = null;
        int position = 0;
        for (Standing s : standings) {
            position = s.league().id().equals(league) ? position + 1 : 1;
            league = s.league().id();
            Map<String, String> r = new LinkedHashMap<>();
            r.put("id", String.valueOf(rows.size() + 1));
            r.put("league_id", s.league().id());
            r.put("league_name", s.league().name());
            r.put("league_abbr_name", s.league().abbr());
            r.put("country", s.league().country());
            r.put("team_id", s.team().id());
            r.put("team_name", s.team().name());
            r.put("team_name_xml", s.team().name());
            r.put("team_abbr_name", s.team().abbr());
            r.put("team_position", String.valueOf(position));
            r.put("team_status", "same");
            int[] all = new int[5];
            for (int i = 0; i < 5; i++) all[i] = s.home()[i] + s.away()[i];
            figures(r, "overall_", all);
            figures(r, "home_", s.home());
            figures(r, "away_", s.away());
            r.put("total_gd", String.valueOf(s.gd()));
            r.put("total_points", String.valueOf(s.points()));
            r.put("team_logo", logo(s.team()));
            rows.add(r);
        }
        return rows;
    }

    private static void figures(Map<String, String> r, String prefix, int[] wdlGsGa) {
        r.put(prefix + "gp", String.valueOf(wdlGsGa[0] + wdlGsGa[1] + wdlGsGa[2]));
        r.put(prefix + "gs", String.valueOf(wdlGsGa[3]));
        r.put(prefix + "ga", String.valueOf(wdlGsGa[4]));
        r.put(prefix + "won", String.valueOf(wdlGsGa[0]));
        r.put(prefix + "draw", String.valueOf(wdlGsGa[1]));
        r.put(prefix + "lose", String.valueOf(wdlGsGa[2]));
    }

    private static String logo(Team t) {
        return t.abbr().toLowerCase() + ".png";
    }
}
