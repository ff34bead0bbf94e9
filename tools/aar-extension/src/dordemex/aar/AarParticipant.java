/*
 * Hooks into Maven at session start and rewires the Aether repository session with a
 * dependency-manager wrapper and a four-stage graph transformer. The stages run in order: mark
 * rewrites AAR nodes to jar type before conflict resolution, so an aar and a jar with the same
 * coordinates compete as one artifact; Highest chooses versions; the context refiner runs; then
 * unpack visits only the surviving nodes, resolving and unpacking each AAR once and pointing the
 * node at the merged jar through LOCAL_PATH. The static AAR map and the class lock around
 * unpacking are shared by every session in the JVM.
 */
package dordemex.aar;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.inject.*;
import org.apache.maven.AbstractMavenLifecycleParticipant;
import org.apache.maven.execution.MavenSession;
import org.eclipse.aether.*;
import org.eclipse.aether.artifact.*;
import org.eclipse.aether.collection.*;
import org.eclipse.aether.graph.*;
import org.eclipse.aether.resolution.ArtifactRequest;
import org.eclipse.aether.util.graph.transformer.*;
import org.eclipse.aether.util.version.GenericVersionScheme;

/**
 * Lets Maven use Android AARs: exact ranges "[v]" become "v"; dependencies on artifacts whose POM
 * packaging is aar (or with type aar) become plain jars whose file is the AAR's classes.jar merged
 * with libs/*.jar (the AAR is unpacked once to "a-v-aar/" beside it, res/ and R.txt kept for aapt);
 * and the highest version wins conflicts, as in Gradle.
 */
@Named("aar") @Singleton
public class AarParticipant extends AbstractMavenLifecycleParticipant {
  /**
   * Injected by Maven's container; unpack uses it to resolve the .aar file itself.
   */
  @Inject RepositorySystem system;

  @Override public void afterSessionStart(MavenSession s) {
    // Setters exist only on the default implementation, so the session is cast to it.
    DefaultRepositorySystemSession rs = (DefaultRepositorySystemSession) s.getRepositorySession();
    // Wraps the existing manager so versions from dependencyManagement still apply.
    rs.setDependencyManager(new ExactRange(rs.getDependencyManager()));
    rs.setDependencyGraphTransformer(new ChainedDependencyGraphTransformer(
        (node, ctx) -> { walk(node, n -> mark(n, ctx.getSession())); return node; },
        new ConflictResolver(new Highest(), new JavaScopeSelector(), new SimpleOptionalitySelector(),
            new JavaScopeDeriver()),
        new JavaDependencyContextRefiner(),
        (node, ctx) -> { walk(node, n -> unpack(n, ctx.getSession())); return node; }));
  }

  /**
   * Lets visitor lambdas throw RepositoryException, which java.util.function types do not allow.
   */
  interface Visit { void on(DependencyNode n) throws RepositoryException; }

  /**
   * Iterative depth-first walk. The identity set visits each node object once even when it is
   * shared or forms a cycle, and nodes without a dependency, such as the project root, are passed
   * over while their children are still walked.
   */
  static void walk(DependencyNode root, Visit v) throws RepositoryException {
    Set<DependencyNode> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    Deque<DependencyNode> todo = new ArrayDeque<>(List.of(root));
    while (!todo.isEmpty()) {
      DependencyNode n = todo.pop();
      if (!seen.add(n)) continue;
      if (n.getDependency() != null) v.on(n);
      todo.addAll(n.getChildren());
    }
  }

  /**
   * Returns the artifact's path in the local repository whether or not the file exists yet.
   */
  static File local(RepositorySystemSession s, Artifact a) {
    return new File(s.getLocalRepository().getBasedir(), s.getLocalRepositoryManager().getPathForLocalArtifact(a));
  }

  /**
   * Caches POM packaging checks by the artifact's string form; being static, entries last for the
   * whole JVM.
   */
  static final Map<String, Boolean> AAR = new HashMap<>();

