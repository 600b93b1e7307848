/*
 * Stands in for ClassUtils.getFileNameByPackageName while Robolectric runs. It returns the fully
 * qualified names of the classes lying directly in one package, gathered from every class path
 * root, jar or directory, that holds the package's folder.
 */
package com.solsalio.power;

import android.content.Context;
import com.alibaba.android.arouter.utils.ClassUtils;
import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of ARouter's start: on a device ARouter lists the route classes by scanning the
 * app's dex files; under Robolectric the classes are on the class path, so they are listed from
 * there.
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {
  @Implementation
  public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
    Set<String> names = new HashSet<>();
    String path = packageName.replace('.', '/');
    // getResources gives one URL per class path root holding the folder, so names from several
    // jars or build folders end up merged in the set, with duplicates dropped.
    Enumeration<URL> urls = ShadowClassUtils.class.getClassLoader().getResources(path);
    while (urls.hasMoreElements()) {
      URL url = urls.nextElement();
      if ("jar".equals(url.getProtocol())) {
        try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
          for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
            String n = e.nextElement().getName();
            // Only entries directly in the folder count: for com/x, com/x/A.class is kept, while
            // com/x/sub/B.class is skipped because a slash follows the prefix; nested classes such
            // as A$B.class stay, since they sit in the same folder.
            if (n.startsWith(path + "/") && n.endsWith(".class") && n.indexOf('/', path.length() + 1) < 0) {
              names.add(n.substring(0, n.length() - 6).replace('/', '.'));
            }
          }
        }
      } else {
        // listFiles gives null when the URL is no readable directory, and that is taken as no
        // classes; subfolders are never entered.
        File[] files = new File(url.toURI()).listFiles();
        for (File f : files == null ? new File[0] : files) {
          if (f.getName().endsWith(".class")) {
            names.add(packageName + "." + f.getName().substring(0, f.getName().length() - 6));
          }
        }
      }
    }
    return names;
  }
}
