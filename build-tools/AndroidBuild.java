/*
 * Runs in order and shares the static base and target paths, so main sets both before any helper
 * reads them. First a SHA-256 stamp of the inputs decides whether to skip the run. Otherwise each
 * runtime AAR goes through unpackAar, which jetifies its classes and copies its res, and
 * rewriteRes then edits those res. Next aapt links the app's res with the AARs' res against a
 * small framework APK cut from the android-all jar. The app's R.txt symbols then feed
 * writeLibraryR and the copies of the app's R. The stamp is written last, so any run that fails is
 * retried in full by the next build.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build, run by exec-maven-plugin in generate-sources (JDK only).
 * 1. Unpacks the classes of each AAR dependency into target/classes (test-only AARs into
 *    target/test-classes; support-library names pointed at AndroidX, as Jetifier does) and its res/
 *    into target/aar/, rewritten where aapt v1 rejects aapt2's forms.
 * 2. Links the app's manifest and res with the AARs' res through aapt into target/resources.ap_, writes
 *    the app's R, an R for each AAR's package with the app's ids, and a copy of the app's R for each
 *    project package that imports its own.
 * Skips itself when its inputs did not change.
 *
 * args: basedir aar-list-runtime aar-list-test android-all-for-resources.jar own-R-packages(comma)
 */