  static boolean isAar(RepositorySystemSession s, Artifact a) {
    if (a.getExtension().equals("aar")) return true;
    // Classified jars and other extensions are never treated as AARs; only the plain jar goes on
    // to the POM check.
    if (!a.getExtension().equals("jar") || !a.getClassifier().isEmpty()) return false;
    return AAR.computeIfAbsent(a.toString(), k -> {
      // Only a POM already in the local repository is read, so an artifact whose POM is absent
      // counts as a jar, and that answer is cached.
      File pom = local(s, new DefaultArtifact(a.getGroupId(), a.getArtifactId(), "pom", a.getBaseVersion()));
      try {
        // DOTALL lets the pattern span lines and whitespace is allowed inside the tag, so
        // "<packaging> aar </packaging>" matches; a read error counts as not an AAR.
        return pom.isFile() && Files.readString(pom.toPath()).matches("(?s).*<packaging>\\s*aar\\s*</packaging>.*");
      } catch (IOException e) { return false; }
    });
  }

  static void mark(DependencyNode n, RepositorySystemSession s) {
    Artifact a = n.getArtifact();
    if (!isAar(s, a)) return;
    Map<String, String> p = new HashMap<>(a.getProperties());
    p.put(ArtifactProperties.TYPE, "jar");
    p.put(ArtifactProperties.LANGUAGE, "java");
    p.put(ArtifactProperties.CONSTITUTES_BUILD_PATH, "true");
    // The "aar" marker is what unpack later checks, after the type has become jar.
    p.put("aar", "true");
    n.setArtifact(new DefaultArtifact(a.getGroupId(), a.getArtifactId(), a.getClassifier(), "jar", a.getVersion(), p, (File) null));
  }

  void unpack(DependencyNode n, RepositorySystemSession s) throws RepositoryException {
    Artifact a = n.getArtifact();
    // Skips nodes that were not marked and nodes already given a local path, so a later pass does
    // no work twice.
    if (!"true".equals(a.getProperty("aar", null)) || a.getProperty(ArtifactProperties.LOCAL_PATH, null) != null) return;
    Artifact aar = new DefaultArtifact(a.getGroupId(), a.getArtifactId(), a.getClassifier(), "aar", a.getVersion());
    File file = local(s, aar);
    // For foo-1.0.aar this gives the directory foo-1.0-aar and the jar
    // foo-1.0-aar/classes-all.jar.
    File dir = new File(file.getParentFile(), file.getName().replaceAll("\\.aar$", "-aar"));
    File jar = new File(dir, "classes-all.jar");
    // One class-wide lock serialises unpacking across threads; explode installs the directory in a
    // single move, so an existing jar means a finished unpack and skips even the download.
    synchronized (AarParticipant.class) {
      if (!jar.isFile()) {
        // Resolves the AAR from the node's own repositories, downloading it if needed.
        file = system.resolveArtifact(s, new ArtifactRequest(aar, n.getRepositories(), null)).getArtifact().getFile();
        try { explode(file, dir, jar); } catch (IOException e) { throw new RuntimeException("unpacking " + file, e); }
      }
    }
    Map<String, String> p = new HashMap<>(a.getProperties());
    p.put(ArtifactProperties.LOCAL_PATH, jar.getPath());
    n.setArtifact(a.setProperties(p));
  }

