/*
 * Keeps one list of entries, loaded once in the constructor and written back whole to LocalStorage
 * after each add or removal. Entries stay in insertion order, so getLogs returns a user's oldest
 * logs first. removeLogs expects the same ServerLog objects that getLogs returned.
 */
package dk.telsazo.lib.storage;

import com.google.gson.reflect.TypeToken;

import dk.telsazo.lib.model.ServerLog;
import dk.telsazo.lib.model.User;
import dk.telsazo.lib.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Logs waiting for upload, each under the user signed in when it was added, kept in LocalStorage
 * until removeLogs confirms the upload.
 */
@Singleton
public class LogStore {
    private static final String LOGS = "logs";

    private final LocalStorage storage;
    private final SessionManager sessionManager;
    private final List<Entry> entries;

    @Inject
    public LogStore(LocalStorage storage, SessionManager sessionManager) {
        this.storage = storage;
        this.sessionManager = sessionManager;
        List<Entry> stored = storage.get(LOGS, TypeToken.getParameterized(List.class, Entry.class).getType());
        entries = stored != null ? stored : new ArrayList<Entry>();
    }

    public synchronized void addLog(ServerLog log) {
        User user = sessionManager.getUser();
        // A log added while no user is signed in is filed under id 0.
        entries.add(new Entry(user != null ? user.getId() : 0, log));
        storage.put(LOGS, entries);
    }

    public synchronized int countLogs(long userId) {
        return getLogs(userId, Integer.MAX_VALUE).size();
    }

    /**
     * The user's oldest logs, at most limit of them.
     */
    public synchronized List<ServerLog> getLogs(long userId, int limit) {
        List<ServerLog> logs = new ArrayList<>();
        // E.g. with entries for users 5, 7, 5 and 5, getLogs(5, 2) returns the first and third
        // logs.
        for (int i = 0; i < entries.size() && logs.size() < limit; i++) {
            if (entries.get(i).userId == userId) {
                logs.add(entries.get(i).log);
            }
        }
        return logs;
    }

    public synchronized void removeLogs(List<ServerLog> logs) {
        // The loop walks backwards so that removing an entry does not shift the entries not yet
        // checked.
        for (int i = entries.size() - 1; i >= 0; i--) {
            for (ServerLog log : logs) {
                // Matching is by identity, so only the exact ServerLog objects held in entries are
                // removed; equal copies are not.
                if (entries.get(i).log == log) {
                    entries.remove(i);
                    break;
                }
            }
        }
        storage.put(LOGS, entries);
    }

    /**
     * Gson stores entries by their field names, so renaming userId or log would leave logs already
     * on disk unreadable.
     */
    static class Entry {
        long userId;
        ServerLog log;

        Entry(long userId, ServerLog log) {
            this.userId = userId;
            this.log = log;
        }
    }
}