public class AndroidBuild {
    /**
     * Set at the start of main and read by unpackAar, which looks for the stamp under target, so
     * they must be set before anything is unpacked.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        List<Path> runtime = readList(Paths.get(args[1]));
        List<Path> test = readList(Paths.get(args[2]));
        // An AAR on both lists is kept only as a runtime AAR, so its classes land in
        // target/classes and its res are linked, never in test-classes alone.
        test.removeAll(runtime);
        Path frameworkJar = Paths.get(args[3]);
        List<String> ownPackages = Arrays.asList(args[4].split(","));

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        // The stamp covers the AAR paths as text, the manifest, every res and assets file, and
        // this script's own source, so editing the script also forces a rerun.
        String stamp = digest(runtime, test, manifest, appRes, Paths.get(args[0], "build-tools", "AndroidBuild.java"));
        Path stampFile = target.resolve("android-build.stamp");
        Path rDir = target.resolve("generated-sources/r");
        // Even with a matching stamp, the run repeats when the generated R folder or one unpacked
        // AppCompat class is gone, so deleting outputs by hand rebuilds them.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.isDirectory(rDir)
                && Files.exists(target.resolve("classes/androidx/appcompat/app/AppCompatActivity.class"))) {
            System.out.println("[android-build] up to date");
            return;
        }

        Path aarDir = target.resolve("aar");
        // Wiped first so res left over from an AAR that is no longer listed never reach aapt.
        deleteTree(aarDir);
        List<Path> resDirs = new ArrayList<>();
        Map<Path, String> aarPackages = new LinkedHashMap<>();
        for (Path aar : runtime) {
            // Folder named after the file without its suffix, e.g. appcompat-1.2.0.aar unpacks to
            // target/aar/appcompat-1.2.0.
            Path out = aarDir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            unpackAar(aar, target.resolve("classes"), out);
            if (Files.isDirectory(out.resolve("res"))) {
                // Rewritten in place before the folder is listed, so aapt only ever sees the
                // rewritten files.
                rewriteRes(out.resolve("res"));
                resDirs.add(out.resolve("res"));
            }
            // An AAR gets its own R only when it ships both R.txt and a manifest with a package=
            // attribute; the map keeps AAR order and is keyed by that R.txt.
            if (Files.exists(out.resolve("R.txt")) && Files.exists(out.resolve("AndroidManifest.xml"))) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(out.resolve("AndroidManifest.xml")));
                if (m.find()) aarPackages.put(out.resolve("R.txt"), m.group(1));
            }
        }
        // A null res folder makes unpackAar copy classes only, so test AARs add no resources and
        // no R.
        for (Path aar : test) unpackAar(aar, target.resolve("test-classes"), null);

        // The framework resources that aapt links against.
        Path frameworkApk = target.resolve("android-framework.apk");
        // aapt's -I wants an APK; a zip holding just these two entries of the android-all jar
        // serves as one.
        try (ZipFile in = new ZipFile(frameworkJar.toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(frameworkApk))) {
            for (String name : List.of("resources.arsc", "AndroidManifest.xml")) {
                out.putNextEntry(new ZipEntry(name));
                in.getInputStream(in.getEntry(name)).transferTo(out);
                out.closeEntry();
            }
        }

        deleteTree(rDir);
        Files.createDirectories(rDir);
        Path symbols = target.resolve("r-symbols");
        Files.createDirectories(symbols);
        // -f overwrites old output, -m puts R.java under its package folders, and
        // --auto-add-overlay lets the later -S folders add resources absent from the first; for a
        // name defined twice, the earlier folder on the command line wins, so the app's res
        // override the AARs'.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkApk.toString(), "-S", appRes.toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // the app's assets (the viewer's Lottie animations) go into the same package
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // -J gets the Java R sources, -F the linked package, and --output-text-symbols writes
        // R.txt with the final ids into the symbols folder.
        cmd.addAll(List.of("-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", symbols.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build before the stamp is written, so the next build runs aapt
        // again.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        String appPackage = readPackage(manifest);
        // Because of -m, the package a.b.c lands in a/b/c/R.java.
        Path appR = rDir.resolve(appPackage.replace('.', '/')).resolve("R.java");
        String appRSource = Files.readString(appR);
        // Final ids of the linked package keyed by type/name, e.g. id/toolbar; every library R
        // takes its values from here.
        Map<String, String> ids = readSymbols(symbols.resolve("R.txt"));
        for (Map.Entry<Path, String> e : aarPackages.entrySet()) {
            // A library sharing the app's package is skipped, because the app's R already sits at
            // that path and holds every id.
            if (e.getValue().equals(appPackage)) continue;
            writeLibraryR(e.getValue(), e.getKey(), ids, rDir);
        }
        // An empty argument splits to a single blank entry, so blanks are skipped rather than
        // producing an R with no package.
        for (String own : ownPackages) {
            if (own.isBlank()) continue;
            Path dst = rDir.resolve(own.replace('.', '/')).resolve("R.java");
            Files.createDirectories(dst.getParent());
            // Only the first package declaration is swapped, and Pattern.quote keeps the dots of
            // the app package literal, so a.b.c does not also match a-b-c.
            Files.writeString(dst, appRSource.replaceFirst("package " + Pattern.quote(appPackage) + ";", "package " + own + ";"));
        }
        // Written only after every output exists, which is what lets a later run trust the stamp.
        Files.writeString(stampFile, stamp);
        System.out.println("[android-build] " + runtime.size() + " AARs unpacked, resources linked");
    }

    /**
     * The list holds paths joined by the platform path separator (':' or ';'). A missing or blank
     * file gives an empty list, and the list is mutable because main calls removeAll on the test
     * list.
     */
    static List<Path> readList(Path file) throws IOException {
        if (!Files.exists(file)) return new ArrayList<>();
        String text = Files.readString(file).trim();
        if (text.isEmpty()) return new ArrayList<>();
        return Arrays.stream(text.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Takes the first package="..." anywhere in the text; no XML parsing is done, so it depends on
     * that attribute coming before any other package= text.
     */
    static String readPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package= in " + manifest);
        return m.group(1);
    }

    /**
     * Files are hashed as path and then bytes in sorted order, so the walk order of the file
     * system never changes the stamp.
     */
    static String digest(List<Path> runtime, List<Path> test, Path manifest, Path res, Path self) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        for (Path p : runtime) md.update(p.toString().getBytes(StandardCharsets.UTF_8));
        for (Path p : test) md.update(p.toString().getBytes(StandardCharsets.UTF_8));
        md.update(Files.readAllBytes(manifest));
        md.update(Files.readAllBytes(self));
        // the resources and, beside them, the assets that go into the same package
        for (Path dir : List.of(res, res.resolveSibling("assets"))) if (Files.isDirectory(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path f : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    md.update(f.toString().getBytes(StandardCharsets.UTF_8));
                    md.update(Files.readAllBytes(f));
                }
            }
        }
        // 32 digest bytes become 64 lowercase hex characters, which is the stamp compared in main.
        return HexFormat.of().formatHex(md.digest());
    }

    static void unpackAar(Path aar, Path classesOut, Path resOut) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                String name = entry.getName();
                if (entry.isDirectory()) continue;
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(entry))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            // Every jar carries a manifest at the same path, so these are dropped
                            // instead of being copied over one another.
                            if (c.isDirectory() || c.getName().startsWith("META-INF/MANIFEST")) continue;
                            Path dst = classesOut.resolve(c.getName()).normalize();
                            // A project class of the same name wins over the AAR's.
                            if (Files.exists(dst) && Files.exists(target.resolve("android-build.stamp"))) continue;
                            Files.createDirectories(dst.getParent());
                            // Only class files pass through jetify; other jar entries are copied
                            // as they are.
                            if (c.getName().endsWith(".class")) {
                                // readAllBytes on the ZipInputStream reads just the current entry,
                                // which leaves the stream ready for the next one.
                                Files.write(dst, jetify(jar.readAllBytes()));
                            } else {
                                Files.copy(jar, dst, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    }
                } else if (resOut != null && (name.startsWith("res/") || name.equals("R.txt") || name.equals("AndroidManifest.xml"))) {
                    Path dst = resOut.resolve(name).normalize();
                    Files.createDirectories(dst.getParent());
                    try (InputStream in = zip.getInputStream(entry)) {
                        Files.copy(in, dst, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /** Support-library names and the AndroidX names that replace them (what Gradle's Jetifier does). */
    static final String[][] JETIFIER = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    };

    /**
     * Points an AAR class built against the old support library (SmartRefreshLayout 2.x) at AndroidX:
     * rewrites the class names in its constant pool's UTF-8 entries. Other classes come back unchanged.
     */
    static byte[] jetify(byte[] cls) throws IOException {
        // ISO-8859-1 maps each byte to one char, so a plain text search over the raw bytes finds
        // the prefix. A class without it comes back as the same array.
        if (!new String(cls, StandardCharsets.ISO_8859_1).contains("android/support/")) return cls;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(cls));
        ByteArrayOutputStream buf = new ByteArrayOutputStream(cls.length + 256);
        DataOutputStream out = new DataOutputStream(buf);
        // The magic number and then the minor and major version are copied unchanged.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // The constant pool count is one more than the number of slots, which run from 1 to
        // count-1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // Tag 1 is a Utf8 entry. readUTF and writeUTF use the same modified UTF-8 with a
                // two-byte length as class files, so writeUTF writes the new length along with the
                // text.
                case 1: {
                    String text = in.readUTF();
                    if (text.contains("android/support/")) {
                        // Pairs are applied in table order, so the ViewPager pair must come before
                        // the general android/support/v4/view/ pair; the other way round,
                        // ViewPager would become androidx/core/view/ViewPager.
                        for (String[] pair : JETIFIER) text = text.replace(pair[0], pair[1]);
                    }
                    out.writeUTF(text);
                    break;
                }
                // Class, String, MethodType, Module and Package entries hold one two-byte index.
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                // A MethodHandle entry holds a one-byte kind and a two-byte index.
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                // Integer, Float, the three ref kinds, NameAndType, Dynamic and InvokeDynamic
                // entries each hold four bytes.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // Long and Double take two pool slots, so the index skips the next one.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                // The length of an unknown tag can't be known, so the copy can't go on past it.
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        // The rest of the class refers to the pool only by index, and every entry kept its slot,
        // so it is copied byte for byte.
        in.transferTo(out);
        out.flush();
        return buf.toByteArray();
    }

    /**
     * The lazy body with DOTALL lets a macro span lines and stop at its first closing tag.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);

    /** Rewrites what aapt2 accepts and aapt v1 does not. */
    static void rewriteRes(Path res) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<Path> xmls;
        try (Stream<Path> files = Files.walk(res)) {
            xmls = files.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : xmls) {
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : xmls) {
            String text = Files.readString(f);
            String out = text;
            // Covers every values folder with qualifiers, such as values-v21 or values-night.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) {
                // Macro definitions are dropped, since their references are inlined further down.
                out = MACRO.matcher(out).replaceAll("");
                // Both the self-closing form and the empty-body form of an id become item
                // declarations.
                out = out.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                out = out.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // format is removed from android: attributes in either attribute order, e.g. <attr
                // name="android:text" format="string"/> becomes <attr name="android:text"/>.
                out = out.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]+\"", "$1")
                        .replaceAll("<attr\\s+format=\"[^\"]+\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                // A percent dimen such as <dimen name="w">50%</dimen> becomes a fraction item
                // holding 50%.
                out = out.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            } else {
                // In layouts and other files, an @id/ reference becomes @+id/, so an id is created
                // even when no values file declares it.
                out = out.replace("\"@id/", "\"@+id/");
            }
            if (out.contains("@macro/")) {
                // Up to five rounds resolve macros that refer to other macros. An unknown name
                // becomes @null, so after the fifth round no known macro is left unresolved.
                for (int i = 0; i < 5 && out.contains("@macro/"); i++) {
                    Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(out);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), "@null")));
                    m.appendTail(sb);
                    out = sb.toString();
                }
            }
            // Files are rewritten only when something changed.
            if (!out.equals(text)) Files.writeString(f, out);
        }
    }

    /** type/name -> "int[] { ... }" or "0x7f..." from aapt's R.txt. */
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        // A line such as "int id toolbar 0x7f0a0001" maps id/toolbar to "int 0x7f0a0001". The
        // split stops at four parts, so a styleable's "{ 0x..., 0x... }" stays whole. Shorter
        // lines are skipped, and a repeated key keeps the later line.
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] parts = line.split(" ", 4);
            if (parts.length < 4) continue;
            ids.put(parts[1] + "/" + parts[2], parts[0] + " " + parts[3]);
        }
        return ids;
    }

    /**
     * The library's R.txt only decides which names appear; values come from the app's ids, so they
     * match the linked package. Names missing from the app are dropped. For example "int[] { 0x1,
     * 0x2 }" gives an int[] field set to "{ 0x1, 0x2 }".
     */
    static void writeLibraryR(String pkg, Path libRTxt, Map<String, String> ids, Path rDir) throws IOException {
        // The TreeMap sorts the inner classes by type name, so the same input gives the same
        // source text.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(libRTxt)) {
            String[] parts = line.split(" ", 4);
            if (parts.length < 4) continue;
            String value = ids.get(parts[1] + "/" + parts[2]);
            if (value == null) continue;
            String javaType = value.startsWith("int[]") ? "int[]" : "int";
            String v = value.substring(value.indexOf(' ') + 1);
            types.computeIfAbsent(parts[1], k -> new StringBuilder())
                    .append("    public static final ").append(javaType).append(' ').append(parts[2]).append(" = ")
                    .append(v).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        }
        src.append("}\n");
        Path dst = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(dst.getParent());
        Files.writeString(dst, src.toString());
    }

    /**
     * Reverse path order puts children before their folders, so each folder is empty when it is
     * deleted. A missing folder does nothing.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path f : files.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
