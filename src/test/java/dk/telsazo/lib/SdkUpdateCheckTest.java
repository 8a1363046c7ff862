package dk.telsazo.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import dk.telsazo.lib.exception.TaskException;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

import org.junit.Test;

/**
 * The library update check of TelsazoFactory: a newer library on the environment's channel is
 * downloaded with progress; the same version is not fetched again. Loading the dex that follows
 * cannot run on the JVM, so each creation ends with onError.
 */
public class SdkUpdateCheckTest extends SdkTestBase {

    @Test
    public void downloadsOnlyANewerLibrary() throws Exception {
        byte[] library = new byte[20000];
        library[0] = 'd';
        server.sdk.publish("android-lib-TEST", library);
        TelsazoFactory factory = new TelsazoFactory(context);
        List<Integer> progress = new CopyOnWriteArrayList<>();
        ProgressCallback onProgress = (done, total) -> progress.add(done == total ? total : -1);

        assertNotNull(create(factory, onProgress));
        assertEquals(Integer.valueOf(20000), progress.get(progress.size() - 1));
        File stored = new File(context.getDir("telsazo-lib", 0), "TEST.dex");
        assertArrayEquals(library, Files.readAllBytes(stored.toPath()));

        progress.clear();
        create(factory, onProgress);
        assertEquals(0, progress.size());
    }

    private static TaskException create(TelsazoFactory factory, ProgressCallback onProgress) throws Exception {
        Semaphore done = new Semaphore(0);
        TaskException[] error = new TaskException[1];
        factory.createTelsazoAsync(onProgress, EnvironmentType.TEST).execute(new TaskCallback<TelsazoAsync>() {
            @Override public void onSuccess(TelsazoAsync result) { done.release(); }
            @Override public void onError(TaskException e) { error[0] = e; done.release(); }
        });
        await(done);
        return error[0];
    }
}
