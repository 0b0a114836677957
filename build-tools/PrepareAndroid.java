import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Android build step for a plain Maven (packaging jar) project, no Android SDK, no Gradle.
 * Run by exec-maven-plugin in generate-sources as a JDK 11+ single-file program:
 *
 *   java build-tools/PrepareAndroid.java --key=value ...
 *
 * It
 *  1. unpacks every AAR of the main class path into target/aar/NAME/ and copies the classes of its
 *     classes.jar (and libs/*.jar) into target/classes (test-scope AARs into target/test-classes),
 *  2. rewrites the few aapt2-only constructs found in AAR resources so that aapt (v1) accepts them,
 *  3. runs aapt once: R.java of the app + R.txt of the merged table + the resources apk (-F),
 *  4. writes one R.java per AAR package (symbols of the AAR's R.txt, ids of the app's table),
 *  5. writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
 * It skips all of it when nothing changed since the last run.
 */
public class PrepareAndroid {
  /** Bump when this file changes in a way that must redo the step. */
  static final int VERSION = 5;

  public static void main(String[] args) throws Exception {
    Map<String, String> o = new LinkedHashMap<>();
    for (String a : args) {
      if (!a.startsWith("--") || !a.contains("=")) throw new IllegalArgumentException("bad argument: " + a);
      o.put(a.substring(2, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
    }
    List<Path> mainAars = aars(o.get("main-aars"));
    List<Path> testAars = aars(o.get("test-aars"));
    testAars.removeAll(mainAars);
    Path work = path(o, "work");
    Path classes = path(o, "classes");
    Path testClasses = path(o, "test-classes");
    Path res = path(o, "res");
    Path manifest = path(o, "manifest");
    Path assets = o.containsKey("assets") ? Paths.get(o.get("assets")).toAbsolutePath() : null;
    Path framework = path(o, "framework");
    Path gen = path(o, "gen");
    Path apk = path(o, "apk");
    String aapt = o.getOrDefault("aapt", "aapt");

    if (!Files.isRegularFile(framework)) {
      fail("framework-res.apk not found at " + framework + " (apt-get install android-framework-res)");
    }

    // ---- up-to-date check -------------------------------------------------------------
    Path stamp = work.resolve(".stamp");
    Path testConfig = testClasses.resolve("com/android/tools/test_config.properties");
    String inputsKey = "version=" + VERSION + "\nmain=" + mainAars + "\ntest=" + testAars + "\nargs=" + o + "\n";
    List<Path> trees = new ArrayList<>(List.of(res, manifest, framework));
    if (assets != null) trees.add(assets);
    long newest = newest(mainAars, testAars, trees);
    if (Files.isRegularFile(stamp) && Files.readString(stamp).equals(inputsKey)
        && Files.getLastModifiedTime(stamp).toMillis() >= newest
        && Files.isRegularFile(apk) && Files.isRegularFile(testConfig)
        && Files.isRegularFile(classes.resolve(".aar-classes")) && Files.isRegularFile(testClasses.resolve(".aar-classes"))) {
      System.out.println("[android] resources up to date");
      return;
    }
    long t0 = System.currentTimeMillis();

    // ---- 1. unpack AARs ---------------------------------------------------------------
    deleteTree(work);
    Files.createDirectories(work);
    removeListed(classes);      // class files copied by the previous run (an AAR may be gone now)
    removeListed(testClasses);
    List<Path> libResDirs = new ArrayList<>();
    List<Path> libAssetDirs = new ArrayList<>();
    Map<String, Set<String>> libSymbols = new LinkedHashMap<>(); // package -> symbols; null: all
    List<String> copied = new ArrayList<>();
    for (Path aar : mainAars) {
      Path dir = work.resolve(dirName(aar));
      unzip(aar, dir);
      for (Path jar : innerJars(dir)) unzipClasses(jar, classes, copied);
      Path libRes = dir.resolve("res");
      if (Files.isDirectory(libRes)) {
        patchResources(libRes);
        libResDirs.add(libRes);
      }
      if (nonEmptyDir(dir.resolve("assets"))) libAssetDirs.add(dir.resolve("assets"));
      String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
      Path rTxt = dir.resolve("R.txt");
      if (pkg == null) continue;
      if (!Files.isRegularFile(rTxt)) {
        libSymbols.put(pkg, null); // no R.txt: give the package every symbol
      } else if (Files.size(rTxt) > 0 && !(libSymbols.containsKey(pkg) && libSymbols.get(pkg) == null)) {
        libSymbols.computeIfAbsent(pkg, k -> new LinkedHashSet<>()).addAll(readSymbols(rTxt).keySet());
      }
    }
    writeList(classes, copied);
    copied.clear();
    for (Path aar : testAars) {
      Path dir = work.resolve("test-" + dirName(aar));
      unzip(aar, dir);
      for (Path jar : innerJars(dir)) unzipClasses(jar, testClasses, copied);
    }
    writeList(testClasses, copied);

    // ---- 2. aapt ----------------------------------------------------------------------
    deleteTree(gen);
    Files.createDirectories(gen);
    Files.createDirectories(apk.getParent());
    Path symbols = work.resolve("symbols");
    Files.createDirectories(symbols);
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework.toString(), "-S", res.toString()));
    for (Path d : libResDirs) { cmd.add("-S"); cmd.add(d.toString()); }
    if (assets != null && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    for (Path d : libAssetDirs) { cmd.add("-A"); cmd.add(d.toString()); }
    cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", symbols.toString(), "-F", apk.toString()));
    Files.writeString(work.resolve("aapt-command.txt"), pretty(cmd)); // for debugging
    run(cmd);

    // ---- 3. R classes of the libraries ------------------------------------------------
    String appPackage = manifestPackage(manifest);
    Map<String, String> table = readSymbols(symbols.resolve("R.txt"));
    int written = 0;
    for (Map.Entry<String, Set<String>> e : libSymbols.entrySet()) {
      if (e.getKey().equals(appPackage)) continue;
      writeR(gen, e.getKey(), e.getValue() == null ? table.keySet() : e.getValue(), table);
      written++;
    }
    // packages of this project's own sources that import an R of their own (e.g. a common library
    // kept in the app's source tree): one R each, holding the given resource types of the table
    for (String extra : o.getOrDefault("extra-r", "").split(",")) {
      if (extra.isBlank()) continue;
      String[] pt = extra.split(":"); // package:type+type
      Set<String> types = Set.of(pt[1].split("\\+"));
      writeR(gen, pt[0], table.keySet().stream().filter(k -> types.contains(k.split(" ")[1]))
          .collect(Collectors.toCollection(LinkedHashSet::new)), table);
      written++;
    }

    // ---- 4. Robolectric's build-system config -----------------------------------------
    Files.createDirectories(testConfig.getParent());
    String props = "# written by build-tools/PrepareAndroid.java\n"
        + "android_merged_manifest=" + manifest + "\n"
        + "android_resource_apk=" + apk + "\n"
        // no android_merged_assets: Robolectric 4.18 reads assets from the apk (aapt -A above)
        + "android_custom_package=" + appPackage + "\n";
    Files.writeString(testConfig, props);
    Files.writeString(stamp, inputsKey);
    System.out.printf("[android] %d AARs (%d with res), %d library R classes, apk %s in %d ms%n",
        mainAars.size(), libResDirs.size(), written, apk, System.currentTimeMillis() - t0);
  }

  // ---------------------------------------------------------------------------------------

  /** aapt2-only syntax in AAR resources that aapt (v1) rejects, and the rewrite that fixes it. */
  private static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  private static final Pattern ANDROID_ATTR_FORMAT_1 =
      Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"");
  private static final Pattern ANDROID_ATTR_FORMAT_2 =
      Pattern.compile("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"");
  private static final Pattern ID_REF = Pattern.compile("\"@id/");

  static void patchResources(Path resDir) throws IOException {
    try (Stream<Path> files = Files.walk(resDir)) {
      for (Path f : files.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
        String s = Files.readString(f, StandardCharsets.UTF_8);
        String t = s;
        if (f.getParent().getFileName().toString().startsWith("values")) {
          // <id name="x"/>  ->  <item type="id" name="x"/>
          t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
          // <attr format="float" name="android:alpha"/> inside a styleable re-defines a framework attr
          t = ANDROID_ATTR_FORMAT_1.matcher(t).replaceAll("<attr name=\"$1\"");
          t = ANDROID_ATTR_FORMAT_2.matcher(t).replaceAll("<attr name=\"$1\"");
        } else {
          // aapt2 resolves forward references to ids declared later; aapt needs @+id
          t = ID_REF.matcher(t).replaceAll("\"@+id/");
        }
        if (!t.equals(s)) Files.writeString(f, t, StandardCharsets.UTF_8);
      }
    }
  }

  static Map<String, String> readSymbols(Path rTxt) throws IOException {
    // "int attr actionBarSize 0x7f010000" / "int[] styleable ActionBar { 0x7f01..., ... }"
    Map<String, String> m = new LinkedHashMap<>();
    for (String line : Files.readAllLines(rTxt)) {
      String[] p = line.trim().split(" ", 4);
      if (p.length < 4) continue;
      m.put(p[0] + " " + p[1] + " " + p[2], p[3]);
    }
    return m;
  }

  static void writeR(Path gen, String pkg, Set<String> wanted, Map<String, String> table) throws IOException {
    Map<String, StringBuilder> byType = new TreeMap<>();
    for (String key : wanted) {
      String value = table.get(key);
      if (value == null) continue; // symbol of the library that the merged table doesn't have
      String[] k = key.split(" ");
      String javaType = k[0]; // int or int[]; an int[] value is already "{ 0x7f.., ... }"
      byType.computeIfAbsent(k[1], x -> new StringBuilder())
          .append("    public static final ").append(javaType).append(' ').append(k[2])
          .append(" = ").append(value).append(";\n");
    }
    StringBuilder src = new StringBuilder("/* generated by build-tools/PrepareAndroid.java */\npackage ")
        .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, StringBuilder> e : byType.entrySet()) {
      src.append("  public static final class ").append(e.getKey()).append(" {\n    private ")
          .append(e.getKey()).append("() {}\n").append(e.getValue()).append("  }\n");
    }
    src.append("}\n");
    Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, src.toString());
  }

  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.isRegularFile(manifest)) return null;
    Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  static List<Path> aars(String classpath) {
    List<Path> r = new ArrayList<>();
    if (classpath == null || classpath.isBlank()) return r;
    for (String s : classpath.split(java.io.File.pathSeparator)) {
      if (s.endsWith(".aar")) r.add(Paths.get(s).toAbsolutePath());
    }
    return r;
  }

  static String dirName(Path aar) {
    String n = aar.getFileName().toString();
    return n.substring(0, n.length() - 4) + "-" + Integer.toHexString(aar.toString().hashCode());
  }

  static String pretty(List<String> cmd) {
    StringBuilder b = new StringBuilder(cmd.get(0) + " " + cmd.get(1));
    for (int i = 2; i < cmd.size(); i++) {
      String a = cmd.get(i);
      boolean takesValue = a.startsWith("-") && i + 1 < cmd.size() && !cmd.get(i + 1).startsWith("-");
      b.append(" \\\n  ").append(a);
      if (takesValue) b.append(' ').append(cmd.get(++i));
    }
    return b.append('\n').toString();
  }

  static boolean nonEmptyDir(Path d) throws IOException {
    if (!Files.isDirectory(d)) return false;
    try (Stream<Path> s = Files.list(d)) {
      return s.findAny().isPresent();
    }
  }

  static List<Path> innerJars(Path dir) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.isRegularFile(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
    Path libs = dir.resolve("libs");
    if (Files.isDirectory(libs)) {
      try (Stream<Path> s = Files.list(libs)) {
        s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
      }
    }
    return jars;
  }

  static void unzip(Path zip, Path dest) throws IOException {
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        Path out = dest.resolve(e.getName()).normalize();
        if (!out.startsWith(dest)) throw new IOException("bad zip entry " + e.getName() + " in " + zip);
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /** Copies the entries of a jar into a class directory, leaving out the jar's own manifest and signatures. */
  static void unzipClasses(Path jar, Path dest, List<String> copied) throws IOException {
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
        Path out = dest.resolve(n).normalize();
        if (!out.startsWith(dest)) throw new IOException("bad zip entry " + n + " in " + jar);
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        copied.add(n);
      }
    }
  }

  /** dir/.aar-classes lists the files that the last run copied into dir. */
  static void writeList(Path dir, List<String> files) throws IOException {
    Files.createDirectories(dir);
    Files.write(dir.resolve(".aar-classes"), files);
  }

  static void removeListed(Path dir) throws IOException {
    Path list = dir.resolve(".aar-classes");
    if (!Files.isRegularFile(list)) return;
    for (String n : Files.readAllLines(list)) {
      if (!n.isEmpty()) Files.deleteIfExists(dir.resolve(n));
    }
    Files.delete(list);
  }

  static void run(List<String> cmd) throws IOException, InterruptedException {
    Process p;
    try {
      p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    } catch (IOException e) {
      fail("cannot run " + cmd.get(0) + " (apt-get install aapt): " + e.getMessage());
      return;
    }
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (rc != 0) {
      fail("aapt failed (exit " + rc + "):\n" + String.join(" ", cmd) + "\n" + out);
    }
    if (!out.isBlank()) System.out.print(out);
  }

  static long newest(List<Path> a, List<Path> b, List<Path> trees) throws IOException {
    long n = 0;
    for (Path p : a) n = Math.max(n, Files.getLastModifiedTime(p).toMillis());
    for (Path p : b) n = Math.max(n, Files.getLastModifiedTime(p).toMillis());
    for (Path t : trees) {
      if (!Files.exists(t)) continue;
      try (Stream<Path> s = Files.walk(t)) {
        for (Path p : (Iterable<Path>) s::iterator) n = Math.max(n, Files.getLastModifiedTime(p).toMillis());
      }
    }
    return n;
  }


  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }

  static Path path(Map<String, String> o, String key) {
    String v = o.get(key);
    if (v == null) throw new IllegalArgumentException("missing --" + key + "=...");
    return Paths.get(v).toAbsolutePath();
  }

  static void fail(String msg) {
    System.err.println("[android] ERROR " + msg);
    System.exit(1);
  }
}
