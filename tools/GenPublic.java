import java.io.File;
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes a public.xml that pins every resource defined under a res/ folder to the id the
 * committed R.java gives it, so that aapt v1 reproduces R.java's numbers; and, beside it,
 * ids_from_r.xml defining every R.id name (and every @+id name) not already defined in a
 * values file: aapt v1 accepts a public id only for an id defined in values/, not one
 * defined by @+id in a layout alone.
 * A resource absent from R.java gets a fresh id after the last one of its type (a type absent
 * from R.java gets a fresh type id), so it can never take a number R.java uses for another name.
 *
 * MORE_RES_DIRs (a library's res/, given to aapt as a further -S with --auto-add-overlay) are only
 * read; their resources are pinned too, by lines in RES_DIR's public.xml.
 *
 *   java tools/GenPublic.java src/main/java/cn/veltalia/guqu/R.java RES_DIR OUT/public.xml [MORE_RES_DIR...]
 * (JDK 11+ runs this single source file directly; no compilation step.)
 */
public class GenPublic {
    public static void main(String[] args) throws Exception {
        File rJava = new File(args[0]), out = new File(args[2]);

        // R.java: type -> (name -> id)
        Map<String, Map<String, Integer>> ids = new LinkedHashMap<>();
        Pattern cls = Pattern.compile("\\s*public static final class (\\w+)");
        Pattern fld = Pattern.compile("\\s*public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+);");
        String type = null;
        for (String line : Files.readAllLines(rJava.toPath(), StandardCharsets.UTF_8)) {
            Matcher m = cls.matcher(line);
            if (m.lookingAt()) { type = m.group(1); continue; }
            m = fld.matcher(line);
            if (m.lookingAt() && type != null && !type.equals("styleable")) {
                ids.computeIfAbsent(type, k -> new TreeMap<>()).put(m.group(1), Integer.decode(m.group(2)));
            }
        }

        // res/: type -> (R name -> name as written in XML)
        Map<String, Map<String, String>> defined = new TreeMap<>();
        java.util.Set<String> layoutIds = new java.util.TreeSet<>();
        Pattern plusId = Pattern.compile("\"@\\+id/(\\w+)\"");
        java.util.List<File> dirs = new java.util.ArrayList<>();
        for (int a = 1; a < args.length; a++) {
            if (a == 2) continue; // args[2] is the output file
            File[] sub = new File(args[a]).listFiles(File::isDirectory);
            java.util.Arrays.sort(sub);
            dirs.addAll(java.util.Arrays.asList(sub));
        }
        for (File dir : dirs) {
            String dirType = dir.getName().split("-")[0];
            File[] files = dir.listFiles(File::isFile);
            java.util.Arrays.sort(files);
            for (File f : files) {
                if (dirType.equals("values")) {
                    if (f.getName().equals("public.xml") || f.getName().equals("ids_from_r.xml") || !f.getName().endsWith(".xml")) continue;
                    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
                    NodeList nodes = root.getChildNodes();
                    for (int i = 0; i < nodes.getLength(); i++) {
                        if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
                        Element el = (Element) nodes.item(i);
                        String tag = el.getTagName(), name = el.getAttribute("name");
                        switch (tag) {
                            case "item": add(defined, el.getAttribute("type"), name); break;
                            case "declare-styleable":
                                NodeList attrs = el.getElementsByTagName("attr");
                                for (int j = 0; j < attrs.getLength(); j++) {
                                    String a = ((Element) attrs.item(j)).getAttribute("name");
                                    if (!a.startsWith("android:")) add(defined, "attr", a);
                                }
                                break;
                            case "string-array": case "integer-array": case "array": add(defined, "array", name); break;
                            case "eat-comment": case "skip": break;
                            default: add(defined, tag, name); // string color dimen style bool integer attr plurals drawable
                        }
                    }
                } else {
                    String name = f.getName();
                    int dot = name.indexOf('.');
                    add(defined, dirType, dot < 0 ? name : name.substring(0, dot));
                    if (name.endsWith(".xml")) {
                        Matcher m = plusId.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                        while (m.find()) layoutIds.add(m.group(1));
                    }
                }
            }
        }

        // ids: define (in ids_from_r.xml) each R.id name and @+id name that values/ lacks
        Map<String, String> valueIds = defined.getOrDefault("id", new TreeMap<>());
        java.util.Set<String> extraIds = new java.util.TreeSet<>(ids.getOrDefault("id", new TreeMap<>()).keySet());
        extraIds.addAll(layoutIds);
        extraIds.removeAll(valueIds.keySet());
        try (PrintWriter w = new PrintWriter(new File(out.getParentFile(), "ids_from_r.xml"), "UTF-8")) {
            w.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            w.println("<!-- generated by tools/GenPublic.java from R.java -->");
            w.println("<resources>");
            for (String id : extraIds) {
                w.printf("    <item type=\"id\" name=\"%s\" />%n", id);
                add(defined, "id", id);
            }
            w.println("</resources>");
        }

        int nextType = 0x7f010000;
        for (Map<String, Integer> t : ids.values()) for (int v : t.values()) nextType = Math.max(nextType, (v & 0xffff0000) + 0x10000);
        try (PrintWriter w = new PrintWriter(out, "UTF-8")) {
            w.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            w.println("<!-- generated by tools/GenPublic.java from R.java -->");
            w.println("<resources>");
            for (Map.Entry<String, Map<String, String>> t : defined.entrySet()) {
                Map<String, Integer> known = ids.getOrDefault(t.getKey(), new TreeMap<>());
                int next;
                if (known.isEmpty()) { next = nextType; nextType += 0x10000; }
                else next = known.values().stream().max(Integer::compare).get() + 1;
                for (Map.Entry<String, String> r : t.getValue().entrySet()) {
                    Integer id = known.get(r.getKey());
                    if (id == null) {
                        id = next++;
                        System.err.printf("GenPublic: %s/%s is not in R.java; pinned to 0x%08x%n", t.getKey(), r.getValue(), id);
                    }
                    w.printf("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n", t.getKey(), r.getValue(), id);
                }
            }
            w.println("</resources>");
        }
    }

    static void add(Map<String, Map<String, String>> defined, String type, String xmlName) {
        defined.computeIfAbsent(type, k -> new TreeMap<>()).put(xmlName.replace('.', '_'), xmlName);
    }
}
