// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.classloader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads classes from a class path (jars and directories, separated by the platform's path
 * separator), after its parent (the system class loader when none is given).
 */
public class MultiClassLoader extends ClassLoader {

    private URLClassLoader pathLoader;

    public MultiClassLoader(ClassLoader parent) {
        super(parent == null ? ClassLoader.getSystemClassLoader() : parent);
        pathLoader = new URLClassLoader(new URL[0], getParent());
    }

    public void setClassPath(String classPath) throws MalformedURLException {
        String[] entries = classPath.split(File.pathSeparator);
        URL[] urls = new URL[entries.length];
        for (int i = 0; i < entries.length; i++) {
            urls[i] = new File(entries[i]).toURI().toURL();
        }
        pathLoader = new URLClassLoader(urls, getParent());
    }

    public Class<?> loadClass(String name) throws ClassNotFoundException {
        return pathLoader.loadClass(name);
    }
}