  static void explode(File aar, File dir, File jar) throws IOException {
    // Unpacks into a sibling ".tmp" directory, which replaces the target only once complete;
    // leftovers from an earlier failed run are removed first.
    File tmp = new File(dir.getPath() + ".tmp");
    deleteTree(tmp.toPath());
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(aar))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        Path out = tmp.toPath().resolve(e.getName()).normalize();
        // After normalising, entries such as "../x" that would land outside the temporary
        // directory are dropped; directory entries are skipped because createDirectories builds
        // parents.
        if (!out.startsWith(tmp.toPath()) || e.isDirectory()) continue;
        Files.createDirectories(out.getParent());
        Files.copy(in, out);
      }
    }
    List<File> parts = new ArrayList<>(List.of(new File(tmp, "classes.jar")));
    File[] libs = new File(tmp, "libs").listFiles((d, name) -> name.endsWith(".jar"));
    // Sorting fixes the merge order (classes.jar, then libs/a.jar before libs/b.jar), so which
    // copy of a duplicated entry is kept stays the same from build to build.
    if (libs != null) { Arrays.sort(libs); parts.addAll(List.of(libs)); }
    Set<String> names = new HashSet<>();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(tmp, jar.getName())))) {
      for (File part : parts) {
        if (!part.isFile()) continue;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(part))) {
          for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            // The first entry with a given name wins, so classes from classes.jar take precedence
            // over the same names in libs jars.
            if (!names.add(e.getName())) continue;
            out.putNextEntry(new ZipEntry(e.getName()));
            in.transferTo(out);
          }
        }
      }
      // ZipOutputStream refuses to close an archive with no entries, so an AAR without classes
      // still gets a valid jar.
      if (names.isEmpty()) { out.putNextEntry(new ZipEntry("META-INF/")); }
    }
    deleteTree(dir.toPath());
    Files.move(tmp.toPath(), dir.toPath(), StandardCopyOption.ATOMIC_MOVE);
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (var w = Files.walk(p)) {
      // Reverse order deletes children before their parent directories.
      for (Path q : (Iterable<Path>) w.sorted(Comparator.reverseOrder())::iterator) Files.delete(q);
    }
  }

  /** Highest version wins (nearest among equals). */
  static class Highest extends ConflictResolver.VersionSelector {
    static final GenericVersionScheme SCHEME = new GenericVersionScheme();
    /**
     * Highest version wins; among equal versions the shallower one wins. For example, 1.2 at depth
     * 3 beats 1.1 at depth 1, and of two 1.2 items at depths 2 and 1 the depth-1 one wins. The
     * first item is taken unconditionally through d = 1.
     */
    @Override public void selectVersion(ConflictResolver.ConflictContext c) throws RepositoryException {
      ConflictResolver.ConflictItem best = null;
      for (ConflictResolver.ConflictItem it : c.getItems()) {
        int d = best == null ? 1 : version(it).compareTo(version(best));
        if (d > 0 || d == 0 && it.getDepth() < best.getDepth()) best = it;
      }
      c.setWinner(best);
    }
    static org.eclipse.aether.version.Version version(ConflictResolver.ConflictItem it) throws RepositoryException {
      DependencyNode n = it.getNode();
      // Uses the version from range resolution when the node has one; otherwise parses the
      // artifact's version string.
      return n.getVersion() != null ? n.getVersion() : SCHEME.parseVersion(n.getArtifact().getVersion());
    }
  }

  /** Manages an aar like the jar of the same name; turns an unmanaged exact range "[v]" into "v". */
  static class ExactRange implements DependencyManager {
    /**
     * Matches a single-version range such as "[1.2.3]", capturing "1.2.3"; ranges with a comma or
     * a parenthesis, such as "[1.0,2.0)", do not match.
     */
    static final Pattern EXACT = Pattern.compile("\\[([^,\\[\\]()]+)\\]");
    final DependencyManager d;
    ExactRange(DependencyManager d) { this.d = d; }
    @Override public DependencyManagement manageDependency(Dependency dep) {
      Artifact a = dep.getArtifact();
      // An aar is first looked up under the jar extension so that dependencyManagement entries
      // written for the jar apply; failing that, it is looked up as an aar.
      DependencyManagement m = d.manageDependency(!a.getExtension().equals("aar") ? dep
          : dep.setArtifact(new DefaultArtifact(a.getGroupId(), a.getArtifactId(), a.getClassifier(), "jar", a.getVersion())));
      if (m == null && a.getExtension().equals("aar")) m = d.manageDependency(dep);
      // A managed version takes precedence over rewriting the range.
      if (m != null && m.getVersion() != null) return m;
      Matcher x = EXACT.matcher(dep.getArtifact().getVersion());
      if (!x.matches()) return m;
      // Keeps any other managed settings and sets only the version.
      return (m == null ? new DependencyManagement() : m).setVersion(x.group(1));
    }
    @Override public DependencyManager deriveChildManager(DependencyCollectionContext c) {
      DependencyManager n = d.deriveChildManager(c);
      // When the child manager is unchanged, the same wrapper is reused instead of a new one.
      return n == d ? this : new ExactRange(n);
    }
    @Override public boolean equals(Object o) { return o instanceof ExactRange && d.equals(((ExactRange) o).d); }
    @Override public int hashCode() { return d.hashCode() * 31 + 7; }
  }
}
