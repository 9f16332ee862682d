/*
 * Collects the names of resources defined under a res directory, looks up each one's id in the
 * constants parsed from R.java, and writes public.xml pinning each match to that id, plus ids.xml
 * listing the matched id-type names. readR runs first, and its map uses the same "type/name" keys
 * that main builds. Files in values folders go through readValues; a file in any other folder adds
 * one entry named by its folder type and base file name. Any xml file also adds its @+id names.
 * Names with no R.java constant are skipped and count only toward the total.
 */
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Build step: writes values/public.xml and values/ids.xml into an extra aapt resource folder, so
 * that aapt gives every resource that res/ defines the id that the project's R.java holds.
 * Only resources that res/ defines are pinned (aapt refuses a public entry for any other).
 *
 * Run: java PinResourceIds.java &lt;R.java&gt; &lt;res dir&gt; &lt;out dir&gt;
 */
public class PinResourceIds {

    public static void main(String[] args) throws Exception {
        Map<String, String> rIds = readR(new File(args[0]));
        // The TreeMap sorts the output and merges the same name defined in several qualifier
        // folders into one key.
        Map<String, String> defined = new TreeMap<>(); // "type/name" -> name as written in res/
        File[] dirs = new File(args[1]).listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                // The qualifier is dropped, so "drawable-hdpi" gives "drawable" and "values-v21"
                // gives "values".
                String type = dir.getName().split("-")[0];
                for (File f : dir.listFiles()) {
                    if (type.equals("values")) {
                        readValues(f, defined);
                    } else {
                        // Everything from the first dot is cut, so "icon.9.png" gives "icon".
                        String name = f.getName().replaceFirst("\\..*$", "");
                        defined.put(type + "/" + name, name);
                    }
                    if (f.getName().endsWith(".xml")) {
                        Matcher m = Pattern.compile("@\\+id/(\\w+)")
                                .matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                        while (m.find()) {
                            defined.put("id/" + m.group(1), m.group(1));
                        }
                    }
                }
            }
        }
        File values = new File(args[2], "values");
        values.mkdirs();
        try (PrintWriter pub = new PrintWriter(new File(values, "public.xml"), "UTF-8");
                PrintWriter ids = new PrintWriter(new File(values, "ids.xml"), "UTF-8")) {
            pub.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>");
            ids.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>");
            int pinned = 0;
            for (Map.Entry<String, String> e : defined.entrySet()) {
                String type = e.getKey().substring(0, e.getKey().indexOf('/'));
                // R.java writes dots in names as underscores, so style "Theme.App" is looked up as
                // "style/Theme_App".
                String id = rIds.get(type + "/" + e.getValue().replace('.', '_'));
                if (id == null) {
                    continue;
                }
                // R.java holds decimal values, which are printed as eight hex digits: 2130837504
                // becomes 0x7f020000.
                pub.printf("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, e.getValue(), Long.parseLong(id));
                if (type.equals("id")) {
                    ids.printf("  <item type=\"id\" name=\"%s\"/>%n", e.getValue());
                }
                pinned++;
            }
            pub.println("</resources>");
            ids.println("</resources>");
            System.out.println("[pin-resource-ids] " + pinned + " of " + defined.size() + " resources pinned");
        }
    }

    /** "type/name" -> id, for every int constant of R.java outside styleable. */
    private static Map<String, String> readR(File rJava) throws IOException {
        Map<String, String> ids = new LinkedHashMap<>();
        String type = null;
        Pattern cls = Pattern.compile("class (\\w+)");
        // Only decimal literals match this pattern.
        Pattern constant = Pattern.compile("int (\\w+) = (\\d+);");
        for (String line : Files.readAllLines(rJava.toPath(), StandardCharsets.UTF_8)) {
            Matcher c = cls.matcher(line);
            // The outer R class is skipped, so type holds the nested class name, such as
            // "drawable", for the constants after it.
            if (c.find() && !line.contains("class R ")) {
                type = c.group(1);
            }
            Matcher m = constant.matcher(line);
            // Styleable ints are attribute indexes, not resource ids.
            if (m.find() && type != null && !type.equals("styleable")) {
                ids.put(type + "/" + m.group(1), m.group(2));
            }
        }
        return ids;
    }

    private static void readValues(File f, Map<String, String> defined) throws Exception {
        // getElementsByTagName("*") returns every descendant, not just direct children, so nested
        // elements are filtered below by their parent.
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
                .getDocumentElement().getElementsByTagName("*");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            String tag = e.getTagName();
            String name = e.getAttribute("name");
            boolean top = ((Element) e.getParentNode()).getTagName().equals("resources");
            String type;
            // An attr nested in declare-styleable counts only when it has a format or children,
            // which means it defines an attribute rather than referring to one.
            if (tag.equals("attr") && (top || e.hasAttribute("format") || e.hasChildNodes())) {
                type = "attr";
            } else if (!top) {
                continue;
            } else if (tag.equals("item")) {
                // The type comes from the attribute: <item type="id" name="x"/> gives "id/x".
                type = e.getAttribute("type");
            } else if (tag.endsWith("-array")) {
                type = "array";
            } else if (tag.equals("declare-styleable") || tag.equals("public") || tag.equals("eat-comment")) {
                // These tags define no resource of their own.
                continue;
            } else {
                type = tag;
            }
            // Elements with no name, or items with no type, add nothing.
            if (!name.isEmpty() && !type.isEmpty()) {
                defined.put(type + "/" + name, name);
            }
        }
    }
}
