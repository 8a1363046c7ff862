package dk.telsazo.lib;

import android.content.Context;

import com.google.gson.Gson;

import dk.telsazo.lib.exception.TelsazoException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point of a host app. createTelsazoAsync checks the environment's library version,
 * downloads a newer library, loads it in its own class loader and hands back a TelsazoAsync whose
 * calls cross to it through portals. createTelsazoSync and createTelsazoAsync(creator) give the
 * blocking and the task API over a creator, downloaded (createTelsazo) or the one built into the
 * host (new TelsazoCreator() after init(context)).
 */
public class TelsazoFactory {
    ExecutorService executorService = Executors.newCachedThreadPool();
    private final Context context;
    private final Gson gson = new Gson();
    private final Repository hostRepository = new Repository(TelsazoFactory.class.getClassLoader());
    private Repository libraryRepository = hostRepository;

    public TelsazoFactory(Context context) {
        this.context = context;
    }

    public TelsazoTask<TelsazoAsync> createTelsazoAsync(ProgressCallback callback, EnvironmentType type) {
        return new CreateAsyncTask(this, executorService, callback, type);
    }

    /**
     * Calls run one at a time, each between the creator's SyncManager enter and exit.
     */
    public TelsazoSync createTelsazoSync(TelsazoCreatorBridge creator) {
        TelsazoSync sync = (TelsazoSync) createPortal(TelsazoSync.class, creator.createSyncTelsazo());
        SyncManagerBridge bridge = (SyncManagerBridge) createPortal(SyncManagerBridge.class, creator.getSyncManager());
        return (TelsazoSync) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {TelsazoSync.class}, new BridgeCallHandler(this, bridge, sync));
    }

    /**
     * Methods returning a TelsazoTask run as tasks on this factory's executor, the others at once.
     */
    public TelsazoAsync createTelsazoAsync(TelsazoCreatorBridge creator) {
        TelsazoSync sync = (TelsazoSync) createPortal(TelsazoSync.class, creator.createSyncTelsazo());
        SyncManagerBridge bridge = (SyncManagerBridge) createPortal(SyncManagerBridge.class, creator.getSyncManager());
        return (TelsazoAsync) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {TelsazoAsync.class}, createAsyncWrapper(bridge, sync));
    }

    /**
     * Downloads the environment's library when its version differs from the stored one, loads it
     * and initializes its TelsazoCreator.
     */
    public TelsazoCreatorBridge createTelsazo(ProgressCallback callback, EnvironmentType type) throws Exception {
        File library = updateLibrary(callback, type);
        ClassLoader loader = new LibraryClassLoader(this, library.getPath(), context.getDir("telsazo-odex", Context.MODE_PRIVATE).getPath(), null, getClass().getClassLoader());
        libraryRepository = new Repository(loader);
        Object creator = loader.loadClass(TelsazoCreator.class.getName()).newInstance();
        TelsazoCreatorBridge bridge = (TelsazoCreatorBridge) createPortal(TelsazoCreatorBridge.class, creator);
        bridge.init(context);
        return bridge;
    }

    /**
     * The update check: the stored library is kept while the server names the same version.
     */
    File updateLibrary(ProgressCallback callback, EnvironmentType type) throws IOException {
        File dir = context.getDir("telsazo-lib", Context.MODE_PRIVATE);
        File library = new File(dir, type.name() + ".dex");
        File versionFile = new File(dir, type.name() + ".version");
        String version = new String(readAll(open(type.getLibraryVersionUrl()).getInputStream(), null), "UTF-8").trim();
        if (library.exists() && versionFile.exists() && version.equals(new String(readAll(new FileInputStream(versionFile), null), "UTF-8"))) {
            return library;
        }
        HttpURLConnection connection = open(type.getLibraryImplUrl());
        Progress progress = new Progress();
        synchronized (progress) {
            progress.total = connection.getContentLength();
            progress.finished = true;
        }
        Thread reporter = new Thread(new DownloadProgressReporter(this, progress, callback));
        reporter.start();
        try {
            byte[] bytes = readAll(connection.getInputStream(), progress);
            OutputStream out = new FileOutputStream(library);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            out = new FileOutputStream(versionFile);
            try {
                out.write(version.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } finally {
            synchronized (progress) {
                // Stops the reporter when the download ended short of the total.
                progress.finished = progress.progress == progress.total;
                progress.notifyAll();
            }
        }
        try {
            reporter.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return library;
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int code = connection.getResponseCode();
        if (code != 200) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return connection;
    }

    private static byte[] readAll(InputStream in, Progress progress) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        try {
            for (int n; (n = in.read(chunk)) > 0; ) {
                bytes.write(chunk, 0, n);
                if (progress != null) {
                    synchronized (progress) {
                        progress.progress += n;
                        progress.notifyAll();
                    }
                }
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }

    static boolean isSameSignature(Method a, Method b) {
        if (!a.getName().equals(b.getName()) || a.getParameterTypes().length != b.getParameterTypes().length) {
            return false;
        }
        for (int i = 0; i < a.getParameterTypes().length; i++) {
            if (!a.getParameterTypes()[i].getName().equals(b.getParameterTypes()[i].getName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * An iface of the host side whose calls reach target on the library side.
     */
    Object createPortal(Class<?> iface, Object target) {
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class[] {iface}, new PortalCallHandler(this, target, hostRepository, libraryRepository, iface));
    }

    InvocationHandler createAsyncWrapper(SyncManagerBridge bridge, TelsazoSync sync) {
        return new AsyncCallHandler(this, sync, bridge);
    }

    /**
     * Carries a value of fromType on one side to toType on the other: the same class passes as it
     * is, an interface through a portal back to the value, an enum by name, other data as JSON.
     */
    Object teleport(Repository from, Repository to, Class<?> fromType, Class<?> toType, Object value) {
        if (value == null || fromType == toType || toType.isInstance(value)) {
            return value;
        }
        if (toType.isInterface()) {
            return Proxy.newProxyInstance(to.classLoader, new Class[] {toType}, new PortalCallHandler(this, value, to, from, toType));
        }
        if (toType.isEnum()) {
            return enumValue(toType, ((Enum<?>) value).name());
        }
        return gson.fromJson(gson.toJsonTree(value), toType);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class type, String name) {
        return Enum.valueOf(type, name);
    }

    /**
     * The exception when the host knows its class, else a host TelsazoException naming it, with
     * the stack trace of cause.
     */
    Throwable teleportException(Throwable exception, Throwable cause) {
        try {
            if (Class.forName(exception.getClass().getName(), false, hostRepository.classLoader) == exception.getClass()) {
                return exception;
            }
        } catch (ClassNotFoundException e) {
            // a class of the library only
        }
        TelsazoException local = new TelsazoException(exception.toString());
        local.setStackTrace(cause.getStackTrace());
        return local;
    }

    /** One side of the portals: the classes of one class loader. */
    static class Repository {
        final ClassLoader classLoader;

        Repository(ClassLoader classLoader) {
            this.classLoader = classLoader;
        }
    }

    /**
     * Download progress in bytes, guarded by itself. finished is set once the total is known and
     * cleared to stop the reporter (DownloadProgressReporter) when a download ends short of it.
     */
    static class Progress {
        boolean finished;
        int total;
        int progress;
    }
}
