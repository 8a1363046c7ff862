package dk.telsazo.lib;

import dalvik.system.DexClassLoader;

/*package*/ class LibraryClassLoader extends DexClassLoader {
    LibraryClassLoader(TelsazoFactory factory, String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Library classes are looked up in this dex before the parent loader
        if(name.startsWith("dk.telsazo")) {
            // findClass skips the parent, so dk.telsazo types from this dex are distinct from
            // same-named types in the parent loader.
            return findClass(name);
        } else {
            return super.loadClass(name, resolve);
        }
    }
}
