// Build step: maps the android.support names in an AAR's classes to their androidx ones, as the Android
// build's jetifier does. SmartRefreshLayout's AAR (served only in its pre-androidx form) needs it.
// Usage: java -cp asm.jar:asm-commons.jar build/Jetify.java <classes dir> <package dir to rewrite>
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Rewrites every class file under one package directory in place, so that references to the old
 * support library names point at their androidx and Material replacements.
 */
public class Jetify {
    /**
     * Prefix pairs, where the first match wins. Prefixes without a trailing slash also catch
     * nested and longer names: android/support/v7/widget/RecyclerView$Adapter becomes
     * androidx/recyclerview/widget/RecyclerView$Adapter.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/NestedScrolling", "androidx/core/view/NestedScrolling"},
        {"android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView"},
        {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] m : MAP) {
                    // Only the matched prefix is replaced and the rest of the name is kept, so the
                    // class and inner class parts carry over unchanged.
                    if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
                }
                // Names matching no prefix pass through unchanged.
                return name;
            }
        };
        List<Path> files;
        // Only the subtree args[1] inside args[0] is walked, so classes elsewhere keep their
        // references.
        try (Stream<Path> s = Files.walk(Paths.get(args[0], args[1]))) {
            // The list is collected and the walk is closed before any file is overwritten.
            files = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path p : files) {
            ClassReader reader = new ClassReader(Files.readAllBytes(p));
            // Flags 0 mean no frames or maxs are recomputed, because only names change.
            ClassWriter writer = new ClassWriter(0);
            reader.accept(new ClassRemapper(writer, remapper), 0);
            Files.write(p, writer.toByteArray());
        }
    }
}
