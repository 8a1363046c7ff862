/*
 * Sends a handled exception through ACRA and checks that the report text reaches RestServer. One
 * server serves the whole class, and its URL goes into the system property telsazo.api.url before
 * any test runs. QueueingJobScheduler records the work intent each time ACRA enqueues one. The
 * test then feeds that intent to Sender by hand, so the report is sent within the test.
 */
package dk.telsazo.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import dk.telsazo.stub.server.RestServer;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.acra.sender.SenderService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/** A crash report as App's ACRA set-up sends it, to the server named by telsazo.api.url. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CrashReportTest.QueueingJobScheduler.class)
public class CrashReportTest {
    private static RestServer server;

    /** Keeps the work ACRA queues for its SenderService, which Robolectric's scheduler drops. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class QueueingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * This is static and never cleared, so it collects across tests in the class; with a
         * single test, index 0 is this report.
         */
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(item.getIntent());
            // It still delegates to the shadow's own enqueue, so the scheduler's result is
            // returned unchanged.
            return super.enqueue(job, item);
        }
    }

    /** ACRA's SenderService, handed its queued work as the job system would. */
    public static class Sender extends SenderService {
        void send(Intent intent) {
            // send passes the intent straight to SenderService.onHandleWork, which lets the test
            // run that work directly.
            onHandleWork(intent);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new RestServer().start(0);
        System.setProperty("telsazo.api.url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared before the server stops, so later test classes don't inherit
        // this URL.
        System.clearProperty("telsazo.api.url");
        server.stop();
    }

    @Test
    public void aHandledExceptionReachesTheServer() {
        ACRA.getErrorReporter().handleSilentException(new RuntimeException("x"));
        // Exactly one queued work item shows that ACRA scheduled one send for this exception.
        assertEquals(1, QueueingJobScheduler.work.size());
        // Robolectric builds and creates the service, so it is set up before its work is handled.
        Robolectric.buildService(Sender.class).create().get().send(QueueingJobScheduler.work.get(0));
        assertTrue(server.getCrashReports().get(0).contains("java.lang.RuntimeException: x"));
    }
}
