/*
 * Fills a fresh Store with four story types, three author accounts, sixteen published stories (ids
 * 60 to 75), each with a main and a supporting role and its chat lines, plus a few grades, one
 * comment with a reply on story 65, three VIP products, two photo sets, an ad and two slides;
 * everything here is fixed, so only the invite codes drawn in Store.newUser differ from run to
 * run.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data the stand-in server (see Backend) starts with. */
final class Seed {
    private Seed() { }

    /** title, type id, introduction, main role, supporting role, is_zy, is_xm */
    private static final String[][] STORIES = {
            {"Rooftop Letters", "1", "Two neighbours trade notes on a windy rooftop.", "Lena", "Kai", "0", "0"},
            {"Signal Lost", "2", "A radio picks up a voice from a missing ship.", "Otto", "Mara", "1", "0"},
            {"Exam Week", "3", "Five days, four exams, one lost notebook.", "Jun", "Pia", "0", "1"},
            {"The Glass Forest", "4", "Trees of glass ring when a liar walks by.", "Elin", "Rook", "0", "0"},
            {"Second Chance Cafe", "1", "A cafe that only opens when it rains.", "Noa", "Theo", "0", "0"},
            {"The Last Message", "2", "A dead phone keeps getting messages.", "Ivy", "Sam", "1", "0"},
            {"Club Room 204", "3", "The drama club has one member left.", "Mei", "Dan", "0", "0"},
            {"Dragon Post", "4", "A courier delivers letters by dragon.", "Bram", "Sol", "0", "0"},
            {"Wrong Number", "1", "A misdial starts a long friendship.", "Ruth", "Leo", "0", "0"},
            {"Locked Ward", "2", "Nobody remembers who locked ward nine.", "Nils", "Ada", "0", "0"},
            {"Transfer Student", "3", "The new student knows everyone's secrets.", "Yuki", "Ben", "1", "0"},
            {"Salt and Stars", "4", "A sailor trades stories with the sky.", "Kora", "Finn", "0", "0"},
            {"Late Train Home", "1", "The last train, the last seat, a stranger.", "Ines", "Tom", "0", "0"},
            {"Cold Case Club", "2", "Retirees reopen an old case over tea.", "Greta", "Hal", "0", "0"},
            {"Summer Festival", "3", "One evening of lanterns and a promise.", "Aiko", "Ren", "0", "0"},
            {"The Clockmaker", "4", "Every clock in town stops at once.", "Vera", "Ash", "0", "0"},
    };

    /** Story 65: M = main role, S = supporting, N = narration; a number after | is a wait point. */
    private static final String[] STORY_65 = {
            "N:Ivy's old phone has had no SIM card for a year.",
            "S:Are you still awake?",
            "M:Who is this? This phone has no number.",
            "S:You left me at the station. Do you remember?",
            "M:Sam? That is not funny.",
            "N:The battery shows 3 percent. The screen stays bright.|30",
            "S:Check the drawer under the window.",
            "M:There is nothing in it. Only an old ticket.",
            "S:Look at the date on the ticket.",
            "N:The date is tomorrow.",
            "M:How did you do that?",
            "S:Be at the station at nine. Do not be late this time.|60",
            "M:Sam, where are you?",
            "N:The screen goes dark. The phone is warm in her hand.",
    };

    /** The shared script of the other stories: A = main role, B = supporting. */
    private static final String[] SCRIPT = {
            "B:Did you see the message?",
            "A:Which one? There are so many tonight.",
            "B:The one without a sender.",
            "N:The screen flickers and a new line appears.",
            "A:It says: do not open the door.|20",
            "B:Too late.",
            "N:To be continued.",
    };

    static void seed(Store s) {
        String[][] types = {{"1", "Romance"}, {"2", "Mystery"}, {"3", "Campus"}, {"4", "Fantasy"}};
        for (String[] t : types) {
            Store.Type x = new Store.Type();
            x.id = Integer.parseInt(t[0]); x.name = t[1]; x.cover = "/img/type_" + t[0] + ".png";
            s.types.add(x);
        }
        String[] authorNames = {"Mira Vale", "Tom Reed", "Ada Finch"};
        List<Store.User> authors = new ArrayList<>();
        for (String name : authorNames) {
            Store.User a = s.newUser(false);
            a.nickname = name;
            a.introduce = "Writes short chat stories.";
            authors.add(a);
        }
        for (int i = 0; i < STORIES.length; i++) {
            String[] d = STORIES[i];
            int id = 60 + i;
            Store.Novel n = new Store.Novel();
            n.id = id; n.title = d[0]; n.typeId = Integer.parseInt(d[1]); n.introduce = d[2];
            n.tag = s.type(n.typeId).name; n.isZy = Integer.parseInt(d[5]); n.isXm = Integer.parseInt(d[6]);
            n.author = authors.get(i % authors.size()).uid; n.cover = "/img/cover_" + id + ".png";
            n.status = 4; n.putaway = "1"; n.clicks = (i * 37) % 100; n.chapterId = s.next(); n.created = s.tick();
            n.friendTitle = d[3] + " and " + d[4];
            s.novels.put(id, n);
            Store.Role main = role(s, id, d[3], 1, n.isZy == 1 ? d[3] + " tells this story." : "");
            Store.Role other = role(s, id, d[4], 0, n.isZy == 1 ? d[4] + " knows more than they say." : "");
            for (String line : id == 65 ? STORY_65 : SCRIPT) {
                Store.Line l = new Store.Line();
                l.id = s.next(); l.novelId = id;
                String[] text = line.substring(2).split("\\|");
                l.content = text[0];
                l.roleId = line.charAt(0) == 'N' ? 0 : "MA".indexOf(line.charAt(0)) >= 0 ? main.id : other.id;
                if (text.length > 1) { l.isTurn = 1; l.wait = Integer.parseInt(text[1]); }
                s.lines.add(l);
            }
        }
        String[] grades = {"0/65/5", "1/65/4", "2/61/3", "0/62/4", "1/70/5", "2/70/4"};
        for (String g : grades) {
            String[] p = g.split("/");
            s.grades.put(authors.get(Integer.parseInt(p[0])).uid + "/" + p[1], Integer.parseInt(p[2]));
        }
        Store.Comment c = new Store.Comment();
        c.id = s.next(); c.novelId = 65; c.uid = authors.get(1).uid; c.content = "I did not see the ending coming."; c.time = Store.now();
        s.comments.add(c);
        Store.Comment reply = new Store.Comment();
        reply.id = s.next(); reply.novelId = 65; reply.rootId = c.id; reply.uid = authors.get(0).uid;
        reply.byUid = c.uid; reply.content = "There is more to come."; reply.time = Store.now();
        s.comments.add(reply);

        String[][] products = {{"1", "1 month", "30", "30", "45"}, {"2", "3 months", "90", "68", "120"},
                {"3", "12 months", "365", "198", "360"}};
        for (String[] p : products) {
            Store.Product x = new Store.Product();
            x.id = p[0]; x.label = p[1]; x.days = Integer.parseInt(p[2]);
            x.now = Integer.parseInt(p[3]); x.old = Integer.parseInt(p[4]);
            s.products.add(x);
        }
        for (int t = 1; t <= 2; t++) {
            List<String> set = new ArrayList<>();
            for (int i = 1; i <= 6; i++) set.add("/img/" + (t == 1 ? "boy" : "girl") + i + ".png");
            s.netPhotos.put(t, set);
        }
        s.adImg = "/img/ad_banner.png";
        s.adUrl = "mtouchread://Type=storytype?id=2&name=Mystery";
        s.sliders.addAll(Arrays.asList(new String[]{"mtouchread://Type=story?id=65", "/img/slide_1.png"},
                new String[]{"mtouchread://Type=invitefriend", "/img/slide_2.png"}));
    }

    private static Store.Role role(Store s, int novelId, String name, int isMain, String intro) {
        Store.Role r = new Store.Role();
        r.id = s.next(); r.novelId = novelId; r.name = name; r.isMain = isMain; r.introduce = intro;
        r.head = "/img/role_" + name.toLowerCase() + ".png";
        s.roles.add(r);
        return r;
    }
}
